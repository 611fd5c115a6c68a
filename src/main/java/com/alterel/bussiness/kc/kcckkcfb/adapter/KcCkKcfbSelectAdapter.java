/*
 * Shows stock rows for a picker screen: goods name and code, raw quantity with unit, and an amount
 * field from jeZm. It keeps a boolean per position that the row checkboxes flip. In mode 0 the
 * checkbox is hidden, and tapping a row passes its entity to KcCkKcfbSelectActivity.select and
 * then redraws the list. It follows the same pattern as the second select adapter, but shows no
 * warehouse and does no box conversion.
 */
package com.alterel.bussiness.kc.kcckkcfb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelectActivity;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;

import java.util.List;

public class KcCkKcfbSelectAdapter extends BaseAdapter{
	private List<KcCkKcfb> list;
	private LayoutInflater inflater;
	private int MODEL = 0; //0：隐藏选框，点击项即选择； 其他：显示选框
	private boolean[] arrSelected ; //用于存选中的vo项
	public KcCkKcfbSelectAdapter(Context ctx,List<KcCkKcfb> list) {
		context=ctx;
		this.list=list;
		inflater=LayoutInflater.from(ctx);
		// Sized once from the list, so it must cover every position the list later shows, or be
		// replaced through setArrSelected.
		arrSelected = new boolean[list.size()]; 
	}
	public int getCount() {
		return list==null?0:list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * It is cast to KcCkKcfbSelectActivity when a row is tapped, so the constructor must receive
	 * that activity.
	 */
	private Context context;//用于回调所属的Activity
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		final KcCkKcfb vo = (KcCkKcfb)getItem(position);
		if(convertView==null){
			holder=new HolderView();
			convertView=inflater.inflate(R.layout.kc_kcckkcfb_kcckkcfbselect_list_item, null);
			holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_unit=(TextView)convertView.findViewById(R.id.tv_unit);
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			holder.checkbox=(CheckBox)convertView.findViewById(R.id.checkbox);
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.expandable_toggle_button);
			convertView.setTag(holder);
		}else{
			holder=(HolderView) convertView.getTag();
		}
		
		// slZm is joined by plain string concatenation, so it shows Java's default number text
		// rather than NumUtil's format.
		holder.tv_count.setText("数量"+vo.getSlZm()+vo.getUnit());
		holder.tv_name.setText(vo.getHpName()+"-"+vo.getHpCode());
		holder.tv_unit.setText("");
		// jeZm is shown after a currency sign, also by plain concatenation.
		holder.tv_money.setText("金额￥"+vo.getJeZm());
		
			// checkbox初始化及点击事件处理
			holder.checkbox.setChecked(arrSelected[position]);
			// The position is read from the tag when the checkbox is clicked. The tag is reset on
			// each bind, so a reused row toggles the right entry.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					int showPos = Integer.valueOf(v.getTag()
							.toString());
					// 设为状态的相反
					arrSelected[showPos] = !arrSelected[showPos];
				}
			});
			
			holder.checkbox.setTag("" + position);
		
		// In mode 0 a tap on the row selects it through the activity, in place of the checkbox.
		if (MODEL == 0) {
			holder.checkbox.setVisibility(View.GONE);
			holder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					((KcCkKcfbSelectActivity)context).select(vo);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	/**
	 * 视图集合
	 */
	public class HolderView{
		private TextView tv_count;	
		private TextView tv_name;
		private TextView tv_unit;
		private TextView tv_money;
		private LinearLayout itemLayout;
		private CheckBox checkbox;
		
	}

	public int getMODEL() {
		return MODEL;
	}

	public void setMODEL(int MODEL) {
		this.MODEL = MODEL;
	}

	/**
	 * This is the array the adapter itself uses, so edits to it change what the checkboxes show on
	 * the next redraw.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
}
