/*
 * Turns JSON strings into a typed bean, a bean list, a list of maps or a single map using
 * fastjson. Each method catches any exception thrown while parsing and returns its starting value
 * instead: null for getBean, or the freshly made empty collection for the other three.
 */
package com.cysanix.oxylos.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastJsonTools {

    /**
     * 对象
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getBean(String json,Class<T>clazz){
        // Stays null if parsing throws, so callers need a null check.
        T t=null;
        try {
            t=JSON.parseObject(json,clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 集合List<Object>
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> getBeanList(String json,Class<T>clazz){
        List<T> list=new ArrayList<T>();
        try {
            list=JSON.parseArray(json,clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 集合 List<Map<String,Object>>（[] 这种形式的）
     * @param json
     * @return
     */
    public static List<Map<String,Object>> getlistMap(String json){
        List<Map<String,Object>> map = new ArrayList<>();
        try {
            // The anonymous TypeReference subclass keeps the full generic type at runtime, so
            // fastjson can build a List of Maps rather than losing the element type.
            map=JSON.parseObject(json,new TypeReference<List<Map<String, Object>>>(){});
        } catch (Exception e) {
            // 解析失败时返回空集合
        }
        return map;
    }

    /**
     * 返回Map集合（{} 这种形式的）
     * @param json   去掉了健值[] 的json
     * @return
     */
    public static Map<String,Object> getMap(String json){
        Map<String,Object> map = new HashMap<>();
        try {
            map=JSON.parseObject(json,new TypeReference<Map<String, Object>>(){});
        } catch (Exception e) {
            // 解析失败时返回空集合
        }
        return map;
    }
}
