/*
 * Lists either CwYjIn or CwYjOut records, chosen by the constructor's type flag, as rows showing
 * the status name, date and je account amount. With type 0, every item is cast to CwYjIn and taps
 * call editYjIn on the hosting YjListActivity. Any other value casts items to CwYjOut and calls
 * editYjOut. The list must hold only the class matching the type, or the cast fails, and the
 * adapter must be built with a YjListActivity.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.YjListActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class YjListAdapter extends ListAdapter {

	/**
	 * Package-private field read on each bind. The constructor is the only place in this file that
	 * sets it.
	 */
	int type;

	public YjListAdapter(BaseActivity activity, List objectList,int type) {
		super(activity, objectList);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {//摆放子项   
		CwYjInItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.yj_list_item, null);
			holder = new CwYjInItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwYjInItemHolder) convertView.getTag();
		}
		if(type == 0)
		{
			final CwYjIn yj = (CwYjIn)getItem(position);
			if(yj!= null)
			{
				holder.getTv_status().setText(yj.getStatusName());
				// Keeps the first ten characters of mdate, so a 19-character value keeps 10. A
				// string shorter than ten makes substring throw StringIndexOutOfBoundsException.
				holder.getTv_date().setText(yj.getMdate().substring(0,10));
				// getJeAccount must return non-null, since doubleValue is called on it. The
				// resulting double then goes through NumUtil.numToStr.
				holder.getTv_je().setText(NumUtil.numToStr(yj.getJeAccount().doubleValue()));
			}
			// The listener is attached even for a null item, so a tap then passes null to
			// editYjIn.
			holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((YjListActivity)getActivity()).editYjIn(yj);
				}
			});
		}
		else
		{
			final CwYjOut yj = (CwYjOut)getItem(position);
			if(yj!= null)
			{
				holder.getTv_status().setText(yj.getStatusName());
				holder.getTv_date().setText(yj.getMdate().substring(0,10));
				holder.getTv_je().setText(NumUtil.numToStr(yj.getJeAccount().doubleValue()));
			}
			// As in the other branch, a null item still gets a listener that passes null to
			// editYjOut.
			holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((YjListActivity)getActivity()).editYjOut(yj);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Serves both record kinds by caching three TextViews found once per row. Its setters are
	 * unused here.
	 */
	class CwYjInItemHolder extends BaseListHolder {
		
		private TextView tv_status;
		private TextView tv_date;
		private TextView tv_je;

		public CwYjInItemHolder(View view) {
			super(view);
			tv_status = (TextView)view.findViewById(R.id.tv_status);
			tv_date = (TextView)view.findViewById(R.id.tv_date);
			tv_je = (TextView)view.findViewById(R.id.tv_je);
		}

		public TextView getTv_status() {
			return tv_status;
		}

		public void setTv_status(TextView tv_status) {
			this.tv_status = tv_status;
		}

		public TextView getTv_date() {
			return tv_date;
		}

		public void setTv_date(TextView tv_date) {
			this.tv_date = tv_date;
		}

		public TextView getTv_je() {
			return tv_je;
		}

		public void setTv_je(TextView tv_je) {
			this.tv_je = tv_je;
		}
		
	}

}
