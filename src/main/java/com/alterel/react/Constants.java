package com.alterel.react;

/**
 * Shared constants for the React Native layer.
 */
public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 更新信息地址
     */
    public static final String UPDATE_URL = "http://rn.update.example/update.json";
}
