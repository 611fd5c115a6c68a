/*
 * Loads the route table from an XML resource once, in the constructor, mapping each activity class
 * name to a React route name for later lookups.
 */
package com.alterel.react;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.icyt.android.R;

import java.util.HashMap;

/**
 * 从 xml 配置中读取 activity 类名到路由名的映射
 */
class ReactNativeRouteConfig {

    /**
     * Key is the activity class name from the XML, value is the route name.
     */
    private HashMap<String, String> hashMap;

    public ReactNativeRouteConfig(Context context) {
        hashMap = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.react_native_route_config);
            // Walks every parser event; only "route" start tags are read, and every other event is
            // skipped.
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "route".equals(parser.getName())) {
                    int count = parser.getAttributeCount();
                    String name = null, activity = null;
                    for (int i = 0; i < count; i ++) {
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equals("name")) {
                            name = parser.getAttributeValue(i);
                        }
                        else if (attrName.equals("activity")) {
                            activity = parser.getAttributeValue(i);
                        }
                    }
                    // A route without both a non-empty name and activity is skipped; if an
                    // activity appears twice, the later entry replaces the earlier one.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(activity)) {
                        hashMap.put(activity, name);
                    }
                }
                // Advancing here keeps the loop going; a parse error stops it, and the routes read
                // so far stay in the map.
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public String getRouteName(String targetName) {
        return hashMap.get(targetName);
    }

    /**
     * Looks up Class.getName(), so the XML must hold the fully qualified name, for example
     * Outer$Inner for a nested class; an unmapped class gives null.
     */
    public String getRouteName(Class target) {
        return hashMap.get(target.getName());
    }

}
