/*
 * Binds shipment detail lines to expandable list rows. getView reuses the holder kept in the row
 * tag, writes the name and total, and for the row whose position equals the current index fills a
 * table from the item's list, each entry with a delete icon. A listener made per bind reacts by
 * view id: the toggle id moves the current index and redraws, and the quantity id opens the
 * numeric keyboard and attaches a watcher that writes typed numbers back into the item. Both
 * listeners cast the activity to CxPsShipDEditListActivity to resize its list.
 */
package com.alterel.bussiness.cx.cxpsship2.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.cx.cxpsship2.activity.CxPsShipDEditListActivity;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class CxPsShipDEditListAdapter extends ListAdapter{
	
	private boolean kcIfCheck;
	/**
	 * Only the three-argument constructor sets this; the expanded table rows, text views and icons
	 * are all created with it.
	 */
	private Context context;
	
	public CxPsShipDEditListAdapter(BaseActivity activity, List list,Context context) {
		super(activity, list);
		this.context = context;
	}
	
	public CxPsShipDEditListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CxPsShiListItemHolder cxPsShiHolder = null;
		
		// A row is inflated and its holder stored in the tag only when no recycled view is given;
		// otherwise the tagged holder is reused, so every field below must be rewritten to clear
		// the previous position's values.
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cx_ps_cxpsshipd_edit_list_item, null);
			cxPsShiHolder = new CxPsShiListItemHolder(convertView);
			convertView.setTag(cxPsShiHolder);
		}else
			cxPsShiHolder = (CxPsShiListItemHolder)convertView.getTag();
		
		
		CxPsShipD item = (CxPsShipD) getItem(position);
		
		cxPsShiHolder.tv_hpName.setText(item.getHpName());
		// Shows the delivered quantity after a total label.
		cxPsShiHolder.tv_sl.setText("合计："+item.getSlDelivery()); 
		
		
		// Only the current-index row expands; its table is cleared first because a recycled view
		// may still hold rows from another item.
		if(getCurrentIndex() == position){
			 cxPsShiHolder.getExpandLayout().setVisibility(View.VISIBLE);
			 cxPsShiHolder.tl_kcuse.removeAllViews();
			 
			 List<Map> testList = new ArrayList<Map>();
			 Map tempMap = new HashMap();
		     tempMap.put("hpName", "五件套");
		     tempMap.put("hpSl", "12");
		     tempMap.put("time", "16:00:00");
		       testList.add(tempMap);
		     Map tempMap1 = new HashMap();     
		     tempMap1.put("hpName", "liulkliu件套");
		     tempMap1.put("hpSl", "122");
		     tempMap1.put("time", "13:45:08");   
		     testList.add(tempMap1); 
		     
		     item.setList(testList);
			 
			 int indexx=0;
		     if(item.getList() != null){
		         for(indexx=0;indexx<item.getList().size();indexx++){
		          
		        
		         Map useMap = (Map) item.getList().get(indexx);
		          
		         // Each entry becomes one table row: quantity, time, then a delete icon.
		         TableRow tr=new TableRow(context);  
		         
		         TextView tv1=new TextView(context);   
                 
                 tr.setGravity(Gravity.CENTER_VERTICAL);
                 
                 tv1.setText((String)useMap.get("hpSl"));   
                 tv1.setPadding(0,0,10,0);
                 tr.addView(tv1);   
                
                 TextView tv2=new TextView(context);   
                 tv2.setText(((String)useMap.get("time")));  
                 tv2.setPadding(0,0,10,0);
                 tr.addView(tv2);   
                       
                 ImageView imageView = new ImageView(context);   
                 imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.del_item_mini));
                 // The icon's id is the quantity string parsed as an int, which the click handler
                 // reads back through v.getId(); a non-numeric quantity throws
                 // NumberFormatException here.
                 imageView.setId( Integer.parseInt( (String)useMap.get("hpSl") ) );
                 imageView.setOnClickListener(new View.OnClickListener() {  
					
					@Override
					public void onClick(View v) {
						// Deleting only hides the table row; the entry stays in the item's list,
						// and the list height is recomputed because the expanded row got shorter.
						getActivity().showToast(v.getId());
						
						((View)v.getParent()).setVisibility(View.GONE);
						
						((CxPsShipDEditListActivity)getActivity()).resetListViewHeight();
					}
				});  
                 
                 tr.addView(imageView); 
                 
                           
                 cxPsShiHolder.tl_kcuse.addView(tr);   
		         
		         }
		     }
		
		}else{
			cxPsShiHolder.getExpandLayout().setVisibility(View.GONE);
		}
		
		// Repeats the same condition as the branches above, so visibility ends the same either
		// way.
		cxPsShiHolder.getExpandLayout().setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		
		// A fresh listener per bind captures this position and item, so a recycled view never acts
		// on its former position.
		cxPsShiHolder.getItemLayout().setOnClickListener(new CxPsShiListItemOnClickListener(position, item));
		
		cxPsShiHolder.tv_slqua.setOnClickListener(new CxPsShiListItemOnClickListener(position, item));
	
		return convertView;

	}
	
	class CxPsShiListItemOnClickListener implements View.OnClickListener {
		
		/**
		 * Placeholder until the constructor sets the real row position.
		 */
		private int position = -1;
		
		private CxPsShipD cxPsShipD;

		public CxPsShiListItemOnClickListener(int position, CxPsShipD cxPsShipD){
			this.position = position;
			this.cxPsShipD = cxPsShipD;
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.expandable_toggle_button:
				// Tapping the expanded row sets -1 and collapses all; tapping another row moves
				// expansion there, e.g. index 2, tap row 2 gives -1, tap row 4 gives 4.
				setCurrentIndex(getCurrentIndex() == position ? -1
						: position);
				// Redraw first so rows take their new visibility, then resize the list to the new
				// total height.
				notifyDataSetChanged();
				((CxPsShipDEditListActivity)getActivity()).resetListViewHeight();
				break;
			case R.id.tv_slqua:
				final TextView slPackage=(TextView)v;
				showKeyboard(slPackage);
				
				// The watcher is kept in the view's tag under the tv_slqua key so the next tap
				// removes it; without that each tap would stack another watcher and one edit would
				// write several times.
				TextWatcher oldWatcher = (TextWatcher) slPackage.getTag(R.id.tv_slqua);
				if(oldWatcher != null){
					slPackage.removeTextChangedListener(oldWatcher);
				}
				TextWatcher watcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// The item is fetched by position at edit time, and positions past the
						// list end are skipped; the text is turned into a number by
						// StringUtil.txtToNum before being stored.
						if(position < getList().size()){
		                    ((CxPsShipD)getList().get(position)).setSlPackage(StringUtil.txtToNum(s.toString()));
		                }
					}
				};
				slPackage.addTextChangedListener(watcher);
				slPackage.setTag(R.id.tv_slqua, watcher);
				
				break;
				
			}
			
		}
		
	}

	class CxPsShiListItemHolder extends BaseListHolder {
		private TextView tv_hpName;
		private TextView tv_sl;
		private TextView tv_slqua;
		
		private TableLayout tl_kcuse;
		
		
		
		public CxPsShiListItemHolder(View absolutView) {
			super(absolutView);
			this.tv_hpName = (TextView) absolutView.findViewById(R.id.tv_hpName);
			this.tv_sl = (TextView) absolutView.findViewById(R.id.tv_sl);
			this.tv_slqua = (TextView) absolutView.findViewById(R.id.tv_slqua);
			
			this.tl_kcuse = (TableLayout) absolutView.findViewById(R.id.tl_kcuse);
			
			
		}
		
		public TextView getTv_hpName() {
			return tv_hpName;
		}

		public void setTv_hpName(TextView tv_hpName) {
			this.tv_hpName = tv_hpName;
		}
		
		public TableLayout getTl_kcuse() {
			return tl_kcuse;
		}
		
		public void setTl_kcuse(TableLayout tl_kcuse) {
			this.tl_kcuse = tl_kcuse;
		}

		public TextView getTv_sl() {
			return tv_sl;
		}

		public void setTv_sl(TextView tv_sl) {
			this.tv_sl = tv_sl;
		}

		public TextView getTv_slqua() {
			return tv_slqua;
		}

		public void setTv_slqua(TextView tv_slqua) {
			this.tv_slqua = tv_slqua;
		}
		
	}
	
	/**
	 * Hands the view to the activity's numeric keyboard so typed digits go into it.
	 */
	private void showKeyboard(TextView v) {
		getActivity().showNumericalKeyboard(v);
	}

}
