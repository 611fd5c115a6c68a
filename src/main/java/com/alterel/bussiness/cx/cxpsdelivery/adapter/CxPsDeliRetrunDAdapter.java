/*
 * Shows return-detail rows (CxPsReturnD), each with the goods name, the package unit and red HTML
 * markers from two flags. The ordered, remaining and returned quantities are shown divided by the
 * package number. Two inbound quantity fields are editable: their watchers write the parsed input
 * into the row's entity, then ask CxPsDeliRetrunEditActivity to recompute totals. Which columns
 * appear depends on the user-info flags ifReturnShow, ifReturnIn and ifOpenDb. Only when editAble
 * is true do the inbound fields open the numeric keyboard.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 
 * <p>
 * Description:退货确认明细Adapter
 * 
 * </p>
 */
public class CxPsDeliRetrunDAdapter extends ListAdapter {

	/**
	 * When false the inbound fields get no click listener, so the keyboard never opens; their
	 * watchers are still attached.
	 */
	private boolean editAble;

	/**
	 * <p>
	 * Description:构造函数
	 * </p>
	 * 
	 * @param activity
	 * @param data
	 * @param editAble
	 *            true允许编辑 false不允许编辑
	 */
	public CxPsDeliRetrunDAdapter(BaseActivity activity, List data,
			boolean editAble) {
		super(activity, data);
		this.editAble = editAble;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemHolder itemHolder;
		if (view == null) {
			view = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsdelireturnd_list_item, parent,
					false);
			itemHolder = new ItemHolder(view);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}
		ClientApplication myApp = new ClientApplication();
		// Declared final so the watchers below can capture it; each watcher writes only to this
		// row's entity.
		final CxPsReturnD ret = (CxPsReturnD) getItem(position);
		itemHolder.hpNameTv.setText(ret.getHpName());
		// Default unit text, replaced below when a flag matches. Flags are compared as "" + value,
		// so a null flag becomes "null" and matches nothing. If ifComPackage is 0, the marker is
		// "不计店存"; otherwise kcCkUnitType 1 gives "散装".
		itemHolder.packageUnitTv.setText("(" + ret.getPackageUnit() + ")");

		// 是否计店存
		if ("0".equals("" + ret.getIfComPackage())) { // 不计店存
			itemHolder.packageUnitTv.setText(Html.fromHtml("("+ ret.getPackageUnit() + ")<font color=red>(不计店存)</font>"));
		} else {
			if ("1".equals("" + ret.getKcCkUnitType())) { // 散装
				itemHolder.packageUnitTv.setText(Html.fromHtml("(" +ret.getPackageUnit() + ")<font color=red>(散装)</font>"));
			}
		}
		// If ifReturnIn is 0, slJc is shown as is. Otherwise, if ifOpenDb is 1, slDb is shown in
		// packages: slDb 24 with packageNum 12 shows "2".
		if(myApp.getUserInfo().getIfReturnIn() == 0){
			itemHolder.sljc.setText(StringUtil.formatv("#.##",ret.getSlJc()));
		}else if("1".equals(myApp.getUserInfo().getIfOpenDb()+"")){
			double db= ret.getSlDb();
			double pk=ret.getPackageNum();
			db =db/pk;
			itemHolder.sljc.setText(StringUtil.formatv("#.##",db));
		}
		// Each quantity is divided by packageNum and formatted with "#.##": slQua 30 with
		// packageNum 12 gives 2.5, shown as "2.5".
		itemHolder.slQuaTv.setText(StringUtil.formatv("#.##",ret.getSlQua()/ret.getPackageNum()));
		itemHolder.slRemainTv.setText(StringUtil.formatv("#.##",ret.getSlRemain()/ret.getPackageNum()));
		itemHolder.slReturnTv.setText(StringUtil.formatv("#.##",ret.getSlReturn()/ret.getPackageNum()));
		// The previous binding's watchers are removed before setText; otherwise the old watcher
		// would overwrite another row's entity and set off a recompute.
		itemHolder.slInPackage1Tv.removeTextChangedListener(itemHolder.slInPackage1Watcher);
		itemHolder.slInPackage2Tv.removeTextChangedListener(itemHolder.slInPackage2Watcher);
		// The inbound quantities are shown without dividing by packageNum, unlike the three fields
		// above.
		itemHolder.slInPackage1Tv.setText(StringUtil.formatv("#.##",ret.getSlInPackage1()));
		itemHolder.slInPackage2Tv.setText(StringUtil.formatv("#.##",ret.getSlInPackage2()));
		
		
		if(myApp.getUserInfo().getIfReturnShow() == 1){
			itemHolder.layout_zc.setVisibility(View.VISIBLE);
		}else{
			itemHolder.layout_zc.setVisibility(View.GONE);
		}
		// The same flag order as the value choice above; the ifOpenDb branch also retitles the
		// column "调拨".
		if(myApp.getUserInfo().getIfReturnIn() == 0){
			itemHolder.sljc.setVisibility(View.VISIBLE);
			itemHolder.sljcTitle.setVisibility(View.VISIBLE);
		}else if("1".equals(myApp.getUserInfo().getIfOpenDb()+"")){
			itemHolder.sljc.setVisibility(View.VISIBLE);
			itemHolder.sljcTitle.setVisibility(View.VISIBLE);
			itemHolder.sljcTitle.setText("调拨");
		}
		
		// The watcher is stored in the holder as it is added, so the next bind of this recycled
		// view can remove it.
		itemHolder.slInPackage1Tv.addTextChangedListener(itemHolder.slInPackage1Watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is stored as 0.0 directly, without going through txtToNum.
				if (TextUtils.isEmpty(s)) {
					ret.setSlInPackage1(0.0);
				} else {
					ret.setSlInPackage1(StringUtil.txtToNum(s.toString()));
				}
				// A shipSumKind of exactly 0 recomputes with setHpcount; null or any other value
				// uses setSumHj. The cast assumes the hosting activity is
				// CxPsDeliRetrunEditActivity.
				Integer sum = getActivity().getUserInfo().getShipSumKind();
				if(sum!=null && sum == 0){
					((CxPsDeliRetrunEditActivity)getActivity()).setHpcount();		
				}else{
					((CxPsDeliRetrunEditActivity)getActivity()).setSumHj();
				}
			}
		});
		itemHolder.slInPackage2Tv.addTextChangedListener(itemHolder.slInPackage2Watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					ret.setSlInPackage2(0.0);
				} else {
					ret.setSlInPackage2(StringUtil.txtToNum(s.toString()));
				}
				Integer sum = getActivity().getUserInfo().getShipSumKind();
				if(sum!=null && sum == 0){
					((CxPsDeliRetrunEditActivity)getActivity()).setHpcount();		
				}else{
					((CxPsDeliRetrunEditActivity)getActivity()).setSumHj();
				}
			}
		});
		
		// The listener gets a null entity; the keyboard cases it handles never read that entity.
		itemHolder.slInPackage1Tv.setOnClickListener(editAble ? new OnListItemClickListener(
				null) : null);
		itemHolder.slInPackage2Tv.setOnClickListener(editAble ? new OnListItemClickListener(
				null) : null);
		return view;
	}

	/**
	 * 显示输入框
	 * 
	 * @param textView
	 */
	private void showKeyboard(TextView textView) {
		getActivity().showNumericalKeyboard(textView);
	}

	/**
	 * Besides the row views, the holder keeps the two current watchers, so a rebind can detach
	 * them.
	 */
	class ItemHolder extends BaseListHolder {
		private TextView hpNameTv;
		private TextView packageUnitTv;
		private TextView slQuaTv;
		private TextView slRemainTv;
		private TextView slReturnTv;
		private TextView slInPackage1Tv;
		private TextView slInPackage2Tv;
		private ImageView deleteBtn;
		private LinearLayout layout_zc;
		private TextView sljc;
		private TextView sljcTitle;
		private TextWatcher slInPackage1Watcher;
		private TextWatcher slInPackage2Watcher;

		public ItemHolder(View view) {
			super(view);
			hpNameTv = (TextView) view.findViewById(R.id.tv_hpname);
			packageUnitTv = (TextView) view.findViewById(R.id.tv_packageUnit);
			slQuaTv = (TextView) view.findViewById(R.id.tv_slqua);
			slRemainTv = (TextView) view.findViewById(R.id.tv_slremain);
			slReturnTv = (TextView) view.findViewById(R.id.tv_slreturn);
			slInPackage1Tv = (TextView) view.findViewById(R.id.tv_slInPackage1);
			slInPackage2Tv = (TextView) view.findViewById(R.id.tv_slInPackage2);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			layout_zc = (LinearLayout)view.findViewById(R.id.layout_zc);
			sljc = (TextView)view.findViewById(R.id.tv_sljc);
			sljcTitle = (TextView)view.findViewById(R.id.tv_sljc_title);
		}
	}

	class OnListItemClickListener implements View.OnClickListener {
		private CxPsReturnD cxPsReturnD;

		public OnListItemClickListener(CxPsReturnD cxPsReturnD) {
			this.cxPsReturnD = cxPsReturnD;
		}

		@Override
		public void onClick(View view) {
			// Both inbound fields open the numeric keyboard. btn_delete confirms first, then
			// passes the stored entity to the activity's delete.
			switch (view.getId()) {
			case R.id.tv_slInPackage1:
			case R.id.tv_slInPackage2:
				showKeyboard((TextView) view);
				break;
			case R.id.btn_delete:
				new ConfirmDialog(getActivity(), "是否删除该项", null,
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								((CxPsDeliRetrunEditActivity) getActivity())
										.delete(cxPsReturnD);
							}
						}).show();
				break;
			default:
				break;
			}
		}

	}

}
