/*
 * Lists CwDj documents with a checkbox each, showing the date, JEACCOUNT and JE_NOPAY and keeping
 * the checked state in a boolean array indexed by list position. A tap on the checkbox or on the
 * row body toggles the matching array entry, and the checkbox path calls setJeAccount on the
 * hosting activity, which must be a CxRecDailyEditActivity. setSelecteds sets every entry at once,
 * and getArrSelected exposes the live array so the caller can read which rows are chosen.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.activity.CxRecDailyEditActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * @Description: 处理单修改应收单编辑界面的适配器
 */
public class CxRecDailyEditAdapter extends ListAdapter {

	private List<CwDj> list;
	/**
	 * Sized from the list at construction, so the list must not grow past it while rows are bound.
	 */
	private boolean[] arrSelected;		//已选中数组
	
	public CxRecDailyEditAdapter(BaseActivity activity, List list) {
		super(activity, list);
		this.list = list ;
		arrSelected=new boolean[list.size()];
	}
	/**
	 * select sets every row's starting state; true starts with all rows chosen.
	 */
	public CxRecDailyEditAdapter(BaseActivity activity, List list, boolean select) {
		super(activity, list);
		this.list = list ;
		arrSelected=new boolean[list.size()];
		setSelecteds(select);
	}


	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView == null) {			
			// Inflating against parent with attachToRoot false keeps the parent's layout params
			// without adding the view to it.
			convertView = getInflater().inflate(R.layout.cx_ps_rec_edit_item, parent, false);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (HolderView)convertView.getTag();
		}
		
		final CwDj cwDjd = (CwDj)getItem(position);
		holder.getTv_date().setText(cwDjd.getDJDATE());
		holder.getTv_ys().setText(NumUtil.numToStr(cwDjd.getJEACCOUNT())  );
		holder.getTv_ws().setText(NumUtil.numToStr(cwDjd.getJE_NOPAY())  );
		// The position is written to the checkbox tag before the listeners read it back, so a
		// recycled row toggles its current position.
		holder.checkbox.setTag(position+"");
		holder.getCheckbox().setChecked(arrSelected[position]);
		holder.getCheckbox().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.valueOf(v.getTag().toString());
				arrSelected[pos] = !arrSelected[pos];
				//设置底部的 合计值
				((CxRecDailyEditActivity)getActivity()).setJeAccount();
			}
		});
		
		
		// The listener looks for the checkbox inside the tapped layout, so the checkbox must be a
		// descendant of ll_item_yingshou. It flips the flag and sets the checkbox to match; when
		// the state changes, setChecked fires the checked-change listener, which calls
		// setJeAccount.
		holder.getLl_item_yingshou().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View itemView) {
				int pos = Integer.valueOf(  itemView.findViewById(R.id.checkbox).getTag().toString()   );
				arrSelected[pos] = !arrSelected[pos];
				((CheckBox) itemView.findViewById(R.id.checkbox)).setChecked(arrSelected[pos]);
				
			}
		});
		
		// Both a checkbox tap and a row tap change the checked state, so this listener is the path
		// to setJeAccount that both share.
		holder.getCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				//设置底部的 合计值
				((CxRecDailyEditActivity)getActivity()).setJeAccount();
			}
		});
		
		return convertView;
	} 

	/**
	 * @Function: 设置全部行的选中状态
	 * @param flag
	 */
	public void setSelecteds(boolean flag){
		// Changes only the flags and does not notify the list, so visible checkboxes follow only
		// on their next bind.
		for (int i = 0; i < arrSelected.length; i++) {
			arrSelected[i] = flag;
		}
	}
	
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
	

	/**	
	 * @Function: 应收单明细列表的 容器类
	 */
	public class HolderView {
		private TextView tv_date;		//日期
		private TextView tv_ys;			//应收
		private TextView tv_ws;			//未收
		private CheckBox checkbox;		//选择框
		private LinearLayout ll_item_yingshou;
		
		
		public HolderView(View v) {
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			tv_ys = (TextView) v.findViewById(R.id.tv_ys);
			tv_ws = (TextView) v.findViewById(R.id.tv_ws);
			checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			ll_item_yingshou = (LinearLayout) v.findViewById(R.id.ll_item_yingshou);
		}


		public CheckBox getCheckbox() {
			return checkbox;
		}


		public void setCheckbox(CheckBox checkbox) {
			this.checkbox = checkbox;
		}


		public TextView getTv_date() {
			return tv_date;
		}


		public void setTv_date(TextView tv_date) {
			this.tv_date = tv_date;
		}


		public TextView getTv_ys() {
			return tv_ys;
		}


		public void setTv_ys(TextView tv_ys) {
			this.tv_ys = tv_ys;
		}


		public TextView getTv_ws() {
			return tv_ws;
		}


		public void setTv_ws(TextView tv_ws) {
			this.tv_ws = tv_ws;
		}


		public LinearLayout getLl_item_yingshou() {
			return ll_item_yingshou;
		}


		public void setLl_item_yingshou(LinearLayout ll_item_yingshou) {
			this.ll_item_yingshou = ll_item_yingshou;
		}

	}
	
	
	
	
}
