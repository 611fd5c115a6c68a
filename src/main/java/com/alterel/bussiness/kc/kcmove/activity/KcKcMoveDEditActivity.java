/*
 * Edits one line of a stock transfer: the user picks goods from a list or by barcode scan, picks
 * the out and in warehouses when warehouse places are enabled, and enters a quantity and a package
 * count. When multiple packages are enabled, the two quantity boxes convert into each other. Picks
 * return through onActivityResult, and service replies arrive in doRefresh. Saving copies the form
 * into kcKcMoveD and posts it through KcMoveService. The saved line then goes back to the caller
 * with result code 100 and the addContinue flag.
 */
package com.alterel.bussiness.kc.kcmove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.bussiness.kc.kcmove.service.KcMoveService;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KcKcMoveDEditActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes for the warehouse picker, which onActivityResult uses to tell the out pick
	 * from the in pick; both expect result code 1929 with a CkInfo under "voInfo".
	 */
	public static final int REQUEST_CODE_SELECTCK=91;
	public static final int REQUEST_CODE_SELECTCKIN=92;
	/**
	 * After setInitValue this is never null: it is the line passed under "KcKcMoveD", or a new
	 * empty line.
	 */
	private KcKcMoveD kcKcMoveD;
	/**
	 * Stays null for a new line until goods are picked or scanned, and ifEmpty blocks saving while
	 * it is null.
	 */
	private KcBaseHp kcBaseHp;
	private TextView ggType;
	private TextView unit;
	private EditText slPackage;
	private EditText slPo;
	// 货品名称
	private TextView  hpName;
	// 条码
	private TextView  barCodeTV;
	// 调拨子仓库
	private String ckInStr="";
	private String ckOutStr="";
	private TextView  ckIn;
	private TextView  ckOut;
	private TextView  packageUnitID;
	/**
	 * Set to "yes" only by AddContinue, returned to the caller with the saved line, and reset to
	 * "" on any failure.
	 */
	private String addContinue = "";
	
	private List<CkInfo>  ckInfos=new ArrayList<CkInfo>();
	
    private KcMoveService kcMoveService=new KcMoveService(Acitivity_This);
	
    private KcBaseHpServiceImpl service = new KcBaseHpServiceImpl(Acitivity_This);
    
    // 数量框，因为过滤了焦点，所以加入这个变量控制由哪个框联动另一个框
    private boolean slPackageTextChange = false;
    private boolean hpSlTextChange = false; // 是否由数量框联动包装数量
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcmove_kcmoved_edit);
		hpName = (TextView) findViewById(R.id.hpName);
		barCodeTV = (TextView) findViewById(R.id.tv_barcode);
		ggType = (TextView) findViewById(R.id.ggType);
		unit = (TextView) findViewById(R.id.unit);
		slPo = (EditText)findViewById(R.id.slPo);
		ckIn = (TextView) findViewById(R.id.ckIn);
		ckOut = (TextView) findViewById(R.id.ckOut);
		slPackage = (EditText)findViewById(R.id.slPackage);
		packageUnitID = (TextView) findViewById(R.id.packageUnitID);
		hpName.setOnClickListener(this);
		OnMyFocusChangeListener(slPo);
		OnMyFocusChangeListener(slPackage);
		// KcCkPlace "1" makes the warehouse rows clickable; any other value hides them, and
		// ifEmpty then skips the warehouse checks.
		if ("1".equals(getUserInfo().getKcCkPlace()))
		{
			ckOut.setOnClickListener(this);
			ckIn.setOnClickListener(this);
		}else {
			findViewById(R.id.ck_View).setVisibility(View.GONE);// 分割线
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);//调出部分
			findViewById(R.id.ckIn_View).setVisibility(View.GONE);// 分割线
			findViewById(R.id.ckIn_rowId).setVisibility(View.GONE);//调入部分
		}
		// 只有允许多包装才显示包装数量
		if ("0".equals(getUserInfo().getKcUsePackage()))
		{// 多包装单位
			findViewById(R.id.view_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.tablerow_packageUnit).setVisibility(View.GONE);
			findViewById(R.id.view_slPackage).setVisibility(View.GONE);
			findViewById(R.id.tablerow_slPackage).setVisibility(View.GONE);
		}
		// setInitValue must run first, because refreshWidgetVals reads kcKcMoveD fields.
		setInitValue();
		refreshWidgetVals();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.hpName:
			Intent intent = new Intent(KcKcMoveDEditActivity.this, KcBaseHpSelectActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.ckOut : 
			selectCK(ckOut);
			break;
		case R.id.ckIn : 
			selectCKIn(ckIn);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * A tap on the box opens the BottomPop numeric keypad and marks which box is being edited; the
	 * text watcher converts between pieces and packages only when KcUsePackage is "1".
	 */
	public void OnMyFocusChangeListener(final EditText editText)
	{
		editText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				TextView title = (TextView) v;
				    BottomPop  bp = new BottomPop.Builder(KcKcMoveDEditActivity.this).createNumberKeyoard();
					bp.show(title);
					// Only the tapped box drives the other one. When setText on the other box
					// fires its watcher, that box's flag is false, so the two boxes do not keep
					// updating each other.
					if (slPackage == editText)
					{
						slPackageTextChange=true;
						hpSlTextChange=false;
					}
					if (slPo == editText)
					{
						hpSlTextChange=true;
						slPackageTextChange=false;
					}
			}
		});
		
		editText.addTextChangedListener(new TextWatcher()
		{
			
    		@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if("1".equals(getUserInfo().getKcUsePackage()))
				{
		    		double slImoney=0,takeSl=0;
				    // With packageNum 12, typing "2" gives 2*12=24, so slPo shows "24.0". Empty
				    // text, or a NumberFormatException from the conversion, writes "0.0".
				    if (slPackage ==editText &&slPackageTextChange)
					{
				    	String okKuCun = slPackage.getText().toString();
				    	if (!Validation.isEmpty(okKuCun))
						{
							double kuCun;
							try
							{
								kuCun = StringUtil.txtToNum(okKuCun);
								slImoney = kuCun * kcKcMoveD.getPackageNum();
							}
							catch (NumberFormatException e)
							{
								slImoney = 0;
							}
						}
						slPo.setText(slImoney + "");
					}
					if (slPo ==editText&&hpSlTextChange)
					{
						String slMoneyStr=slPo.getText().toString();
						takeSl=StringUtil.txtToNum(slMoneyStr);
						// Only whole packages convert: with packageNum 12, "24" leaves no
						// remainder, so the package box shows "2.0", while "25" sets it to "0".
						if (takeSl % kcKcMoveD.getPackageNum() == 0)
						{
							slPackage.setText( (takeSl/kcKcMoveD.getPackageNum()) +"");
						}
						else
						{
							slPackage.setText("0");
						}
					}
				}
			}
			
		});
	}
	/**
	 * The scanner result comes back as request 0, and the goods found by barcode arrive in
	 * doRefresh as "kcBaseHp_list".
	 */
	public void scanBarCode(View v) {
		Intent intent = new Intent(KcKcMoveDEditActivity.this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 *  调出仓库 
	 * @param v
	 */
	public void selectCK(View v){
		final Intent intent = new Intent(KcKcMoveDEditActivity.this,
				CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, REQUEST_CODE_SELECTCK);
	}
	/**
	 *  调入仓库 
	 * @param v
	 */
	public void selectCKIn(View v){
		final Intent intent = new Intent(KcKcMoveDEditActivity.this,
				CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, REQUEST_CODE_SELECTCKIN);
	}
	
	
	/**
	 * Builds a KcBaseHp from the line passed in, so an existing line counts as having goods and
	 * keeps its package unit and count for saving.
	 */
	private void setInitValue()
	{
		kcKcMoveD = (KcKcMoveD) getIntent().getSerializableExtra("KcKcMoveD");
		if (kcKcMoveD != null){
			kcBaseHp=new KcBaseHp();
			kcBaseHp.setHpName(kcKcMoveD.getHpName());
			if (kcKcMoveD.getHpId() != null)
			{
				kcBaseHp.setHpId(new Integer(kcKcMoveD.getHpId()));
			}
			kcBaseHp.setGgType(kcKcMoveD.getGgType());
			kcBaseHp.setUnit(kcKcMoveD.getUnit());
			kcBaseHp.setDjBuy(kcKcMoveD.getDjCost());
			kcBaseHp.setBarcode(kcKcMoveD.getBarcode());
			
			kcBaseHp.setPackageUnit(kcKcMoveD.getPackageUnit());
			kcBaseHp.setPackageNum(kcKcMoveD.getPackageNum());
		}
		kcKcMoveD = kcKcMoveD == null ? new KcKcMoveD() : kcKcMoveD;
	}
	
	
	/**
	 * Needs kcBaseHp with a non-null hpId, because the id is converted with toString.
	 */
	private void setBaseHpToKcKcMoveD(){
		kcKcMoveD.setHpId(kcBaseHp.getHpId().toString());
		kcKcMoveD.setHpName(kcBaseHp.getHpName());
		kcKcMoveD.setHpCode(kcBaseHp.getHpCode());
		kcKcMoveD.setGgType(kcBaseHp.getGgType());
		kcKcMoveD.setUnit(kcBaseHp.getUnit());
		kcKcMoveD.setPackageUnit(kcBaseHp.getPackageUnit());
		kcKcMoveD.setPackageNum(kcBaseHp.getPackageNum());
	}
	
	/**
	 * This also reloads the warehouse ids, names and quantities from kcKcMoveD. After picking new
	 * goods, any values entered but not yet copied into the line are therefore replaced by the
	 * stored ones.
	 */
	private void refreshWidgetVals(){
		hpName.setText(kcKcMoveD.getHpName());
		ggType.setText(kcKcMoveD.getGgType());
		unit.setText(kcKcMoveD.getUnit());
		ckInStr=kcKcMoveD.getCkIdIn();
		ckOutStr=kcKcMoveD.getCkId();
		ckIn.setText(kcKcMoveD.getCkNameIn());
		ckOut.setText(kcKcMoveD.getCkName());
		slPo.setText(NumUtil.numToStr(kcKcMoveD.getSlQua()));
		slPackage.setText(NumUtil.numToStr(kcKcMoveD.getSlPackage()));
	}
	
	/**
	 * slPo is parsed with Double.parseDouble, so this runs only after ifEmpty has checked that the
	 * box is not empty; kcBaseHp must also be set.
	 */
	private void setRemainKcKcMoveDVals(){
		kcKcMoveD.setCkId(ckOutStr);
		kcKcMoveD.setCkName(ckOut.getText().toString());
		kcKcMoveD.setCkNameIn(ckIn.getText().toString());
		kcKcMoveD.setCkIdIn(ckInStr);
		kcKcMoveD.setSlQua(Double.parseDouble(slPo.getText().toString()));
		kcKcMoveD.setPackageNum(kcBaseHp.getPackageNum());
		kcKcMoveD.setPackageUnit(kcBaseHp.getPackageUnit());
		//多包装
		kcKcMoveD.setSlPackage(StringUtil.txtToNum(slPackage.getText().toString()));
	}
	
	/**
	 * Behaves like save but sets addContinue first, so the caller learns the user wants another
	 * line.
	 */
	public void AddContinue(View view) throws Exception
	{
		
		if (ifEmpty()==true)
		{
			addContinue = "yes";
			save(view);
		}
	}
	
	/**
	 * Returns true when the form can be saved. It keeps checking after a failure so every error is
	 * marked. A matching out and in warehouse returns false at once.
	 */
	public boolean ifEmpty()
	{
		boolean flag = true;
		if (kcBaseHp == null)
		{
			showToast("货品不能为空");
			flag = false;
		}
		if (Validation.isEmpty(slPo.getText().toString()))
		{
			slPo.setError("数量不能为空");
			flag = false;
		}
		if ("1".equals(getUserInfo().getKcCkPlace()))
		{
			if (Validation.isEmpty(ckInStr))
			{
				ckIn.setError("调入仓库不能为空");
				flag = false;
			}
			if (Validation.isEmpty(ckOutStr))
			{
				ckOut.setError("调出仓库不能为空");
				flag = false;
			}
			// The ids are compared as strings, so picking warehouse "3" for both blocks the save.
			if (ckInStr != null && ckInStr.equals(ckOutStr))
			{
				showToast("调出仓库不能和调入仓库一致");
				return false;
			}
		}
		return flag;
	}
	
	
	public void save(View view){
		if (ifEmpty()==true)
		{
		try{
			setRemainKcKcMoveDVals();
			// ParamUtil sends the line's fields under the prefix "kcKcMoveD"; the four extra pairs
			// send the goods id, both warehouse ids and the parent transfer id under nested names.
			List parameters = ParamUtil.getParamList(kcKcMoveD,"kcKcMoveD");
			parameters.add(new BasicNameValuePair("kcKcMoveD.kcBaseHp.hpId","" + kcKcMoveD.getHpId()));
			parameters.add(new BasicNameValuePair("kcKcMoveD.kcBaseCkByCkId.ckId","" + kcKcMoveD.getCkId()));
			parameters.add(new BasicNameValuePair("kcKcMoveD.kcBaseCkByCkIdIn.ckId","" + kcKcMoveD.getCkIdIn()));
			parameters.add(new BasicNameValuePair("kcKcMoveD.kcKcMove.moveId", ""+ kcKcMoveD.getMoveId()));
			// The call returns before the save finishes; the result arrives in doRefresh under
			// "kcmoveD_save".
			kcMoveService.doMyExcute("kcmoveD_save",parameters,KcKcMoveD.class);
			}catch (Exception e){
				e.printStackTrace();
				addContinue = "";
				showToast("保存失败");
			}
		}
	}
	
	/**
	 * Handles every service reply by request code: a barcode lookup fills in the goods, a save
	 * returns the line with result 100 and closes the screen, and "ck_list" adds warehouses to
	 * ckInfos.
	 */
	@Override
	public void doRefresh(BaseMessage message)
	{
		Acitivity_This.hideProgressDialog();
		if (!message.isSuccess())
		{
			showToast("操作失败:\n" + message.getMsg());
			// Cleared so that a failed attempt does not leave a later plain save marked as
			// add-and-continue.
			addContinue = "";
			dismissProgressBarDialog();
			return;
		}
		String requestCode = message.getRequestCode();
		//根据条码查询
		if (requestCode.equals("kcBaseHp_list")){
			kcBaseHp = (KcBaseHp) message.getData();
			setBaseHpToKcKcMoveD();
			refreshWidgetVals();
		}else if (requestCode.equals("kcmoveD_save")){
			kcKcMoveD = (KcKcMoveD) message.getData();
			Intent intent = new Intent();
			intent.putExtra("kcKcMoveD", kcKcMoveD);
			intent.putExtra("addContinue", addContinue);
			setResult(100,intent);
			finish();
		}else if(requestCode.equals("ck_list")){
			ckInfos.addAll((List<CkInfo>)message.getData());
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the scanner, 7 is the goods picker (result 100 with "KcBaseHp"), and the
		// two warehouse codes expect result 1929.
		switch (requestCode) {
		case 0:
			if (resultCode==RESULT_OK) {//成功获取了条码
					String barCode=data.getStringExtra("result");
					barCodeTV.setText(barCode);
					service.requstSearchByBarCode(barCode);
			}
			break;
		case 7 :// 得到从KcBaseHpSelectActivity返回的数据		
			if(resultCode == 100) {
					kcBaseHp = (KcBaseHp) data.getSerializableExtra("KcBaseHp");
					setBaseHpToKcKcMoveD();
					refreshWidgetVals();
			}
			break;
		case REQUEST_CODE_SELECTCK:
			if (resultCode == 1929)
			{
				final CkInfo ckInfo = (CkInfo) data
						.getSerializableExtra("voInfo");
				// The id is kept as a string for ifEmpty and setRemainKcKcMoveDVals; clearing the
				// error removes the mark left by a failed check.
				ckOutStr = ckInfo.getCkId() + "";
				ckOut.setText(ckInfo.getCkName());
				ckOut.setError(null);
				ckOut.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
			}
			break;
		case REQUEST_CODE_SELECTCKIN:
			if (resultCode == 1929)	
			{
				final CkInfo ckInfo = (CkInfo) data.getSerializableExtra("voInfo");
				ckInStr = ckInfo.getCkId() + "";
				ckIn.setText(ckInfo.getCkName());
				ckIn.setError(null);
				ckIn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
			}
			default:
				break;
		}
		
	}
}
