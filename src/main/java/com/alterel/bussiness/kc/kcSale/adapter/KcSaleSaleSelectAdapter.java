/*
 * Binds sale documents to rows of a selection list, showing four fields for each document: the
 * handling user, the customer, the document code and the date. Each row view is inflated once and
 * keeps a holder in its tag, so a recycled view skips the inflate and the lookups. Tapping a row
 * passes that row's document to the owning KcSaleSaleSelectActivity and then redraws the list.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleSelectActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * Works only when the BaseActivity passed in is a KcSaleSaleSelectActivity, because the row click
 * casts getActivity() to that type.
 */
public class KcSaleSaleSelectAdapter extends ListAdapter {

    public KcSaleSaleSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        kcSaleSaleSelectHolder holder;
        // A null convertView means Android has no view to recycle, so a new row is inflated and a
        // holder is created for it. Otherwise the holder stored in the recycled view's tag is
        // reused.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgsaleselect_list_item,
                    null);
            holder = new kcSaleSaleSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (kcSaleSaleSelectHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it. The list must hold
        // KcSaleSaleInfo objects, or this cast throws ClassCastException.
        final KcSaleSaleInfo vo = (KcSaleSaleInfo) getItem(position);
        holder.getJbrUserName().setText(vo.getJbrUserName());// 经办人
        holder.getWldwname().setText(vo.getWldwName());// 客户
        holder.getSscode().setText(vo.getSscode());// 单号
        holder.getSsdate().setText(vo.getSsdate());// 日期

        // The listener is set again on every bind. A recycled row could still carry a listener for
        // the item it showed earlier, and replacing it makes a tap select the item shown now.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcSaleSaleSelectActivity) getActivity()).select(vo);
                // Redraws every visible row once the selection has been handed to the activity.
                KcSaleSaleSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs only once per inflated view, in the
     * constructor.
     */
    class kcSaleSaleSelectHolder extends BaseListHolder {
        private TextView jbrUserName;
        private TextView wldwname;
        private TextView sscode;
        private TextView ssdate;
        private TextView wldwName_title;

        public kcSaleSaleSelectHolder(View view) {
            super(view);
            // 经办人
            jbrUserName = (TextView) view.findViewById(R.id.jbrUserName);
            // 客户
            wldwname = (TextView) view.findViewById(R.id.wldwName);
            sscode = (TextView) view.findViewById(R.id.sscode);
            ssdate = (TextView) view.findViewById(R.id.ssdate);
            wldwName_title = (TextView) view.findViewById(R.id.wldwName_title);
            // The title label is given fixed text here, so the holder's layout must contain a
            // TextView with id wldwName_title. If it does not, this line throws
            // NullPointerException.
            wldwName_title.setText("客户");

        }

        public TextView getJbrUserName() {
            return jbrUserName;
        }

        public void setJbrUserName(TextView jbrUserName) {
            this.jbrUserName = jbrUserName;
        }

        public TextView getWldwname() {
            return wldwname;
        }

        public void setWldwname(TextView wldwname) {
            this.wldwname = wldwname;
        }

        public TextView getSscode() {
            return sscode;
        }

        public void setSscode(TextView sscode) {
            this.sscode = sscode;
        }

        public TextView getSsdate() {
            return ssdate;
        }

        public void setSsdate(TextView ssdate) {
            this.ssdate = ssdate;
        }

        public TextView getWldwName_title() {
            return wldwName_title;
        }

        public void setWldwName_title(TextView wldwName_title) {
            this.wldwName_title = wldwName_title;
        }

    }
}
