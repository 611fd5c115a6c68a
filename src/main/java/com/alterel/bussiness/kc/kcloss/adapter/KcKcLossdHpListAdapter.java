/*
 * Lists the goods lines of a loss form being edited, one row per KcKcLossD. Each row has an
 * expandable area holding edit and delete buttons. A single inherited current index decides which
 * row is expanded: getView shows the area only at that position, and tapping a row toggles the
 * index, so at most one row is open. Edit and delete pass the line to the owning
 * KcKcLossUpdateActivity, which must be the activity given to the constructor. setEnable(false)
 * stops rows from expanding.
 */
package com.alterel.bussiness.kc.kcloss.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.activity.KcKcLossUpdateActivity;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 报损单 货品列表适配器
 */
public class KcKcLossdHpListAdapter extends ListAdapter {

	/**
	 * True by default. When false, getView removes the row click listener so no row can expand,
	 * but the edit and delete buttons keep their listeners.
	 */
	private boolean enable = true;

	@SuppressWarnings("rawtypes")
	public KcKcLossdHpListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		KcKcLossdListItemHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcuse_kckcusehp_list_item, null);
			holder = new KcKcLossdListItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcKcLossdListItemHolder) convertView.getTag();
		}

		KcKcLossD detail = (KcKcLossD) getItem(position);

		holder.hpName.setText(detail.getHpName());
		holder.hpCode.setText(detail.getHpCode());
		holder.ggType.setText(detail.getGgType());
		holder.slQua.setText(detail.getSlQua() + "");
		holder.unit.setText(detail.getUnit());

		// Example: with current index 3, only row 3 shows its expand area; with -1, no row does.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		if (enable) {
			// The row listener gets a null line, because the toggle case uses only the position.
			holder.getItemLayout().setOnClickListener(
					new KcKcLossdListItemOnClickListenr(position, null));
		} else {
			holder.getItemLayout().setOnClickListener(null);
		}
		// The edit and delete listeners carry the line itself, which their cases hand to the
		// activity.
		holder.editIV.setOnClickListener(new KcKcLossdListItemOnClickListenr(
				position, detail));
		holder.deleteIV.setOnClickListener(new KcKcLossdListItemOnClickListenr(
				position, detail));
		return convertView;
	}

	class KcKcLossdListItemHolder extends BaseListHolder {
		private TextView hpName;
		private TextView hpCode;
		private TextView ggType;
		private TextView slQua;
		private TextView unit;
		private ImageView editIV;
		private ImageView deleteIV;

		public KcKcLossdListItemHolder(View view) {
			super(view);
			hpName = (TextView) view.findViewById(R.id.tv_hpname);
			hpCode = (TextView) view.findViewById(R.id.tv_hpcode);
			ggType = (TextView) view.findViewById(R.id.tv_ggtype);
			slQua = (TextView) view.findViewById(R.id.tv_slqua);
			unit = (TextView) view.findViewById(R.id.tv_unit);
			editIV = (ImageView) view.findViewById(R.id.btn_edit);
			deleteIV = (ImageView) view.findViewById(R.id.btn_delete);
		}

	}

	class KcKcLossdListItemOnClickListenr implements View.OnClickListener {
		private int position;// 点击的项目索引
		private KcKcLossD kkld;

		public KcKcLossdListItemOnClickListenr(int position, KcKcLossD kkld) {
			this.position = position;
			this.kkld = kkld;
		}

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {
			case R.id.expandable_toggle_button:
				// 处理编辑和删除按钮菜单的显示和隐藏
				// 处理之前打开项目的状态
				if (getCurrentIndex() == position) {
					// Tapping the open row closes it. Tapping another row, for example row 5 while
					// row 2 is open, sets the index to 5, so row 2 collapses on the redraw.
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}

				// After the redraw, the activity is asked to reset the list view height, because
				// opening or closing a row changes how tall it is.
				notifyDataSetChanged();
				((KcKcLossUpdateActivity) getActivity()).resetListViewHeight();
				break;
			case R.id.btn_edit:
				// 编辑货品信息
				((KcKcLossUpdateActivity) getActivity()).edit(kkld);
				break;
			// The position passed to delete is the one captured when the row was bound, along with
			// its line. Both are used only after OK is pressed.
			case R.id.btn_delete:
				// 删除当前货品信息
				new ConfirmDialog(getActivity(), "是否删除该项货品", null,
						new ConfirmDialog.DialogClickListener() {

							@Override
							public void clickOk(ConfirmDialog dialog) {
								((KcKcLossUpdateActivity) getActivity()).delete(
										position, kkld);
							}
						}).show();

				break;
			}
		}

	}

	/**
	 * Read on each getView, so the change applies to rows bound after the call.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;

	}

}
