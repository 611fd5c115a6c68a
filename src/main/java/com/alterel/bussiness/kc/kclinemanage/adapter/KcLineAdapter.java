/*
 * Binds CxBaseLine rows for KcLineListActivity as expandable items that show line name, station
 * count, car number and user name. The expand area holds edit, delete and default-goods buttons,
 * and it is visible only on the row whose position equals the base adapter's current index. Every
 * click goes through OnListItemClickListener, which either toggles that index and redraws, or
 * forwards the line to the activity's edit, delete or setDefaultHp and sets the index to -1. The
 * activity must be a KcLineListActivity, since the listener casts to it.
 */
package com.alterel.bussiness.kc.kclinemanage.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kclinemanage.activity.KcLineListActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcLineAdapter extends ListAdapter {

    public KcLineAdapter(BaseActivity context, List<?> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            // Passing parent with false gives the row root layout params that fit the list without
            // attaching it, because the list attaches rows itself.
            convertView = getInflater().inflate(R.layout.kc_kclinemanage_kcline_list_item, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        CxBaseLine cxBaseLine = (CxBaseLine) getItem(position);
        itemHolder.lineNameTv.setText(cxBaseLine.getLinename());
        // The plain name is set first and then replaced by a red HTML version when stopIf is "1".
        // Calling equals on the literal keeps a null stopIf from throwing.
        if("1".equals(cxBaseLine.getStopIf())){
            itemHolder.lineNameTv.setText(Html.fromHtml("<font color=red>"+ cxBaseLine.getLinename() + "</font>"));
        }
        // The count is concatenated as text: 5 gives "5站点", and a null count gives "null站点".
        itemHolder.stationcountTv.setText(cxBaseLine.getStationcount() + "站点");
        itemHolder.carnumberTv.setText(cxBaseLine.getCarnumber());
        itemHolder.usernameTv.setText(cxBaseLine.getUserName());
        // An index of -1 matches no position, so every row is collapsed. With index 3, only row 3
        // is expanded.
        itemHolder.getExpandLayout().setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);
        // The row layout gets a listener with a null line, because the toggle case only uses the
        // position.
        itemHolder.getItemLayout().setOnClickListener(new OnListItemClickListener(position, null));
        itemHolder.editBtn.setOnClickListener(new OnListItemClickListener(position, cxBaseLine));
        itemHolder.deleteBtn.setOnClickListener(new OnListItemClickListener(position, cxBaseLine));
        itemHolder.defaultHp.setOnClickListener(new OnListItemClickListener(position, cxBaseLine));
        //没有权限隐藏
        if (!Rights.isGranted("/cx/cxBaseLineHp.action*"))
            ((View) itemHolder.defaultHp.getParent()).setVisibility(View.GONE);
        return convertView;
    }

    class ItemHolder extends BaseListHolder {
        private TextView lineNameTv;// 路线名
        private TextView stationcountTv;// 站点数量
        private TextView carnumberTv;// 车号牌
        private TextView usernameTv;// 业务员
        private ImageView editBtn;
        private ImageView deleteBtn;
        private Button defaultHp;

        public ItemHolder(View view) {
            super(view);
            lineNameTv = (TextView) view.findViewById(R.id.tv_linename);
            stationcountTv = (TextView) view.findViewById(R.id.tv_stationcount);
            carnumberTv = (TextView) view.findViewById(R.id.tv_carnumber);
            usernameTv = (TextView) view.findViewById(R.id.tv_username);
            deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
            editBtn = (ImageView) view.findViewById(R.id.btn_edit);
            defaultHp = (Button) view.findViewById(R.id.btn_defaultHp);
        }
    }

    /**
     * Holds the row position for the toggle and the row's line for the button actions, and
     * dispatches on the id of the clicked view.
     */
    class OnListItemClickListener implements View.OnClickListener {

        private int position;
        private CxBaseLine cxBaseLine;

        public OnListItemClickListener(int position, CxBaseLine cxBaseLine) {
            this.position = position;
            this.cxBaseLine = cxBaseLine;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.expandable_toggle_button:
                    // Clicking the expanded row collapses it, otherwise that row expands. With
                    // index 2, clicking row 2 sets -1 and clicking row 4 sets 4; the redraw then
                    // applies the new visibility.
                    setCurrentIndex((getCurrentIndex() == position) ? -1
                            : position);
                    notifyDataSetChanged();
                    break;
                // The line is deleted only on OK, and the index is cleared only then, so
                // cancelling keeps the row expanded.
                case R.id.btn_delete:
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                            "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((KcLineListActivity) getActivity()).
                                    delete(cxBaseLine);
                            setCurrentIndex(-1);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.btn_edit:
                    ((KcLineListActivity) getActivity())
                            .edit(cxBaseLine);
                    // Collapses and redraws, so the row closes.
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                // The index is cleared here without notifyDataSetChanged, so the expanded row
                // stays drawn that way until the list next redraws.
                case R.id.btn_defaultHp:
                    ((KcLineListActivity) getActivity())
                            .setDefaultHp(cxBaseLine);
                    setCurrentIndex(-1);
                    break;
                default:
                    break;
            }
        }

    }
}
