/*
 * Binds KcCgPbD lines to a list showing item name, partner, document date, document code, price,
 * spec, unit, quantity and amount. Tapping a row passes that line to KcCgPbDListActivity.input, so
 * the host must be that activity. The nested holder caches the nine text views of the
 * kc_kccg_kccgorderdlist_list_item layout and is kept as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleDListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleUpdateActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbDListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcCgPbDListAdapter extends ListAdapter {

    public KcCgPbDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with a fresh holder only when no recycled view is
        // supplied. Otherwise the holder from the tag is reused.
        kcCgPbDListHolder holder = null;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderdlist_list_item, null);
            holder = new kcCgPbDListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (kcCgPbDListHolder) convertView.getTag();
        }

        final KcCgPbD kcCgPbD = (KcCgPbD) getItem(position);
        holder.getHpname().setText(kcCgPbD.getHpName());
        holder.getWldwname().setText(kcCgPbD.getWldwName());

        // The raw document date goes through the inherited formatDate before display. The code is
        // shown unchanged.
        holder.getMdate().setText(formatDate(kcCgPbD.getPbdate()));
        holder.getMcode().setText(kcCgPbD.getPbcode());
        // Price, quantity and amount are all rendered through NumUtil.numToSimplStr, so the three
        // numeric cells share one number format.
        holder.getDjPrice().setText(NumUtil.numToSimplStr(kcCgPbD.getDjPrice()));
        holder.getGgType().setText(kcCgPbD.getGgType());
        holder.getUnit().setText(kcCgPbD.getUnit());
        holder.getSlqua().setText(NumUtil.numToSimplStr(kcCgPbD.getSlQua()));
        holder.getJeMoney().setText(NumUtil.numToSimplStr(kcCgPbD.getJeMoney()));

        // This tap does not touch the current index or refresh the list. All further handling is
        // left to the activity's input method.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbDListActivity) getActivity()).input(kcCgPbD);
            }
        });

        return convertView;
    }

    class kcCgPbDListItemOnClickListener implements View.OnClickListener {
        private int position;
        private KcCgPbD kcCgPbD;

        public kcCgPbDListItemOnClickListener(int position, KcCgPbD kcCgPbD) {
            this.position = position;
            this.kcCgPbD = kcCgPbD;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_edit:
                    Intent intent = new Intent((AssembleDListActivity) getActivity(), AssembleUpdateActivity.class);
                    intent.putExtra(AssembleListActivity.KCASSEM, kcCgPbD);
                    getActivity().startActivity(intent);
                    break;
                case R.id.expandable_toggle_button:
                    if (getCurrentIndex() == position) {
                        setCurrentIndex(-1);
                    } else {
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Holds the nine text views of one row. The fields map one-to-one onto layout ids of the same
     * name, except that the fields are written in their own casing.
     */
    class kcCgPbDListHolder extends BaseListHolder {
        private TextView hpname;
        private TextView wldwname;
        private TextView mcode;
        private TextView mdate;
        private TextView slqua;
        private TextView ggType;
        private TextView unit;
        private TextView djPrice;
        private TextView jeMoney;

        public kcCgPbDListHolder(View view) {
            super(view);
            // Every id here must exist in kc_kccg_kccgorderdlist_list_item. A missing id leaves
            // its field null, and the matching setText in getView then throws.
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

        /**
         * The setters swap only the cached view reference. The following getView binds to whatever
         * view the holder holds at that time.
         */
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
