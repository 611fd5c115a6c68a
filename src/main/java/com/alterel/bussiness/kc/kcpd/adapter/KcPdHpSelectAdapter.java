/*
 * Lists KcPdHp goods for selection, showing name, unit, spec and book quantity per row, and
 * records choices in a boolean array indexed by list position. Each row's checkbox toggles its own
 * entry. Each row's radio button clears the array, marks only that row, then redraws every row so
 * the others appear unchecked. MODEL, set by the three-argument constructor or setMODEL, decides
 * whether the checkbox is made visible, and callers read the choices through getArrSelected.
 */
package com.alterel.bussiness.kc.kcpd.adapter;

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

import com.alterel.bussiness.kc.kcpd.entity.KcPdHp;

import java.util.List;

/**
 * 基础货品 列表数据适配器
 */
public class KcPdHpSelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<KcPdHp> list;

	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;

	/**
	 * Sized once to list.size() in the constructor, so entry i belongs to list position i; only
	 * setArrSelected or a radio click replaces the array.
	 */
	private boolean arrSelected[];

	/**
	 * One of NONE, CHECKBOX or RADIOBUTTON; only CHECKBOX changes the view, by making the checkbox
	 * visible.
	 */
	private int MODEL = NONE;

	public KcPdHpSelectAdapter(Context context, List<KcPdHp> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.arrSelected = new boolean[list.size()];

	}

	public KcPdHpSelectAdapter(Context context, List<KcPdHp> list, int model) {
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

		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.kc_kcpd_kcpdhpselect_list_item,
					null);
			holderView.hpNameTV = (TextView) convertView
					.findViewById(R.id.tv_hpname);
			holderView.ggTypeTV = (TextView) convertView
					.findViewById(R.id.tv_ggtype);
			holderView.unitTV = (TextView) convertView.findViewById(R.id.tv_unit);
			holderView.slZm = (TextView) convertView.findViewById(R.id.slZm);

			holderView.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holderView.hpIcon = (ImageView) convertView
					.findViewById(R.id.hpIcon);
			holderView.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_itemkcbasehp);
			holderView.radioButton = (RadioButton) convertView
					.findViewById(R.id.radiobutton);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final KcPdHp kcBaseHp = (KcPdHp) getItem(position);
		holderView.hpNameTV.setText(kcBaseHp.getHpName());
		holderView.unitTV.setText(kcBaseHp.getUNIT());
		holderView.ggTypeTV.setText(kcBaseHp.getGGTYPE());
        holderView.slZm.setText(kcBaseHp.getSLZM());
		// Checked state is restored from the array on every bind so a recycled row does not keep
		// the previous item's mark. Because the listener is a click listener, not a change
		// listener, this programmatic setChecked does not flip the array.
		holderView.checkbox.setChecked(arrSelected[position]);
		holderView.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(v.getTag().toString()).intValue();
				arrSelected[index] = !arrSelected[index];
			}
		});
		// The position is stored as a string tag and reassigned on each bind, so the listener
		// parses the row the view currently shows, not the row it was inflated for.
		holderView.checkbox.setTag(position + "");
		holderView.radioButton.setChecked(arrSelected[position]);
		holderView.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh array of the same length is all false, so after the toggle exactly one
				// entry is true: with length 3, clicking row 1 gives [false, true, false]. An
				// array obtained earlier from getArrSelected keeps the old values.
				KcPdHpSelectAdapter.this.arrSelected = new boolean[KcPdHpSelectAdapter.this.arrSelected.length];
				int index = Integer.valueOf(v.getTag().toString()).intValue();
				arrSelected[index] = !arrSelected[index];
				KcPdHpSelectAdapter.this.notifyDataSetChanged();
			}
		});
		holderView.radioButton.setTag(position + "");
		if (MODEL == CHECKBOX) {
			holderView.checkbox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 持有者
	 */
	public class HolderView {
		private TextView hpNameTV;
		private TextView ggTypeTV;
        private TextView slZm;// 账面数量
		private ImageView hpIcon;
		private TextView unitTV;
		private CheckBox checkbox;
		private RadioButton radioButton;
		private LinearLayout itemLayout;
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
