/*
 * Expandable-list adapter for production stock-in detail lines, in which getConverView draws the
 * view for a group row. A HolderView stored in the view's tag keeps seven text views that are
 * found once, when the row is inflated. Each call then writes the name, code, date, unit, product
 * code, quantity and spec of the line at groupPosition.
 */
package com.alterel.bussiness.kc.kcproduct.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

public class KcKcProductDetailAdapter extends MyExpandableListAdapter{

	public KcKcProductDetailAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int groupPosition, final View convertView,
			ViewGroup parent) {
		HolderView holder;
		View view = convertView;
        if (view ==  null) {
        	holder = new HolderView();
        	view = getInflater().inflate(R.layout.kc_kckcproduct_kckcproductdetiallist_item, null);
        	holder.mNameTextView = (TextView) view.findViewById(R.id.tv_item_name);
        	holder.mNumTextView = (TextView) view.findViewById(R.id.tv_item_num);
            holder.mDateTextView = (TextView) view.findViewById(R.id.tv_item_date);
            holder.mUnitTextView = (TextView) view.findViewById(R.id.tv_item_unit);
            holder.mCodeTextView = (TextView) view.findViewById(R.id.tv_item_code);
            holder.mCountTextView = (TextView) view.findViewById(R.id.tv_item_count);
            holder.mGgtypeTextView = (TextView) view.findViewById(R.id.tv_item_ggtype);
        	view.setTag(holder);  
        }else{  
       		holder = (HolderView) view.getTag();
        } 
        KcKcProductD instance = (KcKcProductD) getItem(groupPosition);
        holder.mNameTextView.setText(instance.getHpName());
        // Concatenating with "" converts the value to text; a null code or quantity shows as the
        // word "null".
        holder.mNumTextView.setText(instance.getMCode() + "");
        // The date is shown as stored, without the formatDate step that KcKcProductDListAdapter
        // applies.
        holder.mDateTextView.setText(instance.getMDate());
        holder.mUnitTextView.setText(instance.getUnit());
        holder.mCodeTextView.setText(instance.getHpCode());
        holder.mCountTextView.setText(instance.getSlQua() + "");
        holder.mGgtypeTextView.setText(instance.getGgType());
        
        
		return view;
	}

	
	/**
	 * The fields are private, yet the outer adapter reads and writes them directly, because Java
	 * lets an enclosing class access the private members of its nested classes.
	 */
	public class HolderView {
       
        private TextView mNameTextView;
        private TextView mNumTextView;
        private TextView mDateTextView;
        private TextView mUnitTextView;
        private TextView mCodeTextView;
        private TextView mCountTextView;
        private TextView mGgtypeTextView;
    }

}
