/*
 * Builds request bodies as JSON text: every body has "module" and "action" fields, and the varargs
 * form adds a nested "params" object built from alternating keys and values. A JSONException is
 * printed and the partly filled object is still returned.
 */
package com.cysanix.oxylos.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建请求用的JSON字符串
 */

public class PostJsonUtils {


    /**
     * A call with only module and action binds to this overload, because Java prefers the
     * fixed-arity method over the varargs one, so such bodies never contain "params".
     */
    public static String jsonString(String module, String action) {
        JSONObject object = new JSONObject();
        try {
            object.put("module", module);
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    // str 按 键, 值, 键, 值... 的顺序成对传入
    public static String jsonString(String module, String action, String... str) {
        JSONObject object = new JSONObject();
        try {
            object.put("module", module);
            object.put("action", action);
            JSONObject paramsObject = new JSONObject();
            // A non-null but empty array still adds an empty "params" object; only a null array
            // leaves it out.
            if (str != null){
                for (int i = 0; i < str.length; i++) {
                    if (i % 2 == 0){
                        // The array length must be even, because each even index reads its value
                        // from i + 1. For example, ("m", "a", "k1", "v1", "k2", "v2") gives params
                        // {"k1":"v1","k2":"v2"}. A null value removes that key rather than storing
                        // it.
                        paramsObject.put(str[i], str[i + 1]);
                    }
                }
                object.put("params", paramsObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


}
