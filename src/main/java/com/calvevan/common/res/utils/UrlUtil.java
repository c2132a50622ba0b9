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
            // The query is split on '&' and '=' before each key and value is decoded, so an
            // encoded '&' or '=' stays inside its value. Pieces without '=' are skipped.
            String temp = url;
            if (temp.indexOf('?') != -1)
            {
                String[] strArr = temp.substring(temp.indexOf('?') + 1).split("&");
                for (int i = 0; i < strArr.length; i++)
                {
                    int eq = strArr[i].indexOf("=");
                    if (eq == -1)
                    {
                        continue;
                    }
                    String key = URLDecoder.decode(strArr[i].substring(0, eq), "utf-8");
                    String value = URLDecoder.decode(strArr[i].substring(eq + 1), "utf-8");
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
