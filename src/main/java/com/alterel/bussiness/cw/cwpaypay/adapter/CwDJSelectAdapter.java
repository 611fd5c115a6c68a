/*
 * Lists CwDj documents, optionally with a checkbox or radio button on each row, and records which
 * rows are selected. Selection lives in arrSelected, one flag per list position, sized when the
 * adapter is built. A checkbox click flips one flag, while a radio click clears all flags, sets
 * one and redraws. Callers read the result through getArrSelected.
 */
package com.alterel.bussiness.cw.cwpaypay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.common.util.NumUtil;

import java.util.List;

public class CwDJSelectAdapter extends BaseAdapter {
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;
	
	/**
	 * Holds NONE, CHECKBOX or RADIOBUTTON. getView only ever makes a control visible, so with NONE
	 * both controls keep the layout's visibility.
	 */
	private int MODEL = NONE;

	private List<CwDj> list;
	private LayoutInflater inflater;
	private boolean[] arrSelected;
	private Context context;

	public CwDJSelectAdapter(Context context, List<CwDj> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The list must be non-null here, and its size should stay fixed afterwards: getView
		// indexes this array by position, so a list that grows needs a new array set through
		// setArrSelected.
		arrSelected = new boolean[this.list.size()];
	}

	public CwDJSelectAdapter(Context context, List<CwDj> list, int model) {
		this(context, list);
		this.setMODEL(model);
	}

	public class HolderView {
		private TextView mcode;
		private TextView jePay;
		private TextView jeAccount;
		private TextView djKind;
		private TextView mdate;
		private TextView jeNoPay;
		private CheckBox checkbox;
		private RadioButton radioButton;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;

		View view = convertView;
		if (convertView == null) {
			holder = new HolderView();
			view = inflater.inflate(R.layout.cw_cwpaypay_paydjselect_list_item,
					null);

			holder.mcode = (TextView) view.findViewById(R.id.mcode);
			holder.jePay = (TextView) view.findViewById(R.id.jePay);
			holder.jeAccount = (TextView) view.findViewById(R.id.jeAccount);
			holder.djKind = (TextView) view.findViewById(R.id.djKind);
			holder.mdate = (TextView) view.findViewById(R.id.mdate);
			holder.jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
			holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.radioButton = (RadioButton) view.findViewById(R.id.radiobutton);

			view.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		CwDj cwDj = (CwDj) getItem(position);

		holder.mcode.setText(cwDj.getDJCODE());
		holder.jeAccount.setText(NumUtil.numToStr(cwDj.getJEACCOUNT()));
		holder.jePay.setText(NumUtil.numToStr(cwDj.getJEPAY()));
		holder.mdate.setText(cwDj.getDJDATE());
		holder.jeNoPay.setText(NumUtil.numToStr(cwDj.getJE_NOPAY()));
		// 1 表示入库，-1表示退货
		if (cwDj.getDJKIND() == 1) {
			holder.djKind.setText("采购入库");
		} else if (cwDj.getDJKIND() == -1) {
			holder.djKind.setText("采购退货");
		}

		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag set on each bind below, so a recycled checkbox
				// flips the flag of the row it currently shows.
				int position = Integer.valueOf(v.getTag().toString());
				arrSelected[position] = !arrSelected[position];
			}
		});
		holder.checkbox.setTag("" + position);
		
		holder.radioButton.setChecked(arrSelected[position]);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh array is all false, so the click always ends with only the tapped row
				// selected; for example, [true,false,true] becomes [false,true,false] after
				// tapping row 1. The array reference also changes, so an array fetched earlier
				// with getArrSelected no longer tracks the selection.
				arrSelected = new boolean[arrSelected.length];
				int position = Integer.valueOf(v.getTag().toString());
				arrSelected[position] = !arrSelected[position];
				
				// The redraw makes the other rows' radio buttons uncheck. The checkbox path skips
				// it because a CheckBox shows its own toggled state.
				notifyDataSetChanged();
			}
		});
		holder.radioButton.setTag("" + position);
		

		if (MODEL == CHECKBOX) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else if (MODEL == RADIOBUTTON) {
			holder.radioButton.setVisibility(View.VISIBLE);
		}

		return view;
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

	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}

}
