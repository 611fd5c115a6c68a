/*
 * Lists receipt review records with code, date, counterparty, status label, discount and account
 * amounts. The status text comes from nameForTex, and its colour comes from AppColorsUtil for the
 * same status. Tapping a row calls edit on the host, which must be a
 * CwRecCharSKFinishListActivity.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKFinishListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
* 收款（审核）列表适配器
 */
public class CwRecCharSKFinishListAdapter extends ListAdapter {

    public CwRecCharSKFinishListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        if (view == null){
            view = getInflater().inflate(R.layout.cw_rec_czsk_char_sk_finish_list_item, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        final CwRecRec vo = (CwRecRec) getItem(position);
        holder.mcode.setText(vo.getMcode());
        holder.mdate.setText(vo.getMdate());
        holder.wldwName.setText(vo.getWldwName());
        // Concatenation turns a null status into "null", which nameForTex maps to an empty label.
        holder.status.setText(nameForTex("" + vo.getStatus()));
        holder.status.setTextColor(AppColorsUtil.getColorByStatus(getActivity(),vo.getStatus()));
        // The discount column shows the record's job discount amount with a yuan sign prefix.
        holder.jeDis.setText("￥"+ NumUtil.numToStr(vo.getJeDisJob()));
        holder.jeAccount.setText("￥"+NumUtil.numToStr(vo.getJeAccount()));

        //列表点击
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRecCharSKFinishListActivity)getActivity()).edit(vo);
            }
        });
        return view;
    }

    /**
     * Maps status codes to labels: -1 returned, 0 not submitted, 1 submitted, 9 reviewed. Any
     * other string, such as "2" or "null", gives an empty label.
     */
    public String nameForTex(String status){
        String ret= "";
        if("-1".equals(status))ret= "退回";
        else if("0".equals(status))ret= "未提交";
        else if("1".equals(status))ret= "已提交";
        else if("9".equals(status))ret= "已审核";
        return ret;
    }

    /**
     * Caches the six text views; the clickable container used for the row tap comes from
     * BaseListHolder.
     */
    class ItemHolder extends BaseListHolder {

        private TextView mcode;
        private TextView mdate;
        private TextView wldwName;
        private TextView status;

        private TextView jeDis;
        private TextView jeAccount;
        public ItemHolder(View view) {
            super(view);
            mdate = (TextView) view.findViewById(R.id.tv_mdate);
            mcode = (TextView) view.findViewById(R.id.tv_mcode);
            wldwName = (TextView) view.findViewById(R.id.tv_wldwName);
            jeAccount = (TextView) view.findViewById(R.id.tv_jeAccount);
            jeDis = (TextView) view.findViewById(R.id.tv_jeDis);
            status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
