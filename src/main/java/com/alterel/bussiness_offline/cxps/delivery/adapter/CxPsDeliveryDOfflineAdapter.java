/*
 * Shows the editable delivery-detail lines (CxPsDeliveryD) of an offline delivery form as an
 * expandable list and writes typed numbers back into the list's items. getView binds each item's
 * quantities and price to a row, and gives every numeric field and the delete icon a listener that
 * remembers the row's position and item. Tapping a field opens the activity's numeric keyboard on
 * it and attaches a text watcher. On each edit the watcher updates the item and its derived
 * values, then asks the hosting CxPsDeliveryAddOfflineActivity to recompute its form totals.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryAddOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * The list passed in must hold CxPsDeliveryD objects, and the activity must be a
 * CxPsDeliveryAddOfflineActivity. getView, the watchers and the delete handler cast to both types
 * without checks.
 */
public class CxPsDeliveryDOfflineAdapter extends ListAdapter {
	/**
	 * When false, taps on the delete icon and on every numeric field do nothing, so the lines are
	 * read-only; expanding and collapsing rows still works.
	 */
	private boolean statusCan = true;

	/**
	 * Leaves statusCan at its default of true, so lines can be edited and deleted.
	 */
	public CxPsDeliveryDOfflineAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * Pass false for statusCan to show the lines without allowing edits or deletion.
	 */
	public CxPsDeliveryDOfflineAdapter(BaseActivity activity, List list,
			boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call inflates a fresh row. The holder, listeners,
		// visibility and watcher tags below therefore always start from the layout's own state,
		// not from a recycled row.
		View view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item,
				null);
		CxPsDeliveryDHolder holder = new CxPsDeliveryDHolder(view);
		// Items are read by position from the base adapter's list; the watchers below write back
		// to the same list by that position.
		final CxPsDeliveryD item = (CxPsDeliveryD) getItem(position);
		holder.hpName.setText(item.getHpName());
		holder.packageUnit.setText(item.getPackageUnit());
		holder.unit.setText("元/" + item.getUnit());
		holder.slPackagePs.setText(NumUtil.numToStr(item.getSlPackagePs()));
		holder.slPackageReturn.setText(NumUtil.numToStr(item.getSlPackageReturn()));
		holder.slPackageGift.setText(NumUtil.numToStr(item.getSlPackageGift()));
		holder.slPackageLoss.setText(NumUtil.numToStr(item.getSlPackageLoss()));
		holder.djPrice.setText(NumUtil.numToStr(item.getDjPrice()));
		holder.slPackageBack.setText(NumUtil.numToStr(item.getSlPackageBack()));
		holder.slQuaBack.setText(NumUtil.numToStr(item.getSlQuaBack()));
		holder.slHpPackageReal.setText(NumUtil.numToStr(item.getSlHpPackageReal()));
		holder.slHpReal.setText(NumUtil.numToStr(item.getSlHpReal()));

		// Each clickable field gets its own listener instance, all carrying the same position and
		// item; onClick tells them apart by the clicked view's id.
		holder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
		holder.slPackageReturn.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
				item));
		holder.slPackageGift.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
				item));
		holder.slPackageLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
				item));
		holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
		holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
		holder.slPackageBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
				item));
		holder.slQuaBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
		holder.slHpPackageReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
				item));
		holder.slHpReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));

		// getCurrentIndex holds the position of the one expanded row, or -1 after a collapse, so
		// at most one row shows its expand layout. On that row iv_show is hidden and iv_hide
		// shown, and every other row does the reverse. Both icons are looked up through the expand
		// layout's parent view.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
			((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(
					View.GONE);
			((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(
					View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
			((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(
					View.VISIBLE);
			((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(
					View.GONE);
		}
		// When the user's khKcLevel is "0" the sl_hp section is hidden. No else branch is needed
		// to restore it, because every row is freshly inflated.
		if ("0".equals(getActivity().getUserInfo().getKhKcLevel())) {
			((View) holder.getExpandLayout().getParent()).findViewById(R.id.sl_hp)
					.setVisibility(View.GONE);
		}
		// Toggles expansion. Tapping the expanded row sets the index to -1 and collapses it;
		// tapping any other row expands that row, which collapses the previous one. Example: row 2
		// is open and row 5 is tapped, so the index becomes 5; tapping row 5 again sets it to -1.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}

				((CxPsDeliveryAddOfflineActivity) getActivity()).resetListViewHeight();
				// Rebuilds all rows so the new expand state takes effect. This runs after the
				// activity's resetListViewHeight call.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Looks up every field of one inflated row once, so getView can bind by field. getItemLayout
	 * and getExpandLayout come from BaseListHolder.
	 */
	class CxPsDeliveryDHolder extends BaseListHolder {
		private TextView hpName;
		private TextView packageUnit;
		private TextView slPackagePs;
		private TextView slPackageReturn;
		private TextView slPackageGift;
		private TextView slPackageLoss;
		private TextView djPrice;
		private TextView unit;
		private ImageView deleteIV;
		private ImageView showIV;
		private ImageView hideIV;
		private TextView slPackageBack;
		private TextView slQuaBack;
		private TextView slHpPackageReal;
		private TextView slHpReal;

		public CxPsDeliveryDHolder(View view) {
			super(view);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			packageUnit = (TextView) view.findViewById(R.id.packageUnit);
			slPackagePs = (TextView) view.findViewById(R.id.slPackagePs);
			slPackageReturn = (TextView) view.findViewById(R.id.slPackageReturn);
			slPackageGift = (TextView) view.findViewById(R.id.slPackageGift);
			slPackageLoss = (TextView) view.findViewById(R.id.slPackageLoss);
			djPrice = (TextView) view.findViewById(R.id.djPrice);
			unit = (TextView) view.findViewById(R.id.unit);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
			showIV = (ImageView) view.findViewById(R.id.iv_show);
			hideIV = (ImageView) view.findViewById(R.id.iv_hide);
			slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
			slQuaBack = (TextView) view.findViewById(R.id.slQuaBack);
			slHpPackageReal = (TextView) view.findViewById(R.id.slHpPackageReal);
			slHpReal = (TextView) view.findViewById(R.id.slHpReal);
		}
	}

	/**
	 * Carries the row's position and item from the getView call that created it. The delete branch
	 * acts on the captured item. Each text watcher instead reads and writes
	 * getList().get(position), so an edit lands on whatever item sits at that index when the text
	 * changes.
	 */
	class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private CxPsDeliveryD item;

		public AssemebleHpListItemOnClickListenr(int position, CxPsDeliveryD item) {
			super();
			this.position = position;
			this.item = item;
		}

		/**
		 * Dispatches on the clicked view's id. Every editable branch follows one pattern: if
		 * statusCan, open the numeric keyboard on the field and install a watcher through
		 * replaceWatcher. Nothing in the item changes until the field's text is edited.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete:
				// Deletion goes through a confirm dialog. On OK the activity removes the captured
				// item, then recomputes its package totals (setSlPackageEnd) and its amounts
				// (setJeAccount(true)); no other branch of the dialog does anything here.
				if (statusCan) {
					new ConfirmDialog(getActivity(), "是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((CxPsDeliveryAddOfflineActivity) getActivity())
											.delete(item);
									((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();
									((CxPsDeliveryAddOfflineActivity)
									getActivity()).setJeAccount(true);
								}
							}).show();
				}
				break;
			case R.id.slPackagePs:
				final TextView slPackagePsView = (TextView) v;
				if (statusCan) {
					showKeyboard(slPackagePsView);
					// The watcher added on a tap replaces the one from an earlier tap. Its
					// afterTextChanged runs on every text change, and the current text is
					// parsed with StringUtil.txtToNum each time.
					replaceWatcher(slPackagePsView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							// The watcher keeps the position from its tap. If rows were deleted
							// since then and the list is now shorter, the edit is dropped instead
							// of throwing IndexOutOfBoundsException.
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlPackagePs(StringUtil.txtToNum(s.toString()));
								// Line amount = delivered packages × packageNum × djPrice, for
								// example 10 × 12 × 2.5 = 300.
								double jeMoney = StringUtil.txtToNum(s.toString())
										* ((CxPsDeliveryD) getList().get(position)).getPackageNum()
										* ((CxPsDeliveryD) getList().get(position)).getDjPrice();
								((CxPsDeliveryD) getList().get(position)).setJeMoney(jeMoney);
								
								// Real stock is recomputed from the other quantities only when
								// khKcLevel is "1"; with any other level those fields keep their
								// values.
								if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
									// Real packages = ((delivered + gift + loss) − returned −
									// back) + slHpPackageBegin, computed through StringUtil.add
									// and sub. Example: (10 + 2 + 1) − 3 − 4 + 5 = 11 packages.
									Double result = StringUtil.add(
											StringUtil.sub(
													StringUtil.sub(
															StringUtil.add(
																	StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(),((CxPsDeliveryD) getList().get(position)).getSlPackageGift()),
																	((CxPsDeliveryD) getList().get(position)).getSlPackageLoss()), ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn()),
												((CxPsDeliveryD) getList().get(
														position)).getSlPackageBack()),
										((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
									// slHpReal is the real package count times packageNum, for
									// example 11 × 12 = 132.
									double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
									((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(result);
									((CxPsDeliveryD) getList().get(position)).setSlHpReal(result*packNum);
								}
								// Rebuilds the rows so the derived fields show their new values.
								// The activity then recomputes its package totals and its amounts.
								notifyDataSetChanged();
								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();
								((CxPsDeliveryAddOfflineActivity) getActivity()).setJeAccount(true);

							}
						}
					});
				}
				break;
			// The return, gift and loss branches each store their value, rerun the real-stock
			// formula under level "1", and call setSlPackageEnd. Unlike the delivered quantity,
			// they do not change jeMoney or call setJeAccount. They also rebuild rows only inside
			// the level "1" branch.
			case R.id.slPackageReturn:

				final TextView slPackageReturnView = (TextView) v;
				if (statusCan) {
					showKeyboard(slPackageReturnView);
					replaceWatcher(slPackageReturnView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageReturn(StringUtil.txtToNum(s.toString()));
								if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
									Double result = StringUtil.add(
											StringUtil.sub(
													StringUtil.sub(
															StringUtil.add(
																	StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(),((CxPsDeliveryD) getList().get(position)).getSlPackageGift()),
																	((CxPsDeliveryD) getList().get(position)).getSlPackageLoss()), ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn()),
												((CxPsDeliveryD) getList().get(
														position)).getSlPackageBack()),
										((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
									double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
									((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(result);
									((CxPsDeliveryD) getList().get(position)).setSlHpReal(result*packNum);
									notifyDataSetChanged();

								}
								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();

							}
						}
					});
				}
				break;
			case R.id.slPackageGift:

				final TextView slPackageGiftView = (TextView) v;
				if (statusCan) {
					showKeyboard(slPackageGiftView);
					replaceWatcher(slPackageGiftView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageGift(StringUtil.txtToNum(s.toString()));
								if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
									Double result = StringUtil.add(
											StringUtil.sub(
													StringUtil.sub(
															StringUtil.add(
																	StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(),((CxPsDeliveryD) getList().get(position)).getSlPackageGift()),
																	((CxPsDeliveryD) getList().get(position)).getSlPackageLoss()), ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn()),
												((CxPsDeliveryD) getList().get(
														position)).getSlPackageBack()),
										((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());

									double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
									((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(result);
									((CxPsDeliveryD) getList().get(position)).setSlHpReal(result*packNum);
									notifyDataSetChanged();

								}
								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();

							}
						}
					});
				}

				break;
			case R.id.slPackageLoss:

				final TextView slPackageLossView = (TextView) v;
				if (statusCan) {
					showKeyboard(slPackageLossView);
					replaceWatcher(slPackageLossView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageLoss(StringUtil.txtToNum(s.toString()));
								if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
									Double result = StringUtil.add(
											StringUtil.sub(
													StringUtil.sub(
															StringUtil.add(
																	StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(),((CxPsDeliveryD) getList().get(position)).getSlPackageGift()),
																	((CxPsDeliveryD) getList().get(position)).getSlPackageLoss()), ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn()),
												((CxPsDeliveryD) getList().get(
														position)).getSlPackageBack()),
										((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
									double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
									((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(result);
									((CxPsDeliveryD) getList().get(position)).setSlHpReal(result*packNum);
									notifyDataSetChanged();
								}
								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();

							}
						}
					});
				}

				break;
			// Editing the real package count directly sets slHpReal to that count times packageNum
			// (for example 11 × 12 = 132). It then rebuilds the rows and calls the activity's
			// setSlPackageReal rather than setSlPackageEnd.
			case R.id.slHpPackageReal:
				final TextView slHpPackageRealView = (TextView) v;
				if (statusCan) {
					showKeyboard(slHpPackageRealView);
					replaceWatcher(slHpPackageRealView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlHpPackageReal(StringUtil.txtToNum(s.toString()));
								double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlHpReal(StringUtil.txtToNum(s.toString())*packNum);
								notifyDataSetChanged();
								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageReal();
							}
						}
					});
				}
				break;
			// Editing the real quantity itself only stores the number. No derived field, row
			// rebuild or activity total is updated.
			case R.id.slHpReal:
				final TextView slHpRealView = (TextView) v;
				if (statusCan) {
					showKeyboard(slHpRealView);
					replaceWatcher(slHpRealView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlHpReal(StringUtil.txtToNum(s.toString()));
							}
						}
					});
				}
				break;
			// A price change recomputes both amounts from the stored quantities: jeMoney =
			// delivered × packageNum × price, and jeBack = back × packageNum × price. Example:
			// price 2.5, packageNum 12, delivered 10 and back 4 give 300 and 120. No row rebuild
			// follows, only setJeAccount(true).
			case R.id.djPrice:
				final TextView djPriceView = (TextView) v;
				if (statusCan) {
					showKeyboard(djPriceView);
					replaceWatcher(djPriceView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setDjPrice(StringUtil.txtToNum(s.toString()));
								double jeMoney = ((CxPsDeliveryD) getList().get(position)).getSlPackagePs()
										* ((CxPsDeliveryD) getList().get(position)).getPackageNum()
										* StringUtil.txtToNum(s.toString());
								((CxPsDeliveryD) getList().get(position)).setJeMoney(jeMoney);
								double jeBack = ((CxPsDeliveryD) getList().get(position)).getSlPackageBack()
										* ((CxPsDeliveryD) getList().get(position)).getPackageNum()
										* StringUtil.txtToNum(s.toString());
								((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);
								((CxPsDeliveryAddOfflineActivity) getActivity()).setJeAccount(true);

							}
						}
					});
				}
				break;
			// Back packages drive three results. slQuaBack = back × packageNum; the level "1"
			// real-stock formula subtracts back; and jeBack = back × packageNum × djPrice.
			// Example: 4 × 12 = 48 and 48 × 2.5 = 120.
			case R.id.slPackageBack:
				final TextView slPackageBackView = (TextView) v;
				if (statusCan) {
					showKeyboard(slPackageBackView);
					replaceWatcher(slPackageBackView, new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageBack(StringUtil.txtToNum(s.toString()));
								// packNum is read before the level "1" branch because both
								// slQuaBack here and slHpReal inside the branch multiply by it.
								double packNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
								((CxPsDeliveryD) getList().get(position)).setSlQuaBack(StringUtil.txtToNum(s.toString())*packNum);
								if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
									Double result = StringUtil.add(
											StringUtil.sub(
													StringUtil.sub(
															StringUtil.add(
																	StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(),((CxPsDeliveryD) getList().get(position)).getSlPackageGift()),
																	((CxPsDeliveryD) getList().get(position)).getSlPackageLoss()), ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn()),
												((CxPsDeliveryD) getList().get(
														position)).getSlPackageBack()),
										((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());

									((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(result);
									((CxPsDeliveryD) getList().get(position)).setSlHpReal(result*packNum);
								}
								double jeBack = StringUtil.txtToNum(s.toString())
										* ((CxPsDeliveryD) getList().get(position)).getPackageNum()
										* ((CxPsDeliveryD) getList().get(position)).getDjPrice();
								((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);
								notifyDataSetChanged();

								((CxPsDeliveryAddOfflineActivity) getActivity()).setSlPackageEnd();
								((CxPsDeliveryAddOfflineActivity) getActivity()).setJeAccount(true);
							}
						}
					});
				}

				break;
			// Editing the back quantity directly stores it and recomputes the activity's amounts;
			// slPackageBack and jeBack are left as they were.
			case R.id.slQuaBack:
				final TextView slQuaBackView = (TextView) v;
				if (statusCan) {
					showKeyboard(slQuaBackView);
					replaceWatcher(slQuaBackView, new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							if (position < getList().size()) {
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaBack(StringUtil.txtToNum(s.toString()));
								((CxPsDeliveryAddOfflineActivity) getActivity()).setJeAccount(true);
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
	 * Hands the field to BaseActivity.showNumericalKeyboard. The watchers installed right after it
	 * react to the text that keyboard writes into the field.
	 */
	private void showKeyboard(TextView editView) {
		getActivity().showNumericalKeyboard(editView);
	}

	/**
	 * Keeps at most one watcher installed by this adapter on a field. Without the removal, each
	 * tap on the same field would add another watcher, and every edit would run the update once
	 * per tap.
	 */
	private void replaceWatcher(TextView view, TextWatcher watcher) {
		// The watcher is stored as a tag keyed by the view's own id. Android requires such keys to
		// be resource ids, which the R.id values here are, so different fields of one row never
		// share a slot.
		Object old = view.getTag(view.getId());
		if (old instanceof TextWatcher) {
			view.removeTextChangedListener((TextWatcher) old);
		}
		// Recording the new watcher before adding it lets the next tap on this field find and
		// remove it.
		view.setTag(view.getId(), watcher);
		view.addTextChangedListener(watcher);
	}
}
