/*
 * A background service that handles each intent in turn. For each one it makes sure the packaged
 * bundle has been extracted and asks the update server whether a new JavaScript bundle exists for
 * this app and bundle version. When the server describes a JSBUNDLE update, it applies it through
 * JsBundleManager. After a successful update it posts ReactNativeManager setup to the handler so
 * the runtime can be set up again with the new bundle.
 */
package com.alterel.react.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.alterel.react.Constants;
import com.alterel.react.ReactNativeManager;
import com.alterel.react.util.LogUtil;
import com.alterel.react.util.Utility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactUpdateService extends IntentService {
    /**
     * Holds the service as its context but is only used from onHandleIntent, after the service has
     * been attached.
     */
    private JsBundleManager jsBundleManager = new JsBundleManager(this);
    /**
     * Created while the service is being constructed on the main thread, so posted runnables run
     * there rather than on the worker thread.
     */
    private Handler handler = new Handler();

    public ReactUpdateService() {
        super(ReactUpdateService.class.getSimpleName());
    }

    /**
     * Sends the app and bundle version codes as query parameters; for example, app 12 with bundle
     * 3 sends versionCode=12&bundleVersionCode=3. Returns the parsed data object only when the
     * reply's code is 1, and null on any network or JSON error.
     */
    private UpdateInfo fetchUpdateInfo() {
        int appVersionCode = Utility.getApkVersionCode(this);
        int jsBundleVersionCode = jsBundleManager.getVersionCode();
        String downloadUrl = String.format("%s?appId=%s&versionCode=%d&bundleVersionCode=%d", Constants.UPDATE_URL, Constants.APP_ID, appVersionCode, jsBundleVersionCode);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.getInt("code") == 1) {
                return new UpdateInfo(jsonObject.getJSONObject("data"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.i("onHandleIntent");
        jsBundleManager.copyAssetsIfNeeded();
        //检查更新
        UpdateInfo updateInfo = fetchUpdateInfo();
        // Any type other than JSBUNDLE is ignored.
        if (updateInfo != null && updateInfo.isNeedUpdateJsBundle()) {
            if (jsBundleManager.update(updateInfo)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReactNativeManager.getInstance(getApplication()).setup();
                    }
                });
            }
        }
    }

}
