/*
 * Shows stock rows for a picker screen: goods name and code, warehouse, quantity with unit, and
 * quantity converted to boxes. Each position has an entry in a boolean array that its checkbox
 * flips. In mode 0 the checkbox is hidden, and tapping a row hands that row's entity to
 * KcCkKcfbSelect2Activity.select, then redraws the list. The Context given to the constructor must
 * therefore be that activity. The selection array is sized from the list at construction, so its
 * length has to cover every position the list later shows.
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

import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelect2Activity;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.common.util.NumUtil;

import java.util.List;

public class KcCkKcfbSelect2Adapter extends BaseAdapter{
	private List<KcCkKcfb> list;
	private LayoutInflater inflater;
	private int MODEL = 0; //0：隐藏选框，点击项即选择； 其他：显示选框
	private boolean[] arrSelected ; //用于存选中的vo项
	public KcCkKcfbSelect2Adapter(Context ctx,List<KcCkKcfb> list) {
		context=ctx;
		this.list=list;
		inflater=LayoutInflater.from(ctx);
		// Every entry starts false, so nothing is selected at first.
		arrSelected = new boolean[list.size()]; 
	}
	public int getCount() {
		return list==null?0:list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		// Each row reports id 0.
		return 0;
	}
	/**
	 * It is cast to KcCkKcfbSelect2Activity when a row is tapped, so it must be that activity.
	 */
	private Context context;//用于回调所属的Activity
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		final KcCkKcfb vo = (KcCkKcfb)getItem(position);
		if(convertView==null){
			holder=new HolderView();
			convertView=inflater.inflate(R.layout.kc_kcckkcfb_kcckkcfbselect_list_item2, null);
			holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_unit=(TextView)convertView.findViewById(R.id.tv_unit);
			holder.tv_ck=(TextView)convertView.findViewById(R.id.tv_ck);
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			holder.checkbox=(CheckBox)convertView.findViewById(R.id.checkbox);
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.expandable_toggle_button);
			convertView.setTag(holder);
		}else{
			holder=(HolderView) convertView.getTag();
		}
		
		// The quantity goes through NumUtil.numToStr, and the unit is appended with no space.
		holder.tv_count.setText("数量"+ NumUtil.numToStr(vo.getSlZm())+vo.getUnit());
		holder.tv_name.setText(vo.getHpName()+"-"+vo.getHpCode());
		// The unit view is cleared on every bind, so a reused row keeps no text from an earlier
		// item.
		holder.tv_unit.setText("");
		holder.tv_ck.setText(vo.getCkName());
		// slZm starts as the raw quantity and is replaced only when packageNum parses to a
		// non-zero number.
		double slZm = vo.getSlZm();
		if(vo.getPackageNum()!=null){
			 // Unlike the list adapter, the fraction is kept: 30 with "12" per box gives 2.5. A
			 // non-numeric or zero value leaves the count unconverted, as when it is unset.
			 try {
				 double packageNum = Double.parseDouble(vo.getPackageNum());
				 if (packageNum != 0) {
					 slZm = vo.getSlZm()/packageNum;
				 }
			 } catch (NumberFormatException e) {
				 // keep the unconverted count
			 }
		}
		holder.tv_money.setText("箱数"+NumUtil.numToStr(slZm));
		
			// checkbox初始化及点击事件处理
			holder.checkbox.setChecked(arrSelected[position]);
			// The listener reads its position from the checkbox tag at click time, not from the
			// captured position. The tag is rewritten on every bind, so a reused checkbox toggles
			// the row it now shows.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					int showPos = Integer.valueOf(v.getTag()
							.toString());
					// 设为状态的相反
					arrSelected[showPos] = !arrSelected[showPos];
				}
			});
			
			holder.checkbox.setTag("" + position);
		
		// Only mode 0 hides the checkbox and adds the row tap. Other modes leave it to the user to
		// flip entries in arrSelected.
		if (MODEL == 0) {
			holder.checkbox.setVisibility(View.GONE);
			holder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					((KcCkKcfbSelect2Activity)context).select(vo);
					// Redraws every visible row after the activity has handled the selection.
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
		private TextView tv_ck;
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
	 * Returns the live array, so a caller reads the current checks and any changes it makes go
	 * straight to the adapter.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	/**
	 * The new array must be at least as long as the list, because getView indexes it by position.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
}
