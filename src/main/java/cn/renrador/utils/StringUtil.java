package cn.renrador.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A file name for a picture URL: its last path segment without extension, plus the URL's hash. */
    public static String getJpgNameForUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int end = name.indexOf('.');
        if (end >= 0) name = name.substring(0, end);
        name = name.replaceAll("[^A-Za-z0-9_-]", "");
        return name + "_" + Integer.toHexString(url.hashCode());
    }
}
