/*
 * Shows sales return detail lines (KcSaleBackD) and forwards delete and edit taps to the hosting
 * screen. The tag chosen at construction decides whether that host is the return tab screen or the
 * return edit screen. For the edit screen the adapter also holds that screen's bill-total view, so
 * setAccunt can shift the total when a line amount changes. Row taps toggle the expanded row
 * through the shared current index, and statusCan can switch expansion off. The inner click
 * listener confirms deletes in a dialog and opens a numeric keypad for quantity and price, writing
 * typed values back into the list and recomputing the line amount.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackTabActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleBackDItemHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/** 销售退货明细 **/
public class KcSaleBackDListAdapter extends ListAdapter {

	private String tag;
	/**
	 * The host activity, cast by the tag to the tab or edit screen; it is the context for the
	 * numeric keypad popups.
	 */
	private BaseActivity activity;
	
	/**
	 * When false, the selected row's expand area is never made visible, and the edit screen does
	 * not resize its list after a tap.
	 */
	private boolean statusCan = true;//支持展开
	/**
	 * Bill-total view of the edit screen; it stays null for the tab screen, and setAccunt then
	 * skips the total update.
	 */
	private TextView jeBill;
	
	public KcSaleBackDListAdapter(BaseActivity activity, List list,String tag) {
		super(activity, list);
		this.tag = tag;
		// This is an exact, case-sensitive match, while the click handlers use equalsIgnoreCase.
		// Any other tag needs the host to be a KcSaleBackEditActivity, or the cast throws.
		if("KcSaleBackTabsActivity".equals(tag)){
			this.activity=(KcSaleBackTabActivity) getActivity();
		}else{
			this.activity = (KcSaleBackEditActivity) getActivity();
			this.jeBill = ((KcSaleBackEditActivity)getActivity()).getJeBill();
		}
	}
	
	/**
	 * Same as the other constructor, but the caller can turn row expansion off.
	 */
	public KcSaleBackDListAdapter(BaseActivity activity, List list,String tag,boolean statusCan){
		super(activity, list);
		this.tag = tag;
		this.statusCan = statusCan;
		if("KcSaleBackTabsActivity".equals(tag)){
			this.activity=(KcSaleBackTabActivity) getActivity();
		}else{
			this.activity = (KcSaleBackEditActivity) getActivity();
			this.jeBill = ((KcSaleBackEditActivity)getActivity()).getJeBill();
		}
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final KcSaleBackDItemHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.kc_kcsale_kcsaleback_d_list_item, null);
			holder = new KcSaleBackDItemHolder(convertView);
			convertView.setTag(holder); 
		} else {
			holder = (KcSaleBackDItemHolder) convertView.getTag();
		}
		
		final KcSaleBackD voInfo = (KcSaleBackD) getItem(position);		
		holder.getHpName().setText(voInfo.getHpName());
		holder.getJeCost().setText(NumUtil.numToStr(voInfo.getJeMoney()));
		holder.getSlQua().setText(NumUtil.numToStr(voInfo.getSlQua()));
		holder.getDjCost().setText(NumUtil.numToStr(voInfo.getDjPrice()));
		holder.getGgType().setText(voInfo.getGgType());
		holder.getUtil().setText(voInfo.getUnit());
		// The warehouse name is blank unless both user settings checked in nameForTex are on.
		holder.getCkName().setText(nameForTex(voInfo.getCkName()));
		
		if(getCurrentIndex() == position){
			if(statusCan){
				holder.getExpandLayout().setVisibility(View.VISIBLE);				
			}
		}
		else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
			
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(getCurrentIndex() == position) 
					setCurrentIndex(-1);
				else
					setCurrentIndex(position);
				notifyDataSetChanged();
				// After the redraw, the edit screen recalculates its list view height so the
				// expanded or collapsed row fits. This only happens for that host while expansion
				// is allowed.
				if(statusCan && "KcSaleBackEditActivity".equalsIgnoreCase(tag))
					((KcSaleBackEditActivity)getActivity()).resetListViewHeight();
			}
		});
		holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting and editing are left to the host. Afterwards the selection is cleared
				// and the list redrawn, so no row stays expanded.
				if("KcSaleBackTabsActivity".equalsIgnoreCase(tag))
					((KcSaleBackTabActivity)getActivity()).delete(voInfo);
				else
					((KcSaleBackEditActivity)getActivity()).delete(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
			
		});
		holder.getEditIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("KcSaleBackTabsActivity".equalsIgnoreCase(tag))
					((KcSaleBackTabActivity)getActivity()).edit(voInfo);
				else
					((KcSaleBackEditActivity)getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * 计算金额
	 * @param holder
	 * @param pos
	 */
	public void setAccunt(KcSaleBackDItemHolder holder,int pos){
		double qua=0;
		double cost=0;
		try {
			// Text that cannot be parsed leaves the value at 0, so the amount becomes 0 rather
			// than failing.
			cost=new Double(holder.getDjCost().getText().toString().toString());
		} catch (NumberFormatException e) {
		}
		try {
			qua=new Double(holder.getSlQua().getText().toString().toString());
		} catch (NumberFormatException e) {
		}
		try {
			String si=NumUtil.numToStr(cost*qua);
			// The old line amount must be read before the setText below overwrites it, because it
			// is subtracted from the bill total. An empty field counts as 0.
			double nearPrice = StringUtil.txtToNum(Validation.isEmpty(holder.getJeCost().getText().toString())?"0":holder.getJeCost().getText().toString());
			holder.getJeCost().setText(si);
			((KcSaleBackD)getList().get(pos)).setJeMoney(StringUtil.txtToNum(si));
			if(jeBill!=null){
				double nowJe = StringUtil.txtToNum(jeBill.getText().toString());
				nowJe = nowJe - nearPrice + StringUtil.txtToNum(si);
				jeBill.setText(NumUtil.numToForMatStr(nowJe,""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 选择仓库和仓库库位均开启时，显示仓库名称
	 * @param name
	 * @return
	 */
	public String nameForTex(String name){
	
		// Any value other than exactly "1" in either setting gives an empty string.
		if(!"1".equals(ClientApplication.getUserInfo().getKcSelectCK())) return "";
		if(!"1".equals(ClientApplication.getUserInfo().getKcCkPlace())) return "";
		return name; 
	}
	
	/**
	 * Click handler bound to one position, record and holder, for a row's delete icon, quantity
	 * field and price field. Delete asks for confirmation before handing the record to the host.
	 * Quantity and price open a numeric keypad on the tapped view and watch its text for changes.
	 */
	class KcSaleBackDHpListItemOnClickListenr implements View.OnClickListener{

		private int position;
		private KcSaleBackD voInfo;
		private KcSaleBackDItemHolder itemHolder;
		
		public KcSaleBackDHpListItemOnClickListenr(int position,KcSaleBackD voInfo,KcSaleBackDItemHolder itemHolder) {
			this.position = position;
			this.voInfo = voInfo;
			this.itemHolder = itemHolder;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This path confirms with a dialog before deleting and leaves the current index
			// unchanged.
			case R.id.iv_delete:
				new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						if("KcSaleBackTabsActivity".equalsIgnoreCase(tag))
							((KcSaleBackTabActivity)getActivity()).delete(voInfo);
						else
							((KcSaleBackEditActivity)getActivity()).delete(voInfo);
					}
				}).show();
				break;
				
			case R.id.tv_slqua:
				TextView tv_slqua = (TextView)v;
				new BottomPop.Builder(activity)
							.createNumberKeyoard().show(tv_slqua);
				// Each text change first stores the parsed quantity in the list item at position.
				// setAccunt then recomputes the amount from the holder's current text.
				tv_slqua.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						((KcSaleBackD)getList().get(position)).setSlQua(StringUtil.txtToNum(s.toString()));
						setAccunt(itemHolder, position);
					}
				});					
				break;
				
			case R.id.tv_djcost:
				TextView tv_djcost = (TextView)v;
				new BottomPop.Builder(activity)
							.createNumberKeyoard().show(tv_djcost);
				// Same flow for the unit price: store the parsed price in the item, then recompute
				// the line amount and bill total.
				tv_djcost.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						((KcSaleBackD)getList().get(position)).setDjPrice(StringUtil.txtToNum(s.toString()));
						setAccunt(itemHolder, position);
					}
				});
				break;
				
			// Clicks on any other view id are ignored.
			default:
				break;
			}
		}
		
	}
}
