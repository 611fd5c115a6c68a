/*
 * Holds the one name TextView of a picker row, found under the id wldwName, while the clickable
 * item layout comes from BaseListHolder.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwBaseIncomeItemSelectHolder extends BaseListHolder {

    private TextView fitemName;

    public CwBaseIncomeItemSelectHolder(View view) {
        super(view);
        fitemName = (TextView) view.findViewById(R.id.wldwName);
    }

    public TextView getFitemName() {
        return fitemName;
    }

    public void setFitemName(TextView fitemName) {
        this.fitemName = fitemName;
    }

}
