/*
 * Lists return orders (CxPsReturn), one row each, with route, order code, car number, driver, date
 * and status. Only the row at getCurrentIndex shows its expand layout. Clicks on the row, its edit
 * button and its delete button go through OnListItemClickListener, which calls back into
 * CxPsDeliRetrunListActivity. The listener then resets the expanded row where needed and redraws
 * the list.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 
 * <p>
 * Description:退货单Adapter
 * 
 * </p>
 */
public class CxPsDeliRetrunAdapter extends ListAdapter {

	public CxPsDeliRetrunAdapter(BaseActivity activity, List lists) {
		super(activity, lists);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemHolder itemHolder;
		if (view == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params; the ListView adds the view itself.
			view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelireturn_list_item, parent, false);
			itemHolder = new ItemHolder(view);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}
		CxPsReturn cxPsReturn = (CxPsReturn) getItem(position);
		itemHolder.lineNameTv.setText(cxPsReturn.getLinename());
		itemHolder.returnCodeTv.setText(cxPsReturn.getReturnCode());
		itemHolder.carnumberTv.setText(cxPsReturn.getCarnumber());
		itemHolder.driverUsernameTv.setText(cxPsReturn.getDriverUserName());
		itemHolder.returnDateTv.setText(cxPsReturn.getReturnDate());
		itemHolder.statusNameTv.setText(cxPsReturn.getStatusName());
		// 展开项
		itemHolder.getExpandLayout().setVisibility((getCurrentIndex() != position ? View.GONE : View.VISIBLE));
		// The expand layout is visible only for the row whose position equals getCurrentIndex:
		// with index 2 only the third row is open, and with -1 none is. All three listeners share
		// one class and are told apart by view id.
		itemHolder.getItemLayout().setOnClickListener(new OnListItemClickListener(position, cxPsReturn));
		itemHolder.editBtn.setOnClickListener(new OnListItemClickListener(position, cxPsReturn));
		itemHolder.deleteBtn.setOnClickListener(new OnListItemClickListener(position, cxPsReturn));
		return view;
	}

	class ItemHolder extends BaseListHolder {
		/** 线路名称 */
		private TextView lineNameTv;
		/** 退货单号 */
		private TextView returnCodeTv;
		/** 车牌号码 */
		private TextView carnumberTv;
		/** 配送员 */
		private TextView driverUsernameTv;
		/** 退货单日期 */
		private TextView returnDateTv;
		/** 状态名称 */
		private TextView statusNameTv;
		/**
		 * 删除按钮
		 */
		private ImageView deleteBtn;
		/**
		 * 编辑按钮
		 */
		private ImageView editBtn;

		public ItemHolder(View view) {
			super(view);
			lineNameTv = (TextView) view.findViewById(R.id.tv_linename);
			returnCodeTv = (TextView) view.findViewById(R.id.tv_returncode);
			carnumberTv = (TextView) view.findViewById(R.id.tv_carnumber);
			driverUsernameTv = (TextView) view.findViewById(R.id.tv_driverusername);
			returnDateTv = (TextView) view.findViewById(R.id.tv_returndate);
			statusNameTv = (TextView) view.findViewById(R.id.tv_statusname);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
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
			// No default branch, so a click whose view id matches none of the cases does nothing.
			switch (view.getId()) {
			// Unlike btn_edit, this case opens the edit and redraws without resetting the current
			// index.
			case R.id.expandable_toggle_button:
				((CxPsDeliRetrunListActivity) getActivity()).edit(cxPsReturn);
				notifyDataSetChanged();
				break;
			case R.id.btn_edit:
				((CxPsDeliRetrunListActivity) getActivity()).edit(cxPsReturn);
				// -1 matches no position, so every row collapses on the redraw.
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			case R.id.btn_delete: // 【已提交】、【已审核】状态不允许删除
				// The activity decides from the order status whether deletion is allowed; if not,
				// a toast is shown and no dialog opens.
				if (getActivity().isStatusAllowed(cxPsReturn.getStatus())) {
					new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							((CxPsDeliRetrunListActivity) getActivity()).delete(cxPsReturn);
							// Collapse and redraw happen only after the user confirms and the
							// activity has handled the delete.
							setCurrentIndex(-1);
							notifyDataSetChanged();
						}
					}).show();
				} else {
					getActivity().showToast("【已提交】、【已审核】状态不允许删除!");
				}
				break;
			}
		}
	}
}
