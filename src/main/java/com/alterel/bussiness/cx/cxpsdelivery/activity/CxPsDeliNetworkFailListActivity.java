/*
 * Shows delivery records read from the local database through CXServiceImpl, sorted by line id.
 * The list lets one row at a time expand to show its edit and delete buttons. refreshListView
 * rebuilds the adapter from the database in four cases: on create, on flushPage, after a confirmed
 * delete, and when the edit screen returns RESULT_OK under request code 1. DeliveryAdapter keeps
 * the expanded row in its current index. It routes row clicks through OnListItemClickListener,
 * which calls back into the activity's edit and delete methods.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CxPsDeliNetworkFailListActivity extends BaseActivity {
	private ListView mListView;
	private CXServiceImpl mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list);
		// The service is created before refreshListView runs, because the first load reads from
		// it.
		mService = new CXServiceImpl(Acitivity_This);

		initViews();
		refreshListView();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText("待提交任务");
		mListView = (ListView) findViewById(R.id.lv_kcusehp);
		// Hides the new-item button in the shared layout, so this screen offers no way to add
		// records.
		findViewById(R.id.btn_new).setVisibility(View.GONE);
	}

	/**
	 * Takes a View parameter so it can act as a layout click handler; it reloads the list from the
	 * database.
	 */
	public void flushPage(View v) {
		refreshListView();
	}

	/**
	 * The progress dialog wraps a synchronous database read, so it is shown and dismissed within
	 * the same call. A new adapter replaces the old one on every refresh.
	 */
	private void refreshListView() {
		showProgressBarDialog();
		List<CxPsDelivery> list = mService.fatchCxPsDeliveryFromDB();
		list = matchDeliveryList(list);
		DeliveryAdapter adapter = new DeliveryAdapter(Acitivity_This, list);
		mListView.setAdapter(adapter);
		dismissProgressBarDialog();
	}

	/**
	 * Lists of up to two entries come back unchanged. Longer lists are copied into an array,
	 * sorted ascending by line id, and wrapped back as a fixed-size list. For example, line ids 5,
	 * 2, 9 come back as 2, 5, 9.
	 */
	private List<CxPsDelivery> matchDeliveryList(List<CxPsDelivery> list) {
		if (list.size() <= 2)
			return list;
		CxPsDelivery[] objs = list.toArray(new CxPsDelivery[list.size()]);
		Arrays.sort(objs, new Comparator<CxPsDelivery>() {
			@Override
			public int compare(CxPsDelivery o1, CxPsDelivery o2) {
				return o1.getLineid() - o2.getLineid();
			}
		});
		return Arrays.asList(objs);
	}

	/**
	 * Passes the record as the CxPsDelivery extra under request code 1. onActivityResult reloads
	 * the list only when that code comes back with RESULT_OK.
	 */
	public void edit(CxPsDelivery cxPsDelivery) {
		Intent intent = new Intent(Acitivity_This, CxPsDeliNetworkFailEditActivity.class);
		intent.putExtra("CxPsDelivery", cxPsDelivery);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回编辑列表
		if (requestCode == 1 && resultCode == RESULT_OK) {
			refreshListView();
		}
	}

	/**
	 * Deletes synchronously, then reloads the list. On an Exception the dialog closes and a
	 * failure toast is shown. Any other Throwable closes the dialog, toasts the current message
	 * and is rethrown. On success, the success message is toasted after the dialog closes.
	 */
	public void delete(CxPsDelivery mCxPsDelivery) {
		String msg = "正在删除该配送数据，请稍候...";
		showProgressBarDialog(msg);
		try {
			mService.deleteCxPsDeliveryFromDB(mCxPsDelivery);
			msg = "配送数据删除成功";
			refreshListView();
		} catch (Exception e) {
			dismissProgressBarDialog();
			showToast("配送数据删除失败！");
			return;
		} catch (Throwable e) {
			dismissProgressBarDialog();
			showToast(msg);
			throw e;
		}
		dismissProgressBarDialog();
		showToast(msg);
	}

	/**
	 * 
	 * 描 述: 待提交配送数据列表适配器
	 * 
	 */
	class DeliveryAdapter extends ListAdapter {

		public DeliveryAdapter(BaseActivity baseActivity, List list) {
			super(baseActivity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each row is inflated once and then reused; the holder stored in the view tag avoids
			// repeated findViewById lookups.
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = CxPsDeliNetworkFailListActivity.this.getLayoutInflater().inflate(
						R.layout.cx_cxpsdelivery_cxpsdelinetworkfail_list_item, parent, false);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			CxPsDelivery cxPsDelivery = (CxPsDelivery) this.getItem(position);
			holder.rstNameTv.setText(cxPsDelivery.getWldwName());
			holder.lineNameTv.setText(cxPsDelivery.getLinename());
			holder.dateTv.setText(cxPsDelivery.getPsDate());
			// Only the row whose position equals the adapter's current index shows its expand
			// area; an index of -1 matches no row, so every row is collapsed.
			holder.getExpandLayout().setVisibility(this.getCurrentIndex() == position ? View.VISIBLE : View.GONE);

			// The row listener carries no record, because only the edit and delete branches of
			// onClick use one.
			holder.getItemLayout().setOnClickListener(new OnListItemClickListener(position, null));
			holder.editBtn.setOnClickListener(new OnListItemClickListener(position, cxPsDelivery));
			holder.deleteBtn.setOnClickListener(new OnListItemClickListener(position, cxPsDelivery));

			return convertView;
		}

		/**
		 * 
		 * 描 述:列表项的布局
		 * 
		 */
		class ItemHolder extends BaseListHolder {
			private TextView rstNameTv;
			private TextView lineNameTv;
			private TextView dateTv;
			private ImageView deleteBtn;
			private ImageView editBtn;

			public ItemHolder(View view) {
				super(view);
				rstNameTv = (TextView) view.findViewById(R.id.tv_rst_name);
				lineNameTv = (TextView) view.findViewById(R.id.tv_linename);
				dateTv = (TextView) view.findViewById(R.id.tv_date);
				deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
				editBtn = (ImageView) view.findViewById(R.id.btn_edit);
			}
		}

		class OnListItemClickListener implements View.OnClickListener {
			private int position;
			private CxPsDelivery cxPsDelivery;

			public OnListItemClickListener(int position, CxPsDelivery cxPsDelivery) {
				this.position = position;
				this.cxPsDelivery = cxPsDelivery;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.expandable_toggle_button:
					// Clicking the expanded row again sets the index to -1 and collapses it.
					// Clicking another row moves the expansion there: with index 3, a click on row
					// 5 makes it 5.
					setCurrentIndex(getCurrentIndex() == position ? -1 : position);
					notifyDataSetChanged();
					break;
				case R.id.btn_edit:
					((CxPsDeliNetworkFailListActivity) getActivity()).edit(cxPsDelivery);
					// The index is cleared and the list redrawn, so the row shows collapsed.
					setCurrentIndex(-1);
					notifyDataSetChanged();
					break;
				case R.id.btn_delete:
					// Deletion waits for the confirm dialog; only clickOk deletes the record and
					// collapses the row.
					ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((CxPsDeliNetworkFailListActivity) getActivity()).delete(cxPsDelivery);
									setCurrentIndex(-1);
									notifyDataSetChanged();
								}
							});
					confirmDialog.show();
					break;
				default:
					break;
				}
			}
		}

	}
}
