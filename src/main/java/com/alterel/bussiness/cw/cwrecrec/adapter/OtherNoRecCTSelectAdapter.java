/*
 * Binds each KcBaseKh's name into a reused select row and, when a row is tapped, hands that
 * KcBaseKh to OtherNoRecCTSelectActivity.select and then redraws the list.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.OtherNoRecCTSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**其他应收单
 * 选择往来单位
 */
public class OtherNoRecCTSelectAdapter extends ListAdapter{
    public OtherNoRecCTSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public View getView(int position, View view, ViewGroup viewGroup)
    {
        KcBaseKhSelectHolder holder = null;
        if (view == null)
        {
            view = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
            holder = new KcBaseKhSelectHolder(view);
            view.setTag(holder);
        } else
        {
            holder = (KcBaseKhSelectHolder) view.getTag();
        }

        // final so that the click listener below captures this row's own KcBaseKh; the listener's
        // cast requires an OtherNoRecCTSelectActivity host.
        final KcBaseKh kcBaseKh = (KcBaseKh)getItem(position);
        holder.getWldwName().setText(kcBaseKh.getWldwName());
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OtherNoRecCTSelectActivity)getActivity()).select(kcBaseKh);
                // Redraws the list after the activity has handled the selection.
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
