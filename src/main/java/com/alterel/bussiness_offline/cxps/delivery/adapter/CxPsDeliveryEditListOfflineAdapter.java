/*
 * Binds the editable detail lines of a delivery (CxPsDeliveryD entries) to a collapsible list
 * whose numeric fields are edited through the host activity's numeric keyboard. getView fills each
 * row and expands at most one row, the one matching the base class's current index. It gives every
 * editable field and the delete icon a click listener of its own. A click attaches a TextWatcher
 * that writes typed values back into the list entry at the row's position, recomputes derived
 * quantities and amounts on that entry, and then asks CxPsDeliveryEditOfflineActivity to refresh
 * its totals. The statusCan flag blocks all editing and deleting when false, and the customer
 * stock level in the user info decides which derived values are recomputed.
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
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryEditOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * getList, getItem, getInflater, getActivity and the current-index expansion state used throughout
 * are inherited from the framework ListAdapter, not declared here.
 */
public class CxPsDeliveryEditListOfflineAdapter extends ListAdapter {

    /**
     * When false, clicks on fields or the delete icon do nothing beyond dropping an earlier
     * watcher, so rows become read-only; only the constructor assigns it, so it holds for the
     * adapter's whole life.
     */
    private boolean statusCan = true;    //配送数据是否可编辑
    public static boolean isUpdate = false;

    //删除明细中使用的客户库存
    private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();


    /**
     * The list must hold CxPsDeliveryD entries: getView and every watcher cast elements to that
     * type, so any other element fails with a ClassCastException when bound or edited.
     */
    public CxPsDeliveryEditListOfflineAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // bind builds fresh TextViews, a fresh holder and fresh listeners.
        view = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item, null);
        final  AssembleHpListItemHolder holder = new AssembleHpListItemHolder(view);

        CxPsDeliveryD item = (CxPsDeliveryD) getItem(position);

        holder.hpName.setText(item.getHpName());
        holder.packageUnit.setText(item.getPackageUnit());
        // Numbers are shown through NumUtil.numToStr, and the watchers parse text back with
        // StringUtil.txtToNum, so a stored value always passes through these two conversions on
        // its way to and from the screen.
        holder.slPackagePs.setText(NumUtil.numToStr(item.getSlPackagePs()));
        holder.slPackageReturn.setText(NumUtil.numToStr(item.getSlPackageReturn()));
        holder.slPackageGift.setText(NumUtil.numToStr(item.getSlPackageGift()));
        holder.slPackageLoss.setText(NumUtil.numToStr(item.getSlPackageLoss()));
        holder.djPrice.setText(NumUtil.numToStr(item.getDjPrice()));
        // The unit label prefixes the currency sign to the item's unit, so the price beside it
        // reads as a price per unit.
        holder.unit.setText("元/"+item.getUnit());
        holder.slPackageBack.setText(NumUtil.numToStr(item.getSlPackageBack()));
        holder.slQuaBack.setText(NumUtil.numToStr(item.getSlQuaBack()));
        holder.slHpPackageReal.setText(NumUtil.numToStr(item.getSlHpPackageReal()));
        holder.slHpReal.setText(NumUtil.numToStr(item.getSlHpReal()));

        // Each field gets its own listener instance carrying the position and item captured at
        // this bind, so the watcher a listener remembers belongs to exactly one TextView.
        holder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slPackageReturn.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slPackageGift.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slPackageLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slPackageBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slQuaBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slHpPackageReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));
        holder.slHpReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));


        // The delete branch never assigns watcher, so the TextView cast at the top of onClick is
        // never reached for this ImageView.
        holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,item));


        //折叠面板
        if(getCurrentIndex() == position){
            // Only the row whose position equals the current index is expanded; the show and hide
            // arrows are reached through the expand layout's parent, not through the holder's
            // showIV and hideIV fields.
            holder.getExpandLayout().setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.VISIBLE);
        }else{
            // Collapsed rows show the expand arrow and hide the collapse arrow. Below, a stock
            // level of exactly "0" hides the sl_hp block; any other value leaves it visible.
            holder.getExpandLayout().setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.GONE);
        }

        //库存等级
        if("0".equals(this.getActivity().getUserInfo().getKhKcLevel())){
            //不启用小户库存
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.sl_hp).setVisibility(View.GONE);
        }


        // Tapping a row opens it, or closes it if it is already open; any other open row closes
        // too, because only one index is stored.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getCurrentIndex() == position){
                    setCurrentIndex(-1);
                }else{
                    setCurrentIndex(position);
                }
                ((CxPsDeliveryEditOfflineActivity)getActivity()).resetListViewHeight();

                // The height reset is requested before this refresh, which re-runs getView for
                // every row with the new current index.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    //显示小数键盘
    private void showKeyboard(TextView tv){
        // Hands the TextView to the host BaseActivity's numeric keyboard; the watcher added right
        // after observes the text that editing produces.
        this.getActivity().showNumericalKeyboard(tv);
    }




    /**
     * Click handler for one field of one row. It routes by view id to the matching edit or delete
     * logic and keeps the last TextWatcher it attached, so a later click can detach it.
     */
    class AssemebleHpListItemOnClickListenr implements View.OnClickListener {
        private int position;
        private CxPsDeliveryD item;
        /**
         * Assigned by a field branch on each click that passes the statusCan check and removed at
         * the start of the next click, so repeated taps leave at most one of this listener's
         * watchers on its TextView.
         */
        private TextWatcher watcher;

        public AssemebleHpListItemOnClickListenr(int position,CxPsDeliveryD item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Detaching first stops the previous watcher from writing into the entry alongside the
            // new one; without it, every tap would stack another watcher and repeat each
            // recomputation.
            if (watcher != null) {
                ((TextView) view).removeTextChangedListener(watcher);
            }
            // Routing is by view id only, so a view with any other id falls through the switch
            // with no effect.
            switch (view.getId()) {
                case R.id.iv_delete:    //删除
                    // Deletion asks for confirmation first; on OK the activity removes the
                    // captured item object rather than the entry now at position, then
                    // setSlPackageEnd is called.
                    if(statusCan) {
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog d) {
                                ((CxPsDeliveryEditOfflineActivity)getActivity()).delete(item);
                                ((CxPsDeliveryEditOfflineActivity)getActivity()).setSlPackageEnd();
                            }
                        }).show();
                    }
                    break;
                // Delivered packages: the only quantity branch that also recomputes jeMoney.
                case R.id.slPackagePs:  //配送成品数量
                    final TextView slPackagePsTV = (TextView) view;
                    // With statusCan false no keyboard is shown and no watcher is attached.
                    if(statusCan) {
                        showKeyboard(slPackagePsTV);
                        // The watcher is attached and stored in the listener's field in one
                        // expression, which is what the removal at the top of onClick relies on.
                        slPackagePsTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            // Each change stores the parsed value, recomputes per-customer values
                            // at stock level "1", sets jeMoney to quantity × packageNum × djPrice,
                            // then calls setSlPackageEnd and setJeAccount(true) on the activity.
                            // Example: a value of 10 with packageNum 6 and price 2.5 gives jeMoney
                            // 150.
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The watcher can fire after lines were deleted, so positions past
                                // the end are ignored. The item is re-read by position instead of
                                // using the captured item.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackagePs(StringUtil.txtToNum(editable.toString()));
                                    //增加小户时处理
                                    if("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        // slHpPackageReal = slPackagePs + slPackageGift +
                                        // slPackageLoss − slPackageReturn − slPackageBack +
                                        // slHpPackageBegin, and slHpReal is that times packageNum.
                                        // Example: 10 + 1 + 2 − 3 − 4 + 5 = 11 packages, times
                                        // packageNum 6 = 66 units.
                                        double slHp = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(), ((CxPsDeliveryD) getList().get(position)).getSlPackageGift())
                                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageLoss())
                                                                , ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn())
                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageBack())
                                                , ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(slHp);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHp *((CxPsDeliveryD) getList().get(position)).getPackageNum() );
                                        // This branch redraws the row only at stock level "1",
                                        // which makes the recomputed per-customer fields visible;
                                        // at other levels it issues no refresh of its own.
                                        notifyDataSetChanged();
                                    }


                                    //金额
                                    double jeMoney  = StringUtil.txtToNum(editable.toString())*  ((CxPsDeliveryD) getList().get(position)).getPackageNum()*  ((CxPsDeliveryD) getList().get(position)).getDjPrice();
                                    ((CxPsDeliveryD) getList().get(position)).setJeMoney(jeMoney);
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageEnd();
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                // Returned packages: the same per-customer recomputation as the delivered branch,
                // but jeMoney is left unchanged and only setSlPackageEnd is called.
                case R.id.slPackageReturn:  //配送退货数量
                    final TextView slPackageReturnTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slPackageReturnTV);
                        slPackageReturnTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageReturn(StringUtil.txtToNum(editable.toString()));
                                    //增加小户时处理
                                    if("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        // Same formula as for delivered packages, with the return
                                        // subtracted. Example: raising the return from 3 to 5 in
                                        // the earlier numbers drops the packages from 11 to 9 and
                                        // the units from 66 to 54.
                                        double slHp = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(), ((CxPsDeliveryD) getList().get(position)).getSlPackageGift())
                                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageLoss())
                                                                , ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn())
                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageBack())
                                                , ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(slHp);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHp *((CxPsDeliveryD) getList().get(position)).getPackageNum() );
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                // Gift packages: counted positively in the per-customer formula at stock level
                // "1"; jeMoney is not recomputed, and setSlPackageEnd is still called.
                case R.id.slPackageGift:    //配送赠送数量
                    final TextView slPackageGiftTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slPackageGiftTV);
                        slPackageGiftTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageGift(StringUtil.txtToNum(editable.toString()));
                                    //增加小户时处理
                                    if("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        double slHp = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(), ((CxPsDeliveryD) getList().get(position)).getSlPackageGift())
                                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageLoss())
                                                                , ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn())
                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageBack())
                                                , ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(slHp);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHp * ((CxPsDeliveryD) getList().get(position)).getPackageNum());
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                // Loss packages: handled exactly like gifts, also counting positively in the
                // per-customer formula.
                case R.id.slPackageLoss:    //配送损耗数量
                    final TextView slPackageLossTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slPackageLossTV);
                        slPackageLossTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageLoss(StringUtil.txtToNum(editable.toString()));
                                    //增加小户时处理
                                    if("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        double slHp = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(), ((CxPsDeliveryD) getList().get(position)).getSlPackageGift())
                                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageLoss())
                                                                , ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn())
                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageBack())
                                                , ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(slHp);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHp *((CxPsDeliveryD) getList().get(position)).getPackageNum() );
                                        notifyDataSetChanged();
                                    }
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageEnd();
                                }
                            }
                        });
                    }
                    break;
                // Unit price: recomputes jeMoney from the stored delivered quantity and the new
                // price, leaves jeBack as it is and calls only setJeAccount on the activity, not
                // setSlPackageEnd.
                case R.id.djPrice:  //单价
                    final TextView djPriceTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(djPriceTV);
                        djPriceTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Example: slPackagePs 10 and packageNum 6 with a price of 3 give
                                // jeMoney 180.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setDjPrice(StringUtil.txtToNum(editable.toString()));
                                    //金额
                                    double jeMoney = ((CxPsDeliveryD) getList().get(position)).getSlPackagePs() * ((CxPsDeliveryD) getList().get(position)).getPackageNum()  * StringUtil.txtToNum(editable.toString());
                                    ((CxPsDeliveryD) getList().get(position)).setJeMoney(jeMoney);
                                    //销售金额
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                // Packages returned to stock: converts them to units, updates per-customer values
                // at stock level "1", prices the return as jeBack, then redraws and has the
                // activity refresh end quantities and totals.
                case R.id.slPackageBack:    //返库箱数
                    final TextView slPackageBackTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slPackageBackTV);
                        slPackageBackTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Conversion example: 2 packages with packageNum 6 set slQuaBack
                                // to 12; editing slQuaBack afterwards overrides this without
                                // changing the package count.
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlPackageBack(StringUtil.txtToNum(editable.toString()));
                                    //箱转换成个数
                                    double slQuaBack = ((CxPsDeliveryD) getList().get(position)).getPackageNum() * StringUtil.txtToNum(editable.toString());
                                    ((CxPsDeliveryD) getList().get(position)).setSlQuaBack(slQuaBack);
                                    //增加小户时处理
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())) {
                                        double slHp = StringUtil.add(
                                                StringUtil.sub(
                                                        StringUtil.sub(
                                                                StringUtil.add(
                                                                        StringUtil.add(((CxPsDeliveryD) getList().get(position)).getSlPackagePs(), ((CxPsDeliveryD) getList().get(position)).getSlPackageGift())
                                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageLoss())
                                                                , ((CxPsDeliveryD) getList().get(position)).getSlPackageReturn())
                                                        , ((CxPsDeliveryD) getList().get(position)).getSlPackageBack())
                                                , ((CxPsDeliveryD) getList().get(position)).getSlHpPackageBegin());
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(slHp);
                                        ((CxPsDeliveryD) getList().get(position)).setSlHpReal(slHp * ((CxPsDeliveryD) getList().get(position)).getPackageNum());
                                    }
                                    // jeBack uses the same basis as jeMoney: 2 packages ×
                                    // packageNum 6 × price 2.5 = 30.
                                    double jeBack = StringUtil.txtToNum(editable.toString()) *  ((CxPsDeliveryD) getList().get(position)).getPackageNum() *  ((CxPsDeliveryD) getList().get(position)).getDjPrice();
                                    ((CxPsDeliveryD) getList().get(position)).setJeBack(jeBack);
                                    // Unlike the delivered branch, this refresh runs at every
                                    // stock level, so the converted slQuaBack is redrawn even when
                                    // no per-customer values changed.
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageEnd();
                                    //销售金额
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                // Units returned to stock: stored as typed, with no conversion back to packages
                // and no change to jeBack; only setJeAccount is called on the activity.
                case R.id.slQuaBack:    //返库个数
                    final TextView slQuaBackTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slQuaBackTV);
                        slQuaBackTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlQuaBack(StringUtil.txtToNum(editable.toString()));
                                    //销售金额
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setJeAccount(true);
                                }
                            }
                        });
                    }
                    break;
                // Per-customer packages typed by hand replace the formula's result and derive the
                // unit count, e.g. 3 packages × packageNum 6 = 18 units. The activity is then told
                // through setSlPackageReal rather than setSlPackageEnd.
                case R.id.slHpPackageReal:   //小户箱数
                    final TextView slHpPackageRealTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slHpPackageRealTV);
                        slHpPackageRealTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpPackageReal(StringUtil.txtToNum(editable.toString()));
                                    double packageNum = ((CxPsDeliveryD) getList().get(position)).getPackageNum();
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpReal(StringUtil.txtToNum(editable.toString())*packageNum);
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditOfflineActivity) getActivity()).setSlPackageReal();
                                }
                            }
                        });
                    }
                    break;
                // Per-customer units typed by hand are stored as is: no package conversion, no
                // redraw and no activity callback.
                case R.id.slHpReal:     //小户个数
                    final TextView slHpRealTV = (TextView) view;
                    if(statusCan) {
                        showKeyboard(slHpRealTV);
                        slHpRealTV.addTextChangedListener(watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (position < getList().size()) {
                                    ((CxPsDeliveryD) getList().get(position)).setSlHpReal(StringUtil.txtToNum(editable.toString()));
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Looks up each widget of one inflated row once. getView creates a new holder per call, so
     * nothing here is shared between rows or binds; the item and expand layouts come from
     * BaseListHolder.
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
        private ImageView deleteIV, showIV, hideIV;

        private TextView slPackageBack;
        private TextView slQuaBack;
        private TextView slHpPackageReal;
        private TextView slHpReal;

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

        }
    }


    /**
     * Returns the adapter's own list object, not a copy, so anything a caller adds to it is seen
     * by every later caller; this adapter itself never adds to it.
     */
    public List<Integer> getDeleteKcUsedIds() {
        return deleteKcUsedIds;
    }

}
