/*
 * Renders driver delivery statistics rows whose layout depends on the logged-in user's sum display
 * type. getView recycles the row and its holder. It then either shows package and bulk quantities
 * as separate 套 and 散 values, or shows package counts alone through NumUtil.numToSimplStr with the
 * second value views hidden. Delivery, return and sorting figures are filled in both cases, with
 * the driver user id as the row name.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

/**
 * 司机配送统计 适配器
 */
public class CxPsPsyPsTjListFragmentAdapter extends ListAdapter {

    public CxPsPsyPsTjListFragmentAdapter(BaseFragment fragment, List dataList) {
        super(fragment, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //holder设计模式
        ItemHolder itemHolder;
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpssjpstj_list_item,parent,false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)convertView.getTag();
        }

        CxPsDeliReport cxPsDeliReport = (CxPsDeliReport)getItem(position);

        //散货处理
        int slSumState = ClientApplication.getUserInfo().getKcCkSumShowType();

        // Type 1 splits each figure into a whole package count and a bulk count, and the (int)
        // casts drop any fraction. For example, 4 packages and 3 bulk show "套4" and "散3".
        if(slSumState == 1) {//显示类型：1 表示 箱支
            // A null driver id, or the literal text "null", is shown as an empty name.
            itemHolder.tv_sjName.setText((cxPsDeliReport.getDRIVER_USER_ID() == null || cxPsDeliReport.getDRIVER_USER_ID().equals("null"))?"":cxPsDeliReport.getDRIVER_USER_ID());//客商名称
            //配送
            itemHolder.tv_sl_package_ps.setText("套"+(int)cxPsDeliReport.getSL_PACKAGE_PS());//配送件数
            // The second views are made visible here and hidden in the other branch, because a
            // recycled row may come from either branch.
            itemHolder.tv_sl_package_ps2.setVisibility(View.VISIBLE);
            itemHolder.tv_sl_package_ps2.setText("散"+(int)cxPsDeliReport.getSL_BULK_PS_THIS());//配送散货数量
            //退货
            itemHolder.tv_sl_package_hs.setText("套"+(int)cxPsDeliReport.getSL_PACKAGE_RETURN());//退货件数
            itemHolder.tv_sl_package_hs2.setVisibility(View.VISIBLE);
            itemHolder.tv_sl_package_hs2.setText("散"+(int)cxPsDeliReport.getSL_BULK_RETURN_THIS());//退货散货数量
            //析货
            itemHolder.slPackBackThisTv.setText("套"+(int)cxPsDeliReport.getSL_PACKAGE_BACK_THIS());//析货件数
            itemHolder.slBackThisTv.setText("散"+(int)cxPsDeliReport.getSL_BULK_BACK_THIS());//析货散货数量
        } else {
            // Same empty-name rule for a null or "null" driver id as in the type 1 branch.
            itemHolder.tv_sjName.setText((cxPsDeliReport.getDRIVER_USER_ID() == null || cxPsDeliReport.getDRIVER_USER_ID().equals("null"))?"":cxPsDeliReport.getDRIVER_USER_ID());//客商名称
            itemHolder.tv_sl_package_ps.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_PS()));//配送件数
            itemHolder.tv_sl_package_ps2.setVisibility(View.GONE);
            itemHolder.tv_sl_package_hs.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_RETURN()));//退货件数
            itemHolder.tv_sl_package_hs2.setVisibility(View.GONE);
            itemHolder.slPackBackThisTv.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_BACK_THIS()));//析货件数
            // In this branch the bulk sorting figure comes from SL_BACK_THIS, while type 1 uses
            // SL_BULK_BACK_THIS.
            itemHolder.slBackThisTv.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_BACK_THIS()));//析货散货数量
        }
        return convertView;
    }

    /**
     * Caches the row's text views, including the second views that only the type 1 layout shows.
     */
    class ItemHolder {

        private TextView tv_sjName;//客商名称
        private TextView tv_sl_package_ps;//件数
        private TextView tv_sl_package_ps2;//件数2

        private TextView tv_sl_package_hs;//件数
        private TextView tv_sl_package_hs2;//件数2

        private TextView slPackBackThisTv; //析货件
        private TextView slBackThisTv;//析货散

        public ItemHolder(View itemView) {
            tv_sjName = (TextView)itemView.findViewById(R.id.tv_khName);
            tv_sl_package_ps = (TextView)itemView.findViewById(R.id.tv_ps);
            tv_sl_package_ps2 = (TextView)itemView.findViewById(R.id.tv_ps_2);

            tv_sl_package_hs = (TextView)itemView.findViewById(R.id.tv_hs);
            tv_sl_package_hs2 = (TextView)itemView.findViewById(R.id.tv_hs_2);

            slPackBackThisTv = (TextView)itemView.findViewById(R.id.tv_sl_pkg_back_this);
            slBackThisTv = (TextView)itemView.findViewById(R.id.tv_sl_back_this);
        }
    }
}
