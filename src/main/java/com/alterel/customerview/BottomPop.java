/*
 * Shows a popup pinned to the bottom of the activity that holds either a numeric keypad or a
 * date/time wheel, bound to one text view at a time. A static Builder keeps a single shared popup,
 * making a new one when the activity changes. The Builder clears the title and picks the content,
 * and show then binds the target and displays the popup. showAtBottom hides the soft keyboard and
 * mirrors the target's text into the title. When a scroll container is passed, matchAndScroll
 * scrolls it so the target stays visible above the popup, and dismiss scrolls it back.
 */
package com.alterel.customerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.customerview.wheelview.WheelMain;
import com.alterel.framework.activity.BaseActivity;

/**
 * 数字键盘弹窗管理 1.适配软键盘追加的TopTextView与TextView同步 2.标准化数字键盘存放的容器
 * 3.页面适配，防止有时pop弹窗下部分会挡住编辑框（此时会滚动页面）
 * 
 */

public class BottomPop extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View layout;
	private TextView mTitleTextView;
	private LayoutInflater inflater;
	private LinearLayout mContentView;
	private NumberKeyoard numberKeyoard;
	private NumberKeyoard.OnAfterChangeTextable afterChangeTextable;
	
	private WheelMain wheelMain;

	private View mScrollerView;

	private TextView mTopTextView;
	private TextWatcher mTopTextWatcher;

	/**
	 * True while the keypad is the content. createWheelTimeView clears it, and showAtBottom
	 * initialises the wheel's date/time only when it is false.
	 */
	private boolean isNumFlag=true;

	
	/**
	 * Together with ScrollOffset, this records the scroll applied by matchAndScroll so dismiss can
	 * undo it exactly once.
	 */
	private boolean isScroll = false;
	private int ScrollOffset = 0;
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	protected BottomPop(BaseActivity context) {
		super(context);
		setContext(context);

		inflater = LayoutInflater.from(context);
		init();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * 从下往上同步的pop
	 * 
	 * @param editText
	 */
	public void showAtBottom(TextView editText) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system keyboard is closed so that only the popup's own input panel covers the bottom
		// of the screen.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		/**
		 * 当点击其他编辑框的时候取消本次弹窗
		 */
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus closes the popup. This listener replaces any focus listener the
				// view already had.
				if (!hasFocus)
					dismiss();
			}
		});
		/**
		 * 1.data change
		 */
		addTopTextView(editText);

		/**
		 * 2.clicked okable 数字
		 */
		if(numberKeyoard!=null)
		{
			// The keypad is bound to whichever target is being shown, and the stored after-change
			// callback is passed on each time.
			numberKeyoard.initView(editText);
			numberKeyoard.setAfterChangeTextable(afterChangeTextable);
			
		}
		
		/**
		 * 日期控件
		 */
		if(wheelMain!=null&&(!isNumFlag))
		{
			wheelMain.initDateTimePicker(editText);
			
		}
		//保存当前需要编辑的textView
		if(wheelMain!=null)
		{
			// The wheel always receives the current target, even when initDateTimePicker was
			// skipped above.
			wheelMain.setCurr_tv(editText);
		}
		// The popup is anchored to the decor view with bottom gravity and no offset, so it spans
		// the bottom edge of the whole window.
		super.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 从下往上同步的pop
	 * 
	 * @param editText
	 */
	public void showAtBottom(TextView editText, View mScrollerview) {
		showAtBottom(editText);
		matchAndScroll(editText, mScrollerview);
		

	}
	/**
	 * 适配判断,当前pop是否能完全显示,输入框被键盘隐蔽
	 * @param editText
	 * @param mScrollerview
	 */
	private void matchAndScroll(View editText, View mScrollerview) {
		mScrollerView=mScrollerview;
		// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the content's natural
		// height before the popup has been laid out.
		layout.measure(0, 0);
		/**
		 * 键盘高度
		 */
		int mHeight = layout.getMeasuredHeight();
		/**
		 * 当前编辑框高度
		 */
		int eHeight = editText.getMeasuredHeight();
		int[] c=new int[2];
		editText.getLocationInWindow(c);
		/**
		 * 剩余空间
		 */
		int surplusHeight =ViewUtil.getScreenHeight(getContext())-mHeight-eHeight-c[1];
		if(surplusHeight<0)
		{
			if(mScrollerView!=null)
			{
				mScrollerView.scrollBy(0, Math.abs(surplusHeight)+5);//移动到最下面
				mScrollerView.postInvalidate();
				/**
				 * 标记是否滚过
				 */
				isScroll=true;
				/**
				 * 滚动回原位值,向下滚
				 */
				ScrollOffset=surplusHeight-5;
			}
			
		}
	}
	
	@Override
	public void dismiss() {
		
		super.dismiss();
		// Scrolling back happens only once, because both flags are reset inside the null check.
		if(isScroll)
		{
			//向上滚
			if(mScrollerView!=null)
			{
				mScrollerView.scrollBy(0, ScrollOffset);//滚回原位
				mScrollerView.postInvalidate();
				
				/**
				 * 重置标记
				 */
				isScroll=false;
				ScrollOffset=0;
			}
			
		}
		
		
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and becomes the popup's whole content.
		layout = layoutInflater.inflate(R.layout.bottom_keyboard_layout, null);
		this.setContentView(layout);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// pop不获取焦点，焦点留在编辑框
		this.setFocusable(false);
		// 设置pop显示动画
		this.setAnimationStyle(R.style.pop_Animation);
		// 设置pop背景色
		this.setBackgroundDrawable(new ColorDrawable(0xAAAAAA));
		// 关闭按钮监听
		layout.findViewById(R.id.number_panel_dismiss).setOnClickListener(this);

		// Touches outside do not close the popup. It closes only through the close button, the
		// keypad's OK, loss of focus or a new Builder for the same activity.
		this.setOutsideTouchable(false);
		this.setClippingEnabled(true);
		
		
		mContentView=(LinearLayout) layout.findViewById(R.id.bottom_keyboard_main_content);
		
		mTitleTextView=(TextView)layout.findViewById(R.id.number_panel_title);
		
	}

	
	/**
	 * Replaces the content area with a fresh wheel view. Flag 1 hides the minute columns, flag 2
	 * hides the date, and any other value keeps the wheel's defaults.
	 */
	public void createWheelTimeView(int flag)
	{
		LayoutInflater layoutInflater = inflater;
		View layout_wheel = layoutInflater.inflate(R.layout.wheel_view_layout, null);
		
		mContentView.removeAllViews();
		
		mContentView.addView(layout_wheel);
		
		wheelMain=new WheelMain(layout_wheel);
		isNumFlag=false;
		switch (flag) {
		case 1:
			wheelMain.setShowToMins(false);
			//设置时间
			break;
		case 2:
			
			wheelMain.setShowDate(false);
			break;
			

		default:
			break;
		}
	}
	/**
	 * Replaces the content area with a fresh keypad whose OK key closes the popup.
	 */
	public void createNumberKeyoard()
	{
		isNumFlag=true;
		
		LayoutInflater layoutInflater = inflater;
		View layout_number = layoutInflater.inflate(R.layout.number_keyboard_layout, null);
		mContentView.removeAllViews();
		
		mContentView.addView(layout_number);
		
		numberKeyoard=new NumberKeyoard(layout_number);
		
		numberKeyoard.setOnclickOkable(new NumberKeyoard.OnclickOkable() {
			
			@Override
			public void clickOk() {
				dismiss();
			}
		});
	}
	public void show(TextView editText) {
		showAtBottom(editText);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Besides storing the activity, this registers the popup with it through setmPopupWindow. It
	 * runs on construction and on every reuse by the Builder.
	 */
	public void setContext(BaseActivity context) {
		this.context = context;
		context.setmPopupWindow(this);
	}

	/**
	 * 构造者模式
	 * 
	 * @ClassName: Builder
	 */
	public static class Builder {
		/**
		 * One pop is shared by every Builder of the same activity, so a new Builder for that
		 * activity closes it if it is open; another activity gets its own pop.
		 */
		private static BottomPop pop;

		public Builder(BaseActivity context) {
			if (pop == null || pop.getContext() != context) {
				pop = new BottomPop(context);
			} else {
				pop.setContext(context);
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
			// Every Builder makes the title visible and empty, undoing any earlier hideTopText.
			initView();
		}

		/**
		 * 初始化
		 */
		private void initView() {
			pop.getmTitleTextView().setVisibility(View.VISIBLE);
			pop.getmTitleTextView().setText("");
		}

		/**
		 * Returns the popup rather than the Builder, so it ends the chain.
		 */
		public BottomPop createNumberKeyoard() {
			pop.createNumberKeyoard();
			return pop;
		}
		
		public Builder createWheelTimeView(){
			pop.createWheelTimeView(0);
			return this;
		}
		public Builder createWheelTimeViewOnlyDate(){
			pop.createWheelTimeView(1);
			return this;
		}
		public Builder createWheelTimeViewOnlTime(){
			pop.createWheelTimeView(2);
			return this;
		}
		/**
		 * 隐藏标题内容
		 * 
		 * @return
		 */
		public Builder hideTopText() {
			pop.getmTitleTextView().setVisibility(View.GONE);
			return this;
		}

		public Builder setAfterChangeTextable(NumberKeyoard.OnAfterChangeTextable afterChangeTextable) {
			pop.setAfterChangeTextable(afterChangeTextable);
			return this;
		}
		public void show(TextView editText) {
				pop.showAtBottom(editText);
		}
		public void show(TextView editText,View mScrollerView) {
			pop.showAtBottom(editText, mScrollerView);
	}

		public BottomPop getBottomPop() {
			return pop;
		}
	}
public NumberKeyoard.OnAfterChangeTextable getAfterChangeTextable() {
	return afterChangeTextable;
}

public void setAfterChangeTextable(NumberKeyoard.OnAfterChangeTextable afterChangeTextable) {
	this.afterChangeTextable = afterChangeTextable;
}

@Override
public void onClick(View v) {
	// Only the close button is handled; clicks on any other view are ignored.
	switch (v.getId()) {
	// 数字键盘消失回调.
	case R.id.number_panel_dismiss:
		this.dismiss();
		break;
	}
}
/**
 * 追加topTextView
 * @param topTextView
 */
public void addTopTextView(TextView topTextView) {
	// The title first copies the target's current text, and the watcher below keeps it in sync
	// afterwards. The previous target's watcher is removed, so only the latest target updates the
	// title.
	mTitleTextView.setText(topTextView.getText().toString());
	if (mTopTextView != null && mTopTextWatcher != null) {
		mTopTextView.removeTextChangedListener(mTopTextWatcher);
	}
	mTopTextView = topTextView;
	mTopTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			mTitleTextView.setText(s.toString());
		}
	};
	topTextView.addTextChangedListener(mTopTextWatcher);
}

public TextView getmTitleTextView() {
	return mTitleTextView;
}

public void setmTitleTextView(TextView mTitleTextView) {
	this.mTitleTextView = mTitleTextView;
}

	
	
	}
