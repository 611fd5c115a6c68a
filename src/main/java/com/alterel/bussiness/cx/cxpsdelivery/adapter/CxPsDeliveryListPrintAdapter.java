/*
 * Renders each CxPsDeliverPrint entry as a text block with an optional bitmap, reusing row views
 * through a holder kept in the view tag. That holder is the nested class below, which binds the
 * tv_in text view and the iv_signNameImg image view of the print item layout.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliverPrint;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryListPrintAdapter extends ListAdapter {

    public CxPsDeliveryListPrintAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CxPsDeliveryListHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_delivery_print_list_view_item, null);

            holder = new CxPsDeliveryListHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) convertView.getTag();
        }

        final CxPsDeliverPrint item = (CxPsDeliverPrint) getItem(position);
        // Each "@" in the print string becomes a line break, so "A@B" shows as two lines.
        holder.getTv_info().setText(item.getPrintStr().replace("@", "\n"));
        // When the image is null the bitmap is cleared explicitly; otherwise a recycled row would
        // keep the previous entry's picture.
        if (item.getImage() != null) {
            holder.getIv_signNameImg().setImageBitmap(item.getImage());
        } else {
            holder.getIv_signNameImg().setImageBitmap(null);
        }
        return convertView;
    }


    /**
     * A nested holder that shadows the same-named class in the viewholder package. It looks up
     * only the text view and the image view.
     */
    class CxPsDeliveryListHolder extends BaseListHolder {

        private TextView tv_info;
        private ImageView iv_signNameImg;

        public CxPsDeliveryListHolder(View root) {
            super(root);

            tv_info = (TextView) root.findViewById(R.id.tv_in);
            iv_signNameImg = (ImageView) root.findViewById(R.id.iv_signNameImg);
        }

        public TextView getTv_info() {
            return tv_info;
        }

        public void setTv_info(TextView tv_info) {
            this.tv_info = tv_info;
        }

        public ImageView getIv_signNameImg() {
            return iv_signNameImg;
        }

        public void setIv_signNameImg(ImageView iv_signNameImg) {
            this.iv_signNameImg = iv_signNameImg;
        }
    }

}
