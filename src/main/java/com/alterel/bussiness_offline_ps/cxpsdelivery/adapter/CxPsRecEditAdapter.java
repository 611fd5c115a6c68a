/*
 * Binds a list of CwDj records into rows that show a date, an amount and an unpaid amount beside a
 * checkbox. Each row's checked state is kept in a boolean array indexed by list position, not in
 * the recycled views. Tapping the checkbox or the row flips that flag, and each change asks the
 * host, which must be a CxPsRecEditActivity, to recompute through setJeAccount. The host can
 * preset every flag through the three-argument constructor or setSelecteds, and reads the flags
 * back through getArrSelected.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsRecEditActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsRecEditAdapter extends ListAdapter{

	private List<CwDj> list; // 初始数据源
	/**
	 * One flag per row, sized from the list when the adapter is built. getView reads it by
	 * position, so it must have at least as many entries as there are rows shown.
	 */
	private boolean[] arrSelected; // 保存复选框选中状态
	
	public CxPsRecEditAdapter(BaseActivity activity, List list)
	{
		super(activity, list);
		this.list = (List<CwDj>) list;
		arrSelected = new boolean[list.size()];
		
	}
	public CxPsRecEditAdapter(BaseActivity activity, List list, boolean isSelect)
	{
		super(activity, list);
		this.list = (List<CwDj>) list;
		arrSelected = new boolean[list.size()];
		// Runs after the array is allocated on the line above, so every row starts checked or
		// unchecked together.
		setSelecteds(isSelect);
		
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final HolderView holder;
		if (view == null) {
			view = this.getInflater().inflate(R.layout.cx_ps_rec_edit_item, parent,
					false);
			holder = new HolderView(view);

			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		CwDj info = (CwDj) this.getItem(position);
		holder.getTv_date().setText(info.getDJDATE());
		holder.getTv_ys().setText(NumUtil.numToStr(info.getJEACCOUNT()));
		holder.getTv_ws().setText(NumUtil.numToStr(info.getJE_NOPAY()));
		// The row's position is stored as a string tag so both click handlers can work out which
		// flag to flip from the view itself.
		holder.checkbox.setTag(position+"");
		// Restores the state from the array, since a recycled checkbox still shows whatever the
		// previous row left on it.
		holder.getCheckbox().setChecked(arrSelected[position]);
		holder.getCheckbox().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This tag is written at bind time, so it names the row this recycled checkbox
				// currently shows.
				int position = Integer.valueOf(v.getTag().toString());
				arrSelected[position] = !arrSelected[position];
				((CxPsRecEditActivity)getActivity()).setJeAccount();
			}
			
		});
		holder.getLl_item_yingshou().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row layout looks up its checkbox child to read the same position tag, so the
				// checkbox must sit inside ll_item_yingshou for this lookup to work.
				int position = Integer.valueOf(v.findViewById(R.id.checkbox).getTag().toString());
				arrSelected[position] = !arrSelected[position];
				CheckBox check = (CheckBox)v.findViewById(R.id.checkbox);
				// Pushing the new flag onto the checkbox fires the checked-change listener, which
				// is how a row tap reaches setJeAccount.
				check.setChecked(arrSelected[position] );
			}
		});
		// Set on every bind, replacing the listener from the previous row this view showed.
		holder.getCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				((CxPsRecEditActivity)getActivity()).setJeAccount();
			}
			
		});
		
		return view;
	}
	/**
	 * Overwrites every flag without redrawing, so rows already on screen change only on their next
	 * rebind.
	 */
	public void setSelecteds(boolean isSelected)
	{
		for(int i = 0; i < arrSelected.length; i++)
		{
			arrSelected[i] = isSelected;
		}
	}
	
	public class HolderView {
		private TextView tv_date, tv_ys, tv_ws;
		private CheckBox checkbox;
		private LinearLayout ll_item_yingshou;



		public HolderView(View view) {
			tv_date =  view.findViewById(R.id.tv_date);
			tv_ys =  view.findViewById(R.id.tv_ys);
			tv_ws =  view.findViewById(R.id.tv_ws);
			checkbox =  view.findViewById(R.id.checkbox);
			ll_item_yingshou = view.findViewById(R.id.ll_item_yingshou);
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

	public boolean[] getArrSelected() {
		return arrSelected;
	}

	/**
	 * Replaces the array that getView indexes by position, so the new array must cover every row.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}

}
