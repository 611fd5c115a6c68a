/*
 * Shows the detail rows of a record being edited and lets the user remove rows whose ifRev flag is
 * false, after a confirmation dialog. A confirmed removal takes the row out of the adapter's list
 * and keeps its jobdId in deleteCwRecJobdIds when it has one. It then asks the owning
 * CwRecJobAddActivity to reset the list height and the sum, and raises the static isUpdate flag.
 * The adapter must be built with that activity type, or the casts fail when a deletion is
 * confirmed.
 */
package com.alterel.bussiness.cw.cwrecjob.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.activity.CwRecJobAddActivity;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.common.util.NumUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账明细Adapter
 */
public class CwRecJobAddListAdapter extends ListAdapter {
    /**
     * Grows by one id for each confirmed removal of a row whose jobdId is non-null; rows with a
     * null id leave no entry here.
     */
    private List<Integer> deleteCwRecJobdIds = new ArrayList<Integer>();
    /**
     * Static, so it is shared by every instance and outlives any one adapter; nothing in this
     * class sets it back to false.
     */
    public static boolean isUpdate = false;

    public CwRecJobAddListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CwRecJobdListItemHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cw_cwrecjob_recd_list_item, null);
            holder = new CwRecJobdListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwRecJobdListItemHolder) view.getTag();
        }
        CwRecJobD cwRecJobD = (CwRecJobD) getItem(position);
        holder.wldwName.setText(cwRecJobD.getWldwName());
        holder.jeYs.setText(NumUtil.numToStr(cwRecJobD.getJeYs()));
        holder.jePre.setText(NumUtil.numToStr(cwRecJobD.getJePre()));
        holder.jeJob.setText(NumUtil.numToStr(cwRecJobD.getJeJob()));
        holder.takePeriod.setText(cwRecJobD.getTakePeriod());
        // A new listener is made on each bind, so it carries the position and row of the current
        // binding even when the view was recycled from another row.
        holder.deleteIV.setOnClickListener(new CwRecJobdListItemOnClickListenr(position, cwRecJobD));
        // Visibility is set in both branches because a recycled view may still carry the setting
        // left by its previous row.
        if (cwRecJobD.isIfRev()) {
            holder.deleteIV.setVisibility(View.GONE);
        } else {
            holder.deleteIV.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public List<Integer> getDeleteCwRecJobdIds() {
        return deleteCwRecJobdIds;
    }

    public void setDeleteCwRecJobdIds(List<Integer> deleteCwRecJobdIds) {
        this.deleteCwRecJobdIds = deleteCwRecJobdIds;
    }

    class CwRecJobdListItemOnClickListenr implements View.OnClickListener {
        private CwRecJobD kkud;
        private int position;

        public CwRecJobdListItemOnClickListenr(int position, CwRecJobD kkud) {
            this.position = position;
            this.kkud = kkud;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_delete) {
                new ConfirmDialog(getActivity(), "是否删除该项", null,
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                // Example: confirming on row 2 with jobdId 15 adds 15 to
                                // deleteCwRecJobdIds, removes index 2 and refreshes; with a null
                                // jobdId only the removal and refresh happen.
                                Integer id = kkud.getJobdId();
                                if (id != null) {
                                    deleteCwRecJobdIds.add(id);
                                }
                                // The list is changed before notifyDataSetChanged so the redraw
                                // sees the shortened list.
                                getList().remove(position);
                                notifyDataSetChanged();
                                ((CwRecJobAddActivity) getActivity()).resetListViewHeight();
                                ((CwRecJobAddActivity) getActivity()).setSum();
                                isUpdate = true;
                            }
                        }).show();
            }
        }
    }

    class CwRecJobdListItemHolder {
        private TextView wldwName;
        private TextView takePeriod;
        private TextView jeYs;
        private TextView jePre;
        private TextView jeJob;
        private ImageView deleteIV;

        public CwRecJobdListItemHolder(View view) {
            wldwName = (TextView) view.findViewById(R.id.wldwName);
            takePeriod = (TextView) view.findViewById(R.id.takePeriod);
            jeYs = (TextView) view.findViewById(R.id.jeYs);
            jePre = (TextView) view.findViewById(R.id.jePre);
            jeJob = (TextView) view.findViewById(R.id.jeJob);
            deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
