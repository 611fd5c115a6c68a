/*
 * Turns a TextView into a tap-to-choose field: a touch down opens the shared ListChoicePanelUtil
 * dialog over ArrayContent in single or multi mode, and every draw paints a hint string on top of
 * the text. The mode is set by whichever callback setter was called last; with neither called, a
 * tap opens nothing.
 */
package com.alterel.customerview.spinnertext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.customerview.spinnertext.ListChoicePanelUtil.MultiChoiceable;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil.SingleChoiceable;

public class SpinnerTextView extends TextView {
	private String LhintString = "价格";
	/**
	 * -1 means unset; init then applies the default colour.
	 */
	private int LhintColor = -1;
	private int LhintPosX=0;
	private int LhintPosY=-1;//'-1' for baseLine
	private int LhintPosXTextSize=22;
	private Paint LhintPaint;
	private SingleChoiceable  singleChoiceable;
	private MultiChoiceable  multiChoiceable;
	private String[] ArrayContent=new String[]{};
	private  String mTitle;
	private Object mValue;
	private int PANNEL_CODE=0;//SingleChoice:1; MultiChoise:2;
	public SpinnerTextView(Context context) {
		super(context);
		init();
	}

	public SpinnerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute indexes 0, 1 and 2 give the hint text, colour and size; the size is read as a
		// plain int and used as pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerTextView);
        LhintString=a.getString(0);
        if(LhintString ==null)
        	LhintString="";
        LhintPosXTextSize=a.getInt(2, 22);
        LhintColor=a.getColor(1, Color.parseColor("#aa88dddd"));
        a.recycle();
		init();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes only the down event and never calls super, so TextView's own touch handling and
		// click listeners do not run.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			showPanel();
			return true;
		}
		return false;
	}
	/**
	 * 弹出选择面板
	 */
	public void showPanel(){
		switch (PANNEL_CODE) {
		case 1:
			ListChoicePanelUtil.getIntance(getContext()).showSingleChoicePanel(ArrayContent,
					this, mTitle, singleChoiceable);
			break;
		case 2:
			ListChoicePanelUtil.getIntance(getContext()).showMultiChoiceDialog(ArrayContent,this, mTitle, multiChoiceable);
		default:
			break;
		}
		
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn after super so the hint sits over the text; a LhintPosY of -1 is replaced by the
		// baseline on the first draw and then kept.
		super.draw(canvas);
		initPos();
		canvas.drawText(LhintString, LhintPosX, LhintPosY, LhintPaint);
	}

	private void init(){
		LhintPaint =new Paint();
    	if(LhintColor==-1){
    		LhintColor=Color.parseColor("#aa88dddd");
    	}
		initPaint();
	}
	private void initPos(){
        if(LhintPosY<0){
        	LhintPosY=getBaseline();
        }
	}
    private void initPaint(){
    	
    	LhintPaint.setColor(LhintColor);
    	LhintPaint.setTextSize(LhintPosXTextSize);
    }

    /**
     * Reads the shared util's index, which holds the last single-choice pick made through any
     * view.
     */
    public int getCurrentIndex() {
		return ListChoicePanelUtil.getIntance(getContext()).getCurrentIndex();
	}

	public int getLhintColor() {
		return LhintColor;
	}

	/**
	 * Rebuilds the paint so the next draw uses the new colour; the hint string and x setters have
	 * no such step and show on the next redraw.
	 */
	public void setLhintColor(int lhintColor) {
		LhintColor = lhintColor;
		initPaint();
	}

	public int getLhintPosX() {
		return LhintPosX;
	}

	public void setLhintPosX(int lhintPosX) {
		LhintPosX = lhintPosX;
	}

	public int getLhintPosY() {
		return LhintPosY;
	}

	/**
	 * @param lhintPosY for sample '-1' for baseLine
	 */
	public void setLhintPosY(int lhintPosY) {
		LhintPosY = lhintPosY;
	}

	public int getLhintPosXTextSize() {
		return LhintPosXTextSize;
	}

	public void setLhintPosXTextSize(int lhintPosXTextSize) {
		LhintPosXTextSize = lhintPosXTextSize;
		initPaint();
	}

	public Paint getLhintPaint() {
		return LhintPaint;
	}

	/**
	 * Later colour and size setters apply to this replacement paint.
	 */
	public void setLhintPaint(Paint lhintPaint) {
		LhintPaint = lhintPaint;
	}

	public String getLhintString() {
		return LhintString;
	}

	public void setLhintString(String lhintString) {
		LhintString = lhintString;
	}

	public String[] getArrayContent() {
		return ArrayContent;
	}

	public void setArrayContent(String[] arrayContent) {
		ArrayContent = arrayContent;
	}

	public SingleChoiceable getSingleChoiceable() {
		return singleChoiceable;
	}

	/**
	 * 设置单选面板，自动设置为单选状态
	 * 
	 * @param singleChoiceable
	 */
	public void setSingleChoiceable(SingleChoiceable singleChoiceable) {
		// Switches taps to the single-choice dialog, overriding any earlier multi-choice setup.
		this.singleChoiceable = singleChoiceable;
		PANNEL_CODE=1;
	}

	public MultiChoiceable getMultiChoiceable() {
		return multiChoiceable;
	}
	/**
	 *  设置复选面板，自动设置为复选状态
	 * @param multiChoiceable
	 */
	public void setMultiChoiceable(MultiChoiceable multiChoiceable) {
		this.multiChoiceable = multiChoiceable;
		PANNEL_CODE=2;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

}
