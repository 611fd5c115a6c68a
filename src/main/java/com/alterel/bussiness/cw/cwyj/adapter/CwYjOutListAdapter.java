/*
 * Binds each CwYjOut record to a row of the same cw_yj_list_item layout as the In adapter, showing
 * name, status, date and amount. A tap on the row calls edit on the owning CwYjOutListFragment.
 * Views are reused through a holder stored in the row's tag.
 */
package com.alterel.bussiness.cw.cwyj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.fragment.CwYjOutListFragment;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwYjOutListAdapter extends ListAdapter {
    public CwYjOutListAdapter(BaseFragment fragment, List datas) {
        super(fragment, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CwYjOutListItemHolder holder = null;
        // Only a freshly inflated row gets a new holder. A reused row must already carry a
        // CwYjOutListItemHolder in its tag, or the cast fails.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cw_yj_list_item, null);
            holder = new CwYjOutListItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CwYjOutListItemHolder) convertView.getTag();
        }

        final CwYjOut yjOut = (CwYjOut) getItem(position);
        if (holder != null) {
            holder.wldw_Name.setText(yjOut.getWldwName());
            holder.status.setText(yjOut.getStatusName());
            holder.date.setText(yjOut.getMdateStr());
            // The currency sign is prefixed by string concatenation, so an amount of 80 shows as
            // ￥80.
            holder.je.setText("￥" + yjOut.getJeAccount());

            // The record is captured at bind time and the listener is replaced on each call, so a
            // reused row never edits a record it showed earlier.
            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CwYjOutListFragment) getFragment()).edit(yjOut);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's four text views; the field wldw_Name is filled from the view with id
     * wldwName.
     */
    class CwYjOutListItemHolder extends BaseListHolder {

        private TextView wldw_Name;
        private TextView status;
        private TextView date;
        private TextView je;

        public CwYjOutListItemHolder(View view) {
            super(view);
            wldw_Name = (TextView) view.findViewById(R.id.wldwName);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            je = (TextView) view.findViewById(R.id.je);
        }

    }
}
