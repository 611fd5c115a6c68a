/*
 * Renders read-only detail lines of sales as list rows: goods name, counterpart name, date, code,
 * price, quantity, amount, spec and unit. Numbers are formatted with NumUtil.numToSimplStr. Row
 * views are recycled through the inner holder, which looks up every TextView once when a row is
 * inflated. Tapping a row passes its line to KcSaleSaleDListActivity.input; there is no expandable
 * panel or selection state.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleDListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcSaleSaleInfoDListAdapter extends ListAdapter {


    public KcSaleSaleInfoDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        kcSaleSaleDListHolder holder;
        // A fresh row is inflated and given a holder in its tag, while a recycled row reuses the
        // stored holder. All texts below are therefore rewritten for the new position.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcsale_kcsaleorderd_list_item, null);
            holder = new kcSaleSaleDListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (kcSaleSaleDListHolder) convertView.getTag();
        }

        // The item is cast to KcSaleSaleDInfo, so the list passed in must hold only that type.
        final KcSaleSaleDInfo kcSaleSaleD = (KcSaleSaleDInfo) getItem(position);
        holder.getHpname().setText(kcSaleSaleD.getHpName());
        holder.getWldwname().setText(kcSaleSaleD.getWldwName());
        holder.getMdate().setText(kcSaleSaleD.getSsdate());
        holder.getMcode().setText(kcSaleSaleD.getSscode());
        // Price, quantity and amount all go through numToSimplStr, while name, date, code, spec
        // and unit are shown as stored.
        holder.getDjPrice().setText(NumUtil.numToSimplStr(kcSaleSaleD.getDjPrice()));
        holder.getGgType().setText(kcSaleSaleD.getGgType());
        holder.getUnit().setText(kcSaleSaleD.getUnit());

        holder.getSlqua().setText(NumUtil.numToSimplStr(kcSaleSaleD.getSlQua()));

        holder.getJeMoney().setText(NumUtil.numToSimplStr(kcSaleSaleD.getJeMoney()));

        // The host must be a KcSaleSaleDListActivity, or the cast in the click handler fails when
        // a row is tapped.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcSaleSaleDListActivity)getActivity()).input(kcSaleSaleD);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's nine TextViews so getView avoids repeated lookups. The setters only replace
     * the cached reference and do not change the layout.
     */
    class kcSaleSaleDListHolder extends BaseListHolder {
        private TextView hpname;
        private TextView wldwname;
        private TextView mcode;
        private TextView mdate;
        private TextView slqua;
        private TextView ggType;
        private TextView unit;
        private TextView djPrice;

        private TextView jeMoney;

        public kcSaleSaleDListHolder(View view) {

            super(view);

            // Each id must exist in the inflated row layout. A missing id leaves its field null,
            // and getView then fails when it sets that field's text.
            hpname = (TextView) view.findViewById(R.id.hpname);
            wldwname = (TextView) view.findViewById(R.id.wldwname);
            mcode = (TextView) view.findViewById(R.id.mcode);
            mdate = (TextView) view.findViewById(R.id.mdate);
            slqua = (TextView) view.findViewById(R.id.slqua);
            ggType = (TextView) view.findViewById(R.id.ggType);
            unit = (TextView) view.findViewById(R.id.unit);
            djPrice = (TextView) view.findViewById(R.id.djPrice);

            jeMoney = (TextView) view.findViewById(R.id.jeMoney);
        }

        public TextView getJeMoney() {
            return jeMoney;
        }

        public void setJeMoney(TextView jeMoney) {
            this.jeMoney = jeMoney;
        }

        public TextView getHpname() {
            return hpname;
        }

        public void setHpname(TextView hpname) {
            this.hpname = hpname;
        }

        public TextView getWldwname() {
            return wldwname;
        }

        public void setWldwname(TextView wldwname) {
            this.wldwname = wldwname;
        }

        public TextView getMcode() {
            return mcode;
        }

        public void setMcode(TextView mcode) {
            this.mcode = mcode;
        }

        public TextView getMdate() {
            return mdate;
        }

        public void setMdate(TextView mdate) {
            this.mdate = mdate;
        }

        public TextView getSlqua() {
            return slqua;
        }

        public void setSlqua(TextView slqua) {
            this.slqua = slqua;
        }

        public TextView getGgType() {
            return ggType;
        }

        public void setGgType(TextView ggType) {
            this.ggType = ggType;
        }

        public TextView getUnit() {
            return unit;
        }

        public void setUnit(TextView unit) {
            this.unit = unit;
        }

        public TextView getDjPrice() {
            return djPrice;
        }

        public void setDjPrice(TextView djPrice) {
            this.djPrice = djPrice;
        }
    }


}
