/*
 * Keeps a recent-search list in app-private storage using Java serialization. readObject and
 * writeObject store a Serializable object in a private file named by the key, and the history
 * methods use the key "searchHistoryList". addSearchHistory reads the list, moves the new term to
 * the front and writes the whole list back. Exceptions inside readObject and writeObject are
 * printed and swallowed, so callers get null or an unchanged file instead of an exception.
 */
package com.calvevan.selflearn.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchHistoryCacheUtils {
    /**
     * 读取对象
     */
    public static Object readObject(Context context, String key) {

        Object object = null;
        // A missing file or a failed deserialization lands in the catch, so the method returns
        // null rather than throwing.
        try (FileInputStream fis = context.openFileInput(key)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 保存对象
     */
    public static void writeObject(Context context, Object object, String key) {


        // MODE_PRIVATE overwrites any earlier file for this key, so each call replaces the stored
        // object.
        try (FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE)) {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            fos.close();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void addSearchHistory(Context context,String addString) {
        ArrayList<String> list;
        Object object = SearchHistoryCacheUtils.readObject(context, "searchHistoryList");
        if (object == null) {
            list= new ArrayList<>();
        }else{
            // The stored object must be an ArrayList of strings; anything else under this key
            // fails this cast.
            list=(ArrayList<String>) object ;
        }
        // Removes every earlier copy before the insert, so [b, a, c] plus "a" becomes [a, b, c]
        // with no duplicate.
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (addString.equals(next)){
                iterator.remove();
            }
        }
        list.add(0, addString);
        SearchHistoryCacheUtils.writeObject(context, list, "searchHistoryList");
    }

    public static void clearSearchHistoryList(Context context) {
        ArrayList<String> list =new ArrayList<>();
        SearchHistoryCacheUtils.writeObject(context, list, "searchHistoryList");
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getSearchHistoryList(Context context) {
        Object list = SearchHistoryCacheUtils.readObject(context, "searchHistoryList");
        if (list == null) {
            // An absent or unreadable file gives an empty list, so callers never receive null.
            list = new ArrayList();
        }

        return (ArrayList<String>) list;
    }
}
