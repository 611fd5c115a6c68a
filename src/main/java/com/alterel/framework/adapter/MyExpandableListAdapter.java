/*
 * Lets a subclass build each row through getConverView, then adds expand and collapse behaviour so
 * that at most one row, the one at ListAdapter's getCurrentIndex, shows its R.id.expandable view.
 * A tap on a row's toggle button stores that row's position as the current index, or -1 if that
 * row was already open, and redraws the list so every row re-checks its visibility.
 */
package com.alterel.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

import java.util.List;

/**
 * Description: 用于实现可展开的listview
 */

public abstract class MyExpandableListAdapter extends ListAdapter {
    public MyExpandableListAdapter(BaseActivity baseActivity, List list) {
        super(baseActivity, list);
    }

    public abstract View getConverView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = getConverView(position, convertView, parent);
        changeExpandableView(v, position);
        return v;
    }

    //刷新数据
    public void refreshAdapter(List list) {
        setList(list);
        this.notifyDataSetChanged();
    }

    //本行的展开与收起逻辑
    private void changeExpandableView(View v, final int position) {
        if (v == null)
            return;
        View extendView = v.findViewById(R.id.expandable_toggle_button);
        final View expandabirView = v.findViewById(R.id.expandable);
        // Rows lacking either view are returned unchanged and get no click listener.
        if (extendView == null || expandabirView == null) {
            return;
        }
        extendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored on the button by setTag; tapping the open row sets -1,
                // which matches no position and so collapses every row.
                int index = Integer.valueOf(v.getTag().toString());
                if (getCurrentIndex() == index) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(index);
                }
                MyExpandableListAdapter.this.notifyDataSetChanged();
                afterExpandableViewChange();
            }
        });
        extendView.setTag(position);
        if (getCurrentIndex() == position) {
            expandabirView.setVisibility(View.VISIBLE);
        } else {
            expandabirView.setVisibility(View.GONE);
        }
    }

    //展开状态改变后回调，供子类覆盖
    public void afterExpandableViewChange() {
    }
}
