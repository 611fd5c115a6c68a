/*
 * Shows CxPsDeliReport rows for an activity: the customer name, the money formatted with a fixed
 * pattern, and four quantity columns truncated to whole numbers. An ItemHolder kept in each view's
 * tag lets recycled rows skip the findViewById calls.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsCtPsTjListAdapter extends ListAdapter {

    private CxPsDeliReport.ReportType mReportType;
    public CxPsCtPsTjListAdapter(BaseActivity activity, List datas) {
        super(activity, datas);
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
        // StringUtil.formatv applies the "########.00" pattern to the money value.
        holder.tv_money.setText(StringUtil.formatv("########.00", item.getJE_MONEY()));
        // The cast to int drops any fraction, so 3.9 shows as "3". The "" prefix makes it a
        // String, because setText(int) would treat the number as a resource id.
        holder.tv_sl_package_ps.setText(""+(int)item.getSL_PACKAGE_PS());
        holder.tv_sl_package_hs.setText(""+(int)item.getSL_PACKAGE_RETURN());
        // This is the only column that carries a unit suffix, appended after the count.
        holder.tv_sl_pkg_back_this.setText((int)item.getSL_PACKAGE_BACK_THIS()+"箱");
        holder.tv_sl_back_this.setText(""+(int)item.getSL_BACK_THIS());
        return convertView;
    }

    class ItemHolder {
        private TextView tv_khName,tv_money,tv_sl_package_ps,tv_sl_package_hs,tv_sl_pkg_back_this,tv_sl_back_this;

        public ItemHolder(View view) {
            tv_khName = (TextView) view.findViewById(R.id.tv_khName);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_sl_package_ps = (TextView) view.findViewById(R.id.tv_sl_package_ps);
            tv_sl_package_hs = (TextView) view.findViewById(R.id.tv_sl_package_hs);
            tv_sl_pkg_back_this = (TextView) view.findViewById(R.id.tv_sl_pkg_back_this);
            tv_sl_back_this = (TextView) view.findViewById(R.id.tv_sl_back_this);
        }
    }

}
