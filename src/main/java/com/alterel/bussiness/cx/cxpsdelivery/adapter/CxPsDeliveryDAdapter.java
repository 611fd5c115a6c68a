/*
 * Binds each CxPsDeliveryD in the list to an expandable row of editable numeric fields, and writes
 * the user's edits back into that item. getView fills the row's TextViews and gives each field its
 * own AssemebleHpListItemOnClickListenr. Tapping a field opens the numeric keyboard and installs a
 * TextWatcher through replaceWatcher, which keeps at most one watcher per field by storing it in
 * the view's tag. When the user's KhKcLevel is "1", edits to the package quantities recompute
 * slHpPackageReal and slHpReal for that row. Many edits also call back into
 * CxPsDeliveryAddActivity so it can refresh its totals, so the hosting activity must be that type.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryAddActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * The list, the inflater, the hosting activity and the expanded-row index
 * (getCurrentIndex/setCurrentIndex) all come from ListAdapter. This class only adds binding,
 * editing and recalculation for CxPsDeliveryD rows.
 */
public class CxPsDeliveryDAdapter extends ListAdapter {


    /**
     * Every click handler checks this flag before doing anything. When it is false, taps on fields
     * and on the delete icon do nothing, so the list is read-only.
     */
    private boolean statusCan = true; // 是否能修改

    /**
     * Leaves statusCan at its default of true, so the rows are editable.
     */
    public CxPsDeliveryDAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /**
     * Lets the caller make the list read-only by passing false. The flag is fixed for the
     * adapter's lifetime because nothing here changes it after construction.
     */
    public CxPsDeliveryDAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    /**
     * Any row may be rebound at any time, because every edit that calls notifyDataSetChanged makes
     * the list call this method again for each visible row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. Each bind therefore
        // gets new TextViews with empty tags, so watchers installed on a previous view of the same
        // row do not carry over.
        View view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item,
                null);
        CxPsDeliveryDHolder holder = new CxPsDeliveryDHolder(view);
        // The list is expected to hold only CxPsDeliveryD items; any other type would fail this
        // cast.
        final CxPsDeliveryD cxPsDeliveryD = (CxPsDeliveryD) getItem(position);
        holder.hpName.setText(cxPsDeliveryD.getHpName());
        holder.packageUnit.setText(cxPsDeliveryD.getPackageUnit());
        // Prefixes the item's unit with a fixed currency-per label, so the price field reads as a
        // price per unit.
        holder.unit.setText("元/" + cxPsDeliveryD.getUnit());
        // Each numeric field is shown through NumUtil.numToStr. The same text is later read back
        // by StringUtil.txtToNum when a watcher fires.
        holder.slPackagePs.setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackagePs()));
        holder.slPackageReturn.setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackageReturn()));
        holder.slPackageGift.setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackageGift()));
        holder.slPackageLoss.setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackageLoss()));
        holder.djPrice.setText(NumUtil.numToStr(cxPsDeliveryD.getDjPrice()));
        holder.slPackageBack.setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackageBack()));
        holder.slQuaBack.setText(NumUtil.numToStr(cxPsDeliveryD.getSlQuaBack()));
        holder.slHpPackageReal.setText(NumUtil.numToStr(cxPsDeliveryD.getSlHpPackageReal()));
        holder.slHpReal.setText(NumUtil.numToStr(cxPsDeliveryD.getSlHpReal()));
        // Each field gets its own listener instance holding this row's position and item. The
        // listener decides what to do from the clicked view's id, not from which instance was
        // called.
        holder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,
                cxPsDeliveryD));
        holder.slPackageReturn
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slPackageGift
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slPackageLoss
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.djPrice
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slPackageBack
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slQuaBack
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        // The delete icon shares the same listener class, and its case in onClick asks for
        // confirmation before removing the item.
        holder.deleteIV
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slHpPackageReal
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));
        holder.slHpReal
                .setOnClickListener(new AssemebleHpListItemOnClickListenr(position, cxPsDeliveryD));


        // Only the row whose position equals the adapter's current index is expanded. That row
        // shows its extra layout and the hide icon, while every other row shows the show icon
        // instead.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show)
                    .setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide)
                    .setVisibility(View.VISIBLE);
        } else {
            // Collapsed rows hide the expand layout. The show and hide icons are found through the
            // expand layout's parent, not through the holder's showIV and hideIV fields.
            holder.getExpandLayout().setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show)
                    .setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide)
                    .setVisibility(View.GONE);
        }

        // A KhKcLevel of "0" hides the sl_hp view inside the row. Any other value leaves it as
        // inflated.
        if ("0".equals(getActivity().getUserInfo().getKhKcLevel())) {
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.sl_hp).setVisibility(View.GONE);
        }
        // Tapping the row body toggles expansion. Because only one index is stored, at most one
        // row can be expanded at a time.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already expanded sets the index to -1, a value that no
                // position can match, so every row collapses.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    // Expanding another row replaces the old index, so the row that was expanded
                    // before collapses on the next bind.
                    setCurrentIndex(position);
                }
                ((CxPsDeliveryAddActivity) getActivity()).resetListViewHeight();
                // The full rebind makes every getView call compare its position to the new index
                // again, which updates the icons and layouts of all rows. The activity is asked to
                // reset the list height just before this.
                notifyDataSetChanged();
            }
        });

        // The inflated view is returned directly, so the holder built above lives only as long as
        // this view.
        return view;
    }

    /**
     * Handles taps on every editable field and on the delete icon of one row. The position and
     * item it captures are fixed when getView binds the row.
     */
    class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
        private int position;
        private CxPsDeliveryD item;

        /**
         * position is used by the watchers to read and write the item through getList(). item is
         * used only by the delete confirmation.
         */
        public AssemebleHpListItemOnClickListenr(int position, CxPsDeliveryD item) {
            super();
            this.position = position;
            this.item = item;

        }

        @Override
        public void onClick(View v) {

            // Ids not listed below fall through and do nothing. Every view given this listener in
            // getView has a matching case.
            switch (v.getId()) {
                // Deletion goes through a confirmation dialog. If statusCan is false the tap is
                // ignored and no dialog appears.
                case R.id.iv_delete:
                    if (statusCan) {
                        new ConfirmDialog(getActivity(), "是否删除该项", null,
                                new ConfirmDialog.DialogClickListener() {

                                    // After the activity removes the item, it is asked to
                                    // recompute setSlPackageEnd and then setJeAccount(true). Both
                                    // steps run after delete, so they see the list without the
                                    // removed item.
                                    @Override
                                    public void clickOk(ConfirmDialog dialog) {
                                        ((CxPsDeliveryAddActivity) getActivity()).delete(item);
                                        ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                        ((CxPsDeliveryAddActivity) getActivity()).setJeAccount(true);
                                    }
                                }).show();
                    }
                    break;
                // Editing this quantity stores the new value and, for KhKcLevel "1", recomputes
                // the row's real quantities. The activity then refreshes through setSlPackageEnd
                // and setJeAccount(true).
                case R.id.slPackagePs:
                    // The cast holds because only the TextView bound to slPackagePs in getView
                    // carries this id.
                    TextView slPackagePs = (TextView) v;
                    if (statusCan) {
                        // The numeric keyboard is opened before the watcher is swapped in. Text
                        // typed from then on is caught by the new watcher.
                        showKeyboard(slPackagePs);
                        // replaceWatcher drops any watcher left by an earlier tap on this view.
                        // Without it, every tap would add one more watcher, and each keystroke
                        // would write and recompute several times.
                        replaceWatcher(slPackagePs, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            // All the work happens after the text has changed, so s holds the
                            // complete new text. The other two callbacks are left empty.
                            @Override
                            public void afterTextChanged(Editable s) {
                                // The watcher may outlive the item at this position, for example
                                // after a delete shrinks the list. This check skips the write
                                // instead of indexing past the end.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackagePs(
                                            StringUtil.txtToNum(s.toString()));

                                    // The level is read again on every keystroke rather than
                                    // cached. Only "1" triggers the recomputation below, and other
                                    // values just store the edited field.
                                    String khKcLevel = getActivity().getUserInfo().getKhKcLevel();
                                    if ("1".equals(khKcLevel)) {
                                        // The nesting computes ((Ps + Gift) + Loss − Return −
                                        // Back) + SlHpPackageBegin, reading add and sub as sum and
                                        // difference. For example, Ps 10, Gift 2, Loss 1, Return
                                        // 3, Back 4 and Begin 5 give 12, 13, 10, 6 and then 11.
                                        double slHpPackageReal = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackagePs(),
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackageGift()).doubleValue(),
                                                                        ((CxPsDeliveryD) getList()
                                                                                .get(position))
                                                                                .getSlPackageLoss()).doubleValue(),
                                                                ((CxPsDeliveryD) getList().get(position))
                                                                        .getSlPackageReturn()).doubleValue(),
                                                        ((CxPsDeliveryD) getList().get(position)).getSlPackageBack()).doubleValue(),
                                                ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        // slHpReal is the package count times packageNum. With 11
                                        // packages and a packageNum of 12 it becomes 132.
                                        double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                        ((CxPsDeliveryD) getList().get(position))
                                                .setSlHpPackageReal(slHpPackageReal);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHpPackageReal * packageNum);
                                        // Rebinds the rows so the recomputed slHpPackageReal and
                                        // slHpReal appear on screen. This runs only inside the
                                        // level "1" branch.
                                        notifyDataSetChanged();
                                    }

                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                    ((CxPsDeliveryAddActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                // Handled like slPackagePs: it stores the new count, recomputes for level "1" and
                // then calls setSlPackageEnd. Unlike slPackagePs, this case does not call
                // setJeAccount.
                case R.id.slPackageReturn:
                    TextView slPackageReturn = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slPackageReturn);
                        replaceWatcher(slPackageReturn, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Guards against a list that has shrunk since the row was bound,
                                // exactly as in the slPackagePs case.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageReturn(
                                            StringUtil.txtToNum(s.toString()));

                                    String khKcLevel = getActivity().getUserInfo().getKhKcLevel();
                                    // Only level "1" recomputes. For other levels the edited count
                                    // is stored and the derived fields keep their old values.
                                    if ("1".equals(khKcLevel)) {
                                        // Uses the same formula as the slPackagePs case, now
                                        // reading the Return value just written.
                                        double slHpPackageReal = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackagePs(),
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackageGift()).doubleValue(),
                                                                        ((CxPsDeliveryD) getList()
                                                                                .get(position))
                                                                                .getSlPackageLoss()).doubleValue(),
                                                                ((CxPsDeliveryD) getList().get(position))
                                                                        .getSlPackageReturn()).doubleValue(),
                                                        ((CxPsDeliveryD) getList().get(position))
                                                                .getSlPackageBack()).doubleValue(),
                                                ((CxPsDeliveryD) getList().get(position))
                                                        .getSlHpPackageBegin());
                                        double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                        ((CxPsDeliveryD) getList().get(position))
                                                .setSlHpPackageReal(slHpPackageReal);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHpPackageReal * packageNum);
                                        // Shows the recomputed fields for level "1" users.
                                        notifyDataSetChanged();
                                    }

                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                // The gift count feeds the same formula as a positive term. Editing it changes
                // slHpPackageReal one to one for level "1".
                case R.id.slPackageGift:
                    TextView slPackageGift = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slPackageGift);
                        replaceWatcher(slPackageGift, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageGift(
                                            StringUtil.txtToNum(s.toString()));

                                    String khKcLevel = getActivity().getUserInfo().getKhKcLevel();
                                    // Recomputation is limited to level "1" here as well.
                                    if ("1".equals(khKcLevel)) {
                                        // Uses the same formula as above, now reading the Gift
                                        // value just stored.
                                        double slHpPackageReal = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackagePs(),
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackageGift()).doubleValue(),
                                                                        ((CxPsDeliveryD) getList()
                                                                                .get(position))
                                                                                .getSlPackageLoss()).doubleValue(),
                                                                ((CxPsDeliveryD) getList().get(position))
                                                                        .getSlPackageReturn()).doubleValue(),
                                                        ((CxPsDeliveryD) getList().get(position)).getSlPackageBack()).doubleValue(),
                                                ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                        ((CxPsDeliveryD) getList().get(position))
                                                .setSlHpPackageReal(slHpPackageReal);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHpPackageReal * packageNum);
                                        notifyDataSetChanged();
                                    }

                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;

                // The loss count is also added as a positive term in the formula. An edit here
                // follows the same store, recompute and setSlPackageEnd order.
                case R.id.slPackageLoss:
                    TextView slPackageLoss = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slPackageLoss);
                        replaceWatcher(slPackageLoss, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageLoss(
                                            StringUtil.txtToNum(s.toString()));

                                    String khKcLevel = getActivity().getUserInfo().getKhKcLevel();
                                    // Recomputation runs only for level "1".
                                    if ("1".equals(khKcLevel)) {
                                        // Uses the same formula, now including the Loss value just
                                        // stored.
                                        double slHpPackageReal = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackagePs(),
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackageGift()).doubleValue(),
                                                                        ((CxPsDeliveryD) getList()
                                                                                .get(position))
                                                                                .getSlPackageLoss()).doubleValue(),
                                                                ((CxPsDeliveryD) getList().get(position))
                                                                        .getSlPackageReturn()).doubleValue(),
                                                        ((CxPsDeliveryD) getList().get(position)).getSlPackageBack()).doubleValue(),
                                                ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                        ((CxPsDeliveryD) getList().get(position))
                                                .setSlHpPackageReal(slHpPackageReal);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHpPackageReal * packageNum);
                                        notifyDataSetChanged();
                                    }

                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;

                // The price takes no part in the quantity formula. This case only stores the value
                // and asks the activity to recompute via setJeAccount(true).
                case R.id.djPrice:
                    TextView djPrice = (TextView) v;
                    if (statusCan) {
                        showKeyboard(djPrice);
                        replaceWatcher(djPrice, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {


                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // There is no notifyDataSetChanged here, because no other field of
                                // the row derives from the price.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setDjPrice(
                                            StringUtil.txtToNum(s.toString()));

                                    ((CxPsDeliveryAddActivity) getActivity()).setJeAccount(true);

                                }
                            }
                        });
                    }
                    break;
                // Editing this count also derives slQuaBack from it. For level "1" it then
                // recomputes the real quantities, where Back is a subtracted term.
                case R.id.slPackageBack:
                    TextView slPackageBack = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slPackageBack);
                        replaceWatcher(slPackageBack, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageBack(
                                            StringUtil.txtToNum(s.toString()));
                                    // packageNum is read before the level check because slQuaBack
                                    // is derived for every level. For example, 3 packages with a
                                    // packageNum of 12 give 36.
                                    double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                    ((CxPsDeliveryD) getList().get(position)).setSlQuaBack(
                                            StringUtil.txtToNum(s.toString()) * packageNum);

                                    // Only level "1" recomputes slHpPackageReal and slHpReal. The
                                    // derived slQuaBack has already been set whatever the level.
                                    String khKcLevel = getActivity().getUserInfo().getKhKcLevel();
                                    if ("1".equals(khKcLevel)) {
                                        // Uses the same formula as the other quantity cases, now
                                        // with the Back value just stored. The packageNum read
                                        // above is reused for slHpReal.
                                        double slHpPackageReal = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackagePs(),
                                                                                ((CxPsDeliveryD) getList()
                                                                                        .get(position))
                                                                                        .getSlPackageGift()).doubleValue(),
                                                                        ((CxPsDeliveryD) getList()
                                                                                .get(position))
                                                                                .getSlPackageLoss()).doubleValue(),
                                                                ((CxPsDeliveryD) getList().get(position))
                                                                        .getSlPackageReturn()).doubleValue(),
                                                        ((CxPsDeliveryD) getList().get(position)).getSlPackageBack()).doubleValue(),
                                                ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position))
                                                .setSlHpPackageReal(slHpPackageReal);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHpPackageReal * packageNum);
                                    }
                                    // This rebind sits outside the level check, unlike the other
                                    // cases, because slQuaBack has changed for every level and
                                    // must be shown.
                                    notifyDataSetChanged();

                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                // Lets the user overwrite the slQuaBack value derived from slPackageBack. A later
                // edit of slPackageBack derives it again and replaces this value.
                case R.id.slQuaBack:
                    TextView slQuaBack = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slQuaBack);
                        replaceWatcher(slQuaBack, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Only the field itself is stored. No rebind or activity callback
                                // follows, so the screen keeps showing the text as typed.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlQuaBack(
                                            StringUtil.txtToNum(s.toString()));

                                }
                            }
                        });
                    }
                    break;
                // A manual edit here overrides the value the formula would give, and slHpReal is
                // derived from it.
                case R.id.slHpPackageReal:
                    TextView slHpPackageReal = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slHpPackageReal);
                        replaceWatcher(slHpPackageReal, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(
                                            StringUtil.txtToNum(s.toString()));
                                    // slHpReal becomes the typed count times packageNum. For
                                    // example, 5 packages with a packageNum of 24 give 120.
                                    double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpReal(
                                            StringUtil.txtToNum(s.toString()) * packageNum);
                                    // Rebinds first so the derived slHpReal shows, then lets the
                                    // activity refresh through setSlPackageReal.
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryAddActivity) getActivity()).setSlPackageReal();
                                }
                            }
                        });
                    }
                    break;
                // A direct edit of slHpReal stores the value only. It does not change
                // slHpPackageReal, so the two fields can drift apart until the next recomputation.
                case R.id.slHpReal:
                    TextView slHpReal = (TextView) v;
                    if (statusCan) {
                        showKeyboard(slHpReal);
                        replaceWatcher(slHpReal, new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Only the field is written here. There is no rebind or activity
                                // callback.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpReal(
                                            StringUtil.txtToNum(s.toString()));
                                }
                            }
                        });
                    }
                    // This case ends the switch. Clicks on any view not matched above do nothing.
                    break;
            }
        }

    }

    /**
     * 显示数字键盘
     *
     * @param bt 输入框
     */
    private void showKeyboard(TextView bt) {
        ((BaseActivity) getActivity()).showNumericalKeyboard(bt);

    }

    /**
     * Ensures a TextView has at most one watcher from this adapter. The current watcher is stored
     * in the view's keyed tag so that a later call can find and remove it.
     */
    private void replaceWatcher(TextView view, TextWatcher watcher) {
        // The view's own id is used as the tag key. Android requires keyed tags to use a resource
        // id, which an R.id value is.
        Object old = view.getTag(view.getId());
        // On the first tap the tag is null, so instanceof is false and nothing is removed.
        if (old instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) old);
        }
        // The tag is updated before the watcher is attached, so the next call always finds the
        // watcher that is currently active.
        view.setTag(view.getId(), watcher);
        // Attaching does not fire the watcher. It runs only when the text next changes through the
        // numeric keyboard.
        view.addTextChangedListener(watcher);
    }

    /**
     * Looks up every view of one row once, when the row is inflated, so getView and the listeners
     * use these fields instead of repeated lookups.
     */
    class CxPsDeliveryDHolder extends BaseListHolder {
        /**
         * The editable package count that starts the level "1" recomputation chain.
         */
        private TextView slPackagePs;
        private TextView slPackageReturn;// 退货数量( 件数)
        private TextView slPackageGift;// 赠送数量( 件数)
        private TextView slPackageLoss;// 损益数量( 件数)
        private TextView djPrice;// 单价
        /**
         * hpName and packageUnit are display only and get no click listener.
         */
        private TextView hpName;
        private TextView packageUnit;// 包装单位
        /**
         * deleteIV is the only image given the row listener. showIV and hideIV are looked up here
         * but getView toggles the icons through the expand layout's parent instead.
         */
        private ImageView deleteIV;
        private ImageView showIV;
        private ImageView hideIV;
        /**
         * Shown with the currency-per prefix set in getView.
         */
        private TextView unit;

        private TextView slPackageBack;// 本次回收 件数
        private TextView slQuaBack;// 本次回收数量
        private TextView slHpPackageReal;// 数量(件数)
        private TextView slHpReal;// 数量

        /**
         * Every id looked up here must exist in the inflated layout. A missing view would leave
         * its field null, and getView would then fail on its first setText or setOnClickListener.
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
            slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
            slQuaBack = (TextView) view.findViewById(R.id.slQuaBack);
            slHpPackageReal = (TextView) view.findViewById(R.id.slHpPackageReal);
            slHpReal = (TextView) view.findViewById(R.id.slHpReal);
        }
    }

}
