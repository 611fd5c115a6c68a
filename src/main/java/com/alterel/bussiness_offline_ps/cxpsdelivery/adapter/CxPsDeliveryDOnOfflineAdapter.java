/*
 * Binds each delivery line item (CxPsDeliveryD) of the offline delivery editing screen to an
 * expandable list row and turns taps on its quantity, price and delete controls into edits of that
 * item. A tap opens the activity's numeric keyboard on the field and attaches a TextWatcher, and
 * each text change writes the parsed number back into the list item. It then re-derives dependent
 * values: base-unit counts from package counts via getPackageNum(), the line amounts jeMoney,
 * jeBack and jeDamage, and, for assembled items at customer stock level 1, the assembled
 * quantities. Every watcher redraws the list and then calls back into
 * CxPsDeliveryAddOnOfflineActivity, which getActivity() must be, so the activity can refresh its
 * own figures. The flags statusCan and chargingType and the per-row expand array are shared by
 * getView and all the listeners.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 配送单Adapter
 */

public class CxPsDeliveryDOnOfflineAdapter extends ListAdapter {

	/**
	 * Edit switch shared by getView and every click case: when false, no field opens the keyboard,
	 * field backgrounds are cleared and the delete icon is hidden.
	 */
	private boolean statusCan = true;
	/**
	 * When true the price block is made invisible and the unit label is removed; despite the name,
	 * true here means the user's getIfPriceRole() returned 0.
	 */
	private boolean ifPriceRole = true;
	private Integer eaType = 1;// （散/整类型）
	/**
	 * Chooses which quantity drives jeMoney: null or 0 prices delivered quantities, 1 prices
	 * returned quantities. For any other value the quantity watchers leave jeMoney alone, and only
	 * the price watcher writes it (from delivered quantities).
	 */
	private Integer chargingType;//（收费类型）

	/**
	 * One flag per row, indexed by list position and sized to the list when the adapter is built;
	 * each row click flips its own entry.
	 */
	private boolean[] isShowParticulars;// 是否显示详情，默认不显示

	/**
	 * Short form used where editing and pricing rules are fixed: chargingType is 0, so amounts
	 * follow delivered quantities; statusCan stays true; and ifPriceRole keeps its initial true,
	 * so prices are hidden.
	 */
	public CxPsDeliveryDOnOfflineAdapter(BaseActivity activity, List list) {
		super(activity, list);
		chargingType=0;
		isShowParticulars = new boolean[list.size()];
	}

	/**
	 * Full form: status decides whether rows are editable, and chargingType selects the quantity
	 * that jeMoney is priced from.
	 */
	public CxPsDeliveryDOnOfflineAdapter(BaseActivity activity, List list,
			boolean status, Integer eaType,Integer chargingType) {
		super(activity, list);
		this.statusCan = status;
		this.eaType = eaType;
		this.chargingType = chargingType;
		// Reads the logged-in user's price setting once per adapter, so a change to it shows only
		// in a newly built adapter.
		if (activity.icyt.getUserInfo().getIfPriceRole() == 0) {
			ifPriceRole = true;
		} else {
			ifPriceRole = false;
		}
		// Sized from the list at this moment, so the expand flags follow positions, not items.
		isShowParticulars = new boolean[list.size()];
	}

	/**
	 * Builds one row: fills every field from the item at this position, gives each editable field
	 * a listener that captures this position and item, then applies visibility by price right,
	 * unboxing, stock level, delete right, edit status and expand state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row view and holder are created on every call and convertView is not used, so each
		// bind attaches fresh listeners for the current position.
		View view = this.getInflater().inflate(
				R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item, null);
		CxPsDeliveryDHolder holder = new CxPsDeliveryDHolder(view);
		final CxPsDeliveryD cxPsDeliveryD = (CxPsDeliveryD) getItem(position);

		// Uses INVISIBLE for the price block so its space is kept and the row layout stays
		// aligned, while the unit label is collapsed with GONE.
		if (ifPriceRole) {
			// 若无权限查看价格
			holder.layout_price.setVisibility(View.INVISIBLE);
			holder.unit.setVisibility(View.GONE);
		}
		holder.hpName.setText(cxPsDeliveryD.getHpName());

		holder.packageUnit.setText(cxPsDeliveryD.getPackageUnit());
		// The package unit gets a red tag by rule: ifComPackage 0 always adds the 不计店存 tag;
		// otherwise a stock unit type whose text is 1 adds the 散装 tag; any other value shows the
		// plain unit.
		if (cxPsDeliveryD.getIfComPackage() == 0) {
			holder.packageUnit.setText(Html.fromHtml(cxPsDeliveryD
					.getPackageUnit() + "<font color=red>(不计店存)</font>"));
		} else {
			if ("1".equals(cxPsDeliveryD.getKcCkUnitType()+"")) {
				holder.packageUnit.setText(Html.fromHtml(cxPsDeliveryD
						.getPackageUnit() + "<font color=red>(散装)</font>"));
			}
		}

		// For eaType 2 the label reads per package unit, matching the watchers, which price eaType
		// 2 items by package count rather than by base units.
		String unit = cxPsDeliveryD.getUnit();
		if (cxPsDeliveryD.getEaType() == 2) {
			unit = cxPsDeliveryD.getPackageUnit();
		}
		holder.unit.setText("元/" + unit);

		holder.slPackagePs.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlPackagePs()));

		holder.slqua.setText(NumUtil.numToStr(cxPsDeliveryD.getSlQuaPs()));

		holder.slPackageReturn.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlPackageReturn()));

		holder.slquaReturn.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlQuaReturn()));

		holder.slPackageGift.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlPackageGift()));

		holder.slPackageLoss.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlPackageLoss()));

		holder.djPrice.setText(NumUtil.numToForMatStr(cxPsDeliveryD.getDjPrice(), "#.###"));

		holder.slPackageBack.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlPackageBack()));

		holder.slQuaBack.setText(NumUtil.numToStr(cxPsDeliveryD.getSlQuaBack()));

		holder.slHpPackageReal.setText(NumUtil.numToStr(cxPsDeliveryD
				.getSlHpPackageReal()));

		holder.slHpReal.setText(NumUtil.numToStr(cxPsDeliveryD.getSlHpReal()));

		holder.slDamage.setText(NumUtil.numToStr(cxPsDeliveryD.getSlDamage()));
		// All editable fields and the delete icon share one listener class; its switch on the view
		// id decides what each tap does, so a field added to the layout needs both a binding here
		// and a case there.
		holder.slPackagePs
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slPackageReturn
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slPackageGift
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slPackageLoss
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.djPrice
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slPackageBack
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slQuaBack
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(
				position, cxPsDeliveryD));

		holder.slHpPackageReal
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slHpReal
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slDamage
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
		holder.slqua
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));
				
		holder.slquaReturn
				.setOnClickListener(new AssemebleHpListItemOnClickListenr(
						position, cxPsDeliveryD));		

		// 是否拆箱,拆箱则显示基本单位数量
		if (!Validation.isEmpty(cxPsDeliveryD.getIfUnboxing())
				&& cxPsDeliveryD.getIfUnboxing() == 1) {
			// The base-unit row for delivered and returned quantities is shown only for items
			// whose unboxing flag is 1; otherwise only package counts can be edited.
			holder.slqua_Line.setVisibility(View.VISIBLE);
		} else {
			holder.slqua_Line.setVisibility(View.GONE);
		}

		// The show and hide icons are found through the expand layout's parent, and exactly one of
		// them is visible, matching the row's expand flag.
		if (isShowParticulars[position]) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
			((View) holder.getExpandLayout().getParent()).findViewById(
					R.id.iv_show).setVisibility(View.GONE);
			((View) holder.getExpandLayout().getParent()).findViewById(
					R.id.iv_hide).setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
			((View) holder.getExpandLayout().getParent()).findViewById(
					R.id.iv_show).setVisibility(View.VISIBLE);
			((View) holder.getExpandLayout().getParent()).findViewById(
					R.id.iv_hide).setVisibility(View.GONE);
		}
		// 判断是否显示组装品项
		if ("0".equals(getActivity().getUserInfo().getKhKcLevel())) {
			((View) holder.getExpandLayout().getParent()).findViewById(
					R.id.sl_hp).setVisibility(View.GONE);
		}

		// 判断权限
		if (!Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
			// Delete starts hidden without the delete right; the edit branch below re-shows it
			// only when the right is granted, and the read-only branch hides it whatever the
			// right.
			holder.deleteIV.setVisibility(View.GONE);
		}
		// Editable rows get the edit-box background on every quantity, price and assembled field;
		// this only changes their look, since the listeners check statusCan themselves.
		if (statusCan) {
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
				holder.deleteIV.setVisibility(View.VISIBLE);
			}
			holder.slPackagePs.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));

			holder.slqua.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			
			holder.slPackageReturn.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			
			holder.slquaReturn.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));

			holder.slPackageGift.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.slPackageLoss.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.djPrice.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.slPackageBack.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.slQuaBack.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));

			holder.slHpPackageReal.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.slHpReal.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
			holder.slDamage.setBackgroundDrawable(getActivity()
					.getResources()
					.getDrawable(R.drawable.edittext_shape));
		} else {
			// Read-only rows lose their backgrounds, so the fields look like plain text.
			holder.deleteIV.setVisibility(View.GONE);
			holder.slPackagePs.setBackgroundDrawable(null);
			holder.slqua.setBackgroundDrawable(null);
			holder.slPackageReturn.setBackgroundDrawable(null);
			holder.slquaReturn.setBackgroundDrawable(null);
			holder.slPackageGift.setBackgroundDrawable(null);
			holder.slPackageLoss.setBackgroundDrawable(null);
			holder.djPrice.setBackgroundDrawable(null);
			holder.slPackageBack.setBackgroundDrawable(null);
			holder.slQuaBack.setBackgroundDrawable(null);
			holder.slHpPackageReal.setBackgroundDrawable(null);
			holder.slHpReal.setBackgroundDrawable(null);
			holder.slDamage.setBackgroundDrawable(null);
		}

		// Tapping the row body toggles its details and keeps currentIndex in step: tapping the
		// current row sets it to -1, and tapping any other row makes that row current.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag flips before the redraw, so the getView that notifyDataSetChanged
				// triggers shows the new expand state.
				isShowParticulars[position] = !isShowParticulars[position];
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				((CxPsDeliveryAddOnOfflineActivity) getActivity())
						.resetListViewHeight();
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Opens the activity's numeric keyboard bound to the tapped field; the watcher attached right
	 * after then reacts to what is typed into it.
	 */
	private void showKeyboard(TextView txtNum) {
		this.getActivity().showNumericalKeyboard(txtNum);
	}

	/**
	 * One instance per field per bind, holding the row position and the item seen at bind time.
	 * Watchers reread the item through getList().get(position), while delete uses the captured
	 * item.
	 */
	class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
		private int position;
		private CxPsDeliveryD item;

		public AssemebleHpListItemOnClickListenr(int position,
				CxPsDeliveryD item) {
			super();
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			// Each case casts the view to TextView, does nothing unless the row is editable, opens
			// the keyboard and attaches a watcher; only afterTextChanged does work.
			switch (view.getId()) {
			case R.id.slPackagePs:

				TextView slPackagePs = (TextView) view;
				// With statusCan false the tap is ignored, so read-only rows never get a watcher
				// or keyboard.
				if (statusCan) {
					showKeyboard(slPackagePs);
					slPackagePs.addTextChangedListener(new TextWatcher() {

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
							// Skips the update if the list has shrunk to this position or below
							// since the watcher was attached, for example after a deletion, which
							// avoids an out-of-range get.
							if (position < getList().size()) {
								// packageNum is the number of base units in one package; delivered
								// base units are set to typed packages times this number.
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlPackagePs(
												StringUtil.txtToNum(s
														.toString()));
								((CxPsDeliveryD) getList().get(position)).setSlQuaPs(
										StringUtil.txtToNum(s.toString())
												* unit);
								// 计算金额
								double jeAccount = 0;
								// Amount for a delivered count: eaType 2 prices the typed packages
								// directly, others price base units. Example: 3 packages,
								// packageNum 12, price 1.5 gives 4.5 for eaType 2, or 36 × 1.5 =
								// 54 otherwise.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
									jeAccount = StringUtil.mul(
											StringUtil.txtToNum(s.toString()),
											((CxPsDeliveryD) getList().get(position))
													.getDjPrice());
								} else {
									jeAccount = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaPs(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								}
								// Only charging by delivery (null or 0) stores this amount; under
								// chargingType 1 the amount comes from returns below.
								if ((chargingType == null)||(chargingType==0)) {
									((CxPsDeliveryD) getList().get(position)).setJeMoney(
											jeAccount);
								}

								// When the user's ps2 setting is 1, the return quantities are set
								// to the delivered ones, so delivery and return move together.
								if ("1".equals(getActivity().getUserInfo().getPs2())) {
									((CxPsDeliveryD) getList().get(position)).setSlPackageReturn(
											(StringUtil.txtToNum(s.toString())));
									((CxPsDeliveryD) getList().get(position)).setSlQuaReturn(
											(StringUtil.txtToNum(s.toString()) * unit));
									// Under charging by return, jeMoney is re-priced from the
									// mirrored return, in packages for eaType 2 and in base units
									// otherwise, and the activity is told at once, since the
									// refresh after the redraw runs only for null or 0.
									if (chargingType!= null&&chargingType == 1) {
										double assemebleHpjeAccount = 0;
										if (((CxPsDeliveryD) getList().get(position))
												.getEaType() == 2) {
											assemebleHpjeAccount = StringUtil
													.mul(((CxPsDeliveryD) getList()
															.get(position))
															.getSlPackageReturn(),
															((CxPsDeliveryD) getList()
																	.get(position))
																	.getDjPrice());
										} else {
											assemebleHpjeAccount = StringUtil
													.mul(((CxPsDeliveryD) getList()
															.get(position))
															.getSlQuaReturn(),
															((CxPsDeliveryD) getList()
																	.get(position))
																	.getDjPrice());
										}
										((CxPsDeliveryD) getList().get(position)).setJeMoney(
												assemebleHpjeAccount);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setJeAccount(true);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setDis();
									}
								}

								// 客户库存级别为1且为组装品项时，计算组装品项数量
								if ("1".equals(getActivity()
										.getUserInfo().getKhKcLevel())) {
									// For assembled items at stock level 1, the assembled package
									// count is delivered + gift + loss − return − back + opening.
									// Example: 10 + 2 + 1 − 3 − 2 + 5 = 13; with packageNum 6 the
									// base figure is 78.
									if (((CxPsDeliveryD) getList().get(position))
											.getIfComPackage() == 1) {
										double slAssemebleHp = StringUtil.add(
												StringUtil.sub(
														StringUtil.sub(
																StringUtil.add(
																		StringUtil.add(
																				((CxPsDeliveryD) getList().get(
																						position))
																						.getSlPackagePs(),
																				((CxPsDeliveryD) getList()
																						.get(position))
																						.getSlPackageGift()),
																		((CxPsDeliveryD) getList()
																				.get(position))
																				.getSlPackageLoss()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageReturn()),
														((CxPsDeliveryD) getList()
																.get(position))
																.getSlPackageBack()),
												((CxPsDeliveryD) getList().get(position))
														.getSlHpPackageBegin());
										((CxPsDeliveryD) getList().get(position))
												.setSlHpPackageReal(
														slAssemebleHp);
										((CxPsDeliveryD) getList().get(position)).setSlHpReal(
												slAssemebleHp * unit);
									}
								}
								// Redraws after all item fields are written, then lets the
								// activity update its end figures for assembled items and its
								// totals when charging by delivery.
								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
								if ((chargingType == null)||(chargingType==0)) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setJeAccount(true);
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setDis();
								}
							}

						}
					});
				}
				break;
			// Edits the delivered quantity in base units only; slPackagePs is left as it was.
			case R.id.slqua:

				TextView slqua = (TextView) view;
				if (statusCan) {
					showKeyboard(slqua);
					slqua.addTextChangedListener(new TextWatcher() {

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
								// The typed value is stored as base units as is; no package count
								// is derived from it.
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaPs(
												StringUtil.txtToNum(s
														.toString()));

								double jeAccount = 0;
								// For eaType 2 the base-unit figure is converted to packages
								// before pricing.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() != 2) {
									jeAccount = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaPs(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								} else {
									jeAccount = StringUtil.mul(StringUtil.div(((CxPsDeliveryD) getList()
											.get(position)).getSlQuaPs(), unit), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								}
								// As in the package field, this write happens when chargingType
								// is null or 0, matching the totals refresh below.
								if ((chargingType == null)||(chargingType==0)) {
									((CxPsDeliveryD) getList().get(position)).setJeMoney(
											jeAccount);
								}

								// 客户库存级别为1且为组装品项时，计算组装品项数量
								if ("1".equals(getActivity()
										.getUserInfo().getKhKcLevel())) {
									// Variant of the assembled formula: the stored delivered
									// package count is added outside the sum, and the base figure
									// adds this edit's base units instead. Example: gift 2, loss
									// 1, return 1, back 0, opening 3 gives 5; with 4 delivered
									// packages the package result is 9, and with packageNum 12 and
									// 30 base units the base result is 90.
									if (((CxPsDeliveryD) getList().get(position))
											.getIfComPackage() == 1) {
										double slAssemebleHp = StringUtil.add(
												StringUtil
														.sub(StringUtil.sub(
																StringUtil.add(
																		((CxPsDeliveryD) getList().get(
																				position))
																				.getSlPackageGift(),
																		((CxPsDeliveryD) getList()
																				.get(position))
																				.getSlPackageLoss()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageReturn()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageBack()),
												((CxPsDeliveryD) getList().get(position))
														.getSlHpPackageBegin());
										((CxPsDeliveryD) getList().get(position))
												.setSlHpPackageReal(
														StringUtil.add(slAssemebleHp,
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackagePs()));
										((CxPsDeliveryD) getList().get(position)).setSlHpReal(
												StringUtil.add(slAssemebleHp * unit,
														((CxPsDeliveryD) getList()
																.get(position))
																.getSlQuaPs()));
									}
								}
								// Same follow-up as the package field: redraw, assembled end
								// figures, then totals only when charging by delivery.
								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
								if ((chargingType == null)||(chargingType==0)){
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setJeAccount(true);
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setDis();
								}

							}

						}
					});
				}
				break;
				// Edits the returned quantity in base units; slPackageReturn keeps its stored
				// value.
				case R.id.slqua_Return:

					TextView slquaReturn = (TextView) view;
					if (statusCan) {
						showKeyboard(slquaReturn);
						slquaReturn.addTextChangedListener(new TextWatcher() {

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
									// unit is used only for pricing eaType 2 below, where base
									// units are divided by it to get packages.
									double unit = ((CxPsDeliveryD) getList().get(position))
											.getPackageNum();
									((CxPsDeliveryD) getList().get(position))
											.setSlQuaReturn(
													StringUtil.txtToNum(s.toString()));
									// 客户库存级别为1且为组装品项时，计算组装品项数量
									if ("1".equals(getActivity()
											.getUserInfo().getKhKcLevel())) {
										// The assembled package count uses the stored package
										// fields, so the package result does not change with this
										// base-unit edit.
										if (((CxPsDeliveryD) getList().get(position))
												.getIfComPackage() == 1) {
											double slAssemebleHp = StringUtil.add(
													StringUtil.sub(
															StringUtil.sub(
																	StringUtil.add(
																			StringUtil.add(
																					((CxPsDeliveryD) getList().get(
																							position))
																							.getSlPackagePs(),
																					((CxPsDeliveryD) getList()
																							.get(position))
																							.getSlPackageGift()),
																			((CxPsDeliveryD) getList()
																					.get(position))
																					.getSlPackageLoss()),
																	((CxPsDeliveryD) getList()
																			.get(position))
																			.getSlPackageReturn()),
															((CxPsDeliveryD) getList()
																	.get(position))
																	.getSlPackageBack()),
													((CxPsDeliveryD) getList().get(position))
															.getSlHpPackageBegin());
											((CxPsDeliveryD) getList().get(position))
													.setSlHpPackageReal(
															slAssemebleHp);
											
											// The assembled base count is computed from base-unit
											// fields, in the same shape as the package formula:
											// delivered + gift + loss − return − back + opening,
											// using slHpBegin.
											double slInCome = StringUtil.add(
													StringUtil.sub(
															StringUtil.sub(
																	StringUtil.add(
																			StringUtil.add(
																					((CxPsDeliveryD) getList().get(
																							position))
																							.getSlQuaPs(),
																					((CxPsDeliveryD) getList().get(
																							position))
																							.getSlQuaGift()),
																			((CxPsDeliveryD) getList().get(
																					position))
																					.getSlQuaLoss()),
																	((CxPsDeliveryD) getList().get(
																			position))
																			.getSlQuaReturn()),
															((CxPsDeliveryD) getList().get(
																	position))
																	.getSlQuaBack()),
													((CxPsDeliveryD) getList().get(position))
															.getSlHpBegin());
											((CxPsDeliveryD) getList().get(position)).setSlHpReal(
													slInCome);
										}
									}
									notifyDataSetChanged();
									// Assembled items update the activity's end figures; other
									// items only call setIsEdit on the activity.
									if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setSlPackageEnd();
									}else{
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setIsEdit();
									}
									// For eaType 2 the typed base-unit figure is converted to
									// packages before pricing. The amount is written only when
									// charging on returns.
									double jeAccount = 0;
									if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
										jeAccount = StringUtil.mul(
												StringUtil.div(StringUtil.txtToNum(s.toString()), unit),
												((CxPsDeliveryD) getList().get(position))
														.getDjPrice());
									} else {
										jeAccount = StringUtil.mul(((CxPsDeliveryD) getList().get(
												position)).getSlQuaReturn(), ((CxPsDeliveryD) getList()
												.get(position)).getDjPrice());
									}
									// Unlike the delivered fields, the return fields store jeMoney
									// and refresh totals only under chargingType 1.
									if ((chargingType != null)&&(chargingType==1)) {
										((CxPsDeliveryD) getList().get(position)).setJeMoney(
												jeAccount);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setJeAccount(true);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setDis();
									}

								}

							}
						});
					}
					break;	
				// Edits the returned quantity in packages and derives base units from packageNum,
				// as the delivered package field does.
				case R.id.slPackageReturn:

					TextView slPackageReturn = (TextView) view;
					if (statusCan) {
						showKeyboard(slPackageReturn);
						slPackageReturn.addTextChangedListener(new TextWatcher() {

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
									double unit = ((CxPsDeliveryD) getList().get(position))
											.getPackageNum();
									((CxPsDeliveryD) getList().get(position))
											.setSlPackageReturn(
													StringUtil.txtToNum(s.toString()));
									((CxPsDeliveryD) getList().get(position)).setSlQuaReturn(
											StringUtil.txtToNum(s.toString())
													* unit);
									// 客户库存级别为1且为组装品项时，计算组装品项数量
									if ("1".equals(getActivity()
											.getUserInfo().getKhKcLevel())) {
										// Same assembled recomputation as for delivered packages,
										// now using the new return figure.
										if (((CxPsDeliveryD) getList().get(position))
												.getIfComPackage() == 1) {
											double slAssemebleHp = StringUtil.add(
													StringUtil.sub(
															StringUtil.sub(
																	StringUtil.add(
																			StringUtil.add(
																					((CxPsDeliveryD) getList().get(
																							position))
																							.getSlPackagePs(),
																					((CxPsDeliveryD) getList()
																							.get(position))
																							.getSlPackageGift()),
																			((CxPsDeliveryD) getList()
																					.get(position))
																					.getSlPackageLoss()),
																	((CxPsDeliveryD) getList()
																			.get(position))
																			.getSlPackageReturn()),
															((CxPsDeliveryD) getList()
																	.get(position))
																	.getSlPackageBack()),
													((CxPsDeliveryD) getList().get(position))
															.getSlHpPackageBegin());
											((CxPsDeliveryD) getList().get(position))
													.setSlHpPackageReal(
															slAssemebleHp);
											((CxPsDeliveryD) getList().get(position)).setSlHpReal(
													slAssemebleHp * unit);
										}
									}
									notifyDataSetChanged();
									// As in the base-unit return case, non-assembled items call
									// setIsEdit on the activity.
									if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setSlPackageEnd();
									}else{
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setIsEdit();
									}
									double jeAccount = 0;
									// Example: 2 returned packages, packageNum 12, price 5 give 10
									// for eaType 2, or 24 × 5 = 120 otherwise.
									if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
										jeAccount = StringUtil.mul(
												StringUtil.txtToNum(s.toString()),
												((CxPsDeliveryD) getList().get(position))
														.getDjPrice());
									} else {
										jeAccount = StringUtil.mul(((CxPsDeliveryD) getList().get(
												position)).getSlQuaReturn(), ((CxPsDeliveryD) getList()
												.get(position)).getDjPrice());
									}
									if ((chargingType != null)&&(chargingType==1)) {
										((CxPsDeliveryD) getList().get(position)).setJeMoney(
												jeAccount);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setJeAccount(true);
										((CxPsDeliveryAddOnOfflineActivity) getActivity())
												.setDis();
									}

								}

							}
						});
					}
					break;
			// Edits the returned-box (还盒) count in base units and recomputes only jeBack;
			// assembled values are not touched here.
			case R.id.slQuaBack:

				TextView slQuaBack = (TextView) view;
				if (statusCan) {
					showKeyboard(slQuaBack);
					slQuaBack.addTextChangedListener(new TextWatcher() {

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
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaBack(
												StringUtil.txtToNum(s
														.toString()));
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								// 计算金额
								double jeBack = 0;
								// Example: 24 base units, packageNum 12, price 2 give 24 / 12 × 2
								// = 4 for eaType 2, or 48 otherwise. jeBack is stored whatever
								// chargingType is.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {

									jeBack = StringUtil.mul(StringUtil
											.div(((CxPsDeliveryD) getList().get(position))
													.getSlQuaBack(), unit),
											((CxPsDeliveryD) getList().get(position))
													.getDjPrice());
								} else {
									jeBack = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaBack(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								}
								((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);
								notifyDataSetChanged();
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setJeAccount(true);
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setDis();
							}

						}
					});
				}
				break;
			// Edits the returned-box count in packages, derives base units, prices jeBack and
			// recomputes the assembled figures.
			case R.id.slPackageBack:
				TextView slPackageBack = (TextView) view;
				if (statusCan) {
					showKeyboard(slPackageBack);
					slPackageBack.addTextChangedListener(new TextWatcher() {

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
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageBack(
												StringUtil.txtToNum(s
														.toString()));
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaBack(
												StringUtil.txtToNum(s
														.toString())
														* unit);
								// 计算金额
								double jeBack = 0;
								// eaType 2 prices the package count; others price the derived base
								// units, so both give the same amount when the price is per unit
								// of that kind.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
									jeBack = StringUtil.mul(
											((CxPsDeliveryD) getList().get(position))
													.getSlPackageBack(),
											((CxPsDeliveryD) getList().get(position))
													.getDjPrice());
								} else {
									jeBack = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaBack(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								}

								((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);

								// Returned boxes are subtracted in the assembled formula, so
								// raising this count lowers the assembled quantity.
								if ("1".equals(getActivity()
										.getUserInfo().getKhKcLevel())) {
									if (((CxPsDeliveryD) getList().get(position))
											.getIfComPackage() == 1) {
										double slAssemebleHp = StringUtil.add(
												StringUtil.sub(
														StringUtil.sub(
																StringUtil.add(
																		StringUtil.add(
																				((CxPsDeliveryD) getList().get(
																						position))
																						.getSlPackagePs(),
																				((CxPsDeliveryD) getList()
																						.get(position))
																						.getSlPackageGift()),
																		((CxPsDeliveryD) getList()
																				.get(position))
																				.getSlPackageLoss()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageReturn()),
														((CxPsDeliveryD) getList()
																.get(position))
																.getSlPackageBack()),
												((CxPsDeliveryD) getList().get(position))
														.getSlHpPackageBegin());
										((CxPsDeliveryD) getList().get(position))
												.setSlHpPackageReal(
														slAssemebleHp);
										((CxPsDeliveryD) getList().get(position)).setSlHpReal(
												slAssemebleHp * unit);
									}
								}

								// Totals are always refreshed here, because jeBack changed
								// whatever chargingType is.
								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setJeAccount(true);
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setDis();
							}

						}
					});
				}
				break;
			// A new unit price re-derives all three amounts of the row from the stored quantities,
			// so the amounts stay consistent with the price.
			case R.id.djPrice:
				final TextView djPrice = (TextView) view;
				if (statusCan) {
					showKeyboard(djPrice);
					djPrice.addTextChangedListener(new TextWatcher() {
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
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setDjPrice(
												StringUtil.txtToNum(s
														.toString()));
								double jeBack = 0;
								double jeDamage = 0;
								double jeAccount = 0;
								// eaType 2 turns stored base-unit back and damage counts into
								// packages before pricing, and delivered or returned counts are
								// taken in packages.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
									// 若库存为整装，计算出还的件数和损坏的件数，用此件数来计算金额-主品项还盒、损坏
									double slQuaBack = StringUtil.div(
											((CxPsDeliveryD) getList().get(position))
													.getSlQuaBack(), unit);
									double slDamage = StringUtil.div(((CxPsDeliveryD) getList()
											.get(position)).getSlDamage(), unit);
									jeBack = StringUtil.mul(slQuaBack,
											((CxPsDeliveryD) getList().get(position))
													.getDjPrice());
									jeDamage = StringUtil.mul(slDamage,
											((CxPsDeliveryD) getList().get(position))
													.getDjPrice());
									jeAccount = StringUtil.mul(
											((CxPsDeliveryD) getList().get(position))
													.getSlPackagePs(), ((CxPsDeliveryD) getList()
													.get(position))
													.getDjPrice());
									// Charging by return prices the returned packages instead of
									// the delivered ones; for any chargingType other than 1,
									// delivered quantities are used.
									if ((chargingType != null)&&(chargingType==1)) {
										jeAccount = StringUtil
												.mul(((CxPsDeliveryD) getList().get(position))
														.getSlPackageReturn(),
														((CxPsDeliveryD) getList().get(position))
																.getDjPrice());
									}
								} else {
									jeBack = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaBack(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
									jeDamage = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlDamage(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
									jeAccount = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlQuaPs(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());

									// Same choice for base units: returned base units under
									// chargingType 1, delivered base units otherwise.
									if ((chargingType != null)&&(chargingType==1)) {
										jeAccount = StringUtil
												.mul(((CxPsDeliveryD) getList().get(position))
														.getSlQuaReturn(),
														((CxPsDeliveryD) getList().get(position))
																.getDjPrice());
									}
								}
								((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);
								((CxPsDeliveryD) getList().get(position)).setJeDamage(jeDamage);
								((CxPsDeliveryD) getList().get(position)).setJeMoney(jeAccount);
								// Unlike the quantity fields, the price field writes jeMoney for
								// every chargingType before the totals are refreshed.
								notifyDataSetChanged();
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setJeAccount(true);
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setDis();
							}

						}
					});
				}
				break;
			// Gift quantities change only the stored gift figures and the assembled quantities; no
			// amount is recomputed and the activity totals are not refreshed.
			case R.id.slPackageGift:// 赠送
				TextView slPackageGift = (TextView) view;
				if (statusCan) {
					showKeyboard(slPackageGift);
					slPackageGift.addTextChangedListener(new TextWatcher() {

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
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlPackageGift(
												StringUtil.txtToNum(s
														.toString()));
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaGift(
												StringUtil.txtToNum(s
														.toString())
														* unit);

								// Gifts are added in the assembled formula, so at stock level 1
								// more gifts raise the assembled count.
								if ("1".equals(getActivity()
										.getUserInfo().getKhKcLevel())) {
									if (((CxPsDeliveryD) getList().get(position))
											.getIfComPackage() == 1) {
										double slAssemebleHp = StringUtil.add(
												StringUtil.sub(
														StringUtil.sub(
																StringUtil.add(
																		StringUtil.add(
																				((CxPsDeliveryD) getList().get(
																						position))
																						.getSlPackagePs(),
																				((CxPsDeliveryD) getList()
																						.get(position))
																						.getSlPackageGift()),
																		((CxPsDeliveryD) getList()
																				.get(position))
																				.getSlPackageLoss()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageReturn()),
														((CxPsDeliveryD) getList()
																.get(position))
																.getSlPackageBack()),
												((CxPsDeliveryD) getList().get(position))
														.getSlHpPackageBegin());
										((CxPsDeliveryD) getList().get(position))
												.setSlHpPackageReal(
														slAssemebleHp);
										((CxPsDeliveryD) getList().get(position)).setSlHpReal(
												slAssemebleHp * unit);
									}
								}

								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
							}

						}
					});
				}
				break;
			// Loss quantities, like gifts, change only quantities and assembled figures, with no
			// amount.
			case R.id.slPackageLoss:// 不良
				TextView slPackageLoss = (TextView) view;
				// The toast tells the user that exchanges are not charged and that a charge must
				// be entered as a delivery, which matches the lack of any amount update in this
				// watcher.
				if (statusCan) {
					((CxPsDeliveryAddOnOfflineActivity) getActivity())
							.showToast("换货不计入收款,如需收款请录入配送!");
					showKeyboard(slPackageLoss);
					slPackageLoss.addTextChangedListener(new TextWatcher() {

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
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();

								((CxPsDeliveryD) getList().get(position))
										.setSlPackageLoss(
												StringUtil.txtToNum(s
														.toString()));
								((CxPsDeliveryD) getList().get(position))
										.setSlQuaLoss(
												StringUtil.txtToNum(s
														.toString())
														* unit);

								if ("1".equals(getActivity()
										.getUserInfo().getKhKcLevel())) {
									if (((CxPsDeliveryD) getList().get(position))
											.getIfComPackage() == 1) {
										double slAssemebleHp = StringUtil.add(
												StringUtil.sub(
														StringUtil.sub(
																StringUtil.add(
																		StringUtil.add(
																				((CxPsDeliveryD) getList().get(
																						position))
																						.getSlPackagePs(),
																				((CxPsDeliveryD) getList()
																						.get(position))
																						.getSlPackageGift()),
																		((CxPsDeliveryD) getList()
																				.get(position))
																				.getSlPackageLoss()),
																((CxPsDeliveryD) getList()
																		.get(position))
																		.getSlPackageReturn()),
														((CxPsDeliveryD) getList()
																.get(position))
																.getSlPackageBack()),
												((CxPsDeliveryD) getList().get(position))
														.getSlHpPackageBegin());
										((CxPsDeliveryD) getList().get(position))
												.setSlHpPackageReal(
														slAssemebleHp);
										((CxPsDeliveryD) getList().get(position)).setSlHpReal(
												slAssemebleHp * unit);
									}
								}

								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
							}

						}
					});
				}
				break;
			// Delete works only on editable rows and asks for confirmation first; the captured
			// item, not the position, is passed to the activity.
			case R.id.iv_delete:
				if (statusCan) {
					ConfirmDialog dialog = new ConfirmDialog(getActivity(),
							"是否删除该项", null,
							new ConfirmDialog.DialogClickListener() {

								// After removal the activity refreshes end figures and totals in
								// that order, so totals are computed without the deleted line.
								@Override
								public void clickOk(ConfirmDialog dialog) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.delete(item);
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setJeAccount(true);
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setDis();
								}
							});
					dialog.show();
				}
				break;
			// Manual override of the assembled package count; it needs an editable row, the update
			// right and an assembled item, otherwise the tap is ignored.
			case R.id.slHpPackageReal:
				final TextView slHpPackageReal = (TextView) view;
				// A later edit of any delivered, gift, loss, return or back field at stock level 1
				// recomputes these values and replaces a manual entry.
				if (statusCan
						&& Rights
								.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")
						&& ((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
					showKeyboard(slHpPackageReal);
					slHpPackageReal.addTextChangedListener(new TextWatcher() {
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
								((CxPsDeliveryD) getList().get(position))
										.setSlHpPackageReal(
												StringUtil.txtToNum(s
														.toString()));
								// The base count follows the override as typed packages times
								// packageNum.
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								((CxPsDeliveryD) getList().get(position))
										.setSlHpReal(
												StringUtil.txtToNum(s
														.toString())
														* unit);
								notifyDataSetChanged();
								if (((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
									((CxPsDeliveryAddOnOfflineActivity) getActivity())
											.setSlPackageEnd();
								}
							}

						}
					});
				}
				break;

			// Manual override of the assembled base count under the same three conditions; it sets
			// only the base figure and leaves the package figure and activity totals as they are.
			case R.id.slHpReal:
				final TextView slHpReal = (TextView) view;
				if (statusCan
						&& Rights
								.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")
						&& ((CxPsDeliveryD) getList().get(position)).getIfComPackage() == 1) {
					showKeyboard(slHpReal);
					slHpReal.addTextChangedListener(new TextWatcher() {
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
								((CxPsDeliveryD) getList().get(position)).setSlHpReal(
										StringUtil.txtToNum(s.toString()));
								notifyDataSetChanged();
							}

						}
					});
				}
				break;
			// Edits the damaged quantity in base units and re-prices only jeDamage.
			case R.id.slDamage:
				final TextView slDamage = (TextView) view;
				if (statusCan) {
					showKeyboard(slDamage);
					slDamage.addTextChangedListener(new TextWatcher() {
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
								((CxPsDeliveryD) getList().get(position))
										.setSlDamage(
												StringUtil.txtToNum(s
														.toString()));
								double unit = ((CxPsDeliveryD) getList().get(position))
										.getPackageNum();
								double jeDamage = 0;

								// Example: 24 damaged units, packageNum 12, price 5 give 24 / 12 ×
								// 5 = 10 for eaType 2, or 120 otherwise.
								if (((CxPsDeliveryD) getList().get(position)).getEaType() == 2) {
									jeDamage = StringUtil.mul(StringUtil
											.div(((CxPsDeliveryD) getList().get(position))
													.getSlDamage(),
													unit), ((CxPsDeliveryD) getList().get(
											position)).getDjPrice());
								} else {
									jeDamage = StringUtil.mul(((CxPsDeliveryD) getList().get(
											position)).getSlDamage(), ((CxPsDeliveryD) getList()
											.get(position)).getDjPrice());
								}

								((CxPsDeliveryD) getList().get(position)).setJeDamage(jeDamage);
								notifyDataSetChanged();
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setJeAccount(true);
								((CxPsDeliveryAddOnOfflineActivity) getActivity())
										.setDis();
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
	 * Holds the row's views, found once per inflated row; the ids here are the ones the listener's
	 * switch dispatches on.
	 */
	class CxPsDeliveryDHolder extends BaseListHolder {
		private TextView hpName; // 商品名称
		private TextView packageUnit; // 包装单位
		private TextView slPackagePs; // 送货数量(单位)
		private TextView slPackageReturn; // 退货数量(单位)
		private TextView slPackageGift; // 赠送(单位)
		private TextView slPackageLoss; // 不良(单位)
		private TextView djPrice; // 单价
		private TextView unit;

		private ImageView deleteIV;
		private ImageView showIV;// 显示图标
		private ImageView hideIV;// 隐藏图标
		private TextView slPackageBack; // 还盒
		private TextView slQuaBack;// 还盒数量（基本单位）
		private TextView slHpPackageReal;// 组装品(单位)
		private TextView slHpReal;// 组装品数量（基本单位）
		private TextView slDamage;// 损坏
		private LinearLayout layout_price;// 价格所在layout
		private TextView slqua; // 基本单位数量
		private TextView slquaUnit; // 基本单位
		private LinearLayout slqua_Line;// 拆箱显示基本单位数量布局
		private TextView slquaReturn; // 退货基本单位数量
		private TextView slquaReturnUnit; // 基本单位

		/**
		 * Looks up every view by id in the inflated row; the base-unit return field uses id
		 * slqua_Return, the id its click case matches.
		 */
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
			slPackageBack = (TextView) view.findViewById(R.id.slPackageBack); // 还盒
			slQuaBack = (TextView) view.findViewById(R.id.slQuaBack); // 还盒数量（基本单位）
			slHpPackageReal = (TextView) view
					.findViewById(R.id.slHpPackageReal); // 组装品(单位)
			slHpReal = (TextView) view.findViewById(R.id.slHpReal);// 组装品数量（基本单位）
			slDamage = (TextView) view.findViewById(R.id.slDamage);// 损坏
			layout_price = (LinearLayout) view
					.findViewById(R.id.layout_price);// 价格所在layout
					slqua = (TextView) view.findViewById(R.id.slqua);
					slquaUnit = (TextView) view.findViewById(R.id.slqua_unit);
					layout_price = (LinearLayout) view.findViewById(R.id.layout_price);// 价格所在layout
					slqua_Line = (LinearLayout) view.findViewById(R.id.slqua_Line);// 拆箱显示基本单位数量布局
					slquaReturn = (TextView) view.findViewById(R.id.slqua_Return);
					slquaReturnUnit = (TextView) view.findViewById(R.id.slqua_Return_unit);

		}
	}
}
