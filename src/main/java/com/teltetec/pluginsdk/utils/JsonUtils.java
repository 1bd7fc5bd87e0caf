package com.teltetec.pluginsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 解析 处理
 *
 */
public class JsonUtils {
    /**
     * Shared by all instances, and every constructor call replaces it with a new Gson.
     */
    public static Gson gson;

    public JsonUtils() {
        gson = new Gson();
    }

    /**
     * The holder class creates the instance on first call, and JVM class initialization runs that
     * creation only once, even across threads.
     */
    public static JsonUtils getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final JsonUtils INSTANCE = new JsonUtils();

        public static JsonUtils getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 解析 JSON object
     *
     * @param json Json string
     * @param cls Class
     * @param <T> Type
     *
     * @return T
     */
    public <T> T fromJson(String json, Class<T> cls) {
        // Null or empty json, a null class or no Gson gives null. A parse failure also gives null
        // after printing the stack trace, so callers must null-check.
        if (TextUtils.isEmpty(json) || cls == null || gson == null) {
            return null;
        }

        T t = null;

        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 转换成 json string
     *
     * @param object Object
     *
     * @return Json string
     */
    public String toJson(Object object) {
        // A null object and any serialization failure both give an empty string, never null.
        if (object == null) {
            return "";
        }

        String json = "";

        if (gson == null) {
            return json;
        }

        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * json 对象列表转换
     *
     * @param json Json string
     * @param type type
     * @param <T> Type
     *
     * @return List
     */
    public <T> List<T> fromJsonList(String json, Type type) {
        // type must describe the whole list, for example List<Foo>, not Foo. The unchecked result
        // fails only where the caller uses the elements.
        if (TextUtils.isEmpty(json) || type == null || gson == null) {
            return null;
        }

        List<T> list = null;

        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
