/*
 * Binds a list of KcCgOrder records to list rows showing the partner name, order date, an amount
 * with a yuan sign, and a status label with a matching color. A tap on the row, the edit button or
 * the delete button hands the bound order to the host activity's edit or delete method and then
 * clears the shared current index. Every click casts getActivity() to KcCgOrderListActivity, so
 * only that activity can host this adapter.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcCgOrderListAdapter extends ListAdapter {


    public KcCgOrderListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and stored as the view's tag; recycled rows
        // read it back instead of looking up their child views again.
        KcCgOrderListHolder must = null;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorder_list_item, null);
            must = new KcCgOrderListHolder(convertView);
            convertView.setTag(must);
        } else {
            must = (KcCgOrderListHolder) convertView.getTag();
        }
        final KcCgOrder kcCgOrder = (KcCgOrder) getItem(position);
        must.getWldwName().setText(kcCgOrder.getWldwName());
        must.getPodate().setText(kcCgOrder.getPodate());
        must.getJeAccount().setText("￥" + NumUtil.numToSimplStr(kcCgOrder.getJeAccount()));
        // Concatenating with "" turns the numeric status into text so that nameForTex can compare
        // it to string codes; for example, status -1 becomes "-1".
        must.getStatusName().setText(nameForTex(""+kcCgOrder.getStatus()));
        must.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),kcCgOrder.getStatus()));
        // The expand panel is hidden on every bind because this adapter never consults the current
        // index.
        must.getExpandLayout().setVisibility(View.GONE);
        must.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((KcCgOrderListActivity)getActivity()).edit(kcCgOrder);
                // Resetting to -1 clears any expanded row in the shared ListAdapter state before
                // the list redraws.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        must.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((KcCgOrderListActivity)getActivity()).delete(kcCgOrder);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        must.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((KcCgOrderListActivity)getActivity()).edit(kcCgOrder);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Returns "" for every flag when the logged-in user's getKcIfCheck() is "0". Otherwise it maps
     * "-1", "0", "1" and "9" to their labels, and any other code also yields "".
     */
    public String nameForTex(String flag) {

        String name = "";
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return name;
        }
        if ("-1".equals(flag)) {
            name = "退回";
        } else if ("0".equals(flag)) {
            name = "未提交";
        } else if ("1".equals(flag)) {
            name = "已提交";
        }else if ("9".equals(flag)) {
            name = "已审核";
        }
        return name;
    }


}
