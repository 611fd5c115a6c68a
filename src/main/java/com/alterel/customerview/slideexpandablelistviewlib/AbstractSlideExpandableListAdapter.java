/*
 * Wraps another ListAdapter and gives each row a toggle button that shows or hides an expandable
 * area; opening one row collapses the row opened before it. getView first lets the wrapped adapter
 * build the row, then enableFor reapplies the open state from the openItems bit set, because a
 * recycled row view can carry another row's visibility. lastOpenPosition and lastOpen record which
 * row collapseLastOpen should close. SavedState writes that position and the bit set into a Parcel
 * so they survive recreation.
 */
package com.alterel.customerview.slideexpandablelistviewlib;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * 每行带一个展开按钮和一块可展开区域；点按钮展开本行并收起上次展开的行
 */
public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {
	/** 当前展开的行，-1为没有 */
	private int lastOpenPosition = -1;
	/**
	 * This is the expandable area of the tracked open row; collapseLastOpen hides it directly.
	 */
	private View lastOpen = null;
	/**
	 * Bit i is set while row i is open. This state outlives the row views and is what enableFor
	 * reads on each bind.
	 */
	private BitSet openItems = new BitSet();

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	/** 行中的展开按钮 */
	public abstract View getExpandToggleButton(View parent);

	/** 行中的可展开区域 */
	public abstract View getExpandableView(View parent);

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The wrapped adapter builds or recycles the row, and the toggle wiring is added on top at
		// every bind.
		view = wrapped.getView(position, view, viewGroup);
		enableFor(view, position);
		return view;
	}

	public void enableFor(View parent, final int position) {
		View button = getExpandToggleButton(parent);
		final View target = getExpandableView(parent);
		// A row that lacks either view is returned exactly as the wrapped adapter made it.
		if (button == null || target == null)
			return;
		// Visibility is set at every bind, because a recycled view may still show the state of the
		// row it last displayed.
		target.setVisibility(openItems.get(position) ? View.VISIBLE : View.GONE);
		if (openItems.get(position))
			lastOpen = target;
		// The new listener replaces the one from the view's previous binding, so the captured
		// position and target match this row.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this row also clears the tracking, so collapseLastOpen then has nothing
				// to do.
				if (target.getVisibility() == View.VISIBLE) {
					target.setVisibility(View.GONE);
					openItems.clear(position);
					lastOpenPosition = -1;
					lastOpen = null;
				} else {
					// The previous row is collapsed first so that its bit and view are cleared
					// before this row takes over the tracking. For example, with row 2 open,
					// tapping row 5 hides 2, clears bit 2, then sets bit 5.
					collapseLastOpen();
					target.setVisibility(View.VISIBLE);
					openItems.set(position);
					lastOpenPosition = position;
					lastOpen = target;
				}
			}
		});
	}

	/** 收起展开的行，有收起时返回true */
	public boolean collapseLastOpen() {
		// Nothing is tracked, for example after the open row was closed with its own button.
		if (lastOpenPosition == -1)
			return false;
		if (lastOpen != null)
			lastOpen.setVisibility(View.GONE);
		// The bit is cleared even when lastOpen is null, as after a restore, so the row comes back
		// collapsed on its next bind.
		openItems.clear(lastOpenPosition);
		lastOpenPosition = -1;
		lastOpen = null;
		return true;
	}

	public Parcelable onSaveInstanceState(Parcelable parcelable) {
		SavedState ss = new SavedState(parcelable);
		ss.lastOpenPosition = lastOpenPosition;
		// The live BitSet is stored here and is turned into a long array only when writeToParcel
		// runs.
		ss.openItems = openItems;
		return ss;
	}

	public void onRestoreInstanceState(SavedState state) {
		if (state != null) {
			lastOpenPosition = state.lastOpenPosition;
			// A missing set is replaced with an empty one so that later get and set calls have a
			// target. lastOpen stays null until the open row is bound again.
			openItems = state.openItems == null ? new BitSet() : state.openItems;
		}
	}

	static class SavedState extends View.BaseSavedState {
		private BitSet openItems = null;
		private int lastOpenPosition = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Fields must be read in the order writeToParcel writes them: the int first, then the
			// long array.
			lastOpenPosition = in.readInt();
			openItems = BitSet.valueOf(in.createLongArray());
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(lastOpenPosition);
			// A null set is written as an empty array, which BitSet.valueOf reads back as an empty
			// set.
			out.writeLongArray(openItems == null ? new long[0] : openItems.toLongArray());
		}

		/**
		 * Parcelable requires this factory so the framework can rebuild a SavedState from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
