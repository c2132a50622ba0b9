/*
 * Converts any object into a String-to-String map by serialising it to JSON with Gson and parsing
 * that JSON back.
 */
package com.calvevan.common.res.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TextUtil
{

    /**
     * 功能描述：JsonToMap
     *
     * @param object object
     * @return Map
     */
    public static Map<String, String> jsonToMap(Object object)
    {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic Map type available at runtime.
        Type type = new TypeToken<Map<String, String>>()
        {
        }.getType();
        return gson.fromJson(gson.toJson(object), type);
    }


}
