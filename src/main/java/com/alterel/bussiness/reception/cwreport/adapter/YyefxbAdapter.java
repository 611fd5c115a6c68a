/*
 * Draws one table row per map in the list: the IK_NAME label, one cell per key C0 through
 * C<maxIndex>, then a TOTAL cell. The cells are fresh TextViews made on each bind, so the column
 * count follows maxIndex, not the layout.
 */
package com.alterel.bussiness.reception.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 营业员分析表
 */

public class YyefxbAdapter extends ListAdapter{

    /**
     * Same list object that was passed to the constructor.
     */
    List<Map> list = new ArrayList<Map>();
    /**
     * Highest column index, inclusive; it stays 0 under the two-argument constructor.
     */
    private int maxIndex = 0;

    public YyefxbAdapter(BaseActivity activity, List<Map> data,int maxIndex) {
        super(activity, data);
        this.list = data;
        this.maxIndex = maxIndex;
    }
    public YyefxbAdapter(BaseActivity activity, List<Map> data) {
        super(activity, data);
        this.list = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        // One params object with weight 1.0 serves every cell of this row; with maxIndex 2 the row
        // gets C0, C1, C2 and TOTAL, four equally weighted cells.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        // A row view is inflated only when none is passed in. A passed-in convertView has its
        // earlier cells removed and is filled again for this position.
        if(view == null) {
            view = getInflater().inflate(R.layout.reception_cwreport_yyefxb_list_item, null);
        }
        LinearLayout layout = view.findViewById(R.id.contLineLayout);
        layout.removeAllViews();
        TextView ik_name = view.findViewById(R.id.IK_NAME);
        // Each row map must hold non-null IK_NAME, C0 through C<maxIndex> and TOTAL values, since
        // toString is called on each.
        ik_name.setText(list.get(position).get("IK_NAME").toString());
        for(int i =0;i<=maxIndex;i++){
            layout.addView(getTextView(list.get(position).get("C"+i).toString()),param);
        }
        layout.addView(getTextView(list.get(position).get("TOTAL").toString()),param);
        return view;
    }
    /**
     * 获取textview(用于显示单元格内容)
     */
    private TextView getTextView(String text){
        TextView newTextView = new TextView(getActivity());

        newTextView.setText(text);
        //设置样式
        newTextView.setTextAppearance(getActivity(),R.style.list_item_text_view);
        return newTextView;
    }
}
