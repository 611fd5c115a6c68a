/*
 * Renders an activity's list of CxPsShip records into cx_ps_cxpsship_list_item rows, filling
 * driver, line, delivered-station count, car number, ship time and current state. Every action
 * goes to the host activity, which must be a CxPsShipListActivityNew, since edit, delete and the
 * toast all cast getActivity() to it. The kcIfCheck flag, set through setKcIfCheck, shows or hides
 * the status column and decides whether deletion is limited by status. The base adapter's current
 * index marks the single expanded row and is set back to -1 after an edit or a confirmed delete.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.CxPsShipListActivityNew;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 功能：配送管理-盯车管理-装车管理-装车主表适配器
 */
public class CxPsShipListNewAdapter extends ListAdapter {

    //开车清单是否审核功能 true:启用  false:禁用
    private boolean kcIfCheck;

    /**
     * The activity given here is both the context for inflation and the target of every click
     * action.
     */
    public CxPsShipListNewAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Recycling: the holder is built and stored as the tag only for a new view, and a reused
        // view returns the holder tagged on first inflation.
        CxPsShiListItemHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);

            holder = new CxPsShiListItemHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CxPsShiListItemHolder) convertView.getTag();
        }

        CxPsShip cxPsShip = (CxPsShip) getItem(position);
        // Each label is joined to the raw getter value, so a null field shows as the text null
        // after the label.
        holder.getTv_driver().setText("司机:" + cxPsShip.getDriverName());
        holder.getTv_line().setText(cxPsShip.getLineName());
        holder.getTv_sended_station().setText("已配送站点:" + cxPsShip.getRstsendcount());
        holder.getTv_car_number().setText("  车牌:" + cxPsShip.getCarNumber());
        holder.getTv_time().setText("装车时间:" + cxPsShip.getShipDate());
        holder.getTv_curstate().setText(cxPsShip.getCurStateName());

        // With checking on, the status name is colored by AppColorsUtil from the status value;
        // with it off, the status view is hidden.
        if (kcIfCheck) {
            holder.getTv_status().setText(cxPsShip.getStatusName());
            holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(this.getActivity(), cxPsShip.getStatus()));
        } else {
            holder.getTv_status().setVisibility(View.GONE);
        }
        //点击后编辑和删除按钮显示
        holder.getExpandLayout().setVisibility(this.getCurrentIndex() == position ? View.VISIBLE : View.GONE);
        // 添加监听方法
        holder.getItemLayout().setOnClickListener(
                new CxPsShiListItemOnClickListener(position, cxPsShip));
        // The edit and delete buttons get separate listener instances, but all three listeners run
        // one onClick that branches on the view id.
        holder.getEditBtn().setOnClickListener(
                new CxPsShiListItemOnClickListener(position, cxPsShip));
        holder.getDeleteBtn().setOnClickListener(
                new CxPsShiListItemOnClickListener(position, cxPsShip));
        return convertView;
    }

    /**
     * Read by getView and by the delete check; already drawn rows reflect a new value only after
     * they are bound again.
     */
    public void setKcIfCheck(boolean kcIfCheck) {
        this.kcIfCheck = kcIfCheck;
    }

    /**
     * Caches the row's child views found at inflation, while the item and expand layouts come from
     * BaseListHolder.
     */
    class CxPsShiListItemHolder extends BaseListHolder {
        private TextView tv_driver;
        private TextView tv_line;
        private TextView tv_sended_station;
        private TextView tv_car_number;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_curstate;
        private ImageView editBtn;
        private ImageView deleteBtn;

        public CxPsShiListItemHolder(View itemView) {
            super(itemView);
            deleteBtn = (ImageView) itemView.findViewById(R.id.btn_delete);
            editBtn = (ImageView) itemView.findViewById(R.id.btn_edit);
            tv_driver = (TextView) itemView.findViewById(R.id.tv_driver);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            tv_sended_station = (TextView) itemView.findViewById(R.id.tv_sended_station);
            tv_car_number = (TextView) itemView.findViewById(R.id.tv_car_number);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_curstate = (TextView) itemView.findViewById(R.id.tv_curstate);
        }

        public ImageView getEditBtn() {
            return editBtn;
        }

        /**
         * The setters swap the stored view reference only, with no rebinding of data.
         */
        public void setEditBtn(ImageView editBtn) {
            this.editBtn = editBtn;
        }

        public ImageView getDeleteBtn() {
            return deleteBtn;
        }

        public void setDeleteBtn(ImageView deleteBtn) {
            this.deleteBtn = deleteBtn;
        }

        public TextView getTv_driver() {
            return tv_driver;
        }

        public void setTv_driver(TextView tv_driver) {
            this.tv_driver = tv_driver;
        }

        public TextView getTv_line() {
            return tv_line;
        }

        public void setTv_line(TextView tv_line) {
            this.tv_line = tv_line;
        }

        public TextView getTv_sended_station() {
            return tv_sended_station;
        }

        public void setTv_sended_station(TextView tv_sended_station) {
            this.tv_sended_station = tv_sended_station;
        }

        public TextView getTv_car_number() {
            return tv_car_number;
        }

        public void setTv_car_number(TextView tv_car_number) {
            this.tv_car_number = tv_car_number;
        }

        public TextView getTv_time() {
            return tv_time;
        }

        public void setTv_time(TextView tv_time) {
            this.tv_time = tv_time;
        }

        public TextView getTv_status() {
            return tv_status;
        }

        public void setTv_status(TextView tv_status) {
            this.tv_status = tv_status;
        }

        public TextView getTv_curstate() {
            return tv_curstate;
        }

        public void setTv_curstate(TextView tv_curstate) {
            this.tv_curstate = tv_curstate;
        }
    }

    /**
     * Keeps the item bound with the row, so the click acts on the record shown at the last bind.
     */
    class CxPsShiListItemOnClickListener implements View.OnClickListener {

        private int position;
        private CxPsShip cxPsShip;

        public CxPsShiListItemOnClickListener(int position, CxPsShip shipCars) {
            this.position = position;
            this.cxPsShip = shipCars;
        }

        @Override
        public void onClick(View view) {
            // The action is chosen by the clicked view's id, and any id not listed is ignored.
            switch (view.getId()) {
                case R.id.btn_delete:
                    // Deletion is blocked only when checking is on and the status text is neither
                    // -1 nor 0: status 2 shows the toast, status -1 opens the dialog. With
                    // checking off, the dialog always opens.
                    if (kcIfCheck && !"-1".equals(cxPsShip.getStatus().toString()) && !"0".equals(cxPsShip.getStatus().toString())) {
                        ((CxPsShipListActivityNew) CxPsShipListNewAdapter.this.getActivity()).showToast("【已提交】、【已审核】状态不允许删除!");
                    } else {
                        // The dialog defers deletion until OK, whose handler asks the activity to
                        // delete and then collapses and refreshes the list.
                        ConfirmDialog dialog = new ConfirmDialog(CxPsShipListNewAdapter.this.getActivity(),
                                "是否删除该项",
                                null,
                                new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void clickOk(ConfirmDialog dialog) {
                                        ((CxPsShipListActivityNew) CxPsShipListNewAdapter.this.getActivity()).delete(cxPsShip);
                                        // The index is reset before the refresh so no row stays
                                        // expanded once its item is gone.
                                        CxPsShipListNewAdapter.this.setCurrentIndex(-1);
                                        CxPsShipListNewAdapter.this.notifyDataSetChanged();
                                    }
                                });
                        dialog.show();
                    }
                    break;
                case R.id.btn_edit:
                    ((CxPsShipListActivityNew) CxPsShipListNewAdapter.this.getActivity()).edit(cxPsShip);
                    // After the activity takes the item for editing, the list is collapsed and
                    // redrawn.
                    CxPsShipListNewAdapter.this.setCurrentIndex(-1);
                    CxPsShipListNewAdapter.this.notifyDataSetChanged();
                    break;
                // The toggle button id takes the same path as edit.
                case R.id.expandable_toggle_button:
                    ((CxPsShipListActivityNew) CxPsShipListNewAdapter.this.getActivity()).edit(cxPsShip);
                    CxPsShipListNewAdapter.this.setCurrentIndex(-1);
                    CxPsShipListNewAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    }
}
