/*
 * Renders each assembly detail record (KcAssemD) as one row of a read-only list and hands a tapped
 * record back to the hosting AssembleDListActivity through its input method. getView reuses row
 * views by keeping a KcAssembleDListHolder in the view's tag, so each inflated row looks up its
 * views with findViewById only once. Each call then rewrites every text field from the item at
 * that position. Cost, price and quantity go through NumUtil.numToSimplStr, and the date goes
 * through the inherited formatDate.
 */
package com.alterel.bussiness.kc.assemble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleDListActivity;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * The hosting activity must be an AssembleDListActivity, because each row click casts
 * getActivity() to that type before calling input.
 */
public class AssembleDListAdapter extends ListAdapter {


    public AssembleDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        KcAssembleDListHolder holder;
        // A null view means there is no row to reuse, so a layout is inflated and its holder is
        // kept in the tag. Otherwise the holder stored earlier is taken back, which avoids fresh
        // lookups.
        if (view == null) {
            view = getInflater().inflate(R.layout.kc_assemble_detail_list_item, null);
            holder = new KcAssembleDListHolder(view);
            view.setTag(holder);
        } else {
            holder = (KcAssembleDListHolder) view.getTag();
        }
        // Declared final so the click listener below can capture it. Because the listener is
        // replaced on every bind, a reused row always reports the item it currently shows.
        final KcAssemD kcKcUseD = (KcAssemD) getItem(position);
        holder.getMcode().setText(kcKcUseD.getMcode());
        holder.getMdate().setText(formatDate(kcKcUseD.getMdate()));
        // The view held as wldwname shows the main item name of the record.
        holder.getWldwname().setText(kcKcUseD.getMainHpName());
        holder.getMainggType().setText(kcKcUseD.getMainggType());
        holder.getMainUnit().setText(kcKcUseD.getMainUnit());
        holder.getHpname().setText(kcKcUseD.getHpName());
        holder.getGgType().setText(kcKcUseD.getGgType());
        // Cost, price and quantity are numbers and pass through NumUtil.numToSimplStr before
        // display. The other fields are set exactly as the record returns them.
        holder.getJeMoney().setText(NumUtil.numToSimplStr(kcKcUseD.getJeCost()));
        holder.getUnit().setText(kcKcUseD.getUnit());
        holder.getDjPrice().setText(NumUtil.numToSimplStr(kcKcUseD.getDjCost()));
        holder.getSlqua().setText(NumUtil.numToSimplStr(kcKcUseD.getSlQua()));

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AssembleDListActivity) getActivity()).input(kcKcUseD);
            }
        });

        return view;
    }


    /**
     * Holds the eleven TextViews of one detail row, looked up once per inflated view. The item
     * layout used for clicks comes from BaseListHolder.
     */
    class KcAssembleDListHolder extends BaseListHolder {

        private TextView mcode;
        private TextView mdate;
        private TextView wldwname;
        private TextView mainggType;
        private TextView mainUnit;
        private TextView hpname;
        private TextView ggType;
        private TextView jeMoney;
        private TextView unit;

        private TextView djPrice;
        private TextView slqua;


        public KcAssembleDListHolder(View itemView) {
            super(itemView);
            mainggType = (TextView) itemView.findViewById(R.id.mainggType);
            mainUnit = (TextView) itemView.findViewById(R.id.mainUnit);
            hpname = (TextView) itemView.findViewById(R.id.hpname);
            wldwname = (TextView) itemView.findViewById(R.id.wldwname);
            // Code and date are bound to tv_code and tv_date, not to ids that match the field
            // names.
            mcode = (TextView) itemView.findViewById(R.id.tv_code);
            mdate = (TextView) itemView.findViewById(R.id.tv_date);
            slqua = (TextView) itemView.findViewById(R.id.slqua);
            ggType = (TextView) itemView.findViewById(R.id.ggType);
            unit = (TextView) itemView.findViewById(R.id.unit);
            djPrice = (TextView) itemView.findViewById(R.id.djPrice);
            jeMoney = (TextView) itemView.findViewById(R.id.jeMoney);
        }

        public TextView getMainggType() {
            return mainggType;
        }

        /**
         * These setters only swap the reference kept in the holder. They do not change which view
         * sits in the inflated row.
         */
        public void setMainggType(TextView mainggType) {
            this.mainggType = mainggType;
        }

        public TextView getMainUnit() {
            return mainUnit;
        }

        public void setMainUnit(TextView mainUnit) {
            this.mainUnit = mainUnit;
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

        public TextView getJeMoney() {
            return jeMoney;
        }

        public void setJeMoney(TextView jeMoney) {
            this.jeMoney = jeMoney;
        }
    }
}
