/*
 * Builds the editable rows of a delivery detail list, where each row shows one CxPsDeliveryD line
 * with its quantities, unit price and derived usage counts, and can be expanded to show more
 * fields. Tapping a quantity hands that TextView to the activity's numerical keyboard and attaches
 * a TextWatcher. On every text change the watcher writes the parsed value into the item at the
 * row's position, recomputes derived package and piece counts, redraws the list and asks
 * CxPsDeliveryEditActivity to refresh its totals. Editing only starts when the adapter was built
 * with statusCan true, and the two usage fields also need a granted right. The delete icon asks
 * for confirmation before handing the item to the activity.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a CxPsDeliveryEditActivity, because the click and text handlers cast
 * getActivity() to it to call resetListViewHeight, setSlPackageReal, setSlPackageEnd, setJeAccount
 * and delete; any other host fails with a ClassCastException on the first such tap.
 */
public class CxPsDeliveryEditListAdapter extends ListAdapter {
    /**
     * Set once by the constructor. When false, every field handler and the delete icon ignore
     * taps, so the whole list becomes read-only while still displaying values.
     */
    private boolean statusCan = true;
    public static boolean isUpdate = false;
    /**
     * True means the price block and its unit label are hidden. The constructor sets it to false
     * only when the user's price-role value is non-zero, so a value of 0 keeps prices hidden.
     */
    private boolean ifPriceRole=true;

    //删除的kcused的id
    private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();

    /**
     * list holds CxPsDeliveryD items and is handed to ListAdapter, which getItem and getList read
     * from. Price visibility is decided here once from ClientApplication's user info, so a later
     * change to that value only shows after a new adapter is built.
     */
    public CxPsDeliveryEditListAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;

        if(ClientApplication.getUserInfo().getIfPriceRole()!=0){//当查看的权限不为0的时候，将显示出单价
           this.ifPriceRole=false;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Every call inflates a fresh row and holder, so no earlier
        // TextWatcher or click listener can stay attached to a recycled view.
        View view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item, null);
        AssembleHpListItemHolder holder = new AssembleHpListItemHolder(view);

        //当查看的权限为0的时候，隐藏单价
        if (ifPriceRole) {
            // The price block and unit suffix are only ever hidden here and never shown again.
            // Because each row is freshly inflated, in every other case they keep the visibility
            // they were inflated with.
            holder.layout_price.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
        }
        
        CxPsDeliveryD item = (CxPsDeliveryD) getItem(position);
        holder.hpName.setText(item.getHpName());
        holder.packageUnit.setText(item.getPackageUnit());
        // Numbers are shown through NumUtil.numToStr. What the user then types is parsed back with
        // StringUtil.txtToNum inside the watchers, so the display format and the parsed value go
        // through different helpers.
        holder.slPackagePs.setText(NumUtil.numToStr(item.getSlPackagePs()));
        holder.slPackageReturn.setText(NumUtil.numToStr(item.getSlPackageReturn()));
        holder.slPackageGift.setText(NumUtil.numToStr(item.getSlPackageGift()));
        holder.slPackageLoss.setText(NumUtil.numToStr(item.getSlPackageLoss()));
        holder.djPrice.setText(NumUtil.numToStr(item.getDjPrice()));
        // The unit label pairs the currency with the item's own unit, so a unit of 瓶 shows 元/瓶.
        holder.unit.setText("元/" + item.getUnit());
        holder.slPackageBack.setText(NumUtil.numToStr(item.getSlPackageBack()));
        holder.slQuaBack.setText(NumUtil.numToStr(item.getSlQuaBack()));
        holder.slHpPackageReal.setText(NumUtil.numToStr(item.getSlHpPackageReal()));
        holder.slHpReal.setText(NumUtil.numToStr(item.getSlHpReal()));

        // Each clickable view gets its own listener instance holding this row's position and item.
        // The listener switches on the view id, so one class serves nine quantity and price fields
        // plus the delete icon. Separate instances also mean each field keeps its own last
        // watcher.
        holder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageReturn.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageGift.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slQuaBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slHpPackageReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slHpReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));

        // Only the row whose position equals the adapter's current index is expanded, and its show
        // and hide icons swap. With an index of -1 every row is collapsed. The icons are found
        // through the expand layout's parent rather than through the holder's showIV and hideIV
        // fields.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.GONE);
        }
        // A stock level of "0" hides the total-stock view, and any other value leaves it as
        // inflated. The value "1" of the same setting is what turns on the derived usage
        // recomputation in the watchers below.
        if ("0".equals(getActivity().getUserInfo().getKhKcLevel())) {
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.sl_hp).setVisibility(View.GONE); //总库存
        }

        // Tapping the row header toggles expansion. Tapping the open row sets the index to -1 and
        // collapses it. Tapping another row opens that row, and because only one index is kept,
        // the previous row closes. For example, with row 2 open, tapping row 5 sets the index to 5
        // and row 2 collapses on the redraw.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                ((CxPsDeliveryEditActivity) getActivity()).resetListViewHeight();
                // The activity resizes the list first because switching the expand layout between
                // VISIBLE and GONE changes the row height. The redraw then rebuilds every row
                // against the new index.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns the adapter's own list object rather than a copy, so callers see, and can change,
     * the same ids the adapter holds.
     */
    public List<Integer> getDeleteKcUsedIds() {
        return deleteKcUsedIds;
    }

    /**
     * Caches one freshly inflated row's child views. getExpandLayout and getItemLayout, used by
     * getView, come from BaseListHolder.
     */
    class AssembleHpListItemHolder extends BaseListHolder {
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
        private LinearLayout layout_price;

        /**
         * Every field is looked up by id in the row just inflated. If the layout lacks one of
         * these ids, findViewById returns null, and getView fails when it sets text or a listener
         * on that field.
         */
        public AssembleHpListItemHolder(View view) {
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
            layout_price=(LinearLayout) view.findViewById(R.id.layout_price);
        }
    }
    
    /**
     * Hands the tapped TextView to the activity's numerical keyboard before a watcher is attached
     * to it.
     */
    private void showKeyboard(TextView textView){
    	getActivity().showNumericalKeyboard(textView);
    }

    /**
     * Per-field click handler for one row. For editable fields it opens the keyboard and replaces
     * the watcher it last attached, so repeated taps on the same field do not stack watchers that
     * would each write the value again.
     */
    class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
        /**
         * Row index that the watchers use to fetch the item from getList() when the text changes,
         * not when the row was bound.
         */
        private int position;
        /**
         * Item captured when the row was bound. Only the delete branch uses it; the watchers look
         * the item up by position instead.
         */
        private CxPsDeliveryD kkud;
        /**
         * Last watcher this listener attached, kept so the next tap can remove it before adding a
         * new one.
         */
        private TextWatcher watcher;

        public AssemebleHpListItemOnClickListenr(int position, CxPsDeliveryD kkud) {
            this.position = position;
            this.kkud = kkud;
        }

        @Override
        public void onClick(final View v) {
            // Each case checks statusCan, so in read-only mode a tap does nothing. Ids with no
            // case, such as the name and package unit, are never given this listener anyway.
            switch (v.getId()) {
                //领用量（包）
                case R.id.slHpPackageReal:
                    final TextView editTextslHpPackageReal = (TextView) v;
                    // Editing usage in packages needs the updateSlPackageReal right as well as an
                    // editable state. Without both, the tap neither opens the keyboard nor
                    // attaches a watcher.
                    if (statusCan && Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
                        showKeyboard(editTextslHpPackageReal);
                        // The new watcher is stored in watcher as it is added, so this removal
                        // targets exactly the watcher this listener attached on its previous tap.
                        editTextslHpPackageReal.removeTextChangedListener(watcher);
                        editTextslHpPackageReal.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The bounds check skips the write when the list has shrunk since
                                // the row was bound, for example after a delete, so a leftover
                                // watcher cannot index past the end of the list.
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    detail.setSlHpPackageReal(StringUtil.txtToNum(s.toString()));
                                    double packageNum = detail.getPackageNum();
                                    // Pieces are derived from packages using the item's package
                                    // size. For example, 2.5 packages with 24 per package store 60
                                    // as slHpReal.
                                    detail.setSlHpReal(StringUtil.txtToNum(s.toString()) * packageNum);
                                    // The list is redrawn first so the derived piece count shows.
                                    // Then the activity recomputes its usage figures through
                                    // setSlPackageReal.
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageReal();
                                }
                            }
                        });
                    }
                    break;
                //领用量（支）
                case R.id.slHpReal:
                    final TextView editTextslHpReal = (TextView) v;
                    // This case uses the same right as the package field. Only the piece count is
                    // stored here; the package count, the activity totals and the display are left
                    // as they are until another change redraws the list.
                    if (statusCan && Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
                        showKeyboard(editTextslHpReal);
                        editTextslHpReal.removeTextChangedListener(watcher);
                        editTextslHpReal.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    detail.setSlHpReal(StringUtil.txtToNum(s.toString()));
                                }
                            }
                        });
                    }
                    break;
                // 订货量
                case R.id.slPackagePs:
                    final TextView editTextslPackagePs = (TextView) v;
                    // The order quantity needs only an editable state and no extra right. It also
                    // triggers the widest update, touching return, usage, end stock and the
                    // amount.
                    if (statusCan) {
                    	showKeyboard(editTextslPackagePs);
                        editTextslPackagePs.removeTextChangedListener(watcher);
                        editTextslPackagePs.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);

                                    detail.setSlPackagePs(StringUtil.txtToNum(s.toString()));
                                    //如果控制回瓶的权限为1，则采购量等于回瓶量
                                    if("1".equals(getActivity().getUserInfo().getPs2())){
                                        // When the user's ps2 setting is "1", the return quantity
                                        // mirrors the order quantity. Typing 12 sets both to 12,
                                        // so in the usage formula below the order and return terms
                                        // cancel out.
                                        detail.setSlPackageReturn(StringUtil.txtToNum(s.toString()));
                                    }

                                    //如果库存等级为1，则显示计算出来的领用量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        // Usage in packages is order + gift + loss - return - back
                                        // + slHpPackageBegin. For example, order 10, gift 2, loss
                                        // 1, return 3, back 4 and begin 5 give 10+2+1-3-4+5 = 11
                                        // packages; with 20 per package, the piece usage becomes
                                        // 220.
                                        Double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()), detail.getSlPackageLoss()), detail.getSlPackageReturn()), detail.getSlPackageBack()), detail.getSlHpPackageBegin());
                                        double packageNum = detail.getPackageNum();
                                        // 领用量（包）
                                        detail.setSlHpPackageReal(slHpPackageReal);
                                        // 领用量（支）
                                        detail.setSlHpReal(slHpPackageReal * packageNum);
                                        // The redraw only happens on this stock-level branch;
                                        // other levels store the value without refreshing the row.
                                        // In both cases the activity then recomputes end stock and
                                        // is called with setJeAccount(true).
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                                    ((CxPsDeliveryEditActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                //赠送量
                case R.id.slPackageGift:
                    final TextView eidtTextslPackageGift = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextslPackageGift);
                        eidtTextslPackageGift.removeTextChangedListener(watcher);
                        eidtTextslPackageGift.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    // The gift value is stored first so that the recomputation
                                    // below reads the new value.
                                    detail.setSlPackageGift(StringUtil.txtToNum(s.toString()));
                                    //如果库存等级为1，则显示计算出来的领用量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        // This is the same usage formula as for the order
                                        // quantity. Afterwards only setSlPackageEnd is called, not
                                        // setJeAccount, so a gift change refreshes end stock but
                                        // not the amount.
                                        Double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()), detail.getSlPackageLoss()), detail.getSlPackageReturn()), detail.getSlPackageBack()), detail.getSlHpPackageBegin());
                                        double packageNum = detail.getPackageNum();
                                        // 领用量（包）
                                        detail.setSlHpPackageReal(slHpPackageReal);
                                        // 领用量（支）
                                        detail.setSlHpReal(slHpPackageReal * packageNum);
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                //货损量
                case R.id.slPackageLoss:
                    final TextView eidtTextslPackageLoss = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextslPackageLoss);
                        eidtTextslPackageLoss.removeTextChangedListener(watcher);
                        eidtTextslPackageLoss.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    // Loss adds to usage. Raising loss from 1 to 3 raises the
                                    // derived package usage by 2, and with 20 per package it
                                    // raises the piece usage by 40.
                                    detail.setSlPackageLoss(StringUtil.txtToNum(s.toString()));
                                    //如果库存等级为1，则显示计算出来的领用量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        Double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()), detail.getSlPackageLoss()), detail.getSlPackageReturn()), detail.getSlPackageBack()), detail.getSlHpPackageBegin());
                                        double packageNum = detail.getPackageNum();
                                        // 领用量（包）
                                        detail.setSlHpPackageReal(slHpPackageReal);
                                        // 领用量（支）
                                        detail.setSlHpReal(slHpPackageReal * packageNum);
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                //回瓶量
                case R.id.slPackageReturn:
                    final TextView eidtTextslPackageReturn = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextslPackageReturn);
                        eidtTextslPackageReturn.removeTextChangedListener(watcher);
                        eidtTextslPackageReturn.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    // Return subtracts from usage. Raising return by 3 lowers the
                                    // derived package usage by 3, and with 20 per package it
                                    // lowers the piece usage by 60.
                                    detail.setSlPackageReturn(StringUtil.txtToNum(s.toString()));
                                    //如果库存等级为1，则显示计算出来的领用量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        Double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()), detail.getSlPackageLoss()), detail.getSlPackageReturn()), detail.getSlPackageBack()), detail.getSlHpPackageBegin());
                                        double packageNum = detail.getPackageNum();
                                        // 领用量（包）
                                        detail.setSlHpPackageReal(slHpPackageReal);
                                        // 领用量（支）
                                        detail.setSlHpReal(slHpPackageReal * packageNum);
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                //单价
                case R.id.djPrice:
                    // Price edits touch no stock figures, so the watcher stores the price and only
                    // the amount is recomputed through setJeAccount(true). No redraw happens on
                    // this path.
                    final TextView eidtTextdjPrice = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextdjPrice);
                        eidtTextdjPrice.removeTextChangedListener(watcher);
                        eidtTextdjPrice.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    detail.setDjPrice(StringUtil.txtToNum(s.toString()));
                                    ((CxPsDeliveryEditActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                //瓶回量（支）
                case R.id.slQuaBack:
                    final TextView eidtTextslQuaBack = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextslQuaBack);
                        eidtTextslQuaBack.removeTextChangedListener(watcher);
                        eidtTextslQuaBack.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    // The typed piece back-count is stored as it is, without
                                    // changing slPackageBack or the derived usage. Only the amount
                                    // is recomputed.
                                    detail.setSlQuaBack(StringUtil.txtToNum(s.toString()));
                                    ((CxPsDeliveryEditActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                //瓶回量
                case R.id.slPackageBack:
                    final TextView eidtTextslPackageBack = (TextView) v;
                    if (statusCan) {
                    	showKeyboard(eidtTextslPackageBack);
                        eidtTextslPackageBack.removeTextChangedListener(watcher);
                        eidtTextslPackageBack.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {//做个效验
                                    CxPsDeliveryD detail = (CxPsDeliveryD) getList().get(position);
                                    // The package back-count is stored before the conversion and
                                    // the usage formula, so both read the new value.
                                    detail.setSlPackageBack(StringUtil.txtToNum(s.toString()));
                                    Double quaBack = detail.getPackageNum();
                                    // Package back-count is converted to pieces using the package
                                    // size. For example, 3 packages back with 12 per package store
                                    // 36 in slQuaBack.
                                    detail.setSlQuaBack(StringUtil.txtToNum(s.toString()) * quaBack);
                                    // The usage formula is the same as above, with back
                                    // subtracted. Unlike the other quantity fields, the redraw
                                    // below runs whatever the stock level is, so the derived
                                    // slQuaBack is always shown after this edit.
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        Double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(StringUtil.add(detail.getSlPackagePs(), detail.getSlPackageGift()), detail.getSlPackageLoss()), detail.getSlPackageReturn()), detail.getSlPackageBack()), detail.getSlHpPackageBegin());
                                        double packageNum = detail.getPackageNum();
                                        // 领用量（包）
                                        detail.setSlHpPackageReal(slHpPackageReal);
                                        // 领用量（支）
                                        detail.setSlHpReal(slHpPackageReal * packageNum);
                                    }
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                                    ((CxPsDeliveryEditActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                //删除
                case R.id.iv_delete:
                    // The confirm dialog holds off the delete, and only clickOk acts. It removes
                    // the captured item through the activity and then asks for end stock to be
                    // recomputed after the removal.
                    if (statusCan) {
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                ((CxPsDeliveryEditActivity) getActivity()).delete(kkud);
                                ((CxPsDeliveryEditActivity) getActivity()).setSlPackageEnd();
                            }
                        }).show();
                    }
                    break;
            }
        }
    }
}
