/*
 * Binds purchase-bill detail rows for an edit screen, showing each row's counterparty name, bill
 * code, two dates and amount, plus either a delete icon or a return button. The two constructor
 * flags choose which action appears. A stopped row is drawn struck through in dark grey, with its
 * return button hidden and a marker shown. A click opens a confirm dialog and then calls delete or
 * returnD on the hosting CwRecBuyBillEditActivity, so the adapter must be built with that
 * activity.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecBuyBillEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBillD;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
* 对购买单的适配器
 *
 */
public class CwRecBuyBillDAdapter extends ListAdapter {

    /** 是否可以对列表项进行编辑 */
    private boolean editAble;
    /**
     * When true, the return button stays hidden even when the list is not editable.
     */
    private boolean ifOverTime;
    /**
     * There are no setters for editAble and ifOverTime, so which action buttons appear is fixed
     * for the adapter's life.
     */
    public CwRecBuyBillDAdapter(BaseActivity activity, List list,boolean editAble,boolean ifOverTime) {
        super(activity, list);
        this.editAble = editAble;
        this.ifOverTime = ifOverTime;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        // A recycled row and its cached holder are reused when Android supplies one; only new rows
        // are inflated.
        if (view == null){
            view = getInflater().inflate(R.layout.cw_rec_czsk_buybilld_list_item, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        CwRecBuyBillD item = (CwRecBuyBillD) getItem(position);
        holder.wldwName.setText(item.getWldwName());
        holder.djCode.setText(item.getDjCode());
        holder.sjDate.setText(item.getSjDate());
        holder.psDate.setText(item.getPsDate());
        // The amount gets a yuan sign prefix and is formatted through StringUtil.formatv with the
        // pattern "#.##".
        holder.jeThis.setText("￥"+StringUtil.formatv("#.##",item.getJeThis()));
        // The marker is reset first because a recycled row may still show it from a stopped item;
        // the stopped branch below turns it back on.
        holder.tv_isdel.setVisibility(View.GONE);

        // Delete shows only in edit mode, and return shows only when the list is neither editable
        // nor over time. For example, editAble=false and ifOverTime=false gives a return button,
        // and every other combination hides it.
        holder.deleteBtn.setVisibility(editAble?View.VISIBLE:View.GONE);
        // Both buttons share one listener class, and onClick tells them apart by view id. A new
        // listener is made on each bind so it holds the item the row currently shows.
        holder.deleteBtn.setOnClickListener(new OnListItemClickListener(item));
        holder.returnBtn.setVisibility((!editAble && !ifOverTime)?View.VISIBLE:View.GONE);
        holder.returnBtn.setOnClickListener(new OnListItemClickListener(item));
        // Concatenating with "" turns a null flag into "null", so only a value that prints as
        // exactly "1" counts as stopped.
        if("1".equals(""+item.getIfStop())){
            holder.wldwName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
            holder.wldwName.setTextColor(Color.DKGRAY);
            holder.jeThis.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.jeThis.setTextColor(Color.DKGRAY);
            // This overrides the visibility set above, so a stopped row can never be returned.
            holder.returnBtn.setVisibility(View.GONE);
            holder.tv_isdel.setVisibility(View.VISIBLE);
        } else {
            // Restores the paint flags and colours captured when the row was inflated. This undoes
            // the strike-through and grey left by a stopped item that used this recycled row.
            holder.wldwName.setPaintFlags(holder.wldwNameFlags);
            holder.wldwName.setTextColor(holder.wldwNameColors);
            holder.jeThis.setPaintFlags(holder.jeThisFlags);
            holder.jeThis.setTextColor(holder.jeThisColors);
        }


        return view;
    }

    /**
     * Caches the row's views together with the name and amount styling they had on inflation,
     * which serves as the baseline for restoring non-stopped rows.
     */
    class ItemHolder extends BaseListHolder {

        private TextView wldwName;
        private TextView djCode;
        private TextView sjDate;
        private TextView psDate;
        private TextView jeThis;
        private ImageView deleteBtn;
        private Button returnBtn;
        private TextView tv_isdel;
        private int wldwNameFlags;
        private ColorStateList wldwNameColors;
        private int jeThisFlags;
        private ColorStateList jeThisColors;
        public ItemHolder(View view) {
            super(view);
            wldwName = (TextView) view.findViewById(R.id.tv_wldwName);
            djCode = (TextView) view.findViewById(R.id.tv_djCode);
            sjDate = (TextView) view.findViewById(R.id.tv_sjDate);
            psDate = (TextView) view.findViewById(R.id.tv_psDate);
            jeThis = (TextView) view.findViewById(R.id.jeThis);
            tv_isdel = (TextView) view.findViewById(R.id.tv_isdel);
            // These are read before any binding changes them, so they hold the layout's own
            // defaults.
            wldwNameFlags = wldwName.getPaintFlags();
            wldwNameColors = wldwName.getTextColors();
            jeThisFlags = jeThis.getPaintFlags();
            jeThisColors = jeThis.getTextColors();

            deleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
            returnBtn = (Button) view.findViewById(R.id.iv_return);
        }
    }

    /**
     * Holds the bound item so the dialog callbacks act on the row that was clicked.
     */
    class OnListItemClickListener implements View.OnClickListener {


        private CwRecBuyBillD cwRecBuyBillD;



        public OnListItemClickListener(CwRecBuyBillD cwRecBuyBillD){
            this.cwRecBuyBillD = cwRecBuyBillD;
        }
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                // Nothing changes until the user confirms. The cast requires the host to be a
                // CwRecBuyBillEditActivity, or the confirm click throws ClassCastException.
                case R.id.iv_delete:
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {

                            ((CwRecBuyBillEditActivity) getActivity()).delete(cwRecBuyBillD);
                        }
                    }).show();
                    break;
                case R.id.iv_return:
                    new ConfirmDialog(getActivity(), "确定退掉该单据？", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((CwRecBuyBillEditActivity) getActivity()).returnD(cwRecBuyBillD);
                        }
                    }).show();
                    break;
            }
        }

    }
}
