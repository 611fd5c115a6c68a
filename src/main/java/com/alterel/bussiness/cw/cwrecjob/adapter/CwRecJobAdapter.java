/*
 * Binds each record of the list into a row view, reusing inflated rows through a holder kept in
 * the view's tag, and turns the numeric status into a text label and a colour. Tapping a row
 * passes its record to the owning activity's edit method, so the adapter must be built with a
 * CwRecJobActivity or the cast fails on the first tap.
 */
package com.alterel.bussiness.cw.cwrecjob.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.activity.CwRecJobActivity;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJob;
import com.alterel.bussiness.cw.cwrecjob.viewholder.CwRecJobHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * 记账记录Adapter
 */
public class CwRecJobAdapter extends ListAdapter {

    public CwRecJobAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CwRecJobHolder holder = null;
        // A null view means there is no row to recycle, so the layout is inflated once and its
        // holder stored in the tag; later calls reuse both.
        if (view == null) {
            view = getInflater().inflate(R.layout.cw_cwrecjob_cwrecjob_list_item, null);
            holder = new CwRecJobHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwRecJobHolder) view.getTag();
        }
        // Held in a final local so the click listener made below edits the record bound in this
        // call, not whatever the recycled row shows later.
        final CwRecJob cwRecJob = (CwRecJob) getItem(position);
        holder.getJobCode().setText(cwRecJob.getJobCode());
        holder.getJobDate().setText(cwRecJob.getJobDate());
        holder.getSkyUserName().setText(cwRecJob.getSkyUserName());
        holder.getCurstateName().setText(cwRecJob.getCurstateName());
        // Appending an empty string turns a null status into "null", which matches no case in
        // nameForTex and so shows a blank label.
        holder.getStatusName().setText(nameForTex(cwRecJob.getStatus()+""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwRecJob.getStatus()));

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CwRecJobActivity) getActivity()).edit(cwRecJob);
            }
        });
        return view;
    }

    /**
     * Returns a blank label whenever getKcIfCheck() of the user info is "0"; otherwise "-1", "0",
     * "1" and "9" each get a fixed label, and any other value, such as "5", gets an empty string.
     */
    public String nameForTex(String status) {
        String name = "";
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return "";
        }
        if ("-1".equals(status)) {
            name = "退回";
        } else if ("0".equals(status)) {
            name = "未提交";
        } else if ("1".equals(status)) {
            name = "已提交";
        } else if ("9".equals(status)) {
            name = "已审核";
        }
        return name;
    }
}
