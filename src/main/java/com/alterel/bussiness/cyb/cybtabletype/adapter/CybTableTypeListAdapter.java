/*
 * Fills each row of a table-type list with its name and an expand area that holds edit and delete
 * buttons. Only the row whose position equals the inherited current index shows that area. Tapping
 * a row opens or closes it. Either button hands that row's CybTableType to the hosting
 * CybTableTypeListActivity, then collapses every row and redraws the list. The view holder is kept
 * in the row view's tag, so a recycled view reuses the children it already looked up.
 */
package com.alterel.bussiness.cyb.cybtabletype.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtabletype.activity.CybTableTypeListActivity;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.bussiness.cyb.cybtabletype.viewholder.CybTableTypeItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybTableTypeListAdapter extends ListAdapter {

	public CybTableTypeListAdapter(BaseActivity Acitivity_This, List data) {
		super(Acitivity_This, data);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CybTableTypeItemHolder dataItemHolder = null;
		// A null view means there is nothing to recycle, so a new row is inflated and its holder
		// is attached as the tag.
		if(view==null){
			view = getInflater().inflate(R.layout.cyb_cybtabletype_cybtabletype_list_item, null);
			dataItemHolder = new CybTableTypeItemHolder(view);
			view.setTag(dataItemHolder);
		}else{
			dataItemHolder=(CybTableTypeItemHolder) view.getTag();
		}
		// The cast assumes the list passed to the constructor holds only CybTableType objects.
		final CybTableType voInfo = (CybTableType) getItem(position);
		//需要显示到界面的信息
		dataItemHolder.getCybTableTypeName().setText(voInfo.getTabletypeName());
		if(getCurrentIndex()==position){
			dataItemHolder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			dataItemHolder.getExpandLayout().setVisibility(View.GONE);
		}
		dataItemHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already open sets -1, which matches no position, so
				// every row collapses.
				if(getCurrentIndex()==position){
					setCurrentIndex(-1);
				}else{
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		dataItemHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CybTableTypeListActivity)getActivity()).delete(voInfo);
				// The row is collapsed after the activity is told to delete.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		// Like delete, editing hands off the captured item and then resets the index to -1 so no
		// row stays expanded.
		dataItemHolder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CybTableTypeListActivity)getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
