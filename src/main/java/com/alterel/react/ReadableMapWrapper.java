/*
 * Wraps a React ReadableMap so callers can read optional keys with a fallback value instead of
 * checking hasKey before each read.
 */
package com.alterel.react;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * wrapper 一个 ReadableMap 使其具有更方便的方法
 */
public class ReadableMapWrapper {

    final ReadableMap readableMap;

    public ReadableMapWrapper(ReadableMap readableMap) {
        this.readableMap = readableMap;
    }

    public boolean hasKey(String name) {
        return readableMap.hasKey(name);
    }

    public boolean isNull(String name) {
        return readableMap.isNull(name);
    }

    /**
     * The default applies only when the key is absent; a key that is present with a null value
     * still goes to the typed getter. The other getters below follow the same rule.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        return hasKey(name) ? readableMap.getBoolean(name) : defaultValue;
    }

    public double getDouble(String name, double defaultValue) {
        return hasKey(name) ? readableMap.getDouble(name) : defaultValue;
    }

    public int getInt(String name, int defaultValue) {
        return hasKey(name) ? readableMap.getInt(name) : defaultValue;
    }

    public String getString(String name, String defaultValue) {
        return hasKey(name) ? readableMap.getString(name) : defaultValue;
    }

    public ReadableArray getArray(String name, ReadableArray defaultValue) {
        return hasKey(name) ? readableMap.getArray(name) : defaultValue;
    }

    public ReadableMap getMap(String name, ReadableMap defaultValue) {
        return hasKey(name) ? readableMap.getMap(name) : defaultValue;
    }

}
