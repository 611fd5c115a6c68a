/*
 * Lists the CxReceiptHp lines of a receipt in CxReceiptEditActivity and lets the user change each
 * line's unit price. getView fills a recycled row from the item: it chooses the package or base
 * unit by eaType, restyles loss-compensation lines, and shows an editable price field or read-only
 * price text according to statusCan. A tap on the price field opens the numeric keyboard and
 * attaches a TextWatcher, kept in the row holder. That watcher writes the new price and the
 * recomputed amount into the list item and has the activity refresh its total, and getView
 * detaches it before rebinding the row.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceiptHp;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxReceiptHpAdapter extends ListAdapter {
    /**
     * True, the default, shows the editable price field and its unit; false shows only the
     * combined read-only price text and makes price taps do nothing.
     */
    private boolean statusCan = true;

    public CxReceiptHpAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public CxReceiptHpAdapter(BaseActivity activity, List list,boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    /**
     * Rows are reused, so every view whose look depends on the item (visibility, label text, name
     * color) is set on both branches below.
     */
    public View getView(int i, View view, final ViewGroup viewGroup) {
        CxReceiptListHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_receipt_edit_item, null);
            holder = new CxReceiptListHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxReceiptListHolder) view.getTag();
        }

        CxReceiptHp cxReceiptHp = (CxReceiptHp) getItem(i);
        holder.getTv_slPackagePs().setText(cxReceiptHp.getSjDate());//日期
        holder.getTv_slQuaPs().setText(cxReceiptHp.getSlQuaPs()+cxReceiptHp.getUnit());//数量
        // Detaching must come before setText. A view recycled from row 3 to row 7 still carries
        // row 3's watcher, so setting row 7's price would otherwise store that price and its
        // amount into item 3.
        if(holder.priceWatcher!=null){
            holder.getTv_djPrice().removeTextChangedListener(holder.priceWatcher);
            holder.priceWatcher = null;
        }
        // Shown by string concatenation, so the price appears in its default string form.
        holder.getTv_djPrice().setText(""+cxReceiptHp.getDjPrice());//价格
        // eaType 2 shows the price per package unit and any other value per base unit; a price of
        // 12.5 with package unit U shows "12.5/U".
        if(cxReceiptHp.getEaType().intValue()==2){
            holder.getTv_unit().setText(cxReceiptHp.getPackageUnit());//单位:简装
            holder.getTv_djPrice_text().setText(cxReceiptHp.getDjPrice()+"/"+cxReceiptHp.getPackageUnit());//价格+单位:简装
        }else{
            holder.getTv_unit().setText(cxReceiptHp.getUnit());//单位
            holder.getTv_djPrice_text().setText(cxReceiptHp.getDjPrice()+"/"+cxReceiptHp.getUnit());//价格+单位
        }

        holder.getTv_jeMoney().setText(""+cxReceiptHp.getJeMoney());//金额
        // A new listener per bind captures this row's current position and holder.
        holder.getTv_djPrice().setOnClickListener(new CxReceiptHpListListItemOnClickListenr(i,holder));

        if(statusCan){
            //可编辑
            holder.getTv_djPrice().setVisibility(View.VISIBLE);
            holder.getTv_djPrice_text().setVisibility(View.GONE);
            holder.getTv_unit().setVisibility(View.VISIBLE);
        }else{
            holder.getTv_djPrice_text().setVisibility(View.VISIBLE);
            holder.getTv_djPrice().setVisibility(View.GONE);
            holder.getTv_unit().setVisibility(View.GONE);
        }

        // A null sjmType counts as an ordinary line. Only 1 marks a loss-compensation line, which
        // hides the package-count row, relabels the quantity, prefixes the name and colors it red.
        if(cxReceiptHp.getSjmType()!=null&&cxReceiptHp.getSjmType().intValue()==1){
            //明细类型 1:损赔记录明细
            holder.getLay_slPackagePs().setVisibility(View.GONE); //套数隐藏
            holder.getTv_slQuaPsLabel().setText("损赔数：");
            holder.getTv_hpName().setText("【损赔】"+cxReceiptHp.getHpName());
            holder.getTv_hpName().setTextColor(Color.RED);
        }else{
            holder.getLay_slPackagePs().setVisibility(View.VISIBLE); //套数显示
            holder.getTv_slQuaPsLabel().setText("配送套数：");
            holder.getTv_hpName().setText(cxReceiptHp.getHpName());
            // Restores the color captured in the holder's constructor, since a recycled view may
            // still be red from a loss-compensation row.
            holder.getTv_hpName().setTextColor(holder.hpNameColors);
        }
        return view;
    }

    /**
     * Opens the hosting activity's numeric keyboard for the given price field.
     */
    private void showKeyboard(TextView tv){
        getActivity().showNumericalKeyboard(tv);
    }

    /**
     * Besides the cached views, keeps the name's original color and the single price watcher now
     * attached to tv_djPrice, so that both getView and the click listener can detach it.
     */
    class CxReceiptListHolder extends BaseListHolder {
        private TextView tv_hpName;
        private TextView tv_slPackagePs;
        private TextView tv_slQuaPs;
        private TextView tv_djPrice;
        private TextView tv_djPrice_text;
        private TextView tv_unit;
        private TextView tv_jeMoney;
        private TextView tv_slQuaPsLabel;//数量：
        private LinearLayout lay_slPackagePs;//行
        private ColorStateList hpNameColors;
        private TextWatcher priceWatcher;

        public CxReceiptListHolder(View view) {
            super(view);
            this.tv_hpName = (TextView) view.findViewById(R.id.tv_hpName);
            // Read before any item is bound, so this holds the layout's own color, later used to
            // undo the red of loss-compensation rows.
            this.hpNameColors = this.tv_hpName.getTextColors();
            this.tv_slPackagePs = (TextView) view.findViewById(R.id.tv_slPackagePs);
            this.tv_slQuaPs = (TextView) view.findViewById(R.id.tv_slQuaPs);
            this.tv_djPrice = (TextView) view.findViewById(R.id.tv_djPrice);
            this.tv_djPrice_text = (TextView) view.findViewById(R.id.tv_djPrice_text);
            this.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            this.tv_jeMoney = (TextView) view.findViewById(R.id.tv_jeMoney);
            this.tv_slQuaPsLabel = (TextView) view.findViewById(R.id.tv_slQuaPsLabel);
            this.lay_slPackagePs = (LinearLayout) view.findViewById(R.id.lay_slPackagePs);
        }

        public TextView getTv_hpName() {
            return tv_hpName;
        }

        public void setTv_hpName(TextView tv_hpName) {
            this.tv_hpName = tv_hpName;
        }

        public TextView getTv_slPackagePs() {
            return tv_slPackagePs;
        }

        public void setTv_slPackagePs(TextView tv_slPackagePs) {
            this.tv_slPackagePs = tv_slPackagePs;
        }

        public TextView getTv_slQuaPs() {
            return tv_slQuaPs;
        }

        public void setTv_slQuaPs(TextView tv_slQuaPs) {
            this.tv_slQuaPs = tv_slQuaPs;
        }

        public TextView getTv_djPrice() {
            return tv_djPrice;
        }

        public void setTv_djPrice(TextView tv_djPrice) {
            this.tv_djPrice = tv_djPrice;
        }

        public TextView getTv_djPrice_text() {
            return tv_djPrice_text;
        }

        public void setTv_djPrice_text(TextView tv_djPrice_text) {
            this.tv_djPrice_text = tv_djPrice_text;
        }

        public TextView getTv_unit() {
            return tv_unit;
        }

        public void setTv_unit(TextView tv_unit) {
            this.tv_unit = tv_unit;
        }

        public TextView getTv_jeMoney() {
            return tv_jeMoney;
        }

        public void setTv_jeMoney(TextView tv_jeMoney) {
            this.tv_jeMoney = tv_jeMoney;
        }

        public TextView getTv_slQuaPsLabel() {
            return tv_slQuaPsLabel;
        }

        public void setTv_slQuaPsLabel(TextView tv_slQuaPsLabel) {
            this.tv_slQuaPsLabel = tv_slQuaPsLabel;
        }

        public LinearLayout getLay_slPackagePs() {
            return lay_slPackagePs;
        }

        public void setLay_slPackagePs(LinearLayout lay_slPackagePs) {
            this.lay_slPackagePs = lay_slPackagePs;
        }
    }

    /**
     * Holds the position and holder of the last bind; only a tap on the price field while
     * statusCan is true does anything.
     */
    class CxReceiptHpListListItemOnClickListenr implements View.OnClickListener {
        private int position;
        private CxReceiptListHolder holder;
        public CxReceiptHpListListItemOnClickListenr(int position,CxReceiptListHolder holder) {
            this.position = position;
            this.holder = holder;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_djPrice:{
                    final TextView tv = (TextView) view;
                    if(statusCan){
                        //可编辑
                        showKeyboard(tv);
                        // Detaching first keeps at most one watcher on the field, so repeated taps
                        // do not stack watchers that each rewrite the item.
                        if(holder.priceWatcher!=null){
                            tv.removeTextChangedListener(holder.priceWatcher);
                        }
                        holder.priceWatcher = new TextWatcher() {
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                            @Override
                            public void afterTextChanged(Editable s) {
                                // The position can be past the end if the list shrank after
                                // binding; the edit is then ignored.
                                if(position<getList().size()){
                                    CxReceiptHp item = (CxReceiptHp) getList().get(position);
                                    // The typed text is parsed by StringUtil.txtToNum and stored
                                    // as the item's price before the amount is derived from it.
                                    item.setDjPrice(StringUtil.txtToNum(s.toString()));
                                    Integer eaType = ((CxReceiptHp) getList().get(position)).getEaType();
                                    double slQuaPs = ((CxReceiptHp) getList().get(position)).getSlQuaPs();
                                    double slPackagePs = ((CxReceiptHp) getList().get(position)).getSlPackagePs();
                                    double je = 0d;
                                    // The amount is quantity times price, using the package count
                                    // for eaType 2 and the base quantity otherwise. A price of 3.5
                                    // with slQuaPs 4 gives 14.0, and with eaType 2 and slPackagePs
                                    // 2 gives 7.0.
                                    if(eaType.intValue()==2){
                                        //简装数量
                                        je = slPackagePs * StringUtil.txtToNum(s.toString());
                                    }else{
                                        je = slQuaPs * StringUtil.txtToNum(s.toString());
                                    }
                                    ((CxReceiptHp) getList().get(position)).setJeMoney(StringUtil.txtToNum(""+je));
                                    // Shows the raw double text, such as 14.0, before the activity
                                    // recomputes the receipt total; the cast requires a
                                    // CxReceiptEditActivity host.
                                    holder.getTv_jeMoney().setText(""+je);
                                    ((CxReceiptEditActivity)getActivity()).setSumJe();
                                }
                            }
                        };
                        // The watcher is attached only after a tap, so price edits are tracked
                        // from the first tap until getView rebinds the row.
                        tv.addTextChangedListener(holder.priceWatcher);
                    }
                    break;
                }
                default:{
                    break;
                }
            }


        }
    }
}
