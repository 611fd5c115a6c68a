/*
 * Holds one update description taken from the server's data object. Each declared field whose name
 * appears as a JSON key is filled reflectively with that key's value.
 */
package com.alterel.react.update;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class UpdateInfo {
    private String type;
    public int versionCode;
    public String versionName;
    public String filePath;//本次版本完整包
    public long fileSize;
    public String diffFilePath;//本次版本增量包
    public long diffFileSize;
    public String desc;//描述
    public String fileMd5;

    /**
     * Each value is assigned as JSONObject.get returns it. A boxed number can widen into a numeric
     * field, but a mismatched type, such as a string for versionCode, throws. That exception is
     * caught for that field alone, which keeps its default.
     */
    public UpdateInfo(JSONObject update) {
        try {
            Class clazz = UpdateInfo.class;
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field declares : declaredFields) {
                if (update.has(declares.getName())) {
                    try {
                        declares.setAccessible(true);
                        declares.set(this, update.get(declares.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact string JSBUNDLE counts. A missing type leaves null and returns false.
     */
    public boolean isNeedUpdateJsBundle() {
        return "JSBUNDLE".equals(type);
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "type='" + type + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", diffFilePath='" + diffFilePath + '\'' +
                ", diffFileSize=" + diffFileSize +
                ", desc='" + desc + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
