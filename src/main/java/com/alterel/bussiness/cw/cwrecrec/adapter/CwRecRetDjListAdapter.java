/*
 * Shows the detail lines of a refund as editable rows, negating the unpaid and account amounts and
 * showing the refund amount as its absolute value. Tapping the jeThis or jeDis field opens the
 * numeric keyboard and attaches a TextWatcher that writes typed values back into the list item.
 * Each watcher is kept in the field's tag so clearWatcher can detach it before the view is reused.
 * Tapping delete asks for confirmation, queues the line's did, removes the line and refreshes the
 * list. Every edit sets the static isEdited flag, and when statusCan is false taps do nothing.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRetAddActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *@Function:退款控制单明细适配器类
 */
public class CwRecRetDjListAdapter extends ListAdapter{
	/**
	 * Holds the ids of removed lines that had a did; it only grows here and is handed out through
	 * getDeleteCwRecRecdIds.
	 */
	private List<Integer> deleteCwRecRecdIds = new ArrayList<Integer>(); 
	
	/**
	 * Static, so one flag is shared by every instance; this adapter only ever sets it to true.
	 */
	public static boolean isEdited;
	
	/**
	 * Defaults to true, so the two-argument constructor gives editable rows.
	 */
	private boolean statusCan=true;//状态可点
	
	
	public CwRecRetDjListAdapter(BaseActivity activity, List list, boolean statusCan) {
		super(activity, list);
		this.statusCan=statusCan;
	}
	
	public CwRecRetDjListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CwRecRecdListItemHolder holder;
		if(convertView == null) {			
			convertView = getInflater().inflate(R.layout.cw_cwpaypay_payd_list_item, null);
			holder = new CwRecRecdListItemHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (CwRecRecdListItemHolder)convertView.getTag();
		}
		
		final CwRecRecD cwPayPayd = (CwRecRecD) getItem(position);
		
		// Watchers are detached before setText so that filling a recycled view does not fire
		// another row's watcher and overwrite that row's item.
		clearWatcher(holder.jeThis);
		clearWatcher(holder.jeDis);
		holder.mcode.setText(cwPayPayd.getMcode());
		holder.jeNoPay.setText(NumUtil.numToSimplStr(-cwPayPayd.getJeNoPay()));
		// Stored refund amounts are negative: -200 is shown as numToStr(200). The jeThis watcher
		// negates input again, so typing 200 stores -200 and the text and stored value stay in
		// step.
		if(cwPayPayd.getJeThis()<0){
			holder.jeThis.setText(NumUtil.numToStr(-cwPayPayd.getJeThis()));
		}else{
			holder.jeThis.setText(NumUtil.numToStr(cwPayPayd.getJeThis()));
		}
		holder.jeDis.setText(NumUtil.numToStr(cwPayPayd.getJeDis()));
		holder.jeMust.setText(NumUtil.numToStr(-cwPayPayd.getJeAccount()));
		holder.djKind.setText(cwPayPayd.getDjName());
		holder.mdate.setText(cwPayPayd.getMdate());

		// Each tap target gets its own listener carrying this position and item; onClick tells
		// them apart by view id. The jeThis and delete paths cast the activity to
		// CwRecRetAddActivity.
		holder.jeThis.setOnClickListener(new CwRecRecdListItemOnClickListenr(position,cwPayPayd));
		holder.deleteIV.setOnClickListener(new CwRecRecdListItemOnClickListenr(position,cwPayPayd));
		holder.jeDis.setOnClickListener(new CwRecRecdListItemOnClickListenr(position,cwPayPayd));
		return convertView;
	}
	
	/**
	 * The titles are set once per inflated view, and jeDisLine is hidden, so the jeDis field is
	 * not visible on this layout.
	 */
	class CwRecRecdListItemHolder {
		private TextView mcode;
		private TextView jeNoPay_title;//未退：标题
		private TextView jeNoPay;//未收金额
		private TextView jeThis_title;//实收：标题
		private TextView jeThis;//实收
		private TextView jeMust;//应收
		private TextView djKind;//单据类型
		private TextView jeMustTitle;//应收标题
		private TextView mdate;//日期
		private TextView jeDis;//结减
		private ImageView deleteIV;//删除
		
		public CwRecRecdListItemHolder(View convertView) {
			mcode=(TextView)convertView.findViewById(R.id.mcode);
			jeNoPay=(TextView)convertView.findViewById(R.id.jeNoPay);
			jeThis=(TextView)convertView.findViewById(R.id.jeThis);
			jeMust=(TextView)convertView.findViewById(R.id.jeMust);
			djKind=(TextView)convertView.findViewById(R.id.djKind);
			mdate=(TextView)convertView.findViewById(R.id.mdate);
			jeDis=(TextView)convertView.findViewById(R.id.jeDis);
			
			//应收
			jeMustTitle=(TextView)convertView.findViewById(R.id.jeMustTitle);
			jeMustTitle.setText("应退：");
			jeThis_title=(TextView)convertView.findViewById(R.id.jeThis_title);
			jeThis_title.setText("退款：");
			jeNoPay_title=(TextView)convertView.findViewById(R.id.jeNoPay_title);
			jeNoPay_title.setText("未退：");
			deleteIV=(ImageView)convertView.findViewById(R.id.iv_delete);
			
			//隐藏
			convertView.findViewById(R.id.jeDisLine).setVisibility(View.GONE);
		}
	}
	
	class CwRecRecdListItemOnClickListenr implements View.OnClickListener{
		private int position;
		private CwRecRecD item;
		
		public CwRecRecdListItemOnClickListenr(int position,CwRecRecD item) {
			this.position=position;
			this.item=item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jeThis:
				final TextView slquaTV=(TextView)v;
				// initStr is captured before the watcher is attached so that a rejected entry can
				// be rolled back to it.
				final String initStr=slquaTV.getText().toString();
				if(statusCan){
					clearWatcher(slquaTV);
					showKeyboard(slquaTV);
					TextWatcher jeThisWatcher = new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					@Override
					public void afterTextChanged(Editable s) {
						// Input starting with "-" is rejected: typing "-5" over "200" restores
						// "200" and stores -200. Any other text, such as "150", stores -150. The
						// setText call here fires this watcher once more with initStr, which
						// stores the same value.
						if(s.toString().startsWith("-")){
							slquaTV.setText(initStr);
							((CwRecRecD) getList().get(position)).setJeThis(-StringUtil.txtToNum(initStr));
						}else{
							((CwRecRecD) getList().get(position)).setJeThis(-StringUtil.txtToNum(s.toString()));
						}
						isEdited = true;
						 ((CwRecRetAddActivity)getActivity()).setJeThisAll();
					}
					};
					slquaTV.addTextChangedListener(jeThisWatcher);
					// Keeping the watcher in the tag lets the next clearWatcher call, from getView
					// or another tap, remove it; without this, watchers would pile up on the same
					// field.
					slquaTV.setTag(jeThisWatcher);
				}
				break;
			case R.id.jeDis:
				final TextView jeDisTv=(TextView)v;
				if(statusCan){
					clearWatcher(jeDisTv);
					showKeyboard(jeDisTv);
					TextWatcher jeDisWatcher = new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					// Unlike jeThis, jeDis stores the parsed value with its own sign and does not
					// call the activity.
					@Override
					public void afterTextChanged(Editable s) {
						((CwRecRecD) getList().get(position)).setJeDis(StringUtil.txtToNum(s.toString()));
						isEdited = true;
					}
					};
					jeDisTv.addTextChangedListener(jeDisWatcher);
					jeDisTv.setTag(jeDisWatcher);
				}
				break;
				//移除
			case R.id.iv_delete:
				 if(statusCan){
				 new ConfirmDialog(getActivity(), "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						// Only lines with a non-null did are queued for deletion; lines without
						// one are simply dropped from the list.
						Integer did = item.getDid();
						if(did != null)
							deleteCwRecRecdIds.add(did);
						// notifyDataSetChanged then rebinds the remaining rows, so their listeners
						// carry the shifted positions.
						getList().remove(position);
						
						notifyDataSetChanged();
						((CwRecRetAddActivity)getActivity()).resetListViewHeight();
						isEdited = true;
						((CwRecRetAddActivity)getActivity()).setJeThisAll();
					}
				}).show();
			}
			}
			
		}

		
	}

	public List<Integer> getDeleteCwRecRecdIds() {
		return deleteCwRecRecdIds;
	}

	public void setDeleteCwRecRecdIds(List<Integer> deleteCwRecRecdIds) {
		this.deleteCwRecRecdIds = deleteCwRecRecdIds;
	}
	
	/**
	 * @Function:显示数字键盘
	 * @param etNumberFloat
	 */
	private void showKeyboard(TextView etNumberFloat){
		((BaseActivity) getActivity()).showNumericalKeyboard(etNumberFloat);
	}
	
	/**
	 * Detaches the watcher kept in the view's tag and clears the tag; a tag holding anything other
	 * than a TextWatcher is left as it is.
	 */
	private void clearWatcher(TextView tv){
		Object w = tv.getTag();
		if(w instanceof TextWatcher){
			tv.removeTextChangedListener((TextWatcher) w);
			tv.setTag(null);
		}
	}
}
