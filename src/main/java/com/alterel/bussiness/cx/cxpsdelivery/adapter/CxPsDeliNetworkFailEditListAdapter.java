/*
 * Shows one row per CxPsDeliveryD item, with the goods name, the package unit, four quantity
 * fields (delivered, returned, gift, loss) and a delete icon. getView fills a row, first detaching
 * any text watcher, so writing the stored values does not feed back into the items. A click on a
 * quantity field opens the numeric keyboard and attaches a watcher that writes the parsed text
 * into the item at that row's list position. A click on the delete icon asks for confirmation,
 * then passes the item to CxPsDeliNetworkFailEditActivity.delete. Both actions happen only while
 * statusCan is true, and replaceWatcher keeps at most one watcher per field.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliNetworkFailEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Description:断网后再编辑送货单详细的Adapter
 * 
 * </p>
 */
public class CxPsDeliNetworkFailEditListAdapter extends ListAdapter {

	/**
	 * Static, so one value is shared by every instance of this adapter and outlives any single
	 * adapter.
	 */
	public static boolean isUpdate = false;

	/** 状态标识是否可编辑 true可编辑,false为不可编辑 */
	private boolean statusCan = true;

	/**
	 * Handed out by getDeleteKcUsedIds as this same list object, so callers that change it change
	 * the adapter's list.
	 */
	private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();

	/**
	 * Leaves statusCan at true, so rows can be edited and deleted.
	 */
	public CxPsDeliNetworkFailEditListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * Passing false turns the quantity and delete clicks into no-ops; the rows are still drawn
	 * with their values.
	 */
	public CxPsDeliNetworkFailEditListAdapter(BaseActivity activity,
			List list, boolean status) {
		super(activity, list);
		this.statusCan = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view already carries its holder in its tag, so findViewById runs only
		// when a row is first inflated.
		AssembleHpListItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item, null);
			itemHolder = new AssembleHpListItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (AssembleHpListItemHolder) convertView.getTag();
		}
		CxPsDeliveryD kkud = (CxPsDeliveryD) getItem(position);
		itemHolder.hpName.setText(kkud.getHpName());
		itemHolder.packageUnit.setText(kkud.getPackageUnit());
		// Watchers are removed before setText, because a recycled view may still hold a watcher
		// for another position; that watcher would copy this row's values into that other item.
		// Fields get a watcher again only when clicked.
		replaceWatcher(itemHolder.slPackagePs, null);
		replaceWatcher(itemHolder.slPackageReturn, null);
		replaceWatcher(itemHolder.slPackageGift, null);
		replaceWatcher(itemHolder.slPackageLoss, null);
		itemHolder.slPackagePs.setText(NumUtil.numToStr(kkud.getSlPackagePs()));
		itemHolder.slPackageReturn.setText(NumUtil.numToStr(kkud
				.getSlPackageReturn()));
		itemHolder.slPackageGift.setText(NumUtil.numToStr(kkud
				.getSlPackageGift()));
		itemHolder.slPackageLoss.setText(NumUtil.numToStr(kkud
				.getSlPackageLoss()));
		// One listener per view, each capturing this position and item; onClick tells the five
		// views apart by view id.
		itemHolder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(
				position, kkud));
		itemHolder.slPackageReturn
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, kkud));
		itemHolder
				.slPackageGift
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, kkud));
		itemHolder.slPackageLoss
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, kkud));
		itemHolder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, kkud));
		return convertView;
	}

	/**
	 * @return the deleteKcUsedIds
	 */
	public List<Integer> getDeleteKcUsedIds() {
		return deleteKcUsedIds;
	}

	class AssembleHpListItemHolder extends BaseListHolder {
		/** 货品名称 */
		private TextView hpName;
		/** 箱(包装)单位*/
		private TextView packageUnit;
		private TextView slPackagePs;
		/** 退货数量*/
		private TextView slPackageReturn;
		/**赠品数量*/
		private TextView slPackageGift;
		/**损耗数量*/
		private TextView slPackageLoss;
		/** 删除按钮 */
		private ImageView deleteIV;

		public AssembleHpListItemHolder(View view) {
			super(view);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			packageUnit = (TextView) view.findViewById(R.id.packageUnit);
			slPackagePs = (TextView) view.findViewById(R.id.slPackagePs);
			slPackageReturn = (TextView) view.findViewById(R.id.slPackageReturn);
			slPackageGift = (TextView) view.findViewById(R.id.slPackageGift);
			slPackageLoss = (TextView) view.findViewById(R.id.slPackageLoss);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
		}
	}

	class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private CxPsDeliveryD kkud;

		public AssemebleHpListItemOnClickListenr(int position,
				CxPsDeliveryD kkud) {
			this.position = position;
			this.kkud = kkud;
		}

		@Override
		public void onClick(View view) {
			TextView tv = null;
			// Every case except delete does the same thing for a different quantity field: it
			// opens the keyboard and installs a watcher for that field.
			switch (view.getId()) {
			case R.id.iv_delete:
				// When statusCan is false the click is ignored, with no dialog and no feedback.
				if (statusCan) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),
							"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((CxPsDeliNetworkFailEditActivity) getActivity())
											.delete(kkud);
								}
							});
					dialog.show();
				}
				break;
			case R.id.slPackagePs:
				tv = (TextView) view;
				if (statusCan) {
					showKeyboard(tv);
					// replaceWatcher drops the watcher left by an earlier click, so repeated
					// clicks on the same field never stack listeners.
					replaceWatcher(tv, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// The item is looked up again by position rather than through the
							// captured one. The bound check skips the write if the list has
							// shrunk: with 3 items and row 2 deleted, size becomes 2 and a watcher
							// for position 2 does nothing.
							if (position < getList().size()) {
								CxPsDeliveryD kkud = (CxPsDeliveryD) getList()
										.get(position);
								kkud.setSlPackagePs(StringUtil.txtToNum(s
										.toString()));
							}
						}
					});
				}
				break;
			// Same pattern as the delivered field, writing the returned quantity.
			case R.id.slPackageReturn:
				tv = (TextView) view;
				if (statusCan) {
					showKeyboard(tv);
					replaceWatcher(tv, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								CxPsDeliveryD kkud = (CxPsDeliveryD) getList()
										.get(position);
								kkud.setSlPackageReturn(StringUtil.txtToNum(s
										.toString()));
							}
						}
					});
				}
				break;
			// Same pattern, writing the gift quantity.
			case R.id.slPackageGift:
				tv = (TextView) view;
				if (statusCan) {
					showKeyboard(tv);
					replaceWatcher(tv, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								CxPsDeliveryD kkud = (CxPsDeliveryD) getList()
										.get(position);
								kkud.setSlPackageGift(StringUtil.txtToNum(s
										.toString()));
							}
						}
					});
				}
				break;
			// Same pattern, writing the loss quantity.
			case R.id.slPackageLoss:
				tv = (TextView) view;
				if (statusCan) {
					showKeyboard(tv);
					replaceWatcher(tv, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								CxPsDeliveryD kkud = (CxPsDeliveryD) getList()
										.get(position);
								kkud.setSlPackageLoss(StringUtil.txtToNum(s
										.toString()));
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 显示输入框
	 * 
	 * @param textView
	 */
	private void showKeyboard(TextView textView) {
		getActivity().showNumericalKeyboard(textView);
	}

	/**
	 * The field's current watcher lives in the view's keyed tag, so the old one can be found and
	 * removed. Passing null only detaches it and clears the tag.
	 */
	private void replaceWatcher(TextView tv, TextWatcher watcher) {
		TextWatcher old = (TextWatcher) tv.getTag(tv.getId());
		if (old != null) {
			tv.removeTextChangedListener(old);
		}
		// The key is the field's own R.id value; View.setTag(int, Object) requires an application
		// resource id as its key.
		tv.setTag(tv.getId(), watcher);
		if (watcher != null) {
			tv.addTextChangedListener(watcher);
		}
	}

}
