/*
 * Binds the detail records (KcKcUsebackD) of one use-back document into a list whose rows show the
 * record's name, code, type, quantity and unit. At most one row shows its expand area, the one
 * whose position equals the adapter's current index. A row tap toggles that index, rebinds the
 * list and asks the KcKcUseBackUpdateActivity host to recompute the list height. The edit and
 * delete buttons hand the row's record to that host, and delete runs only after a confirm dialog.
 * The enable flag decides whether rows can be toggled at all.
 */
package com.alterel.bussiness.kc.kcuseback.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackUpdateActivity;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 
 * TODO 使用返回单单据内容列表适配器
 */
public class KcKcUseBackContentListAdapter extends ListAdapter {
	
	/**
	 * Defaults to true; while false, getView leaves the item layout with no click listener, so
	 * rows cannot expand or collapse, but the edit and delete buttons stay wired.
	 */
	private boolean enable=true;//是否可点击
	
	public KcKcUseBackContentListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUseBackContentItemHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcusehp_list_item, null);
			holder = new KcKcUseBackContentItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcUseBackContentItemHolder) convertView.getTag();
		}
		
		KcKcUsebackD item = (KcKcUsebackD) getItem(position);
		
		holder.hpName.setText(item.getHpName());
		holder.hpCode.setText(item.getHpCode());
		holder.ggType.setText(item.getGgType());
		// Concatenating with an empty string turns the quantity into text before it reaches
		// setText.
		holder.slQua.setText(item.getSlQua()+"");
		holder.unit.setText(item.getUnit());
		
		// Every bind sets the visibility explicitly, so a recycled view never keeps the expansion
		// of the row it showed before.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		if(enable){
			holder.getItemLayout().setOnClickListener(new KcKcUseBackContentItemOnClickListener(position,null)); 
		}else{
			holder.getItemLayout().setOnClickListener(null);  
		}
		// Edit and delete listeners carry the row's record because the host needs it; the
		// item-layout listener gets null since the toggle case never reads it.
		holder.editIV.setOnClickListener(new KcKcUseBackContentItemOnClickListener(position,item));
		holder.deleteIV.setOnClickListener(new KcKcUseBackContentItemOnClickListener(position,item));
		
		return convertView;
	}

	/**
	 * TODO 列表项OnClickListener
	 */
	class KcKcUseBackContentItemOnClickListener implements View.OnClickListener {
		private int position;
		private KcKcUsebackD kcKcUsebackD;

		public KcKcUseBackContentItemOnClickListener(int position,KcKcUsebackD kcKcUsebackD) {
			this.position = position;
			this.kcKcUsebackD= kcKcUsebackD;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, so one listener class serves the row toggle and
			// both buttons; an id matching no case does nothing.
			switch (v.getId()) {
			case R.id.expandable_toggle_button:
				// Toggle rule: with row 2 expanded, tapping row 2 sets the index to -1 and
				// collapses it, while tapping row 5 moves the expansion to 5.
				if (getCurrentIndex() == position){
					setCurrentIndex(-1); 
				}else
					setCurrentIndex(position);
				// Rebinding applies the new visibility to every row; the host is then asked to
				// recompute the list height, so the adapter's activity must be a
				// KcKcUseBackUpdateActivity or the cast throws.
				notifyDataSetChanged();
				((KcKcUseBackUpdateActivity)getActivity()).resetListViewHeight();
				break;
			// Hands the record to the host's edit; the current index and list are left unchanged.
			case R.id.btn_edit:
				((KcKcUseBackUpdateActivity)getActivity()).edit(kcKcUsebackD);
				break;
			case R.id.btn_delete:
				// Deletion runs only from the dialog's OK callback, which passes both the position
				// and the record to the host.
				new ConfirmDialog(getActivity(), "是否删除该货品", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((KcKcUseBackUpdateActivity)getActivity()).delete(position,kcKcUsebackD);
					}
				}).show();
				break;
			}
		}
	}

	/**
	 * Takes effect on each row's next getView; rows already bound keep their current listeners
	 * until rebound.
	 */
	public void setEnable(boolean enable){
		this.enable=enable;
	}
	
	/**
	 * 
	 * TODO 使用返回单单据内容列表项视图
	 */
	class KcKcUseBackContentItemHolder extends BaseListHolder {

		private TextView hpName;
		private TextView hpCode;
		private TextView ggType;
		private TextView slQua;
		private TextView unit;
		private ImageView editIV;
        private ImageView deleteIV;
        
		public KcKcUseBackContentItemHolder(View view) {
			super(view);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			hpCode = (TextView) view.findViewById(R.id.tv_hpcode);
			ggType = (TextView) view.findViewById(R.id.tv_ggtype);
			slQua = (TextView) view.findViewById(R.id.tv_slqua);
			unit = (TextView) view.findViewById(R.id.tv_unit);
			editIV = (ImageView) view.findViewById(R.id.btn_edit);
			deleteIV = (ImageView) view.findViewById(R.id.btn_delete);
			
		}
	}

}
