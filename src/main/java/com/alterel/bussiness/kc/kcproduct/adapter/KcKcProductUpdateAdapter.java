/*
 * Binds detail lines of a product adjustment document to rows of an expandable list. The item at
 * each group position is cast to KcKcProductD, and its name, unit, code, quantity and spec are
 * shown. A holder is cached in the row's tag so recycled rows skip the view lookups.
 */
package com.alterel.bussiness.kc.kcproduct.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

public class KcKcProductUpdateAdapter extends MyExpandableListAdapter {

	public KcKcProductUpdateAdapter(BaseActivity a, List data) {
		super(a, data);
	}

	@Override
	public View getConverView(int groupPosition, View convertView, ViewGroup parent) {
		HolderView mHolder;
		// A fresh row is inflated only when no recycled view is passed in. Passing null as the
		// parent means layout params from the row XML's root are not applied.
		if (convertView == null) {
			mHolder = new HolderView();
			convertView = getInflater().inflate(
					R.layout.kc_kckcproduct_kckcproductdupdatelist_item,
					null);
			mHolder.mNameTextView = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			mHolder.mUnitTextView = (TextView) convertView
					.findViewById(R.id.tv_item_unit);
			mHolder.mCodeTextView = (TextView) convertView
					.findViewById(R.id.tv_item_code);
			mHolder.mCountTextView = (TextView) convertView
					.findViewById(R.id.tv_item_count);
			mHolder.mGgtypeTextView = (TextView) convertView
					.findViewById(R.id.tv_item_ggtype);
			mHolder.mDeleteImageView = (ImageView) convertView
					.findViewById(R.id.iv_item_delete);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (HolderView) convertView.getTag();
		}
		// The item must be a KcKcProductD, or this cast throws ClassCastException.
		KcKcProductD  kcKcProductD = (KcKcProductD) getItem(groupPosition);
		
		mHolder.mNameTextView.setText(kcKcProductD.getHpName());
		mHolder.mUnitTextView.setText(kcKcProductD.getUnit());
		mHolder.mCodeTextView.setText(kcKcProductD.getHpCode());
		// Appending an empty string turns the double into text, so a quantity of 3 shows as 3.0.
		mHolder.mCountTextView.setText(kcKcProductD.getSlQua()+"");
		mHolder.mGgtypeTextView.setText(kcKcProductD.getGgType());
		// Both views carry the bound item, so code that receives only the view can read back which
		// detail line it belongs to.
		mHolder.mCountTextView.setTag(kcKcProductD);
		mHolder.mDeleteImageView.setTag(kcKcProductD);

		return convertView;
	}

	public class HolderView {
		private TextView mNameTextView;// 名称 
		private TextView mUnitTextView;// 单位
		private TextView mCodeTextView;// 编码
		private TextView mCountTextView;// 数量
		private TextView mGgtypeTextView;//规格
		
		private ImageView mDeleteImageView;// 删除图标
	}
}
