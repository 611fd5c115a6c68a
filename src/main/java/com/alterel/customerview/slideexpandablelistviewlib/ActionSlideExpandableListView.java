/*
 * Extends the slide-expanding list so that chosen buttons inside each row report their clicks
 * together with the row. setItemActionListener stores the listener and the button ids. setAdapter
 * wraps the given adapter so that each row view it builds gets a click handler on every listed id
 * found in that row. The handler passes the row view, the clicked button and the row position to
 * the listener.
 */
package com.alterel.customerview.slideexpandablelistviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView{

	private OnActionClickListener listener;

	private int[] buttonIds = null;

	public ActionSlideExpandableListView(Context context){
		super(context);
	}
	public ActionSlideExpandableListView(Context context, AttributeSet attr){
		super(context, attr);
	}
	public ActionSlideExpandableListView(Context context, AttributeSet attr, int defStyle){
		super(context, attr, defStyle);
	}

	/**
	 * Can be called before or after setAdapter, because getView reads both fields each time it
	 * builds a row.
	 */
	public void setItemActionListener(OnActionClickListener listener, int... ids){
		this.listener = listener;
		this.buttonIds = ids;
	}

	@Override
	public void setAdapter(ListAdapter adapter){

		super.setAdapter(new WrapperListAdapterImpl(adapter){

			@Override
			public View getView(final int position, View view, ViewGroup parent){
				

				final View listView = wrapped.getView(position, view, parent);

				if(buttonIds != null && listView != null){
					for(int id : buttonIds){
						
						View button = listView.findViewById(id);
						
						if(button != null){
							// Handlers are set again on every getView, so the buttons of a
							// recycled row report the new position.
							button.findViewById(id).setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View view){
									if(listener != null){
										listener.onClick(listView, view, position);
									}
								}
							});
						}
					}
				}

				return listView;
			}
		});
		
	}

	
	public interface OnActionClickListener{
		/**操作按钮事件
		 * @param item item视图
		 * @param view own视图
		 * @param position 点击的列表项位置
		 */
		public void onClick(View item, View view, int position);
	}

}
