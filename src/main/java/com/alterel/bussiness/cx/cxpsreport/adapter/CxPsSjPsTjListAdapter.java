/*
 * Shows CxPsDeliReport rows in cx_cxpsdelireport_cxpssjpstj_list_item, with the driver user id and
 * four package counts, each count formatted by NumUtil.numToSimplStr. There is no click handling
 * or expand state, and the holder is a plain class cached in the view tag.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsSjPsTjListAdapter extends ListAdapter {

	private CxPsDeliReport.ReportType mReportType;
	
	public CxPsSjPsTjListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated against the parent without attaching, and its holder stored as the
		// tag only when nothing is recycled; otherwise the stored holder is reused.
		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.cx_cxpsdelireport_cxpssjpstj_list_item, parent, false);
			itemHolder = new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		CxPsDeliReport cxPsDeliReport = (CxPsDeliReport) this.getItem(position);
		// A null id and the literal string null both show as empty text.
		itemHolder.tv_sjName.setText((cxPsDeliReport.getDRIVER_USER_ID()!=null && !cxPsDeliReport.getDRIVER_USER_ID().equals("null"))?cxPsDeliReport.getDRIVER_USER_ID():"");
		// The four count fields share one formatter, so the formatting of every count changes
		// together if NumUtil does.
		itemHolder.tv_sl_package_ps.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_PS()));
		itemHolder.tv_sl_package_hs.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_RETURN()));
		itemHolder.slPackBackThisTv.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_PACKAGE_BACK_THIS()));
		itemHolder.slBackThisTv.setText(NumUtil.numToSimplStr(cxPsDeliReport.getSL_BACK_THIS()));
		return convertView;
	}

	/**
	 * It does not extend BaseListHolder, so no item or expand layout is looked up for these rows.
	 */
	class ItemHolder {
		private TextView tv_sjName;
		private TextView tv_sl_package_ps;
		private TextView tv_sl_package_hs;
		private TextView slPackBackThisTv;
		private TextView slBackThisTv;

		public ItemHolder(View itemView) {
			this.tv_sjName = (TextView) itemView.findViewById(R.id.tv_khName);
			this.tv_sl_package_ps = (TextView) itemView.findViewById(R.id.tv_ps);
			this.tv_sl_package_hs = (TextView) itemView.findViewById(R.id.tv_hs);
			this.slPackBackThisTv = (TextView) itemView.findViewById(R.id.tv_sl_pkg_back_this);
			this.slBackThisTv = (TextView) itemView.findViewById(R.id.tv_sl_back_this);
		}
	}

}
