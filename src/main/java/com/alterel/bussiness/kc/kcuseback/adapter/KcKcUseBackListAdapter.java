/*
 * Lists use-back documents (KcKcUseback), one row each showing code, date and handler name, plus a
 * status label when the review flag is on. Every row is bound collapsed. One listener per row
 * sends a row tap or the edit button to the KcKcUseBackListActivity host's edit, then resets the
 * current index and rebinds. The delete button first checks, under review, that the status allows
 * deletion, and then asks for confirmation before the host deletes the record. setKcIfCheck must
 * be called before rows are bound for the flag to change what they show.
 */
package com.alterel.bussiness.kc.kcuseback.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackListActivity;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUseback;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 
 * TODO 使用返回单列表适配器
 */
public class KcKcUseBackListAdapter extends ListAdapter {
	
	/**
	 * Defaults to false, which hides the status label and skips the status check on delete.
	 */
	private boolean kcIfCheck;//是否审核
	
	public KcKcUseBackListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcKcUseBackItemHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuseback_kckcuseback_list_item, null);
			holder = new KcKcUseBackItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcUseBackItemHolder) convertView.getTag();
		}
		
		KcKcUseback item = (KcKcUseback) getItem(position);
		
		holder.useBackCodeTV.setText(item.getUsebackCode());
		holder.usebackDateTV.setText(item.getUsebackDate());
		holder.jbrUserNameTV.setText(item.getJbrUserName());
			
		if(kcIfCheck){
			holder.statusname.setText(item.getStatusName());
			// The label's color is looked up from the record's status through AppColorsUtil, using
			// the host activity.
			holder.statusname.setTextColor(AppColorsUtil.getColorByStatus(getActivity(), item.getStatus()));
		}else{
			holder.statusname.setVisibility(View.GONE);
		}
		
		// Rows in this list never expand: the expand area is forced GONE on every bind, and the
		// toggle case opens edit instead.
		holder.getExpandLayout().setVisibility(View.GONE);
		
		// One listener instance is shared by the item layout and both buttons; onClick tells them
		// apart by view id.
		KcKcUseBackItemOnClickListener listener = new KcKcUseBackItemOnClickListener(position,item);
		holder.getItemLayout().setOnClickListener(listener);
		holder.editBtn.setOnClickListener(listener);
		holder.deleteBtn.setOnClickListener(listener);
		
		return convertView;
	}

	/**
	 * TODO 列表项OnClickListener
	 */
	class KcKcUseBackItemOnClickListener implements View.OnClickListener {
		private int position;
		private KcKcUseback kcKcUseback;

		public KcKcUseBackItemOnClickListener(int position,KcKcUseback kcKcUseback) {
			this.position = position;
			this.kcKcUseback = kcKcUseback;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A row tap behaves exactly like the edit button: open edit, reset the current index
			// to -1, then rebind.
			case R.id.expandable_toggle_button:
				((KcKcUseBackListActivity)getActivity()).edit(kcKcUseback);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_edit:
				((KcKcUseBackListActivity)getActivity()).edit(kcKcUseback);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				if (kcIfCheck) {// 如果需审核，则状态不为-1或0的单据不允许删除
                    // Status is compared as a string: only -1 or 0 pass, so a record with status 1
                    // gets the toast and returns before any dialog; with review off, every record
                    // reaches the dialog.
                    if (!"-1".equals(kcKcUseback.getStatus().toString()) && !"0".equals(kcKcUseback.getStatus().toString())) {
                    	((KcKcUseBackListActivity) getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
                        return;
                    }
				}
				new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						((KcKcUseBackListActivity)getActivity()).delete(kcKcUseback);
						// After the host's delete, the index is reset and the list rebound so the
						// rows are redrawn.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				}).show();
				break;
			}
		}
	}

	/**
	 * @param kcIfCheck the kcIfCheck to set
	 */
	public void setKcIfCheck(boolean kcIfCheck) {
		// Affects rows bound after the call; rows already bound change only when getView runs for
		// them again.
		this.kcIfCheck = kcIfCheck;
	}


	/**
	 * 
	 * TODO 使用返回单列表项视图
	 */
	class KcKcUseBackItemHolder extends BaseListHolder {
		private TextView useBackCodeTV;
		private TextView usebackDateTV;
		private TextView jbrUserNameTV;// 经办人名称
		
		private TextView statusname;// 状态
		
		private ImageView editBtn;
		private ImageView deleteBtn;
		public KcKcUseBackItemHolder(View view) {
			super(view);
			useBackCodeTV = (TextView) view.findViewById(R.id.tv_usebackcode);
			usebackDateTV = (TextView) view.findViewById(R.id.tv_usebackdate);
			jbrUserNameTV = (TextView) view.findViewById(R.id.tv_jbrusername);
			
			statusname = (TextView) view.findViewById(R.id.tv_statusname);
			
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		}
	}

}
