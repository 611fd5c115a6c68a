/*
 * Shows AlertDialog choice lists tied to a TextView: the field's current text decides the
 * preselection, a single pick is written back into the field, and a multi pick is reported as a
 * comma-joined string. One static instance serves all callers, so its context, checked array and
 * last single-choice index are shared, and each getIntance call repoints the context.
 */
package com.alterel.customerview.spinnertext;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class ListChoicePanelUtil {
	private static ListChoicePanelUtil dialogManger;
	private Context mContext;
	private boolean[] strs_selected;
	private int CurrentIndex;
	protected ListChoicePanelUtil(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the shared instance; later calls swap in the new context so the next dialog
	 * is built on the latest caller's context.
	 */
	public static ListChoicePanelUtil getIntance(Context context) {
		if (dialogManger == null) {
			dialogManger = new ListChoicePanelUtil(context);

		} else {
			dialogManger.mContext = context;
		}

		return dialogManger;

	}

	public interface SingleChoiceable {
		public void OnSingleChoiceClick(View choiceView, int number);
	}

	public interface MultiChoiceable {

		/**
		 * @param choiceView
		 * @param choiceItem
		 *            选中的项
		 * @param isChecked
		 *            布尔数组
		 */
		public void OnMultiChoiceClick(View choiceView, String choiceItem,
				boolean[] isChecked);

	}

	/**
	 * 单选面板
	 * 
	 * @param strArray
	 * @param textView
	 * @param title
	 * @param choiceable
	 */
	public void showSingleChoicePanel(final String[] strArray,
			final TextView textView, String title,
			final SingleChoiceable choiceable) {
		// A null array becomes an empty list; the preselected row comes from an exact match of the
		// field's text.
		final String[] strs = strArray == null ? new String[] {} : strArray;
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setSingleChoiceItems(strs, getPositionFromStrs(textView.getText().toString(),strs),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Picking a row dismisses at once, writes the label back, records
								// its index on the shared instance, then calls the callback.
								dialog.dismiss();
								textView.setText(strs[which]);
								CurrentIndex=which;
								choiceable.OnSingleChoiceClick(textView, which);
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).show();

	}

	/**
	 * 多选面板
	 * 
	 * @param strArray
	 * @param textView
	 * @param title
	 * @param multiChoiceable
	 */
	public void showMultiChoiceDialog(final String[] strArray,
			final TextView textView, String title,
			final MultiChoiceable multiChoiceable) {

		final String[] strs = strArray == null ? new String[] {} : strArray;
		// The same array is given to the builder and updated by the listener, so the confirm
		// button reads the current ticks. Cancel only dismisses, and ticks made before it stay in
		// the field until the next call rebuilds them from the text.
		strs_selected = getSelectedArray(strs,textView.getText().toString());
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMultiChoiceItems(strs, strs_selected,
						new DialogInterface.OnMultiChoiceClickListener() {

							public void onClick(DialogInterface dialogInterface,
									int i, boolean b) {
								strs_selected[i] = b;
								
							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								multiChoiceable.OnMultiChoiceClick(textView, MultiToString(strs,strs_selected), strs_selected);
								dialog.dismiss();
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).show();

	}
	/**
	 * Returns the first matching index, or strArry.length when nothing matches; for three labels
	 * and empty text that is 3.
	 */
	private int getPositionFromStrs(String currentStr,String[] strArry){
		if(strArry==null)
			return 0;
		int index=0;
		for(String str:strArry){
			if(currentStr.equals(str)){
				return index;
			}else{
				index++;
			}
		}
		return index;
		
	}
	/**
	 * Splits the text on commas and ticks every label equal to a part: "A,C" against {"A","B","C"}
	 * gives {true,false,true}. A space after a comma stops that part from matching.
	 */
	private boolean[] getSelectedArray(String[] strArray, String choiceItem){
		String[] choiceStrs=choiceItem.split(",");
		boolean[] chiceStrState=new boolean[strArray.length];
		for (int i = 0; i < choiceStrs.length; i++) {
			for (int j = 0; j < strArray.length; j++) {
				if(strArray[j].equals(choiceStrs[i])){
					chiceStrState[j]=true;
				}
				
			}
			
		}
		return chiceStrState;
	}
	/**
	 * Joins ticked labels in array order with bare commas, e.g. {"A","B","C"} with
	 * {true,false,true} gives "A,C"; nothing ticked gives "".
	 */
	private String MultiToString(String[] strArr, boolean[] checked) {
		String result = "";
		for (int i = 0; i < strArr.length; i++) {
			if (checked[i]) {
				if ("".equals(result)) {
					result += strArr[i];
				} else {
					result += "," + strArr[i];
				}
			}

		}
		return result;
	}
	public boolean[] getStrs_selected() {
		return strs_selected;
	}

	public void setStrs_selected(boolean[] strs_selected) {
		this.strs_selected = strs_selected;
	}

	public int getCurrentIndex() {
		return CurrentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		CurrentIndex = currentIndex;
	}

}
