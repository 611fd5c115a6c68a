/*
 * Binds rows of a Map, keyed by upper-case column names, to list items of the
 * cw_cwcashpool_list_item layout. getView reuses a recycled view when one is passed. Otherwise it
 * inflates a new view and attaches a CwCashPoolHolder as its tag, so later calls skip the id
 * lookups. The bank name and the in, out and end amounts are written as plain text through
 * getValue, and absent keys are shown blank.
 */
package com.alterel.bussiness.cw.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.viewholder.CwCashPoolHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

public class CwCashPoolAdapter extends ListAdapter {

	public CwCashPoolAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwCashPoolHolder holder = null;
		// A null convertView means no recycled row is available. The else branch casts the stored
		// tag back, so every view this adapter hands out must carry a holder.
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.cw_cwcashpool_list_item, null);
			holder = new CwCashPoolHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwCashPoolHolder) convertView.getTag();
		}
		Map item = (Map) getItem(position);
		holder.getBankName().setText(getValue(item.get("BANK_NAME")));
		// Setting empty text for a missing key matters on recycled views, which would otherwise
		// keep the amount from the row shown before.
		if(item.get("JE_IN")!=null){
			holder.getJeIn().setText(getValue(item.get("JE_IN")));
		} else {
			holder.getJeIn().setText("");
		}
		if(item.get("JE_OUT")!=null){
			holder.getJeOut().setText(getValue(item.get("JE_OUT")));
		} else {
			holder.getJeOut().setText("");
		}
		if(item.get("JE_END")!=null){
			holder.getJeEnd().setText(getValue(item.get("JE_END")));
		} else {
			holder.getJeEnd().setText("");
		}
		return convertView;
	}
	
	/**
	 * Turns a map value into display text. Null becomes empty, and every other type, numeric or
	 * not, becomes its toString result through concatenation with an empty string. A Double 1200.5
	 * therefore shows as "1200.5", with no currency formatting.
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
