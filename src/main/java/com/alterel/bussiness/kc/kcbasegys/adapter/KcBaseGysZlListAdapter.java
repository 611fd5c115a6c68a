/*
 * Fills dropdown rows from hp_spinner_item, each with a supplier id, a fixed icon and the supplier
 * name shown in blue. It keeps no selection state; each bind only writes values from the item at
 * that position.
 */
package com.alterel.bussiness.kc.kcbasegys.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.viewholder.KcBaseGysZlItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 供应商下拉框Adapter
 */
public class KcBaseGysZlListAdapter extends ListAdapter {

	public KcBaseGysZlListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseGysZlItemHolder holder = null;
		View view;

		// The three child views are looked up once per inflated view and kept in the holder, which
		// is stored as the tag for later reuse.
		if (convertView == null) {
			holder = new KcBaseGysZlItemHolder();
			view = getInflater().inflate(R.layout.hp_spinner_item, null);

			holder.setWldwName((TextView) view.findViewById(R.id.hpName));
			holder.setWldwId((TextView) view.findViewById(R.id.hpId));
			holder.setWldwIcon((ImageView) view.findViewById(R.id.hp_icon));

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (KcBaseGysZlItemHolder) view.getTag();
		}

		KcBaseGys kcBaseGys = (KcBaseGys) getItem(position);

		// Concatenating with "" turns the Integer into text, so id 12 shows "12" and a null id
		// shows "null".
		holder.getWldwId().setText("" + kcBaseGys.getWldwId());
		holder.getWldwIcon().setImageResource(R.drawable.th_hanoi1);
		// The name is placed inside a font tag and parsed by Html.fromHtml to colour it blue. The
		// name goes into the markup exactly as stored.
		holder.getWldwName().setText(
				Html.fromHtml("<font color=blue>" + kcBaseGys.getWldwName()
						+ "</font>"));
		
		return view;
	}
}
