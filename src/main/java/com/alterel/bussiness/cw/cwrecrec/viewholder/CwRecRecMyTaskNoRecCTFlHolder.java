/*
 * Caches the single wldwName text view of a row, looked up once in the constructor. The setter
 * only replaces the stored reference.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 未回款客户ViewHolder
 *
 */
public class CwRecRecMyTaskNoRecCTFlHolder extends BaseListHolder {

    private TextView wldwName;  //客户名称

    public TextView getWldwName() {
        return wldwName;
    }

    public void setWldwName(TextView wldwName) {
        this.wldwName = wldwName;
    }

    /**
     * If the layout has no wldwName id, the field stays null.
     */
    public CwRecRecMyTaskNoRecCTFlHolder(View itemView) {
        super(itemView);

        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
    }
}
