/*
 * Shows the same CxPsDeliReport rows as the activity version, but for a fragment. The user setting
 * kcCkSumShowType decides the layout. Value 1 shows package and bulk counts side by side with
 * prefixes and makes two extra cells visible. Any other value fills the same four single counts as
 * CxPsCtPsTjListAdapter. Views are recycled through an ItemHolder kept in the tag.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

public class CxPsCtPsTjListFragmentAdapter extends ListAdapter {

    private CxPsDeliReport.ReportType mReportType;
    public CxPsCtPsTjListFragmentAdapter(BaseFragment fragment, List datas) {
        super(fragment, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsctpstj_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        CxPsDeliReport item = (CxPsDeliReport) getItem(position);
        holder.tv_khName.setText(item.getWLDW_NAME());
        holder.tv_money.setText(StringUtil.formatv("########.00", item.getJE_MONEY()));
        // Only show type 1 takes the split branch; every other value uses the single-count branch.
        if (ClientApplication.getUserInfo().getKcCkSumShowType().intValue() == 1) {
            holder.tv_sl_package_ps.setText("套"+(int)item.getSL_PACKAGE_PS());
            // The second cells of the delivered and returned columns are made visible here to hold
            // the bulk counts next to the package counts.
            holder.tv_sl_package_ps_2.setVisibility(View.VISIBLE);
            holder.tv_sl_package_ps_2.setText("散"+(int)item.getSL_BULK_PS_THIS());
            holder.tv_sl_package_hs.setText("套"+(int)item.getSL_PACKAGE_RETURN());
            holder.tv_sl_package_hs_2.setVisibility(View.VISIBLE);
            holder.tv_sl_package_hs_2.setText("散"+(int)item.getSL_BULK_RETURN_THIS());
            // In split mode the two back columns hold the package back count and the bulk back
            // count, each with its own prefix.
            holder.tv_sl_pkg_back_this.setText("套"+(int)item.getSL_PACKAGE_BACK_THIS());
            holder.tv_sl_back_this.setText("散"+(int)item.getSL_BULK_BACK_THIS());
        }else {
            // Same output as CxPsCtPsTjListAdapter: whole-number counts, with a unit suffix only
            // on the package back column.
            holder.tv_sl_package_ps.setText(""+(int)item.getSL_PACKAGE_PS());
            holder.tv_sl_package_hs.setText(""+(int)item.getSL_PACKAGE_RETURN());
            holder.tv_sl_pkg_back_this.setText((int)item.getSL_PACKAGE_BACK_THIS()+"箱");
            holder.tv_sl_back_this.setText(""+(int)item.getSL_BACK_THIS());
        }
        return convertView;
    }

    class ItemHolder {
        /**
         * The two _2 cells are filled only when show type is 1.
         */
        private TextView tv_khName,tv_money,tv_sl_package_ps,tv_sl_package_ps_2,tv_sl_package_hs,tv_sl_package_hs_2,tv_sl_pkg_back_this,tv_sl_back_this;

        public ItemHolder(View view) {
            tv_khName = (TextView) view.findViewById(R.id.tv_khName);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_sl_package_ps = (TextView) view.findViewById(R.id.tv_sl_package_ps);
            tv_sl_package_ps_2 = (TextView) view.findViewById(R.id.tv_sl_package_ps_2);
            tv_sl_package_hs = (TextView) view.findViewById(R.id.tv_sl_package_hs);
            tv_sl_package_hs_2 = (TextView) view.findViewById(R.id.tv_sl_package_hs_2);
            tv_sl_pkg_back_this = (TextView) view.findViewById(R.id.tv_sl_pkg_back_this);
            tv_sl_back_this = (TextView) view.findViewById(R.id.tv_sl_back_this);
        }
    }

}
