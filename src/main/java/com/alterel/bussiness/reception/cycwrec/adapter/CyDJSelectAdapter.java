/*
 * Shows selectable payable lines, each with pay kind, amount, remark and paid amount, and records
 * the choice in a boolean array parallel to the list. MODEL decides which control appears.
 * CHECKBOX toggles each entry on its own. RADIOBUTTON clears the array before setting the tapped
 * entry, so at most one is true. NONE reveals neither control. Callers read the result through
 * getArrSelected.
 */
package com.alterel.bussiness.reception.cycwrec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecMX;
import com.alterel.common.util.NumUtil;

import java.util.List;

public class CyDJSelectAdapter extends BaseAdapter {

	private Context context;
	private List<CyCwRecMX> list;
	private LayoutInflater inflater;
	private boolean[] arrSelected;
	/**
	 * Defaults to NONE, so the two-argument constructor shows no selection control.
	 */
	private int MODEL = NONE;
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;

	// 初始化，将上下文对象传递进来，并初始化选中状态数组
	public CyDJSelectAdapter(Context context, List<CyCwRecMX> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Sized once from the list, so the list must be non-null here and must not grow later
		// unless setArrSelected supplies a matching array.
		arrSelected = new boolean[list.size()];
	}

	public CyDJSelectAdapter(Context context, List<CyCwRecMX> list, int model) {
		this(context, list);
		setMODEL(model);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;

		if (convertView == null) {
			holder = new HolderView();

			convertView = inflater.inflate(
					R.layout.reception_cycerec_recdjselect_list_item, null);
			holder.pkName = (TextView) convertView.findViewById(R.id.pkName);
			holder.jePay = (TextView) convertView.findViewById(R.id.jePay);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.jeHavePay = (TextView) convertView
					.findViewById(R.id.jeHavePay);

			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.radiobutton);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final CyCwRecMX cyQdmx = (CyCwRecMX) getItem(position);

		holder.pkName.setText(cyQdmx.getPAYKIND_NAME());
		holder.jePay.setText(NumUtil.numToStr(cyQdmx.getJE_PAY()));
		// The literal text "null" is shown as empty.
		holder.remark.setText(cyQdmx.getREMARK().equals("null") ? ""
				: cyQdmx.getREMARK());
		holder.jeHavePay.setText(NumUtil.numToStr(cyQdmx.getJE_GZ_HAVEPAY()));

		// Restores the saved state because a recycled view may still show another row's check.
		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index comes from the tag, which every bind resets below to the current
				// position, so a recycled view toggles the right entry; for example, row 3 has tag
				// "3" and flips arrSelected[3].
				int index = Integer.valueOf(v.getTag().toString()).intValue();
				// No redraw is needed here because the checkbox already shows its own new state.
				arrSelected[index] = !arrSelected[index];
			}
		});
		holder.checkbox.setTag(position + "");

		holder.radioButton.setChecked(arrSelected[position]);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh all-false array clears the previous choice before the tapped entry is
				// flipped to true. Tapping the selected row 2 again gives only [2]=true; tapping
				// row 4 then gives only [4]=true.
				arrSelected = new boolean[arrSelected.length];
				int index1 = Integer.valueOf(v.getTag().toString()).intValue();
				arrSelected[index1] = !arrSelected[index1];
				// Redraws every row so the previously chosen radio button shows as unchecked.
				notifyDataSetChanged();

			}
		});
		holder.radioButton.setTag(position + "");

		// Controls are only ever made visible here; otherwise the layout's own visibility applies.
		if (MODEL == CHECKBOX) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else if (MODEL == RADIOBUTTON) {
			holder.radioButton.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class HolderView {
		private TextView pkName;
		private TextView jePay;
		private TextView remark;
		private TextView jeHavePay;
		private CheckBox checkbox;
		private RadioButton radioButton;
	}

	public int getMODEL() {
		return MODEL;
	}

	public void setMODEL(int mODEL) {
		MODEL = mODEL;
	}

	public boolean[] getArrSelected() {
		return arrSelected;
	}

	/**
	 * The replacement array must have one entry per list item, because getView indexes it by
	 * position.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}

}
