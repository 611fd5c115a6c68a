/*
 * Lets a user move goods from a chosen source warehouse into a delivery's ship record. initView
 * makes a KcKcMove whose incoming ship id is the delivery's ship id, shows the car number as the
 * target, and loads the ship's detail lines, which doRefresh turns into move rows. More goods can
 * be added from the goods picker, and the source warehouse comes from the warehouse list; both
 * arrive through onActivityResult. submit checks the source warehouse and the total amount, builds
 * the request with funcType "cxPsDbIn" and, once confirmed, sends "kcmove_save", whose success
 * reply closes the screen.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.bussiness.kc.kcmove.service.KcMoveService;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsKcKcMoveInAdapter;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsKcKcMoveInActivity extends BaseActivity {
	/**
	 * Request codes for the pickers; onActivityResult handles REQUEST_CODE_SELECTHP and
	 * REQUEST_CODE_SELECTCKIN but not REQUEST_CODE_SELECTCK.
	 */
	public static final int REQUEST_CODE_SELECTHP = 0x005F;
	public static final int REQUEST_CODE_SELECTCK = 0x005B;
	public static final int REQUEST_CODE_SELECTCKIN = 0x005C;

	private List<KcKcMoveD> list;
	private ListView lv_kcmoved;
	private CxPsKcKcMoveInAdapter adapter;

	private TextView moveDateTV;
	private TextView jbrUserNameTV;
	private TextView ckName;
	private TextView ckInName;

	/**
	 * Label whose click opens the goods picker.
	 */
	private TextView text;
	
	private KcKcMove kcKcMove;
	
	/**
	 * Kind of the chosen source warehouse, sent as the ckKind parameter; stays "1" until a
	 * warehouse is picked.
	 */
	private String ckKind="1";
	private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(this);
	private KcMoveService kcMoveService = new KcMoveService(Acitivity_This);
	/**
	 * Guards against double submit. It is cleared on entry to submit and set back on every
	 * validation failure, while the confirm dialog waits, on an error reply, and after a successful save.
	 */
	boolean flan=true;
	/************************父类方法************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_kckcmovein_edit);
		initView();
	}

	/*************************自定义方法***********************************/
	// 初始化控件
	private void initView() {
		moveDateTV = (TextView) findViewById(R.id.tv_movedate);
		moveDateTV.setText(DateFunc.getNowString() + DateFunc.getNowTimeHmsStr());
		jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);
		lv_kcmoved = (ListView) findViewById(R.id.lv_kcmoved);
		jbrUserNameTV.setText(getUserInfo().getFullName());
		ckName = (TextView) findViewById(R.id.ckName);
		
		ckInName = (TextView) findViewById(R.id.ckInName);
		text = (TextView) findViewById(R.id.text);
		// Tapping ckName opens the warehouse list under REQUEST_CODE_SELECTCKIN, and its result
		// fills the move's ckId, the source warehouse, rather than ckInId.
		ckName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCKIn(v);
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(text);
			}
		});
		
		
		// Requires a "cxPsDelivery" extra, since getShipId is called on it without a check.
		CxPsDelivery cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
		kcKcMove = new KcKcMove();
		kcKcMove.setInShipId(cxPsDelivery.getShipId());
		ckInName.setText(cxPsDelivery.getCarNumber());
		getCxPsShipDs(cxPsDelivery.getShipId());
	}
	/*************************Event***********************************/
	/**
	 * 选择货品
	 * 
	 * @param view
	 */
	public void selectHP(View view) {
		// Starts the picker with fixed filter extras; the chosen goods come back under
		// REQUEST_CODE_SELECTHP with result code 1.
		Intent intent = new Intent(this,
				CxBaseHpSelectActivity.class);
		intent.putExtra("ifSale", "12");
		intent.putExtra("stopIf", "0");
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, REQUEST_CODE_SELECTHP);
	}
	/**
	 * 选择仓库
	 * 
	 * @param view
	 */
	public void selectCK(View view) {
		Intent intent = new Intent(this,
				CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, REQUEST_CODE_SELECTCK);
	}
	/**
	 * 选择仓库
	 * 
	 * @param view
	 */
	public void selectCKIn(View view) {
		Intent intent = new Intent(this,
				CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, REQUEST_CODE_SELECTCKIN);
	}

	public void getCxPsShipDs(String carShipId) {
		// 加载数据
		cxPsShipServiceImpl.getCxPsShipDs(carShipId);
	}

	/**
	 * Builds a new adapter over the given rows on every call, then has the base class resize the
	 * ListView to them.
	 */
	public void refreshListView(List<KcKcMoveD> list) {
		adapter = new CxPsKcKcMoveInAdapter(this, list);
		lv_kcmoved.setAdapter(adapter);
		resetListViewHeight();
	}

	/**
	 * 手动设置listview的高度
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(lv_kcmoved);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// A failed reply to either request shows its message and re-arms flan, so the user can
		// submit again.
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			showToast(baseMessage.getMsg());
			flan=true;
			return;
		} else if (baseMessage.getRequestCode().equals("cxpsshipd_list")) {
			dismissProgressBarDialog();
			// Each ship detail becomes a move row, with slSy worked out as slPackage -
			// slDb/packageNum - slDelivery/packageNum + slPackageBack; e.g. 10 - 12/6 - 24/6 + 1 =
			// 5. Because this.list is replaced here, rows added from the goods picker before this
			// reply arrives are lost.
			List<?> list = (List<?>) baseMessage.getData();
			this.list = new ArrayList<KcKcMoveD>();
			for (int i = 0; i < list.size(); i++) {
				CxPsShipD cxPsShipD = (CxPsShipD) list.get(i);
				KcKcMoveD kcKcMoveD = new KcKcMoveD();
				kcKcMoveD.setHpId(""+cxPsShipD.getHpId());
				kcKcMoveD.setHpName(cxPsShipD.getHpName());
				kcKcMoveD.setPackageUnit(cxPsShipD.getPackageUnit());
				kcKcMoveD.setSlZc(NumUtil.numToStr(cxPsShipD.getSlPackage()));
				kcKcMoveD.setSlSy(NumUtil.numToStr(cxPsShipD.getSlPackage()-cxPsShipD.getSlDb()/cxPsShipD.getPackageNum()-cxPsShipD.getSlDelivery()/cxPsShipD.getPackageNum()+cxPsShipD.getSlPackageBack()));
				kcKcMoveD.setSlPackage(0.0);
				this.list.add(kcKcMoveD);
			}
			refreshListView(this.list);
		} else if (baseMessage.getRequestCode().equals("kcmove_save")) {
			// A successful save re-arms flan and closes the screen.
			showToast("操作成功");
			flan=true;
			this.finish();
		}
	}

	/*************************系统回调***********************************/

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A warehouse-list result with result code 1929 sets the source warehouse id and ckKind,
		// shows the name on ckName and clears its error mark.
		if (requestCode == REQUEST_CODE_SELECTCKIN
				&& resultCode == 1929) {
			CkInfo ckInfo = (CkInfo) intent.getSerializableExtra("voInfo");
			kcKcMove.setCkId(ckInfo.getCkId() + "");
			ckKind=ckInfo.getCkKind()+"";
			ckName.setText(ckInfo.getCkName());
			ckName.setError(null);
			ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		} else if (requestCode == REQUEST_CODE_SELECTHP
				&& resultCode == 1) {
			// 取选择的货品
			if (intent == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			List<KcBaseHp> itemList = (List<KcBaseHp>) intent.getSerializableExtra("KcBaseHpList");
			// Goods can be picked before the ship details have loaded, so the row list is created
			// on demand.
			if (this.list == null) {
				this.list = new ArrayList<KcKcMoveD>();
			}
			List<KcKcMoveD> saleList = this.list;
			// 将新选择的货品添加到调拨明细list
			for (int j = 0; j < itemList.size(); j++) {
				KcBaseHp kcBaseHp = itemList.get(j);
				boolean isFlag = false;// 是否已存在该明细
				// hpId is stored as a string, so the picked id is turned into one before
				// comparing; e.g. an existing row "42" makes a picked item with id 42 skip.
				// saleList is the same list that new rows are added to, so an item picked twice in
				// one batch is added once.
				for (int i = 0; i < saleList.size(); i++) {
					KcKcMoveD saleDInfo = saleList.get(i);
					if (saleDInfo.getHpId().equals(kcBaseHp.getHpId() + "")) {
						// 已存在则退出
						isFlag=true;
						break;
					}
				}
				
				if(isFlag){
					continue;
				}
				// New rows have no shipped or remaining amount and start with nothing to move.
				KcKcMoveD kcKcMoveD = new KcKcMoveD();
				kcKcMoveD.setHpId(""+kcBaseHp.getHpId());
				kcKcMoveD.setHpName(kcBaseHp.getHpName());
				kcKcMoveD.setPackageUnit(kcBaseHp.getPackageUnit());
				kcKcMoveD.setSlZc("0");
				kcKcMoveD.setSlSy(NumUtil.numToStr(0.0));
				kcKcMoveD.setSlPackage(0.0);
				this.list.add(kcKcMoveD);
			}
			refreshListView(this.list);
		}
	}
	/*************************按钮方法***********************************/
	/**
	 * 提交
	 */
	public void submit(View view){
		if(!flan){
			return ;
		}
		flan = false;
		// The source warehouse is required; it is set only through the warehouse-list result.
		if(Validation.isEmpty(kcKcMove.getCkId())){
			showToast("调出仓库不能为空！");
			flan = true;
			return;
		}
		
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
	
		
		// Move header fields go in through ParamUtil under the "kcKcMove" name, followed by
		// funcType "cxPsDbIn" and the warehouse kind.
		params.addAll(ParamUtil.getParamList(kcKcMove, "kcKcMove"));
		
		// 添加参数
		// kcKcMove对象数组
	
		params.add(new BasicNameValuePair("funcType", "cxPsDbIn"));
		params.add(new BasicNameValuePair("ckKind", ckKind));
		
		// 添加商品明细参数
		if (list == null || list.size() == 0) {
			showToast("调拨货品不能为空");
			flan = true;
			return;
		}
		double slxc=0;
		// Amounts are not checked against slSy here; only rows with a nonzero slPackage are sent,
		// as repeated hpId/slPackage pairs in list order.
		for (int i = 0; i < list.size(); i++) {
			KcKcMoveD cxPsShipD = list.get(i);
			slxc=slxc+cxPsShipD.getSlPackage();
			if (cxPsShipD.getSlPackage() != 0) {
				params.add(new BasicNameValuePair("hpId", cxPsShipD.getHpId()
						+ ""));
				params.add(new BasicNameValuePair("slPackage",
						cxPsShipD.getSlPackage() + ""));
			}
			
		}
		// slxc is the sum of all amounts; a total of zero means nothing would be moved.
		if(slxc==0){
			showToast("调拨总数量不能为0");
			flan = true;
			return;
		}
		// 提示用户是否要调拨
		flan = true;
		showMyConfirmDialog("提示", "确定要调拨吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						// 保存调拨
						dialog.dismiss();
						if(!flan){
							return;
						}
						flan = false;
						// The listener captures the final params list; the reply returns to
						// doRefresh under "kcmove_save".
						kcMoveService.doMyExcute(
								"kcmove_save", params, KcKcMove.class);
					}
				});
		
	}
}
