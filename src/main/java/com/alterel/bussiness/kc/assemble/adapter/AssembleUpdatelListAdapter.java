/*
 * Shows the detail lines of an assembly being edited. When editing is allowed, the user can change
 * each line's warehouse or quantity, or remove the line. getView binds a KcAssemD to a reused row
 * and attaches click listeners that call back into AssembleUpdateActivity for the warehouse choice
 * and the list height. Quantity edits go through a pop-up number keyboard and a TextWatcher that
 * writes the parsed value into the item's slFix; the watcher is kept in the view tag under
 * R.id.tv_slqua so it can be detached on rebind. Deleted lines that have a dId are gathered for
 * the activity to read through getDeleteKcUsedIds.
 */
package com.alterel.bussiness.kc.assemble.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleUpdateActivity;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

public class AssembleUpdatelListAdapter extends ListAdapter {

    /**
     * When false, the warehouse arrow is hidden and every click action below is ignored, which
     * makes the list read-only.
     */
    private boolean statusCan = true;	/* 为 true 可以编辑 */
    /**
     * Collects the dIds of deleted lines that already had an id; lines without one are simply
     * dropped from the list.
     */
    private List<Integer> deleteKcUsedIds = new ArrayList<>();
    /**
     * 删除明细后置为 true
     */
    public static boolean isUpdate = false;
    /**
     * Editing is on by default; the three-argument constructor lets the caller turn it off.
     */
    public AssembleUpdatelListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public AssembleUpdatelListAdapter(BaseActivity activity, List list,boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AssembleHpListItemHolder holder;
        if (view == null){
            view = getInflater().inflate(R.layout.kc_assembled_list_item,null);
            holder = new AssembleHpListItemHolder(view);
            view.setTag(holder);
        }else{
            holder = (AssembleHpListItemHolder)view.getTag();
        }
        KcAssemD kkud = (KcAssemD)getItem(position);

        holder.hpName.setText(kkud.getHpName());
        holder.unit.setText(kkud.getUnit());
        holder.ggType.setText(kkud.getGgType());

        // The watcher left by an earlier bind must be detached before setText. Otherwise setting
        // this item's quantity would fire it and write the value into the previously bound record.
        Object oldWatcher = holder.slQua.getTag(R.id.tv_slqua);
        if (oldWatcher != null) {
            holder.slQua.removeTextChangedListener((TextWatcher) oldWatcher);
            holder.slQua.setTag(R.id.tv_slqua, null);
        }
        // The quantity shown and edited in this row is slFix.
        holder.slQua.setText(NumUtil.numToSimplStr(kkud.getSlFix()));
        holder.ckName.setText(kkud.getCkName());

        if (statusCan){
            holder.ckName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
        }else{
            holder.ckName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // Three separate listener instances carry the same position and record; onClick tells them
        // apart by the clicked view's id.
        holder.ckName.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,kkud));
        holder.slQua.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,kkud));
        holder.deleteIV.setOnClickListener(new AssemebleHpListItemOnClickListenr(position,kkud));
        return view;
    }

    class AssemebleHpListItemOnClickListenr implements View.OnClickListener{

        private KcAssemD kkud;

        private int position;

        public AssemebleHpListItemOnClickListenr(int position,KcAssemD kkud){
            this.position = position;
            this.kkud = kkud;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id){
                case R.id.ckName: //切换仓库
                    // selectCK receives the row position and the TextView that shows the warehouse
                    // name.
                    TextView ckName = (TextView)view;
                    //更换仓库
                    if (statusCan){
                        ((AssembleUpdateActivity)getActivity()).selectCK(position,ckName);
                    }
                    break;
                case R.id.iv_delete:
                    if (statusCan){
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                Integer dId = kkud.getDId();
                                if (dId != null) {
                                    deleteKcUsedIds.add(dId);
                                }
                                getList().remove(position);
                                notifyDataSetChanged();
                                // The static isUpdate flag is shared by every instance and marks
                                // that a deletion happened; the activity then recomputes the list
                                // view height for the shorter list.
                                isUpdate = true;
                                ((AssembleUpdateActivity)getActivity()).resetListViewHeight();
                            }
                        }).show();
                    }
                    break;
                case R.id.tv_slqua://slqua
                    TextView v	= (TextView)view;
                    if ( statusCan ) {
                        // The number keyboard is shown against v, and text changes in v are then
                        // picked up by the watcher attached below.
                        BottomPop.Builder builder = new BottomPop.Builder((AssembleUpdateActivity)getActivity());
                        builder.createNumberKeyoard().show(v);
                        // Any earlier watcher on this view is removed first, so repeated taps
                        // leave just one watcher writing to the record.
                        Object prevWatcher = v.getTag(R.id.tv_slqua);
                        if (prevWatcher != null) {
                            v.removeTextChangedListener((TextWatcher) prevWatcher);
                        }
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The value is written to the item bound when the keyboard opened,
                                // so later position shifts do not redirect it to another row.
                                kkud.setSlFix(StringUtil.txtToNum(editable.toString()));
                            }
                        };
                        // Storing the watcher under R.id.tv_slqua lets getView find and detach it
                        // when the row is rebound to another item.
                        v.setTag(R.id.tv_slqua, watcher);
                        v.addTextChangedListener(watcher);
                    }


            }
        }
    }

    /**
     * Caches one row's name, unit, type, quantity and warehouse texts and its delete image.
     */
    class AssembleHpListItemHolder extends BaseListHolder{

        private ImageView deleteIV;
        private ImageView editIV;
        private TextView hpName;
        private TextView ggType;
        private TextView unit;
        private TextView slQua;
        private TextView ckName;

        public AssembleHpListItemHolder(View itemView) {
            super(itemView);
            hpName = (TextView) itemView.findViewById(R.id.tv_hpname);
            unit = (TextView) itemView.findViewById(R.id.unit);
            ggType = (TextView) itemView.findViewById(R.id.tv_ggtype);
            slQua = (TextView) itemView.findViewById(R.id.tv_slqua);
            ckName = (TextView) itemView.findViewById(R.id.ckName);
            deleteIV = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Returns the live list rather than a copy, so the caller also sees ids added after the call.
     */
    public List<Integer> getDeleteKcUsedIds() {
        return deleteKcUsedIds;
    }
}
