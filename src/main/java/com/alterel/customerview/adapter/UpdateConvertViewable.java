/*
 * Callback for refreshing a row view given its group position.
 */
package com.alterel.customerview.adapter;

import android.view.View;

public interface UpdateConvertViewable {

	void updateConvertView(int groupPosition, View convertView);

}
