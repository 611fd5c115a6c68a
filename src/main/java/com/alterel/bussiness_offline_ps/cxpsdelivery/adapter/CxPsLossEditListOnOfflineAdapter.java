/*
 * Renders each logistics-loss line (CxPsLossD) of a delivery document being edited as an
 * expandable list row and stores edits made in the row back on the list item. getView fills a
 * newly inflated row, applies the price and delete rights, and binds one click-listener class to
 * the quantity, price and delete views. Row clicks move a shared current index that picks the
 * single expanded row. Quantity and price clicks open the activity's numeric keyboard and attach,
 * through replaceWatcher, a single watcher per field that recomputes package loss and amount and
 * then refreshes the list. The host must be a CxPsDeliveryEditOnOfflineActivity, because every
 * callback casts to it.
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
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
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
public class CxPsLossEditListOnOfflineAdapter extends ListAdapter {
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
	 * getDeleteKcUsedIds returns this same list object, not a copy; nothing in this adapter writes
	 * to it.
	 */
	private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();
	/**
	 * Only statusCan changes behaviour: it gates editing, the delete icon and the field
	 * backgrounds. The price role is read once from the activity's user info when the adapter is
	 * built.
	 */
	public CxPsLossEditListOnOfflineAdapter(BaseActivity activity, List list, boolean statusCan, Integer eaType) {
		super(activity, list);
		this.statusCan = statusCan;
		this.eaType = eaType;
		// Only a price-role value of 0 keeps ifPriceRole true, and true means the price block and
		// unit label are hidden.
		if(activity.icyt.getUserInfo().getIfPriceRole() != 0){
			ifPriceRole = false;
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row whose listeners are bound to this
		// position and item.
		View view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsloss_edit_list_item, null);
		final LoosListItemHolder holder = new LoosListItemHolder(view);
		//权限控制
		if(ifPriceRole){
			// INVISIBLE keeps the price block's space, while GONE removes the unit label.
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
		// A null unit is concatenated as the text null, giving 元/null.
		holder.unit.setText("元/" + unit);
		
		//物流损耗数量点击事件
		holder.slQuaLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		//单价事件
		holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		//删除事件
		holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
		
		// The row at the shared current index is expanded with the hide icon shown. All other rows
		// are collapsed, and -1 collapses every row.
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
		
		// Together with the branches below, the delete icon shows only when the delete right is
		// granted and the document is editable; in every other case it is hidden.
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
				// A second click on the open row sets -1 and closes it. A click on another row
				// opens that row instead, so no more than one row is expanded.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				((CxPsDeliveryEditOnOfflineActivity)getActivity()).resetListViewHeight();
				// Refreshing after the height reset makes the list rebuild rows through getView
				// with the new expansion state.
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
		  * Edits look the item up again by position in getList(), whereas a delete passes the kkud
		  * object captured at bind time.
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
			
			// The same listener instance type is bound to three views and dispatches on the
			// clicked view's id. Other ids are ignored.
			switch (v.getId()) {
			
			//删除
			case R.id.iv_delete:
				// Nothing is removed here. After the user confirms, the activity's deleteLoss
				// receives the captured item.
				if(statusCan){
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),"是否删除该项", null, new ConfirmDialog.DialogClickListener() {		
						
						@Override
						public void clickOk(ConfirmDialog dialog) {
							((CxPsDeliveryEditOnOfflineActivity)getActivity()).deleteLoss(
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
					showKeyboard(quaLossET);
					// Going through replaceWatcher instead of adding directly keeps only one
					// quantity watcher on this view, however often it is clicked.
					replaceWatcher(quaLossET, new TextWatcher() {
						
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

							// The bound position may be stale if rows were removed, so the update
							// runs only while it is still inside the list. Typing 12 with
							// packageNum 6 and price 2.5 stores quantity 12, package loss 2 and
							// amount 30. A packageNum of 0 makes the double division give
							// Infinity, or NaN for a quantity of 0.
							if(position<getList().size()){
								//箱数系数
								double packageNum = ((CxPsLossD) getList().get(position)).getPackageNum();
								
								//保存物流损耗数量
								((CxPsLossD) getList().get(position)).setSlQuaLoss(StringUtil.txtToNum(s.toString()));
								
								((CxPsLossD) getList().get(position)).setSlPackageLoss(
										StringUtil.txtToNum(s.toString()) / packageNum);
								
								//金额
								double je = StringUtil.mul(
										StringUtil.txtToNum(s.toString()), 
										((CxPsLossD) getList().get(position)).getDjPrice());
								
								((CxPsLossD) getList().get(position)).setJeMoney(je);
								
								// Rows are redrawn from the updated item before the activity is
								// notified with setJeAccount(true).
								notifyDataSetChanged();
								((CxPsDeliveryEditOnOfflineActivity)getActivity()).setJeAccount(true);
	    	        		}
					
						}
					});
				}
				break;
				
			//单价
			case R.id.djPrice:
				final TextView hpSum = (TextView) v;
				if(statusCan){
					showKeyboard(hpSum);
					// The price field goes through the same replacement, so clicking it repeatedly
					// still leaves a single price watcher.
					replaceWatcher(hpSum, new TextWatcher() {
						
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
							if(position<getList().size()){
								//保存单价
								((CxPsLossD) getList().get(position)).setDjPrice(StringUtil.txtToNum(s.toString()));
								double allPackageNum = ((CxPsLossD) getList().get(position)).getPackageNum();
								eaType.intValue();
								
								// The amount is the newly typed price times the stored quantity;
								// for example, price 2.5 with quantity 12 gives 30. Package loss
								// is not recomputed here.
								double je = StringUtil.mul(
										StringUtil.txtToNum(s.toString()), 
										((CxPsLossD) getList().get(position)).getSlQuaLoss());
											
								((CxPsLossD) getList().get(position)).setJeMoney(je);	
								notifyDataSetChanged();
							    ((CxPsDeliveryEditOnOfflineActivity)getActivity()).setJeAccount(true);
	    	        		}
						}
					});
		        }
				break;
		
			}
			
		}
	}
	
	
	/**
	 * Looks up the row's child views once in the constructor so getView and the listeners can use
	 * them directly. The expand and item layouts come from BaseListHolder.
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
		// Both editable fields open the activity's numeric keyboard through this single helper.
		this.getActivity().showNumericalKeyboard(tv);
	}
	
	/**
	 * 替换输入监听，保证每个输入框只保留一个监听
	 */
	private void replaceWatcher(TextView tv, TextWatcher watcher){
		// The watcher this method attached earlier is kept in the view's tag under the key
		// R.id.slQuaLoss. The quantity and price views both use that key, but each view has its
		// own tags, so their entries do not clash.
		Object old = tv.getTag(R.id.slQuaLoss);
		// On a view's first edit the tag is empty and nothing is removed. After that, the previous
		// watcher is detached so it can no longer write to the item.
		if(old instanceof TextWatcher){
			tv.removeTextChangedListener((TextWatcher) old);
		}
		tv.addTextChangedListener(watcher);
		// Recording the new watcher after adding it is what lets the next call find and remove it.
		// Watchers added to the view by other code are not tracked.
		tv.setTag(R.id.slQuaLoss, watcher);
	}
	
	/**
	 * Returns the adapter's own list, so callers and the adapter share one object.
	 */
	public List<Integer> getDeleteKcUsedIds() {
		return deleteKcUsedIds;
	}
	
}
