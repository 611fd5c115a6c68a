/*
 * Binds shipment detail rows to an editable list, showing goods name, unit, spec, loaded package
 * count and derived delivered, returned and remaining quantities. Rows in status 1 or 9 are
 * read-only. Other rows can be deleted or have their package count edited while statusCan is true.
 * Deletions are confirmed in a dialog, removed from the list, and their detail ids collected in
 * deleteShipIds for the caller. Edits attach a TextWatcher to the quantity field that writes each
 * change into the row's item and has CxPsShipOnOfflineActivity recount.
 */
package com.alterel.bussiness_offline_ps.cxpsship.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

public class CxPsShiEditListOnOfflineAdapter extends ListAdapter {
    /**
     * Set true after a row is deleted; being static, it is shared by every instance of this
     * adapter.
     */
    public static boolean isUpdate = false;
    /**
     * When false, clicks on the delete icon and the quantity field do nothing.
     */
    private boolean statusCan = true;
    /**
     * Detail ids of rows deleted through the dialog; rows with a null id are removed from the list
     * but not recorded.
     */
    private List<String> deleteShipIds = new ArrayList<>();

    public CxPsShiEditListOnOfflineAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public CxPsShiEditListOnOfflineAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipHpListItemHolder holder = null;// NOSONAR
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.cx_ps_cxpsship_edit_list_item,
                    parent, false);
            holder = new ShipHpListItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShipHpListItemHolder) convertView.getTag();
        }
        CxPsShipD cxPsShipD = (CxPsShipD) getItem(position);

        holder.hpName.setText(cxPsShipD.getHpName());
        holder.unit.setText(cxPsShipD.getPackageUnit());
        holder.ggType.setText(cxPsShipD.getGgType());
        // The watcher stored under the tv_slqua tag is detached before setText, otherwise filling
        // a recycled row would fire the previous row's watcher and overwrite that row's package
        // count.
        Object oldWatcher = holder.slQua.getTag(R.id.tv_slqua);
        if (oldWatcher != null) {
            holder.slQua.removeTextChangedListener((TextWatcher) oldWatcher);
            holder.slQua.setTag(R.id.tv_slqua, null);
        }
        holder.slQua.setText( cxPsShipD.getSlPackage()+"");
        holder.tv_slqua_text.setText(cxPsShipD.getSlPackage()+"");
        // Delivered and returned amounts are divided by packageNum to give packages, e.g.
        // slDelivery 24 with packageNum 12 gives 2.0.
        double slDelivery = cxPsShipD.getSlDelivery()/ cxPsShipD.getPackageNum();
        double slReturn = cxPsShipD.getSlReturn()/ cxPsShipD.getPackageNum();
        // Remaining is loaded minus delivered plus returned packages, e.g. slPackage 10, delivered
        // 2.0 and slPackageBack 1 give 9.0.
        double sysl = cxPsShipD.getSlPackage() - slDelivery + cxPsShipD.getSlPackageBack();

        holder.slDelivery.setText(slDelivery + "");
        holder.slReturn.setText(slReturn + "");
        holder.sysl.setText(sysl + "");
        holder.slPackageBack.setText(cxPsShipD.getSlPackageBack() + "");

        // A null status leaves visibilities as the row that last used this view set them.
        if(cxPsShipD.getStatus()!=null){
            // Status 1 or 9 shows the count as plain text and hides deletion; the detail block
            // appears only with the ckPs right.
            if(cxPsShipD.getStatus()==1 || cxPsShipD.getStatus()==9){
                if(Rights.isGranted("/cx/cxPsShip!ckPs.action*")){
                    holder.layout_shipd.setVisibility(View.VISIBLE);
                }else{
                    holder.layout_shipd.setVisibility(View.GONE);
                }
                holder.deleteIV.setVisibility(View.GONE);
                holder.slQua.setVisibility(View.GONE);
                holder.tv_slqua_text.setVisibility(View.VISIBLE);
            }else{
                // This branch resets deleteIV, which a recycled row may have hidden before.
                holder.deleteIV.setVisibility(View.VISIBLE);
                holder.slQua.setVisibility(View.VISIBLE);
                holder.tv_slqua_text.setVisibility(View.GONE);
            }
        }

        // A new listener on each bind captures the current position and item, so clicks act on
        // this row.
        holder.slQua.setOnClickListener(new ShipHpListListItemOnClickListenr(position,cxPsShipD));
        holder.deleteIV.setOnClickListener(new ShipHpListListItemOnClickListenr(position,cxPsShipD));
        return convertView;
    }

    public List<String> getDeleteShipIds() {
        return deleteShipIds;
    }

    public void setDeleteShipIds(List<String> deleteShipIds) {
        this.deleteShipIds = deleteShipIds;
    }

    class ShipHpListItemHolder extends BaseListHolder {
        private TextView hpName;
        private TextView unit;
        private TextView ggType;
        private TextView slQua;
        private TextView slDelivery;
        private TextView slReturn;
        private TextView sysl;
        private TextView tv_slqua_text;
        private ImageView deleteIV;
        private LinearLayout layout_shipd;
        private TextView slPackageBack;

        public ShipHpListItemHolder(View view) {
            super(view);
            hpName = (TextView) view.findViewById(R.id.tv_hpName);
            unit = (TextView) view.findViewById(R.id.unit);
            ggType = (TextView) view.findViewById(R.id.tv_ggtype);
            slQua = (TextView) view.findViewById(R.id.tv_slqua);
            slDelivery = (TextView) view.findViewById(R.id.slDelivery);
            slReturn = (TextView) view.findViewById(R.id.slReturn);
            sysl = (TextView) view.findViewById(R.id.sysl);
            tv_slqua_text = (TextView) view.findViewById(R.id.tv_slqua_text);
            deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
            layout_shipd = (LinearLayout) view.findViewById(R.id.layout_shipd);
            slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
        }
    }

    /**
     * Serves both the delete icon and the quantity field, told apart by view id.
     */
    class ShipHpListListItemOnClickListenr implements View.OnClickListener {

        private int position;
        private CxPsShipD cxPsShipD;
        public ShipHpListListItemOnClickListenr(int position,CxPsShipD cxPsShipD) {
            super();
            this.position = position;
            this.cxPsShipD = cxPsShipD;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    if (statusCan) {
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                String shipdId = cxPsShipD.getShipdId();
                                if (shipdId != null)
                                    deleteShipIds.add(shipdId);
                                // Removing by the captured position shifts later rows;
                                // notifyDataSetChanged rebinds them so their listeners capture the
                                // new positions.
                                getList().remove(position);
                                notifyDataSetChanged();
                                ((CxPsShipOnOfflineActivity)getActivity()).setHpcount();
                                isUpdate = true;
                                ((CxPsShipOnOfflineActivity)getActivity()).resetListViewHeight();
                            }
                        }).show();
                    }
                    break;

                case R.id.tv_slqua:
                    TextView  textView = (TextView) view;

                    if (statusCan) {
                        // Opens the activity's numeric keyboard aimed at this field.
                        showKeyboard(textView);
                            TextWatcher textWatcher = new TextWatcher() {
                            @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                            @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Skips the write when the position is no longer in the list after
                                // a deletion.
                                if( position < getList().size()){
                                    ((CxPsShipD)getList().get(position)).setSlPackage(StringUtil.txtToNum(s.toString()));
                                    ((CxPsShipOnOfflineActivity)getActivity()).setHpcount();
                                }
                            }
                            };

                        // Only one watcher is kept per field: the old one is detached and the new
                        // one stored under the tag that getView clears.
                        Object oldWatcher = textView.getTag(R.id.tv_slqua);
                        if (oldWatcher != null) {
                            textView.removeTextChangedListener((TextWatcher) oldWatcher);
                        }
                        textView.addTextChangedListener(textWatcher);
                        textView.setTag(R.id.tv_slqua, textWatcher);
                    }
                    break;
            }
        }
    }

    /**
     * Delegates to the activity's numeric keyboard.
     */
    private void showKeyboard(TextView v) {
        getActivity().showNumericalKeyboard(v);
    }
}
