/*
 * Shows delivery report rows in one of three layouts, chosen by the report type given at
 * construction: restaurant, goods, or any other type, which uses the driver layout. Once the list
 * is stored, matchBackgrounds walks it a single time and gives each position a background. It
 * switches between two drawables whenever the grouping key changes from the row above, so a run of
 * rows with the same restaurant, goods or driver shares a shade. getView then inflates or reuses a
 * row, applies the stored background, fills the fields of the report type and finally the shared
 * goods name and the delivered and returned counts.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 配送报表ListView适配器
 * 
 */
public class CxPsDeliReportListAdapter extends ListAdapter {
	
	/**
	 * Chooses the row layout, the fields filled in getView and the key used to group rows in
	 * matchBackgrounds.
	 */
	private CxPsDeliReport.ReportType mReportType;
	/**
	 * Holds one background drawable per list position, filled once by matchBackgrounds; getView
	 * indexes it by position, so the list must keep the size it had when the adapter was built.
	 */
	private int[] backgrouds;
	
	public CxPsDeliReportListAdapter(BaseActivity activity, List list,CxPsDeliReport.ReportType reportType) {
		super(activity, list);
		this.mReportType = reportType;
		// Must run after super has stored the list, since it reads the list through getList and
		// getItem.
		matchBackgrounds();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemHolder holder;
		if (contentView == null) {
			// Only new rows are inflated by type; reusing a row is sound because the type stays
			// fixed for the adapter's life.
			switch (mReportType) {
			case RESTAURANT:
				contentView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsrestreport_list_item, parent, false);
				break;
			case GOODS:
				contentView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsgoodsreport_list_item, parent, false);
				break;
			default:
				contentView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsdriverreport_list_item, parent, false);
				break;
			}
			holder = new ItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ItemHolder) contentView.getTag();
		}
		contentView.setBackgroundResource(backgrouds[position]);
		CxPsDeliReport data = (CxPsDeliReport) getItem(position);
		switch (mReportType) {
		case RESTAURANT:
			holder.rstNameTv.setText(data.getWLDW_NAME());
			// The (int) cast drops any fraction before the unit is appended, so a count of 2.9 is
			// shown as 2 followed by the unit text.
			holder.slPackBackThisTv.setText(String.valueOf((int)data.getSL_PACKAGE_BACK_THIS())+data.getPACKAGE_UNIT());
			holder.slBackThisTv.setText(String.valueOf((int)data.getSL_BACK_THIS())+data.getUNIT());
			break;
		case GOODS:
			holder.slPackBackThisTv.setText(String.valueOf((int)data.getSL_PACKAGE_BACK_THIS())+data.getPACKAGE_UNIT());
			holder.slBackThisTv.setText(String.valueOf((int)data.getSL_BACK_THIS())+data.getUNIT());
			break;
		default:
			holder.driverTv.setText(data.getDRIVER_USER_ID());
			holder.slPackBackThisTv.setText(String.valueOf((int)data.getSL_PACKAGE_BACK())+data.getPACKAGE_UNIT());
			holder.slBackThisTv.setText(String.valueOf((int)data.getSL_BACK_THIS())+data.getUNIT());
			break;
		}
		// These five fields appear in every report type, so they are set after the type-specific
		// part.
		holder.hpNameTv.setText(data.getHP_NAME());
		holder.slPackagePsTv.setText(String.valueOf((int)data.getSL_PACKAGE_PS())+data.getPACKAGE_UNIT());
		holder.slQuaPsTv.setText(String.valueOf((int)data.getSL_QUA_PS())+data.getUNIT());
		holder.slPackageReturnTv.setText(String.valueOf((int)data.getSL_PACKAGE_RETURN())+data.getPACKAGE_UNIT());
		holder.slQuaReturnTv.setText(String.valueOf((int)data.getSL_QUA_RETURN())+data.getUNIT());
		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 * 
	 *
	 */
	class ItemHolder {
		private TextView driverTv;
		private TextView rstNameTv;
		private TextView hpNameTv;
		private TextView slPackagePsTv;
		private TextView slQuaPsTv;
		private TextView slPackageReturnTv;
		private TextView slQuaReturnTv;
		private TextView slPackBackThisTv;
		private TextView slBackThisTv;
		
		public ItemHolder(View view) {
			rstNameTv = (TextView) view.findViewById(R.id.tv_rst_name);
			driverTv = (TextView) view.findViewById(R.id.tv_driver);
			hpNameTv = (TextView) view.findViewById(R.id.tv_hpname);
			slPackagePsTv = (TextView) view.findViewById(R.id.tv_sl_package_ps);
			slQuaPsTv = (TextView) view.findViewById(R.id.tv_sl_qua_ps);
			slPackageReturnTv = (TextView) view.findViewById(R.id.tv_sl_package_return);
			slQuaReturnTv = (TextView) view.findViewById(R.id.tv_sl_qua_return);
			slPackBackThisTv = (TextView) view.findViewById(R.id.tv_sl_pkg_back_this);
			slBackThisTv = (TextView) view.findViewById(R.id.tv_sl_back_this);
		}
	}
	
	/**
	 * 根据名字相同，匹配列表Item的backgrounds
	 */
	private void matchBackgrounds() {
		// Row 0 always starts white. Each later row copies the shade of the row above when its key
		// matches, and flips between the white and login backgrounds when it differs. For keys A,
		// A, B, C the shades are white, white, login, white.
		backgrouds = new int[getList().size()];
		for (int i = 0; i < getList().size(); i ++) {
			if (i == 0)
				backgrouds[i] = R.drawable.icyt_white_bg;
			else {
				CxPsDeliReport prevData = (CxPsDeliReport) getItem(i -1);
				CxPsDeliReport data = (CxPsDeliReport) getItem(i);
				boolean isEqual;
				switch (mReportType) {
				case RESTAURANT:
					// equals is called on the previous record's key, so that key must not be null
					// for any row but the last.
					isEqual = prevData.getWLDW_NAME().equals(data.getWLDW_NAME());
					break;
				case GOODS:
					isEqual = prevData.getHP_NAME().equals(data.getHP_NAME());
					break;
				default:
					isEqual = prevData.getDRIVER_USER_ID().equals(data.getDRIVER_USER_ID());
					break;
				}
				if (isEqual) {
					backgrouds[i] = backgrouds[i - 1];
				} else {
					backgrouds[i] = backgrouds[i -1] == R.drawable.icyt_white_bg ? R.drawable.icyt_login_bg : R.drawable.icyt_white_bg;		
				}
			}
			
		}
	}

}
