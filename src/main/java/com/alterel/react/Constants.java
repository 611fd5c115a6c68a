package com.alterel.react;

/**
 * Shared constants for the React Native layer.
 */
public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 更新信息地址 (setting rn.update.url; by default the server stand-in on this machine)
     */
    public static final String UPDATE_URL = System.getProperty("rn.update.url", "http://127.0.0.1:18080/update.json");
}
