/*
 * Lists customers with name, a date, package stock and deposit, and the constructor's type decides
 * which date is shown. Rows are inflated once and their holder is reused through the view tag.
 * Numbers are formatted with NumUtil.numToStr after a label prefix.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcBaseKhNewListAdapter extends ListAdapter {

    /**
     * Fixed at construction: 0 shows getNewDate, and any other value shows getStopDate.
     */
    private int type;

    public KcBaseKhNewListAdapter(BaseActivity activity,
                                  List infolist, int type) {
        super(activity, infolist);
        this.type=type;
    }

    /**
     * Caches the four TextViews once per inflated row, so recycled rows skip findViewById.
     */
    class KcBaseKhNewItemHolder extends BaseListHolder {
        private TextView tv_khName, tv_date, slPackage, moneyDj;

        public KcBaseKhNewItemHolder(View view) {
            super(view);
            tv_khName = (TextView) view.findViewById(R.id.tv_khName);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            slPackage = (TextView) view.findViewById(R.id.slPackage);
            moneyDj = (TextView) view.findViewById(R.id.moneyDj);
        }

        public TextView getTv_khName() {
            return tv_khName;
        }

        public void setTv_khName(TextView tv_khName) {
            this.tv_khName = tv_khName;
        }
        public TextView getTv_date() {
            return tv_date;
        }

        public void setTv_date(TextView tv_date) {
            this.tv_date = tv_date;
        }

        public TextView getSlPackage() {
            return slPackage;
        }

        public void setSlPackage(TextView slPackage) {
            this.slPackage = slPackage;
        }

        public TextView getMoneyDj() {
            return moneyDj;
        }

        public void setMoneyDj(TextView moneyDj) {
            this.moneyDj = moneyDj;
        }
    }


    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        KcBaseKhNewItemHolder holder;

        if (view == null) {
            v = getInflater().inflate(
                    R.layout.kc_base_kcbasekh_newkh_list_item,
                    null);
            holder = new KcBaseKhNewItemHolder(v);
            v.setTag(holder);
        } else {
            holder = (KcBaseKhNewItemHolder) v.getTag();
        }
        KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);

        // When the item is null, nothing is rebound, so a recycled row keeps its previous text.
        if (kcBaseKh != null) {
            holder.getTv_khName().setText(kcBaseKh.getWldwName());
            if(type==0) {
                holder.getTv_date().setText(kcBaseKh.getNewDate());
            }else {
                holder.getTv_date().setText(kcBaseKh.getStopDate());
            }
            holder.getSlPackage().setText("店存："+NumUtil.numToStr(kcBaseKh.getSlPackage()));
            holder.getMoneyDj().setText("押金："+NumUtil.numToStr(kcBaseKh.getMoneyDj()));

        }

        return v;
    }
}
