/*
 * Backs the label dialog's list, where each row is a map whose key1 to key4 strings fill four text
 * views, shown or hidden according to showType. Selection lives in a boolean array sized to the
 * list at construction and filled with true, so every row starts selected. A check box flips its
 * own row's flag, while a radio button clears the array so that only the tapped row stays set.
 * getSelectedItems walks that array to return the chosen rows. Rows added to the list after
 * construction fall outside the array: they show no stored state and are left out of
 * getSelectedItems.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectLabelListAdapter extends BaseAdapter {

    /**
     * Values for MODEL; of these, only CHECKBOX changes a row, by making its check box visible.
     */
    public static final int NONE = 0;
    public static final int CHECKBOX = 1;
    public static final int RADIOBUTTON = 2;
    private LayoutInflater inflater;
    private int MODEL = NONE;
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * One flag per row as the list stood at construction; true means selected.
     */
    private boolean[] arrSelected;
    private String showType;//显示的模式；

    public SelectLabelListAdapter(Context context, String showType, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        arrSelected = new boolean[list.size()];
        initSelected();
        this.showType = showType;

    }

    private void initSelected() {
        for (int i = 0; i < list.size(); i++) {
            this.arrSelected[i] = true;
        }
    }

    /**
     * Sets MODEL after the base constructor runs; getView reads it for each row.
     */
    public SelectLabelListAdapter(Context context, String showType, List<Map<String, Object>> list,
                                  int model) {
        this(context, showType, list);
        setMODEL(model);
    }

    /**
     * SHOW_LABEL_CUSTOMER shows all four columns, while code and count modes show only key1; any
     * other value keeps the layout's own visibility. It runs only when a row view is first
     * inflated, and recycled views keep those settings.
     */
    private void setShowType(HolderView holderView) {
        if (showType.equals(SelectLabelDialog.SHOW_LABEL_CUSTOMER)) {
            holderView.key1TV.setVisibility(View.VISIBLE);
            holderView.key2TV.setVisibility(View.VISIBLE);
            holderView.key4TV.setVisibility(View.VISIBLE);
            holderView.key3TV.setVisibility(View.VISIBLE);
        } else if (showType.equals(SelectLabelDialog.SHOW_LABEL_CODE)) {
            holderView.key1TV.setVisibility(View.VISIBLE);
            holderView.key2TV.setVisibility(View.GONE);
            holderView.key4TV.setVisibility(View.GONE);
            holderView.key3TV.setVisibility(View.GONE);
        } else if (showType.equals(SelectLabelDialog.SHOW_LABEL_NUM)) {
            holderView.key1TV.setVisibility(View.VISIBLE);
            holderView.key2TV.setVisibility(View.GONE);
            holderView.key4TV.setVisibility(View.GONE);
            holderView.key3TV.setVisibility(View.GONE);
        }
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView's cached HolderView when one is given. Each call rebinds the texts, sets
     * the check box and radio button from arrSelected when the position falls inside the array,
     * and tags both with the position as a string so that the click listeners know which flag to
     * flip.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.select_label_list_item, null);
            holderView.key1TV = (TextView) convertView.findViewById(R.id.tv_key1);
            holderView.key2TV = (TextView) convertView.findViewById(R.id.tv_key2);
            holderView.key3TV = (TextView) convertView.findViewById(R.id.tv_key3);
            holderView.key4TV = (TextView) convertView.findViewById(R.id.tv_key4);
            holderView.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holderView.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_itemkcbasehp);
            holderView.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
            setShowType(holderView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        String key1 = (String) map.get("key1");
        String key2 = (String) map.get("key2");
        String key3 = (String) map.get("key3");
        String key4 = (String) map.get("key4");
        holderView.key1TV.setText(key1);
        holderView.key2TV.setText(key2);
        holderView.key3TV.setText(key3);
        holderView.key4TV.setText(key4);
        if (position < arrSelected.length)
            holderView.checkbox.setChecked(arrSelected[position]);
        // Flips only this row's flag without a redraw; the check box already shows its new state.
        holderView.checkbox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Object tagObj = v.getTag();
                int parseInt = Integer.valueOf(tagObj.toString());
                arrSelected[parseInt] = !arrSelected[parseInt];
            }
        });
        holderView.checkbox.setTag(position + "");

        // After the reset, only the tapped row is set, so exactly one row is selected, and
        // notifyDataSetChanged redraws the other radio buttons as unchecked.
        holderView.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**重新申请一个并且默认为false的新的数组**/
                arrSelected = new boolean[arrSelected.length];
                Object tagObj = v.getTag();
                int parseInt = Integer.valueOf(tagObj.toString());
                arrSelected[parseInt] = !arrSelected[parseInt];
                notifyDataSetChanged();
            }
        });
        holderView.radioButton.setTag(position + "");
        if (position < arrSelected.length)
            holderView.radioButton.setChecked(arrSelected[position]);
        // Visibility changes only when MODEL is CHECKBOX; in other modes the check box keeps the
        // layout's visibility.
        if (MODEL == CHECKBOX)
            holderView.checkbox.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Stored as the row view's tag, so recycled views skip the findViewById lookups.
     */
    public class HolderView {
        private CheckBox checkbox;
        private RadioButton radioButton;
        private LinearLayout itemLayout;
        private TextView key1TV;
        private TextView key2TV;
        private TextView key3TV;
        private TextView key4TV;

    }

    public int getMODEL() {
        return MODEL;
    }

    public void setMODEL(int mODEL) {
        MODEL = mODEL;
    }

    public boolean[] getArrSelected() {
        return arrSelected;
    }

    public void setArrSelected(boolean[] arrSelected) {
        this.arrSelected = arrSelected;
    }

    /**
     * 获取选择的列表
     */
    public List<Map<String, Object>> getSelectedItems() {
        // Walks the array rather than the list: an array of true, false, true returns rows 0 and
        // 2, and list rows beyond the array's length are never returned.
        boolean[] arrSelected = getArrSelected();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                list.add(this.list.get(i));
            }
        }
        return list;
    }
}
