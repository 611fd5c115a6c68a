/*
 * Renders each list row from a CwRcszTran: code, date, amount with a ￥ prefix, and a colored
 * status label. Rows reuse inflated views through a CwRcszTranHolder stored as the view tag. Only
 * the row whose index equals getCurrentIndex shows its expanded section. Taps on the row and its
 * buttons call back into CwRcszTranActivity, so the hosting activity must be of that type.
 */
package com.alterel.bussiness.cw.cwrcsztran.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcsztran.activity.CwRcszTranActivity;
import com.alterel.bussiness.cw.cwrcsztran.entity.CwRcszTran;
import com.alterel.bussiness.cw.cwrcsztran.viewholder.CwRcszTranHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwRcszTranAdapter extends ListAdapter {

	
	public CwRcszTranAdapter(BaseActivity activity, List data) {
		super(activity, data);
	}

	@Override
	public View getView(int index, View view, ViewGroup root) {
		CwRcszTranHolder holder ;
		// A recycled view already carries its holder in its tag, so inflation and the holder's
		// view lookups happen only for new rows.
		if(view == null){
			view = this.getInflater().inflate(R.layout.cw_cwrcszfee_fee_list_item, null);
			holder = new CwRcszTranHolder(view);
			view.setTag(holder);
		}else{
			holder = (CwRcszTranHolder)view.getTag();
		}
		final CwRcszTran  cwRcszTran = (CwRcszTran)this.getItem(index);
		holder.getMcode().setText(cwRcszTran.getMcode());
		holder.getmDate().setText(cwRcszTran.getMdate());
		holder.getJeAccount().setText("￥" + NumUtil.numToSimplStr(cwRcszTran.getJeAccount()));
		// The int status is turned into a string for nameForTex, while the color is chosen from
		// the raw status.
		holder.getStatusName().setText(nameForTex(cwRcszTran.getStatus() + ""));
		holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(this.getActivity(), cwRcszTran.getStatus()));
		if (this.getCurrentIndex() == index) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { // 详细
				((CwRcszTranActivity) getActivity()).edit(cwRcszTran);
			}
		});
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() { // 删除
					@Override
					public void onClick(View arg0) {
						((CwRcszTranActivity) getActivity()).delete(cwRcszTran);
						// Resetting to -1 collapses the expanded row on the next redraw, since no
						// row index equals -1.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() { // 编辑
					@Override
					public void onClick(View arg0) {
						((CwRcszTranActivity) getActivity()).edit(cwRcszTran);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		return view;
	}
	/**
	 * @Title: nameForTex 
	 * @Description: 处理状态显示
	 * @param status
	 * @return String
	 */
	public String nameForTex(String status){
		// Unknown codes fall through and yield an empty label, the same result as when
		// getKcIfCheck is "0".
		String statusText = "";
		boolean ifHideStatus   =  "0".equals(ClientApplication.getUserInfo().getKcIfCheck());
		if (ifHideStatus) {
			return statusText;
		}
		if ("-1".equals(status)) {
			statusText = "退回";
		} else if("0".equals(status)){
			statusText = "未提交";
		} else if("1".equals(status)){
			statusText = "已提交";
		} 
		else if("9".equals(status)){
			statusText = "已审核";
	    }
		return statusText;
		
	}
}
