/*
 * Hosts a center content fragment between two sliding menus, a left primary one and a right
 * secondary one, whose rows are the left and right tabs supplied by MenuUtil. The fields
 * switchPosition and switchRightPosition hold the selection shared by the two list adapters, the
 * row click listeners and the two home buttons. A row click records the selection, repaints both
 * lists and swaps in a page fragment chosen by the tab title. onCreate also requests version info,
 * and every key press is swallowed until doRefresh handles the reply. After that, Back must be
 * pressed twice within three seconds to stop the IM and update services and finish.
 */
package com.alterel.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.im.activity.IMMainActivity;
import com.alterel.bussiness.systemservice.im.service.IMChatService;
import com.alterel.bussiness.systemservice.im.service.IMContactService;
import com.alterel.bussiness.systemservice.im.service.IMSystemMsgService;
import com.alterel.bussiness.systemservice.im.service.ReConnectService;
import com.alterel.common.util.MenuUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.ClientVersion;
import com.alterel.framework.entity.MenuTab;
import com.alterel.framework.server.AppUpdateService;
import com.alterel.framework.server.impl.AppVersionServiceImpl;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends MenuSlidingFragmentActivity{
	
	private ListView menuLV;
	private MenuListViewAdapter menuAdapter;
	
	private Fragment mContent;
	/**
	 * Index of the highlighted left row, where -1 means the home page is shown and -2 means a
	 * right-side row holds the selection; switchRightPosition uses the same scheme for the right
	 * list.
	 */
	private int switchPosition;
	
	private ListView menuRightLV;
	private MenuListViewAdapter menuRightAdapter;
	private int switchRightPosition;

	private List<MenuTab> leftTabs;
	private List<MenuTab> rightTabs;
	
	/**
	 * Side tags passed to the adapter, the row click listener and the home button listener, so one
	 * class of each can serve both menus.
	 */
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	
	/**
	 * The first three drawables alternate by position % 3 for unselected rows, and getView takes
	 * the last entry for the selected row, so the press background must stay at the end.
	 */
	private static final int[] MENU_ITEM_BGS = {
		R.drawable.menu_item_bg_01,
		R.drawable.menu_item_bg_02,
		R.drawable.menu_item_bg_03,
		R.drawable.menu_item_bg_04,
		R.drawable.menu_item_bg_press
	};
	
	/**
	 * Built when the activity object is constructed, before onCreate runs; doRefresh expects its
	 * reply under the request code app_version.
	 */
	private AppVersionServiceImpl service = new AppVersionServiceImpl(Acitivity_This);
	private ClientVersion version;
	
	/**
	 * Volatile because the Timer thread started in onKeyDown clears it while the UI thread reads
	 * it.
	 */
	private volatile boolean isWaitingExit = false;
	/**
	 * True from the end of onCreate until doRefresh runs; while it is set, onKeyDown consumes
	 * every key, Back included.
	 */
	private boolean isCheckUpdate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initSlidingMenu();
		
		// Gets back the fragment stored under "mContent" by onSaveInstanceState; on a fresh start
		// it stays null and a home fragment is created further down.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		
		// Fills leftTabs and rightTabs, which must exist before the list views are built, because
		// the adapters and click listeners keep references to these lists.
		initLeftRightTabs(MenuUtil.getInstance().getTabs());
		
		// Start with home selected on both sides, so no row is highlighted and the home buttons
		// only close the menu, unless a saved selection is restored.
		switchPosition = -1;
		switchRightPosition = -1;
		// Both values are written by onSaveInstanceState; a missing key falls back to -1, the home
		// state.
		if (savedInstanceState != null) {
			switchPosition = savedInstanceState.getInt("switchPosition", -1);
			switchRightPosition = savedInstanceState.getInt("switchRightPosition", -1);
		}
		
		// 中间内容
		if (mContent == null)
			mContent = MenuHomeFragment.newInstance(MenuActivity.this, "首页");
		setContentView(R.layout.menu_content_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_content_frame, mContent).commit();
		
		// 左边导航
		setBehindContentView(R.layout.menu_left_frame);
		// Runs after setBehindContentView so the left list and home views it looks up already
		// exist; the right list setup likewise follows setSecondaryMenu.
		initTitleListView(R.id.lv_titles);
		setHomeOnClickListener(R.id.ll_home, LEFT);
		
		// 定制侧滑栏
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		// show 时剩余的宽度
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
        //拖拽模式：全屏
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		sm.setSecondaryMenu(R.layout.menu_right_frame);
		sm.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadowright);
		
		// 右边导航
		initRightTitleListView(R.id.lv_right_titles);
		setHomeOnClickListener(R.id.ll_right_home, RIGHT);
		
		// The flag is raised once the request has been issued, so key presses stay blocked until
		// doRefresh clears it.
		service.getAppVersionInfo();
		isCheckUpdate = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current page fragment and both selections so that onCreate can rebuild the
		// same page and highlights.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		outState.putInt("switchPosition", switchPosition);
		outState.putInt("switchRightPosition", switchRightPosition);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 正在检查更新时不响应按键
		if (isCheckUpdate) {
			Toast.makeText(Acitivity_This, "请稍等，程序正在检查更新", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second Back inside the three-second window stops the four IM services and the
			// update service, then finishes the activity.
			if (isWaitingExit) {
				isWaitingExit = false;
				this.stopIMService(); // 结束服务
				this.stopService(new Intent(Acitivity_This, AppUpdateService.class));	//结束更新服务
				super.finish();
			} else {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				isWaitingExit = true;
				// The task clears the flag from the timer thread and cancels its own Timer. For
				// example, a press at 0 s followed by one at 2 s exits, while a second press at 4
				// s only shows the toast again.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isWaitingExit = false;
						timer.cancel();
					}
				}, 3 * 1000);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void doRefresh(BaseMessage result) {
		dismissProgressBarDialog();
		// 请求失败时提示错误
		if (!result.isSuccess()) {
			showToast("从服务器获取信息失败！请稍后重试！");
		} else {
			if (result.getRequestCode().equals("app_version")) {
				version = (ClientVersion) result.getData();
				Log.e("doRefresh", version.getVersionCode() + "--" + ClientApplication.mVersion);
				// The versions are compared as strings for equality, not order, so any non-empty
				// server code that differs prompts the dialog; for example, local "1.2" against
				// server "1.1" still asks.
				if (!TextUtils.isEmpty(version.getVersionCode()) && !ClientApplication.mVersion.equals(version.getVersionCode())) {
					new ConfirmDialog(Acitivity_This, "提示", "是否更新到最新版本？", new ConfirmDialog.DialogClickListener() {
						
						@Override
						public void clickOk(ConfirmDialog dialog) {
							Intent updateIntent = new Intent(Acitivity_This, AppUpdateService.class);
							// The update service receives the download address under the extra
							// "download_url".
							updateIntent.putExtra("download_url", version.getVersionUrl());
							startService(updateIntent);
						}
					}).show();
				}
			}
		}
		// Cleared for every reply, whether it failed, succeeded or carried another request code.
		isCheckUpdate = false;
	}
	
	@Override
	protected void onDestroy() {
		// 结束更新服务
		stopService(new Intent(Acitivity_This, AppUpdateService.class));
		
		// 清理菜单栏信息
		MenuUtil.clean();
		super.onDestroy();
	}
	
	/**
	 * Also called again from the row click listener after each selection, which reapplies
	 * both-side mode and full-screen touch mode.
	 */
	public void initSlidingMenu() {
		// 定制侧滑栏
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		// 拖拽模式：全屏
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	/**
	 * 适用于切换fragment
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}
	
	/**
	 * 结束IM服务
	 */
	public void stopIMService() {
		stopService(new Intent(this, IMContactService.class));
		stopService(new Intent(this, IMChatService.class));
		stopService(new Intent(this, ReConnectService.class));
		stopService(new Intent(this, IMSystemMsgService.class));
	}
	
	/**
	 * 初始化左侧标签
	 */
	private void initTitleListView(int resourceId) {
		menuLV = (ListView) this.findViewById(resourceId);
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (MenuTab tab : leftTabs) {
			Map<String, String> titles = new HashMap<String, String>();
			titles.put("row_title", tab.getTitle());
			list.add(titles);
		}
		
		menuAdapter = new MenuListViewAdapter(this, LEFT, leftTabs);
		menuLV.setAdapter(menuAdapter);
		menuLV.setOnItemClickListener(new MenuOnItemClickListener(LEFT, leftTabs));
	}
	
	/**
	 * 初始化右边标签
	 */
	private void initRightTitleListView(int resourceId) {
		menuRightLV = (ListView) this.findViewById(resourceId);
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (MenuTab tab : rightTabs) {
			Map<String, String> titles = new HashMap<String, String>();
			titles.put("row_right_title", tab.getTitle());
			list.add(titles);
		}
		
		menuRightAdapter = new MenuListViewAdapter(this, RIGHT, rightTabs);
		menuRightLV.setAdapter(menuRightAdapter);
		menuRightLV.setOnItemClickListener(new MenuOnItemClickListener(RIGHT, rightTabs));
	}
	
	/**
	 * A single adapter class serves both menus: lr picks the row layout, the title view id and
	 * which selection field to compare. Because getView reads the activity's selection fields on
	 * each call, notifyDataSetChanged is enough to move the highlight.
	 */
	class MenuListViewAdapter extends BaseAdapter{
		
		private Activity activity;
		private int lr;
		private List<MenuTab> lrtabs;
		
		public MenuListViewAdapter (Activity context, int lr, List<MenuTab> lrtabs) {
			this.activity = context;
			this.lr = lr;
			this.lrtabs = lrtabs;
		}
		
		@Override
		public int getCount() {
			return lrtabs.size();
		}

		@Override
		public Object getItem(int position) {
			return lrtabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ImageView rowIcon = null;
			TextView rowTitle = null;
			int sp = -1;
			
			switch (lr) {
				case LEFT: {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.menu_left_listview_item, null);
					rowIcon = (ImageView) convertView.findViewById(R.id.row_icon);
					rowTitle = (TextView) convertView.findViewById(R.id.row_title);
					sp = switchPosition;
					break;
				}
				case RIGHT: {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.menu_right_listview_item, null);
					rowIcon = (ImageView) convertView.findViewById(R.id.row_icon);
					rowTitle = (TextView) convertView.findViewById(R.id.row_right_title);
					sp = switchRightPosition;
					break;
				}
				default: break;
			}
			
			// 设置标签背景
			int item_bg = (sp == position) ? 
					MENU_ITEM_BGS[MENU_ITEM_BGS.length - 1] : MENU_ITEM_BGS[position % 3];
			convertView.setBackgroundResource(item_bg);
			
			// 判断是否选中和位置添加不同的图标
			String iconText = lrtabs.get(position).getIcon();
			// A selected row asks MenuUtil.getMenuIcon for the icon name with "_press" appended,
			// so both names must resolve.
			String icon = (sp == position) ? iconText + "_press" : iconText;
			rowIcon.setImageResource(MenuUtil.getMenuIcon(icon));
			
			// 设置标签文字标题
			rowTitle.setText(lrtabs.get(position).getTitle());
			int color = (sp == position) ? android.R.color.white : android.R.color.black;
			rowTitle.setTextColor(getResources().getColor(color));
			
			return convertView;
		}
		
	}
	
	
	/**
	 * 设置header的列表的Click事件
	 *
	 */
	class MenuOnItemClickListener implements AdapterView.OnItemClickListener {
		private int lr;
		private List<MenuTab> lrTabs;
		
		public MenuOnItemClickListener(int lr, List<MenuTab> lrTabs) {
			this.lr = lr;
			this.lrTabs = lrTabs;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			String title = "";
			switch (lr) {
				case LEFT: {
					// 判断是否已经点击了
					if(position == switchPosition) {
						getSlidingMenu().showContent();
						return;
					}
					// 初始化变量
					switchPosition = position;
					// The other side is set to -2, not -1, so that its home button does not see a
					// home state and instead returns to the home page. With -1, the right home
					// button would only close the menu and leave the left page showing.
					switchRightPosition = -2;
					// 标签标题
					title = lrTabs.get(position).getTitle();
					break;
				}
				case RIGHT: {
					if(position == switchRightPosition) {
						getSlidingMenu().showContent();
						return;
					}
					// 初始化变量
					switchRightPosition = position;
					switchPosition = -2;
					// 标签标题
					title = lrTabs.get(position).getTitle();
					break;
				}
				default: break;
			}
			// 刷新标签页
			menuAdapter.notifyDataSetChanged();
			menuRightAdapter.notifyDataSetChanged();
			initSlidingMenu();
			// The title decides the page: two-stage titles get a top-level MenuPageFragment and
			// three-stage titles get a MenuTabPageFragment. A title that is neither still moves
			// the highlight but leaves the content unchanged.
			if (MenuUtil.getInstance().isTwoStage(title)) {
				// 两级菜单
				switchContent(MenuPageFragment.newInstance(MenuActivity.this, title, false));
			} else if (MenuUtil.getInstance().isThreeStage(title)) {
				// 三级菜单
				switchContent(MenuTabPageFragment.newInstance(MenuActivity.this, title));
			}
		}
	}
	
	/**
	 * If this side is already in the home state (-1), the click only closes the menu. Otherwise
	 * both selections are reset to -1, both lists repainted and a new home fragment shown.
	 */
	private void setHomeOnClickListener(int resourceId, final int lr) {
		this.findViewById(resourceId).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (lr) {
					case LEFT: {
						if (-1 == switchPosition) {
							getSlidingMenu().showContent();
							return;
						}
						break;
					}
					case RIGHT: {
						if (-1 == switchRightPosition) {
							getSlidingMenu().showContent();
							return;
						}
						break;
					}
					default: break;
				}
				// 初始化变量
				switchPosition = -1;
				switchRightPosition = -1;
				// 刷新标签页
				menuAdapter.notifyDataSetChanged();
				menuRightAdapter.notifyDataSetChanged();
				// 首页
				switchContent(MenuHomeFragment.newInstance(MenuActivity.this, "首页"));
			}
		});
	}
	
	/**
	 * 初始化标签
	 */
	private void initLeftRightTabs(List<MenuTab> tabs) {
		leftTabs = new ArrayList<MenuTab>();
		rightTabs = new ArrayList<MenuTab>();
		leftTabs.addAll(MenuUtil.getInstance().getLeftTabs());
		rightTabs.addAll(MenuUtil.getInstance().getRightTabs());
	}
	
	/**
	 * Opens IMMainActivity on top of this activity.
	 */
	public void toIMActivity(View v) {
		startActivity(new Intent(this, IMMainActivity.class));
	}
	
}
