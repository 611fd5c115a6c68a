/*
 * Binds each CwYjIn record to a cw_yj_list_item row showing its wldwName, status name, date and
 * amount. A tap on the row goes back to the owning CwYjInListFragment's edit method. Rows are
 * recycled, with a holder kept in each row's tag.
 */
package com.alterel.bussiness.cw.cwyj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.fragment.CwYjInListFragment;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwYjInListAdapter extends ListAdapter {
    public CwYjInListAdapter(BaseFragment fragment, List datas) {
        super(fragment, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CwYjInListItemHolder holder = null;
        // A new row is inflated with no parent and gets a fresh holder in its tag. A recycled row
        // reads its holder back from the tag, so the tag must always be a CwYjInListItemHolder.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cw_yj_list_item, null);
            holder = new CwYjInListItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CwYjInListItemHolder) convertView.getTag();
        }

        final CwYjIn yjIn = (CwYjIn) getItem(position);

        if (holder != null) {
            holder.wldwName.setText(yjIn.getWldwName());
            holder.status.setText(yjIn.getStatusName());
            holder.date.setText(yjIn.getMdateStr());
            // The amount is joined after a currency sign as a string, so an amount of 120.5 shows
            // as ￥120.5.
            holder.je.setText("￥" + yjIn.getJeAccount());

            // The listener is set again on every bind, so a recycled row edits the record now at
            // this position and not the one it first showed.
            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CwYjInListFragment) getFragment()).edit(yjIn);
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the four text views of a row so findViewById runs once per inflated row.
     */
    class CwYjInListItemHolder extends BaseListHolder {

        private TextView wldwName;
        private TextView status;
        private TextView date;
        private TextView je;

        public CwYjInListItemHolder(View view) {
            super(view);
            wldwName = (TextView) view.findViewById(R.id.wldwName);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            je = (TextView) view.findViewById(R.id.je);
        }

    }
}
