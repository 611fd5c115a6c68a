/*
 * Lists detail rows with a checkbox on each and records the ticks in a boolean array indexed like
 * the list, which callers read back through getArrSelected to learn the chosen rows. The first
 * constructor sizes the array to the list. The second takes an array from the caller, so an
 * earlier selection can be shown again.
 */
package com.alterel.bussiness.cw.cwrecjob.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecJobKhSelectAdapter extends ListAdapter {
    private boolean[] arrSelected = null;

    public CwRecJobKhSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
        // Starts with every row unticked, one slot per list item; the indexes stay valid only
        // while the list keeps this size.
        arrSelected = new boolean[list.size()];
    }

    public CwRecJobKhSelectAdapter(BaseActivity activity, List list, boolean[] arrSelected) {
        super(activity, list);
        // The array is kept as given and must be at least as long as the list, or getView throws
        // for the higher positions.
        this.arrSelected = arrSelected;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CwRecJobdListItemHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cw_cwrecjob_cwrecjob_kh_select_list_item, null);
            holder = new CwRecJobdListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwRecJobdListItemHolder) view.getTag();
        }
        CwRecJobD cwRecJobD = (CwRecJobD) getItem(position);
        holder.wldwName.setText(cwRecJobD.getWldwName());
        holder.skyUserName.setText(cwRecJobD.getSkyUserName());
        holder.jeYs.setText(NumUtil.numToStr(cwRecJobD.getJeYs()));
        holder.jePre.setText(NumUtil.numToStr(cwRecJobD.getJePre()));
        holder.payType.setText(cwRecJobD.getPayType());
        holder.takePeriod.setText(cwRecJobD.getTakePeriod());
        // The box is set from the array on every bind so a recycled view does not show the tick of
        // its previous row.
        holder.checkbox.setChecked(arrSelected[position]);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from the tag set below at bind time. For a view recycled from
                // row 0 to row 3, the tag reads "3", so a click flips arrSelected[3].
                int ii = Integer.valueOf(view.getTag().toString());
                arrSelected[ii] = !arrSelected[ii];
            }
        });
        holder.checkbox.setTag(position+"");

        return view;
    }

    public boolean[] getArrSelected() {
        return arrSelected;
    }

    public void setArrSelected(boolean[] arrSelected) {
        this.arrSelected = arrSelected;
    }

    class CwRecJobdListItemHolder {
        private TextView wldwName;
        private TextView skyUserName;
        private TextView payType;
        private TextView takePeriod;
        private TextView jeYs;
        private TextView jePre;
        private CheckBox checkbox;

        public CwRecJobdListItemHolder(View view) {
            wldwName = (TextView) view.findViewById(R.id.wldwName);
            skyUserName = (TextView) view.findViewById(R.id.skyUserName);
            payType = (TextView) view.findViewById(R.id.payType);
            takePeriod = (TextView) view.findViewById(R.id.takePeriod);
            jeYs = (TextView) view.findViewById(R.id.jeYs);
            jePre = (TextView) view.findViewById(R.id.jePre);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
