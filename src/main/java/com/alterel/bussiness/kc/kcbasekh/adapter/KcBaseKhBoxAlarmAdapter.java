/*
 * Renders one list row per KcBaseKh with the customer name, its package stock, the allowed box
 * range and a coloured marker when stock falls outside that range. getView inflates a row only
 * when no recycled view is passed in, and otherwise reuses the holder stored in the view's tag.
 * The marker is built as an HTML string and rendered with Html.fromHtml. When the logged-in user's
 * KcCkSumShowType is 1, the row also fills a bulk block that applies the same high/low comparison
 * to the bulk quantity and the bulk bounds.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcBaseKhBoxAlarmAdapter extends ListAdapter {

    public KcBaseKhBoxAlarmAdapter(BaseActivity activity,
                                   List infolist) {
        super(activity, infolist);
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows skip findViewById. The bulk
     * views have no getters, so getView reads lin_bulk and the three bulk TextViews directly as
     * fields.
     */
    class KcBaseKhBoxAlarmItemHolder extends BaseListHolder {
        private TextView tv_khName, tv_khkc,tv_boxMax,tv_alarm,tv_boxMin;
        private TextView  tv_khkc_bulk, tv_box_fw_bulk,tv_box_jg_bulk;
        private LinearLayout lin_bulk;


        public KcBaseKhBoxAlarmItemHolder(View view) {
            super(view);
            lin_bulk=(LinearLayout)view.findViewById(R.id.lin_bulk);

            tv_khName = (TextView) view.findViewById(R.id.tv_khName);
            tv_khkc = (TextView) view.findViewById(R.id.tv_khkc);
            tv_boxMax = (TextView) view.findViewById(R.id.tv_boxMax);
            tv_alarm = (TextView) view.findViewById(R.id.tv_alarm);
            tv_boxMin = (TextView) view.findViewById(R.id.tv_boxMin);
            tv_khkc_bulk = (TextView) view.findViewById(R.id.tv_khkc_bulk);
            tv_box_fw_bulk = (TextView) view.findViewById(R.id.tv_box_fw_bulk);
            tv_box_jg_bulk = (TextView) view.findViewById(R.id.tv_box_jg_bulk);
        }

        public TextView getTv_khName() {
            return tv_khName;
        }

        public void setTv_khName(TextView tv_khName) {
            this.tv_khName = tv_khName;
        }

        public TextView getTv_khkc() {
            return tv_khkc;
        }

        public void setTv_khkc(TextView tv_khkc) {
            this.tv_khkc = tv_khkc;
        }

        public TextView getTv_boxMax() {
            return tv_boxMax;
        }

        public void setTv_boxMax(TextView tv_boxMax) {
            this.tv_boxMax = tv_boxMax;
        }

        public TextView getTv_alarm() {
            return tv_alarm;
        }

        public void setTv_alarm(TextView tv_alarm) {
            this.tv_alarm = tv_alarm;
        }

        public TextView getTv_boxMin() {
            return tv_boxMin;
        }

        public void setTv_boxMin(TextView tv_boxMin) {
            this.tv_boxMin = tv_boxMin;
        }
    }


    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        KcBaseKhBoxAlarmItemHolder holder;

        // A null view means a new row must be inflated and tagged. A non-null view is a recycled
        // row, and its tag must hold this holder type or the cast fails.
        if (view == null) {
            v = getInflater().inflate(
                    R.layout.kc_base_kcbasekh_boxalarm_list_item,
                    null);
            holder = new KcBaseKhBoxAlarmItemHolder(v);
            v.setTag(holder);
        } else {
            holder = (KcBaseKhBoxAlarmItemHolder) v.getTag();
        }
        KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);

        // When the item is null, nothing is rebound, so a recycled row keeps the values it last
        // showed.
        if (kcBaseKh != null) {
            holder.getTv_khName().setText(kcBaseKh.getWldwName());
            holder.getTv_khkc().setText("店存:"+kcBaseKh.getSlPackage());
            holder.getTv_boxMax().setText(kcBaseKh.getBoxMin() + "~"
                    + kcBaseKh.getBoxMax());

            // Positive cha means stock exceeds the maximum, and the red marker then shows the
            // excess. Example: slPackage 12 and boxMax 10 give cha 2, so the marker reads (2). A
            // boxMax of 0 never produces this marker.
            double cha = kcBaseKh.getSlPackage() - kcBaseKh.getBoxMax();
            String s = "";
            if (cha > 0&&kcBaseKh.getBoxMax()!=0) {
                s = "<font color=red>偏高("
                        + (kcBaseKh.getSlPackage() - kcBaseKh.getBoxMax()) + ")</font>";
            } else {
                // The low check runs only when the high check did not fire. Example: boxMin 5 and
                // slPackage 3 give cha 2, so a blue marker with (2) is shown. Stock inside the
                // range leaves s empty.
                cha = kcBaseKh.getBoxMin() - kcBaseKh.getSlPackage();
                if (cha > 0&&kcBaseKh.getBoxMin()!=0) {
                    s = "<font color=blue>偏低(" + (kcBaseKh.getBoxMin() - kcBaseKh.getSlPackage())
                            + ")</font";
                }
            }
            // The text is set even when s is empty, so a recycled row's old marker is cleared.
            holder.getTv_boxMin().setText(Html.fromHtml(s));
            // Show type 1 prefixes the package marker and relabels the stock line. lin_bulk is
            // made visible only in this branch.
            if (getActivity().getUserInfo().getKcCkSumShowType().intValue()==1) {
                //包装
                String s2="<font color=gray>套</font>"+s;
                holder.getTv_boxMin().setText(Html.fromHtml(s2));
                holder.getTv_khkc().setText("店存(套):"+kcBaseKh.getSlPackage());
                //散装
                holder.lin_bulk.setVisibility(View.VISIBLE);
                holder.tv_khkc_bulk.setText("店存(散):"+kcBaseKh.getSlBulk());
                holder.tv_box_fw_bulk.setText(kcBaseKh.getBoxMinBulk() + "~"
                        + kcBaseKh.getBoxMaxBulk());

                // Mirrors the package comparison using slBulk against boxMaxBulk and boxMinBulk,
                // with the same nonzero-bound conditions. s is reset first so a bulk quantity
                // inside its range clears tv_box_jg_bulk.
                double cha2 = kcBaseKh.getSlBulk() - kcBaseKh.getBoxMaxBulk();
                s = "";
                if (cha2 > 0&&kcBaseKh.getBoxMaxBulk()!=0) {
                    s = "<font color=gray>散</font><font color=red>偏高("
                            + (kcBaseKh.getSlBulk() - kcBaseKh.getBoxMaxBulk()) + ")</font>";
                } else {
                    cha2 = kcBaseKh.getBoxMinBulk() - kcBaseKh.getSlBulk();
                    if (cha2 > 0&&kcBaseKh.getBoxMinBulk()!=0) {
                        s = "<font color=gray>散</font><font color=blue>偏低(" + (kcBaseKh.getBoxMinBulk() - kcBaseKh.getSlBulk())
                                + ")</font";
                    }
                }
                holder.tv_box_jg_bulk.setText(Html.fromHtml(s));


            }

        }

        return v;
    }
}
