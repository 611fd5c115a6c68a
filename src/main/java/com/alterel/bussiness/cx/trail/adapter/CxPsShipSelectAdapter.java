/*
 * Renders one list row per CxPsShip on the ship selection screen, showing driver, line, delivered
 * restaurant count, plate, loading time, current state and package total. getView reuses row views
 * through a holder stored in the view's tag, then binds the item at that position and gives its
 * item layout, edit and delete views fresh click listeners. Two flags shape the row: the adapter's
 * current index decides which row shows its expand layout, and kcIfCheck decides whether the
 * status text is shown. A click that reaches the toggle case hands the item to
 * CxPsShipSelectActivity.selectVo and resets the current index.
 */
package com.alterel.bussiness.cx.trail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.trail.activity.CxPsShipSelectActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsShipSelectAdapter extends ListAdapter {
    public CxPsShipSelectAdapter(BaseActivity activity, List li) {
        super(activity, li);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CxPsShiListItemHolder holder;
        // A holder is only built for a newly inflated row; a recycled view gets its holder back
        // from the tag, so the findViewById lookups run once per row view.
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_ps_cxpsship_list_item, null);
            holder = new CxPsShiListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxPsShiListItemHolder) view.getTag();
        }

        // The list given to the constructor must hold CxPsShip objects, or this cast throws
        // ClassCastException.
        CxPsShip item = (CxPsShip) getItem(position);
        holder.getTv_driver().setText("司机:" + item.getDriverName());
        holder.getTv_line().setText(item.getLineName());
        holder.getTv_sended_station().setText("已配送餐厅:" +item.getRstsendcount());
        holder.getTv_car_number().setText("  车牌:" + item.getCarNumber());
        holder.getTv_time().setText("  装车时间:" + item.getShipDate());
        holder.getTv_curstate().setText(item.getCurStateName());
        // Despite its name, tv_ifSync shows the total package count, formatted by
        // NumUtil.numToStr.
        holder.getTv_ifSync().setText("总装箱:" + NumUtil.numToStr(item.getPackges()));
        // kcIfCheck is false until setKcIfCheck(true) is called, so by default the status view is
        // hidden.
        if (kcIfCheck) {
            holder.getTv_status().setText(item.getStatusName());
            holder.getTv_status().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), item.getStatus()));
        } else {
            holder.getTv_status().setVisibility(View.GONE);
        }
        //设置弹开按钮
        holder.getExpandLayout().setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);
        //设置事件
        holder.getItemLayout().setOnClickListener(new CxPsShiListItemOnClickListener(position, item));
        // Each bind makes new listeners that capture this position and item, so a recycled view's
        // handlers refer to the row now shown rather than the one it showed before.
        holder.getEditBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, item));
        holder.getDeleteBtn().setOnClickListener(new CxPsShiListItemOnClickListener(position, item));
        return view;
    }

    /**
     * Holds the row's child views, found once in the constructor; getExpandLayout and
     * getItemLayout, used in getView, come from BaseListHolder.
     */
    class CxPsShiListItemHolder extends BaseListHolder {


        private ImageView deleteBtn;
        private ImageView editBtn;
        private TextView tv_driver;
        private TextView tv_line;
        private TextView tv_sended_station;
        private TextView tv_car_number;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_curstate;
        private TextView tv_ifSync;

        public CxPsShiListItemHolder(View convertView) {
            super(convertView);
            deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
            editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
            tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
            tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            tv_sended_station = (TextView) convertView.findViewById(R.id.tv_sended_station);
            tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tv_curstate = (TextView) convertView.findViewById(R.id.tv_curstate);
            tv_ifSync = (TextView) convertView.findViewById(R.id.tv_ifSync);
        }


        public ImageView getEditBtn() {
            return editBtn;
        }

        /**
         * Setters only swap the stored reference; they do not touch the inflated layout.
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

        public TextView getTv_ifSync() {
            return tv_ifSync;
        }

        public void setTv_ifSync(TextView tv_ifSync) {
            this.tv_ifSync = tv_ifSync;
        }
    }

    /**
     * One shared handler for all three clickable views of a row, tied to the row's position and
     * item when getView runs.
     */
    class CxPsShiListItemOnClickListener implements View.OnClickListener {
        private int position;
        private CxPsShip cxPsShip;

        public CxPsShiListItemOnClickListener(int position, CxPsShip cxPsShip) {
            this.position = position;
            this.cxPsShip = cxPsShip;
        }

        @Override
        public void onClick(View v) {
            // Only a view whose id is expandable_toggle_button does anything here; any other id
            // falls through the switch with no effect.
            switch (v.getId()) {

                // getActivity() must be a CxPsShipSelectActivity, or the cast on the next line
                // throws ClassCastException.
                case R.id.expandable_toggle_button:
                    ((CxPsShipSelectActivity) getActivity()).selectVo(cxPsShip);
                    // -1 matches no row position, so the check in getView leaves every expand
                    // layout hidden on the next redraw.
                    setCurrentIndex(-1);
                    break;
            }
        }
    }

    /**
     * Read on every getView call, so changing it affects only rows bound after the change.
     */
    private boolean kcIfCheck;

    public void setKcIfCheck(boolean kcIfCheck) {
        this.kcIfCheck = kcIfCheck;
    }

}
