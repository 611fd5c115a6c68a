/*
 * Offline-mode main menu: fills the content area with a MainContentFragment grid built from
 * MainMenuOfflineUtil's first tab and, when a network connection exists, asks
 * AppVersionServiceImpl for the latest app version. doRefresh handles the reply and may start
 * AppUpdateService, at once for a mandatory update or after a confirm dialog. While the check is
 * pending, onKeyDown swallows every key; after it, back must be pressed twice within three seconds
 * to exit. The options menu leads to login or offline update and finishes this screen.
 */
package com.alterel.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.MainMenuOfflineUtil;
import com.alterel.common.util.MainMenuRestUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.ClientVersion;
import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.server.AppUpdateService;
import com.alterel.framework.server.impl.AppVersionServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单
 */
public class MainMenuOfflineActivity extends BaseActivity {

    private ClientVersion version;
    private AppVersionServiceImpl service = new AppVersionServiceImpl(Acitivity_This);
    /**
     * True only between starting the version request and doRefresh; it is set only when
     * checkConnection succeeds, so without a network keys are never blocked.
     */
    private boolean isCheckUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu_content);

        // 设置内容布局
        setMainContent();
        // The version check, its progress dialog and the key lock all depend on a live connection.
        if (HttpUtil.checkConnection(Acitivity_This)) {
            showProgressBarDialog("当前网络处于连接状态，正在检查最新版本");
            service.getAppVersionInfo();
            isCheckUpdate = true;
        }
    }

    // 设置主菜单主内容布局
    private void setMainContent() {

        // 隐藏导航布局
        View viewUpdate = findViewById(R.id.ll_navigation);
        viewUpdate.setVisibility(View.GONE);

        //设置页面标题
        TextView textView = (TextView) findViewById(R.id.tv_menu_page_title);
        textView.setText("示例餐饮离线配送");

        // FragmentManager管理类
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragment对象
        Fragment fragment = new MainContentFragment();

        Bundle bundle = new Bundle();

        // 获取菜单数据
        List<Object> menuDatas = MainMenuOfflineUtil.getInstance().getTabs().get(0).getSubList();

        int type = MainContentFragment.GRIDVIEW;

        // 根据返回数据类型传类型，因为要传递Serializable给Fragment，必须得用ArrayList而不能用List
        bundle.putInt(MainContentFragment.TYPE, type);

        // 传递MenuGroup列表
        ArrayList<MenuGroup> datas = new ArrayList<MenuGroup>();
        // The double cast is unchecked, so a non-MenuGroup element fails with ClassCastException
        // only when the loop assigns it.
        for (MenuGroup e : (List<MenuGroup>) (List<?>) menuDatas) {
            datas.add(e);
        }

        bundle.putSerializable(MainContentFragment.DATA, datas);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in ll_content rather than adding another on top.
        fragmentTransaction.replace(R.id.ll_content, fragment).commit();
    }

    /**
     * Written by the Timer thread and read on the UI thread, hence volatile.
     */
    private volatile boolean isWaitingExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, not just back, until doRefresh clears the flag.
        if (isCheckUpdate) {
            Toast.makeText(Acitivity_This, "请稍等，程序正在检查更新", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingExit) {
                isWaitingExit = false;
                super.finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                isWaitingExit = true;
                // A one-shot timer clears the flag after 3000 ms and cancels itself; e.g. back at
                // 0 s shows the toast, back at 2 s exits, and back at 4 s only shows the toast
                // again.
                final Timer exitTimer = new Timer();
                exitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isWaitingExit = false;
                        exitTimer.cancel();
                    }
                }, 3000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();
        // Failed or unrelated replies skip the update logic but still clear isCheckUpdate below,
        // which unlocks the keys.
        if (message.isSuccess() && message.getRequestCode().equals("app_version")) {
            version = (ClientVersion) message.getData();
            Log.e("AppVersion", version.getVersionCode() + "--" + ClientApplication.mVersion);
            // Any difference from ClientApplication.mVersion counts as an update, whether the
            // server's string is higher or lower; an empty server version is ignored.
            if (!TextUtils.isEmpty(version.getVersionCode()) && !ClientApplication.mVersion.equals(version.getVersionCode())) {
                if (version.getIsMustUpdate().equals("1")) {
                    // Mandatory update: the progress dialog stays up while the update service
                    // runs.
                    showProgressBarDialog("有重要版本需要更新，请安装最新版本后再进行操作！");
                    startUpdateService();
                } else {
                    new ConfirmDialog(Acitivity_This, "提示", "是否更新到最新版本？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            startUpdateService();
                        }
                    }).show();
                }
            }
        }
        isCheckUpdate = false;
    }

    /**
     * Passes the server's download URL to AppUpdateService; version must already have been set by
     * doRefresh.
     */
    private void startUpdateService() {
        Intent intent = new Intent(Acitivity_This, AppUpdateService.class);
        intent.putExtra("download_url", version.getVersionUrl());
        startService(intent);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any update download started from this screen once the activity goes away.
        stopService(new Intent(Acitivity_This, AppUpdateService.class));
        MainMenuRestUtil.clean();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_offline, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_logout) {
            startActivity(new Intent(Acitivity_This, Login.class));
            finish();
        } else if (item.getItemId() == R.id.menu_update) {
            startActivity(new Intent(Acitivity_This, OfflineUpdateActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
