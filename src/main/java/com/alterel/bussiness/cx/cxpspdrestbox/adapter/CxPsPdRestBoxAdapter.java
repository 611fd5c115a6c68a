/*
 * Shows stocktake records as list rows, at most one of them expanded, and routes row clicks to the
 * hosting list activity. The row tracked by the base adapter's current index is the expanded one,
 * and -1 means every row is collapsed. Each bind fits a click listener carrying the row's position
 * and record. That listener switches on the clicked view's id to toggle expansion, call the
 * activity's edit, or confirm and call its delete, then redraws the list.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpspdrestbox.activity.CxPsPdRestBoxListActivity;
import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsPdRestBoxAdapter extends ListAdapter {

	public CxPsPdRestBoxAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		ItemHolder itemHolder;
		// Recycled views already hold their ItemHolder in the tag, so view lookups run only once
		// per inflated view.
		if (ContentView == null) {
			ContentView = getInflater().inflate(
					R.layout.cx_cxpspdrestbox_cxpspdrestbox_list_item, parent,
					false);
			itemHolder = new ItemHolder(ContentView);
			ContentView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) ContentView.getTag();
		}
		CxCtcxsPd cxCtcxs = (CxCtcxsPd) getItem(position);

		itemHolder.restNameTv.setText(cxCtcxs.getWldwName()); // 门店
		itemHolder.pdCodeTv.setText(cxCtcxs.getStatusName()); // 状态
		itemHolder.jbrUserNameTv.setText(cxCtcxs.getJbrUserName()); // 盘点人
		itemHolder.pdDateTv.setText(cxCtcxs.getPdDate()); // 盘点日期
		// String.valueOf on a double always shows a decimal part, so a count of 12 displays as
		// "12.0".
		itemHolder.slZmTv.setText(String.valueOf(cxCtcxs.getSlZm())); // 应存正码
		itemHolder.slPdTv.setText(String.valueOf(cxCtcxs.getSlPd())); // 盘点正码
		itemHolder.slBulkZmTv.setText(String.valueOf(cxCtcxs
				.getSlBulkZm())); // 应存散码
		itemHolder.slBulkPdTv.setText(String.valueOf(cxCtcxs
				.getSlBulkPd())); // 盘点散码
		
		// A recycled view may still be expanded from an earlier row, so visibility is set
		// explicitly on every bind.
		itemHolder.getExpandLayout().setVisibility(
				getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// This listener carries no record, so it can only safely take the toggle branch, which
		// reads nothing but the position.
		itemHolder.getItemLayout().setOnClickListener(
				new OnListItemClickListener(position, null));
		// New listeners are made on each bind so that a recycled view's buttons act on the row now
		// shown, not on an earlier one.
		itemHolder.editBtn.setOnClickListener(
				new OnListItemClickListener(position, cxCtcxs));
		itemHolder.deleteBtn.setOnClickListener(
				new OnListItemClickListener(position, cxCtcxs));
		
		return ContentView;
	}
	
	class ItemHolder extends BaseListHolder {

		private TextView restNameTv;
		private TextView pdCodeTv, jbrUserNameTv, pdDateTv;
		private TextView slZmTv, slPdTv;
		private TextView slBulkZmTv, slBulkPdTv;
		private ImageView deleteBtn;
		private ImageView editBtn;

		public ItemHolder(View itemView) {
			super(itemView);
			// 设置View
			this.restNameTv = (TextView) itemView.findViewById(R.id.tv_rst_name);
			this.pdCodeTv = (TextView) itemView.findViewById(R.id.tv_pdcode);
			this.jbrUserNameTv = (TextView) itemView
					.findViewById(R.id.tv_jbrusername);
			this.pdDateTv = (TextView) itemView.findViewById(R.id.tv_pddate); 
			this.slZmTv = (TextView) itemView.findViewById(R.id.tv_slZm);
			this.slPdTv = (TextView) itemView.findViewById(R.id.tv_slPd);
			this.slBulkZmTv = (TextView) itemView.findViewById(R.id.tv_slBulkZm);
			this.slBulkPdTv = (TextView) itemView.findViewById(R.id.tv_slBulkPd);
			this.deleteBtn = (ImageView) itemView.findViewById(R.id.btn_delete);
			this.editBtn = (ImageView) itemView.findViewById(R.id.btn_edit);
			
			//如果为1，显示散码
			if(ClientApplication.getUserInfo().getKcCkSumShowType() == 1){
				// The user setting is read only when a holder is built, so a change to it reaches
				// only rows inflated afterwards.
				itemView.findViewById(R.id.linearLayout_Bulk).setVisibility(View.VISIBLE);
				((TextView)itemView.findViewById(R.id.label_zm)).setText("应存套装");
				((TextView)itemView.findViewById(R.id.label_pd)).setText("盘点套装");
			}
		}

	}

	/**
	 * Holds the position and record captured at bind time. The record is null for the row-layout
	 * listener.
	 */
	class OnListItemClickListener implements View.OnClickListener {

		private int position;
		private CxCtcxsPd cxCtcxsPd;
		
		public OnListItemClickListener(int position, CxCtcxsPd cxCtcxsPd) {
			this.position = position;
			this.cxCtcxsPd = cxCtcxsPd;
		}

		@Override
		public void onClick(View v) {
			// 根据ID分发
			switch (v.getId()) {
				case R.id.expandable_toggle_button: // 展开
					// Clicking the expanded row collapses it, and clicking any other row expands
					// that one. For example, with index 3, a click on row 3 gives -1 and a click
					// on row 5 gives 5.
					setCurrentIndex(getCurrentIndex() == this.position ? -1
							: this.position);
					CxPsPdRestBoxAdapter.this.notifyDataSetChanged();
					break;
				case R.id.btn_edit: //编辑
					((CxPsPdRestBoxListActivity) getActivity()).edit(cxCtcxsPd);
					// This resets the index and redraws the list.
					setCurrentIndex(-1); // 重置当前position
					notifyDataSetChanged();
					break;
				case R.id.btn_delete: // 删除
					// Only status -1 or 0 may be deleted. Any other status shows the toast and
					// returns before the dialog is built.
					if (!"-1".equals(String.valueOf(cxCtcxsPd.getStatus())) && !"0".equals(String.valueOf(cxCtcxsPd.getStatus()))) {
						((CxPsPdRestBoxListActivity) getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
						return;
					}
					// The delete and the collapse run only in clickOk, so cancelling the dialog
					// leaves the list unchanged.
					new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							((CxPsPdRestBoxListActivity) getActivity()).delete(cxCtcxsPd);
							
							setCurrentIndex(-1); // 重置当前position
							notifyDataSetChanged();
						}
					}).show();
					break;
				default:
					break;
			}
		}
	}

}
