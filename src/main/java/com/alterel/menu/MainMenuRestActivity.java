/*
 * Online-mode main menu: shows a MainContentFragment grid built from MainMenuRestUtil's first tab,
 * reveals the mall entry, and asks AppVersionServiceImpl for the latest version on every start,
 * with no connectivity check. doRefresh handles the reply: it shows a toast on failure, and
 * otherwise offers an optional update through a confirm dialog that starts AppUpdateService. Keys
 * are swallowed until that reply arrives; after it, back must be pressed twice within three
 * seconds to exit. On destroy it stops the update service, cleans MainMenuRestUtil and frees the
 * ReactNativeManager instance.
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
import android.view.View;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.common.util.MainMenuRestUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.ClientVersion;
import com.alterel.framework.entity.MenuGroup;
import com.alterel.framework.server.AppUpdateService;
import com.alterel.framework.server.impl.AppVersionServiceImpl;
import com.alterel.react.ReactNativeActivity;
import com.alterel.react.ReactNativeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单
 */
public class MainMenuRestActivity extends BaseActivity {

    private ClientVersion version;
    private AppVersionServiceImpl service = new AppVersionServiceImpl(Acitivity_This);
    /**
     * Written by the exit Timer thread and read on the UI thread, so it is volatile.
     */
    private volatile boolean isWaitingExit = false;
    private boolean isCheckUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu_content);

        // 设置内容布局
        setMainContent();
        service.getAppVersionInfo();
        // Set on every start, so keys stay blocked until doRefresh runs.
        isCheckUpdate = true;
    }

    // 设置主菜单主内容布局
    private void setMainContent() {

        // 隐藏导航布局
        View viewUpdate = findViewById(R.id.ll_navigation);
        viewUpdate.setVisibility(View.GONE);
        // 商城 (toMallActivity)
        findViewById(R.id.tv_mall).setVisibility(View.VISIBLE);

        // FragmentManager管理类
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragment对象
        Fragment fragment = new MainContentFragment();

        Bundle bundle = new Bundle();

        // 获取菜单数据
        List<Object> menuDatas = MainMenuRestUtil.getInstance().getTabs().get(0).getSubList();

        int type = MainContentFragment.GRIDVIEW;

        // 根据返回数据类型传类型，因为要传递Serializable给Fragment，必须得用ArrayList而不能用List
        bundle.putInt(MainContentFragment.TYPE, type);

        // 传递MenuGroup列表
        ArrayList<MenuGroup> datas = new ArrayList<MenuGroup>();
        // Unchecked cast: a non-MenuGroup element fails only when the loop assigns it.
        for (MenuGroup e : (List<MenuGroup>) (List<?>) menuDatas) {
            datas.add(e);
        }

        bundle.putSerializable(MainContentFragment.DATA, datas);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed while the version check is pending.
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
                final Timer exitTimer = new Timer();
                // The flag resets after 3000 ms: a second back press inside that window exits, and
                // a later one only repeats the toast.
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
        // Any failed reply is reported with a toast; isCheckUpdate is cleared at the end in every
        // case.
        if (!message.isSuccess()) {
            showToast("从服务器获取信息失败！请稍后重试！");
        } else if (message.getRequestCode().equals("app_version")) {
            version = (ClientVersion) message.getData();
            Log.e("doRefresh", version.getVersionCode() + "--" + ClientApplication.mVersion);
            // Offers an update for any mismatch with the installed version string, higher or
            // lower; there is no mandatory path here, so declining leaves the menu usable.
            if (!TextUtils.isEmpty(version.getVersionCode()) && !ClientApplication.mVersion.equals(version.getVersionCode())) {
                new ConfirmDialog(Acitivity_This, "提示", "是否更新到最新版本？", new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                        Intent intent = new Intent(Acitivity_This, AppUpdateService.class);
                        intent.putExtra("download_url", version.getVersionUrl());
                        startService(intent);
                    }
                }).show();
            }
        }
        isCheckUpdate = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Starts ReactNativeActivity for "mall"; the View parameter fits an XML onClick handler
     * signature.
     */
    public void toMallActivity(View view) {
        ReactNativeActivity.start(this, "mall");
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(Acitivity_This, AppUpdateService.class));
        MainMenuRestUtil.clean();
        ReactNativeManager.getInstance(getApplication()).freedInstance();
        super.onDestroy();
    }
}
