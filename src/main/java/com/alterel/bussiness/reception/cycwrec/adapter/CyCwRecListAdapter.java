/*
 * Renders each record as a row showing the member name, the date, an amount prefixed with ¥ and,
 * when review is enabled, a colored status label. At most one row is expanded at a time: the
 * inherited current index holds its position, and -1 means none. Tapping a row toggles its
 * expansion. Edit and delete hand the record to the hosting CyCwRecListActivity and collapse the
 * row. nameForTex maps status codes to labels.
 */
package com.alterel.bussiness.reception.cycwrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.activity.CyCwRecListActivity;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRec;
import com.alterel.bussiness.reception.cycwrec.viewholder.CyCwRecHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CyCwRecListAdapter extends ListAdapter {

	public CyCwRecListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated once and then recycled, and the holder stored in the tag saves
		// repeated view lookups.
		CyCwRecHolder hodler = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.reception_cycwrec_reclist_list_item, null);
			hodler = new CyCwRecHolder(convertView);
			convertView.setTag(hodler);
		} else {
			hodler = (CyCwRecHolder) convertView.getTag();
		}

		final CyCwRec cyCwrec = (CyCwRec) getItem(position);
		hodler.getHyname().setText(cyCwrec.getMname());
		hodler.getMdate().setText(cyCwrec.getMdate());
		hodler.getJeAccount().setText("￥" + NumUtil.numToSimplStr(cyCwrec.getJeAccount()));
	
		//非启用审核不显示
		if ("1".equals(getActivity().getUserInfo().getKcIfCheck())) {
			// Appending "" turns the numeric status into the string key nameForTex expects; for
			// example, 9 becomes "9", which shows as 已审核.
			hodler.getStatusName().setText(nameForTex(cyCwrec.getStatus()+""));
			hodler.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cyCwrec.getStatus()));

		}	
		// Each bind resets visibility, so a recycled view never keeps the expanded state of the
		// row it showed before.
		if (getCurrentIndex() == position) {
			hodler.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			hodler.getExpandLayout().setVisibility(View.GONE);
		}
	
		hodler.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the expanded row collapses it; tapping any other row moves the expansion
				// there. notifyDataSetChanged redraws every row so the change takes effect.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});

		hodler.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CyCwRecListActivity)getActivity()).delete(cyCwrec);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		hodler.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CyCwRecListActivity)getActivity()).edit(cyCwrec);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**根据状态获取状态名称*/
	public String nameForTex(String status){
		//非启用审核不显示
		if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
			return "";
		}
		//业务状态
		String actName="";
		// A status outside -1, 0, 1 and 9 yields "".
		if("-1".equals(status))actName="退回";//退回状态
		else if("0".equals(status))actName="未提交";//登记
		else if("1".equals(status))actName="已提交";//提交
		else if("9".equals(status))actName="已审核";//审核
		return actName;
		
	}
	
}
