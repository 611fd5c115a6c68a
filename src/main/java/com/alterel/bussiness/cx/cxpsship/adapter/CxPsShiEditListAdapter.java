/*
 * Renders the editable goods lines of a delivery: each line's package and base-unit quantities and
 * its delivered, returned and remaining counts. The user edits quantities through the activity's
 * numeric keyboard or deletes lines. Edits go straight into the CxPsShipD objects in the adapter's
 * list, then the list is redrawn and the activity recounts goods. A deletion removes the item from
 * the list, records its saved id in deleteShipIds for the caller to collect, and sets the static
 * isUpdate flag. Which controls are editable depends on statusCan, each line's status, the user's
 * ifReturnIn setting and a rights check.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：送货货品列表Adapter 功能：编辑界面使用
 **/
public class CxPsShiEditListAdapter extends ListAdapter {

    /**
     * When false, quantity taps open no keyboard and delete taps do nothing. The two-argument
     * constructor leaves it true.
     */
    private boolean statusCan = true;

    /**
     * Because it is static, every instance shares one flag. This class only ever sets it to true,
     * after a deletion.
     */
    public static boolean isUpdate;

    private BaseActivity baseActivity;

    public CxPsShiEditListAdapter(BaseActivity activity, List list) {
        super(activity, list);
        this.baseActivity = activity;
    }

    public CxPsShiEditListAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
        this.baseActivity = activity;
    }

    // 删除的货品ID集合
    private List<String> deleteShipIds = new ArrayList<String>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view and holder are built on every call and convertView is not reused, so no
        // listener or visibility from an earlier bind can carry over.
        convertView = getInflater().inflate(R.layout.cx_ps_cxpsship_edit_list_item, parent, false);
        ShipHpListItemHolder holder = new ShipHpListItemHolder(convertView);
        convertView.setTag(holder);

        CxPsShipD voInfo = (CxPsShipD) getItem(position);
        holder.hpName.setText(voInfo.getHpName());
        // A line with ifComPackage 0 gets one red suffix; otherwise a kcCkUnitType of 1 gets a
        // different red suffix. Both values are null-checked or compared as strings, so a null
        // value leaves the plain name.
        if (voInfo.getIfComPackage() != null && voInfo.getIfComPackage() == 0) {
            holder.hpName.setText(Html.fromHtml(voInfo.getHpName() + "<font color=red>(不计店存)" + "</font>"));
        } else {
            if ("1".equals(voInfo.getKcCkUnitType() + "")) {
                holder.hpName.setText(Html.fromHtml(voInfo.getHpName() + "<font color=red>(散装)" + "</font>"));
            }
        }
        holder.unit.setText(voInfo.getPackageUnit());

        holder.ggType.setText(voInfo.getGgType());
        // The clickable field shows the package count cut to an int, while the read-only text
        // below shows the full value, so 2.5 shows as 2 and 2.5.
        holder.slQua.setText("" + (int) voInfo.getSlPackage());
        holder.tv_slqua_text.setText("" + voInfo.getSlPackage());
        holder.slQua2.setText("" + voInfo.getSlQua());
        holder.unit2.setText(voInfo.getUnit());
        // With ifReturnIn 0, the l_jc row is shown and a line with a non-zero slJc gets the
        // alternate delete icon. In that mode the delete listener below is only attached when slJc
        // is 0.
        if (baseActivity.getUserInfo().getIfReturnIn() == 0) {
            holder.l_jc.setVisibility(View.VISIBLE);
            if (voInfo.getSlJc() != 0) {
                holder.deleteIV.setImageResource(R.drawable.del_item_01);
            } else {
                holder.deleteIV.setImageResource(R.drawable.del_item);
            }
        } else {
            holder.l_jc.setVisibility(View.GONE);
        }

        holder.tv_slJc.setText("" + (int) voInfo.getSlJc());

        // 根据规格计算已送数
        double slDeliveryYs = voInfo.getSlDelivery() / voInfo.getPackageNum();
        // 根据规格计算已回配数
        double slReturnYs = voInfo.getSlReturn() / voInfo.getPackageNum();

        // Remaining = packages - delivered packages + bulk returns. For example, slPackage 10 and
        // slDelivery 24 with packageNum 6 give 4 delivered packages, and slPackageBack 1 makes 10
        // - 4 + 1 = 7.
        double sysl = voInfo.getSlPackage() - slDeliveryYs + voInfo.getSlPackageBack();

        holder.slDelivery.setText("" + slDeliveryYs);
        holder.slReturn.setText("" + slReturnYs);
        holder.sysl.setText("" + sysl);
        holder.slPackageBack.setText("" + voInfo.getSlPackageBack());

        // 状态为1，或状态为9且不具有回勤权限时编辑不可用
        if (voInfo.getStatus() != null) {
            // A null status never reaches this check, so both quantity views then keep the
            // layout's own visibility.
            if (voInfo.getStatus() == 1 || (voInfo.getStatus() == 9 && !Rights.isGranted("/cx/cxPsShip!return.action*"))) {
                holder.deleteIV.setVisibility(View.GONE);
                holder.slQua.setVisibility(View.GONE);
                holder.tv_slqua_text.setVisibility(View.VISIBLE);
            } else {
                holder.slQua.setVisibility(View.VISIBLE);
                holder.tv_slqua_text.setVisibility(View.GONE);
            }
        }
        // One listener serves both quantity views and the delete icon, and its onClick tells them
        // apart by view id.
        ShipHpListListItemOnClickListenr listener = new ShipHpListListItemOnClickListenr(position, voInfo);
        holder.slQua.setOnClickListener(listener);
        holder.slQua2.setOnClickListener(listener);
        // An ifReturnIn value other than 0 or 1 attaches no delete listener.
        if (baseActivity.getUserInfo().getIfReturnIn() == 0) {
            if (voInfo.getSlJc() == 0) {
                holder.deleteIV.setOnClickListener(listener);
            }
        } else if (baseActivity.getUserInfo().getIfReturnIn() == 1) {
            holder.deleteIV.setOnClickListener(listener);
        }

        // ifUnboxing is compared as a string, so null hides the l_sl row just like any value other
        // than 1.
        if ("1".equals(voInfo.getIfUnboxing() + "")) {
            holder.l_sl.setVisibility(View.VISIBLE);
        } else {
            holder.l_sl.setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it with index -1, and tapping any other row
                // expands that row instead. The activity resizes the list view before the redraw.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                ((CxPsShipActivity) getActivity()).resetListViewHeight();
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    class ShipHpListItemHolder extends BaseListHolder {

        private TextView hpName;

        private TextView unit;
        private TextView unit2;

        private TextView ggType;

        private TextView slQua;

        private TextView slQua2;
        private TextView slDelivery;
        // 已回配数量
        private TextView slReturn;
        // 可用数量
        private TextView sysl;

        private TextView tv_slqua_text;

        private ImageView deleteIV;

        private LinearLayout layout_shipd;

        private LinearLayout l_sl;

        // 散装回配数量
        private TextView slPackageBack;

        private LinearLayout l_jc;
        private TextView tv_slJc;

        public ShipHpListItemHolder(View convertView) {
            super(convertView);
            hpName = (TextView) convertView.findViewById(R.id.tv_hpName);
            unit = (TextView) convertView.findViewById(R.id.unit);
            unit2 = (TextView) convertView.findViewById(R.id.unit2);
            ggType = (TextView) convertView.findViewById(R.id.tv_ggtype);
            slQua = (TextView) convertView.findViewById(R.id.tv_slqua);
            slQua2 = (TextView) convertView.findViewById(R.id.tv_slqua_2);
            slDelivery = (TextView) convertView.findViewById(R.id.slDelivery);
            slReturn = (TextView) convertView.findViewById(R.id.slReturn);
            sysl = (TextView) convertView.findViewById(R.id.sysl);
            tv_slqua_text = (TextView) convertView.findViewById(R.id.tv_slqua_text);
            deleteIV = (ImageView) convertView.findViewById(R.id.iv_delete);
            layout_shipd = (LinearLayout) convertView.findViewById(R.id.layout_shipd);
            l_sl = (LinearLayout) convertView.findViewById(R.id.ll_sl);
            slPackageBack = (TextView) convertView.findViewById(R.id.slPackageBack);
            l_jc = (LinearLayout) convertView.findViewById(R.id.l_jc);
            tv_slJc = (TextView) convertView.findViewById(R.id.tv_slJc);

        }

    }

    class ShipHpListListItemOnClickListenr implements View.OnClickListener {

        /**
         * Captured at bind time. Every delete redraws the list, so a listener holds the position
         * its row had at the last redraw.
         */
        private int position;

        private CxPsShipD cxPsShipD;

        public ShipHpListListItemOnClickListenr(int position, CxPsShipD cxPsShipD) {
            this.position = position;
            this.cxPsShipD = cxPsShipD;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_slqua:
                final TextView tv_slquaTemp = (TextView) v;
                if (statusCan) {
                    showKeyboard(tv_slquaTemp);
                    tv_slquaTemp.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The guard skips the write when the position is no longer in the
                            // list, for example after rows were removed. Typing 3 with packageNum
                            // 12 stores slPackage 3 and slQua 36, then the list is redrawn and the
                            // activity recounts goods.
                            if (position < getList().size()) {
                                Log.e("SlQua", "" + ((CxPsShipD) getList().get(position)).getSlQua());
                                // 规格
                                double packageNum = ((CxPsShipD) getList().get(position)).getPackageNum();
                                // 包装数
                                ((CxPsShipD) getList().get(position)).setSlPackage(StringUtil.txtToNum(s.toString()));
                                // 基本单位数
                                ((CxPsShipD) getList().get(position)).setSlQua(StringUtil.txtToNum(s.toString()) * packageNum);
                                notifyDataSetChanged();
                                ((CxPsShipActivity) getActivity()).setHpcount();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_slqua_2:
                final TextView tv_slquaTemp2 = (TextView) v;
                if (statusCan) {
                    showKeyboard(tv_slquaTemp2);
                    tv_slquaTemp2.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // This field sets the base-unit quantity directly, leaving slPackage
                            // unchanged and triggering no redraw or recount.
                            if (position < getList().size()) {
                                ((CxPsShipD) getList().get(position)).setSlQua(StringUtil.txtToNum(s.toString()));
                            }
                        }
                    });
                }
                break;
            case R.id.iv_delete:
                // 删除操作
                if (statusCan && !"9".equals(cxPsShipD.getStatus() + "")) {
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            String id = cxPsShipD.getShipdId();
                            // Only saved lines have an id; a new line with a null id is simply
                            // dropped from the list.
                            if (id != null) {
                                deleteShipIds.add(id);
                            }
                            // remove(int) deletes by index and shifts later items down. The redraw
                            // that follows rebinds every row's listeners to the new positions.
                            getList().remove(position);
                            CxPsShiEditListAdapter.this.notifyDataSetChanged();
                            isUpdate = true;
                            ((CxPsShipActivity) getActivity()).resetListViewHeight();
                        }
                    }).show();
                }
                break;
            }
        }
    }

    public List<String> getDeleteShipIds() {
        return deleteShipIds;
    }

    public void setDeleteShipIds(List<String> deleteShipIds) {
        this.deleteShipIds = deleteShipIds;
    }

    /**
     * 说明：显示新的数字键盘 参数：@param et
     */
    private void showKeyboard(TextView et) {
        // Hands off to the activity, which opens its numeric keyboard for the given view.
        getActivity().showNumericalKeyboard(et);
    }
}
