/*
 * Shows each CxBaseLine as a row with its line name in blue, station count, car number and user
 * name, plus a delete icon. Tapping delete forwards the line to the hosting
 * KcBaseKhXlEditFragment, sets the current index to -1 and redraws the list. The adapter must be
 * constructed with that fragment type, because the handler casts getFragment() to it.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhXlEditFragment;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcBaseKhXlListFragmentAdapter extends ListAdapter {

	public KcBaseKhXlListFragmentAdapter(BaseFragment fragment,
			List objectList) {
		super(fragment, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {//摆放子项   
		KcBaseKhXlHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcbasekhhp_kcbasekhxl_list_item, null);
			holder = new KcBaseKhXlHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhXlHolder) convertView.getTag();
		}
		final CxBaseLine voInfo = (CxBaseLine)getItem(position);

		// The name is wrapped in a font tag and parsed by Html.fromHtml, so any markup characters
		// inside the name are parsed as markup too.
		holder.getLineName().setText(Html.fromHtml("<font color=blue>" + voInfo.getLinename() + "</font>"));
		// Concatenating with an empty string turns the value into text. A null object field shows
		// as the text "null".
		holder.getZdsl().setText(voInfo.getStationcount()+"");
		holder.getCarCode().setText(voInfo.getCarnumber()+"");
		holder.getSjName().setText(voInfo.getUserName()+"");
		// The listener is replaced on each bind so the handler holds the line now in this row.
		holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseKhXlEditFragment)getFragment()).delete(voInfo);
				// The adapter's current index is cleared together with the delete, so the redraw
				// starts with no index set.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the five row views found once per inflated row. Its setters are not used in this
	 * adapter.
	 */
	class KcBaseKhXlHolder extends BaseListHolder {
		private TextView lineName;
		private TextView zdsl;
		private TextView carCode;
		private TextView sjName;
		private ImageView deleteIV;
		
		public KcBaseKhXlHolder(View view) {
			super(view);
			lineName = (TextView) view.findViewById(R.id.tv_lineName);
			zdsl = (TextView) view.findViewById(R.id.tv_zdsl);
			carCode = (TextView) view.findViewById(R.id.tv_carCode);
			sjName = (TextView) view.findViewById(R.id.tv_sjName);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
		}

		public TextView getLineName() {
			return lineName;
		}

		public void setLineName(TextView lineName) {
			this.lineName = lineName;
		}

		public TextView getZdsl() {
			return zdsl;
		}

		public void setZdsl(TextView zdsl) {
			this.zdsl = zdsl;
		}

		public TextView getCarCode() {
			return carCode;
		}

		public void setCarCode(TextView carCode) {
			this.carCode = carCode;
		}

		public TextView getSjName() {
			return sjName;
		}

		public void setSjName(TextView sjName) {
			this.sjName = sjName;
		}

		public ImageView getDeleteIV() {
			return deleteIV;
		}

		public void setDeleteIV(ImageView deleteIV) {
			this.deleteIV = deleteIV;
		}
		
	}

}
