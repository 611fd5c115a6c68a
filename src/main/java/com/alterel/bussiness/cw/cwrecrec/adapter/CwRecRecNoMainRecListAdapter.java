/*
 * Renders one row per CwRecRec in a list of outstanding balances, caching a
 * CwRecRecNoMainRecHolder in each row's tag so recycled views skip the lookups. getView fills the
 * party name and a signed balance label. It shows address, distance and a navigation button only
 * when GPS is enabled and the record has positive coordinates. Row taps are sent back to the
 * hosting activity, which must be a CwRecRecMainRecListActivity because both click handlers cast
 * getActivity() to it.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecNoMainRecHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.iBoxPay.utils.IBoxPayGpsUtil;

import java.text.NumberFormat;
import java.util.List;

public class CwRecRecNoMainRecListAdapter extends ListAdapter {

    private boolean flag = false;

    public CwRecRecNoMainRecListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CwRecRecNoMainRecHolder cwRecRecNoMainRecHolder;

        if (convertView == null) {
            convertView = getInflater()
                    .inflate(R.layout.cw_cwrecrec_nomainreclist_list_item, null);
            cwRecRecNoMainRecHolder = new CwRecRecNoMainRecHolder(convertView);
            convertView.setTag(cwRecRecNoMainRecHolder);
        } else {
            cwRecRecNoMainRecHolder = (CwRecRecNoMainRecHolder) convertView.getTag();

            // Reused rows still carry the previous record's text and visible location views, so
            // they are blanked and hidden first; otherwise a record whose coordinates fail the
            // check below would show another party's address.
            cwRecRecNoMainRecHolder.getWldwName().setText("");
            cwRecRecNoMainRecHolder.getAddress().setText("");
            cwRecRecNoMainRecHolder.getDistance().setText("");
            cwRecRecNoMainRecHolder.getJeAccount().setText("");
            cwRecRecNoMainRecHolder.getDaohang().setVisibility(View.GONE);
            cwRecRecNoMainRecHolder.getL_address().setVisibility(View.GONE);
        }
        final CwRecRec cwRecRec = (CwRecRec) getItem(position);

        cwRecRecNoMainRecHolder.getWldwName().setText(cwRecRec.getWldwName());

        String recLabel;
        // A negative jeMust is shown in red with the "未退:" label, and zero or positive in orange
        // with "未收:". The raw value is passed to NumUtil, so -120 is printed with its sign after
        // "未退:".
        if (cwRecRec.getJeMust() < 0D) {
            //小于0
            cwRecRecNoMainRecHolder.getJeAccount().setTextColor(Color.parseColor("#FF0000"));
            recLabel = "未退:";
        } else {
            cwRecRecNoMainRecHolder.getJeAccount().setTextColor(Color.parseColor("#FC9B01"));
            recLabel = "未收:";
        }
        cwRecRecNoMainRecHolder.getJeAccount().setText(recLabel + NumUtil.numToStr(cwRecRec.getJeMust()));

        // Location details need both the static isGPS flag and the user's ifGpsOpen setting equal
        // to 1; any other combination hides them.
        if (IBoxPayGpsUtil.isGPS && getActivity().getUserInfo().getIfGpsOpen() == 1) {
            // Null, zero or negative coordinates count as missing, so the views stay as reset
            // above.
            if (cwRecRec.getLongitude() != null && cwRecRec.getLongitude() > 0D
                    && cwRecRec.getLatitude() != null && cwRecRec.getLatitude() > 0D) {
                cwRecRecNoMainRecHolder.getDaohang().setVisibility(View.VISIBLE);
                cwRecRecNoMainRecHolder.getDaohang().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CwRecRecMainRecListActivity) getActivity()).daohang(cwRecRec);
                    }
                });
                cwRecRecNoMainRecHolder.getL_address().setVisibility(View.VISIBLE);
                cwRecRecNoMainRecHolder.getAddress().setText(cwRecRec.getAddrStr());
                cwRecRecNoMainRecHolder.getDistance().setText(ConversionFormatStr(cwRecRec.getDistance()));
            }
        } else {
            cwRecRecNoMainRecHolder.getDaohang().setVisibility(View.GONE);
            cwRecRecNoMainRecHolder.getL_address().setVisibility(View.GONE);
        }

        // Tapping the current row sets the index to -1, which clears the selection, and tapping
        // another row makes that row current. notifyDataSetChanged redraws the list before the
        // activity is told which record was picked.
        cwRecRecNoMainRecHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                // A zero balance goes with the positive ones, matching the "未收:" label chosen
                // above; only negative amounts reach selectNoRetCt.
                if (cwRecRec.getJeMust() >= 0D) {
                    ((CwRecRecMainRecListActivity) getActivity()).selectNoRecCt(cwRecRec);
                } else {
                    ((CwRecRecMainRecListActivity) getActivity()).selectNoRetCt(cwRecRec);
                }
            }
        });

        return convertView;
    }

    /**
     * 将小于1km 的转换成 xm
     */
    public String ConversionFormatStr(Double distance) {
        // A missing distance yields an empty string, so the distance field stays blank.
        if (null == distance) {
            return "";
        }
        NumberFormat nf = NumberFormat.getNumberInstance();

        // Below one kilometre the value is shown in metres with at most one decimal, so 0.2345
        // becomes 234.5m. Otherwise it is shown in kilometres with at most two decimals, so
        // 3.14159 becomes 3.14km. The default-locale NumberFormat also applies that locale's
        // separators.
        if (distance < 1) {
            nf.setMaximumFractionDigits(1);
            return nf.format(distance * 1000) + "m";
        } else {
            nf.setMaximumFractionDigits(2);
            return nf.format(distance) + "km";
        }
    }
}
