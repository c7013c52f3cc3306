/*
 * Thin wrappers over fastjson's parse and serialise calls with its default settings.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson shortcuts.
 */
public class FastJsonTools {

    /** Parses json into cls; invalid json throws fastjson's JSONException. */
    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String createJsonString(Object object) {
        // With fastjson's default settings, null fields are left out of the output.
        return JSON.toJSONString(object);
    }
}
