/*
 * Shows one row per user record, with the user name in blue and the full name beside it, and keeps
 * a per-position selection flag in a boolean array that runs parallel to the list. getView
 * inflates a row or reuses one, binds the text, sets the checkbox and radio states from the array,
 * and installs click listeners that read the row position back from each control's tag. MODEL
 * decides which control is made visible. The radio listener clears every flag before toggling one,
 * which gives single selection. Callers read the flags through getArrSelected.
 */
package com.alterel.bussiness.systemservice.shortMes.adapter;

import android.content.Context;
import android.text.Html;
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

import com.alterel.bussiness.system.user.entity.TSysUserInfo;

import java.util.List;

/**
 * 
 * @function 选择人员页 - 列表适配器
 *
 */
public class TSysUserInfoSelectAdapter extends BaseAdapter {
	
	private Context context;
	private List<TSysUserInfo> list;
	private LayoutInflater inflater;
	/**
	 * Indexed by list position and sized from the list in the constructor, so it matches the list
	 * only while the list keeps its length.
	 */
	private boolean[] arrSelected;
	
	/**
	 * Display mode, one of NONE, CHECKBOX or RADIOBUTTON; it starts as NONE.
	 */
	private int MODEL = 0;
	public static final int NONE = 0;
	public static final int CHECKBOX = 1;
	public static final int RADIOBUTTON = 2;

	/**
	 * Stored in the row's tag so that a recycled row skips the findViewById lookups.
	 */
	public class HolderView {
		private TextView userName;
		private TextView userFullName;
		private LinearLayout itemLayout;
		private CheckBox checkbox;  //复选框（多选时用）
		private ImageView hpIcon;
		private RadioButton radioButton;
	}
	
	public TSysUserInfoSelectAdapter(Context context, List<TSysUserInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The constructor calls list.size(), so the list must be non-null here, even though
		// getCount treats null as zero rows.
		arrSelected = new boolean[list.size()];
	}
	public TSysUserInfoSelectAdapter(Context context, List<TSysUserInfo> list, int MODEL) {
		this(context, list);
		setMODEL(MODEL);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		View v = convertView;
		if(v == null) {
			holder = new HolderView();
			v = this.inflater.inflate(R.layout.system_user_tsysuserinfo_select_list_item, null);
			holder.userFullName = (TextView) v.findViewById(R.id.userFullName);
			holder.userName = (TextView) v.findViewById(R.id.userName);
			holder.checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			holder.hpIcon = (ImageView) v.findViewById(R.id.hpIcon);
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_itemkcbasehp);
			holder.radioButton = (RadioButton) v.findViewById(R.id.radiobutton);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		TSysUserInfo item = (TSysUserInfo)this.getItem(position);
		
		// The user name is spliced into HTML markup, so any markup characters in the name are
		// interpreted rather than shown literally.
		holder.userName.setText(Html.fromHtml("<font color=blue>" + item.getUserName() + "</font>"));
		holder.userFullName.setText(item.getUserFullName());

		// Recycled rows keep their old checked state, so the state is set from the array on every
		// bind.
		holder.checkbox.setChecked(arrSelected[position]);
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int k = Integer.valueOf(v.getTag().toString());  //通过 tag 传入 position
				// Only the flag is flipped and the list is not redrawn; the checkbox already shows
				// its own new state.
				arrSelected[k] = !arrSelected[k];
			}
		});
		// The tag is rewritten on every bind, so a recycled row's listener parses the position it
		// currently shows.
		holder.checkbox.setTag(position + "");
		
		holder.radioButton.setChecked(arrSelected[position]);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the array with an all-false one of the same length. For example, if
				// flags 1 and 3 are set and the radio at position 2 is tapped, only index 2 ends
				// up true; tapping an already selected radio leaves it selected.
				arrSelected = new boolean[arrSelected.length];  //全部重置
				int k = Integer.valueOf(v.getTag().toString());  //通过 tag 传入 position
				arrSelected[k] = !arrSelected[k];
				// Redraw so that the other rows' radio buttons show their cleared flags.
				notifyDataSetChanged();
			}
		});
		holder.radioButton.setTag(position + "");
		
		// Only sets views visible: CHECKBOX shows the checkbox, RADIOBUTTON shows hpIcon, and NONE
		// leaves the layout's own visibility.
		if(MODEL == CHECKBOX) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else if (MODEL == RADIOBUTTON) {
			holder.hpIcon.setVisibility(View.VISIBLE);
		}
		
		return v;
	}


	public int getMODEL() {
		return MODEL;
	}
	public void setMODEL(int MODEL) {
		this.MODEL = MODEL;
	}
	/**
	 * Returns the live array itself, so a caller's writes change what the next bind shows.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}
	/**
	 * getView indexes this array by position, so a replacement needs at least as many entries as
	 * the list has rows.
	 */
	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}

}
