/*
 * Binds user rows for a picker screen, reusing the management list's item layout and
 * TSysUserInfoHolder. Tapping a row passes its user to TSysUserInfoSelectActivity.select and then
 * redraws the list. The expand panel shows only on the row equal to the current index; this
 * adapter never changes that index itself.
 */
package com.alterel.bussiness.system.user.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.viewwholder.TSysUserInfoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TSysUserInfoSelectAdapter extends ListAdapter {

    public TSysUserInfoSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TSysUserInfoHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.system_user_tsysuserinfo_list_item, null);
            holder = new TSysUserInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TSysUserInfoHolder) convertView.getTag();
        }

        final TSysUserInfo voInfo = (TSysUserInfo) getItem(position);
        holder.getUserName().setText(Html.fromHtml("<font color=blue>" + voInfo.getUserName() + "</font>"));
        holder.getUserFullName().setText(voInfo.getUserFullName());
        // Rows other than the current one are hidden explicitly, because recycled views may still
        // carry a visible panel.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将当前被选择的对象传给页面
                ((TSysUserInfoSelectActivity) getActivity()).select(voInfo);
                // The redraw shows any change that select made to the list or to the current
                // index.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
