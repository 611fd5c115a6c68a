/*
 * Binds CwNoPay rows to the cw_cwreport_khnopay_list_item layout, reusing CwGysNoPayHolder for the
 * six text fields. Views are recycled with that holder as their tag. Amounts are shown as a yuan
 * sign plus the NumUtil.numToSimplStr output, and the code, name and salesperson text are copied.
 */
package com.alterel.bussiness.cw.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.entity.CwNoPay;
import com.alterel.bussiness.cw.cwreport.viewholder.CwGysNoPayHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwKhNoPayAdapter extends ListAdapter {

	public CwKhNoPayAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwGysNoPayHolder holder = null;
		if (null == convertView) {
			// This layout must define the same six view ids the holder looks up: wldwName,
			// wldwCode, ywyUserName, jeMust, jeHave and jeNoPay. A missing id leaves that holder
			// field null.
			convertView = getInflater().inflate(R.layout.cw_cwreport_khnopay_list_item, null);
			holder = new CwGysNoPayHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwGysNoPayHolder) convertView.getTag();
		}
		CwNoPay item = (CwNoPay) getItem(position);
		holder.getWldwName().setText(item.getWLDWNAME());
		holder.getJeHave().setText("￥"+NumUtil.numToSimplStr(item.getJEHAVE()));
		holder.getJeMust().setText("￥"+NumUtil.numToSimplStr(item.getJEMUST()));
		holder.getJeNoPay().setText("￥"+NumUtil.numToSimplStr(item.getJENOPAY()));
		holder.getWldwCode().setText(item.getWLDWCODE());
		// The literal string "null" from the data is displayed as empty text.
		holder.getYwyUserName().setText(item.getYWYUSERNAME().equals("null")?"":item.getYWYUSERNAME());
		return convertView;
	}
}
