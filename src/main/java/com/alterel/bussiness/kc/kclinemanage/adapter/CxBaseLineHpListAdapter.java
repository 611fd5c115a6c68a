/*
 * Shows a list of CxBaseLineHp rows, each with its name, spec, code and unit, plus a delete icon
 * that asks for confirmation before passing the row's item to KcLineHpListActivity.delete. getView
 * reuses inflated rows through an ItemHolder stored as the view tag. Each time it binds a row, it
 * attaches a new click listener that holds that row's item. The activity passed to the constructor
 * must be a KcLineHpListActivity, because the confirm callback casts getActivity() to that type.
 */
package com.alterel.bussiness.kc.kclinemanage.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kclinemanage.activity.KcLineHpListActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLineHp;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxBaseLineHpListAdapter extends ListAdapter {

	public CxBaseLineHpListAdapter(BaseActivity activity, List<?> data) {
		super(activity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		// A new row is inflated and its holder cached in the tag only when there is no recycled
		// view; otherwise the cached holder is read back, so the child views are looked up once
		// per row view.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_kcline_kclinehp_list_item, null);
			itemHolder = new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		CxBaseLineHp cxBaseLineHp = (CxBaseLineHp) getItem(position);
		
		// The name is concatenated into a blue font tag and parsed as HTML, so a null name shows
		// as the text null.
		itemHolder.hpName.setText(Html.fromHtml("<font color=blue>"+cxBaseLineHp.getHpName()+"</font>"));
		itemHolder.ggType.setText(cxBaseLineHp.getGgType());
		itemHolder.hpCode.setText(cxBaseLineHp.getHpCode());
		itemHolder.hpUtil.setText(cxBaseLineHp.getUnit());

		// A fresh listener is set on every bind, so a recycled row deletes the item it currently
		// shows and not the one it was first built for.
		itemHolder.deleteIV.setOnClickListener(new CxBaseLineHpListItemOnClickListenr(position,cxBaseLineHp));
		return convertView;
	}

	/**
	 * Finds the delete icon and the four text views once per inflated row, using the ids in the
	 * row layout.
	 */
	class ItemHolder extends BaseListHolder {
		private ImageView deleteIV;
		private TextView hpName;// 商品名称
		private TextView hpCode;// 商品代码
		private TextView ggType;// 规格
		private TextView hpUtil;// 单位

		public ItemHolder(View view) {
			super(view);
			deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			hpCode = (TextView) view.findViewById(R.id.tv_hpcode);
			ggType = (TextView) view.findViewById(R.id.tv_ggtype);
			hpUtil = (TextView) view.findViewById(R.id.tv_util);
		}
	}

	class CxBaseLineHpListItemOnClickListenr implements
			View.OnClickListener {
		private int position;
		private CxBaseLineHp voInfo;

		public CxBaseLineHpListItemOnClickListenr(int position,
				CxBaseLineHp voInfo) {
			this.position = position;
			this.voInfo = voInfo;
		}

		@Override
		public void onClick(View v) {
			// Only the delete icon's id is handled; clicks from any other view fall through and do
			// nothing.
			switch (v.getId()) {
			case R.id.iv_delete:
				// The dialog has no extra text, and delete runs only from clickOk, so cancelling
				// leaves the list unchanged.
				ConfirmDialog dialog = new ConfirmDialog(getActivity(),
						"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
							
							@Override
							public void clickOk(ConfirmDialog dialog) {
								((KcLineHpListActivity) getActivity()).
								delete(voInfo);
							}
						});
				dialog.show();
				break;
			default:
				break;
			}
		}

	}
}
