package com.alterel.bussiness.cyb.cyb3giftreason.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

	/**
	 * Caches the row's child views so recycled rows skip findViewById. The row layout goes to
	 * BaseListHolder, and the adapter reads its item and expand layouts from there.
	 */
	public class Cyb3GiftReasonHolder extends BaseListHolder {

		private TextView giftName;
		private ImageView editBtn;
		private ImageView deleteBtn;
		
		/**
		 * These ids must exist in the inflated row layout. A missing id leaves its field null, and
		 * the adapter then fails when it sets text or listeners.
		 */
		public Cyb3GiftReasonHolder(View itemLayout) {
			super(itemLayout);
			deleteBtn = (ImageView)itemLayout.findViewById(R.id.btn_delete);
			editBtn = (ImageView)itemLayout.findViewById(R.id.btn_edit);
			giftName = (TextView)itemLayout.findViewById(R.id.giftName);
		}
		
		/**
		 * @return the giftName
		 */
		public TextView getGiftName() {
			return giftName;
		}

		/**
		 * @param giftName the giftName to set
		 */
		public void setGiftName(TextView giftName) {
			this.giftName = giftName;
		}

		/**
		 * @return the editBtn
		 */
		public ImageView getEditBtn() {
			return editBtn;
		}

		/**
		 * @param editBtn the editBtn to set
		 */
		public void setEditBtn(ImageView editBtn) {
			this.editBtn = editBtn;
		}

		/**
		 * @return the deleteBtn
		 */
		public ImageView getDeleteBtn() {
			return deleteBtn;
		}

		/**
		 * @param deleteBtn the deleteBtn to set
		 */
		public void setDeleteBtn(ImageView deleteBtn) {
			this.deleteBtn = deleteBtn;
		}
}
