/*
 * Lists order lines (CxKhOrderD) with name, amount and package unit, and records which rows are
 * selected in a boolean array indexed by position. The array is sized once from the list in the
 * constructor, so the list must not grow afterwards or getView indexes past the array's end. A
 * checkbox click flips only its own row, while a radio click clears the whole array first, so at
 * most one row stays selected that way. Callers read the result through getArrSelected.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;

import java.util.List;

public class OrderHpSelectAdapter extends BaseAdapter {
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;
	 
	/**
	 * Selection mode: CHECKBOX makes each row's checkbox visible, and other values leave the
	 * checkbox's visibility as inflated.
	 */
	private  int MODEL = NONE;
	private Context context;
	private List<CxKhOrderD> list;
	 
	/**
	 * Holds one flag per list position; a radio click or setArrSelected replaces the whole array.
	 */
	private boolean[] arrSelected;
	 
	private LayoutInflater inflater;
	 
	public OrderHpSelectAdapter(Context context, List<CxKhOrderD> list) {
		super();
		this.context = context;
		this.list = list;
		 
		inflater = LayoutInflater.from(context);
		 
		arrSelected = new boolean[list.size()];
	}
	 
	public OrderHpSelectAdapter(Context context, List<CxKhOrderD> list, int model){
		this(context, list);
		this.setMODEL(model);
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
		HolderView hv = null;
		if (convertView == null) {
			hv = new HolderView();
			convertView = inflater.inflate(R.layout.kc_kcbasehp_kcbasehpselect_list_item, null);

			hv.hpNameTV = (TextView) convertView.findViewById(R.id.tv_hpname);
			hv.ggTypeTV = (TextView) convertView.findViewById(R.id.tv_ggtype);
			hv.unitTV = (TextView) convertView.findViewById(R.id.tv_unit);
			hv.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			hv.hpIcon = (ImageView) convertView.findViewById(R.id.hpIcon);
			hv.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_itemkcbasehp);
			hv.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
			
		 
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		CxKhOrderD t = (CxKhOrderD) getItem(position);

		hv.hpNameTV.setText(t.getHpName());
		hv.unitTV.setText(""+t.getAmount());
		hv.ggTypeTV.setText(t.getPackageUnit());
		
		// Both controls show the same flag, so the checkbox and the radio button stay in step for
		// a row.
		hv.checkbox.setChecked(arrSelected[position]);
		hv.checkbox.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The position comes from the tag, which is set again on each bind, because the
				// view may be recycled for another row.
				int i = Integer.valueOf(v.getTag().toString());
				// No redraw is needed, since the tapped checkbox already shows its new state.
				arrSelected[i] = !arrSelected[i];
			}
		});
		hv.checkbox.setTag("" + position);
		hv.radioButton.setChecked(arrSelected[position]);
		hv.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// single selection: clear all before toggling the clicked item
				arrSelected = new boolean[arrSelected.length];
				
				// Example: with flags [false, true, false], tapping row 0 clears them to all false
				// and then toggles row 0 to true. Tapping an already selected row also ends with
				// it true, so a radio tap never deselects.
				int i = Integer.valueOf(v.getTag().toString());
				arrSelected[i] = !arrSelected[i];
				// The redraw is needed so the other rows' radio buttons drop their old checked
				// state.
				notifyDataSetChanged();
			}
		});
		hv.radioButton.setTag("" + position);
		
		if(MODEL == CHECKBOX){
			hv.checkbox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class HolderView {
		private TextView hpNameTV;
		private ImageView hpIcon;
		private TextView ggTypeTV;
		private TextView unitTV;
		private CheckBox checkbox;
		private LinearLayout itemLayout;
		private RadioButton radioButton;
		
	}

	public int getMODEL() {
		return MODEL;
	}

	public void setMODEL(int modelType) {
		this.MODEL = modelType;
	}

	/**
	 * Returns the live array; a later radio click swaps in a new array, so an earlier reference
	 * stops tracking selections.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	/**
	 * The replacement must be at least as long as the list, since getView indexes it by position.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
	
	
}
