/*
 * Shows CwRecRec records as rows in a fragment's list. getView inflates a row layout or reuses a
 * recycled one through an ItemHolder kept in the view's tag, then fills four text fields from the
 * record at that position. Tapping a row passes the record to the fragment's edit method, so the
 * adapter must be built with a CwRecCharSKListFragment or the click's cast fails.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecCharSKListFragment;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRecCharSKListAdapter extends ListAdapter {
    public CwRecCharSKListAdapter(BaseFragment fragment, List list) {
        super(fragment, list);
    }
    /**
     * Looks up the four TextViews once per inflated row, so a recycled row is refilled without
     * another findViewById.
     */
    class ItemHolder extends BaseListHolder {
        private TextView djCode;
        private TextView psDate;
        private TextView wldwName;
        private TextView jeThis;
        public ItemHolder(View view) {
            super(view);
            djCode = (TextView) view.findViewById(R.id.tv_djCode);
            psDate = (TextView) view.findViewById(R.id.tv_psDate);
            wldwName = (TextView) view.findViewById(R.id.tv_wldwName);
            jeThis = (TextView) view.findViewById(R.id.tv_jeThis);
        }
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder holder;
        if (view == null) {
            // The parent is passed with attachToRoot false, so the row layout's own layout params
            // apply while the ListView still adds the row itself.
            view = getInflater().inflate(R.layout.cw_rec_czsk_char_sk_list_item, viewGroup, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view always carries an ItemHolder, since only the branch above sets the
            // tag.
            holder = (ItemHolder) view.getTag();
        }
        final CwRecRec vo = (CwRecRec) getItem(position);
        holder.djCode.setText(vo.getDjCode());
        holder.psDate.setText(vo.getPsDate());
        holder.wldwName.setText(vo.getWldwName());
        // In DecimalFormat terms, the pattern ",###.00" groups thousands and always keeps two
        // decimals, so 1234.5 shows as "￥1,234.50".
        holder.jeThis.setText("￥"+NumUtil.numToForMatStr(vo.getJeMust(),",###.00"));
        // The listener is set again on every bind so that a recycled row opens the record it now
        // shows, captured in the final vo.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((CwRecCharSKListFragment) getFragment()).edit(vo);
            }
        });
        return view;
    }
}
