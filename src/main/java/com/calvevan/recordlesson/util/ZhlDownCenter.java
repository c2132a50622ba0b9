/*
 * Builds a conversion request URL that asks a document service to render a file as JPG images.
 * GetApplySignCode computes a sign over uid, file, mode and key. GetApplyQueryString then sends
 * uid, the encoded file name, the sign and mode, but not the key. appendParam joins name=value
 * pairs with '&' and drops any pair whose value is empty.
 */
package com.calvevan.recordlesson.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class ZhlDownCenter {

    private static String ApplyMethod = "app.do?";
    private static final String CustomerID = "YOUR_CUSTOMER_ID";
    private static final String CustomerKey = "YOUR_CUSTOMER_KEY";

    public static String getDocumentToImageUrl(String urlPath,String fileName){
        // The sign covers the raw file name, while the query carries its encoded form.
        String signCode = GetApplySignCode("convert", fileName, CustomerID, CustomerKey);
        String queryString = GetApplyQueryString("convert", fileName, signCode, CustomerID);
        // The result has the form urlPath +
        // "app.do?uid=...&file=...&sign=...&mode=convert&image=jpg", so urlPath must supply any
        // trailing "/".
        String fullUrl = urlPath + ApplyMethod + queryString;
        return fullUrl+"&image=jpg";
    }

    /**
     * 生成申请签名（参数串的MD5）.
     *
     * @return 签名
     */
    private static String GetApplySignCode(String mode, String file, String uid, String ukey) {
        String queryString = "";
        // The order uid, file, mode, key is part of the signed string, so changing it changes the
        // sign.
        queryString = appendParam(queryString, "uid", uid);
        queryString = appendParam(queryString, "file", file);

        if (mode != null && !"".equals(mode)) {
            queryString = appendParam(queryString, "mode", mode);
        }

        queryString = appendParam(queryString, "key", ukey);
        final String md5Str = MD5.getMD5Str(queryString);

        return md5Str;
    }

    private static String appendParam(final String original,
                                      final String paramName, String paramValue) {
        String nReturn = original;

        // Example: appendParam("", "uid", "7") gives "uid=7", then appendParam("uid=7", "file",
        // "") returns "uid=7" unchanged.
        if (!TextUtils.isEmpty(original)) {
            if (!TextUtils.isEmpty(paramValue)) {
                nReturn = original + "&" + paramName + "=" + paramValue;
            }
        } else {
            if (!TextUtils.isEmpty(paramValue)) {
                nReturn = paramName + "=" + paramValue;
            }
        }
        return nReturn;
    }

    private static String GetApplyQueryString(String mode, String file, String signCode, String uid) {
        String urlParamString = "";

        urlParamString = appendParam(urlParamString, "uid", uid);
        try {
            // The file name's UTF-8 bytes go through Base64Utils.encode and are then URL-encoded;
            // if that throws, the file parameter is left out entirely.
            urlParamString = appendParam(urlParamString, "file", URLEncoder.encode(Base64Utils.encode(file.getBytes("utf-8")),"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlParamString = appendParam(urlParamString, "sign", signCode);
        if (mode != null && !"".equals(mode)) {
            urlParamString = appendParam(urlParamString, "mode", mode);
        }
        return urlParamString;
    }
}
