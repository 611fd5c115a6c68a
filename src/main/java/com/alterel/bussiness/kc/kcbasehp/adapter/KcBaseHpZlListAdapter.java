/*
 * Binds KcBaseHpZlInfo items to a spinner-style row showing the goods id and the goods name in
 * blue. A new row stores its holder as its tag, and recycled rows read it back.
 */
package com.alterel.bussiness.kc.kcbasehp.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpZlItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseHpZlListAdapter extends ListAdapter {


	public KcBaseHpZlListAdapter(BaseActivity activity, List datas) {
		super(activity, datas);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		KcBaseHpZlItemHolder holder;
		if (convertView == null) {
			holder = new KcBaseHpZlItemHolder();
			convertView = getInflater().inflate(R.layout.hp_spinner_item, null);
			holder.setHpName((TextView) convertView.findViewById(R.id.hpName));
			holder.setHpId((TextView) convertView.findViewById(R.id.hpId));
			convertView.setTag(holder);
		} else {
			holder = (KcBaseHpZlItemHolder) convertView.getTag();
		}
		KcBaseHpZlInfo info = (KcBaseHpZlInfo) getItem(i);
		// The id is appended to an empty string to become text, so a null id shows as "null".
		holder.getHpId().setText(info.getHpId() + "");
		// Html.fromHtml applies the font colour, so any markup inside the name is interpreted as
		// well.
		holder.getHpName().setText(Html.fromHtml("<font color=blue>" + info.getHpName()+ "</font>"));

		return convertView;
	}

}
