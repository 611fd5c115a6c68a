/*
 * List adapter for members in which at most one row is expanded to show edit and delete buttons;
 * in selection mode a tap hands the member straight back to HyMemberListActivity instead. getView
 * binds the name, code and a contact number through a recycled holder and attaches new click
 * listeners for each row. The listener switches on the clicked view's id and calls back into the
 * activity. It then updates the expanded-row index and redraws the list.
 */
package com.alterel.bussiness.hy.hymember.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class HyMemberListAdapter extends ListAdapter{

    /**
     * When true, rows never expand and tapping a row selects its member.
     */
    private boolean selected = false; //是否为选择模式，点击列表项直接选中该会员
    
    public HyMemberListAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }
    
    public HyMemberListAdapter(BaseActivity activity, List data, boolean selected){
        super(activity, data);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HyMemberItemHolder holder = null;
        View view = convertView;

        // A recycled row keeps its holder in the view tag, so the views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.hy_hymember_list_item, null);
            holder = new HyMemberItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (HyMemberItemHolder) view.getTag();
        }

        HyMember hyMember =  (HyMember) getItem(position);
        holder.mNameTV.setText(hyMember.getMname());
        holder.mcodeTV.setText(hyMember.getMcode());
        // Shows the mobile number, falls back to the landline, and shows a placeholder text when
        // both are blank.
        if(!StringUtil.isBlank(hyMember.getMobile())){
            holder.mobileTV.setText(hyMember.getMobile());
        }else if(!StringUtil.isBlank(hyMember.getTel())){
            holder.mobileTV.setText(hyMember.getTel());
        }else{
            holder.mobileTV.setText("未填写");
        }
        // Only the row at the current index is expanded, and never in selection mode; an index of
        // -1 collapses every row.
        holder.getExpandLayout().setVisibility(getCurrentIndex() == position && !selected ? View.VISIBLE : View.GONE);
        // Listeners are rebuilt on every bind, so a recycled row carries its current position and
        // member.
        holder.getItemLayout().setOnClickListener(new HyMemberItemOnClickListener(position, hyMember));
        holder.editBtn.setOnClickListener(new HyMemberItemOnClickListener(position, hyMember));
        holder.deleteBtn.setOnClickListener(new HyMemberItemOnClickListener(position, hyMember));

        return view;
    }
    
    class HyMemberItemOnClickListener implements View.OnClickListener{

        private HyMember hyMember;
        private int position;

        public HyMemberItemOnClickListener(int position, HyMember hyMember){
            this.position = position;
            this.hyMember = hyMember;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.expandable_toggle_button:
                    if(HyMemberListAdapter.this.selected){
                        ((HyMemberListActivity)HyMemberListAdapter.this.getActivity()).selectObj(hyMember);
                        return;
                    }
                    // Tapping the open row collapses it: with row 3 open, tapping row 3 sets -1
                    // and tapping row 5 sets 5.
                    int index = HyMemberListAdapter.this.getCurrentIndex() != position ? position : -1;
                    HyMemberListAdapter.this.setCurrentIndex(index);
                    HyMemberListAdapter.this.notifyDataSetChanged();
                    break;
                case R.id.btn_edit:
                    ((HyMemberListActivity)HyMemberListAdapter.this.getActivity()).edit(hyMember);
                    // Collapses the row once editing starts.
                    HyMemberListAdapter.this.setCurrentIndex(-1);
                    HyMemberListAdapter.this.notifyDataSetChanged();
                    break;
                case R.id.btn_delete:
                    // Deletion runs only after the user confirms in the dialog, and the row
                    // collapses afterwards.
                    ConfirmDialog confirmDialog = new ConfirmDialog(HyMemberListAdapter.this.getActivity(), "是否删除该会员充值记录", null, new ConfirmDialog.DialogClickListener(){

                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((HyMemberListActivity)HyMemberListAdapter.this.getActivity()).delete(hyMember);
                            HyMemberListAdapter.this.setCurrentIndex(-1);
                            HyMemberListAdapter.this.notifyDataSetChanged();
                        }
                        
                    });
                    confirmDialog.show();

                default:
                    break;
            }
        }
        
    }

    /**
     * Holds a row's views, looked up once per inflated layout.
     */
    class HyMemberItemHolder extends BaseListHolder {

        private TextView mNameTV;
        private TextView mcodeTV;
        private TextView mobileTV;
        private ImageView editBtn;
        private ImageView deleteBtn;

        public HyMemberItemHolder(View view) {
            super(view);
            mNameTV = (TextView) view.findViewById(R.id.tv_mname);
            mcodeTV = (TextView) view.findViewById(R.id.tv_mcode);
            mobileTV = (TextView) view.findViewById(R.id.tv_moblie);
            editBtn = (ImageView) view.findViewById(R.id.btn_edit);
            deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        }
    }

}
