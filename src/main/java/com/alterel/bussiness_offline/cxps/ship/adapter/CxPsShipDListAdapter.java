/*
 * Binds the editable detail lines of one shipment list, showing each item's name, unit, spec and
 * package count, plus delivered, returned and remaining counts derived from raw quantities. While
 * statusCan is true, tapping the package count opens the numeric keyboard and attaches a
 * TextWatcher, kept in the view tag under R.id.tv_slqua, that writes edits back into that row's
 * CxPsShipD. The delete icon asks for confirmation, then drops the row and queues its id in
 * deleteShipIds for the host screen to read. Deletion casts the host to CxPsShipOnOfflineActivity.
 */
package com.alterel.bussiness_offline.cxps.ship.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CxPsShipDListAdapter extends ListAdapter {

	//发货清单单据能否操作标签,true：可增加/修改，false:不可增加/修改
	private boolean statusCan = true;
	
	//需要删除的记录id
	private List<String> deleteShipIds = new ArrayList<String>();

	public CxPsShipDListAdapter(BaseActivity activity, List<CxPsShipD> list) {
		super(activity, list);
	}

	/**
	 * Passing false makes every row read-only; the two-argument constructor leaves statusCan true.
	 */
	public CxPsShipDListAdapter(BaseActivity activity, List<CxPsShipD> list, boolean statusCan) {
		this(activity, list);
		this.statusCan = statusCan;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is not re-inflated, so texts, visibilities and listeners below are set
		// again on each call to replace what the previous item left.
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(R.layout.cx_ps_cxpsship_edit_list_item, null);
		}
		CxPsShipD cxPsShipD = (CxPsShipD)this.getItem(position);
		TextView tv_hpName = (TextView)v.findViewById(R.id.tv_hpName);
		TextView tv_packageUnit = (TextView)v.findViewById(R.id.unit);
		TextView tv_ggType = (TextView)v.findViewById(R.id.tv_ggtype);
		TextView tv_slPackage = (TextView)v.findViewById(R.id.tv_slqua);
		TextView tv_slDelivery = (TextView)v.findViewById(R.id.slDelivery);
		TextView tv_slReturn = (TextView)v.findViewById(R.id.slReturn);
		TextView tv_sysl = (TextView)v.findViewById(R.id.sysl);
		TextView tv_slPackageText = (TextView)v.findViewById(R.id.tv_slqua_text);
		ImageView iv_delete = (ImageView)v.findViewById(R.id.iv_delete);
		tv_hpName.setText(cxPsShipD.getHpName());
		tv_packageUnit.setText(cxPsShipD.getPackageUnit());
		tv_ggType.setText(cxPsShipD.getGgType());
		//包装数量
		removeSlPackageWatcher(tv_slPackage);
		// The old watcher is detached first; otherwise this setText would fire a watcher still
		// bound to the item the recycled view showed before and overwrite that item's package
		// count.
		tv_slPackage.setText(""+cxPsShipD.getSlPackage());
		tv_slPackageText.setText(""+cxPsShipD.getSlPackage());
		//发外数量
		double slDelivery = (cxPsShipD.getSlDelivery()/cxPsShipD.getPackageNum());
		//退回数量
		double slReturn =  (cxPsShipD.getSlReturn()/cxPsShipD.getPackageNum());
		//剩余数量
		double sysl = (cxPsShipD.getSlPackage() - slDelivery);
		// Raw delivered and returned amounts are divided by the package size, and remaining is the
		// package count minus delivered packages; e.g. delivered 24, package size 12 and 5
		// packages show 2.0 delivered and 3.0 remaining.
		tv_slDelivery.setText(""+slDelivery);
		tv_slReturn.setText(""+slReturn);
		tv_sysl.setText(""+sysl);
		if(!statusCan){
			//如果不能操作，则隐藏删除按钮,不添加输入框事件
			iv_delete.setVisibility(View.GONE);
			tv_slPackage.setVisibility(View.GONE);
			tv_slPackageText.setVisibility(View.VISIBLE);
		} else {
			tv_slPackage.setVisibility(View.VISIBLE);
			tv_slPackageText.setVisibility(View.GONE);
		}
		// One listener class serves both views and branches on the clicked view's id; position and
		// item are captured now, at bind time.
		tv_slPackage.setOnClickListener(new ShipHpListListItemOnClickListenr(position, cxPsShipD));
		iv_delete.setOnClickListener(new ShipHpListListItemOnClickListenr(position, cxPsShipD));
		return v;
	}

	/**
	 * Holds ids of deleted rows that already had a key; rows with an empty id are only removed
	 * from the list.
	 */
	public List<String> getDeleteShipIds() {
		return deleteShipIds;
	}

	//list行点击事件监听器
	class ShipHpListListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private CxPsShipD cxPsShipD;
		public ShipHpListListItemOnClickListenr(int position, CxPsShipD CxPsShipD) {
			this.position = position;
			this.cxPsShipD = CxPsShipD;
		}
		public void onClick(View v) {
			int viewId = v.getId();
			switch(viewId){
				//包装数量文本框，添加数字键盘，并添加文本监听事件
				case R.id.tv_slqua:
			    	TextView textView = (TextView) v;
			    	if(statusCan){
			    		showKeyboard(textView);//显示数字键盘
			    		removeSlPackageWatcher(textView);
			    		TextWatcher watcher = new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {
							}
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}
							@Override
							public void afterTextChanged(Editable s) {
								// Each edit stores the value parsed by StringUtil.txtToNum into
								// the item captured for this row.
								Double slPackage = StringUtil.txtToNum(s.toString());
		                		cxPsShipD.setSlPackage(slPackage);
							}
						};
			    		textView.addTextChangedListener(watcher);
			    		// Stored in the tag so removeSlPackageWatcher can detach exactly this
			    		// watcher on the next bind or click, keeping at most one attached.
			    		textView.setTag(R.id.tv_slqua, watcher);
			    	}else{
			    		break;
			    	}
			    	break;
				case R.id.iv_delete:
					if(!statusCan){
						break;
					}
					//删除订单装车明细
					new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
						public void clickOk(ConfirmDialog dialog) {
							String id = cxPsShipD.getShipdId();
							//如果主键id不为空，则需要从后台删除服务删除被标识记录的字表记录
							if(!TextUtils.isEmpty(id)){
								deleteShipIds.add(id);
							}
							// Removes by the position captured at bind time, then calls the
							// activity's resetListViewHeight.
							CxPsShipDListAdapter.this.getList().remove(position);
							((CxPsShipOnOfflineActivity)CxPsShipDListAdapter.this.getActivity()).resetListViewHeight();
						}
					}).show();
					break;
			}
		}
	}
	private void showKeyboard(TextView editText) {
		getActivity().showNumericalKeyboard(editText);
	}

	/**
	 * Detaches the watcher stored under R.id.tv_slqua, if there is one, and clears the tag so a
	 * later call finds nothing to remove.
	 */
	private void removeSlPackageWatcher(TextView textView) {
		Object watcher = textView.getTag(R.id.tv_slqua);
		if (watcher instanceof TextWatcher) {
			textView.removeTextChangedListener((TextWatcher) watcher);
		}
		textView.setTag(R.id.tv_slqua, null);
	}
	
}
