/*
 * Binds each contact record in the list to a row view and keeps at most one row expanded to show
 * its edit and delete buttons. getView inflates a row only when no recycled view is passed in, and
 * keeps the holder in the view's tag so later calls skip the lookups. Which row is expanded lives
 * in the base adapter's current index, where -1 means none. Each click changes that index and
 * calls notifyDataSetChanged so every visible row is bound again. Edit and delete hand the row's
 * record back to the owning activity.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhlxr.activity.KcBaseKhLxrListActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.entity.KcBaseKhLxr;
import com.alterel.bussiness.kc.kcbasekhlxr.viewholder.KcBaseKhLxrHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseKhLxrListAdapter extends ListAdapter {
    public KcBaseKhLxrListAdapter(BaseActivity activity, List objects) {
        super(activity, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcBaseKhLxrHolder holder = null;
        // A null convertView means no row is available for reuse, so a new row and holder are
        // built; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcbasekhlxr_kcbasekhlxr_list_item, null);
            holder = new KcBaseKhLxrHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcBaseKhLxrHolder) convertView.getTag();
        }
        final KcBaseKhLxr vo = (KcBaseKhLxr) this.getItem(position);
        holder.getWldwLxr().setText(vo.getWldwLxr());
        holder.getPosition().setText(vo.getPosition());
        // Only a sex value equal to 0 gets the first label; 1, any other number or null gets the
        // second.
        holder.getSex().setText(Integer.valueOf(0).equals(vo.getSex()) ? "男" : "女");
        holder.getWldwTel().setText(vo.getWldwTel());
        holder.getWldwMobile().setText(vo.getWldwMobile());
        holder.getWldwFax().setText(vo.getWldwFax());
        holder.getQq().setText(vo.getQq());
        holder.getEMail().setText(vo.getEMail());
        holder.getIfPrimary().setText(vo.getIfPrimary() == 0 ? "否" : "是");


        // Only the row whose position equals the current index is shown expanded, and recycled
        // views must be set to GONE explicitly or they would keep the state of the row they last
        // showed.
        if (this.getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because a recycled view would otherwise still act
        // on its old position and record. Tapping the expanded row collapses it to -1; tapping
        // another row, e.g. position 3 while 1 is open, moves the expansion to 3.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (KcBaseKhLxrListAdapter.this.getCurrentIndex() == position) {
                    KcBaseKhLxrListAdapter.this.setCurrentIndex(-1);
                } else {
                    KcBaseKhLxrListAdapter.this.setCurrentIndex(position);
                }
                KcBaseKhLxrListAdapter.this.notifyDataSetChanged();
            }
        });

        // The cast means this adapter must be created by KcBaseKhLxrListActivity. The expansion
        // is reset and the list redrawn.
        holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((KcBaseKhLxrListActivity) KcBaseKhLxrListAdapter.this.getActivity()).delete(vo);
                KcBaseKhLxrListAdapter.this.setCurrentIndex(-1);
                KcBaseKhLxrListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((KcBaseKhLxrListActivity) KcBaseKhLxrListAdapter.this.getActivity()).edit(vo);
                KcBaseKhLxrListAdapter.this.setCurrentIndex(-1);
                KcBaseKhLxrListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

}
