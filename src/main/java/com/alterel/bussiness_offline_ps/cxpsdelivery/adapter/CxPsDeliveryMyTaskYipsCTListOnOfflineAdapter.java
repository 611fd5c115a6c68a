/*
 * Renders the delivered list in one of two modes chosen by ifFl. Category rows highlight and
 * filter. Customer rows show this delivery's three package quantities and are marked red when
 * nothing was delivered or returned. In category mode the highlight combines the inherited current
 * index with selectedFlId, which the constructor seeds and each category click rewrites. Clicks
 * are forwarded to CxPsDeliveryMyTaskCTListOnOfflineActivity, so the adapter must run inside that
 * activity, and the inner holder caches the four TextViews of each inflated row.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 已配送配送单列表ListAdapter
 */
public class CxPsDeliveryMyTaskYipsCTListOnOfflineAdapter extends ListAdapter {

    /**
     * Set once at construction; it decides for every row whether the category layout or the
     * quantity columns are used.
     */
    private boolean ifFl;
    /**
     * A category id drawn as selected alongside the current index; null means no category was
     * carried in, which is what allows the row-0 default highlight.
     */
    private String selectedFlId; // 已选中的分类ID

    public CxPsDeliveryMyTaskYipsCTListOnOfflineAdapter(BaseActivity activity,
                                                        List items, boolean ifFl, String selectedFlId) {
        super(activity, items);
        this.ifFl = ifFl;
        this.selectedFlId = selectedFlId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxPsDeliveryMyTaskYipsCTHolder holder = null;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list_item, null);
            holder = new CxPsDeliveryMyTaskYipsCTHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryMyTaskYipsCTHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);

        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        holder.getWldwName().setVisibility(View.VISIBLE);

        if(ifFl) {
            holder.getSlPackagePsThis().setVisibility(View.GONE);
            holder.getSlPackageReturnThis().setVisibility(View.GONE);
            holder.getSlPackageReal().setVisibility(View.GONE);
            holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);

            // A row is gray if it is the current index or its FlId equals selectedFlId; for
            // example, with selectedFlId "x" and index -1, every row whose FlId is "x" is gray and
            // the rest are white.
            if (getCurrentIndex() != position && !(selectedFlId != null && cxPsDelivery.getFlId() != null
                        && cxPsDelivery.getFlId().equals(selectedFlId))) {
                holder.getWldwName().setBackgroundColor(Color.WHITE);
            } else {
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            }

            // Row 0 gets the default gray only when neither a selected index nor a carried-in
            // category id exists.
            if (getCurrentIndex() == -1 && position == 0 && selectedFlId == null) {
                // 第一次加载时，默认选中
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            }

            holder.getWldwName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected category again clears the index to -1; tapping another
                    // one selects it, and the redraw moves the highlight.
                    if (getCurrentIndex() == position) {
                        setCurrentIndex(-1);
                    } else {
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();

                    if (ifFl) {
                        ((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).filterByYiPsFl(cxPsDelivery);

                        // After the activity filters, selectedFlId follows the click: it becomes
                        // the clicked row's FlId when the row became selected, or null when the
                        // click cleared the selection, so later redraws highlight by category.
                        selectedFlId = getCurrentIndex() == -1 ? null : cxPsDelivery.getFlId();
                    }else {
                        ((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectYiPsCt(cxPsDelivery);
                    }
                }
            });

        }else {
            holder.getSlPackagePsThis().setVisibility(View.VISIBLE);
            holder.getSlPackageReturnThis().setVisibility(View.VISIBLE);
            holder.getSlPackageReal().setVisibility(View.VISIBLE);
            holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
            holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
            holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));

            // 如果本次配送收退都为0 ，标记为红色
            if(cxPsDelivery.getSlPackagePsThis() == 0.0 && cxPsDelivery.getSlPackageReturnThis() ==0.0){
                holder.getWldwName().setTextColor(Color.RED);
                holder.getSlPackageReal().setTextColor(Color.RED);
                holder.getSlPackageReturnThis().setTextColor(Color.RED);
                holder.getSlPackagePsThis().setTextColor(Color.RED);
            }else{
                // Black is set explicitly so that a recycled row which was red for an earlier item
                // is reset.
                holder.getWldwName().setTextColor(Color.BLACK);
                holder.getSlPackageReal().setTextColor(Color.BLACK);
                holder.getSlPackageReturnThis().setTextColor(Color.BLACK);
                holder.getSlPackagePsThis().setTextColor(Color.BLACK);
            }

            // A tap anywhere on the row layout selects this customer through selectYiPsCt.
            holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectYiPsCt(cxPsDelivery);
                }
            });
        }

        return convertView;
    }

    /**
     * Looks up the name TextView and the three quantity TextViews once per inflated row, so
     * rebinding a recycled row skips findViewById.
     */
    class CxPsDeliveryMyTaskYipsCTHolder extends BaseListHolder {

        private TextView wldwName;
        private TextView slPackagePsThis;
        private TextView slPackageReturnThis;
        private TextView slPackageReal;

        public CxPsDeliveryMyTaskYipsCTHolder(View itemView) {
            super(itemView);
            wldwName = (TextView) itemView
                    .findViewById(R.id.wldwName);

            slPackagePsThis = (TextView) itemView.findViewById(R.id.slPackagePsThis);
            slPackageReturnThis = (TextView) itemView.findViewById(R.id.slPackageReturnThis);
            slPackageReal = (TextView) itemView.findViewById(R.id.slPackageReal);
        }

        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public TextView getSlPackagePsThis() {
            return slPackagePsThis;
        }

        public void setSlPackagePsThis(TextView slPackagePsThis) {
            this.slPackagePsThis = slPackagePsThis;
        }

        public TextView getSlPackageReturnThis() {
            return slPackageReturnThis;
        }

        public void setSlPackageReturnThis(TextView slPackageReturnThis) {
            this.slPackageReturnThis = slPackageReturnThis;
        }

        public TextView getSlPackageReal() {
            return slPackageReal;
        }

        public void setSlPackageReal(TextView slPackageReal) {
            this.slPackageReal = slPackageReal;
        }
    }
}
