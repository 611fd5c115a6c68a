/*
 * Binds delivery records for the signed list of a CxPsSignYesFragment: customer name, date,
 * quantities and the signature image saved for that delivery. The image path comes from
 * FileUtil.getSignImagePath, keyed by the record's psId, and Glide loads it into the row's
 * ImageView. Tapping a row passes the record to the fragment's edit method. The nested holder
 * caches each row's views once per inflated layout, and getView reaches them only through its
 * getters.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.bumptech.glide.Glide;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignYesFragment;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsSignYesListFragmentAdapter extends ListAdapter{
    public CxPsSignYesListFragmentAdapter(BaseFragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public View getView(final int currentIndex, View view, ViewGroup arg2) {
        final CxPsSignYesListFragmentHolder holder;
        if (view == null) {
            view = this.getInflater().inflate(R.layout.cx_ps_sign_yes_frament_item, null);
            holder = new CxPsSignYesListFragmentHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxPsSignYesListFragmentHolder) view.getTag();
        }
        final CxPsDelivery cxPsDelivery = (CxPsDelivery) this.getItem(currentIndex);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        // Shows the stored delivery date as year.month.day, separated by dots.
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlSum()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));
        //显示历史签名
        if(cxPsDelivery.getPsId() != null) {
            String imgPathTempString = FileUtil.getSignImagePath("signNameImg", cxPsDelivery.getPsId());
            //显示签名
            Glide.with(getFragment().getActivity()).load(imgPathTempString).into(holder.getSignImg());
        } else {
            // Clears the image so a recycled row doesn't keep the signature of the record it
            // showed before.
            holder.getSignImg().setImageDrawable(null);
        }
        // The listener captures this row's record, so it is replaced on every bind.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsSignYesFragment)getFragment()).edit(cxPsDelivery);
            }
        });
        return view;
    }
    /**
     * Uses the same mapping as the unsigned list: an empty label when kcIfCheck is "0", otherwise
     * returned, not submitted, submitted and approved for -1, 0, 1 and 9, and an empty label for
     * any other code. getView in this class shows no status text.
     */
    public String nameForTex(String status) {
        String statusName = "";

        boolean hideStatus = "0".equals(ClientApplication.getUserInfo().getKcIfCheck());
        if(hideStatus == true ) {
            return statusName;
        }

        if ("-1".equals(status)) {
            statusName = "退回";
        } else if ("0".equals(status)) {
            statusName = "未提交";
        } else if ("1".equals(status)) {
            statusName = "已提交";
        } else if ("9".equals(status)) {
            statusName = "已审核";
        }
        return statusName;
    }

    /**
     * Holds the view references for one row. The setters replace a cached view, and later binds
     * write to whatever the getters return.
     */
    class CxPsSignYesListFragmentHolder extends BaseListHolder {
            private TextView wldwName;
            private TextView podate;
            private TextView slPackagePsThis;
            private TextView slPackageReturnThis;
            private TextView slPackBackThisTv;
            private TextView slBackThisTv;
            private ImageView signImg;

        public CxPsSignYesListFragmentHolder(View view) {
            super(view);
            // The signature view is cast explicitly, while the other lookups rely on the generic
            // findViewById return type.
            signImg = (ImageView)view.findViewById(R.id.signImg);

            wldwName = view.findViewById(R.id.wldwName);
            slPackagePsThis = view.findViewById(R.id.slPackagePsThis);
            slPackageReturnThis = view.findViewById(R.id.slPackageReturnThis);
            // Assigned through the setter, which has the same effect as writing the field
            // directly.
            setPodate(view.findViewById(R.id.podate));

            // The two back-quantity views use ids that differ from their field names.
            slPackBackThisTv = view.findViewById(R.id.tv_sl_pkg_back_this);
            slBackThisTv= view.findViewById(R.id.tv_sl_back_this);
        }

        public TextView getWldwName()
        {
            return wldwName;
        }
        public void setWldwName(TextView tv)
        {
            this.wldwName = tv;
        }
        public TextView getPodate()
        {
            return podate;
        }
        public void setPodate(TextView tv)
        {
            this.podate = tv;
        }
        public TextView getSlPackagePsThis()
        {
            return slPackagePsThis;
        }
        public void setSlPackagePsThis(TextView tv)
        {
            this.slPackagePsThis = tv;
        }
        public TextView getSlPackageReturnThis()
        {
            return slPackageReturnThis;
        }
        public void setSlPackageReturnThis(TextView tv)
        {
            this.slPackageReturnThis = tv;
        }
        public ImageView getSignImg()
        {
            return signImg;
        }

        public void setSignImg(ImageView tv)
        {
            this. signImg = tv;
        }

        public TextView getSlPackBackThisTv() {
            return slPackBackThisTv;
        }

        public void setSlPackBackThisTv(TextView slPackBackThisTv) {
            this.slPackBackThisTv = slPackBackThisTv;
        }

        public TextView getSlBackThisTv() {
            return slBackThisTv;
        }

        public void setSlBackThisTv(TextView slBackThisTv) {
            this.slBackThisTv = slBackThisTv;
        }
    }
}
