/*
 * Binds route rows (CxBaseLine) to list items showing the line name in blue, station count, car
 * number and user name, each with a delete icon. The delete click casts the host to
 * KcBaseKhXlEditActivity and calls its delete, then clears the selection and redraws, so this
 * adapter works only inside that activity. The inner holder looks the item views up once per
 * inflated view and is kept in the view's tag.
 */
package com.alterel.bussiness.kc.kcbasekhhp.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhXlEditActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * KcBaseKhXl列表页面所用的 Adapter (适用于已经存在的 KcBaseKhXl 列表)
 */
public class KcBaseKhXlListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public KcBaseKhXlListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseKhXlHolder holder;
		// A new item view is inflated only when there is none to recycle; a recycled view brings
		// its holder in its tag.
		if (convertView == null) {
			convertView = this.getInflater().inflate(
					R.layout.kc_kcbasekhhp_kcbasekhxl_list_item, null);
			holder = new KcBaseKhXlHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhXlHolder) convertView.getTag();
		}
		
		final CxBaseLine voInfo = (CxBaseLine) this.getItem(position);
			
		holder.getLineName().setText(Html.fromHtml("<font color=blue>"+voInfo.getLinename()+"</font>"));
		// Appending "" turns each value into text for setText, and a null value into the text
		// null.
		holder.getZdsl().setText(voInfo.getStationcount()+"");
		holder.getCarCode().setText(voInfo.getCarnumber()+"");
		holder.getSjName().setText(voInfo.getUserName()+"");
		holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KcBaseKhXlEditActivity)getActivity()).delete(voInfo);
				// After the activity has handled the delete, the current index is reset to -1 and
				// the list redrawn.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Holds the five views of one item, found by id in the inflated layout; getView reuses it
	 * through the view tag.
	 */
	class KcBaseKhXlHolder extends BaseListHolder {

		private TextView lineName;
		private TextView zdsl;
		private TextView carCode;
		private TextView sjName;
		private ImageView deleteIV;

		public KcBaseKhXlHolder(View convertView) {
			super(convertView);
			this.lineName = (TextView) convertView
					.findViewById(R.id.tv_lineName);
			this.zdsl = (TextView) convertView.findViewById(R.id.tv_zdsl);
			this.carCode = (TextView) convertView.findViewById(R.id.tv_carCode);
			this.sjName = (TextView) convertView.findViewById(R.id.tv_sjName);
			this.deleteIV = (ImageView) convertView.findViewById(R.id.iv_delete);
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
