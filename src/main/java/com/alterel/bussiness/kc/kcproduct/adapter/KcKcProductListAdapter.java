/*
 * Adapter for the receipt list of KcKcProductListActivity. getView fills the code, the JbrUserName
 * and the date, plus a status label coloured by status. It collapses the expand panel on rows
 * other than the current index and binds a per-row listener that calls the list activity's edit or
 * delete, so the adapter must be hosted by that activity. nameForTex turns the status code into
 * its label.
 */
package com.alterel.bussiness.kc.kcproduct.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductListActivity;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProduct;
import com.alterel.bussiness.kc.kcproduct.viewholder.KcKcProductListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcKcProductListAdapter extends ListAdapter {

	public KcKcProductListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcKcProductListHolder viewHolder = null;
		View view = convertView;
		if (convertView == null) {
			view = getInflater().inflate(R.layout.kc_kckcproduct_kckcproductlist_item, null);
			viewHolder = new KcKcProductListHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (KcKcProductListHolder) view.getTag();
		}

		final KcKcProduct entity = (KcKcProduct) getItem(position);
		viewHolder.getmCode().setText(entity.getMCode());
		viewHolder.getJbrUserName().setText(entity.getJbrUserName());
		viewHolder.getmDate().setText(entity.getMDate());
		viewHolder.getStatus().setText(nameForTex(entity.getStatus()+""));
		viewHolder.getStatus().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), entity.getStatus()));
		// This only hides panels; nothing in this method makes a panel visible.
		if (getCurrentIndex() != position) {
			viewHolder.getExpandLayout().setVisibility(View.GONE); 
		}  

		viewHolder.getItemLayout().setOnClickListener(new KcKcProductListItemOnClickListener(position,entity));
		return view;
	}

	public String nameForTex(String type){
		// When kcIfCheck is "0", no status label is shown at all, which matches the search screen
		// hiding its status row for that setting.
		boolean kcIfCheck = "0".equals(ClientApplication.getUserInfo().getKcIfCheck());
		if (kcIfCheck) {
			return "";
		}
		String name = "";
		// For example, a status of 9 becomes "9" and maps to "已审核" (approved), while a null status
		// becomes "null" and, like any unknown code, yields "".
		if("-1".equals(type)){
			name = "退回";
		}else if("0".equals(type)){
			name = "未提交";
		}else if("1".equals(type)){
			name = "已提交";
		}else if("9".equals(type)){
			name = "已审核";
		}
		return name;
		
	}
	
	
	class KcKcProductListItemOnClickListener implements View.OnClickListener{

		private KcKcProduct kcKcProduct;

		private int position;

		public KcKcProductListItemOnClickListener(int position, KcKcProduct kcKcProduct){
			this.position = position;
			this.kcKcProduct = kcKcProduct;
		}
		@Override
		public void onClick(View view) {
			// Dispatches on the id of the clicked view; each action resets the current index to -1
			// so that any open panel closes.
			switch (view.getId()) {

			// The toggle button opens the editor, the same as the edit button does.
			case R.id.expandable_toggle_button:
				((KcKcProductListActivity)getActivity()).edit(kcKcProduct);
				setCurrentIndex(-1);  
				notifyDataSetChanged();
				break;
			case R.id.btn_edit:
				((KcKcProductListActivity)getActivity()).edit(kcKcProduct);
				setCurrentIndex(-1);  
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				((KcKcProductListActivity)getActivity()).delete(kcKcProduct);
				setCurrentIndex(-1);  
				notifyDataSetChanged();
				break;
			}

		}

	}

}
