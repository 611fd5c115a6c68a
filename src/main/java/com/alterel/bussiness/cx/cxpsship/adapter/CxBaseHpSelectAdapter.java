/*
 * Lists goods items for selection and keeps one boolean flag per item in arrSelected, which a
 * checkbox and a radio button on each row both read and write. The checkbox toggles only its own
 * row's flag. The radio button clears every flag before setting its own, so in radio use at most
 * one flag is true. MODEL picks the mode, but here only CHECKBOX changes the row, by making the
 * checkbox visible. Callers read the result through getArrSelected().
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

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

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;

import java.util.List;

public class CxBaseHpSelectAdapter extends BaseAdapter {

    private Context context;
    private List<KcBaseHp> list;
    private LayoutInflater inflater;
    /**
     * Holds one flag per list position and is sized from the list at construction. An array passed
     * to setArrSelected must be at least as long as the list, because getView indexes it by
     * position.
     */
    private boolean[] arrSelected;
    // 可用模式

    private int MODEL = NONE;

    public static final int NONE = 0;
    public static final int CHECKBOX = 1;
    public static final int RADIOBUTTON = 2;

    public CxBaseHpSelectAdapter(Context context, List<KcBaseHp> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // The list must not be null here because size() is called on it, even though getCount()
        // accepts null.
        arrSelected = new boolean[list.size()];
    }

    public CxBaseHpSelectAdapter(Context context, List<KcBaseHp> list, int MODEL) {
        this(context, list);
        this.setMODEL(MODEL);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView h = null;
        if (convertView == null) {
            h = new HolderView();
            convertView = inflater.inflate(R.layout.kc_kcbasehp_kcbasehpselect_list_item, null);
            h.hpNameTV = (TextView) convertView.findViewById(R.id.tv_hpname);
            h.ggTypeTV = (TextView) convertView.findViewById(R.id.tv_ggtype);
            h.unitTV = (TextView) convertView.findViewById(R.id.tv_unit);
            h.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

            h.hpIcon = (ImageView) convertView.findViewById(R.id.hpIcon);
            h.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itemkcbasehp);
            h.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);

            convertView.setTag(h);
        } else {
            h = (HolderView) convertView.getTag();
        }
        KcBaseHp specialty = (KcBaseHp) getItem(position);
        h.hpNameTV.setText(specialty.getHpName());
        h.unitTV.setText(specialty.getUnit());
        h.ggTypeTV.setText(specialty.getPackageUnit());
        h.checkbox.setChecked(arrSelected[position]);
        h.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is stored as a string in the view's tag on each bind and parsed
                // back here. No redraw follows, because the checkbox already shows its new state.
                int positionInternal = Integer.valueOf(view.getTag().toString());
                arrSelected[positionInternal] = !arrSelected[positionInternal];
            }
        });
        h.checkbox.setTag("" + position);

        h.radioButton.setChecked(arrSelected[position]);
        h.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh all-false array of the same length clears every selection, so the toggle
                // below always leaves only the tapped row true. For example, flags
                // [true,false,false] with row 2 tapped become [false,false,true], and the redraw
                // unchecks the old radio button.
                arrSelected = new boolean[arrSelected.length];
                int positionInternal = Integer.valueOf(view.getTag().toString());
                arrSelected[positionInternal] = !arrSelected[positionInternal];
                notifyDataSetChanged();
            }
        });
        h.radioButton.setTag("" + position);

        // 当模式为CHECKBOX时显示checkbox
        if (MODEL == CHECKBOX) {
            h.checkbox.setVisibility(View.VISIBLE);
        }

        return convertView;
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

    public void setArrSelected(boolean[] arrSelected) {
        this.arrSelected = arrSelected;
    }

    public class HolderView {
        private TextView hpNameTV;
        private TextView ggTypeTV;
        private TextView unitTV;

        private LinearLayout itemLayout;
        private ImageView hpIcon;
        private CheckBox checkbox;
        private RadioButton radioButton;
    }

}
