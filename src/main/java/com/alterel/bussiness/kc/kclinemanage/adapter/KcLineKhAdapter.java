/*
 * Lists CxBaseLineKh entries by their wldwName in one text view per row. Every row gets the same
 * icon, chosen by the selected flag given at construction. A supplied convertView is reused, but
 * the text view is looked up again on each bind.
 */
package com.alterel.bussiness.kc.kclinemanage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxBaseLineKh;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcLineKhAdapter extends ListAdapter {
    /**
     * When true, each row gets a left-side icon; when false, a right arrow. It can't change after
     * construction, since there is no setter.
     */
    private boolean selected;

    public KcLineKhAdapter(BaseActivity context, List<?> data,boolean selected) {
        super(context, data);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kclinemanage_kcline_edit_listview_item,
                    null);
        }
        TextView khName = (TextView) convertView.findViewById(R.id.tv_rst_name);
        // Both branches set all four drawable slots, so a recycled row never keeps the icon from
        // the other mode.
        if(selected){
            khName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_back_pressed, 0, 0, 0);
        }else {
            khName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        }
        khName.setText(((CxBaseLineKh) getItem(position)).getWldwName());
        return convertView;
    }
}
