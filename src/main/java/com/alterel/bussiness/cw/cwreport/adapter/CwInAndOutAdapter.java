/*
 * Binds rows of a Map, keyed by DATET, JE_IN, JE_OUT and JE_MARGIN, to views of the
 * cw_cwinandout_list_item layout. Views are recycled with a CwInAndOutHolder kept as their tag.
 * Values are rendered as plain text by getValue. The date goes straight through getValue, which
 * yields empty text for null, while each amount has its own null branch.
 */
package com.alterel.bussiness.cw.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.viewholder.CwInAndOutHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

public class CwInAndOutAdapter extends ListAdapter {

	public CwInAndOutAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwInAndOutHolder holder = null;
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.cw_cwinandout_list_item, null);
			holder = new CwInAndOutHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwInAndOutHolder) convertView.getTag();
		}
		Map item = (Map) getItem(position);
		holder.getDateT().setText(getValue(item.get("DATET")));
		// Each amount field gets explicit text on every call, so a recycled row never shows a
		// stale amount from its previous position.
		if(item.get("JE_IN")!=null){
			holder.getJeIn().setText(getValue(item.get("JE_IN")));
		}else{
			holder.getJeIn().setText("");
		}
		if(item.get("JE_OUT")!=null){
			holder.getJeOut().setText(getValue(item.get("JE_OUT")));
		}else{
			holder.getJeOut().setText("");
		}
		if(item.get("JE_MARGIN")!=null){
			holder.getJeMargin().setText(getValue(item.get("JE_MARGIN")));
		}else{
			holder.getJeMargin().setText("");
		}
		return convertView;
	}
	
	/**
	 * Null gives an empty string and anything else gives its toString result. For example, an
	 * Integer 35 becomes "35" and a String passes through unchanged.
	 */
	private String getValue(Object obj) {
		if (null == obj) {
			return "";
		} else {
			if (obj instanceof Integer) {
				return obj + "";
			} else if (obj instanceof Double) {
				return obj + "";
			} else if (obj instanceof String) {
				return obj + "";
			} else if (obj instanceof Float) {
				return obj + "";
			} else {
				return obj + "";
			}
		}
	}
}
