/*
 * Holds the child views of one list row so an adapter can reach its two text views, two image
 * views and one button without repeated lookups. The constructor hands the row to BaseListHolder
 * and resolves each child once by resource id; the setters let callers replace those references
 * afterwards.
 */
package com.alterel.bussiness.kc.kcbasegysfl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseGysflHolder extends BaseListHolder {
	private TextView flName;
	private TextView flId;
	private ImageView editBtn;
	private ImageView deleteBtn;
	private Button gysflBtn;
		
		/**
		 * Each cast assumes the view at that id has the matching widget type; a mismatch throws
		 * ClassCastException while the row is being built.
		 */
		public KcBaseGysflHolder(View view) {
			super(view);
			flName=(TextView)view.findViewById(R.id.fl_name);
			flId=(TextView)view.findViewById(R.id.fl_id);
			editBtn = (ImageView)view.findViewById(R.id.btn_edit);
			deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
			gysflBtn = (Button)view.findViewById(R.id.btn_ejfl);
		}

		public ImageView getEditBtn() {
			return editBtn;
		}

		public void setEditBtn(ImageView editBtn) {
			this.editBtn = editBtn;
		}

		public ImageView getDeleteBtn() {
			return deleteBtn;
		}

		public void setDeleteBtn(ImageView deleteBtn) {
			this.deleteBtn = deleteBtn;
		}

		public TextView getFlName() {
			return flName;
		}

		public void setFlName(TextView flName) {
			this.flName = flName;
		}

		public TextView getFlId() {
			return flId;
		}

		public void setFlId(TextView flId) {
			this.flId = flId;
		}

		public Button getGysflBtn() {
			return gysflBtn;
		}

		public void setGysflBtn(Button gysflBtn) {
			this.gysflBtn = gysflBtn;
		}

		
	
}
