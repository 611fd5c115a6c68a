/*
 * Builds a page of menu items for one tab from the groups MenuUtil returns, laying each group's
 * items in rows of three. A grey divider separates groups and a dotted divider separates rows
 * within a group. Tapping an item starts the activity class that item carries. isSubTab chooses
 * sub-groups instead of top-level groups and hides the title bar with its two menu buttons.
 */
package com.alterel.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.MenuUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuPageFragment extends Fragment {
	
	private Activity activity;
	private String tabName;
	private boolean isSubTab;
	
	/**
	 * Replaced in onCreateView each time the view is built, so it always reflects MenuUtil at that
	 * moment.
	 */
	private ArrayList<MenuGroup> menuGroups = new ArrayList<MenuGroup>();
	
	public static MenuPageFragment newInstance(Activity activity, String tabName, boolean isSubTab) {
		MenuPageFragment mContent = new MenuPageFragment();
		mContent.activity = activity;
		mContent.tabName = tabName;
		mContent.isSubTab = isSubTab;
		Bundle args = new Bundle();
		args.putString("tabName", tabName);
		args.putBoolean("isSubTab", isSubTab);
		mContent.setArguments(args);
		
		return mContent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the activity passed to newInstance and falls back to getActivity when the fragment
		// was restored by the framework without it.
		if (activity == null) {
			activity = getActivity();
		}
		Bundle args = getArguments();
		if (args != null) {
			tabName = args.getString("tabName");
			isSubTab = args.getBoolean("isSubTab");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// 获取标签组信息
		if (!isSubTab) {
			// The casts require MenuUtil to return ArrayList instances.
			menuGroups = (ArrayList<MenuGroup>) MenuUtil.getInstance().getMenuGroups(tabName);
		} else {
			menuGroups = (ArrayList<MenuGroup>) MenuUtil.getInstance().getSubMenuGroups(tabName);
		}
		
		View mPage = inflater.inflate(R.layout.menu_page_frame, null);
		
		// 菜单栏
		ImageView menuLeft = (ImageView) mPage.findViewById(R.id.iv_menu_left);
		menuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuActivity) activity).showMenu();
			}
		});
		
		ImageView menuRight = (ImageView) mPage.findViewById(R.id.iv_menu_right);
		menuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuActivity) activity).showSecondaryMenu();
			}
		});
		
		View title_bar = mPage.findViewById(R.id.ll_menu_page_title_bar);
		title_bar.setVisibility((!isSubTab) ? View.VISIBLE : View.GONE);
		
		TextView tv_title = (TextView) mPage.findViewById(R.id.tv_menu_page_title);
		tv_title.setText(tabName);
		
		// 单元菜单
		LinearLayout itemPage = (LinearLayout) mPage.findViewById(R.id.ll_menu_page_items);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// False only for the first group, so grey dividers go between groups and never above the
		// first one.
		boolean iFlag = false;
		for (MenuGroup menuGroup : menuGroups) {
			if (iFlag)
				itemPage.addView(buildDiverView(R.drawable.horizontal_grey_diver));
			
			// 构建菜单
			List<MenuItem> menuItems = menuGroup.getMenuItems();
			int i = 0;
			boolean jFlag = false;
			LinearLayout lay = new LinearLayout(activity);
			lay.setOrientation(LinearLayout.HORIZONTAL);
			lay.setLayoutParams(params);
			lay.setGravity(Gravity.CENTER_VERTICAL);
			for (MenuItem menuItem : menuItems) {
				LinearLayout item = (LinearLayout) inflater.inflate(R.layout.menu_gridview_item, null);
				
				// 设置item布局参数
				LayoutParams iPar = (LayoutParams) item.getLayoutParams();
				// Inflating with a null parent leaves no layout params, so the fallback is
				// normally used: one third of the screen width, for example 240 px per item on a
				// 720 px screen.
				iPar = (iPar == null) ? new LayoutParams(getWindowDisplay() / 3, LayoutParams.WRAP_CONTENT) : iPar;
				item.setLayoutParams(iPar);
				
				// 图标
				ImageView img_icon = (ImageView) item.findViewById(R.id.iv_menuicon);
				int resId = ViewUtil.reflectDrawableId(menuItem.getIcon());
				img_icon.setBackgroundResource(resId);
				
				// 标签
				TextView tv_model_title = (TextView) item.findViewById(R.id.tv_menucode);
				tv_model_title.setText(menuItem.getTitle());
				
				MenuPageItemOnClickListener listener = new MenuPageItemOnClickListener(activity, menuItem);
				// 添加事件监听
				item.setOnClickListener(listener);
				
				// 将菜单添加到行
				lay.addView(item);
				
				// 菜单数量
				i++;
				
				// 上一项已换行时在两行之间添加分割线
				if (jFlag) {
					itemPage.addView(buildDiverView(R.drawable.horizontal_dotted_diver));
				}
				
				// 如果行已有3个元素，则换行
				if (i % 3 == 0) {
					itemPage.addView(lay);
					lay = new LinearLayout(activity);
					lay.setOrientation(LinearLayout.HORIZONTAL);
					lay.setLayoutParams(params);
					lay.setGravity(Gravity.CENTER_VERTICAL);
					jFlag = true;
				} else {
					jFlag = false;
				}
				
			}
			// Adds the last, partly filled row; when the item count is a multiple of three this
			// row is empty.
			itemPage.addView(lay);
			iFlag = true;
		}
		
		return mPage;
	}
	
	/**
	 * Starts the activity class stored in the menu item, launched through the fragment's own
	 * startActivity.
	 */
	class MenuPageItemOnClickListener implements View.OnClickListener{

		private Activity activity;
		private MenuItem menuItem;
		
		public MenuPageItemOnClickListener(Activity activity, MenuItem menuItem) {
			this.activity = activity;
			this.menuItem = menuItem;
		}
		
		@Override
		public void onClick(View v) {
			Class ui = menuItem.getActivityClass();
			Intent toIntent = new Intent(activity, ui);
			MenuPageFragment.this.startActivity(toIntent);
		}
	}
	
	/**
	 * 获取窗口显示大小
	 */
	private int getWindowDisplay() {
		// 获取手机窗口显示大小
		WindowManager manage = activity.getWindowManager();
		Display display = manage.getDefaultDisplay();
		return display.getWidth();
	}
	
	/**
	 * 构建分割线
	 */
	private View buildDiverView(int resource) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getDime(R.dimen.ui_diver_height));
		params.setMargins(getDime(R.dimen.ui_large_spacing),
				getDime(R.dimen.ui_large_spacing),
				getDime(R.dimen.ui_large_spacing),
				getDime(R.dimen.ui_large_spacing));
		View view = new View(this.getActivity());
		view.setLayoutParams(params);
		view.setBackgroundResource(resource);
		
		return view;
	}
	
	/**
	 * Truncates the pixel value of the dimension to an int.
	 */
	private int getDime(int id) {
		return (int) getResources().getDimension(id);
	}
}
