/*
 * Draws one label per row and lets at most one row be expanded, the row whose position equals the
 * adapter's current index. Holders are cached in each view's tag so recycled rows skip the
 * lookups. Every bind attaches new OnListItemClickListener objects that route clicks by view id:
 * the toggle changes the current index, and edit and delete call back into LabelListAcitvity, so
 * this adapter only works inside that activity.
 */
package com.alterel.bussiness.basemanage.label.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.label.activity.LabelListAcitvity;
import com.alterel.bussiness.basemanage.label.entity.LabelInfo;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class LabelInfoAdapter extends ListAdapter {
	public LabelInfoAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder;
		// Inflates and stores a holder only for a new row; a recycled view reuses the holder in
		// its tag.
		if (view == null) {
			view = getInflater().inflate(R.layout.basemanage_label_list_item,
					parent, false);
			holder = new ItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		LabelInfo labelInfo = (LabelInfo) getItem(position);
		holder.labelCodeTv.setText(labelInfo.getLabelCode());
		holder.labelTypeTv.setText(labelInfo.getLabelTypeName());
		// Shows the raw isBind value after the prefix.
		holder.isBindTv.setText("已绑定："+labelInfo.getIsBind());
		holder.bindNameTv.setText(labelInfo.getBindName());
		// A current index of -1 matches no position, so every row is collapsed.
		if(getCurrentIndex()!=position) 
			holder.getExpandLayout().setVisibility(View.GONE);
		else
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		// The row click passes a null label because the toggle needs only the position; it toggles
		// only when the clicked view's id is expandable_toggle_button.
		holder.getItemLayout().setOnClickListener(new OnListItemClickListener(position,null));
		holder.editBtn.setOnClickListener(new OnListItemClickListener(position,labelInfo));
		holder.deleteBtn.setOnClickListener(new OnListItemClickListener(position,labelInfo));
		return view;
	}

	/**
	 * Caches the text and button views of one label row.
	 */
	class ItemHolder extends BaseListHolder {
		private TextView labelCodeTv;
		private TextView labelTypeTv;
		private TextView isBindTv;
		private TextView bindNameTv;
		private ImageView deleteBtn;
		private ImageView editBtn;
		public ItemHolder(View view) {
			super(view);
			labelCodeTv = (TextView) view.findViewById(R.id.tv_labelcode);
			isBindTv = (TextView) view.findViewById(R.id.tv_isBind);
			labelTypeTv= (TextView) view.findViewById(R.id.tv_labeltype);
			bindNameTv= (TextView) view.findViewById(R.id.tv_bindName);
			deleteBtn=(ImageView) view.findViewById(R.id.btn_delete);
			editBtn=(ImageView) view.findViewById(R.id.btn_edit);
		}
	}

	/**
	 * Captures the position and label at bind time; getView makes new listeners each time, so a
	 * recycled row never keeps stale values.
	 */
	class OnListItemClickListener implements View.OnClickListener {
		private int position;
		private LabelInfo labelInfo;
		public OnListItemClickListener(int position, LabelInfo labelInfo){
			this.position = position;
			this.labelInfo=labelInfo;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_delete:
				// The label is deleted only after the user confirms.
				new ConfirmDialog(getActivity(), "是否删除该项", null,
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								((LabelListAcitvity) getActivity()).delete(labelInfo);
								// The index is reset and the list redrawn, so no row stays
								// expanded.
								setCurrentIndex(-1);
								notifyDataSetChanged();
							}
						}).show();
				break;
			case R.id.btn_edit:
				((LabelListAcitvity) getActivity()).edit(labelInfo);
				// Collapses the rows without notifyDataSetChanged, leaving the redraw to a later
				// refresh.
				setCurrentIndex(-1);
				break;
			case R.id.expandable_toggle_button:
				// Clicking the expanded row collapses it, e.g. index 3 and click 3 gives -1, while
				// clicking row 5 expands 5 and collapses 3.
				setCurrentIndex(getCurrentIndex()==position?-1:position);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
