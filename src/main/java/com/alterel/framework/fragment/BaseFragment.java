/*
 * Base for support-library fragments: it inflates a layout id set beforehand, shows progress,
 * confirm, toast, date and numeric-keyboard UI, and answers RefreshUI callbacks. The constructor
 * builds a BaseHandler bound to this fragment, returned through getHandler. A message reaching
 * doRefresh goes to doFailRefresh, which shows a toast, or doSuccessRefresh, an empty hook,
 * depending on its success flag. Dialogs are mostly created on first use and kept in fields for
 * reuse. parentActivity is not taken from the framework; it must be injected, for example by
 * FragmentFactory, before getRefreshContext or showNumericalKeyboard is used.
 */
package com.alterel.framework.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.common.util.Validation;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ProgressBarDialog;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.handler.BaseHandler;

import java.io.Serializable;

import org.apache.log4j.Logger;

public abstract class BaseFragment extends Fragment implements RefreshUI {
	/**
	 * Public reference to this same instance.
	 */
	public BaseFragment Fragment_This = this;
	private Handler handler;
	/**
	 * Set by FragmentFactory at creation; this class only stores it and returns it.
	 */
	private String containsKey;
	/**
	 * Layout resource id inflated in onCreateView; it stays 0 unless setLayout is called before
	 * the view is created.
	 */
	private int layout;
	private ProgressDialog progressDialog;
	/**
	 * A single builder is reused; each showConfirmDialog call overwrites its title, message and
	 * both buttons before showing.
	 */
	private AlertDialog.Builder confirmDialog;
	private ConfirmDialog confirmDialog2;
	/**
	 * Null until setParentActivity is called; getRefreshContext and showNumericalKeyboard use it,
	 * while most dialogs use getActivity().
	 */
	public BaseActivity parentActivity;
	public Logger log;
	public ProgressBarDialog mProgressDialog;

	/** 底部软键盘 */
	private PopupWindow mPopupWindow;

	public BaseFragment() {
		// Created here rather than in onCreate, so getHandler works as soon as the object exists.
		handler = new BaseHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned in onCreate, so log is null before that point.
		log = ClientApplication.getLog(getClass());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the container and the view is not attached here.
		View rootView = inflater.inflate(getLayout(), null);
		return rootView;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Context getRefreshContext() {
		return parentActivity;
	}

	public String getContainsKey() {
		return containsKey;
	}

	public void setContainsKey(String containsKey) {
		this.containsKey = containsKey;
	}

	public BaseActivity getParentActivity() {
		return parentActivity;
	}

	public void setParentActivity(BaseActivity parentActivity) {
		this.parentActivity = parentActivity;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public int getLayout() {
		return layout;
	}

	public void exit(View view) {
		// Ends the whole process, not just this fragment.
		System.exit(0);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Serializable> T initSeriExtraInBundle(String name, Bundle bundle, Class<T> tClass) {
		try {
			if (bundle != null && bundle.getSerializable(name) != null) {
				return (T) bundle.getSerializable(name);
			}
			Intent intent = getActivity().getIntent();
			if (intent != null && intent.getSerializableExtra(name) != null) {
				return (T) intent.getSerializableExtra(name);
			} else {
				return tClass.newInstance();
			}
		} catch (Fragment.InstantiationException e) {
			Log.e(this.getClass().getSimpleName() + ":initSeriExtraInBundle", "" + e.getMessage());
		} catch (java.lang.IllegalAccessException e) {
			Log.e(this.getClass().getSimpleName() + ":IllegalAccessException", "" + e.getMessage());
		} catch (java.lang.NullPointerException e) {
			Log.e(this.getClass().getSimpleName() + ":NullPointerException", "" + e.getMessage());
		} catch (java.lang.InstantiationException e) {
			Log.e(this.getClass().getSimpleName() + ":InstantiationException", "" + e.getMessage());
		}
		return null;
	}

	// /////////////////////////////////////////////////////////////////////
	// 通用
	// /////////////////////////////////////////////////////////////////////

	public UserInfo getUserInfo() {
		return ClientApplication.getUserInfo();
	}

	public String getOrgId() {
		// Requires a logged-in UserInfo; a null user throws here.
		return ClientApplication.getUserInfo().getOrgId();
	}
	
	/**
	 * 是否控制审核单据状态
	 */
	protected boolean getKcIfCheck(){
		// Throws if the flag is null; only "1" means status checking is on.
		return getUserInfo().getKcIfCheck().equals("1");
	}
	/**
	 * 单据状态是否允许编辑、删除、提交：不控制审核或状态为0、-1时返回 TRUE
	 */
	public boolean isStatusAllowed(int status)
	{
		// Any flag but "1" allows any status. With flag "1", status 0 or -1 gives true and status 1
		// gives false.
		if(!"1".equals(getUserInfo().getKcIfCheck()) || status==0 || status==-1)
		{
			return true;
		}
		return false;
	}

	// /////////////////////////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////////////////////////

	public void showProgressDialog(String title, String hint) {
		// Created once with the current activity and reused by later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}

		if (!Validation.isEmpty(title)) {
			progressDialog.setTitle(title);
		} else {
			// Cleared explicitly so a title from an earlier call does not stay.
			progressDialog.setTitle(null);
		}

		progressDialog.setMessage(hint);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showConfirmDialog(String title, String hint,
			DialogInterface.OnClickListener listener) {
		// The builder is kept, but each show() builds and displays a new dialog from it.
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(getActivity());
		}
		confirmDialog.setTitle(title);
		confirmDialog.setMessage(hint);
		confirmDialog.setPositiveButton("确定", listener);
		confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	public void showMyConfirmDialog(String title, String hint,
			ConfirmDialog.DialogClickListener click) {
		// A new dialog is made on every call; confirmDialog2 only keeps the latest one.
		confirmDialog2 = new ConfirmDialog(getActivity(), title, hint, click);
		confirmDialog2.show();
	}

	public void showMyConfirmDialog(String title, String hint,
			ConfirmDialog.DialogClickListener click, ConfirmDialog.DialogClickCancelListener cancelClick) {
		confirmDialog2 = new ConfirmDialog(getActivity(), title, hint, click,cancelClick);
		confirmDialog2.show();
	}

	public void showMyConfirmDialog(String title, String hint, String OK,
									ConfirmDialog.DialogClickListener click,
									String JX, ConfirmDialog.DialogClickCancelListener cancelClick) {
		// The constructor takes the listeners before the button texts, the reverse of this
		// method's parameter order.
		confirmDialog2 = new ConfirmDialog(getActivity(), title, hint, click, cancelClick,OK,JX);
		confirmDialog2.show();
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showToast(int msgid) {
		// The int becomes its decimal text, for example 42 shows "42"; it is not looked up as a
		// string resource.
		showToast(msgid + "");
	}

	/**
	 * 默认的错误消息处理 >Toast
	 */
	public void doFailRefresh(BaseMessage message) {
		this.showToast(message.getMsg());
	}

	public void doSuccessRefresh(BaseMessage message) {

	}

	/**
	 * 默认的信息回调时的方法 > 如果成功执行doSuccessRefresh() > 否则执行 doFailRefresh()
	 * 
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// The branch depends only on BaseMessage.isSuccess(); subclasses override either hook to
		// change the handling.
		if (!message.isSuccess()) {
			doFailRefresh(message);
		} else {
			doSuccessRefresh(message);
		}
	}

	public boolean isUpdate() {
		// Always false here; subclasses may override it.
		return false;
	}

	/**
	 * 显示等待动画
	 * 
	 * @return
	 */
	public ProgressBarDialog showProgressBarDialog() {
		return showProgressBarDialog("正在加载...");
	}

	/**
	 * 显示等待动画
	 * 
	 * @param text
	 *            >动画的文字
	 * @return
	 */
	public ProgressBarDialog showProgressBarDialog(String text) {
		// The first call creates a dialog the user cannot cancel, tied to the activity of that
		// moment. Later calls only change its text through setShowText and show the same dialog
		// again.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressBarDialog(getActivity(),
					R.style.MyDialog);
			mProgressDialog.tv_show_text.setText(text);
			mProgressDialog.setCancelable(false);
		} else {
			mProgressDialog.setShowText(text);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * 关闭等待动画
	 */
	public void dismissProgressBarDialog() {
		try {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		} catch (java.lang.IllegalArgumentException e) {
		}
	}

	/**
	 * 设置日期选择
	 * 
	 * @param dateView
	 *            当前被点击的日期选择input textview
	 */
	public void setDateView(final TextView dateView) {
		// Returns quietly when no view is given.
		if (dateView == null || !(dateView instanceof TextView))
			return;
		// An empty field is first filled with today's date, so the picker opens on it.
		if (Validation.isEmpty(dateView.getText().toString()))
			dateView.setText(DateWidget.getCurrentDate());
		((View) dateView.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateWidgetDialog dialog = new DateWidgetDialog(
						getActivity(),
						dateView.getText().toString());
				dialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					@Override
					public void onSelectDate(Dialog dialog, String date) {
						dateView.setText(date);
						// After a pick, clears any validation error and restores the right-arrow
						// icon.
						dateView.setError(null);
						dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 设置日期选择
	 * 
	 * @param dateView
	 *            当前被点击的日期选择input textview
	 * @param dateBtn
	 *            当前被按下执行事件的按钮
	 */
	public void setDateView(final TextView dateView, View dateBtn) {
		if (dateView == null || dateBtn == null)
			return;
		// Unlike the one-argument form, this always overwrites the text with today's date and
		// listens on dateBtn. It does not clear errors or reset the icon.
		dateView.setText(DateWidget.getCurrentDate());
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateWidgetDialog dialog = new DateWidgetDialog(
						getActivity(),
						dateView.getText().toString());
				dialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					@Override
					public void onSelectDate(Dialog dialog, String date) {
						dateView.setText(date);
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Sums the natural height of every adapter item, adds dividers between them, and sets that as
	 * the list height. Example: 3 items of 40 px with a 2 px divider gives 120 + 2*2 = 124. A list
	 * without an adapter is left unchanged.
	 */
	public void resetListViewHeight(ListView listView) {
		int totalHeight = 0;
		if (listView.getAdapter() == null) {
			return;
		} else {
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				// getView gets a null convertView, so each item view is newly created just for
				// measuring.
				View listItem = listView.getAdapter().getView(i, null, listView);
				// Zero specs are MeasureSpec.UNSPECIFIED, so each item reports its own natural
				// height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();

			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ ((listView.getDividerHeight() * Math.max(0, listView.getCount() - 1)));
			listView.setLayoutParams(params);
		}
	}
	
	public PopupWindow getmPopupWindow()
	{
		// Only set through setmPopupWindow; the keyboard popup below is not stored here.
		return mPopupWindow;
	}

	public void setmPopupWindow(PopupWindow mPopupWindow)
	{
		this.mPopupWindow = mPopupWindow;
	}
	
	/**
	 * 显示数字键盘
	 * 
	 * @param textView
	 *            要显示键盘的View
	 */
	public void showNumericalKeyboard(final TextView textView)
	{
		//选中输入框     
		textView.setBackgroundResource(R.drawable.edittext_shape_focus);
		// Requires parentActivity to be set; the popup is anchored to its decor view.
		BottomPop pop = new BottomPop.Builder(parentActivity).createNumberKeyoard();
		pop.showAtBottom(textView, parentActivity.getWindow().getDecorView());
		// Restores the normal background when the keyboard closes, undoing the focus style set
		// above.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				textView.setBackgroundResource(R.drawable.edittext_shape);
			}
		});
	}

}
