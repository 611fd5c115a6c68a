/*
 * Shows one row per delivery line: the line name and a nested ListView filled by a
 * CxPsDeliveryGetPsLine2Adapter built over that line's item list. Because the nested list sits
 * inside another list's row, its height is set by hand to the sum of its measured rows plus
 * dividers. This lets every inner row be laid out at full height inside the outer row.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

public class CxPsXlPsTjListFragmentAdapter extends ListAdapter {
	
	public CxPsXlPsTjListFragmentAdapter(BaseFragment context, List list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsgetpsline_list_item, parent, false);
			
			holder = new ItemHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		CxPsDelivery item = (CxPsDelivery) getItem(position);
		holder.lineName.setText(item.getLinename());
		//收集数据
		CxPsDeliveryGetPsLine2Adapter adapter = new CxPsDeliveryGetPsLine2Adapter(this.getFragment(), item.getList());
		holder.listView.setAdapter(adapter);
		
		//适应listView当前的listView布局
		int totalHeight = 0;
        // Each inner row is built fresh by passing null as convertView, used only for measuring.
        // measure(0, 0) asks for its size with unspecified width and height.
        for (int i = 0; i < holder.listView.getAdapter().getCount(); i++) {
            // getCount()表示多少行数据
            View listItem = holder.listView.getAdapter().getView(i, null, holder.listView);  
            // 测量子项 宽高
            listItem.measure(0, 0);    
             //把所有子项的高度相加
            totalHeight += listItem.getMeasuredHeight();  
        }
   
        // With an empty inner list the loop adds nothing and the divider count is clamped to zero,
        // so the nested list's height becomes 0.
        ViewGroup.LayoutParams params = holder.listView.getLayoutParams();
        // One divider between each pair of rows: with a divider of 2 px and 3 rows this adds 2*(3-1) = 4 px.
        params.height = totalHeight
                + (holder.listView.getDividerHeight() * Math.max(holder.listView.getCount() - 1, 0));

        holder.listView.setLayoutParams(params); 
		return convertView;
	}

	class ItemHolder {

		private TextView lineName;
		
		private ListView listView;
		
		public ItemHolder(View convertView) {
			lineName = (TextView) convertView.findViewById(R.id.lineName);
			listView = (ListView) convertView.findViewById(R.id.listView);
		}
	}
	
}
