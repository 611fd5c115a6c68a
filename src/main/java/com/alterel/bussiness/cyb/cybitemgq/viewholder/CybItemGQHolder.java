/*
 * Holds the TextViews of one sold-out list row. They are looked up once when the row view is
 * created, so CybItemGQListAdapter can rebind recycled rows without further findViewById calls.
 * Each setter replaces the view reference it holds.
 */
package com.alterel.bussiness.cyb.cybitemgq.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemGQHolder extends BaseListHolder {
    /**
     * Not looked up in the constructor, so it stays null unless setItemcode is called.
     */
    private TextView itemcode;

    private TextView itemname;

    private TextView cybItemKindName;

    private TextView caozuo;

    private TextView soldOut;

    /**
     * itemView must come from a layout with the itemname, cybItemKindName, caozuo and soldOut ids;
     * a missing id leaves its field null.
     */
    public CybItemGQHolder(View itemView) {
        super(itemView);


        itemname = (TextView) itemView
                .findViewById(R.id.itemname);
        cybItemKindName = (TextView) itemView
                .findViewById(R.id.cybItemKindName);
        caozuo = (TextView) itemView
                .findViewById(R.id.caozuo);

        soldOut = (TextView) itemView
                .findViewById(R.id.soldOut);

    }

    public TextView getItemcode() {
        return itemcode;
    }

    public void setItemcode(TextView itemcode) {
        this.itemcode = itemcode;
    }

    public TextView getItemname() {
        return itemname;
    }

    public void setItemname(TextView itemname) {
        this.itemname = itemname;
    }

    public TextView getCybItemKindName() {
        return cybItemKindName;
    }

    public void setCybItemKindName(TextView cybItemKindName) {
        this.cybItemKindName = cybItemKindName;
    }

    public TextView getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(TextView soldOut) {
        this.soldOut = soldOut;
    }

    public TextView getCaozuo() {
        return caozuo;
    }

    public void setCaozuo(TextView caozuo) {
        this.caozuo = caozuo;
    }
}
