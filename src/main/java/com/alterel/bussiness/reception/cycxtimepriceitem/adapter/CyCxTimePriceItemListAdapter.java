/*
 * Binds time-price discount items to recycled list rows and handles taps on a row and on its edit
 * and delete buttons. getView inflates the row layout only when no view is recycled and caches the
 * child views in a TimePriceItemHolder stored as the view's tag. It then fills the text fields and
 * styles the enabled flag and the seven day labels. The current index kept by ListAdapter marks
 * the one row whose expanded area is shown, and taps either move that index and redraw or, in
 * single-select mode, pass the item back as a selection. Edit, delete and selection are all cast
 * calls on CyCxTimePriceItemListActivity, so getActivity() must return that class.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycxtimepriceitem.activity.CyCxTimePriceItemListActivity;
import com.alterel.bussiness.reception.cycxtimepriceitem.entity.CyCxTimePriceItem;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * @ClassName: CyCxTimePriceItemListAdapter 
 * @Description: 分时打折项目列表适配器
 * 
 */
public class CyCxTimePriceItemListAdapter extends ListAdapter{
	
	/**
	 * When true, rows never expand, and a row tap hands the item to the activity as a selection
	 * instead of opening the edit and delete area.
	 */
	private boolean isSingleSelectMode = false;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param dataList
	 */
	public CyCxTimePriceItemListAdapter(BaseActivity activity, List dataList) {
		super(activity, dataList);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TimePriceItemHolder holder = null;
		// The holder is kept as the view's tag, so a recycled row skips the findViewById lookups
		// and only has its data rebound.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.reception_cycxtimepriceitem_timepriceitem_list_item, null);
			holder = new TimePriceItemHolder(convertView);
			convertView.setTag(holder);
		} else 
			holder = (TimePriceItemHolder)convertView.getTag();
		
		CyCxTimePriceItem timePriceItem = (CyCxTimePriceItem)getItem(position);
		
		holder.itemNameTV.setText(timePriceItem.getItemname());
		holder.itemCodeTV.setText(timePriceItem.getItemcode());
		// A null special price is shown as "0.0"; any other value is shown with its own toString.
		holder.specialPriceTV.setText(timePriceItem.getSpecialPrice() == null ? "0.0" : timePriceItem.getSpecialPrice().toString());
		// An ifUse of 0 shows the "not enabled" text in grey normal type; any other value shows
		// the "enabled" text in light blue bold.
		setTextStyle(holder.ifUseTV, timePriceItem.getIfUse(), timePriceItem.getIfUse() == 0 ? "未启用" : "已启用");
		holder.timeBeginTV.setText(timePriceItem.getTimeBegin());
		holder.timeEndTV.setText(timePriceItem.getTimeEnd());
		
		// Each week flag styles one day label: 0 makes its text grey, any other value gives it
		// black text on a blue background, size 14 and bold.
		setTextStyle(holder.week1TV, timePriceItem.getWeek1());
		setTextStyle(holder.week2TV, timePriceItem.getWeek2());
		setTextStyle(holder.week3TV, timePriceItem.getWeek3());
		setTextStyle(holder.week4TV, timePriceItem.getWeek4());
		setTextStyle(holder.week5TV, timePriceItem.getWeek5());
		setTextStyle(holder.week6TV, timePriceItem.getWeek6());
		setTextStyle(holder.week7TV, timePriceItem.getWeek7());
		
		// Only the row whose position equals the current index is expanded, so at most one row is
		// open and an index of -1 closes all. For example, with index 3 only row 3 is VISIBLE. In
		// single-select mode every row stays GONE.
		holder.getExpandLayout().setVisibility(isSingleSelectMode ? View.GONE : (getCurrentIndex() == position ? View.VISIBLE : View.GONE));
		// Listeners are set again on every bind, so a recycled view acts on the position and item
		// it now shows rather than those of its previous row.
		holder.getItemLayout().setOnClickListener(new ItemOnClickListener(position, timePriceItem));
		holder.editBtn.setOnClickListener(new ItemOnClickListener(position, timePriceItem));
		holder.deleteBtn.setOnClickListener(new ItemOnClickListener(position, timePriceItem));

		return convertView;
	}
	
	public void setIsSingleSelectMode(boolean isSingleSelectMode) {
		this.isSingleSelectMode = isSingleSelectMode;
	}
	
	/**
	 * One listener class serves the row, the edit button and the delete button. The clicked view's
	 * id picks the action, and the position and item captured at bind time are what it acts on.
	 */
	class ItemOnClickListener implements View.OnClickListener {
		private int position;
		private CyCxTimePriceItem timePriceItem;
		
		public ItemOnClickListener(int position, CyCxTimePriceItem timePriceItem) {
			this.position = position;
			this.timePriceItem = timePriceItem;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.expandable_toggle_button:
					if (isSingleSelectMode) {
						((CyCxTimePriceItemListActivity)getActivity()).selectCyCxTimePriceItem(timePriceItem);
					} else {
						// Tapping the open row again sets -1 and collapses it, while tapping
						// another row moves the index there (open 2, tap 5, index becomes 5).
						// notifyDataSetChanged re-runs getView so the visibility changes.
						setCurrentIndex(getCurrentIndex() == position ? -1 : position);
						notifyDataSetChanged();
					}
					break;
				case R.id.btn_edit:
					((CyCxTimePriceItemListActivity)getActivity()).edit(timePriceItem);
					break;
				case R.id.btn_delete:
					// Deletion runs only after the user confirms. The index is then reset to -1 so
					// that no row is left expanded after the list changes.
					new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
						public void clickOk(ConfirmDialog dialog) {
							((CyCxTimePriceItemListActivity)getActivity()).delete(timePriceItem);
							setCurrentIndex(-1);
							notifyDataSetChanged();
						}
					}).show();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Styles a status label and also sets its text. Both colours are resolved on each call, but
	 * only the one matching ifUse is applied.
	 */
	private void setTextStyle(TextView textView, int ifUse, String text) {
		int color = getActivity().getResources().getColor(R.color.light_blue);
		int color1 = getActivity().getResources().getColor(R.color.grey);
		textView.setText(text);
		
		if (ifUse == 0) {
			textView.setTextColor(color1);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else {
			textView.setTextColor(color);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
	
	/**
	 * Styles a day label without changing its text. A background colour of 0 is fully transparent,
	 * so a day with flag 0 has no highlight.
	 */
	private void setTextStyle(TextView textView, int flag) {
		int color = getActivity().getResources().getColor(R.color.light_blue);
		int color1 = getActivity().getResources().getColor(R.color.grey);

		if (flag == 0) {
			textView.setTextColor(color1);
			textView.setBackgroundColor(0);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else {
			textView.setTextColor(getActivity().getResources().getColor(android.R.color.black));
			textView.setBackgroundColor(color);
			textView.setTextSize(14.0F);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
	
	/**
	 * Caches the child views of one row. The expand area and the item layout come from
	 * BaseListHolder.
	 */
	class TimePriceItemHolder extends BaseListHolder {
		
		private TextView itemNameTV;
		
		private TextView itemCodeTV;
		
		private TextView specialPriceTV;
		
		private TextView ifUseTV;
		
		private TextView timeBeginTV;
		
		private TextView timeEndTV;
		
		private TextView week1TV;
		
		private TextView week2TV;
		
		private TextView week3TV;
		
		private TextView week4TV;
		
		private TextView week5TV;
		
		private TextView week6TV;
		
		private TextView week7TV;
		
		private ImageView editBtn;
		
		private ImageView deleteBtn;
		
		public TimePriceItemHolder(View view) {
			super(view);
			
			itemNameTV = (TextView)view.findViewById(R.id.tv_itemname);
			itemCodeTV = (TextView)view.findViewById(R.id.tv_itemcode);
			specialPriceTV = (TextView)view.findViewById(R.id.tv_specialprice);
			ifUseTV = (TextView)view.findViewById(R.id.tv_ifuse);
			timeBeginTV = (TextView)view.findViewById(R.id.tv_timebegin);
			timeEndTV = (TextView)view.findViewById(R.id.tv_timeend);
			
			week1TV = (TextView)view.findViewById(R.id.tv_week1);
			week2TV = (TextView)view.findViewById(R.id.tv_week2);
			week3TV = (TextView)view.findViewById(R.id.tv_week3);
			week4TV = (TextView)view.findViewById(R.id.tv_week4);
			week5TV = (TextView)view.findViewById(R.id.tv_week5);
			week6TV = (TextView)view.findViewById(R.id.tv_week6);
			week7TV = (TextView)view.findViewById(R.id.tv_week7);
			
			deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
			editBtn = (ImageView)view.findViewById(R.id.btn_edit);
		}
	}
}
