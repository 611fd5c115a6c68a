/*
 * Binds ordered dish rows to a list layout: name, unit price, total, quantity and returned
 * quantity always appear, while gift reason, taste request and cooking method appear only when
 * present. Row colours are decided in a fixed order where later steps overwrite earlier ones:
 * whether getFbiId is set, then the audit, full-return and hasten states, then getIfFinish, and
 * last the current selection. setTextColor applies the chosen text colour and strike-through to
 * the holder's views.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * 点单点菜Adapter
 */
public class CashBillItemAdapter extends MyExpandableListAdapter{

	public CashBillItemAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		// Only a fresh view is inflated and has its children cached in a HolderView; a recycled
		// view gets its holder back from the tag, so the tag must be set here.
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_order_billitem_list_item, null);
			holderView.name = (TextView) view.findViewById(R.id.tv_name);
			holderView.price=(TextView) view.findViewById(R.id.tv_price);
			holderView.allprice=(TextView) view.findViewById(R.id.tv_allprice);
			holderView.count=(TextView) view.findViewById(R.id.tv_count);
			holderView.gift=(TextView) view.findViewById(R.id.tv_gift);
			holderView.taste=(TextView) view.findViewById(R.id.tv_taste);
			holderView.mothed=(TextView) view.findViewById(R.id.tv_mothed);
			holderView.backCount=(TextView) view.findViewById(R.id.tv_back_count);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		CyfoodBillItem item = (CyfoodBillItem)getItem(position);
		
		holderView.name.setText(item.getItemname());//菜品名称
		holderView.price.setText("单价:"+item.getPrice());//菜品单价
		holderView.allprice.setText("价格:"+item.getAccount());//菜品价格
		holderView.count.setText("数量:"+item.getQuantity());//菜品数量
		// A null returned quantity is shown as "退回数量:0.0", because the double 0.00 is turned into
		// a string.
		holderView.backCount.setText("退回数量:"+(item.getQuantityBack()==null?0.00:item.getQuantityBack().doubleValue())+"");//退回数量
		// Each optional line sets both its text and its visibility, because a recycled row may
		// still be showing the previous item's line.
		if(!StringUtil.isEmpty(item.getGiftReason())){//增送理由
			holderView.gift.setText("增送理由:"+item.getGiftReason());
			holderView.gift.setVisibility(View.VISIBLE);
		}else {
			holderView.gift.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(item.getRequest())){
			holderView.taste.setText("口味要求:"+item.getRequest());
			holderView.taste.setVisibility(View.VISIBLE);
		}else {
			holderView.taste.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(item.getMmName())){
			holderView.mothed.setText("制作方法:"+item.getMmName());//制作方法	
			holderView.mothed.setVisibility(View.VISIBLE);
		}else {
			holderView.mothed.setVisibility(View.GONE);
		}
		// With no getFbiId (null or 0), the row gets black text on peach and none of the state
		// checks below run.
		if(item.getFbiId()==null || item.getFbiId()==0){
			setTextColor("#000000", holderView,false);
			view.setBackgroundColor(Color.parseColor("#FFDAB9"));
		}else {
			view.setBackgroundColor(Color.parseColor("#cccccc"));
			if(item.getQuantityCheck()==0){//未审核
				String redStr = "#FF0000";
				setTextColor(redStr, holderView,false);
			} else if (item.getQuantityBack()!=null && item.getQuantity()<=item.getQuantityBack() && item.getQuantityBack()!=0) {//全部退回
				String blackStr = "#000000";
				setTextColor(blackStr, holderView,true);
			} else if (!StringUtil.isEmpty(item.getHastenDate())) {//催菜
				String blueStr = "#0000ff";
				setTextColor(blueStr, holderView,false);
			}else {
				setTextColor("#000000", holderView,false);
			}
			// This runs after the text colour is chosen, so a getIfFinish of 1 changes only the
			// background and keeps the red, blue or struck-through text.
			if(item.getIfFinish()==1){//菜品压单//1压单，0未压单
				view.setBackgroundColor(Color.parseColor("#E96362"));
			}
		}
		
		// This runs last so the selection colour wins over every background above, but only for
		// rows whose getMainFbiId is null or 0.
		if(getCurrentIndex()==position && (item.getMainFbiId()==null || item.getMainFbiId()==0)){//当前选择
			view.setBackgroundColor(Color.parseColor("#43CD80"));
		}
		// Rows with a getTcRowId are indented 30 pixels; the else branch resets the padding of
		// recycled views.
		if(!StringUtil.isEmpty(item.getTcRowId())){//套餐明细
			view.setPadding(30, 0, 0, 0);
		}else {
			view.setPadding(0, 0, 0, 0);
		}
		return view;
	}
	
	/**
	 * 文字变色与文字有无横线
	 * @param textColor
	 */
	private void setTextColor(String textColor,HolderView holderView,boolean isHenxian){
		if(!"".equals(textColor)){
			int textColorr=Color.parseColor(textColor);
			holderView.name.setTextColor(textColorr);
			holderView.price.setTextColor(textColorr);
			holderView.allprice.setTextColor(textColorr);
			holderView.count.setTextColor(textColorr);
		}
		if(isHenxian){//是否有横线
			holderView.name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}else {
			holderView.name.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			holderView.name.setTypeface(null, Typeface.BOLD);

		}
	}

	public class HolderView{
		public TextView name;
		public TextView price;
		public TextView allprice;
		public TextView count;
		public TextView backCount;
		public TextView gift;
		public TextView taste;
		public TextView mothed;
		public TextView unit;
	}
}
