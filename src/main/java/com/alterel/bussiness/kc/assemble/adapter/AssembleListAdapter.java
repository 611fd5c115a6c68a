/*
 * Lists assembly headers (KcAssem) with a code, a date and either the item name or a coloured
 * status label, and routes edit and delete actions back to AssembleListActivity. getView reuses
 * rows through an AssembleItemHolder kept in the view tag and installs a fresh click listener
 * carrying the row's position and record. The signed-in user's KcIfCheck setting decides which
 * text appears in the first column. After an edit or a confirmed delete, the listener sets the
 * current index to -1 and calls notifyDataSetChanged so every row is redrawn.
 */
package com.alterel.bussiness.kc.assemble.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleListActivity;
import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * The hosting activity must be an AssembleListActivity, because click handling casts getActivity()
 * to it.
 */
public class AssembleListAdapter extends ListAdapter{


    public AssembleListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AssembleItemHolder holder;
        if (view == null){
            view = getInflater().inflate(R.layout.kc_assemble_list_item,null);
            holder = new AssembleItemHolder(view);
            view.setTag(holder);
        }else{
            holder = (AssembleItemHolder) view.getTag();
        }
        final KcAssem kcAssem = (KcAssem) getItem(position);
        // When KcIfCheck is "0" the first column shows the item name. Any other value shows the
        // label from nameForTex, coloured by AppColorsUtil from the raw status; for example,
        // status 9 becomes the string "9" and displays the reviewed label.
        if ("0".equals(getActivity().getUserInfo().getKcIfCheck())) {
            holder.getJbrUserName().setText(kcAssem.getHpName());
        }else{
            holder.getJbrUserName().setText(nameForTex(kcAssem.getStatus()+""));
            holder.getJbrUserName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),kcAssem.getStatus()));
        }
        holder.getUseCode().setText(kcAssem.getMCode());
        holder.getUseDate().setText(kcAssem.getMDate());

        // Whatever the current index, the expand area ends up hidden on each bind, so a reused row
        // never keeps an earlier expanded state.
        if (getCurrentIndex() != position){
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getExpandLayout().setVisibility(View.GONE);
        // A new listener on each bind ties the click to this position and record rather than to
        // whatever the row showed before it was reused.
        holder.getItemLayout().setOnClickListener(new KcAssembleListItemOnClickListener(position,kcAssem));
        return view;
    }
    /**
     * Maps a status code string to its label: "-1" returned, "0" not submitted, "1" submitted, "9"
     * reviewed. Any other string, such as "5", yields an empty label.
     */
    public String nameForTex(String status){
        if ("-1".equals(status)){
            return "退回";
        }else if ("0".equals(status)){
            return "未提交";
        }else if ("1".equals(status)){
            return "已提交";
        }else if ("9".equals(status)){
            return "已审核";
        }
        return "";
    }

    /**
     * Captures the record at bind time, so edit or delete acts on the row that was clicked.
     */
    class KcAssembleListItemOnClickListener implements View.OnClickListener{

        private KcAssem kcAssem;

        private int position;

        public KcAssembleListItemOnClickListener(int position ,KcAssem kcAssem){
            this.position = position;
            this.kcAssem = kcAssem;
        }

        @Override
        public void onClick(View view) {

            // Dispatches on the clicked view's id. The edit button and the toggle both open
            // editing, delete first asks for confirmation, and any other id does nothing.
            int id = view.getId();
            switch (id){
                case R.id.btn_edit:
                    ((AssembleListActivity)getActivity()).edit(kcAssem);
                    // Resetting the current index to -1 means no row counts as the expanded one
                    // when the list redraws.
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                case R.id.btn_delete:
                    // Deletion and the index reset happen only inside clickOk, after the user
                    // confirms.
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((AssembleListActivity)getActivity()).delete(kcAssem);
                            setCurrentIndex(-1);
                            notifyDataSetChanged();
                        }
                    }).show();
                    break;
                case R.id.expandable_toggle_button://编辑
                    ((AssembleListActivity)getActivity()).edit(kcAssem);
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 列表item
     */
    class AssembleItemHolder extends BaseListHolder{

        private TextView jbrUserName;
        private TextView useCode;
        private TextView useDate;
        private View editBtn;
        private View deleteBtn;

        /**
         * Looks up the name, code and date texts plus the edit and delete buttons once per
         * inflated row.
         */
        public AssembleItemHolder(View itemView) {
            super(itemView);
            jbrUserName = (TextView) itemView.findViewById(R.id.tv_jbrusername);
            useCode = (TextView) itemView.findViewById(R.id.tv_usecode);
            useDate = (TextView) itemView.findViewById(R.id.tv_usedate);
            deleteBtn = (View) itemView.findViewById(R.id.btn_delete);
            editBtn = (View) itemView.findViewById(R.id.btn_edit);
        }

        public TextView getJbrUserName() {
            return jbrUserName;
        }

        public void setJbrUserName(TextView jbrUserName) {
            this.jbrUserName = jbrUserName;
        }

        public TextView getUseCode() {
            return useCode;
        }

        public void setUseCode(TextView useCode) {
            this.useCode = useCode;
        }

        public TextView getUseDate() {
            return useDate;
        }

        public void setUseDate(TextView useDate) {
            this.useDate = useDate;
        }

        public View getEditBtn() {
            return editBtn;
        }

        public void setEditBtn(View editBtn) {
            this.editBtn = editBtn;
        }

        public View getDeleteBtn() {
            return deleteBtn;
        }

        public void setDeleteBtn(View deleteBtn) {
            this.deleteBtn = deleteBtn;
        }
    }
}
