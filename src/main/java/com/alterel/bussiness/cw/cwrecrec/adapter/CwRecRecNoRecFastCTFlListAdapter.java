package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskNoRecCTFlHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecRecNoRecFastCTFlListAdapter extends ListAdapter {

    public CwRecRecNoRecFastCTFlListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CwRecRecMyTaskNoRecCTFlHolder cwRecRecMyTaskNoRecCTFlHolder;
        if (convertView == null) {
            convertView = getInflater()
                    .inflate(R.layout.cw_cwrecrec_mytasknorecctfllist_list_item, null);
            cwRecRecMyTaskNoRecCTFlHolder = new CwRecRecMyTaskNoRecCTFlHolder(convertView);
            convertView.setTag(cwRecRecMyTaskNoRecCTFlHolder);

        } else {
            cwRecRecMyTaskNoRecCTFlHolder = (CwRecRecMyTaskNoRecCTFlHolder) convertView.getTag();

        }
        final CwRecRec cwRecRec = (CwRecRec) getItem(position);


        cwRecRecMyTaskNoRecCTFlHolder.getWldwName().setText(cwRecRec.getWldwName());
        cwRecRecMyTaskNoRecCTFlHolder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);

        // Both branches set a background, so a recycled row never keeps the gray of the row it
        // showed before.
        if (getCurrentIndex() == position) {
            cwRecRecMyTaskNoRecCTFlHolder.getWldwName().setBackgroundColor(Color.GRAY);
        } else {
            cwRecRecMyTaskNoRecCTFlHolder.getWldwName().setBackgroundColor(Color.WHITE);
        }

        // With no selection (index -1) the first row is still shaded, so position 0 looks selected
        // until the user picks another row.
        if (getCurrentIndex() == -1 && position == 0) {
            cwRecRecMyTaskNoRecCTFlHolder.getWldwName().setBackgroundColor(Color.GRAY);
        }

        cwRecRecMyTaskNoRecCTFlHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the selected row clears the index to -1, which by the rule above shades
                // row 0 again. notifyDataSetChanged repaints every row before filterByFl runs.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                ((CwRecFastCTListActivity) CwRecRecNoRecFastCTFlListAdapter.this.getActivity()).filterByFl(cwRecRec);
            }
        });

        return convertView;
    }


}
