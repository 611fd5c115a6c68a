/*
 * Shows logistics details for sale documents in an expandable list where at most one row is open
 * at a time. The open row is the index kept by ListAdapter through getCurrentIndex and
 * setCurrentIndex, and -1 means no row is open. Tapping a row opens it or closes it. The edit
 * button passes the row's document to KcSaleSaleWlListActivity.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleWlListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleSaleWlHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * kcSaleSaleWlList 页面展示的物流信息adapter
 */
public class KcSaleSaleWlListAdapter extends ListAdapter {

    public KcSaleSaleWlListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcSaleSaleWlHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcsale_kcsalesalewl_list_item, null);
            holder = new KcSaleSaleWlHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcSaleSaleWlHolder) convertView.getTag();
        }

        // Captured by the edit listener, so a tap edits the document this row shows now, even
        // after the view is recycled.
        final KcSaleSaleInfo voInfo = (KcSaleSaleInfo) getItem(position);

        //往来单位
        holder.getWldwName().setText(voInfo.getWldwName());
        //运输方式
        holder.getFreightKindName().setText(voInfo.getFreightKindName());
        //下家出库天数
        holder.getWlNextComDays().setText(voInfo.getWlNextComDays() + "");
        //运费金额
        holder.getWlJeFreight().setText("￥" + NumUtil.numToForMatStr(voInfo.getWlJeFreight(),"#,###.##"));
        //交货日期
        holder.getWlDeliveryDate().setText(voInfo.getWlDeliveryDate());
        //运输单号
        holder.getWlBillNo().setText(voInfo.getWlBillNo());
        //物流名称
        holder.getWlName().setText(voInfo.getWlName());
        //物流联系人
        holder.getWlWldwLxr().setText(voInfo.getWlWldwLxr());
        //物流联系电话
        holder.getWlWldwTelMobile().setText(voInfo.getWlWldwTelMobile());

        // Visibility is set in both branches because a recycled view may come from an expanded
        // row. If only the expanded case were handled, stale rows would stay open.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        //点击条目, 则展开或收起
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: with the current index at 3, tapping row 3 sets it to -1 and
                // closes the row. Tapping row 5 sets it to 5, and after the redraw row 3 closes
                // and row 5 opens.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                // A full redraw is needed because the row that was open before must also rebind,
                // so that it collapses.
                notifyDataSetChanged();
            }
        });
        //点击“编辑”时的动作
        holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
            // The cast means the adapter works only inside a KcSaleSaleWlListActivity. The index
            // is cleared and the list redrawn.
            @Override
            public void onClick(View v) {
                ((KcSaleSaleWlListActivity)getActivity()).edit(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
