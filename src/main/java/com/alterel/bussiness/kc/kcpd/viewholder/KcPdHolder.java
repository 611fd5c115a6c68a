/*
 * Holds the views of one document row in a list: number, user, date and state text, plus edit and
 * delete images. Each view is found once by id in the constructor, so an adapter can reuse the
 * holder and fill the row without looking the views up again. The getters return the stored
 * references, and the setters only replace them. Because the edit and delete views are cast to
 * ImageView, a row layout that uses another view type for btn_edit or btn_delete fails with a
 * ClassCastException when the holder is built.
 */
package com.alterel.bussiness.kc.kcpd.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcPdHolder extends BaseListHolder {

	private TextView mKcpdNumTextView;
	private TextView mKcpUserTextView;
	private TextView mKcpdDateTextView;
	private TextView mStateTextView;
	private ImageView mEditButtom;
	private ImageView mDeleteButton;
	
	public KcPdHolder(View v) {
		super(v);
		mKcpdNumTextView=(TextView)v.findViewById(R.id.tv_item_num);
		mKcpUserTextView=(TextView)v.findViewById(R.id.tv_item_name);
		mKcpdDateTextView=(TextView)v.findViewById(R.id.tv_item_date);
	    mEditButtom=(ImageView)v.findViewById(R.id.btn_edit);
	    mDeleteButton=(ImageView)v.findViewById(R.id.btn_delete);
	    // The state view is looked up last, but the order of the lookups has no effect, because
	    // each lookup is independent.
	    mStateTextView=(TextView)v.findViewById(R.id.tv_item_state);
	    
	}
	public TextView getmKcpdNumTextView() {
		return mKcpdNumTextView;
	}
	public void setmKcpdNumTextView(TextView mKcpdNumTextView) {
		this.mKcpdNumTextView = mKcpdNumTextView;
	}
	public TextView getmKcpUserTextView() {
		return mKcpUserTextView;
	}
	public void setmKcpUserTextView(TextView mKcpUserTextView) {
		this.mKcpUserTextView = mKcpUserTextView;
	}
	public TextView getmKcpdDateTextView() {
		return mKcpdDateTextView;
	}
	public void setmKcpdDateTextView(TextView mKcpdDateTextView) {
		this.mKcpdDateTextView = mKcpdDateTextView;
	}
	
	public TextView getmStateTextView() {
		return mStateTextView;
	}
	public void setmStateTextView(TextView mStateTextView) {
		this.mStateTextView = mStateTextView;
	}
	public ImageView getmEditButtom() {
		return mEditButtom;
	}
	public void setmEditButtom(ImageView mEditButtom) {
		this.mEditButtom = mEditButtom;
	}
	public ImageView getmDeleteButton() {
		return mDeleteButton;
	}
	public void setmDeleteButton(ImageView mDeleteButton) {
		this.mDeleteButton = mDeleteButton;
	}
}
