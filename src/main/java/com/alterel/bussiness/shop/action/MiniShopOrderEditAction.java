/*
 * Shows one mini shop order received under the "order" extra and loads its detail lines. onCreate
 * binds the views, then setInitValue fills the header and requests "miniShopOrderDlist"; doRefresh
 * puts the returned lines in the list view. save asks for confirmation and sends "pendingOrder";
 * on success the status shows as done, the button hides and result 100 is set so the list screen
 * reloads.
 */
package com.alterel.bussiness.shop.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreststock.service.CxPsRestBoxService;
import com.alterel.bussiness.shop.adapter.MiniShopOrderEditAdapter;
import com.alterel.bussiness.shop.entity.MiniShopOrder;
import com.alterel.bussiness.shop.entity.MiniShopOrderD;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 小店订单 - 编辑修改订单
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MiniShopOrderEditAction extends BaseActivity {

	private TextView orderCode, orderDate, wldwName, money, status, memo;
	private Button btn;
	private ListView detailLV;
	// Holds the latest detail lines from doRefresh; null until the first reply.
	private List list;
	private MiniShopOrderEditAdapter miniShopOrderEditAdapter;
	// Stays null when the intent has no order; then no fields are filled and no request is made.
	private MiniShopOrder order = null;
	private CxPsRestBoxService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_shop_order_edit);// 初始化视图
 		mService = new CxPsRestBoxService(Acitivity_This);
		orderCode = (TextView) findViewById(R.id.orderCode);
		orderDate = (TextView) findViewById(R.id.orderDate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		money = (TextView) findViewById(R.id.money);
		status = (TextView) findViewById(R.id.status);
		memo = (TextView) findViewById(R.id.memo);
		btn = (Button) findViewById(R.id.btn_save);
		detailLV = (ListView) findViewById(R.id.lv_info);
		setInitValue();
	}
	
	// 初始赋值
	private void setInitValue() {
		order = (MiniShopOrder) getIntent().getSerializableExtra("order");
		if(order!=null){
			this.orderCode.setText(order.getOrderCode());
			this.orderDate.setText(order.getOrderDate());
			this.wldwName.setText(order.getWldwName());
			this.money.setText(order.getMoney()+"");
			this.status.setText(order.getStatusName()+"");
			this.memo.setText(order.getRemark());
			// The detail request is asynchronous; its lines arrive later in doRefresh.
			getList();//获取明细数据
			
			// The confirm button appears only when the user holds the pendingOrder right and the
			// status is 1, which the search screen labels as paid.
			if(Rights.isGranted("/mini/miniShopOrder!pendingOrder.action") && order.getStatus() == 1){
				this.btn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void save(View view) {
		showMyConfirmDialog("提示", "您确定要确认完成吗?",new  ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				showProgressBarDialog();
				// Any exception while building or sending the request is only printed; the
				// progress dialog shown above then stays until some doRefresh dismisses it.
				try{
					List list = new ArrayList();
					list.add(new BasicNameValuePair("ORDER_ID",order.getOrderId()+""));
					mService.request("pendingOrder", list, MiniShopOrderD.class);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		 
	}
	
	/**
	 * 获取明细（异步请求）
	 */
	public void getList() {
		// With no order id no request is sent and no progress dialog is opened.
		if (order.getOrderId()!= null) {
			showProgressBarDialog();
			List list = new ArrayList();
			list.add(new BasicNameValuePair("orderId", order.getOrderId()+""));
			mService.request("miniShopOrderDlist", list,MiniShopOrderD.class);
		}
	}
 

	
	/* 刷新界面
	 * @see com.alterel.framework.activity.BaseActivity#doRefresh(com.alterel.framework.entity.BaseMessage)
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		// Every reply, success or failure, closes the progress dialog first.
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {
			String reqcode = msg.getRequestCode();
			if (reqcode.equals("miniShopOrderDlist")) {
				list = (List) msg.getData();
				refreshMXListView();
			}else if(reqcode.equals("pendingOrder")){//确认完成
				showToast( "操作成功");
				btn.setVisibility(View.GONE);
				status.setText("已完成");
				// Code 100 is what the list screen checks to reload; it only receives it once this
				// screen finishes.
				setResult(100, new Intent());
			}
		}
	}
	
	protected void refreshMXListView(){
		// A new adapter is built for each reply, replacing the previous one.
		miniShopOrderEditAdapter = new MiniShopOrderEditAdapter(Acitivity_This, list);// 初始化listview适配器
		detailLV.setAdapter(miniShopOrderEditAdapter);// 加载listview显示
		resetListViewHeight();
	}
	
	//根据adapter计算listview高度
	public void resetListViewHeight() {
		// Called after setAdapter, since the height is computed from the adapter's rows.
		ViewUtil.resetListViewHeight(detailLV);
	}
	
}
