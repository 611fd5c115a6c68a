/*
 * Builds the main menu from the tab list that MainMenuUtil returns: one equal-width navigation
 * button per tab, and showTab swaps a new MainContentFragment into the content area. isSubTabList
 * decides whether a tab's sub-list is cast to SubTab for list display or to MenuGroup for grid
 * display. Logout is asynchronous: the service answers through doRefresh, which clears login state
 * and the cached menu and opens the login screen. Back must be pressed twice within three seconds
 * to exit.
 */
package com.alterel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.entity.MenuTab;
import com.alterel.framework.entity.SubTab;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单：main_menu.xml 中按权限保留的标签页(导航栏一个按钮一页)，每页由 MainContentFragment 显示；
 * 两级标签页按宫格显示菜单组，三级标签页按子标签分段显示。退出登录回到登录页。
 */
public class MainMenuActivity extends BaseActivity {

    private List<MenuTab> tabs;
    private LinearLayout navigation;
    private volatile boolean isWaitingExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_content);

        // The title is set only when user info and its organisation name are both present;
        // otherwise the layout's text stays.
        if (getUserInfo() != null && getUserInfo().getOrgName() != null) {
            ((TextView) findViewById(R.id.tv_menu_page_title)).setText(getUserInfo().getOrgName());
        }
        View logout = findViewById(R.id.tv_logout);
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // Button i always matches tabs.get(i), because buttons are added in list order and showTab
        // uses the index for both selection and data.
        tabs = MainMenuUtil.getInstance(getResources()).getTabs();
        navigation = (LinearLayout) findViewById(R.id.ll_navigation);
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy lets each listener keep its own index.
            final int index = i;
            Button tabBtn = new Button(this);
            tabBtn.setText(tabs.get(i).getTitle());
            tabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // Width 0 with weight 1 gives every button an equal share of the bar.
            navigation.addView(tabBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // An empty list skips showTab(0), which would fail on tabs.get(0).
        if (tabs.isEmpty()) {
            showToast("当前用户没有可用的菜单");
        } else {
            showTab(0);
        }
    }

    /** 显示第index个标签页 */
    private void showTab(int index) {
        // Marks only the chosen button as selected. This assumes navigation holds exactly the tab
        // buttons, in tab order.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            navigation.getChildAt(i).setSelected(i == index);
        }
        List<Object> subList = tabs.get(index).getSubList();
        Bundle bundle = new Bundle();
        // Every element is cast to the kind isSubTabList reports, so a sub-list mixing SubTab and
        // MenuGroup throws ClassCastException.
        if (MainMenuUtil.getInstance().isSubTabList(subList)) {
            ArrayList<SubTab> datas = new ArrayList<SubTab>();
            for (Object o : subList) {
                datas.add((SubTab) o);
            }
            bundle.putInt(MainContentFragment.TYPE, MainContentFragment.LISTVIEW);
            // ArrayList is used because it is Serializable. The fragment reads TYPE to choose list
            // or grid.
            bundle.putSerializable(MainContentFragment.DATA, datas);
        } else {
            ArrayList<MenuGroup> datas = new ArrayList<MenuGroup>();
            for (Object o : subList) {
                datas.add((MenuGroup) o);
            }
            bundle.putInt(MainContentFragment.TYPE, MainContentFragment.GRIDVIEW);
            bundle.putSerializable(MainContentFragment.DATA, datas);
        }
        // Each click builds a new fragment, and replace removes the previous one from ll_content.
        Fragment fragment = new MainContentFragment(getUserInfo());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commit();
    }

    /** 退出登录：通知服务器后回到登录页 */
    public void logout() {
        showProgressBarDialog("正在退出...");
        // The answer comes later through doRefresh, and the progress dialog stays up until then.
        new LoginServiceImpl(Acitivity_This).logout();
    }

    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();
        // Any other request code only closes the dialog.
        if ("logout".equals(message.getRequestCode())) {
            getClientApplication().setLogin(false);
            // Clears the cached menu so the next login rebuilds it with that user's permissions.
            MainMenuUtil.clean();
            startActivity(new Intent(Acitivity_This, Login.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press inside the window finishes the activity.
            if (isWaitingExit) {
                isWaitingExit = false;
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                isWaitingExit = true;
                // A new Timer per first press. Its task clears the flag after 3000 ms and cancels
                // the Timer so its thread ends.
                final Timer exitTimer = new Timer();
                exitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, which is why the flag is volatile.
                        isWaitingExit = false;
                        exitTimer.cancel();
                    }
                }, 3000);
            }
            // Back is consumed in both branches, so the default handling, which would finish at
            // once, never runs.
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // 下次登录按新用户的权限重建菜单
        MainMenuUtil.clean();
        super.onDestroy();
    }
}
