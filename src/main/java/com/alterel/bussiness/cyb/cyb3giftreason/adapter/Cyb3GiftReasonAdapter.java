/*
 * Renders each gift reason as a row that shows its name, and lets at most one row at a time show
 * an expanded area with edit and delete buttons. The adapter's current index records which row is
 * expanded, with -1 meaning none. Each tap changes that index and calls notifyDataSetChanged, so
 * every visible row is redrawn against it. Edit and delete taps hand the item to the owning list
 * activity and then collapse the row.
 */
package com.alterel.bussiness.cyb.cyb3giftreason.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3giftreason.activity.Cyb3GiftReasonListActivity;
import com.alterel.bussiness.cyb.cyb3giftreason.entity.Cyb3GiftReason;
import com.alterel.bussiness.cyb.cyb3giftreason.viewholder.Cyb3GiftReasonHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3GiftReasonAdapter extends ListAdapter {
	
	public Cyb3GiftReasonAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Cyb3GiftReasonHolder holder;
		
		// A recycled row keeps its holder in the view tag, so only a new row is inflated and has
		// its views looked up.
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.cyb_cyb3giftreason_cyb3giftreason_list_item, null);
			holder = new Cyb3GiftReasonHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Cyb3GiftReasonHolder) convertView.getTag();
		}

		final Cyb3GiftReason cyb3GiftReason =
				(Cyb3GiftReason) getItem(position);
		
		holder.getGiftName().setText(cyb3GiftReason.getGiftName());
				  
				  // Both branches set visibility because a recycled view may still carry the
				  // expanded state of another row.
				  if(this.getCurrentIndex() == position){
				   holder.getExpandLayout().setVisibility(View.VISIBLE);
				  }else{
				   holder.getExpandLayout().setVisibility(View.GONE);
				  }
				  
				  holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
				   @Override
				   public void onClick(View v) {
				    // Example: with index 3, tapping row 3 sets -1 and collapses it; tapping row 5
				    // sets 5, and the redraw hides row 3 and shows row 5.
				    if(getCurrentIndex() == position){
				     setCurrentIndex(-1);
				    }else{
				     setCurrentIndex(position);
				    }
				    notifyDataSetChanged();
				   }
				  });
				  
				  holder.getDeleteBtn().setOnClickListener(new View.OnClickListener(){
				   @Override
				   public void onClick(View v) {
				    // The adapter must be built with a Cyb3GiftReasonListActivity, or this cast
				    // throws.
				    Cyb3GiftReasonListActivity activity = 
				      (Cyb3GiftReasonListActivity)getActivity();
				    activity.delete(cyb3GiftReason);
				    setCurrentIndex(-1);
				    notifyDataSetChanged();
				   }
				   
				  });
				  holder.getEditBtn().setOnClickListener(new View.OnClickListener(){
				   @Override
				   public void onClick(View v) {
				    Cyb3GiftReasonListActivity activity = 
				      (Cyb3GiftReasonListActivity)getActivity();
				    activity.edit(cyb3GiftReason);
				    setCurrentIndex(-1);
				    notifyDataSetChanged();
				   }
				   
				  });


		return convertView;
	}

}
