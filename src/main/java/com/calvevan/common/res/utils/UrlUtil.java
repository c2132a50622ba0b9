package com.calvevan.common.res.utils;

import java.net.URLDecoder;

public class UrlUtil
{
    /**
     * 功能描述：获取URL参数
     *
     * @param url
     * @param name
     * @param defaultValue
     * @return
     */
    public static String getParameter(String url, String name, String defaultValue)
    {
        try
        {
            // The whole url is decoded before splitting, so an encoded '&' or '=' inside a value
            // acts as a separator. For example, "a?x=1%262" decodes to "a?x=1&2". A lookup for a
            // key other than "x" then reaches the piece "2", which has no '='. substring throws,
            // and defaultValue is returned.
            String temp = URLDecoder.decode(url, "utf-8");
            if (temp.indexOf('?') != -1)
            {
                String[] strArr = temp.substring(temp.indexOf('?') + 1).split("&");
                for (int i = 0; i < strArr.length; i++)
                {
                    String key = strArr[i].substring(0, strArr[i].indexOf("="));
                    String value = strArr[i].substring(strArr[i].indexOf("=") + 1);
                    // The first matching key wins. A blank value returns defaultValue instead of
                    // searching later pairs.
                    if (key.equals(name))
                    {
                        if (value != null && !"".equals(value.trim()))
                        {
                            return value;
                        } else
                        {
                            return defaultValue;
                        }

                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
