/*
 * Builds spinner-style rows for banks, each showing the bank id, a fixed icon and the name in
 * blue. Unlike the other adapters, it fills its holder by hand through setters, from view lookups
 * done once per new row, and it attaches no click handling.
 */
package com.alterel.bussiness.cw.cwbasebank.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.viewholder.CwBaseBankZlItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwBaseBankZlListAdapter extends ListAdapter {

	public CwBaseBankZlListAdapter(BaseActivity activity, List items) {
		super(activity, items);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;

		CwBaseBankZlItemHolder holder;

		if (convertView == null) {
			holder = new CwBaseBankZlItemHolder();
			v = getInflater().inflate(R.layout.hp_spinner_item, null);
			holder.setBankName((TextView) v.findViewById(R.id.hpName));
			holder.setBankId((TextView) v.findViewById(R.id.hpId));
			holder.setBankIcon((ImageView) v.findViewById(R.id.hp_icon));
			v.setTag(holder);

		} else {
			v = convertView;
			holder = (CwBaseBankZlItemHolder) v.getTag();
		}
		
		
		CwBaseBank hp = (CwBaseBank) getItem(position);

		// Appending "" turns the id into a String. If the id were an int, setText would otherwise
		// treat it as a string resource id.
		holder.getBankId().setText(hp.getBankId() + "");
		// Every row gets the same drawable, whatever the bank.
		holder.getBankIcon().setImageResource(R.drawable.th_hanoi1);
		// The name is wrapped in font tags and parsed by Html.fromHtml, which is what makes it
		// blue; any markup characters inside a name are parsed as markup too.
		holder.getBankName().setText(
				Html.fromHtml("<font color=blue>" + hp.getBankName() + "</font>"));
		return v;

	}

}
