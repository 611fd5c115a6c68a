package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecTodayRecCTListAdapter extends ListAdapter {

    public CwRecRecTodayRecCTListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CwRecRecMyTaskYipsCTHolder cwRecRecMyTaskYidoCTHolder;

        if (convertView == null) {
            convertView = getInflater()
                    .inflate(R.layout.cw_cwrecrec_todayrecctlist_list_item, null);
            cwRecRecMyTaskYidoCTHolder = new CwRecRecMyTaskYipsCTHolder(convertView);
            convertView.setTag(cwRecRecMyTaskYidoCTHolder);
        } else {
            cwRecRecMyTaskYidoCTHolder = (CwRecRecMyTaskYipsCTHolder) convertView.getTag();

        }
        final CwRecRec cwRecRec = (CwRecRec) getItem(position);
        cwRecRecMyTaskYidoCTHolder.getWldwName().setText(cwRecRec.getWldwName());
        cwRecRecMyTaskYidoCTHolder.getMdate().setText(cwRecRec.getMdate());
        cwRecRecMyTaskYidoCTHolder.getJeJob().setText(NumUtil.numToStr(cwRecRec.getJeJob()));
        cwRecRecMyTaskYidoCTHolder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
        cwRecRecMyTaskYidoCTHolder.getJeDisJob().setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));

        // A row whose three amounts are all zero is shown in red, and every other row is painted
        // black. The colour is set in both branches because reused rows would otherwise keep the
        // red text of an earlier zero record.
        if (cwRecRec.getJeJob() == 0 && cwRecRec.getJePreUse() == 0 && cwRecRec.getJeDisJob() == 0) {
            cwRecRecMyTaskYidoCTHolder.getWldwName().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJeJob().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJePreUse().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJeDisJob().setTextColor(Color.RED);

        } else {
            cwRecRecMyTaskYidoCTHolder.getWldwName().setTextColor(Color.BLACK);
            cwRecRecMyTaskYidoCTHolder.getJeJob().setTextColor(Color.BLACK);
            cwRecRecMyTaskYidoCTHolder.getJePreUse().setTextColor(Color.BLACK);
            cwRecRecMyTaskYidoCTHolder.getJeDisJob().setTextColor(Color.BLACK);
        }

        // No selection index is kept in this list. A new listener is attached on each bind, so a
        // recycled row forwards the record it shows now.
        cwRecRecMyTaskYidoCTHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CwRecFastCTListActivity) CwRecRecTodayRecCTListAdapter.this.getActivity()).selectYiRecCt(cwRecRec);
            }
        });

        return convertView;
    }


    /**
     * 已收欠款Holder
     */
    class CwRecRecMyTaskYipsCTHolder extends BaseListHolder {

        /**
         * These fields are found by id in the constructor. The layout inflated in getView must
         * contain all five ids; otherwise findViewById returns null and the setText calls in
         * getView fail.
         */
        private TextView wldwName;
        private TextView mdate;
        private TextView jeJob;
        private TextView jePreUse;
        private TextView jeDisJob;

        /**
         * Each field is resolved once from the inflated row, so getView can update text without
         * searching the view tree again. getItemLayout, used in getView, is inherited from
         * BaseListHolder.
         */
        public CwRecRecMyTaskYipsCTHolder(View convertView) {
            super(convertView);
            wldwName = (TextView) convertView.findViewById(R.id.wldwName);
            mdate = (TextView) convertView.findViewById(R.id.mdate);
            jeJob = (TextView) convertView.findViewById(R.id.jeJob);
            jePreUse = (TextView) convertView.findViewById(R.id.jePreUse);
            jeDisJob = (TextView) convertView.findViewById(R.id.jeDisJob);
        }

        public TextView getWldwName() {
            return wldwName;
        }

        /**
         * The setters only swap the stored view reference; nothing on screen changes until getView
         * writes to the new view.
         */
        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public TextView getJeJob() {
            return jeJob;
        }

        public void setJeJob(TextView jeJob) {
            this.jeJob = jeJob;
        }

        public TextView getJePreUse() {
            return jePreUse;
        }

        public void setJePreUse(TextView jePreUse) {
            this.jePreUse = jePreUse;
        }

        public TextView getJeDisJob() {
            return jeDisJob;
        }

        public void setJeDisJob(TextView jeDisJob) {
            this.jeDisJob = jeDisJob;
        }

        public TextView getMdate() {
            return mdate;
        }

        public void setMdate(TextView mdate) {
            this.mdate = mdate;
        }
    }
}
