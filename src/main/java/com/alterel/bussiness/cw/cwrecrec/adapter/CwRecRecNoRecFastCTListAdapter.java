package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskNoRecCTHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.text.NumberFormat;
import java.util.List;

public class CwRecRecNoRecFastCTListAdapter extends ListAdapter {

    public CwRecRecNoRecFastCTListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CwRecRecMyTaskNoRecCTHolder cwRecRecMyTaskNoRecCTHolder;
        if (convertView == null) {
            convertView = getInflater()
                    .inflate(R.layout.cw_cwrecrec_mytasknorecctlist_list_item, null);
            cwRecRecMyTaskNoRecCTHolder = new CwRecRecMyTaskNoRecCTHolder(convertView);
            convertView.setTag(cwRecRecMyTaskNoRecCTHolder);
        } else {
            cwRecRecMyTaskNoRecCTHolder = (CwRecRecMyTaskNoRecCTHolder) convertView.getTag();
            // A recycled row is blanked and its location views hidden first, so a record without
            // usable coordinates does not show the previous record's address or navigation button.
            cwRecRecMyTaskNoRecCTHolder.getWldwName().setText("");
            cwRecRecMyTaskNoRecCTHolder.getAddress().setText("");
            cwRecRecMyTaskNoRecCTHolder.getDistance().setText("");
            cwRecRecMyTaskNoRecCTHolder.getJeAccount().setText("");
            cwRecRecMyTaskNoRecCTHolder.getDaohang().setVisibility(View.GONE);
            cwRecRecMyTaskNoRecCTHolder.getL_address().setVisibility(View.GONE);
        }
        final CwRecRec cwRecRec = (CwRecRec) getItem(position);
        cwRecRecMyTaskNoRecCTHolder.getWldwName().setText(cwRecRec.getWldwName());

        // Location is shown when ifGpsOpen is 2 on any device, or when it is 1 and
        // ClientApplication reports an Ibox or Sunmi device; every other combination takes the
        // else branch and hides the location views.
        if (getActivity().getUserInfo().getIfGpsOpen() == 2 || (getActivity().getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()))) {
            // A null, zero or negative longitude or latitude leaves the views hidden, as reset
            // above.
            if (cwRecRec.getLongitude() != null && cwRecRec.getLongitude() > 0D
                    && cwRecRec.getLatitude() != null && cwRecRec.getLatitude() > 0D) {
                cwRecRecMyTaskNoRecCTHolder.getDaohang().setVisibility(View.VISIBLE);
                cwRecRecMyTaskNoRecCTHolder.getDaohang().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CwRecFastCTListActivity) getActivity()).daohang(cwRecRec);
                    }
                });
                cwRecRecMyTaskNoRecCTHolder.getL_address().setVisibility(View.VISIBLE);
                cwRecRecMyTaskNoRecCTHolder.getAddress().setText(cwRecRec.getAddrStr());
                cwRecRecMyTaskNoRecCTHolder.getDistance().setText(ConversionFormatStr(cwRecRec.getDistance()));
            }
        } else {
            cwRecRecMyTaskNoRecCTHolder.getDaohang().setVisibility(View.GONE);
            cwRecRecMyTaskNoRecCTHolder.getL_address().setVisibility(View.GONE);
        }

        cwRecRecMyTaskNoRecCTHolder.getJeAccount().setText(NumUtil.numToStr(cwRecRec.getJeAccount()));

        cwRecRecMyTaskNoRecCTHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the current row sets the index to -1, and any other tap makes
                // this row current. The list is redrawn before the activity handles the record.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                ((CwRecFastCTListActivity) CwRecRecNoRecFastCTListAdapter.this.getActivity()).selectNoRecCt(cwRecRec);
            }
        });

        return convertView;
    }


    /**
     * 将小于1km 的转换成 xm
     */
    public String ConversionFormatStr(Double distance) {
        // This is the same conversion as in the other outstanding list: null gives an empty
        // string, 0.5 gives 500m, and 2.456 gives 2.46km, using the default locale's separators.
        if (null == distance) {
            return "";
        }
        NumberFormat nf = NumberFormat.getNumberInstance();

        if (distance < 1) {
            nf.setMaximumFractionDigits(1);
            return nf.format(distance * 1000) + "m";
        } else {
            nf.setMaximumFractionDigits(2);
            return nf.format(distance) + "km";
        }
    }
}
