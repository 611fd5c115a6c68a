/*
 * Binds customer stock rows to list items and groups consecutive rows that share a ckId. In each
 * group, only the first row shows the name, and the background alternates between two drawables
 * from group to group. Both choices are computed once in the constructor into arrays indexed by
 * position, so the list must not change size after the adapter is built.
 */
package com.alterel.bussiness.cx.khkcmx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.khkcmx.entity.KcCkKcfb;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * List Adapter
 */
public class KcCkKcfbListAdapter extends  ListAdapter{

    /**
     * Holds one drawable id per position, sized from the list at construction.
     */
    private int[] backgrouds;
    //客户名称
    private String[] khNames;

    public KcCkKcfbListAdapter(BaseActivity baseActivity, List list) {
        super(baseActivity, list);
        matchBackgrounds();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder = null;

        if (view == null) {
            view = getInflater().inflate(R.layout.cx_kh_kcmx_list_item, viewGroup, false);
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)view.getTag();
        }

        KcCkKcfb kcCkKcfb = (KcCkKcfb)getItem(i);
        // Both arrays are indexed by position and are only valid while the list keeps its
        // construction-time size.
        view.setBackgroundResource(backgrouds[i]);
        itemHolder.tv_khName.setText((khNames[i]));
        itemHolder.tv_hp.setText(kcCkKcfb.getHpName());
        itemHolder.tv_sl.setText(kcCkKcfb.getSlZm());
        itemHolder.tv_sl_package.setText(kcCkKcfb.getPackagesl());

        return view;
    }

    private void matchBackgrounds() {

        // Example: ckIds A, A, B, A give the backgrounds white, white, login, white and the names
        // nameA, "", nameB, nameA, because only adjacent rows are grouped.
        backgrouds = new int[getList().size()];
        khNames = new String[getList().size()];
        for(int i = 0; i < getList().size(); i++) {
            if(i == 0) {
                backgrouds[i] = R.drawable.icyt_white_bg;
                KcCkKcfb kcCkKcfb = (KcCkKcfb)getItem(i);
                khNames[0] = kcCkKcfb.getCkName();
            } else {
                KcCkKcfb kcCkKcfb = (KcCkKcfb)getItem(i-1);
                KcCkKcfb kcCkKcfb1 = (KcCkKcfb)getItem(i);
                // The earlier row's ckId is dereferenced, so every row except the last needs a
                // non-null ckId.
                if(kcCkKcfb.getCkId().equals(kcCkKcfb1.getCkId()))  {
                    backgrouds[i] = backgrouds[i - 1];
                    khNames[i] = "";
                } else {
                    // A new group flips to the drawable not used by the previous row.
                    backgrouds[i] = backgrouds[i - 1] == R.drawable.icyt_white_bg ? R.drawable.icyt_login_bg : R.drawable.icyt_white_bg;
                    khNames[i] = kcCkKcfb1.getCkName();
                }
            }
        }
    }

    /**
     * Caches the four text views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ItemHolder{
        private TextView tv_khName ;
        private TextView tv_hp;
        private TextView tv_sl;
        private TextView tv_sl_package;

        public ItemHolder(View layout){
            tv_khName = (TextView) layout.findViewById(R.id.tv_khName);
            tv_hp = (TextView) layout.findViewById(R.id.tv_hp);
            tv_sl = (TextView) layout.findViewById(R.id.tv_sl);
            tv_sl_package = (TextView) layout.findViewById(R.id.tv_sl_package);
        }
    }
}
