/*
 * Thin wrapper over fastjson's JSON.parseObject that turns JSON text into an instance of the given
 * class.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 解析工具
 */
public class FastJsonUtils {

    /**
     * 把 JSON 文本解析为指定类型的对象
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
