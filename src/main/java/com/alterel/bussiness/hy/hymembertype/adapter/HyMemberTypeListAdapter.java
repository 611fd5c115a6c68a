/*
 * Binds member-type rows for a list screen and turns taps on them into expand, edit and delete
 * actions. getView reuses row views through a holder kept in the view tag and fills the text
 * fields. It shows the expand area only on the row whose position equals the shared current index.
 * Each tap handler carries its row position and record. Edit and delete hand the record to the
 * hosting HyMemberTypeListActivity, then reset the index to -1 and redraw.
 */
package com.alterel.bussiness.hy.hymembertype.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymembertype.activity.HyMemberTypeListActivity;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class HyMemberTypeListAdapter extends ListAdapter {

	public HyMemberTypeListAdapter(BaseActivity Acitivity_This, List items) {
		super(Acitivity_This, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HyMemberTypeItemHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// holder saved in the tag. Later calls take the holder back from the tag and skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.hy_hymembertype_list_item, null);
			holder = new HyMemberTypeItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HyMemberTypeItemHolder) convertView.getTag();
		}

		HyMemberType hyMemberType = (HyMemberType) getItem(position);
		holder.mtCode.setText(hyMemberType.getMtCode());
		holder.mtName.setText(hyMemberType.getMtName());
		// The double rate is joined into text, so 9.5 shows as "9.5 %" and 10 shows as "10.0 %".
		holder.disrate.setText(hyMemberType.getDisrate() + " %");
		holder.cardrate.setText(hyMemberType.getCardrate() + " %");
		// Joining with an empty string turns the double into a String, so the CharSequence
		// overload of setText is used.
		holder.shareAccount.setText(hyMemberType.getShareAccount() + "");
		
		// Only one row can be open at a time: with current index 3, row 3 shows its expand area
		// and every other row hides it.
		holder.getExpandLayout().setVisibility(getCurrentIndex() == position ? View.VISIBLE : View.GONE);
		// New listeners are made on each bind so a reused row never keeps the position of the item
		// it showed before. The row-wide listener gets no record because toggling needs only the
		// position.
		holder.getItemLayout().setOnClickListener(
				new HyMemberTypeItemOnClickListener(position, null));
		holder.editBtn.setOnClickListener(new HyMemberTypeItemOnClickListener(position, hyMemberType));
		holder.deleteBtn.setOnClickListener(new HyMemberTypeItemOnClickListener(position, hyMemberType));
		return convertView;
	}

	class HyMemberTypeItemHolder extends BaseListHolder {
		private TextView mtCode;
		private TextView mtName;
		private TextView disrate;
		private TextView cardrate;
		private TextView shareAccount;

		private ImageView deleteBtn;
		private ImageView editBtn;

		public HyMemberTypeItemHolder(View view) {
			super(view);
			mtCode = (TextView) view.findViewById(R.id.tv_mtcode);
			mtName = (TextView) view.findViewById(R.id.tv_mtname);
			disrate = (TextView) view.findViewById(R.id.tv_disrate);
			cardrate = (TextView) view.findViewById(R.id.tv_cardrate);
			shareAccount = (TextView) view.findViewById(R.id.tv_shareaccount);
			deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
			editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		}

	}

	class HyMemberTypeItemOnClickListener implements View.OnClickListener {

		private int position;
		private HyMemberType hyMemberType;

		public HyMemberTypeItemOnClickListener(int position, HyMemberType hyMemberType) {
			this.position = position;
			this.hyMemberType = hyMemberType;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 删除
			case R.id.btn_delete:
				// The delete runs only after the user confirms. The cast requires that the adapter
				// is hosted by HyMemberTypeListActivity.
				new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					public void clickOk(ConfirmDialog dialog) {
						((HyMemberTypeListActivity) getActivity()).delete(hyMemberType);
						// Delete collapses the row and redraws the list.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				}).show();
				break;
			case R.id.expandable_toggle_button:
				// Tapping the open row closes it (3 becomes -1); tapping another row moves the
				// expansion there (3 becomes 5).
				setCurrentIndex(getCurrentIndex() == position ? -1 : position);
				notifyDataSetChanged();
				break;
			// 编辑
			case R.id.btn_edit:
				((HyMemberTypeListActivity) getActivity()).edit(hyMemberType);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				break;
			}

		}

	}

}
