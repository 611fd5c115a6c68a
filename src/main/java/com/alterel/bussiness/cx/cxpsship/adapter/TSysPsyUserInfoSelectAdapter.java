/*
 * Renders a list of user records as checkable rows and keeps their checked state in a boolean
 * array that it shares with the selecting activity. Each row shows the login name in blue and the
 * full name. Its checkbox shows the array entry for that position. Tapping either the checkbox or
 * the row flips that entry, hands the whole array to the activity through select, and redraws the
 * list. isCheckBox then reports whether fewer than two rows are ticked.
 */
package com.alterel.bussiness.cx.cxpsship.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.TSysPsyUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class TSysPsyUserInfoSelectAdapter extends ListAdapter {
    /**
     * Selection flags indexed by list position. The same array object is handed to the activity,
     * so both sides see each toggle. It must be at least as long as the list, or getView throws.
     */
    private boolean[] arrSelected;

    public TSysPsyUserInfoSelectAdapter(BaseActivity activity, List list,boolean[] arrSelected) {
        super(activity, list);
        this.arrSelected=arrSelected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TSysPsyUserInfoHolder holder;
        // A holder is inflated and bound only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.system_psy_tsysuserinfo_list_item, null);
            holder = new TSysPsyUserInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TSysPsyUserInfoHolder) convertView.getTag();
        }
        final TSysPsyUserInfoHolder itemHolder = holder;
        final TSysUserInfo bo = (TSysUserInfo) getItem(position);
        holder.getUserName().setText(Html.fromHtml("<font color=blue>" + bo.getUserName() + "</font>"));
        holder.getUserFullName().setText(bo.getUserFullName());
        // The checked state always comes from the array, so a recycled view never keeps the tick
        // of an earlier row.
        holder.getCheckBox().setChecked(arrSelected[position]);
        holder.getCheckBox().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already flipped itself on click. Only the array is
                        // toggled here, and the redraw applies it again from the array.
                        arrSelected[position] = !arrSelected[position];
                        ((TSysPsyUserInfoSelectActivity) getActivity()).select(position, arrSelected);
                        notifyDataSetChanged();
                    }
                }
        );
        // Only the row whose position equals getCurrentIndex() shows its expand layout; every
        // other row hides it.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arrSelected[position] = !arrSelected[position];
                        // A tap on the row does not toggle the box itself, so the box is set here
                        // from the new flag.
                        itemHolder.getCheckBox().setChecked(arrSelected[position]);
                        ((TSysPsyUserInfoSelectActivity) getActivity()).select(position, arrSelected);
                        notifyDataSetChanged();
                    }
                }
        );
        return convertView;
    }

    /**
     * Counts the true entries. For example, [true,false,true] gives 2 and returns false, while
     * [false,true] gives 1 and returns true. An empty array returns true.
     */
    public boolean isCheckBox(){
        int flag=0;
        for(boolean b:arrSelected){
            if(b){
                flag++;
            }
        }
        if(flag<2){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Looks up the name, full-name and checkbox views once per inflated row, so getView can rebind
     * them without searching again.
     */
    class TSysPsyUserInfoHolder extends BaseListHolder {
        //姓名
        private TextView userName;
        private TextView userFullName;
        private CheckBox checkBox;

        public TSysPsyUserInfoHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.userName);
            userFullName = (TextView) view.findViewById(R.id.userFullName);
            checkBox=(CheckBox)view.findViewById(R.id.ckbox_id);
        }

        public TextView getUserName() {
            return userName;
        }

        public void setUserName(TextView userName) {
            this.userName = userName;
        }
        public TextView getUserFullName() {
            return userFullName;
        }
        public void setUserFullName(TextView userFullName) {
            this.userFullName = userFullName;
        }
        public CheckBox getCheckBox() {
            return checkBox;
        }
        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
    }
}
