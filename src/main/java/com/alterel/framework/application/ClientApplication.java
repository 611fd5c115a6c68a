/*
 * Process-wide application object that, in onCreate, sets up storage directories, preferences, the
 * HTTP client, a daily log4j file and the crash handler, then serves most state through static
 * fields and methods. Device flags and Bluetooth settings live in a Java Properties file,
 * CxClient/cx.properties under the external files directory, and each helper reloads that whole
 * file on every read or write. Login data is cached in static fields and lazily refilled from the
 * default SharedPreferences. Payment-terminal authentication runs through initIBoxPay, whose
 * asynchronous callback sets the flag that isIBoxAuth reads, and onTrimMemory resets that flag
 * together with the app code and merchant number.
 */
package com.alterel.framework.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.iboxpay.cashbox.minisdk.CashboxProxy;
import com.iboxpay.cashbox.minisdk.callback.IAuthCallback;
import com.iboxpay.cashbox.minisdk.model.Config;
import com.iboxpay.cashbox.minisdk.model.ErrorMsg;
import com.iboxpay.cashbox.minisdk.model.PrintPreference;
import com.alterel.RFID.VH73Device;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.JsonUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.IcytApi;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.LoginConfig;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.handler.AppCrashHandler;
import com.alterel.iBoxPay.utils.IBoxPayAuthCallBack;
import com.sunmi.payment.PaymentService;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientApplication extends MultiDexApplication {
    public final static String PACKAGE_NAME = "cn.icyt.android";
    public static String clientType = "2";
    /**
     * Default shared preferences, assigned in onCreate; the static editor is created from this
     * same instance right after.
     */
    public static SharedPreferences mPrefs;
    public static String mVersion;
    public static String mVersionName;
    public static ServerUrlUtil serverUrlUtil;
    /**
     * Application context, set first in onCreate; every static file helper and getExternalFilesDir
     * build their paths from it, so they only work after onCreate has run.
     */
    public static Context mContext;
    public static BluetoothService bluetoothService;//蓝牙连接服务
    public static String connectedPrinterName;//当前连接的蓝牙打印机名字
    public static String connectedPrinterAddress;//当前连接的蓝牙打印机地址
    public static String connectedScanerName;//当前连接的蓝牙扫描仪名字
    public static String connectedScanerAddress;//当前连接的蓝牙扫描仪地址
    public static VH73Device currentScaner;

    private final String DB_PATH = "/cxClient/logs";

    public IcytApi icytapi;
    /**
     * Static caches shared by every caller; setUserInfo, setLogin and setRemember are instance
     * methods but write these same statics.
     */
    private static UserInfo userInfo;
    private static LoginConfig loginConfig;
    private static boolean isLogin;
    private static boolean isRemember;
    private static String curUserRights;
    public static SharedPreferences.Editor editor;
    private static LogConfigurator logConfigurator;
    private static boolean isSunmi;//是否是商米终端
    private static String model = "";//终端机型号
    public static String snNo;//终端机序列号

    public static String mAppCode;//iBoxPay应用编号
    public static String mMerchantNo;//iBoxPay二级商户号
    private static boolean isIbox;//是否是iBox终端
    /**
     * 1 after CashboxProxy reports success, 0 otherwise; set back to 0 by an auth failure, by an
     * exception in initIBoxPay, or by any onTrimMemory call.
     */
    private static int initIboxFlag = 0;//iBoxPay认证标志

    public static Map<String, String> deviceInfo = new HashMap<>();//终端参数
    private static Logger log;
    public String appBbRemark;//版本备注内容


    public String getAppBbRemark() {
        return appBbRemark;
    }

    public void setAppBbRemark(String appBbRemark) {
        this.appBbRemark = appBbRemark;
    }

    public static File getExternalFilesDir() {
        return mContext.getExternalFilesDir(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the directory, log and properties paths below all
        // derive from it.
        mContext = getApplicationContext();
        //创建文件存储目录
        File DBPath = new File(mContext.getExternalFilesDir(null), DB_PATH);
        //判断文件夹是否存在
        if (!DBPath.exists()) {
            //创建文件夹
            if (DBPath.mkdirs()) {
                System.out.println("已经创建文件存储目录");
            } else {
                System.out.println("创建目录失败");
            }
        }

        // 取得相应的参数
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = mPrefs.edit();
        mVersion = getVersionString(this);
        mVersionName = getVersionName(this);
        serverUrlUtil = ServerUrlUtil.getInstance(getResources());
        icytapi = new IcytApi(IcytApi.createHttpApi(mVersion));

        initConstant();
        // 商米支付初始化
        PaymentService.getInstance().init(this);
        //异常捕捉
        AppCrashHandler.getInstance(this).init();

        //日志处理Android
        String fileName = DateFunc.dateToStr(new Date(), "yyyyMMdd");
        // The daily log lives here as cxClient_ plus the yyyyMMdd string plus .txt, so that string
        // identifies the current day's file.
        String path = mContext.getExternalFilesDir(null) + File.separator + "CxClient" + File.separator + "logs";
        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File _file = files[i];
                // Every file whose name lacks today's yyyyMMdd string is deleted, leaving only
                // files named for the current day; a failed delete is ignored.
                if (!_file.getName().contains(fileName)) {
                    try {
                        _file.delete();
                    } catch (Exception e) {
                    }// 删除日志文件
                }
            }
        }
        String filePath = path + File.separator + "cxClient_" + fileName + ".txt";
        // 只创建当天的一个文件
        File logFile = new File(filePath);
        // logConfigurator is static, so when today's file does not exist yet any earlier
        // configurator is dropped, forcing log4j to be reconfigured onto the new path.
        if (!logFile.exists()) {
            logConfigurator = null;
        }
        if (logConfigurator == null) {
            logConfigurator = new LogConfigurator();
            logConfigurator.setFileName(filePath);
            logConfigurator.setRootLevel(Level.DEBUG);
            // Classes under org.apache log only at ERROR, while everything else logs from DEBUG
            // up.
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
            // Size limit of 1024 × 1024 × 5 = 5,242,880 bytes for the log file.
            logConfigurator.setMaxFileSize(1024 * 1024 * 5);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.configure();
            log = Logger.getLogger(ClientApplication.class);
            log.info("CxClient Application Created");
        }
        //创建属性储存文件
        File propertyFile = new File(mContext.getExternalFilesDir(null), File.separator + "CxClient" + File.separator + "cx.properties");
        // Creating an empty file here gives the later Properties loads a file to open; an
        // IOException is swallowed.
        if (!propertyFile.exists()) {
            try {
                propertyFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Loads every key, changes one and stores the whole set back, so the other keys are preserved.
     * If the file cannot be opened or read, the exception is swallowed and nothing is written.
     */
    public static void writeValuetoFile(String key, String value) {
        try {
            String path = mContext.getExternalFilesDir(null) + File.separator + "CxClient" + File.separator + "cx.properties";
            Properties props = new Properties();
            FileInputStream fis = new FileInputStream(path);
            props.load(fis);
            fis.close();
            props.setProperty(key, value);
            FileOutputStream fos = new FileOutputStream(path);
            props.store(fos, null);
            fos.close();
        } catch (Exception e) {
        }
    }

    //手机配置是否关闭蓝牙打印
    public static boolean isBlueToothPrintClosed() {
        // Only the exact stored value "0" counts as closed; any other stored value leaves
        // Bluetooth printing enabled.
        String bt = getIsBlueToothPrint();
        return (!Validation.isEmpty(bt) && bt.equals("0"));
    }

    //手机配置是否关闭蓝牙扫描
    public static boolean isBlueToothScanClosed() {
        String bt = getIsBlueToothScan();
        return (!Validation.isEmpty(bt) && bt.equals("0"));
    }

    public static String getIsBlueToothPrint() {
        return getValueFromFile("isBlueToothPrint");
    }

    public static String getIsBlueToothScan() {
        return getValueFromFile("isBlueToothScan");
    }

    //手机配置某个蓝牙打印机是否是打印不可用或可用
    public static boolean isValidBlueToothPrintDevice(String address) {
        // Mode "0" rejects every printer and "1" accepts every printer. In mode "2" the address is
        // accepted when it appears anywhere in the bluetooth_address property, a plain substring
        // test: with bluetooth_address "P1,P2" and address "P2", indexOf gives 3 and the result is
        // true. A missing bluetooth_address, an unreadable file or any other mode returns false.
        String bt = getIsBlueToothPrint();
        //配置0不可用；配置1可用；配置2 设置可用与不可用
        if (!Validation.isEmpty(bt)) {
            if (bt.equals("0")) {
                return false;
            } else if (bt.equals("1")) {
                return true;
            } else if (bt.equals("2")) {
                String validAddress = getValueFromFile("bluetooth_address");
                if (validAddress != null) {
                    if (validAddress.indexOf(address) > -1) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    //手机配置某个蓝牙扫描是否是扫描不可用或可用
    public static boolean isValidBlueToothScanDevice(String address) {
        // Same rules as isValidBlueToothPrintDevice, and mode "2" checks the same
        // bluetooth_address property, so printers and scanners share one allow list.
        String bt = getIsBlueToothScan();
        //配置0不可用；配置1可用；配置2 设置可用与不可用
        if (!Validation.isEmpty(bt)) {
            if (bt.equals("0")) {
                return false;
            } else if (bt.equals("1")) {
                return true;
            } else if (bt.equals("2")) {
                String validAddress = getValueFromFile("bluetooth_address");
                if (validAddress != null) {
                    if (validAddress.indexOf(address) > -1) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static void writeURLtoFile(String value) {
        writeValuetoFile("url", value);
    }

    public static String getURLfromFile() {
        return getValueFromFile("url");
    }

    /**
     * Reloads the whole file on every call. A missing key returns null, and so does any exception,
     * such as a missing file or a call made before onCreate set mContext.
     */
    public static String getValueFromFile(String key) {
        try {
            String path = mContext.getExternalFilesDir(null) + File.separator + "CxClient" + File.separator + "cx.properties";
            Properties props = new Properties();
            FileInputStream fis = new FileInputStream(path);
            props.load(fis);
            fis.close();
            String value = props.getProperty(key);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same load, change and store cycle as writeValuetoFile, and equally silent when the file
     * cannot be read.
     */
    public static void removeValueFromFile(String key) {
        try {
            String path = mContext.getExternalFilesDir(null) + File.separator + "CxClient" + File.separator + "cx.properties";
            Properties props = new Properties();
            FileInputStream fis = new FileInputStream(path);
            props.load(fis);
            fis.close();
            props.remove(key);
            FileOutputStream fos = new FileOutputStream(path);
            props.store(fos, null);
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Also replaces the static log field, so the most recent caller's class logger becomes the
     * shared one.
     */
    public static Logger getLog(Class clazz) {
        Logger _log = Logger.getLogger(clazz);
        return log = _log;
    }

    private void initConstant() {
        clearCache();
    }

    /**
     * 禁用DNS缓存
     */
    public void clearCache() {
        try {
            // Sets JVM security properties so that both successful and failed DNS lookups are
            // cached for 0 seconds, meaning each lookup goes back to the resolver; any exception
            // is only printed.
            Security.setProperty("networkaddress.cache.ttl", "0");
            Security.setProperty("networkaddress.cache.negative.ttl", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public IcytApi getIcytApi() {
        return icytapi;
    }

    private static String getVersionString(Context context) {
        try {
            // Looks up the fixed PACKAGE_NAME rather than the running package; a
            // NameNotFoundException is rethrown unchecked, which aborts onCreate.
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(PACKAGE_NAME, 0);
            return String.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(PACKAGE_NAME, 0);
            return String.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static UserInfo getUserInfo() {
        // Lazily restores the user from the loginUser preference: the JSON is filled into a
        // BaseMessage built for UserInfo and its data is cached. A missing or empty preference, or
        // any parse error, returns null and leaves the cache empty, so the next call tries again.
        if (userInfo == null) {
            String userInfoData = mPrefs.getString("loginUser", null);
            if (!TextUtils.isEmpty(userInfoData)) {
                try {
                    BaseMessage message = new BaseMessage(UserInfo.class);
                    JSONObject json = new JSONObject(userInfoData);
                    JsonUtil.fillObject(message, json);
                    userInfo = (UserInfo) message.getData();
                } catch (JSONException jsonEx) {
                    userInfo = null;
                    Log.e("getUserInfo", jsonEx.getMessage());
                } catch (Exception e) {
                    userInfo = null;
                    Log.e("getUserInfo", e.getMessage());
                }
            }
        }
        return userInfo;

    }

    public void setUserInfo(UserInfo userInfoTemp) {
        // Writes the static cache through this; nothing is saved to preferences, so in a new
        // process getUserInfo rebuilds the user from the loginUser preference instead.
        this.userInfo = userInfoTemp;
    }

    public static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static void setLoginConfig(LoginConfig loginconfig) {
        loginConfig = loginconfig;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLoginTemp) {
        this.isLogin = isLoginTemp;
    }

    public static boolean isRemember() {
        return isRemember;
    }

    public void setRemember(boolean isRemember) {
        this.isRemember = isRemember;
    }


    public static String getCurUserRights() {
        // An empty cache falls back to the CurUserRights preference, which defaults to an empty
        // string.
        if (TextUtils.isEmpty(curUserRights))
            curUserRights = mPrefs.getString("CurUserRights", "");
        return curUserRights;
    }

    public static void setCurUserRights(String curUserRights) {
        ClientApplication.curUserRights = curUserRights;
        // A null or empty value updates only the in-memory field and leaves the stored preference
        // as it was, so the next getCurUserRights call reloads the old stored value; commit writes
        // synchronously.
        if (!TextUtils.isEmpty(curUserRights))
            editor.putString("CurUserRights", curUserRights).commit();
    }

    public static BluetoothService getBluetoothService() {
        return bluetoothService;
    }

    public static void setBluetoothService(BluetoothService bs) {
        bluetoothService = bs;
    }

    public static String getConnectedPrinterName() {
        return connectedPrinterName;
    }

    public static void setConnectedPrinterName(String name) {
        connectedPrinterName = name;
    }

    public static String getConnectedPrinterAddress() {
        return connectedPrinterAddress;
    }

    public static void setConnectedPrinterAddress(String address) {
        connectedPrinterAddress = address;
    }

    public static String getConnectedScanerName() {
        return connectedScanerName;
    }

    public static void setConnectedScanerName(String name) {
        connectedScanerName = name;
    }

    public static String getConnectedScanerAddress() {
        return connectedScanerAddress;
    }

    public static void setConnectedScanerAddress(String address) {
        connectedScanerAddress = address;
    }

    public static boolean isSunmi() {
        // Once true, the flag stays true for the process. While it is false, each call reads
        // deviceType from the properties file, and the value "1" turns it on.
        if (!isSunmi) {
            String type = getValueFromFile("deviceType");
            if (type != null && type.equals("1")) {
                isSunmi = true;
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static void setSunmi(boolean sunmi) {
        // Only true is persisted: setSunmi(false) clears the field but leaves deviceType on disk,
        // so a later isSunmi call can read "1" and return true again. The deviceType key is shared
        // with setIbox, which writes "2".
        isSunmi = sunmi;
        if (isSunmi) {
            writeValuetoFile("deviceType", "1");
        }
    }

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        ClientApplication.model = model;
    }

    public static boolean isIbox() {
        // Mirrors isSunmi with deviceType "2"; because both read the same key, one stored value
        // can switch on only one of the two flags.
        if (!isIbox) {
            String type = getValueFromFile("deviceType");
            if (type != null && type.equals("2")) {
                isIbox = true;
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static void setIbox(boolean ibox) {
        // As with setSunmi, only true is persisted, and it overwrites any "1" written by setSunmi.
        isIbox = ibox;
        if (isIbox) {
            writeValuetoFile("deviceType", "2");
        }
    }

    //初始化iBoxPay并进行认证
    public static void initIBoxPay(BaseActivity activity, final IBoxPayAuthCallBack iBoxPayAuthCallBack) {
        // Returns without any callback unless the device counts as an iBox terminal and both
        // mAppCode and mMerchantNo are non-empty, so callers must set those two fields before
        // calling.
        if (!isIbox()) {
            return;
        }
        if (mAppCode == null || mAppCode.equals("")) {
            return;
        }
        if (mMerchantNo == null || mMerchantNo.equals("")) {
            return;
        }
        final PrintPreference preference = new PrintPreference();
        //打印签购单：1 打开
        preference.setDisplayIBoxPaySaleSlip(1);
        //设置打印参数：
        UserInfo loginUser = getUserInfo();
        // Of the early exits, only the missing-user case reports failure through the callback.
        if (loginUser == null) {
            if (iBoxPayAuthCallBack != null) {
                iBoxPayAuthCallBack.onFail(new Exception("no login user"));
            }
            return;
        }
        preference.setMerchantName(loginUser.getOrgName());
        preference.setOperatorNo(loginUser.getUserId());
        preference.setOrderTitle("配送货品");
        //appCode为应用编号
        Config.config = new Config(ClientApplication.mAppCode, preference);
        //设置二级商户号
        Config.config.setIboxMchtNo(ClientApplication.mMerchantNo);

        // 建立认证结果回调
        try {
            // The result arrives later through these callbacks; initIboxFlag keeps its previous
            // value until one of them runs.
            IAuthCallback authCallback = new IAuthCallback() {
                @Override
                public void onAuthFail(ErrorMsg msg) {
                    initIboxFlag = 0;
                    // Clearing the app code and merchant number makes later initIBoxPay calls
                    // return early until new values are set.
                    ClientApplication.mAppCode = "";
                    ClientApplication.mMerchantNo = "";
                    if (iBoxPayAuthCallBack != null) {
                        iBoxPayAuthCallBack.onFail(new Exception(msg.getErrorCode() + " ," + msg.getErrorMsg()));
                    }
                }

                @Override
                public void onAuthSuccess() {
                    initIboxFlag = 1;
                    if (iBoxPayAuthCallBack != null) {
                        iBoxPayAuthCallBack.onSuccess();
                    }
                }
            };

            // 通过CashboxProxy执行initAppInfo()进行认证
            CashboxProxy.getInstance(activity).initAppInfo(Config.config, authCallback);
        } catch (Exception e) {
            // A synchronous exception from CashboxProxy is handled the same way as an
            // authentication failure.
            initIboxFlag = 0;
            ClientApplication.mAppCode = "";
            ClientApplication.mMerchantNo = "";
            if (iBoxPayAuthCallBack != null) {
                iBoxPayAuthCallBack.onFail(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Only 1 (authenticated) reads as authenticated. 0 (unset or failed) returns false.
     */
    public static boolean isIBoxAuth() {
        if (initIboxFlag != 1) {
            return false;
        }
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level drops the authentication state and the credentials and replaces
        // deviceInfo with an empty map, so after any trim isIBoxAuth returns false and initIBoxPay
        // exits early until mAppCode and mMerchantNo are set again.
        initIboxFlag = 0;
        ClientApplication.mAppCode = "";
        ClientApplication.mMerchantNo = "";
        deviceInfo = new HashMap<>();
        super.onTrimMemory(level);
    }
}
