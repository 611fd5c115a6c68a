/*
 * Binds the line items of a sale order to expandable list rows and sends their edit and delete
 * taps to whichever host activity the tag string names. Tapping a row toggles the adapter's
 * current index, so at most one row shows its action area at a time. An edit or delete clears that
 * index. The inner listener adds number-pad entry of quantity and unit price: it writes each typed
 * value into the item and recomputes the row's amount through setAccunt.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderTabActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleOrderDItemHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSaleOrderDListAdapter extends ListAdapter {

	/**
	 * Compared case-insensitively with activity class names to choose the host activity to cast
	 * to; any value other than the tab activity's name sends edit and delete to the edit activity.
	 */
	private String tag;
	/**
	 * True when the three-argument constructor is used; when false, getView never makes the action
	 * area visible and the edit activity is not asked to resize.
	 */
	private boolean statusCan = true;
	/**
	 * Context for the number keyboard popups built by the inner listener.
	 */
	private BaseActivity activity;
	public KcSaleOrderDListAdapter(BaseActivity activity, List list, String tag) {
		super(activity, list);
		this.tag = tag;
	}
	public KcSaleOrderDListAdapter(BaseActivity activity, List list, String tag,boolean statusCan) {
		super(activity, list);
		this.tag = tag;
		this.statusCan = statusCan;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		KcSaleOrderDItemHolder itemHolder;
		// A view is inflated and its holder stored as the tag only when no recycled view is
		// offered; later calls take the holder back from the tag.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsale_kcsaleorder_d_list_item, null);
			itemHolder = new KcSaleOrderDItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (KcSaleOrderDItemHolder) convertView.getTag();
		}


		final KcSaleOrderDInfo voInfo = (KcSaleOrderDInfo) this.getItem(position);
		itemHolder.getHpName().setText(voInfo.getHpName());
		itemHolder.getJeCost().setText(NumUtil.numToStr(voInfo.getJeSo()));
		itemHolder.getSlQua().setText(NumUtil.numToStr(voInfo.getSlSo()));

		itemHolder.getGgType().setText(voInfo.getGgType());
		itemHolder.getUtil().setText(voInfo.getUnit());
		itemHolder.getDjCost().setText(NumUtil.numToStr(voInfo.getDjSo()));

		// The non-selected branch must hide the area explicitly, because a recycled view may still
		// show the previous row's expansion.
		if (this.getCurrentIndex() == position) {
			if(statusCan){
				itemHolder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		} else {
			itemHolder.getExpandLayout().setVisibility(View.GONE);
		}
		
		itemHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with row 3 open, tapping row 3 sets -1 and closes it; tapping row 5
				// sets 5, which closes row 3 and opens row 5 on the redraw.
				if (KcSaleOrderDListAdapter.this.getCurrentIndex() == position) {
					KcSaleOrderDListAdapter.this.setCurrentIndex(-1);
				} else {
					KcSaleOrderDListAdapter.this.setCurrentIndex(position);
				}
				KcSaleOrderDListAdapter.this.notifyDataSetChanged();
				// Only the edit activity is asked to resize, and only after the redraw, because
				// opening or closing a row changes the row's height.
				if(statusCan&&"KcSaleOrderEditActivity".equalsIgnoreCase(tag)){
					((KcSaleOrderEditActivity)(KcSaleOrderDListAdapter.this.getActivity())).resetListViewHeight();
				}
			}
		});

		itemHolder.getDeleteIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag picks the cast target, so the adapter must be created by the activity
				// its tag names; a tag matching neither name falls to the edit activity.
				if("KcSaleOrderTabActivity".equalsIgnoreCase(tag)){
					((KcSaleOrderTabActivity)(KcSaleOrderDListAdapter.this.getActivity())).delete(voInfo);
				}else{
					((KcSaleOrderEditActivity)(KcSaleOrderDListAdapter.this.getActivity())).delete(voInfo);
				}

				// Clears the open row so that no row is expanded the next time the list is drawn.
				KcSaleOrderDListAdapter.this.setCurrentIndex(-1);
			}
		});

		itemHolder.getEditIV().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("KcSaleOrderTabActivity".equalsIgnoreCase(tag)){
					((KcSaleOrderTabActivity)(KcSaleOrderDListAdapter.this.getActivity())).edit(voInfo);
				}else{
					((KcSaleOrderEditActivity)(KcSaleOrderDListAdapter.this.getActivity())).edit(voInfo);
				}
				// Closes the action area and redraws at once, so the edited row collapses right
				// away.
				KcSaleOrderDListAdapter.this.setCurrentIndex(-1);
				KcSaleOrderDListAdapter.this.notifyDataSetChanged();
			}
		});



		return convertView;
	}

	/**
	 * Recomputes a row's amount from the price and quantity shown in the holder's text views, not
	 * from the item. It writes the result to the amount view and, parsed back from the same
	 * formatted text, to the item at position. Example: price text 2.5 and quantity text 4 give
	 * 10.0. Empty or non-numeric text counts as 0, so an empty quantity gives an amount of 0.
	 */
	public void  setAccunt(KcSaleOrderDItemHolder holder,final int position){
		double price = 0.0d;
		double kcQua=0.0d;
		// text that is not a number counts as 0
		try{
			price = new Double(holder.getDjCost().getText().toString());
		}catch (NumberFormatException e) {
		}
		
		try{
			kcQua = new Double(holder.getSlQua().getText().toString());
		}catch (NumberFormatException e) {
		}
		
		double accunt = price * kcQua;
		String accuntStr = NumUtil.numToStr(accunt);
		holder.getJeCost().setText(accuntStr);
		((KcSaleOrderDInfo) getList().get(position)).setJeSo(StringUtil.txtToNum(accuntStr));
	}
	/**
	 * listviewitem 点击事件
	 */
	class KcSaleOrderDHpListItemOnClickListenr implements View.OnClickListener {

		/**
		 * Row index, item and holder are captured when the listener is built; the watchers write
		 * through position into the adapter's list.
		 */
		private int position;
		private KcSaleOrderDInfo voInfo;
		private KcSaleOrderDItemHolder itemHolder;

		public KcSaleOrderDHpListItemOnClickListenr(int position,
													KcSaleOrderDInfo voInfo, KcSaleOrderDItemHolder itemHolder) {
			this.position = position;
			this.voInfo = voInfo;
			this.itemHolder = itemHolder;
		}

		@Override
		public void onClick(View v) {
			// Only the quantity and unit price views are handled; any other view id does nothing.
			switch (v.getId()) {
				case R.id.tv_slqua:
					final TextView tvSlQua = (TextView) v;
					BottomPop popIntBuilder = new BottomPop.Builder(activity).createNumberKeyoard();
					popIntBuilder.show(tvSlQua);
					tvSlQua.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {
						}

						// Stores the parsed quantity in the item first; setAccunt then recomputes
						// the amount from the views' current text.
						@Override
						public void afterTextChanged(Editable s) {

							((KcSaleOrderDInfo) getList()
									.get(position))
									.setSlSo((StringUtil.txtToNum(s.toString())));
							setAccunt(itemHolder,position);
						}
					});
					break;
				case R.id.tv_djcost:
					final TextView tvSlPerice = (TextView) v;
					BottomPop popIntBuilder1 = new BottomPop.Builder(activity).createNumberKeyoard();
					popIntBuilder1.show(tvSlPerice);
					// Same flow as the quantity case, but the parsed value becomes the item's unit
					// price.
					tvSlPerice.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							((KcSaleOrderDInfo) getList()
									.get(position))
									.setDjSo((StringUtil.txtToNum(s.toString())));

							setAccunt(itemHolder,position);

						}
					});
					break;
				default:
					break;
			}
		}
	}
}
