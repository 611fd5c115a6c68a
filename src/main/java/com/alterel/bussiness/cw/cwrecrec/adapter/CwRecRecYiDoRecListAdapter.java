package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecRecYiDoRecListAdapter extends ListAdapter {
    /**
     * 记录CheckBox的状态
     */
    private boolean[] arrSelected;

    /**
     * Every row starts unchecked, and the array is sized to the list at construction; each
     * position later drawn must be below that length.
     */
    public CwRecRecYiDoRecListAdapter(BaseActivity activity, List list) {
        super(activity, list);
        arrSelected = new boolean[list.size()];
    }

    /**
     * The caller's array is used as is, so the caller and this adapter see each other's changes to
     * it.
     */
    public CwRecRecYiDoRecListAdapter(BaseActivity activity, List list, boolean[] arrSelected) {
        super(activity, list);
        this.arrSelected = arrSelected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CwRecRecMyTaskYipsCTHolder cwRecRecMyTaskYidoCTHolder;

        if (convertView == null) {
            convertView = getInflater()
                    .inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list_item, null);
            cwRecRecMyTaskYidoCTHolder = new CwRecRecMyTaskYipsCTHolder(convertView);
            convertView.setTag(cwRecRecMyTaskYidoCTHolder);
        } else {
            cwRecRecMyTaskYidoCTHolder = (CwRecRecMyTaskYipsCTHolder) convertView.getTag();
        }
        final CwRecRec cwRecRec = (CwRecRec) getItem(position);
        cwRecRecMyTaskYidoCTHolder.getWldwName().setText(cwRecRec.getWldwName());
        cwRecRecMyTaskYidoCTHolder.getMdate().setText(cwRecRec.getMdate());
        cwRecRecMyTaskYidoCTHolder.getJeJob().setText(NumUtil.numToStr(cwRecRec.getJeJob()));

        // An mKind of "2" leaves jePreUse blank and puts "(押金)" in the jeDisJob field instead of
        // an amount.
        if ("2".equals(cwRecRec.getmKind())) {
            cwRecRecMyTaskYidoCTHolder.getJePreUse().setText("");
            cwRecRecMyTaskYidoCTHolder.getJeDisJob().setText("(押金)");
        } else {
            cwRecRecMyTaskYidoCTHolder.getJePreUse().setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
            cwRecRecMyTaskYidoCTHolder.getJeDisJob().setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
        }

        // A row is painted red only when all three amounts are zero.
        if (cwRecRec.getJeJob() == 0 && cwRecRec.getJePreUse() == 0 && cwRecRec.getJeDisJob() == 0) {
            cwRecRecMyTaskYidoCTHolder.getWldwName().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJeJob().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJePreUse().setTextColor(Color.RED);
            cwRecRecMyTaskYidoCTHolder.getJeDisJob().setTextColor(Color.RED);
        } else {
            // A negative jeJob is shown as "退" plus the negated amount, so -50 appears as "退"
            // followed by NumUtil's text for 50, in red. Both other columns become "--", which
            // also replaces the deposit text set above.
            if (cwRecRec.getJeJob() < 0) {
                cwRecRecMyTaskYidoCTHolder.getJeJob().setText("退" +
                        NumUtil.numToStr(-cwRecRec.getJeJob()));
                cwRecRecMyTaskYidoCTHolder.getWldwName().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJeJob().setTextColor(Color.RED);
                cwRecRecMyTaskYidoCTHolder.getJePreUse().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJeDisJob().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJePreUse().setText("--");
                cwRecRecMyTaskYidoCTHolder.getJeDisJob().setText("--");
            } else {
                // A non-negative jeJob keeps the texts set above, all in black; because every
                // branch sets a colour, a recycled row never keeps old red text.
                cwRecRecMyTaskYidoCTHolder.getWldwName().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJeJob().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJePreUse().setTextColor(Color.BLACK);
                cwRecRecMyTaskYidoCTHolder.getJeDisJob().setTextColor(Color.BLACK);
            }
        }

        // The checkbox is set from the stored flag on every bind, so a recycled checkbox shows
        // this row's state and not the previous row's.
        cwRecRecMyTaskYidoCTHolder.checkbox.setChecked(arrSelected[position]);

        ((CwRecRecDoRecListActivity)getActivity()).setXj(null);
        // setXj is called with null each time a row is bound and with the clicked checkbox on each
        // toggle.
        cwRecRecMyTaskYidoCTHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag rather than from the captured position. The tag is
                // refreshed on each bind, so it names the row the checkbox shows now: for tag "7",
                // the flag at index 7 flips.
                int position = Integer.valueOf(v.getTag().toString());
                //状态取反
                arrSelected[position] = !arrSelected[position];
                ((CwRecRecDoRecListActivity)getActivity()).setXj(v);
            }
        });
        // The tag is written after the listener is attached but read only when a click happens, so
        // this order does not matter.
        cwRecRecMyTaskYidoCTHolder.checkbox.setTag(position + "");

        // The row tap forwards this bind's record to selectYiRecCt and leaves arrSelected
        // untouched.
        cwRecRecMyTaskYidoCTHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CwRecRecDoRecListActivity) CwRecRecYiDoRecListAdapter.this.getActivity()).selectYiRecCt(cwRecRec);
            }
        });

        return convertView;
    }


    /**
     * 已收欠款Holder
     */
    class CwRecRecMyTaskYipsCTHolder extends BaseListHolder {

        private TextView wldwName;
        private TextView jeJob;
        private TextView jePreUse;
        private TextView jeDisJob;
        private TextView mdate;
        /**
         * The checkbox has no getter, so getView reaches it through this field directly; like the
         * text fields, it is looked up once per inflated row.
         */
        private CheckBox checkbox;

        public CwRecRecMyTaskYipsCTHolder(View convertView) {
            super(convertView);
            wldwName = (TextView) convertView.findViewById(R.id.wldwName);
            jeJob = (TextView) convertView.findViewById(R.id.jeJob);
            jePreUse = (TextView) convertView.findViewById(R.id.jePreUse);
            jeDisJob = (TextView) convertView.findViewById(R.id.jeDisJob);
            mdate = (TextView) convertView.findViewById(R.id.mdate);
            checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        }

        public TextView getWldwName() {
            return wldwName;
        }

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

    /**
     * This returns the live array, not a copy, so the activity reads the current checked rows, and
     * any change it makes shows on the next redraw.
     */
    public boolean[] getArrSelected() {
        return arrSelected;
    }

    /**
     * This replaces the state array, and getView reads from the new one on its next call, so the
     * new array's length must cover every row position.
     */
    public void setArrSelected(boolean[] arrSelected) {
        this.arrSelected = arrSelected;
    }
}
