/*
 * Binds each stock record to a row with car or warehouse name, product name, package quantity and
 * quantity. Row views are inflated once and reused through a holder stored in the view tag.
 */
package com.alterel.bussiness.cx.carkc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.khkcmx.entity.KcCkKcfb;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CarKcListAdapter extends ListAdapter {

    public CarKcListAdapter(BaseActivity acitivity, List items) {
        super(acitivity, items);
    }

    @Override
    public View getView(int pos, View conView, ViewGroup parent) {
        ItemHolder ih = null;
        // A recycled view already carries its ItemHolder in its tag, so inflation and view lookups
        // only happen for new rows.
        if (conView == null) {
            conView = getInflater().inflate(R.layout.carkc_list_item, parent, false);
            ih = new ItemHolder(conView);
            conView.setTag(ih);
        } else {
            ih = (ItemHolder) conView.getTag();
        }
        KcCkKcfb item = (KcCkKcfb) getItem(pos);
        ih.tvCar.setText(item.getCkName());
        ih.tvHp.setText(item.getHpName());
        ih.tvPackageSl.setText(item.getPackagesl());
        // Concatenating with an empty string hands setText text, whatever the type getSlZm
        // returns.
        ih.tvSl.setText(item.getSlZm()+"");
        return conView;
    }

    /**
     * Caches the four row TextViews so getView does not look them up again for each item.
     */
    class ItemHolder {
        private TextView tvCar;
        private TextView tvHp;
        private TextView tvPackageSl;
        private TextView tvSl;

        public ItemHolder(View conView) {
            this.tvCar = (TextView) conView.findViewById(R.id.tv_car);
            this.tvHp = (TextView) conView.findViewById(R.id.tv_hp);
            this.tvPackageSl = (TextView) conView.findViewById(R.id.tv_package_sl);
            this.tvSl = (TextView) conView.findViewById(R.id.tv_sl);
        }

    }

}
