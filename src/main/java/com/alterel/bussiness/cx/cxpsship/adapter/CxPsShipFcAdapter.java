/*
 * Shows a list of rows, each a Map holding an Integer "times" and a Double "slPackage", and lets
 * the user edit slPackage through the activity's numeric keyboard. Tapping the slPackage field
 * attaches a TextWatcher, kept in the field's tag under R.id.slPackage. That watcher writes each
 * edited value back into the Map for its row and asks CxPsShipFcActivity to recompute its total
 * through setSum. clearWatcher removes the watcher before the field is rebound or tapped again, so
 * a field holds at most one watcher.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipFcActivity;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;
import java.util.Map;

public class CxPsShipFcAdapter extends ListAdapter{
	
	public CxPsShipFcAdapter(BaseActivity baseActivity, List list) {
		super(baseActivity, list);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipHpListItemHolder holder;
		if (convertView == null)  {
			// Passing parent with attachToRoot false lets the row root's layout params apply while
			// leaving the ListView to attach the view itself.
			convertView = this.getInflater().inflate(R.layout.cx_ps_cxpsship_fc_edit_item, parent,false);
			holder = new ShipHpListItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ShipHpListItemHolder) convertView.getTag();
		}
		
		Map map = (Map) getItem(position);
		holder.times.setText((Integer) map.get("times")+"");
		// The watcher is removed before setText; otherwise setting a recycled field's text would
		// fire a watcher for its former row, writing this row's value into that row's Map and
		// calling setSum.
		clearWatcher(holder.slPackage);
		// A null slPackage shows an empty field; a Double such as 3.0 shows as "3.0".
		holder.slPackage.setText((Double) map.get("slPackage")!=null?(Double) map.get("slPackage")+"":"");
		holder.slPackage.setOnClickListener(new ShipHpListListItemOnClickListenr(position, map));
		
		return convertView;
	}


	class ShipHpListItemHolder extends BaseListHolder{
		private TextView times ;
		private TextView slPackage ;
		
		public ShipHpListItemHolder(View view) {
			super(view);
			times = (TextView)view.findViewById(R.id.times);
			slPackage = (TextView)view.findViewById(R.id.slPackage);
		}
	}
	
	
	 class ShipHpListListItemOnClickListenr implements View.OnClickListener{
			
			private int position; 
			
			private Map map;
			
			
			public ShipHpListListItemOnClickListenr(int position,Map map){
				this.position = position;
				this.map = map;
			}

			@Override
			public void onClick(View view) {
				int id = view.getId();
				
				// Only the slPackage field reacts. The watcher is attached here on tap, so text
				// set by getView alone never reaches the Map.
				if(id == R.id.slPackage){
					final TextView tv_sl = (TextView)view;
					showKeyboard(tv_sl);
					clearWatcher(tv_sl);
					TextWatcher watcher = new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence s, int start, int before, int count) {
			            }
			            @Override
			            public void beforeTextChanged(CharSequence s, int start, int count,
			                    int after) {
			            }
			            @Override
			            public void afterTextChanged(Editable s) {	
			            	// The bound check skips the write when the list has shrunk below this
			            	// row's position, avoiding an out-of-range get.
			            	if(position<getList().size()){
			            		((Map) getList().get(position)).put("slPackage", StringUtil.txtToNum(s.toString()));
			            		((CxPsShipFcActivity)getActivity()).setSum();
			            	}
			            		
			            }
					};
					tv_sl.addTextChangedListener(watcher);
					// Storing the watcher in the tag is what lets clearWatcher find and remove it
					// later.
					tv_sl.setTag(R.id.slPackage, watcher);
				}
			}
		}
	 
	 	
		private void showKeyboard(final TextView editText) {
			this.getActivity().showNumericalKeyboard(editText);
        }

		/**
		 * Removes and forgets the watcher kept under R.id.slPackage; a field with no watcher is
		 * left unchanged.
		 */
		private void clearWatcher(TextView tv) {
			TextWatcher old = (TextWatcher) tv.getTag(R.id.slPackage);
			if (old != null) {
				tv.removeTextChangedListener(old);
				tv.setTag(R.id.slPackage, null);
			}
		}
		
}
