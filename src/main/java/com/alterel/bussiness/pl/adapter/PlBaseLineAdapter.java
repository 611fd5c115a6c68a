/*
 * Fills list rows with a line's name, hp name and new time, and sends a click on a row's button or
 * on the row itself to the hosting activity's select method. getView reuses recycled row views
 * through a holder kept in each view's tag, so the findViewById lookups run once per inflated row.
 * After a selection the adapter calls notifyDataSetChanged so the visible rows are redrawn.
 */
package com.alterel.bussiness.pl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.pl.activity.PlBaseLineActivity;
import com.alterel.bussiness.pl.entity.PlBaseLine;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class PlBaseLineAdapter extends ListAdapter {
	public PlBaseLineAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is free for reuse; otherwise its tag already holds the
		// holder made when it was first inflated, so the tag must be set whenever a row is
		// inflated.
		PlBaseLineHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.pl_base_line_list_item, null);
			holder = new PlBaseLineHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlBaseLineHolder) convertView.getTag();
		}
		// Listeners are set on every call, not only on inflation, because a recycled row must
		// report the item now at this position; each listener captures this final item.
		final PlBaseLine plBaseLine= (PlBaseLine) getItem(position);
		holder.getName().setText(plBaseLine.getLineName());
		holder.getHpName().setText(plBaseLine.getHpName());
		holder.getDate().setText(plBaseLine.getTimeNew());
		// Casting getActivity() to PlBaseLineActivity ties this adapter to that activity: under
		// any other host a click throws ClassCastException.
		holder.getBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PlBaseLineActivity)getActivity()).select(plBaseLine);
				notifyDataSetChanged();
			}
		});
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PlBaseLineActivity)getActivity()).select(plBaseLine);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the four views of one row, found by id once when the row is inflated.
	 */
	class PlBaseLineHolder extends BaseListHolder {
		private TextView name;
		private TextView hpName;
		private TextView date;
		private Button btn;
		public PlBaseLineHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.name);
			date= (TextView) view.findViewById(R.id.date);
			hpName = (TextView) view.findViewById(R.id.hpName);
			btn = (Button) view.findViewById(R.id.btn);
		}
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		public TextView getDate() {
			return date;
		}
		public void setDate(TextView date) {
			this.date = date;
		}
		public TextView getHpName() {
			return hpName;
		}
		public void setHpName(TextView hpName) {
			this.hpName = hpName;
		}
		public Button getBtn() {
			return btn;
		}
		public void setBtn(Button btn) {
			this.btn = btn;
		}
	}


}
