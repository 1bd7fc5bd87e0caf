// Stand-in for the light2345 common library, which no registry serves: only the members the browser calls, doing their real work.
package com.light2345.commonlib.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtil {

    /** The JSON text as an object of the class, over fastjson; null when the text is empty or not valid. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
