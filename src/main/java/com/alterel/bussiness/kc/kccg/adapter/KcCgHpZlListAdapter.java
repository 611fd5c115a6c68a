/*
 * An adapter that shows goods items (KcBaseHp) as rows with name, id, spec and unit, plus a select
 * button per row. Pressing the button passes that row's item to the host's selectHP and sets the
 * current index to -1. The host activity must be a KcCgOrderTabsActivity, or the cast in the click
 * handler throws.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.viewholder.KcBaseHpZlItemHolder;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderTabsActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 货品值列表类别 ListAdapter
 */
public class KcCgHpZlListAdapter extends ListAdapter {

	public KcCgHpZlListAdapter(BaseActivity mActivity, List mItems) {
		super(mActivity, mItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final KcBaseHpZlItemHolder holder ;
		View newConvertView = convertView;

		// A holder is built only when a row is first inflated, then kept as the view's tag and
		// reused when Android recycles the row.
		if(newConvertView==null){
			holder=new KcBaseHpZlItemHolder();
			
			newConvertView = getInflater().inflate(R.layout.kc_kccg_kccghp_list_item,null);
			
			holder.setHpName((TextView)newConvertView.findViewById(R.id.hpName));
			holder.setHpId((TextView)newConvertView.findViewById(R.id.hpId));
			holder.setGgType((TextView)newConvertView.findViewById(R.id.ggType));
			holder.setUnit((TextView)newConvertView.findViewById(R.id.unit));
			holder.setHpIcon((Button)newConvertView.findViewById(R.id.dg));
			
			newConvertView.setTag(holder);
		}else{
			holder = (KcBaseHpZlItemHolder) newConvertView.getTag();
		}
		
		// The listener is set on every bind, so a recycled button acts on the item now at this
		// position, not on the one it showed before.
		final KcBaseHp voInfo = (KcBaseHp) this.getItem(position);
		
		holder.getHpId().setText(voInfo.getHpId()+"");
		holder.getHpName().setText(voInfo.getHpName());
		holder.getGgType().setText(voInfo.getGgType());
		holder.getUnit().setText(voInfo.getUnit());
		
		//选择货品
		holder.getHpIcon().setOnClickListener(new View.OnClickListener() {
			// Setting the index to -1 means no row counts as current; the shown code does not
			// refresh the list here.
			public void onClick(View v) {
				KcCgOrderTabsActivity activity = ((KcCgOrderTabsActivity)getActivity());
				activity.selectHP(voInfo);
				//收起所有的货品类别
				setCurrentIndex(-1);
			}
		});	
		

		return newConvertView;
	}

	

}
