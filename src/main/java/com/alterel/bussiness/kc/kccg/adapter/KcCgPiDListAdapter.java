/*
 * Fills each row of a list hosted by KcCgPiDListActivity with one KcCgPiD record, using an inner
 * holder that looks up each TextView once per inflated view. A row shows the name, party name,
 * formatted date, code, quantity, unit, spec, unit price and amount. Tapping the row passes the
 * record to the activity's input method. The second inner class is a click listener that branches
 * on the clicked view's id: it either toggles the adapter's current index or opens
 * AssembleUpdateActivity with the record.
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
import com.alterel.bussiness.kc.kccg.activity.KcCgPiDListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/** 
 * @ClassName: KcCgPiDListAdapter 
 * @Description: 进货订单明细列表适配器
 */
public class KcCgPiDListAdapter extends ListAdapter{

    public KcCgPiDListAdapter(BaseActivity activity, List mList) {
        super(activity, mList);
    }

    /**
     * Keeps the nine TextViews found in the item layout, so findViewById runs once per inflated
     * view instead of on every bind. The setters can replace these fields, but getView only reads
     * them.
     */
    class kcCgPiDListHolder extends BaseListHolder{
        private TextView mcode,mdate,ggType,unit,djPrice,hpname,wldwname,slqua,jeMoney;

        public kcCgPiDListHolder(View convertView) {
            // The base holder is built first. getView later calls getItemLayout on it, a method
            // this class does not declare itself.
            super(convertView);
            hpname = (TextView) convertView.findViewById(R.id.hpname);
            wldwname = (TextView) convertView.findViewById(R.id.wldwname);
            mcode = (TextView) convertView.findViewById(R.id.mcode);
            mdate = (TextView) convertView.findViewById(R.id.mdate);
            slqua = (TextView) convertView.findViewById(R.id.slqua);
            ggType = (TextView) convertView.findViewById(R.id.ggType);
            unit = (TextView) convertView.findViewById(R.id.unit);
            djPrice = (TextView) convertView.findViewById(R.id.djPrice);
            jeMoney = (TextView) convertView.findViewById(R.id.jeMoney);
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        KcCgPiD kccgItem;
        kcCgPiDListHolder holder;
        // A new view is inflated only when nothing can be recycled. Otherwise the holder is read
        // back from the tag, which must be a kcCgPiDListHolder.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderdlist_list_item, null);
            holder = new kcCgPiDListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (kcCgPiDListHolder) convertView.getTag();
        }
        kccgItem = (KcCgPiD) getItem(position);
        holder.getHpname().setText(kccgItem.getHpName());
        holder.getWldwname().setText(kccgItem.getWldwName());
        // The date goes through the inherited formatDate, while the other text fields are shown as
        // stored.
        holder.getMdate().setText(formatDate(kccgItem.getPidate()));
        holder.getMcode().setText(kccgItem.getPicode());

        // Numbers go through NumUtil.numToSimplStr. The unit has its own column here, whereas
        // KcCgPiDTabAdapter appends it to the quantity.
        holder.getDjPrice().setText(NumUtil.numToSimplStr(kccgItem.getDjPrice()));

        holder.getGgType().setText(kccgItem.getGgType());
        holder.getUnit().setText(kccgItem.getUnit());
        holder.getSlqua().setText(NumUtil.numToSimplStr(kccgItem.getSlQua()));
        holder.getJeMoney().setText(NumUtil.numToSimplStr(kccgItem.getJeMoney()));
        // Rows in this list do not expand. A tap hands the record straight to the activity's input
        // method, and the cast requires a KcCgPiDListActivity host.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPiDListActivity activity = (KcCgPiDListActivity) getActivity();
                activity.input(kccgItem);
            }
        });
        return convertView;
    }

    /**
     * Stores a position and a record when it is created, so onClick can act on them later. One
     * instance can serve several buttons because it branches on the clicked view's id.
     */
    class kcCgPiDListItemOnClickListener implements View.OnClickListener {

        private int position;
        private KcCgPiD kcCgPiD;

        public kcCgPiDListItemOnClickListener(int position,KcCgPiD kcCgPiD) {
            this.position = position;
            this.kcCgPiD = kcCgPiD;
        }

        @Override
        public void onClick(View v) {
            // Any id other than the toggle and the edit button passes through the switch and does
            // nothing.
            switch (v.getId()) {
                case R.id.expandable_toggle_button:
                    // Tapping the toggle on the expanded row sets the index to -1. On any other
                    // row it sets the index to that position, and then the list is redrawn.
                    if (getCurrentIndex() == position) {
                        setCurrentIndex(-1);
                    } else {
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.btn_edit:
                    // Opens AssembleUpdateActivity with the record stored under
                    // AssembleListActivity.KCASSEM. For this putExtra call to compile, KcCgPiD
                    // must be Serializable or Parcelable.
                    Intent it = new Intent((AssembleDListActivity) getActivity(), AssembleUpdateActivity.class);

                    it.putExtra(AssembleListActivity.KCASSEM, kcCgPiD);
                    getActivity().startActivity(it);
                    break;
            }
        }
    }
}
