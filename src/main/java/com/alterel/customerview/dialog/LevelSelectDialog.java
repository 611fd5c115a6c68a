/*
 * Shows a two-column picker over a TreeItem tree: the left list holds the root's children and the
 * right list holds the children of the clicked left item. cate2Data is one list object shared with
 * cate2Adapter; each left click refills it in place and redraws it via notifyDataSetChanged. The
 * click listener records selectedIndex, selectedChildIndex and selectedObj, and the adapters' row
 * callbacks read those indexes on every redraw to choose each row's colours. getResult returns the
 * clicked right item, or the left item when that item has no children.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.customerview.adapter.MySimpleAdapter;
import com.alterel.customerview.adapter.UpdateConvertViewable;
import com.alterel.framework.entity.TreeItem;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectDialog extends ConfirmDialog {

	private List<TreeItem> cate1Data;
	private List<TreeItem> cate2Data;

	private MySimpleAdapter cate1Adapter;
	private MySimpleAdapter cate2Adapter;

	private int selectedIndex;
	/**
	 * -1 means no child row is highlighted; it is reset to -1 whenever a top-level item that has
	 * children is clicked.
	 */
	private int selectedChildIndex = -1;
	private Object selectedObj;

	private ListView listView1, listView2;
	private View view;
	private TreeItem values;
	private List list;

	public LevelSelectDialog(Context context, String title,
			TreeItem selectedValue, DialogClickListener listener) {
		this(context, title, selectedValue, null, listener);
	}

	public LevelSelectDialog(Context context, String title,
			TreeItem selectedValue, List selectedObjs,
			DialogClickListener listener) {
		super(context, title, null, listener);
		this.values = selectedValue;
		this.selectedObj = selectedObjs;

		this.selectedIndex = -1;
		// init creates view, so it has to run before putContentView receives it.
		init();
		putContentView(view);
	}

	/**
	 * Returns the top-level items for -1, otherwise the children of the
	 * top-level item at the given index.
	 */
	private List<TreeItem> createData(int level1Index) {
		// Index -1 returns the root's children; any other index recurses once to get that list.
		// For example, index 2 with three top-level items gives the third item's children, while
		// index 3, or a root whose children list is null, gives null.
		if (level1Index == -1)
			return values.getChildren();
		List<TreeItem> l = createData(-1);
		if (l != null && l.size() > level1Index) {
			return l.get(level1Index).getChildren();
		}
		return null;
	}

	/**
	 * Besides colouring left rows, this adapter's row callback decides listView2's visibility: the
	 * right column is hidden while no top-level item is picked or the picked one has no children.
	 */
	private MySimpleAdapter createAdapter1(List<TreeItem> l) {
		MySimpleAdapter adapter = new MySimpleAdapter(getContext(), l,
				R.layout.level_select_list_item, new String[] { "name" },
				new int[] { R.id.level_text_view });
		adapter.setUpdateConvertViewable(new UpdateConvertViewable() {
			@Override
			public void updateConvertView(int position, View convertView) {
				if (selectedIndex != -1) {
					if (selectedIndex == position) {
						if (cate2Data == null || cate2Data.size() == 0) {
							listView2.setVisibility(View.GONE);
						} else {
							listView2.setVisibility(View.VISIBLE);
						}
						lightView(convertView);
					} else
						darkView(convertView);
				} else {
					listView2.setVisibility(View.GONE);
				}
			}
		});
		return adapter;
	}

	private MySimpleAdapter createAdapter2(List<TreeItem> l) {
		MySimpleAdapter adapter = new MySimpleAdapter(getContext(), l,
				R.layout.level_select_list_item, new String[] { "name" },
				new int[] { R.id.level_text_view });
		adapter.setViewBinder(new MySimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				TextView v = (TextView) view;
				v.setTextColor(Color.parseColor("#ffffff"));
				return false;
			}
		});
		adapter.setUpdateConvertViewable(new UpdateConvertViewable() {
			@Override
			public void updateConvertView(int position, View convertView) {
				// While no child is picked, rows are left with whatever styling they already have.
				if (selectedChildIndex != -1) {
					if (selectedChildIndex == position) {
						selectedView(convertView);
					} else
						lightView(convertView);
				}
			}
		});
		return adapter;
	}

	public void init() {
		view = LayoutInflater.from(getContext()).inflate(R.layout.level_select,
				null);
		listView1 = (ListView) view.findViewById(R.id.level_1);
		listView2 = (ListView) view.findViewById(R.id.level_2);

		cate1Data = createData(-1);
		List<TreeItem> firstChildren = createData(0);
		// Copies the first item's children because the click handler clears and refills cate2Data
		// in place; without the copy, that clear would empty the tree's own child list.
		cate2Data = firstChildren != null ? new ArrayList<TreeItem>(firstChildren)
				: new ArrayList<TreeItem>();

		cate1Adapter = createAdapter1(cate1Data);
		cate2Adapter = createAdapter2(cate2Data);
		listView1.setAdapter(cate1Adapter);
		listView1.setOnItemClickListener(new SelectionOnItemClickListener());
		listView2.setAdapter(cate2Adapter);
		listView2.setOnItemClickListener(new SelectionOnItemClickListener());
	}

	public void lightView(View view) {
		if (view == null)
			return;
		view.setBackgroundColor(Color.parseColor("#4379A9"));
		TextView v = (TextView) view.findViewById(R.id.level_text_view);
		v.setTextColor(Color.parseColor("#ffffff"));
	}

	public void selectedView(View view) {
		if (view == null)
			return;
		view.setBackgroundColor(Color.parseColor("#CCCCCC"));
		TextView v = (TextView) view.findViewById(R.id.level_text_view);
		v.setTextColor(Color.parseColor("#000000"));
	}

	public void darkView(View view) {
		if (view == null)
			return;
		view.setBackgroundColor(Color.parseColor("#ffffff"));
		TextView v = (TextView) view.findViewById(R.id.level_text_view);
		v.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public Object getResult() {
		return selectedObj;

	}

	class SelectionOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> a, View column, int position,
				long id) {
			// Both lists share this listener, so the AdapterView id tells which column was
			// clicked.
			switch (a.getId()) {
			case R.id.level_1:
				selectedIndex = position;
				TreeItem ti = (TreeItem) cate1Adapter.getItem(position);
				cate2Data.clear();
				List<TreeItem> children = createData(position);
				if (children != null)
					cate2Data.addAll(children);
				// A top-level item without children becomes the result itself; otherwise only the
				// child highlight is cleared, and selectedObj keeps its earlier value until a
				// child is clicked.
				if (cate2Data == null || cate2Data.size() == 0) {
					selectedObj = ti;
				} else {
					selectedChildIndex = -1;
				}
				// Both adapters redraw so their callbacks reapply highlighting and listView2's
				// visibility; setSelection then scrolls the right column back to its first row.
				cate1Adapter.notifyDataSetChanged();
				cate2Adapter.notifyDataSetChanged();
				listView2.setSelection(0);
				break;
			case R.id.level_2:
				selectedChildIndex = position;
				ti = (TreeItem) cate2Adapter.getItem(position);
				selectedObj = ti;
				cate2Adapter.notifyDataSetChanged();
				break;
			}
		}

	}
}
