/*
 * Builds a sales order for one customer on a two-tab screen: the first tab lists goods fetched
 * from the server by name, and the second lists the goods already picked. onCreate sets up the
 * pager and then inintValue, which reads the customer from the intent and starts the first query.
 * Picking or editing a good opens KcSaleSelectHpEditActivity; onActivityResult turns the reply
 * into a detail row in selectedList via chanVo. After each change it broadcasts
 * INTENT_ACTION_MYLIST_TO_DONE so listeners re-read the lists. loadTitle confirms and calls
 * saveForm, and doRefresh handles both server replies by request code.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.fragment.ChooseHpFragment;
import com.alterel.bussiness.kc.kcSale.fragment.SelectHpFragment;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleOrderTabActivity extends BaseActivity{

	public static final String TAG = "KcSaleOrderTabActivity";
	/**
	 * Prefix passed to ParamUtil.getParamList for the order header fields in saveForm.
	 */
	protected static final String PERFIX = "kcSaleOrder";
	
	/**
	 * Request code of the save; a successful reply opens the order edit screen and closes this
	 * one.
	 */
	protected static final String UPDATA = "kcsaleorder_updata";
	
	/**
	 * Request code of the goods query; a successful reply replaces chooseList.
	 */
	protected static final String CHOOSE_QUERY = "kcBaseHp_list";
	
	protected static final int TABLAYOUT = R.layout.select_hp_tabs;
	/**
	 * Replies to doMyExcute come back through doRefresh, which tells them apart by the request
	 * code passed in.
	 */
	KCServiceImpl service = new KCServiceImpl(this) ;
	/** 传的参数 客户Id*/
	public static final String KHID = "khId";
	private Button btn_load;
	public static final String VOINFO = "voInfo";
	private String khId ;   //客户Id
	private KcBaseKh khVo ;
	private TextView title;
	private EditText searchTxt;
	TabPageIndicator indicator ;
	private List<KcBaseHp>chooseList ;
	private List<KcSaleOrderDInfo>selectedList ;
	private KcSaleOrderInfo kcSaleOrder;
	/**
	 * Detail row being edited: set by edit, passed to chanVo for request 1, and cleared after
	 * either result.
	 */
	private KcSaleOrderDInfo selectObj;
	private EditText djPo,slPo,jePo;
	/**
	 * Sent after chooseList or selectedList changes, with extra "whose" set to TAG, so the tab
	 * fragments can reload.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";
	/**
	 * Tab titles; the array length also sets the adapter's page count.
	 */
	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);	
		
		// Both lists exist before the pager is attached, so the getters return empty lists until
		// the first reply.
		chooseList = new ArrayList<KcBaseHp>() ;
		selectedList = new ArrayList<KcSaleOrderDInfo>() ;

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Runs after indicator is set, because the query reply in doRefresh calls
		// indicator.setCurrentItem.
		inintValue() ;
	}
	
	/**
	 * 初始化参数
	 * */
	public void inintValue(){
		title = (TextView) findViewById(R.id.hp_titleId);
		btn_load = (Button) findViewById(R.id.btn_load);
		btn_load.setText("下单");
		searchTxt = (EditText) findViewById(R.id.txt_earch);
		// khId, from extra KHID, becomes the order's wldwId in getOrderInfo; khVo, from VOINFO,
		// supplies the customer name.
		khId = (String) getIntent().getSerializableExtra(KHID);
		//客户对象
		khVo = (KcBaseKh) getIntent().getSerializableExtra(VOINFO);
		// Concatenation turns the fromHtml result into plain text, so the title is the customer
		// name, a line break, then the screen label.
		title.setText(Html.fromHtml(khVo.getWldwName()+"<br>")+"销售订单->选择货品");
		//加载数据
		getDataList();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Dismissed before any branch, so both success and failure close the progress dialog.
		dismissProgressBarDialog();
		if(message.isSuccess()){
				if(CHOOSE_QUERY.equals(message.getRequestCode())){

				// Replaces the list wholesale, then the broadcast lets the fragments re-read it
				// and the first tab is shown.
				chooseList = (List<KcBaseHp>)message.getData();

				//发广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				sendBroadcast(intent);
				indicator.setCurrentItem(0);
			}
			
			else if(UPDATA.equals(message.getRequestCode())){
				Acitivity_This.hideProgressDialog();
				KcSaleOrderInfo kcSaleOrderInfo = (KcSaleOrderInfo)message.getData();
				Intent intent =new Intent(this,KcSaleOrderEditActivity.class);
				// The saved order gets the customer name from khVo before it is handed to the edit
				// screen.
				kcSaleOrderInfo.setWldwName(khVo.getWldwName());
				intent.putExtra(VOINFO, kcSaleOrderInfo);
				startActivityForResult(intent,4);
				finish(); 
			}
		}else{
			   // Either request failing lands here, with the server message appended.
			   Toast toast= Toast.makeText(getApplicationContext(),"加载异常!"+message.getMsg(), Toast.LENGTH_LONG);
			   toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
				      }
	}


	public void getDataList(){
		showProgressBarDialog();
		KcBaseHp kcBaseHp = new KcBaseHp();
		// The search text goes out twice: as the bean's hpName and as a separate "name" parameter.
		// An empty box sends empty strings.
		kcBaseHp.setHpName(searchTxt.getText().toString());
		//请求服务
		List<NameValuePair> params = ParamUtil.getParamList(kcBaseHp, "kcBaseHp");
		params.add(new BasicNameValuePair("name",searchTxt.getText().toString()));
		service.doMyExcute(CHOOSE_QUERY, params, KcBaseHp.class);
	}
	
	/**
	 * 根据名字查询
	 * @throws Exception 
	 * */
	public void search(View v) throws Exception{
		// Search button handler; it reruns the query with the current text.
		getDataList();
	}
 
	/**
	 * 选中货品选择数量进行添加
	 * */
	public void selectHP(KcBaseHp hpVo){
		//显示修改界面
		Intent intent = new Intent(this,KcSaleSelectHpEditActivity.class);

		// Pre-fills the edit screen's price with the sales price; request code 0 marks the result
		// as a new row.
		hpVo.setDjPo(hpVo.getDjSale());   //加载销售价
		intent.putExtra(VOINFO, hpVo);
		startActivityForResult(intent,0);
	}

	/**
	 * Creates kcSaleOrder on first use, clones it, and sets org, status 0 and the customer name
	 * and id on the clone. khVo is re-read from the intent first.
	 */
	private KcSaleOrderInfo getNewInfo() throws Exception{
		if(kcSaleOrder==null){
			kcSaleOrder = new KcSaleOrderInfo();
		}
		khVo = (KcBaseKh) getIntent().getSerializableExtra(VOINFO);
		//客户对象
		KcSaleOrderInfo ConVo = (KcSaleOrderInfo) ParamUtil.cloneObject(kcSaleOrder);
		ConVo.setOrgid(Integer.parseInt(getOrgId()));
		ConVo.setStatus(0) ;  //下单状态
		ConVo.setWldwName(this.khVo.getWldwName());
		ConVo.setWldwId(khVo.getWldwId()+"");

		//返回数据
		return ConVo ;
	}

	/**
	 * The row is removed only after OK. List.remove matches by equals and removes the first match.
	 */
	public void delete(final KcSaleOrderDInfo kcSaleOrderD){
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				//删除选中并更新数据
				dialog.dismiss();
				selectedList.remove(kcSaleOrderD);
				//发广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				sendBroadcast(intent);
			}
		}); 
	}

	/**
	 * 下单
	 * */
	public void loadTitle(View v) throws Exception{
		// Blocks placing an order with no picked goods before the confirm dialog is shown.
		if(Validation.isEmptyList(selectedList)){
			showToast("请选择货品!");
			return ;
		}
		showMyConfirmDialog("提示", "您确定下单吗？", new ConfirmDialog.DialogClickListener() {
			public void clickOk(ConfirmDialog dialog) {
				//下单
				dialog.dismiss();
				try {
					saveForm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Despite the name, the watcher recomputes the amount after every text change, not on focus
	 * change.
	 */
	public void OnMyFocusChange(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setAccunt();
			}
		});
	}


	/**
	 * Amount = price × quantity, and text that cannot be parsed counts as 0. For example "2.5" and
	 * "4" give "10.0", while "" and "4" give "0.0".
	 */
	public void setAccunt(){
		double slPO = 0;
		double djPO = 0;
		try {
			djPO = new Double(djPo.getText().toString().toString());
		} catch (NumberFormatException e) { 
		}
		try {
			slPO = new Double(slPo.getText().toString().toString());
		} catch (NumberFormatException e) { 
		}
		jePo.setText(djPO*slPO+"");
	}

	/**
	 * 生成kcSaleOrder对象
	 * @throws Exception 
	 * */
	private KcSaleOrderInfo getOrderInfo() throws Exception{
		// Header for a new order: customer khId, current org, the current user as both handler and
		// creator, all three dates set to now, and status 0.
		KcSaleOrderInfo orderVo = new KcSaleOrderInfo();	
		orderVo.setWldwId(khId);
		orderVo.setOrgid(Integer.parseInt(getOrgId()));
		//销售人是本人
		orderVo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		orderVo.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
		orderVo.setCreateDate(DateFunc.getNowString());
		orderVo.setSodate(DateFunc.getNowString());
		orderVo.setDeliveryDate(DateFunc.getNowString());
		orderVo.setStatus(0);
		return orderVo ;
	}


	/**
	 * 保存数据
	 * @throws Exception 
	 * */
	public void saveForm() throws Exception{
		// 提交form
		showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(getOrderInfo(), PERFIX);
		// getOrderInfo builds a fresh object again here, but wldwId is the same khId.
		params.add(new BasicNameValuePair("kcSaleOrder.kcBaseKh.wldwId",getOrderInfo().getWldwId()));
		params.add(new BasicNameValuePair("saveType","loadSave"));
		//组装代码
		String hpIdArr = "";
		String slSoArr = "";
		String djSoArr = "";
		String jeSoArr = "";
		String slPackageArr = "";

		// If the list is empty, every array stays "" and lastIndexOf is never reached.
		if(!Validation.isEmptyList(selectedList)){ 
			for(KcSaleOrderDInfo kcSaleOrderD : selectedList){
				hpIdArr+=kcSaleOrderD.getHpId()+",";

				slSoArr+=kcSaleOrderD.getSlSo()+",";
				djSoArr+=kcSaleOrderD.getDjSo()+",";
				jeSoArr+=kcSaleOrderD.getJeSo()+",";
				slPackageArr+=kcSaleOrderD.getSlPackage()+",";
			} 
			try {
				hpIdArr = hpIdArr.substring(0,hpIdArr.lastIndexOf(","));
				slSoArr = slSoArr.substring(0,slSoArr.lastIndexOf(","));
				djSoArr = djSoArr.substring(0,djSoArr.lastIndexOf(","));
				jeSoArr = jeSoArr.substring(0,jeSoArr.lastIndexOf(","));
				slPackageArr = slPackageArr.substring(0,slPackageArr.lastIndexOf(","));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		params.add(new BasicNameValuePair("hpIdArr",hpIdArr));
		params.add(new BasicNameValuePair("slSoArr",slSoArr));
		params.add(new BasicNameValuePair("djSoArr",djSoArr));
		params.add(new BasicNameValuePair("jeSoArr",jeSoArr));
		params.add(new BasicNameValuePair("slPackageArr",slPackageArr));
		service.doMyExcute(UPDATA, params, KcSaleOrderInfo.class);
	}

	/**
	 * Copies the row into a KcBaseHp for the shared edit screen and remembers the row in
	 * selectObj. Request code 1 marks the result as an update.
	 */
	public void edit(KcSaleOrderDInfo kcSaleOrderD ){
		KcBaseHp hpInfo = new KcBaseHp();
		// hpId is stored as a string of an int by chanVo, so parseInt round-trips it. Other text
		// would throw NumberFormatException.
		hpInfo.setHpId(Integer.parseInt(kcSaleOrderD.getHpId()));
		hpInfo.setHpName(kcSaleOrderD.getHpName());
		hpInfo.setUnit(kcSaleOrderD.getUnit());
		hpInfo.setGgType(kcSaleOrderD.getGgType());
		hpInfo.setDjPo(kcSaleOrderD.getDjSo());
		hpInfo.setSlPo(kcSaleOrderD.getSlSo());
		hpInfo.setJePo(kcSaleOrderD.getJeSo());

		hpInfo.setPackageNum(kcSaleOrderD.getPackageNum());
		hpInfo.setPackageUnit(kcSaleOrderD.getPackageUnit());
		hpInfo.setSlPackage(kcSaleOrderD.getSlPackage());
		selectObj = kcSaleOrderD;
		//弹出修改窗
		Intent intent = new Intent(this, KcSaleSelectHpEditActivity.class);
		intent.putExtra(VOINFO, hpInfo);
		startActivityForResult(intent, 1);
	}
	///Getter And Setter
	/**
	 * @return the khVo
	 */
	public KcBaseKh getKcBaseKh() {
		return khVo;
	}
	/**
	 * @param khVo the khVo to set
	 */
	public void setKcBaseKh(KcBaseKh khVo) {
		this.khVo = khVo;
	}
	/**
	 * @return the chooseList
	 */
	public List<KcBaseHp> getChooseList() {
		return chooseList;
	}
	/**
	 * @param chooseList the chooseList to set
	 */
	public void setChooseList(List<KcBaseHp> chooseList) {
		this.chooseList = chooseList;
	}
	/**
	 * @return the selectedList
	 */
	public List<KcSaleOrderDInfo> getSelectedList() {
		return selectedList;
	}
	/**
	 * @param selectedList the selectedList to set
	 */
	public void setSelectedList(List<KcSaleOrderDInfo> selectedList) {
		this.selectedList = selectedList;
	} 
	/**
	 * Position 0 is the goods list and 1 the picked goods. Other positions would return null, but
	 * getCount limits the pager to 2.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch(position){
			case 0:
				fragment = ChooseHpFragment.newInstance() ;
				break;
			case 1:
				fragment = SelectHpFragment.newInstance() ;
				break; 
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return CONTENT.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return Html.fromHtml("<font align=center>" + CONTENT[position % CONTENT.length] + "</center>");		
		}
	}

	//选择结果对象
	public KcSaleOrderDInfo chanVo(KcBaseHp hp,KcSaleOrderDInfo selectObj){
		KcSaleOrderDInfo orderD = selectObj;
		if(orderD==null){
			orderD = new KcSaleOrderDInfo();
		}
		orderD.setSlSo(hp.getSlPo());
		orderD.setDjSo(hp.getDjPo());
		orderD.setJeSo(hp.getJePo());
		orderD.setHpName(hp.getHpName());
		orderD.setUnit(hp.getUnit());
		orderD.setGgType(hp.getGgType());
		orderD.setOrgid(Integer.valueOf(getOrgId()));
		orderD.setHpId(hp.getHpId()+"");
		//新增
		orderD.setSlPackage(hp.getSlPackage());
		orderD.setPackageNum(hp.getPackageNum());
		orderD.setPackageUnit(hp.getPackageUnit());
		return orderD ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only result code 100 from the edit screen is acted on; any other result, such as a
			// cancel, leaves the lists unchanged.
			if(requestCode==0 && resultCode==100){
				//1.加入列表
				KcSaleOrderDInfo kcOrderD = chanVo((KcBaseHp)data.getSerializableExtra(VOINFO),null);
				selectedList.add(kcOrderD);

				//切换到已选货品
				indicator.setCurrentItem(1);
				
				selectObj = null;
				
				//发广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				sendBroadcast(intent);
				return ;
			}else if(requestCode==1 && resultCode==100){
				KcSaleOrderDInfo kcOrderD = chanVo((KcBaseHp)data.getSerializableExtra(VOINFO),selectObj);

				try {
					// kcOrderD is the same object as selectObj, already updated by chanVo, and a
					// failure in updateItem is only printed.
					ListUtil.updateItem(selectedList, kcOrderD);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				selectObj = null;
				
				//发广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				sendBroadcast(intent);
				
				return ;
			}
		} catch (Exception e) {
			// Any failure, such as a missing or mistyped VOINFO extra, is logged and the result is
			// dropped.
			Log.e(TAG, "", e);
		}
	}
}
