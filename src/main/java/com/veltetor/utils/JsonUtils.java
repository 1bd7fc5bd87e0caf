/*
 * Wraps one shared Gson instance to convert objects to and from JSON text and to read single
 * fields from a parsed JsonObject. The instance skips every field annotated with FieldAnnotation,
 * in both directions. Failures never propagate: each method prints the stack trace and returns an
 * empty string, null, the supplied default, 0 or false instead. listFromJson builds its List type
 * at runtime through ListType, because a Class argument alone cannot describe a generic list.
 */
package com.veltetor.utils;

import android.text.TextUtils;

import com.veltetor.annotation.FieldAnnotation;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * JSON 序列化/反序列化
 */
@SuppressWarnings("unused")
public class JsonUtils {

    // 序列化/反序列化策略
    private static Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                // Applies to serialization and deserialization alike: an annotated field is
                // neither written to JSON nor filled from it.
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // 如果加了 @FieldAnnotation 注解,则忽略该字段
                    return f.getAnnotation(FieldAnnotation.class) != null;
                }

                // No class is excluded as a whole; exclusion works per field only.
                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();


    /**
     * Json 序列化为 String
     */
    public static String toJson(Object obj) {
        // Null input and a serialization failure both give an empty string, so callers cannot tell
        // them apart from the result.
        if (obj == null)
            return "";
        if (gson != null) {
            try {
                return gson.toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * json 反序列化为实体对象
     */
    public static <T> T fromJson(String json, Class<T> user) {
        // Returns null for empty or null text, a null class, or malformed JSON.
        T obj = null;
        if (!TextUtils.isEmpty(json) && user != null) {
            if (gson != null) {
                try {
                    obj = gson.fromJson(json, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    /**
     * 获取字符串字段
     */
    public static String getStringField(JsonObject object, String key) {
        // With a null default, a missing key, a JSON null or an object value returns null, while a
        // number such as 5 comes back as the string "5".
        return getStringOrDefault(object, key, null);
    }

    public static <T> List<T> listFromJson(String json, Class<T> user) {
        if (!TextUtils.isEmpty(json) && user != null) {
            if (gson != null) {
                try {
                    // ListType reports List with element type T, so Gson builds a List of T rather
                    // than a list of generic maps.
                    Type type = new ListType<>(user);
                    return gson.fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static int getIntField(JsonObject object, String key) {
        // A missing key returns 0, the same as a stored 0. A string such as "12" converts to 12,
        // while "abc" fails and also yields 0.
        return getIntOrDefault(object, key, 0);
    }

    public static JsonObject parseJsonObject(String json) {
        try {
            if (TextUtils.isEmpty(json))
                return null;

            // Text that parses but is not an object, such as an array, makes getAsJsonObject
            // throw, so that case also returns null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Minimal ParameterizedType for List of elementType with no owner type, built once per
     * listFromJson call.
     */
    private static class ListType<T> implements ParameterizedType {

        Class<T> elementType;

        public ListType(Class<T> elementType) {
            this.elementType = elementType;
        }

        @Override
        @NotNull
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        @NotNull
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    public static String getStringOrDefault(JsonObject object,String key,String d){
        if(object==null){
            return d;
        }
        try {
            JsonElement element = object.get(key);
            if(element!=null){
                return element.getAsString();
            }else {
                // A missing key, a null object or a failed conversion returns d.
                return d;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return d;
    }

    public static int getIntOrDefault(JsonObject object,String key,int d){
        if(object==null){
            return d;
        }
        try {
            JsonElement element = object.get(key);
            if(element!=null){
                return element.getAsInt();
            }else {
                return d;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return d;
    }

    public static boolean getBooleanField(JsonObject object, String key) {
        if (object == null) {
            return false;
        }
        try {
            JsonElement element = object.get(key);
            if (element != null) {
                // A string value is parsed as a boolean, so "true" gives true. A missing key or a
                // failed conversion gives false.
                return element.getAsBoolean();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
