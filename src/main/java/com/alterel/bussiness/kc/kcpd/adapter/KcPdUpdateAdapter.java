/*
 * Shows the detail lines of a count document being edited: each KcPdD row displays goods name,
 * book quantity with unit, counted quantity and warehouse name, via a KcPdDHolder cached in the
 * row's tag. Tapping a row toggles it as the base adapter's current index, redraws, and asks
 * KcPdUpdateActivity to reset the list height. The current row's edit and delete area opens only
 * when setKcIfCheck(true) has been called. Edit and delete buttons share
 * KcKcMoveListItemOnClickListener, which dispatches by view id to the activity with the captured
 * KcPdD.
 */
package com.alterel.bussiness.kc.kcpd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.activity.KcPdUpdateActivity;
import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 盘点单据 修改 列表数据适配器
 */
public class KcPdUpdateAdapter extends ListAdapter {

	public KcPdUpdateAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	private boolean kcIfCheck;

	public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		KcPdDHolder mHolder = null;
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.kc_kcpd_kcpdupdatelist_item, null);
			mHolder = new KcPdDHolder(contentView);
			contentView.setTag(mHolder);
		} else {
			mHolder = (KcPdDHolder) contentView.getTag();
		}
		final KcPdD kcPdD = (KcPdD) getItem(position);
		String ggType = "";
		if (!Validation.isEmpty(kcPdD.getGgType())) {
			ggType = kcPdD.getGgType();
		}
		mHolder.getmPdDNameTextView().setText(kcPdD.getHpName());
		// The unit is appended to the book quantity, so slZm 12 with unit 箱 gives 账面数量：12箱, and
		// the separate unit view is set empty on the next line.
		mHolder.getmPdDZmcountTextView().setText("账面数量："+kcPdD.getSlZm()+kcPdD.getUnit());
		mHolder.getmPdDUnitTextView().setText("");
		mHolder.getmPdDPdcountEditText().setText("盘点数量:" + kcPdD.getSlPd() + "");
		
		// Falls back to an empty string rather than skipping setText, so a recycled row never
		// shows the previous item's warehouse.
		if (!Validation.isEmpty(kcPdD.getCkAllName())) {
			mHolder.getmPdDCkTextView().setText(kcPdD.getCkAllName());
		} else {
			mHolder.getmPdDCkTextView().setText("");
			
		}
		// The current row opens only when kcIfCheck is true; otherwise its area keeps whatever
		// visibility it had. Every other row is forced closed.
		if(getCurrentIndex() == position){
			if(kcIfCheck){
				mHolder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		}else {
			mHolder.getExpandLayout().setVisibility(View.GONE);
		}
		
		mHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it, and tapping another row opens that one. With
				// current index 2, tapping row 2 sets -1, while tapping row 4 sets 4 and the
				// redraw closes row 2.
				if(getCurrentIndex()==position){
					setCurrentIndex(-1);
				}else{
					setCurrentIndex(position);
				}
				// After the redraw, the activity is asked to reset the list view height, since
				// opening or closing a row changes that row's height.
				notifyDataSetChanged();
				((KcPdUpdateActivity)getActivity()).resetListViewHeight();
			}
		});
		// Both buttons get a new listener on each bind, holding this row's position and KcPdD; the
		// listener tells them apart by view id.
		mHolder.getEditBtn().setOnClickListener(new KcKcMoveListItemOnClickListener(position,kcPdD));
		mHolder.getDeleteBtn().setOnClickListener(new KcKcMoveListItemOnClickListener(position,kcPdD));
		return contentView;
	}

	/**
	 * Binds every child view once in the constructor and overrides the expand and item layout
	 * accessors declared by BaseListHolder, so those accessors return this row's layouts.
	 */
	class KcPdDHolder extends BaseListHolder {

		private TextView mPdDNameTextView;// 货品名称
		private TextView mPdDZmcountTextView;// 账面数量
		private TextView mPdDUnitTextView;// 单位
		private TextView mPdDPdcountEditText;// 盘点数量
		private TextView mPdDCkTextView; // 仓库提示框
		private ImageView mDeleteImageView;
		private LinearLayout expandLayout;
		private LinearLayout itemLayout;
		private ImageView deleteBtn;
		private ImageView editBtn;
		
		public KcPdDHolder(View convertView) {
			super(convertView);
			mPdDNameTextView = (TextView) convertView
					.findViewById(R.id.tv_pdd_name);
			mPdDUnitTextView = (TextView) convertView
					.findViewById(R.id.tv_pdd_unit);
			mPdDCkTextView = (TextView) convertView
					.findViewById(R.id.tv_pdd_ck);// 仓库提示框
			mPdDZmcountTextView = (TextView) convertView
					.findViewById(R.id.tv_pdd_zmcount);
			mPdDPdcountEditText = (TextView) convertView
					.findViewById(R.id.tv_pdd_pdcount);
			mDeleteImageView = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			expandLayout = (LinearLayout) convertView.findViewById(R.id.expandable);
			// The item layout is the view with id expandable_toggle_button, the same id the click
			// listener's third case matches.
			itemLayout = (LinearLayout) convertView.findViewById(R.id.expandable_toggle_button);
			deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
			editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
		}

		public TextView getmPdDNameTextView() {
			return mPdDNameTextView;
		}


		public void setmPdDNameTextView(TextView mPdDNameTextView) {
			this.mPdDNameTextView = mPdDNameTextView;
		}
		public TextView getmPdDUnitTextView() {
			return mPdDUnitTextView;
		}

		public void setmPdDUnitTextView(TextView mPdDUnitTextView) {
			this.mPdDUnitTextView = mPdDUnitTextView;
		}
		public TextView getmPdDZmcountTextView() {
			return mPdDZmcountTextView;
		}

		public void setmPdDZmcountTextView(TextView mPdDZmcountTextView) {
			this.mPdDZmcountTextView = mPdDZmcountTextView;
		}

		public ImageView getmDeleteImageView() {
			return mDeleteImageView;
		}

		public void setmDeleteImageView(ImageView mDeleteImageView) {
			this.mDeleteImageView = mDeleteImageView;
		}
		public TextView getmPdDPdcountEditText() {
			return mPdDPdcountEditText;
		}

		public void setmPdDPdcountEditText(TextView mPdDPdcountEditText) {
			this.mPdDPdcountEditText = mPdDPdcountEditText;
		}
		@Override
		public LinearLayout getExpandLayout() {
			return expandLayout;
		}

		@Override
		public void setExpandLayout(LinearLayout expandLayout) {
			this.expandLayout = expandLayout;
		}

		@Override
		public LinearLayout getItemLayout() {
			return itemLayout;
		}

		@Override
		public void setItemLayout(LinearLayout itemLayout) {
			this.itemLayout = itemLayout;
		}

		public ImageView getEditBtn() {
			return editBtn;
		}


		public void setEditBtn(ImageView editBtn) {
			this.editBtn = editBtn;
		}


		public ImageView getDeleteBtn() {
			return deleteBtn;
		}


		public void setDeleteBtn(ImageView deleteBtn) {
			this.deleteBtn = deleteBtn;
		}
		public TextView getmPdDCkTextView() {
			return mPdDCkTextView;
		}


		public void setmPdDCkTextView(TextView mPdDCkTextView) {
			this.mPdDCkTextView = mPdDCkTextView;
		}
		
	}

	class KcKcMoveListItemOnClickListener implements View.OnClickListener {

		private int position;
		private KcPdD kcPdD;

		public KcKcMoveListItemOnClickListener(int position, KcPdD kcPdD) {
			this.position = position;
			this.kcPdD = kcPdD;
		}

		@Override
		public void onClick(View v) {
			// 根据自身ID执行响应动作

			int id = v.getId();
			// Delete and edit hand the captured record to the activity and reset the current index
			// to -1. The toggle case flips the current index the same way the row click does, then
			// redraws and resets the height.
			switch (id) {
			case R.id.btn_delete:
				((KcPdUpdateActivity) getActivity()).delete(kcPdD);
				setCurrentIndex(-1);
				break;
			case R.id.btn_edit:
				// 编辑
				((KcPdUpdateActivity) getActivity()).edit(kcPdD);
				setCurrentIndex(-1);
				break;
			case R.id.expandable_toggle_button:
				setCurrentIndex(getCurrentIndex() == position?-1:position);
				notifyDataSetChanged();
				((KcPdUpdateActivity) getActivity()).resetListViewHeight();
			default:
				break;
			}

		}
	}
}
