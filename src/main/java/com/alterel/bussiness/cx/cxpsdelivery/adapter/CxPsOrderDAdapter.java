/*
 * Shows order-detail rows read-only: each row shows the goods name and a quantity line made of the
 * amount formatted by NumUtil.numToStr, a space, and the package unit. For example, an amount of 3
 * in unit 箱 shows the formatted number followed by " 箱". Views are reused through the tagged
 * Holder.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsOrderDAdapter extends ListAdapter {

    private boolean isCTUser = true;//是否为CT用户

    public CxPsOrderDAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            view = getActivity().getLayoutInflater().inflate(R.layout.cx_ps_orderd_list_item, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CxKhOrderD cxKhOrderD = (CxKhOrderD) getItem(position);
        holder.hpName.setText(cxKhOrderD.getHpName());
        // getAmount() must not be null here, since doubleValue() is called on it directly.
        String num = NumUtil.numToStr(cxKhOrderD.getAmount().doubleValue()) + " " + cxKhOrderD.getPackageUnit();
        holder.hpNum.setText(num);
        return view;
    }

    class Holder {
        private TextView hpName;//商品名称
        private TextView hpNum;//订购数量

        public Holder(View view) {
            hpName = (TextView) view.findViewById(R.id.tv_hp_name);
            hpNum = (TextView) view.findViewById(R.id.tv_num);
        }
    }

    public void setIsCTUser(boolean isCTUser) {
        this.isCTUser = isCTUser;
    }


}
