/*
 * Binds each customer-goods row to a list item showing name, spec, price and code, and lets the
 * user select the row, type a new price or delete it. Price edits go straight into the row object
 * through a TextWatcher and mark the activity as changed. Deletes are passed to
 * KcBaseKhHpListActivity.delete, so the adapter must be hosted by that activity.
 */
package com.alterel.bussiness.kc.kcbasekhhp.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpListActivity;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kcbasekhhp.viewholder.KcBaseKhHpHolder;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * KcBaseKhHp列表页面所用的 Adapter (适用于已经存在的 KcBaseKhHp 列表)
 */
public class KcBaseKhHpListAdapter extends ListAdapter {
	/**
	 * Defaults to 1 and is replaced only when the type string passed in is numeric.
	 */
	private Integer emType = 1;

	@SuppressWarnings("rawtypes")
	public KcBaseKhHpListAdapter(BaseActivity activity, List list,String eatyoe) {
		super(activity, list);
		if(eatyoe!=null&&StringUtil.isNumber(eatyoe)){
			emType = Integer.parseInt(eatyoe);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseKhHpHolder holder;
		// Recycled item views keep their holder in the view tag, so findViewById runs once per
		// inflated view.
		if (convertView == null) {
			convertView = this.getInflater().inflate(
					R.layout.kc_kcbasekhhp_kcbasekhhp_list_item, null);
			holder = new KcBaseKhHpHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhHpHolder) convertView.getTag();
		}
		
		final KcBaseKhHp voInfo = (KcBaseKhHp) this.getItem(position);
			
		holder.getHpName().setText(Html.fromHtml("<font color=blue>"+voInfo.getHpName()+"</font>"));
		holder.getGgType().setText(voInfo.getGgType()+"");
		// The watcher left on this recycled view by an earlier row is removed before setText;
		// otherwise filling in this row's price would write it into that other row.
		holder.getHpDj().removeTextChangedListener((TextWatcher) holder.getHpDj().getTag(R.id.tv_djcost));
		holder.getHpDj().setText(voInfo.getDjDefault()+"");
		holder.getHpCode().setText(voInfo.getHpCode()+"");
		holder.getHpDj().setOnClickListener(new KcBaseKhHpListItemOnClickListenr(
				position, voInfo));
		
		holder.getDeleteIV().setOnClickListener(new KcBaseKhHpListItemOnClickListenr(
				position, voInfo));
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the selected row again clears the selection to -1; tapping another row
				// selects it.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
				
			}
		});
		holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((KcBaseKhHpListActivity)getActivity()).delete(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class KcBaseKhHpListItemOnClickListenr implements View.OnClickListener{
		private int position;
		private KcBaseKhHp voInfo;
		
		public KcBaseKhHpListItemOnClickListenr(int position,KcBaseKhHp voInfo){
			this.position = position;
			this.voInfo= voInfo;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_djcost://价格
				final TextView tv = (TextView)v;
				// The number keyboard pop-up edits the tapped price field, and any watcher already
				// on it is removed so only one writes back.
				new BottomPop.Builder((KcBaseKhHpListActivity) getActivity()).createNumberKeyoard().show(tv);
				tv.removeTextChangedListener((TextWatcher) tv.getTag(R.id.tv_djcost));
				TextWatcher watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					// Each change is parsed with StringUtil.txtToNum into the row at this position
					// of the adapter's list, and the activity is flagged as changed.
					@Override
					public void afterTextChanged(Editable s) {
						((KcBaseKhHp) getList().get(position)).setDjDefault(StringUtil.txtToNum(s.toString()));
						((KcBaseKhHpListActivity)getActivity()).setChange(true);
						
					}
				};
				tv.addTextChangedListener(watcher);
				// The watcher is kept in the view's tag under tv_djcost so getView and the next
				// tap can remove it.
				tv.setTag(R.id.tv_djcost, watcher);
				break;
			case R.id.iv_delete://删除
				new ConfirmDialog(getActivity(),
						"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								((KcBaseKhHpListActivity) getActivity()).delete(voInfo);
							}
						}).show();
				break;
			default:
				break;
			}
			
		}
	}

}
