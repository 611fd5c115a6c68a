/*
 * Lists purchase-bill detail rows, each with a check box and a radio button whose checked state
 * lives in a boolean array indexed by list position. A check box click toggles its own entry. A
 * radio button click clears the array, sets one entry and redraws, so only one radio stays
 * checked. MODEL is read while binding only to force the check box visible in CHECKBOX mode.
 * Callers read the choices back through getArrSelected.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBillDSelect;
import com.alterel.common.util.StringUtil;

import java.util.List;

/**
 * 可多选的购买列表适配器
 *
 */
public class CwRecBuyBillDSelectAdapter extends BaseAdapter {

    public static final int NONE = 0;
    public static final int CHECKBOX = 1;
    public static final int RADIOBUTTON = 2;

    /**
     * 模式，包含三种，NONE，CHECKBOX，RADIOBUTTON
     */
    private int MODEL = 0;

    private   List<CwRecBuyBillDSelect> list;
    private   Context context;
    private LayoutInflater inflater;
    /**
     * Holds one selection flag per list position, sized to the list when the adapter is built.
     * getArrSelected returns this same array, not a copy.
     */
    private boolean[] arrSelected;
    public CwRecBuyBillDSelectAdapter(Context context, List<CwRecBuyBillDSelect> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        arrSelected = new boolean[list.size()];
    }
    /**
     * Works like the two-argument constructor and then sets the mode, which is meant to be NONE,
     * CHECKBOX or RADIOBUTTON.
     */
    public CwRecBuyBillDSelectAdapter(Context context, List<CwRecBuyBillDSelect> list,int model) {
        this(context,list);
        setMODEL(model);
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CwRecBuyBillDSelectAdapter.HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            // 获得容器
            convertView = inflater.inflate(R.layout.cw_rec_czsk_buybilld_select_list_item, null);
            holderView.wldwName = (TextView) convertView.findViewById(R.id.tv_wldwName);
            holderView.djCode = (TextView) convertView.findViewById(R.id.tv_djCode);
            holderView.sjDate = (TextView) convertView.findViewById(R.id.tv_sjDate);
            holderView.psDate = (TextView) convertView.findViewById(R.id.tv_psDate);
            holderView.jeThis = (TextView) convertView.findViewById(R.id.jeThis);
            holderView.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holderView.hpIcon = (ImageView) convertView.findViewById(R.id.hpIcon);
            holderView.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itemkcbasehp);
            holderView.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);

            // 设置容器内容
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        CwRecBuyBillDSelect item = (CwRecBuyBillDSelect) getItem(position);
        holderView.wldwName.setText(item.getWldwName());
        holderView.djCode.setText(item.getDjCode());
        holderView.sjDate.setText(item.getSjDate());
        holderView.psDate.setText(item.getPsDate());
        holderView.jeThis.setText("￥" + StringUtil.formatv("#.##", item.getJeThis()));

        // The checked state comes from arrSelected rather than from the recycled view, so a reused
        // row shows the right state for its new position.
        holderView.checkbox.setChecked(arrSelected[position]);
        holderView.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read back from the string tag set on each bind, so a recycled
                // check box acts on the row it currently shows.
                int isSelectedIndex = Integer.valueOf(v.getTag().toString());
                arrSelected[isSelectedIndex] = !arrSelected[isSelectedIndex];
            }
        });
        // The position is stored as a string and parsed back with Integer.valueOf in both click
        // handlers.
        holderView.checkbox.setTag(position + "");

        holderView.radioButton.setChecked(arrSelected[position]);
        holderView.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from a fresh all-false array of the same length makes the choice
                // exclusive. For example, [true,false,false] followed by a click on row 2 becomes
                // [false,false,false] and then [false,false,true].
                arrSelected = new boolean[arrSelected.length];
                int radioButtonIndex = Integer.valueOf(v.getTag().toString());
                arrSelected[radioButtonIndex] = !arrSelected[radioButtonIndex];//change status of checked item
                // Rebinds the visible rows so the radio buttons of other rows lose their check.
                notifyDataSetChanged();
            }
        });
        holderView.radioButton.setTag(position + "");

        // Only CHECKBOX mode changes visibility here, by making the check box visible.
        if(MODEL==CHECKBOX){
            holderView.checkbox.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public class HolderView
    {
        private TextView wldwName;
        private TextView djCode;
        private TextView sjDate;
        private TextView psDate;
        private TextView jeThis;

        private CheckBox checkbox;
        private ImageView hpIcon;
        private LinearLayout itemLayout;
        private RadioButton radioButton;
    }

    public int getMODEL() {
        return MODEL;
    }

    public void setMODEL(int MODEL) {
        this.MODEL = MODEL;
    }

    public boolean[] getArrSelected() {
        return arrSelected;
    }

    /**
     * Replaces the selection state. The new array must be at least as long as the list, because
     * getView indexes it by position.
     */
    public void setArrSelected(boolean[] arrSelected) {
        this.arrSelected = arrSelected;
    }
}
