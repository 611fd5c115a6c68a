/*
 * Backs the line-item list of a delivery edit screen: each row shows one CxPsDeliveryD's
 * quantities, unit price and derived amounts, and turns taps on those fields into numeric-keyboard
 * edits. getView binds values, visibility and editability for a row and gives each editable field
 * a listener that remembers the row's position. On a tap, that listener attaches a TextWatcher;
 * each text change writes the parsed number back into the row entity, recomputes linked quantities
 * and amounts, redraws the list, and then calls the hosting CxPsDeliveryEditOnOfflineActivity to
 * refresh totals and edit state. What can be edited depends on statusCan, isOrderPs, the row's
 * ifComPackage value and Rights permission checks, and the per-row expand state lives in
 * isShowParticulars. The activity is cast to CxPsDeliveryEditOnOfflineActivity throughout, so this
 * adapter only works when hosted by that activity.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ConfirmDialog.DialogClickListener;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送编辑ListAdapter
 */

public class CxPsDeliveryEditListOnOfflineAdapter extends ListAdapter{

    public static boolean isUpdate = false;

	private boolean statusCan = true;//状态是否可编辑
	/**
	 * Starts true and is set to false in the constructor when the user's getIfPriceRole() is not
	 * 0. So price columns are hidden only for users whose value is exactly 0.
	 */
	private boolean ifPriceRole = true;//是否隐藏价格
	
	/**
	 * Kept from the constructor; the amount calculations below read each row's own getEaType()
	 * instead of this field.
	 */
	private Integer eaType = 1;
	/**
	 * May be null. Handlers test "!= null && == 1" or "== 0" before storing an amount. In the
	 * delivery-quantity handlers a null value stores no amount but still refreshes the totals.
	 */
	private Integer chargingType = 0; //0: 先配送后收款，1：先收款后配送

	/**
	 * 已删除的库存使用记录ID
	 */
	private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();
	
	/**
	 * 补充信息是否展开
	 */
	private boolean[] isShowParticulars;
	/**
	 * When true, most fields stay read-only even if statusCan is true. The return quantities and
	 * the two stock-real fields are gated without this flag, so they stay editable.
	 */
	private boolean isOrderPs;

    /**
     * The list passed here must hold CxPsDeliveryD rows, because getView and every edit handler
     * cast or read entries as that type.
     */
    public CxPsDeliveryEditListOnOfflineAdapter(BaseActivity activity, List list, boolean statusCan, Integer eaType, Integer chargingType, boolean isOrderPs) {
        super(activity, list);
        this.statusCan = statusCan;
        this.eaType = eaType;
        this.chargingType = chargingType;
        // Any value other than 0 means the price is shown. For example, 1 clears the flag, while 0
        // leaves it true and getView hides the price layout.
        if(activity.icyt.getUserInfo().getIfPriceRole()!=0){
            this.ifPriceRole = false;
        }
        this.isOrderPs = isOrderPs;
        // One expand flag per row, indexed by list position, all false at first. The array size is
        // fixed from the list size at this moment.
        isShowParticulars = new boolean[list.size()];
    }

    /** 明细行: 行内编辑按行号读写 CxPsDeliveryD */
    @Override
    public List<CxPsDeliveryD> getList() {
        // Hands back the base list with the row type, so the edit handlers can call CxPsDeliveryD
        // setters on getList().get(position) directly.
        return super.getList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row view is inflated on every call and convertView is not reused. So listeners,
        // watchers and backgrounds set here never carry over from another row's view.
        View itemView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_edit_list_item, null);
        AssembleHpListItemHolder holder = new AssembleHpListItemHolder(itemView);
        // Hides the price block but keeps its space (INVISIBLE), so the row layout does not shift.
        // The "元/unit" label is removed entirely (GONE).
        if(ifPriceRole){
            holder.layout_price.setVisibility(View.INVISIBLE);
            holder.unit.setVisibility(View.GONE);
        }

        CxPsDeliveryD item = (CxPsDeliveryD) getItem(position);
        holder.hpName.setText(item.getHpName());
        holder.packageUnit.setText(item.getPackageUnit());
        // The ifComPackage check comes first, so a row with ifComPackage 0 gets only that red
        // suffix even when kcCkUnitType is also 1. The string concatenation lets a null Integer
        // compare as the text "null" rather than throw.
        if("0".equals(""+item.getIfComPackage())){
            holder.packageUnit.setText(Html.fromHtml(item.getPackageUnit()+"<font color=red>(不计店存)</font>"));
        }else if("1".equals(""+item.getKcCkUnitType())){
            holder.packageUnit.setText(Html.fromHtml(item.getPackageUnit()+"<font color=red>(散装)</font>"));
        }

        holder.slPackagePs.setText(NumUtil.numToStr(item.getSlPackagePs()));
        holder.slPackageReturn.setText(NumUtil.numToStr(item.getSlPackageReturn()));
        holder.slPackageGift.setText(NumUtil.numToStr(item.getSlPackageGift()));
        holder.slPackageLoss.setText(NumUtil.numToStr(item.getSlPackageLoss()));
        holder.djPrice.setText(NumUtil.numToForMatStr(item.getDjPrice(),"#.###"));
        String unit = item.getUnit();
        // eaType 2 rows are priced per package, so the price label reads per packageUnit. Other
        // rows are priced per base unit. For example, with packageUnit "box" and unit "bottle",
        // eaType 2 shows "元/box" and any other value shows "元/bottle".
        String eaUnit = item.getEaType() == 2 ? item.getPackageUnit() : unit;
        holder.unit.setText("元/"+eaUnit);
        holder.slPackageBack.setText(NumUtil.numToStr(item.getSlPackageBack()));
        holder.slQuaBack.setText(NumUtil.numToStr(item.getSlQuaBack()));
        holder.slHpPackageReal.setText(NumUtil.numToStr(item.getSlHpPackageReal()));
        holder.slHpReal.setText(NumUtil.numToStr(item.getSlHpReal()));
        holder.slDamage.setText(NumUtil.numToStr(item.getSlDamage()));

        holder.slqua.setText(NumUtil.numToStr(item.getSlQuaPs()));
        holder.slquaUnit.setText(item.getUnit());

        holder.slquaReturn.setText(NumUtil.numToStr(item.getSlQuaReturn()));
        holder.slquaReturnUnit.setText(item.getUnit());

        // The base-unit quantity line is shown only when ifUnboxing is non-empty and equal to 1.
        // Any other value, including null, hides it.
        if(!Validation.isEmpty(item.getIfUnboxing())&&item.getIfUnboxing()==1){
            holder.slqua_Line.setVisibility(View.VISIBLE);
        }else{
            holder.slqua_Line.setVisibility(View.GONE);
        }
        // Every field gets its own listener instance carrying this row's position and entity. One
        // shared onClick routes by view id, so a new editable field needs both a listener here and
        // a case in the switch.
        holder.slPackagePs.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageReturn.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageGift.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageLoss.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.djPrice.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slPackageBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slQuaBack.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slqua.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        holder.slquaReturn.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        // Without this permission the stock-real fields get no click listener at all. The handler
        // checks the same right again before opening the keyboard.
        if (Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
            holder.slHpPackageReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
            holder.slHpReal.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        }
        holder.slDamage.setOnClickListener(new AssemebleHpListItemOnClickListenr(position, item));
        // The expand state comes from isShowParticulars, not from the view. Because rows are
        // re-inflated on each redraw, this flag is the only thing that keeps a row open after
        // notifyDataSetChanged.
        if(isShowParticulars[position]){
            holder.getExpandLayout().setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.VISIBLE);
        }else {
            holder.getExpandLayout().setVisibility(View.GONE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_show).setVisibility(View.VISIBLE);
            ((View) holder.getExpandLayout().getParent()).findViewById(R.id.iv_hide).setVisibility(View.GONE);
        }
        // A khKcLevel of "0" hides the store-stock block in the expanded area. The edit handlers
        // recompute store stock only when khKcLevel is "1".
        if ("0".equals(getActivity().getUserInfo().getKhKcLevel())) {
            ((View)holder.getExpandLayout().getParent()).findViewById(R.id.sl_hp).setVisibility(View.GONE);
        }
        // Together with the statusCan branch below, the delete icon ends up visible only when
        // statusCan is true and the delete right is granted. In every other case it is GONE.
        if (!Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
            holder.deleteIV.setVisibility(View.GONE);
        }
        // The edit-box background marks the fields as tappable when statusCan is true. A null
        // background makes them look like plain text when it is false. The handlers still check
        // statusCan on their own.
        if(statusCan) {
            if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
                holder.deleteIV.setVisibility(View.VISIBLE);
            }
            holder.slPackagePs.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slqua.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slPackageReturn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slquaReturn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slPackageGift.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slPackageLoss.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.djPrice.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slPackageBack.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slQuaBack.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slHpPackageReal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slHpReal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
            holder.slDamage.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.edittext_shape));
        }else{
            holder.deleteIV.setVisibility(View.GONE);
            holder.slPackagePs.setBackgroundDrawable(null);
            holder.slqua.setBackgroundDrawable(null);
            holder.slquaReturn.setBackgroundDrawable(null);
            holder.slPackageReturn.setBackgroundDrawable(null);
            holder.slPackageGift.setBackgroundDrawable(null);
            holder.slPackageLoss.setBackgroundDrawable(null);
            holder.djPrice.setBackgroundDrawable(null);
            holder.slPackageBack.setBackgroundDrawable(null);
            holder.slQuaBack.setBackgroundDrawable(null);
            holder.slHpPackageReal.setBackgroundDrawable(null);
            holder.slHpReal.setBackgroundDrawable(null);
            holder.slDamage.setBackgroundDrawable(null);
        }

        // Tapping the row body toggles its expanded details. Taps on the quantity fields are
        // handled by their own listeners.
        holder.getItemLayout().setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flag flips on every tap, so two taps leave the row as it was.
                isShowParticulars[position] = !isShowParticulars[position];
                // A tap on the current row clears the current index to -1; a tap on any other row
                // makes it current.
                if(getCurrentIndex()==position){
                    setCurrentIndex(-1);
                }else{
                    setCurrentIndex(position);
                }
                ((CxPsDeliveryEditOnOfflineActivity)getActivity()).resetListViewHeight();
                // The activity resizes the list height first, then the list redraws, so the redraw
                // uses the new expanded or collapsed height.
                notifyDataSetChanged();
            }
        });

        return itemView;
    }
    
    /**
     * Looks up every view in one inflated row once, so getView can bind values and listeners by
     * field. The expand and item layouts come from BaseListHolder through getExpandLayout and
     * getItemLayout.
     */
    class AssembleHpListItemHolder extends BaseListHolder{

        private TextView hpName;
        private TextView packageUnit;
        private TextView slPackagePs,slPackageReturn,slPackageGift,slPackageLoss;
        private TextView djPrice;
        private TextView unit;
        private ImageView deleteIV;
        /**
         * Looked up here, but getView finds iv_show and iv_hide again through the expand layout's
         * parent.
         */
        private ImageView showIV,hideIV;
        private TextView slPackageBack;
        private TextView slQuaBack;
        private TextView slHpPackageReal,slHpReal;
        private TextView slDamage;

        private TextView slqua;
        private TextView slquaUnit;
        private LinearLayout layout_price;

        /**
         * The row of base-unit delivery and return fields, shown only for rows with ifUnboxing
         * equal to 1.
         */
        private LinearLayout slqua_Line;

        private TextView slquaReturn;
        private TextView slquaReturnUnit;

        /**
         * Every id must exist in cx_cxpsdelivery_cxpsdelivery_edit_list_item. A missing id leaves
         * that field null, and getView would then fail when it sets text or a listener on it.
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
            showIV = (ImageView)view.findViewById(R.id.iv_show);
            hideIV = (ImageView)view.findViewById(R.id.iv_hide);
            slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
            slQuaBack = (TextView) view.findViewById(R.id.slQuaBack);
            slHpPackageReal = (TextView) view.findViewById(R.id.slHpPackageReal);
            slHpReal = (TextView) view.findViewById(R.id.slHpReal);
            slDamage = (TextView) view.findViewById(R.id.slDamage);

            slqua = (TextView) view.findViewById(R.id.slqua);
            slquaUnit = (TextView) view.findViewById(R.id.slqua_unit);
            layout_price = (LinearLayout) view.findViewById(R.id.layout_price);
            // These lines skip the cast because the generic findViewById infers the field type.
            slqua_Line = view.findViewById(R.id.slqua_Line);
            slquaReturn = view.findViewById(R.id.slqua_Return);
            slquaReturnUnit = view.findViewById(R.id.slqua_Return_unit);
        }

    }

    /**
     * 明细数量、价格点击监听
     *
     */
    class AssemebleHpListItemOnClickListenr implements OnClickListener{

        /**
         * The row index captured when getView ran. Edits read the row again through
         * getList().get(position), so they always change whatever entity sits at that index when
         * text changes.
         */
        private int position;
        /**
         * The entity captured at bind time, used only by the delete confirmation. Delete therefore
         * targets this object rather than the current occupant of the position.
         */
        private CxPsDeliveryD kkud;

        /**
         * A new instance is built for every field of every bound row, so each instance holds
         * exactly one row.
         */
        public AssemebleHpListItemOnClickListenr(int position,
                                                 CxPsDeliveryD kkud) {
            super();
            this.position = position;
            this.kkud = kkud;
        }

        @Override
        public void onClick(View view) {
            // Each editable case follows the same pattern: check editability, open the numeric
            // keyboard on the tapped view, then attach a TextWatcher whose afterTextChanged does
            // all the work. The beforeTextChanged and onTextChanged callbacks stay empty.
            switch (view.getId()) {
                // 价格
                case R.id.djPrice:
                    // Editing the unit price re-derives all three amounts of the row: back, damage
                    // and money.
                    final TextView djTV = (TextView) view;
                    // Price changes need an editable status and must not be an order-based
                    // delivery.
                    if (statusCan && !isOrderPs) {
                        showKeyboard(djTV);
                        // Each call to addTextChangedListener adds one more watcher to this
                        // TextView. Every watcher on the view runs on each text change.
                        djTV.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Skips the update if the row list has shrunk below the captured
                                // position, for example after a delete. Without this check,
                                // get(position) would throw on a text change after the delete.
                                if (position < getList().size()) {
                                    // The price is stored before any amount is computed, so the
                                    // calculations below read the new value through getDjPrice().
                                    getList().get(position).setDjPrice(StringUtil.txtToNum(s.toString()));
                                    // packageNum is the number of base units in one package. It
                                    // converts base-unit quantities into packages for eaType 2
                                    // rows.
                                    double  defaultPackageNum = getList().get(position).getPackageNum();

                                    double jeBack = 0;
                                    double jeDamage = 0;
                                    double jeMoney = 0;
                                    // eaType 2 rows are priced per package, so base-unit back and
                                    // damage quantities are divided by packageNum before pricing.
                                    // For example, slQuaBack 24 with packageNum 12 gives 2
                                    // packages, and at price 5 jeBack is 10.
                                    if (getList().get(position).getEaType() == 2){
                                        // StringUtil.div is used here with packageNum as the
                                        // divisor. A row whose packageNum is 0 therefore reaches
                                        // this division with a zero divisor.
                                        double slQuaBackHandler = StringUtil.div(getList().get(position).getSlQuaBack(), defaultPackageNum);
                                        double slQuaDamage = StringUtil.div(getList().get(position).getSlDamage(),defaultPackageNum);
                                        // 应收货
                                        jeBack = StringUtil.mul(slQuaBackHandler, getList().get(position).getDjPrice());
                                        // 应赔偿
                                        jeDamage = StringUtil.mul(slQuaDamage, getList().get(position).getDjPrice());
                                        // 合计金额
                                        jeMoney = StringUtil.mul(getList().get(position).getSlPackagePs(), getList().get(position).getDjPrice());
                                        // 先收款后配送
                                        if (chargingType != null && chargingType == 1) {
                                            // Under charging type 1 the money amount comes from
                                            // the return package quantity instead of the delivered
                                            // quantity. For example, 4 returned packages at 5 give
                                            // 20, whatever slPackagePs holds.
                                            jeMoney = StringUtil.mul(getList().get(position).getSlPackageReturn(), getList().get(position).getDjPrice());
                                        }

                                    }else{
                                        // Rows of any other eaType are priced per base unit
                                        // directly. For example, slQuaPs 24 at price 0.5 gives 12,
                                        // which becomes jeMoney unless chargingType is 1.
                                        double jeMoneyHandler = StringUtil.mul(getList().get(position).getSlQuaPs(), getList().get(position).getDjPrice());
                                        // The same choice as the eaType 2 branch, but in base
                                        // units: slQuaReturn under charging type 1, slQuaPs
                                        // otherwise, including when chargingType is null.
                                        jeMoney = chargingType != null && chargingType == 1 ?
                                                StringUtil.mul(getList().get(position).getSlQuaReturn(), getList().get(position).getDjPrice()) :
                                                jeMoneyHandler;
                                        // 应收货
                                        jeBack = StringUtil.mul(getList().get(position).getSlQuaBack(), getList().get(position).getDjPrice());
                                        // 应赔偿
                                        jeDamage = StringUtil.mul(getList().get(position).getSlDamage(), getList().get(position).getDjPrice());
                                    }

                                    // All three amounts are written together, so the row never
                                    // keeps one amount from the old price next to another from the
                                    // new one.
                                    getList().get(position).setJeBack(jeBack);
                                    getList().get(position).setJeDamage(jeDamage);
                                    getList().get(position).setJeMoney(jeMoney);

                                    // The redraw comes before the activity callbacks.
                                    // setJeAccount(true) and setDis() then recompute the
                                    // screen-level totals from the updated rows.
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                }
                            }
                        });
                    }
                    break;
                // 删除
                case R.id.iv_delete:
                    // Deletion needs the same editability as the price field. When it is not
                    // allowed, the tap does nothing and no dialog appears.
                    if (statusCan && !isOrderPs) {
                        // Nothing changes until the user confirms. Then the activity removes kkud
                        // and recomputes the end stock, the totals and the discount display, in
                        // that order.
                        new ConfirmDialog(getActivity(), "是否删除该项", null,
                                new DialogClickListener() {

                                    @Override
                                    public void clickOk(ConfirmDialog dialog) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).delete(kkud);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    }
                                }).show();
                    }
                    break;
                // 赔偿数量
                case R.id.slDamage:
                    // Editing the damage quantity updates only jeDamage, not the back or money
                    // amounts.
                    final TextView slDamageTV = (TextView) view;
                    // Damage can be edited only when the status allows it and the delivery is not
                    // order-based.
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slDamageTV);
                        slDamageTV.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    // slDamage is a base-unit quantity. Only eaType 2 rows divide
                                    // it by packageNum before pricing.
                                    getList().get(position).setSlDamage(StringUtil.txtToNum(s.toString()));
                                    double  defaultPackageNum = getList().get(position).getPackageNum();

                                    double jeDamage = 0;
                                    // For example, slDamage 6, packageNum 12 and price 8 give 0.5
                                    // × 8 = 4 for eaType 2. Any other eaType gives 6 × 8 = 48.
                                    if (getList().get(position).getEaType() == 2){
                                        //应赔偿 = 数量 * 价格
                                        jeDamage = StringUtil.mul(StringUtil.div(getList().get(position).getSlDamage(),defaultPackageNum), getList().get(position).getDjPrice());

                                    }else{
                                        //应赔偿 = 数量 * 价格
                                        jeDamage = StringUtil.mul(getList().get(position).getSlDamage(), getList().get(position).getDjPrice());
                                    }

                                    // After storing, the redraw runs before the activity
                                    // recomputes totals and marks the screen as edited through
                                    // setIsEdit().
                                    getList().get(position).setJeDamage(jeDamage);
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                }
                            }
                        });
                    }
                    break;
                // The store-stock package figure is entered directly, and its base-unit twin is
                // derived from it.
                case R.id.slHpPackageReal:
                    final TextView slHpPackageRealTV = (TextView) view;
                    // The permission and ifComPackage == 1 are both required, but isOrderPs is not
                    // checked, so this stays editable on order-based deliveries. Rows whose
                    // ifComPackage is 0 are not counted in store stock and cannot be changed here.
                    if (statusCan && Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")&&getList().get(position).getIfComPackage()==1) {
                        showKeyboard(slHpPackageRealTV);
                        slHpPackageRealTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    // The text is parsed twice, once for each field, so both read
                                    // the same entry.
                                    getList().get(position).setSlHpPackageReal(StringUtil.txtToNum(s.toString()));
                                    double packageNum = getList().get(position).getPackageNum();
                                    // Base units are packages times packageNum. For example, 3
                                    // packages with packageNum 12 store slHpReal 36.
                                    getList().get(position).setSlHpReal(StringUtil.txtToNum(s.toString()) * packageNum);
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
                // Sets only the base-unit store-stock figure. The package figure and the end stock
                // are left as they are.
                case R.id.slHpReal:
                    final TextView slHpRealeTV = (TextView) view;
                    // Uses the same gate as slHpPackageReal: the permission plus ifComPackage ==
                    // 1, with no isOrderPs check.
                    if (statusCan && Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")&&getList().get(position).getIfComPackage()==1) {
                        showKeyboard(slHpRealeTV);
                        slHpRealeTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    // No conversion is done here. The typed base-unit number is
                                    // stored as it is, and setSlPackageEnd() is not called.
                                    getList().get(position).setSlHpReal(StringUtil.txtToNum(s.toString()));
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    break;
                // Editing the back quantity in packages also sets its base-unit twin and the back
                // amount, and may recompute store stock.
                case R.id.slPackageBack:
                    final TextView slPackageBackTV = (TextView) view;
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slPackageBackTV);
                        slPackageBackTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    // The package value is stored first because the store-stock
                                    // formula below reads getSlPackageBack().
                                    getList().get(position).setSlPackageBack(StringUtil.txtToNum(s.toString()));
                                    double packageNum = getList().get(position).getPackageNum();
                                    // For example, 2 packages with packageNum 6 store slQuaBack
                                    // 12.
                                    getList().get(position).setSlQuaBack(StringUtil.txtToNum(s.toString()) * packageNum);
                                    // With price 3, an eaType 2 row gives jeBack 2 × 3 = 6, while
                                    // any other row gives 12 × 3 = 36.
                                    double jeBack = 0;
                                    //应收货 = 数量 * 价格
                                    jeBack = getList().get(position).getEaType() == 2 ? StringUtil.mul(getList().get(position).getSlPackageBack(), getList().get(position).getDjPrice()) :
                                            StringUtil.mul(getList().get(position).getSlQuaBack(), getList().get(position).getDjPrice());

                                    getList().get(position).setJeBack(jeBack);
                                    // Store stock is recomputed only when khKcLevel is "1" and the
                                    // row counts toward store stock (ifComPackage == 1). Otherwise
                                    // the stored real figures stay unchanged.
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage()== 1) {
                                        // Store stock in packages is begin + delivered + gift +
                                        // loss − return − back. For example, begin 5, delivered
                                        // 10, gift 1, loss 2, return 3 and back 1 give 14.
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);
                                        // The base-unit figure is the package result times
                                        // packageNum. For example, 14 packages with packageNum 6
                                        // give 84.
                                        getList().get(position).setSlHpReal(slHpPackageReal*packageNum);
                                    }
                                    notifyDataSetChanged();
                                    // Only rows that count toward store stock make the activity
                                    // recompute the end stock. The totals, discount display and
                                    // edited mark are refreshed for every row.
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity)getActivity()).setSlPackageEnd();
                                    }
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                }
                            }
                        });
                    }
                    break;
                // The gift quantity changes stock figures only. No amount is recomputed, so a gift
                // does not affect the money totals.
                case R.id.slPackageGift:
                    final TextView slPackageGiftTV = (TextView) view;
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slPackageGiftTV);
                        slPackageGiftTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    getList().get(position).setSlPackageGift(StringUtil.txtToNum(s.toString()));
                                    // For example, 2 gift packages with packageNum 12 set
                                    // slQuaGift to 24.
                                    getList().get(position).setSlQuaGift(StringUtil.txtToNum(s.toString()) * packageNum);
                                    // The gift is added in the stock formula, so raising the gift
                                    // by one package raises slHpPackageReal by one and slHpReal by
                                    // packageNum.
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage() == 1) {
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);
                                        getList().get(position).setSlHpReal(slHpPackageReal*packageNum);
                                    }
                                    notifyDataSetChanged();
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity)getActivity()).setSlPackageEnd();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Loss (exchanged goods) changes stock only, like gift, and never any amount.
                case R.id.slPackageLoss:
                    final TextView slPackageLossTV = (TextView) view;
                    // The toast appears on each tap, before the keyboard opens, telling the user
                    // that exchanged goods are not counted toward payment and that deliveries must
                    // be entered to collect money.
                    if (statusCan && !isOrderPs) {
                        ((CxPsDeliveryEditOnOfflineActivity)getActivity()).showToast("换货不计入收款,如需收款请录入配送!");
                        showKeyboard(slPackageLossTV);
                        slPackageLossTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    getList().get(position).setSlPackageLoss(StringUtil.txtToNum(s.toString()));
                                    // For example, 1 lost package with packageNum 20 sets
                                    // slQuaLoss to 20.
                                    getList().get(position).setSlQuaLoss(StringUtil.txtToNum(s.toString()) * packageNum);
                                    // The loss is added in the stock formula with the same sign as
                                    // delivered and gift.
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage() == 1) {
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);
                                        getList().get(position).setSlHpReal(slHpPackageReal*packageNum);
                                    }
                                    notifyDataSetChanged();
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity)getActivity()).setSlPackageEnd();
                                    }
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                }
                            }
                        });
                    }
                    break;
                // The delivered package quantity drives the most updates: base units, money, an
                // optional copy into return, store stock, end stock and totals.
                case R.id.slPackagePs:
                    final TextView slPackagePsTV = (TextView) view;
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slPackagePsTV);
                        slPackagePsTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    getList().get(position).setSlPackagePs(StringUtil.txtToNum(s.toString()));
                                    // packageNum is read before the setters, but setting
                                    // quantities does not change it, so the order does not matter
                                    // here. For example, 5 packages × 12 gives slQuaPs 60.
                                    getList().get(position).setSlQuaPs(StringUtil.txtToNum(s.toString()) * packageNum);
                                    // For eaType 2 the typed package count is priced directly;
                                    // other rows price the base-unit quantity just stored. For
                                    // example, at price 2 that gives 10 or 120.
                                    double jeMoney = getList().get(position).getEaType() == 2 ? StringUtil.mul(StringUtil.txtToNum(s.toString()),
                                            getList().get(position).getDjPrice()) : StringUtil.mul(getList().get(position).getSlQuaPs(), getList().get(position).getDjPrice());

                                    // The delivered quantity sets the money amount only when money
                                    // follows delivery (chargingType 0). Under charging type 1,
                                    // jeMoney comes from the return quantity instead.
                                    if (chargingType != null && chargingType == 0) {
                                        getList().get(position).setJeMoney(jeMoney);
                                    }
                                    //返货数量同步为配送数量
                                    if ("1".equals(getActivity().getUserInfo().getPs2())) {
                                        // With ps2 equal to "1", return is forced to equal
                                        // delivered. In the stock formula below the two then
                                        // cancel, so slHpPackageReal becomes begin + gift + loss −
                                        // back.
                                        getList().get(position).setSlPackageReturn(StringUtil.txtToNum(s.toString()));
                                        getList().get(position).setSlQuaReturn(StringUtil.txtToNum(s.toString()) * packageNum);
                                        // Because return just changed, charging type 1 re-prices
                                        // from the return fields here and refreshes totals at
                                        // once. The refresh at the end of this handler covers only
                                        // null or 0.
                                        if (chargingType != null && chargingType == 1) {
                                            jeMoney = getList().get(position).getEaType() == 2 ? StringUtil.mul(getList().get(position).getSlPackageReturn(), getList().get(position).getDjPrice()) :
                                                    StringUtil.mul(getList().get(position).getSlQuaReturn(), getList().get(position).getDjPrice());
                                            getList().get(position).setJeMoney(jeMoney);
                                            ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                            ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                        }
                                    }
                                    // 重算店存实际数量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage() == 1) {
                                        // This runs after the optional copy into return, so the
                                        // formula sees the synced return value. Moving it above
                                        // that block would compute stock from the old return.
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);
                                        getList().get(position).setSlHpReal(slHpPackageReal*packageNum);
                                    }

                                    notifyDataSetChanged();

                                    // The end stock is recomputed only for rows counted in store
                                    // stock.
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                    }

                                    // A null chargingType also refreshes totals here, even though
                                    // no jeMoney was stored for it above.
                                    if (chargingType == null || chargingType == 0) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // The return quantity in packages sets stock figures and, under charging type 1,
                // the money amount.
                case R.id.slPackageReturn:
                    final TextView slPackageReturnTv = (TextView) view;
                    // Only statusCan is checked, so returns stay editable on order-based
                    // deliveries.
                    if (statusCan) {
                        showKeyboard(slPackageReturnTv);
                        slPackageReturnTv.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    // For example, 3 returned packages with packageNum 12 set
                                    // slQuaReturn to 36.
                                    getList().get(position).setSlPackageReturn(StringUtil.txtToNum(s.toString()));
                                    getList().get(position).setSlQuaReturn(StringUtil.txtToNum(s.toString()) * packageNum);

                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage() == 1) {
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);
                                        getList().get(position).setSlHpReal(slHpPackageReal*packageNum);
                                    }
                                    notifyDataSetChanged();
                                    // Rows counted in store stock recompute the end stock. Every
                                    // path then reaches the unconditional setIsEdit() below, so
                                    // the screen is always marked as edited.
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                    } else {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                    }
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                    // eaType 2 prices the typed package count and other rows price
                                    // slQuaReturn. For example, at price 2 that gives 6 or 72,
                                    // stored only under charging type 1.
                                    double jeMoney = getList().get(position).getEaType() == 2 ? StringUtil.mul(StringUtil.txtToNum(s.toString()),
                                            getList().get(position).getDjPrice()) : StringUtil.mul(getList().get(position).getSlQuaReturn(), getList().get(position).getDjPrice());
                                    // Under charging type 0 the return count does not change
                                    // jeMoney, which then follows the delivered quantity.
                                    if (chargingType != null && chargingType == 1) {
                                        getList().get(position).setJeMoney(jeMoney);

                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // The back quantity is entered in base units here. Its package twin is set only in
                // the one-to-one case.
                case R.id.slQuaBack:
                    final TextView slQuaBackTV = (TextView) view;
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slQuaBackTV);
                        slQuaBackTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    getList().get(position).setSlQuaBack(StringUtil.txtToNum(s.toString()));
                                    double packageNum = getList().get(position).getPackageNum();
                                    double jeBack = 0;
                                    // Only when one package holds exactly one base unit is the
                                    // package field copied. For any other packageNum,
                                    // slPackageBack keeps its previous value.
                                    if(packageNum==1){
                                        getList().get(position).setSlPackageBack(StringUtil.txtToNum(s.toString()));
                                    }
                                    // For example, slQuaBack 24, packageNum 12 and price 5 give
                                    // jeBack 2 × 5 = 10 for eaType 2, and 24 × 5 = 120 for any
                                    // other eaType.
                                    if (getList().get(position).getEaType() == 2){
                                        //应收货 = 数量 * 价格
                                        jeBack = StringUtil.mul(StringUtil.div(getList().get(position).getSlQuaBack(), packageNum), getList().get(position).getDjPrice());
                                    }else{
                                        //应收货 = 数量 * 价格
                                        jeBack = StringUtil.mul(getList().get(position).getSlQuaBack(), getList().get(position).getDjPrice());
                                    }

                                    getList().get(position).setJeBack(jeBack);
                                    notifyDataSetChanged();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                }
                            }
                        });
                    }
                    break;
                // The delivered quantity is entered in base units on unboxing rows. The package
                // field slPackagePs is left as it is.
                case R.id.slqua:
                    final TextView slquaTV = (TextView) view;
                    if (statusCan && !isOrderPs) {
                        showKeyboard(slquaTV);
                        slquaTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    // Unlike the package handler, this stores only the base-unit
                                    // figure and does not derive a package count from it.
                                    getList().get(position).setSlQuaPs(StringUtil.txtToNum(s.toString()));
                                    // eaType 2 prices this quantity in packages; other items
                                    // price it directly. The result is stored only under
                                    // chargingType 0.
                                    double jeMoney = getList().get(position).getEaType() == 2 ? StringUtil.mul(StringUtil.div(getList().get(position).getSlQuaPs(), packageNum), getList().get(position).getDjPrice()) :
                                            StringUtil.mul(getList().get(position).getSlQuaPs(), getList().get(position).getDjPrice());

                                    // As with the package field, the delivered quantity sets
                                    // jeMoney only under charging type 0.
                                    if (chargingType != null && chargingType == 0) {
                                        getList().get(position).setJeMoney(jeMoney);
                                    }

                                    // 重算店存实际数量
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel()) && getList().get(position).getIfComPackage() == 1) {
                                        // The inner sum leaves out delivered quantities: gift +
                                        // loss − return − back + begin, all in packages. For
                                        // example, gift 0, loss 0, return 1, back 0 and begin 2
                                        // give 1.
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                getList().get(position).getSlPackageGift(), getList().get(position).getSlPackageLoss()), getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()), getList().get(position).getSlHpPackageBegin());
                                        // The unchanged slPackagePs is added back. For example, 1
                                        // + 3 gives slHpPackageReal 4.
                                        getList().get(position).setSlHpPackageReal(StringUtil.add(slHpPackageReal, getList().get(position).getSlPackagePs()));
                                        // The base-unit figure scales the inner sum and adds the
                                        // typed base units. For example, 1 × 10 + 5 gives slHpReal
                                        // 15.
                                        getList().get(position).setSlHpReal(StringUtil.add(slHpPackageReal * packageNum, getList().get(position).getSlQuaPs()));
                                    }

                                    notifyDataSetChanged();

                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                    }

                                    // A null chargingType refreshes totals here too, matching the
                                    // package delivery handler.
                                    if (chargingType == null || chargingType == 0) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // The return quantity is entered in base units on unboxing rows. The package
                // figure slPackageReturn is not touched.
                case R.id.slqua_Return:
                    final TextView slQuaReturnTV = (TextView) view;
                    // Like the package return field, this is gated on statusCan alone, so it stays
                    // editable when isOrderPs is true.
                    if (statusCan) {
                        showKeyboard(slQuaReturnTV);
                        slQuaReturnTV.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (position < getList().size()) {
                                    double packageNum = getList().get(position).getPackageNum();
                                    // Only the base-unit return is stored. The package formula
                                    // below still reads the existing slPackageReturn.
                                    getList().get(position).setSlQuaReturn(StringUtil.txtToNum(s.toString()));
                                    if ("1".equals(getActivity().getUserInfo().getKhKcLevel())&&getList().get(position).getIfComPackage() == 1) {
                                        double slHpPackageReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlPackagePs(),getList().get(position).getSlPackageGift()),getList().get(position).getSlPackageLoss()),getList().get(position).getSlPackageReturn()),
                                                getList().get(position).getSlPackageBack()),getList().get(position).getSlHpPackageBegin());
                                        getList().get(position).setSlHpPackageReal(slHpPackageReal);

                                        // The base-unit figure is computed from the base-unit
                                        // fields and slHpBegin, not by multiplying packages. For
                                        // example, delivered 60, gift 0, loss 0, return 12, back 0
                                        // and begin 24 give 72.
                                        double slHpReal = StringUtil.add(StringUtil.sub(StringUtil.sub(StringUtil.add(
                                                StringUtil.add(getList().get(position).getSlQuaPs(),getList().get(position).getSlQuaGift()),getList().get(position).getSlQuaLoss()),getList().get(position).getSlQuaReturn()),
                                                getList().get(position).getSlQuaBack()),getList().get(position).getSlHpBegin());
                                        getList().get(position).setSlHpReal(slHpReal);
                                    }
                                    notifyDataSetChanged();
                                    if (getList().get(position).getIfComPackage() == 1) {
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setSlPackageEnd();
                                    }
                                    ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setIsEdit();
                                    // For example, slQuaReturn 24, packageNum 12 and price 5 give
                                    // 10 for eaType 2, and 120 for any other eaType.
                                    double jeMoney = getList().get(position).getEaType() == 2 ? StringUtil.mul(StringUtil.div(getList().get(position).getSlQuaReturn(), packageNum), getList().get(position).getDjPrice()) :
                                            StringUtil.mul(getList().get(position).getSlQuaReturn(), getList().get(position).getDjPrice());

                                    // Only charging type 1 stores this amount and refreshes
                                    // totals. Under charging type 0, jeMoney stays tied to
                                    // delivery.
                                    if (chargingType != null && chargingType == 1) {
                                        getList().get(position).setJeMoney(jeMoney);

                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setJeAccount(true);
                                        ((CxPsDeliveryEditOnOfflineActivity) getActivity()).setDis();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Ids without a case, such as the row body, do nothing here.
                default:
                    break;
            }
        }
    }

    /**
     * Returns the adapter's own list instance, so additions made through it by any caller are seen
     * by every later caller.
     */
    public List<Integer> getDeleteKcUsedIds() {
        return deleteKcUsedIds;
    }

    /**
     * 调用输入键盘
     *
     * @param et 输入框
     */
    private void showKeyboard(TextView et){
        // The numeric keyboard is provided by the hosting activity. This method only forwards the
        // view that should receive the input.
        getActivity().showNumericalKeyboard(et);
    }

}
