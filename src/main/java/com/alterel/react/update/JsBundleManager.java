/*
 * Keeps the JavaScript bundle files in an app-private directory and moves them forward through
 * updates. The first run for each APK version code copies the packaged bundle and the
 * density-folder images out of the APK. Each update downloads a zipped patch, applies it with
 * bspatch to the newest bundle, checks the result's MD5 and saves it under a version-suffixed
 * name. Bundles are named index.android.bundle.N, and getJSBundle picks the highest N, which
 * getVersionCode reports. update calls copyAssetsIfNeeded to seed a base bundle when the directory
 * holds none.
 */
package com.alterel.react.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.react.util.FileUtils;
import com.alterel.react.util.LogUtil;
import com.alterel.react.util.Utility;
import com.alterel.react.util.ZipUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JsBundleManager {
    public static final String DEFAULT_JS_BUNDLE_NAME ="index.android.bundle";
    private static final String CONFIG_NAME = "JSBundleConfig";
    private static final String DIR_NAME = "react_bundle";
    /**
     * An APK entry is extracted only when its path contains both this prefix and one of the
     * density folder names.
     */
    private static final String FILENAME_PREFIX = "js_assets_";
    /**
     * Name the downloaded zip must contain at its top level, because update looks for the patch
     * directly inside the bundle directory.
     */
    private static final String PATCH_JS_BUNDLE_NAME = "jsbundle.patch";
    private Context context;

    public JsBundleManager(Context context) {
        this.context = context;
    }

    /**
     * The order of these names sets the index that matchDirNamesIndex returns, and each name also
     * becomes a subfolder of the bundle directory.
     */
    private String[] assetsDirNames = new String[]{"drawable-mdpi", "drawable-hdpi", "drawable-xhdpi", "drawable-xxhdpi",
            "drawable-xxxhdpi"};

    /**
     * Returns the index of the first density name found anywhere in the path, but only if the path
     * also contains the prefix, and -1 otherwise; for example
     * res/drawable-xhdpi/js_assets_logo.png gives 2.
     */
    private int matchDirNamesIndex(String path) {
        if (path.indexOf(FILENAME_PREFIX) != -1) {
            for (int i = 0; i < assetsDirNames.length; i++) {
                if (path.indexOf(assetsDirNames[i]) != -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Zip entry names use '/', which is File.separator on Android. A path with no separator comes
     * back whole.
     */
    private String fileNameWithPath(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public File getJSBundleDir() {
        File dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Returns the file whose name contains the default bundle name and has the largest numeric
     * suffix, or null if there is none. For example, with .1 and .5 present it returns .5. Names
     * such as bundle.temp and jsbundle.patch do not match.
     */
    public File getJSBundle() {
        File dir = getJSBundleDir();
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().indexOf(DEFAULT_JS_BUNDLE_NAME) != -1 ? true : false;
            }
        });
        if (files.length == 0)
            return null;
        //将bundle按照数字后缀倒序排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Sorts in descending order by suffix. A suffix that fails to parse counts as 1,
                // so it ties with the seeded bundle.
                return parseVersionCode(file2) - parseVersionCode(file1);
            }
        });
        return files[0];
    }

    /**
     * Runs once per APK version code. The flag key includes that code, so version 42 uses
     * assets_init_42, and installing a new APK extracts again. It returns true when the work was
     * already done, and false if copying or reading the APK fails.
     */
    public boolean copyAssetsIfNeeded() {
        //从assets将js包提取出来
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        String key = String.format("assets_init_%d", Utility.getApkVersionCode(context));
        if (!sp.getBoolean(key, false)) {
            try {
                // Suffix 1 lets any downloaded bundle with a higher version win in getJSBundle.
                File outFile = new File(getJSBundleDir(), String.format("%s.%d", JsBundleManager.DEFAULT_JS_BUNDLE_NAME, 1));
                if (!FileUtils.copy(context.getAssets().open(JsBundleManager.DEFAULT_JS_BUNDLE_NAME), outFile)) {
                    LogUtil.i(String.format("拷贝%s失败", JsBundleManager.DEFAULT_JS_BUNDLE_NAME));
                    return false;
                }
                //根据dpi提位图取出来
                for (String dirName : assetsDirNames) {
                    File dir = new File(getJSBundleDir(), dirName);
                    if (!dir.exists())
                        dir.mkdirs();
                }
                // Opens the installed APK as a zip so the image entries can be copied out by their
                // paths.
                File file = new File(context.getApplicationInfo().sourceDir);
                ZipFile zipFile = new ZipFile(file);
                try {
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    ZipEntry entry;
                    while (entries.hasMoreElements()) {
                        entry = entries.nextElement();
                        int index = matchDirNamesIndex(entry.getName());
                        if (index != -1) {
                            // Drops the entry's folders and keeps only its file name under the
                            // matching density folder. The copy's boolean result is ignored, so
                            // one failed image does not stop the loop.
                            File f = new File(getJSBundleDir(), assetsDirNames[index] + File.separator + fileNameWithPath(entry.getName()));
                            FileUtils.copy(zipFile.getInputStream(entry), f);
                        }
                    }
                } finally {
                    zipFile.close();
                }
                // The flag is set only after every step above has finished, so an earlier failure
                // means the next call retries. commit writes synchronously.
                sp.edit().putBoolean(key, true).commit();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the text after the last dot as the version, so index.android.bundle.7 gives 7. A null
     * or missing file, or a suffix that is not a number, gives 1.
     */
    private int parseVersionCode(File file) {
        try {
            if (file != null && file.exists()) {
                int index = file.getName().lastIndexOf(".");
                String versionCode = file.getName().substring(index + 1);
                return Integer.valueOf(versionCode);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns 1 when no bundle exists, because parseVersionCode treats null that way.
     */
    public int getVersionCode() {
        return parseVersionCode(getJSBundle());
    }

    /**
     * Downloads the zip named by diffFilePath, unzips it into the bundle directory, and patches
     * the newest bundle into bundle.temp. It keeps the result only if the MD5 matches. Returns
     * true only when the versioned file has been produced; every failure path returns false.
     */
    public boolean update(UpdateInfo updateInfo) {
        try {
            File tempFile = new File(context.getCacheDir(), "temp");
            download(updateInfo.diffFilePath, tempFile);
            ZipUtil.unzip(tempFile, getJSBundleDir());
            tempFile.delete();
            File oldBundle = getJSBundle();
            // With no base bundle to patch against, it seeds one from the APK first. If that still
            // yields nothing, the update is abandoned.
            if (oldBundle == null || !oldBundle.exists()) {
                if (!copyAssetsIfNeeded()) {
                    return false;
                }
                oldBundle = getJSBundle();
                if (oldBundle == null) {
                    return false;
                }
            }
            File newBundle = new File(getJSBundleDir(), "bundle.temp");
            File diff = new File(getJSBundleDir(), PATCH_JS_BUNDLE_NAME);
            if (FileUtils.bspatch(oldBundle.getAbsolutePath(), newBundle.getAbsolutePath(), diff.getAbsolutePath())) {
                // A null expected MD5 is treated the same as a mismatch.
                if (updateInfo.fileMd5 != null && updateInfo.fileMd5.equals(FileUtils.fileMD5(newBundle))) {
                    // For example, versionCode 8 gives index.android.bundle.8, which becomes
                    // current when 8 is the highest suffix present.
                    newBundle.renameTo(new File(getJSBundleDir(), String.format("%s.%d", DEFAULT_JS_BUNDLE_NAME, updateInfo.versionCode)));
                    return true;
                } else {
                    LogUtil.i(String.format("md5 校验不通过,%s != %s", updateInfo.fileMd5, FileUtils.fileMD5(newBundle)));
                    if (newBundle.exists())
                        newBundle.delete();
                }
            } else {
                LogUtil.i(String.format("bspatch fail: %s --> %s", oldBundle.getAbsoluteFile(), newBundle.getAbsoluteFile()));
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.i("更新失败," + e.getMessage());
        }
        return false;
    }

    /**
     * Streams the response body to the file in 10 KB chunks. A non-success status throws
     * FileNotFoundException, which update catches as an IOException. The body is closed in every
     * case.
     */
    private void download(String url, File to) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        Response response = call.execute();
        try {
            if (response.isSuccessful()) {
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(to);
                try {
                    int len;
                    byte[] buf = new byte[10 * 1024];
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } else {
                throw new FileNotFoundException("下载失败," + url);
            }
        } finally {
            response.body().close();
        }
    }

}
