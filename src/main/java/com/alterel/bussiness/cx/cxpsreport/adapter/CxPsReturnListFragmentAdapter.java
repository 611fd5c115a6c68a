/*
 * Binds each CxPsReturn in the list to a reused row of cx_cxpsdelivery_cxpsdelireturn_list_item,
 * filling line, return code, car number, driver, return date and status name. Each row's item
 * layout, edit button and delete button get an OnListItemClickListener, which dispatches on the
 * clicked view's id to the hosting CxPsReturnListFragment's edit or delete. The current index kept
 * by the base ListAdapter decides which single row shows its expand layout, and edit and confirmed
 * delete reset it to -1. The host fragment must be a CxPsReturnListFragment, or the casts in the
 * click handler fail.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsreport.fragment.CxPsReturnListFragment;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsReturnListFragmentAdapter extends ListAdapter {

	public CxPsReturnListFragmentAdapter(BaseFragment fragment, List list) {
		super(fragment, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated and its holder stored as the tag only when
		// convertView is null, and otherwise the earlier tag is read back, so every view reaching
		// here must carry an ItemHolder.
		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelireturn_list_item, parent, false);
			itemHolder = new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		CxPsReturn cxPsReturn = (CxPsReturn) this.getItem(position);
		itemHolder.lineNameTv.setText(cxPsReturn.getLinename());
		itemHolder.returnCodeTv.setText(cxPsReturn.getReturnCode());
		itemHolder.carnumberTv.setText(cxPsReturn.getCarnumber());
		itemHolder.driverUsernameTv.setText(cxPsReturn.getDriverUserName());
		itemHolder.returnDateTv.setText(cxPsReturn.getReturnDate());
		itemHolder.statusNameTv.setText(cxPsReturn.getStatusName());


		// Only the row whose position equals the current index is expanded; for example, index 3
		// expands row 3 only, and -1 collapses every row.
		itemHolder.getExpandLayout().setVisibility(this.getCurrentIndex() == position ? View.VISIBLE : View.GONE);

		// Fresh listeners are attached on every bind, so a recycled view always acts on the item
		// now at this position and not on the one it showed before.
		itemHolder.getItemLayout().setOnClickListener(
				new OnListItemClickListener(position, cxPsReturn));
		itemHolder.editBtn.setOnClickListener(
				new OnListItemClickListener(position, cxPsReturn));
		itemHolder.deleteBtn.setOnClickListener(
				new OnListItemClickListener(position, cxPsReturn));
		return convertView;
	}

	class ItemHolder extends BaseListHolder {
		private TextView lineNameTv;
		private TextView returnCodeTv;
		private TextView carnumberTv;
		private TextView driverUsernameTv;
		private TextView returnDateTv;
		private TextView statusNameTv;
		private ImageView editBtn;
		private ImageView deleteBtn;

		public ItemHolder(View itemView){
			super(itemView);
			this.lineNameTv = (TextView) itemView.findViewById(R.id.tv_linename);
			this.returnCodeTv = (TextView) itemView.findViewById(R.id.tv_returncode);
			this.carnumberTv = (TextView) itemView.findViewById(R.id.tv_carnumber);
			this.driverUsernameTv = (TextView) itemView.findViewById(R.id.tv_driverusername);
			this.returnDateTv = (TextView) itemView.findViewById(R.id.tv_returndate);
			this.statusNameTv = (TextView) itemView.findViewById(R.id.tv_statusname);
			this.deleteBtn = (ImageView) itemView.findViewById(R.id.btn_delete);
			this.editBtn = (ImageView) itemView.findViewById(R.id.btn_edit);
		}
	}

	class OnListItemClickListener implements View.OnClickListener {
		private int position;
		private CxPsReturn cxPsReturn;
		public OnListItemClickListener(int position, CxPsReturn cxPsReturn) {
			this.position = position;
			this.cxPsReturn = cxPsReturn;
		}

		@Override
		public void onClick(View view) {
			// Clicks are routed by the clicked view's id, and an id that matches none of the cases
			// does nothing.
			switch(view.getId()) {
				case R.id.btn_delete:
					// The fragment judges from the item's status whether deletion is allowed; if
					// it is not, a toast is shown and no dialog opens.
					if(!CxPsReturnListFragmentAdapter.this.getFragment().isStatusAllowed(cxPsReturn.getStatus())) {
						CxPsReturnListFragmentAdapter.this.getActivity().showToast("【已提交】、【已审核】状态不允许删除!");
						return;
					}
					ConfirmDialog dialog = new ConfirmDialog(CxPsReturnListFragmentAdapter.this.getFragment().getActivity(),
							"是否删除该项",
							null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((CxPsReturnListFragment) CxPsReturnListFragmentAdapter.this.getFragment()).delete(cxPsReturn);
									// Collapsing and then refreshing after the fragment's delete
									// redraws the list with no row expanded.
									CxPsReturnListFragmentAdapter.this.setCurrentIndex(-1);
									CxPsReturnListFragmentAdapter.this.notifyDataSetChanged();
								}
							});
					dialog.show();
					break;
				case R.id.btn_edit:
					((CxPsReturnListFragment) CxPsReturnListFragmentAdapter.this.getFragment()).edit(cxPsReturn);
					// The index is cleared here without a refresh, so the row collapses the next
					// time the list is redrawn.
					CxPsReturnListFragmentAdapter.this.setCurrentIndex(-1);
					break;
				case R.id.expandable_toggle_button:
					((CxPsReturnListFragment) CxPsReturnListFragmentAdapter.this.getFragment()).edit(cxPsReturn);
					CxPsReturnListFragmentAdapter.this.notifyDataSetChanged();
					break;
			}
		}
	}


}
