/*
 * Renders goods for the select screen and keeps one boolean per row in arrSelected, which the
 * activity reads and toggles through getArrSelected. Checkboxes flip only their own flag. The
 * radio button clears every flag before setting its own, so at most one stays set. MODEL is one of
 * NONE, CHECKBOX or RADIOBUTTON, and here it only decides whether the checkbox is made visible.
 */
package com.alterel.bussiness.kc.kcbasehp.adapter;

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

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;

import java.util.List;

/**
 * 商品适配器
 * 
 * @see com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity
 * 
 */

public class KcBaseHpSelectAdapter extends BaseAdapter {

	/**
	 * These are the adapterModel values the select activity passes in.
	 */
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;

	private int MODEL = NONE;

	private List<KcBaseHp> list;
	private Context context;
	private LayoutInflater inflater;

	private boolean[] arrSelected;

	public KcBaseHpSelectAdapter(Context context, List<KcBaseHp> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The array is sized once from the list, so the list must be non-null here and keep its
		// size while this adapter is used.
		this.arrSelected = new boolean[list.size()];
	}

	public KcBaseHpSelectAdapter(Context context, List<KcBaseHp> list,
			int MODEL) {
		this(context, list);
		this.setMODEL(MODEL);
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
		// Every row reports id 0; callers work with positions instead.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		HolderView holder = null;
		if (view == null) {
			holder = new HolderView();
			view = inflater.inflate(R.layout.kc_kcbasehp_kcbasehpselect_list_item, null);
			holder.hpNameTV = (TextView) view.findViewById(R.id.tv_hpname);
			holder.ggTypeTV = (TextView) view.findViewById(R.id.tv_ggtype);
			holder.unitTV = (TextView) view.findViewById(R.id.tv_unit);
			holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.hpIcon = (ImageView) view.findViewById(R.id.hpIcon);
			holder.itemLayout = (LinearLayout) view
					.findViewById(R.id.ll_itemkcbasehp);
			holder.radioButton = (RadioButton) view.findViewById(R.id.radiobutton);


			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		KcBaseHp kcBaseHp = (KcBaseHp) this.getItem(position);
		holder.hpNameTV.setText(kcBaseHp.getHpName());
		holder.unitTV.setText(kcBaseHp.getUnit());
		holder.ggTypeTV.setText(kcBaseHp.getGgType());
		// Recycled views keep old state, listeners and tags, so all three are set again on every
		// bind.
		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the tag at click time, so it reflects the row's latest
				// bind rather than the one that created the listener.
				int position = Integer.valueOf(v.getTag().toString());
				arrSelected[position] = !arrSelected[position];
			}
		});
		holder.checkbox.setTag(position + "");

		holder.radioButton.setChecked(arrSelected[position]);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单选：先清空所有选中状态
				arrSelected = new boolean[arrSelected.length];
				int position = Integer.valueOf(v.getTag().toString());
				arrSelected[position] = !arrSelected[position];
				notifyDataSetChanged();
			}
		});
		holder.radioButton.setTag(position + "");



		// Only CHECKBOX mode makes the checkbox visible here; other modes leave it as the layout
		// defines it.
		if (this.MODEL == KcBaseHpSelectAdapter.CHECKBOX) {
			holder.checkbox.setVisibility(View.VISIBLE);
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

	public class HolderView {
		private TextView hpNameTV;// 商品名称
		private TextView ggTypeTV;// 规格型号
		private TextView unitTV;// 单位
		private ImageView hpIcon;// 商品图标
		private CheckBox checkbox;// 选择框
		private LinearLayout itemLayout; // item布局
		private RadioButton radioButton; // radioButton
	}
}
