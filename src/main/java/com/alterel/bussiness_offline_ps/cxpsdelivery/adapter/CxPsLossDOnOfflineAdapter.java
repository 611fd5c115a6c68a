/*
 * Renders each logistics-loss line (CxPsLossD) of a delivery document as an expandable list row
 * and writes edits made in the row back into the adapter's list. getView fills a newly inflated
 * row from the item, applies the price and delete rights, and binds one click-listener class to
 * the quantity, price and delete views. Row clicks toggle the shared current index to expand or
 * collapse a row. Editing a quantity or price opens the activity's numeric keyboard and attaches a
 * watcher that recomputes the package count and amount on the list item, then refreshes the list.
 * The hosting activity must be a CxPsDeliveryAddOnOfflineActivity, because row clicks, deletes and
 * edits all cast to it.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流损耗记录列表适配器
 */
public class CxPsLossDOnOfflineAdapter extends ListAdapter {
	public static boolean isUpdate;

	/**
	 * 单据是否可编辑
	 */
	private boolean statusCan = true;

	//价格权限控制
	private boolean ifPriceRole = true;
	//计量类型
	private Integer eaType = 1;
	
	/**
	 * Returned as-is by getDeleteKcUsedIds, so callers get this same list object rather than a
	 * copy; nothing in this adapter adds to it.
	 */
	private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();
	/**
	 * statusCan decides whether rows can be edited and deleted, and eaType is only stored. The
	 * user's price role is read once here, so a later change to it does not reach an adapter that
	 * already exists.
	 */
	public CxPsLossDOnOfflineAdapter(BaseActivity activity, List list, boolean statusCan, Integer eaType) {
		super(activity, list);
		this.statusCan = statusCan;
		this.eaType = eaType;
		// Any nonzero price-role value clears ifPriceRole. Only 0 leaves it true, and a true value
		// hides the price block in every row.
		if(activity.icyt.getUserInfo().getIfPriceRole() != 0){
			ifPriceRole = false;
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets a
		// new holder and new listeners bound to this position.
		View view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsloss_edit_list_item, null);
		final LoosListItemHolder holder = new LoosListItemHolder(view);
		//权限控制
		if(ifPriceRole){
			// INVISIBLE keeps the price block's space in the row, while GONE removes the unit
			// label entirely.
			holder.layout_price.setVisibility(View.INVISIBLE);
			holder.unit.setVisibility(View.GONE);
		}
		final CxPsLossD item = (CxPsLossD) this.getItem(position);
		holder.hpName.setText(item.getHpName());
		
		//订货单位
		holder.hpUnit.setText(item.getUnit());
		
		//物流损耗数量
		holder.slQuaLoss.setText(NumUtil.numToStr(item.getSlQuaLoss()));
		
		//单价
		holder.djPrice.setText(NumUtil.numToForMatStr(item.getDjPrice(), "#.###"));
		String unit = item.getUnit();
		// The label is built by string concatenation, so a null unit shows as 元/null.
		holder.unit.setText("元/" + unit);
		//物流损耗数量点击事件
		holder.slQuaLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		//单价事件
		holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		//删除事件
		holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		
		// Only the row whose position equals the shared current index is expanded, with the hide
		// icon shown. An index of -1 matches no row, so every row collapses.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
			((View)holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.GONE);
			((View)holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
			((View)holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.VISIBLE);
			((View)holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.GONE);
		}

		String khKcLevel = this.getActivity().getUserInfo().getKhKcLevel();
		if("0".equals(khKcLevel)){
		}
		
		// Delete ends up visible only when the user holds the delete right and the document is
		// editable. This line hides it when the right is missing, the editable branch shows it
		// when the right is held, and the view-only branch hides it again.
		if(!Rights.isGranted("/cx/cxPsDelivery!delete.action*")){
			holder.deleteIV.setVisibility(View.GONE);
		}
		//修改状态
		if(statusCan){
			//删除权限控制
			if(Rights.isGranted("/cx/cxPsDelivery!delete.action*")){
				holder.deleteIV.setVisibility(View.VISIBLE);
			}
			//修改
			holder.slQuaLoss.setBackgroundDrawable(
					this.getActivity().getResources().getDrawable(R.drawable.edittext_shape));
			holder.djPrice.setBackgroundDrawable(
					this.getActivity().getResources().getDrawable(R.drawable.edittext_shape));
		}
		//查看
		else{
			holder.deleteIV.setVisibility(View.GONE);
			holder.slQuaLoss.setBackgroundDrawable(null);
			holder.djPrice.setBackgroundDrawable(null);
		}
		
		//展开/收起当前行
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicking the expanded row again resets the index to -1 and collapses it.
				// Clicking any other row moves the expansion there, so at most one row is open.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				((CxPsDeliveryAddOnOfflineActivity)getActivity()).resetListViewHeight();
				// The height reset comes first. The refresh then makes the list call getView again
				// for visible rows, so the new expansion state is drawn.
				notifyDataSetChanged();
			}
		});
		
		return view;
	}
	
	
	/**
	 * 点击事件
	 */
	class AssemebleHpListItemOnClickListenr implements  View.OnClickListener {
		 /**
		  * The position indexes into getList() for edits, while kkud is the item captured when the
		  * row was bound and is what gets passed on for deletion.
		  */
		 private int position;
		 private CxPsLossD kkud;

		public AssemebleHpListItemOnClickListenr(int position, 
				CxPsLossD kkud) {
			this.position = position;
			this.kkud  = kkud;
		}

		@Override
		public void onClick(View v) {
			
			// One listener class serves three views and branches on the clicked view's id. Clicks
			// on any other id do nothing.
			switch (v.getId()) {
			
			//删除
			case R.id.iv_delete:
				// Deletion happens only after the user confirms the dialog. The activity's
				// deleteLoss carries it out with the captured item; this adapter removes nothing
				// itself.
				if(statusCan){
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),"是否删除该项", null, new ConfirmDialog.DialogClickListener() {		
						
						@Override
						public void clickOk(ConfirmDialog dialog) {
							((CxPsDeliveryAddOnOfflineActivity)getActivity()).deleteLoss(
									kkud);
						}
					});
					dialog.show();
				}
				break;
			//物流损耗数
			case R.id.slQuaLoss:
				final TextView quaLossET = (TextView) v;
				
				if(statusCan){
					// The numeric keyboard edits this TextView's text, and the watcher added next
					// turns each change into updated item values.
					showKeyboard(quaLossET);
					quaLossET.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {

							// The watcher keeps the position from bind time, so this check skips
							// the update if the list has since shrunk below it. For example,
							// typing 12 with packageNum 6 and price 2.5 stores quantity 12,
							// package loss 2 and amount 30. With packageNum 0, the double division
							// gives Infinity, or NaN when the quantity is also 0.
							if(position<getList().size()){
								//箱数系数
								double packageNum = ((CxPsLossD) getList().get(position)).getPackageNum();
								
								//保存物流损耗数量
								((CxPsLossD) getList().get(position)).setSlQuaLoss(StringUtil.txtToNum(s.toString()));
								
								//箱数
								((CxPsLossD) getList().get(position)).setSlPackageLoss(
										StringUtil.txtToNum(s.toString()) / packageNum);
								
								//金额
								double je = StringUtil.mul(
										StringUtil.txtToNum(s.toString()), 
										((CxPsLossD) getList().get(position)).getDjPrice());
								
								((CxPsLossD) getList().get(position)).setJeMoney(je);
								
								// The refresh redraws rows from the updated items, and then the
								// activity is told through setJeAccount(true) that an amount
								// changed.
								notifyDataSetChanged();
								((CxPsDeliveryAddOnOfflineActivity)getActivity()).setJeAccount(true);
	    	        		}
					
						}
					});
				}
				break;
				
			//单价
			case R.id.djPrice:
				final TextView hpSum = (TextView) v;
				if(statusCan){
					// Same flow as the quantity field, except that only price and amount change
					// here; the package loss is left as it was.
					showKeyboard(hpSum);
					hpSum.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							// The amount is the stored loss quantity times the newly typed price;
							// for example, quantity 12 and price 2.5 give 30.
							if(position<getList().size()){
								//保存单价
								((CxPsLossD) getList().get(position)).setDjPrice(StringUtil.txtToNum(s.toString()));
								double allPackageNum = ((CxPsLossD) getList().get(position)).getPackageNum();
								eaType.intValue();
								((CxPsLossD) getList().get(position)).setJeMoney(StringUtil.mul(
										((CxPsLossD) getList().get(position)).getSlQuaLoss(),
										StringUtil.txtToNum(s.toString())));
								notifyDataSetChanged();
								((CxPsDeliveryAddOnOfflineActivity)getActivity()).setJeAccount(true);
	    	        		}
						}
					});
		        }
				break;
		
			}
			
		}
	}
	
	
	/**
	 * Caches the row's child views, found once in the constructor, so getView and the listeners
	 * reach them without further lookups. The expand and item layouts come from BaseListHolder.
	 */
	class LoosListItemHolder extends BaseListHolder{
		//物料名称
		private TextView hpName;
		//订货单位
		private TextView hpUnit;
		//物流损耗数量
		private TextView slQuaLoss;
		//单价
		private TextView djPrice;
		//物流损耗箱数
		private TextView slPackageLoss;
		//标识图片
		private ImageView showIV, hideIV, deleteIV;
		private TextView unit;
		private LinearLayout layout_price;
		
		public LoosListItemHolder(View view){
			super(view);
			//物料名称
			hpName  = (TextView) view.findViewById(R.id.tv_hpname);
			//订货单位
			hpUnit = (TextView)view.findViewById(R.id.tv_hpUnit);
			//物流损耗数量
			slQuaLoss = (TextView) view.findViewById(R.id.slQuaLoss);
			//单价
			djPrice = (TextView) view.findViewById(R.id.djPrice);
			unit = (TextView) view.findViewById(R.id.unit);
			//标识图片
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
			showIV = (ImageView) view.findViewById(R.id.iv_show);
			hideIV = (ImageView) view.findViewById(R.id.iv_hide);
			layout_price = (LinearLayout) view.findViewById(R.id.layout_price);
		}
		
	}
	
	/**
	 * 展示键盘
	 */
	private void showKeyboard(TextView tv){
		// Every editable field in a row opens the activity's numeric keyboard through this one
		// method.
		this.getActivity().showNumericalKeyboard(tv);
	}
	
	/**
	 * Hands out the live list held by the adapter, so changes made by the caller are seen here
	 * too.
	 */
	public List<Integer> getDeleteKcUsedIds() {
		return deleteKcUsedIds;
	}
	
}
