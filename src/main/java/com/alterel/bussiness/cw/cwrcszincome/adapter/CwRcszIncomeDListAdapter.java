/*
 * Binds income detail rows for CwRcszIncomeDListActivity, showing the item name, document code,
 * formatted date and detail amount. A tapped row goes to the activity's input method, which
 * requests an income record and opens it in the add screen. The nested holder caches the four
 * value views and sets the item-name caption to the income wording. A holder is created only when
 * a view is inflated and is kept in that view's tag for reuse.
 */
package com.alterel.bussiness.cw.cwrcszincome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszincome.activity.CwRcszIncomeDListActivity;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CwRcszIncomeDListAdapter extends ListAdapter {
    public CwRcszIncomeDListAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CwRcszIncomeDListHolder myHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cw_cwrcszfee_feedlist_list_item, null);
            myHolder = new CwRcszIncomeDListHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (CwRcszIncomeDListHolder) convertView.getTag();
        }
        final CwRcszIncomeD cwRcszIncomeD = (CwRcszIncomeD) getItem(position);

        myHolder.getFitemName().setText(cwRcszIncomeD.getFitemName());
        myHolder.getMcode().setText(cwRcszIncomeD.getMcode());
        // formatDate is inherited from ListAdapter and converts the raw mdate before it is shown.
        myHolder.getMdate().setText(formatDate(cwRcszIncomeD.getMdate()));
        // The view is named jeAccount, but it shows the row's jeDetail amount as simplified by
        // NumUtil.
        myHolder.getJeAccount().setText(NumUtil.numToSimplStr(cwRcszIncomeD.getJeDetail()));
        myHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeDListActivity) getActivity()).input(cwRcszIncomeD);
            }
        });
        return convertView;
    }

    /**
     * Holders are built only when a view is inflated, so the caption set in the constructor stays
     * on recycled rows and is never set again.
     */
    class CwRcszIncomeDListHolder extends BaseListHolder {
        private TextView fitemName; //项目名称
        private TextView mcode; //单据编号
        private TextView mdate; //单据日期
        private TextView jeAccount; //金额

        private TextView title_fitemName;

        public CwRcszIncomeDListHolder(View itemView) {
            super(itemView);
            this.fitemName = (TextView) itemView.findViewById(R.id.fitemName);
            this.mcode = (TextView) itemView.findViewById(R.id.mcode);
            this.mdate = (TextView) itemView.findViewById(R.id.mdate);
            this.jeAccount = (TextView) itemView.findViewById(R.id.jeAccount);

            // title_fitemName is a caption in the layout rather than a value field, and it is
            // overwritten here with the income item label.
            title_fitemName = (TextView) itemView.findViewById(R.id.title_fitemName);
            title_fitemName.setText("其他收入项目名称：");
        }

        public TextView getFitemName() {
            return fitemName;
        }

        public void setFitemName(TextView fitemName) {
            this.fitemName = fitemName;
        }

        public TextView getMcode() {
            return mcode;
        }

        public void setMcode(TextView mcode) {
            this.mcode = mcode;
        }

        public TextView getMdate() {
            return mdate;
        }

        public void setMdate(TextView mdate) {
            this.mdate = mdate;
        }

        public TextView getJeAccount() {
            return jeAccount;
        }

        public void setJeAccount(TextView jeAccount) {
            this.jeAccount = jeAccount;
        }
    }
}
