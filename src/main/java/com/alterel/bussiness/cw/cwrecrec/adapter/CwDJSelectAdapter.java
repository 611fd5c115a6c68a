/*
 * Shows a list of CwDj documents for picking, with an optional checkbox or radio button on each
 * row depending on MODEL. Selection lives in arrSelected, one boolean per list position. It is
 * sized from the list in the constructor, read by getView on every bind, and exposed to callers
 * through getArrSelected. A checkbox click flips one entry on its own, while a radio click clears
 * the whole array first so only the clicked entry stays true. Rows whose account and unpaid
 * amounts are both negative get refund titles and show their amounts as positive numbers.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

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
	private List<CwDj> list;
	private LayoutInflater inflater;
	private Context context;
	
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;
	
	/**
	 * Starts as NONE, in which getView makes neither the checkbox nor the radio button visible, so
	 * both keep the visibility set in the layout.
	 */
	private int MODEL = NONE;
	/**
	 * Indexed by list position, so its length has to match the list; a list that grows after
	 * construction makes getView index past the end of this array.
	 */
	private boolean arrSelected[];
	
	
	
	public CwDJSelectAdapter(Context context, List<CwDj> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		arrSelected = new boolean[list.size()];
	}
	
	/**
	 * Sets the mode after the delegated constructor has already sized arrSelected from the list.
	 */
	public CwDJSelectAdapter(Context context, List<CwDj> list, int MODEL) {
		this(context, list);
		this.setMODEL(MODEL);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so items cannot be told apart by id.
		return 0;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cw_cwrecrec_recdjselect_list_item, null);
			holder = new HolderView(convertView);
			holder.mcode = (TextView) convertView.findViewById(R.id.mcode);
			holder.jePay = (TextView) convertView.findViewById(R.id.jePay);
			holder.mdate = (TextView) convertView.findViewById(R.id.mdate);
			holder.jeNoPay = (TextView) convertView.findViewById(R.id.jeNoPay);
			holder.jeAccount = (TextView) convertView.findViewById(R.id.jeAccount);
			holder.djKind = (TextView) convertView.findViewById(R.id.djKind);
			holder.psDate = (TextView) convertView.findViewById(R.id.psDate);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		final CwDj item = (CwDj) getItem(position);
		holder.mcode.setText(item.getDJCODE());
		holder.jeAccount.setText(NumUtil.numToStr(item.getJEACCOUNT()));
		holder.jePay.setText(NumUtil.numToStr(item.getJEPAY()));
		holder.mdate.setText(item.getDJDATE());
		holder.jeNoPay.setText(NumUtil.numToStr(item.getJE_NOPAY()));
		holder.djKind.setText(item.getDJNAME());
		holder.psDate.setText(item.getPS_DATE());
		
		// The checked state comes from arrSelected rather than from the reused view, so a recycled
		// row shows the state of the position it now displays.
		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the view tag, which is rewritten on every bind, so the
				// click toggles the row now shown and not the row the view was first created for.
				int pos = Integer.valueOf(v.getTag().toString());
				arrSelected[pos] = !arrSelected[pos];
			}
		});
		holder.checkbox.setTag("" + position);
		
		holder.radioButton.setChecked(arrSelected[position]);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replacing the array clears every other selection, and toggling on the fresh
				// all-false array always sets the clicked entry; for example, length 3 and pos 1
				// gives false, true, false. A reference taken earlier through getArrSelected keeps
				// pointing at the old array.
				arrSelected = new boolean[arrSelected.length];
				int pos = Integer.valueOf(v.getTag().toString());
				arrSelected[pos] = !arrSelected[pos];
				// The redraw is needed so the radio buttons on the other visible rows lose their
				// check.
				CwDJSelectAdapter.this.notifyDataSetChanged();
			}
		});
		holder.radioButton.setTag("" + position);
		
		// Only ever turns a control on; the other control keeps the visibility it got from the
		// layout or from an earlier bind.
		if (MODEL == CHECKBOX) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else if (MODEL == RADIOBUTTON) {
			holder.radioButton.setVisibility(View.VISIBLE);
		}
		
		// Both amounts must be negative. Then refund titles replace the defaults and each negative
		// amount is negated for display; for example, account -100 and unpaid -40 show as 100 and
		// 40. The paid amount is negated only if it is itself negative.
		if(item.getJEACCOUNT()<0&&item.getJE_NOPAY()<0){
			holder.jeMoneyTitle.setText("应退");
			holder.jePayTitle.setText("已退");
			holder.jeNoPayTitle.setText("未退");
			if(item.getJEACCOUNT()<0)holder.jeAccount.setText(NumUtil.numToStr(-item.getJEACCOUNT()));
			if(item.getJEPAY()<0)holder.jePay.setText(NumUtil.numToStr(-item.getJEPAY()));
			if(item.getJE_NOPAY()<0)holder.jeNoPay.setText(NumUtil.numToStr(-item.getJE_NOPAY()));
		} else {
			// Restores the titles captured when the holder was built, because a recycled row may
			// still show refund titles from an earlier position.
			holder.jeMoneyTitle.setText(holder.jeMoneyTitleDefault);
			holder.jePayTitle.setText(holder.jePayTitleDefault);
			holder.jeNoPayTitle.setText(holder.jeNoPayTitleDefault);
		}
		
		return convertView;
	}
	
	public class HolderView {
		public TextView jeMoneyTitle;
		public TextView jePayTitle;
		public TextView jeNoPayTitle;
		private CharSequence jeMoneyTitleDefault;
		private CharSequence jePayTitleDefault;
		private CharSequence jeNoPayTitleDefault;
		private TextView mcode;
		private TextView jePay;
		private TextView jeNoPay;
		private TextView jeAccount;
		private TextView mdate;
		private TextView	djKind;
		private TextView	psDate;
		private CheckBox checkbox;
		private RadioButton radioButton;
		/**
		 * Finds the three title views and stores their layout text once, so getView can switch
		 * between refund titles and these defaults; the other fields are filled in by getView
		 * after construction.
		 */
		public HolderView(View convertView){
			jeMoneyTitle =(TextView) convertView.findViewById(R.id.jeMoney_title);
			jePayTitle =(TextView) convertView.findViewById(R.id.jePay_title);
			jeNoPayTitle =(TextView) convertView.findViewById(R.id.jeNoPay_title);
			jeMoneyTitleDefault = jeMoneyTitle.getText();
			jePayTitleDefault = jePayTitle.getText();
			jeNoPayTitleDefault = jeNoPayTitle.getText();
			
		}
		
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
	 * The new array replaces the selection state as it is, so its length has to cover every list
	 * position that getView binds.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}
	
	
}
