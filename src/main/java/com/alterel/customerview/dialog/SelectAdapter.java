/*
 * SimpleAdapter that, after the normal binding of each row, passes the row and its position to an
 * optional UpdateConvertViewable so callers can restyle it.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.alterel.customerview.adapter.UpdateConvertViewable;

import java.util.List;
import java.util.Map;

public class SelectAdapter extends SimpleAdapter {

	UpdateConvertViewable updateConvertViewable;

	public SelectAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// Runs on every getView, recycled rows included, so a recycled row keeps any style the
		// callback does not overwrite; nothing happens when no callback is set.
		if (updateConvertViewable != null && convertView != null) {
			updateConvertViewable.updateConvertView(position, convertView);
		}
		return convertView;
	}

	public UpdateConvertViewable getUpdateConvertViewable() {
		return updateConvertViewable;
	}

	public void setUpdateConvertViewable(
			UpdateConvertViewable updateConvertViewable) {
		this.updateConvertViewable = updateConvertViewable;
	}

}
