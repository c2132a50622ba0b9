/*
 * Keeps the account history, most recent first, persisted through FileUtils under the key "users".
 */
package com.calvevan.parents.utils;

import android.content.Context;

import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryUtils {

    public static void addUserHistory(Context context) {
        ArrayList<UserEntity> userEntities;
        Object object = FileUtils.readObject(context, "users");
        // An empty history is started when nothing has been stored.
        if (null == object) {
            userEntities = new ArrayList<>();
        } else {
            userEntities = (ArrayList<UserEntity>) object;
        }

        UserEntity user = SpUtil.getUser();

        // Removes the first entry matching the signed-in user's id, then inserts that user at
        // index 0: [A, B, C] with C signed in becomes [C, A, B].
        for (int i = 0; i < userEntities.size(); i++) {
            if (userEntities.get(i).getUserId().equals(user.getUserId())) {
                userEntities.remove(i);
                break;
            }
        }

        userEntities.add(0, user);
        FileUtils.writeObject(context, userEntities, "users");
    }

    /**
     * Changes the caller's list in place and then saves it, so an adapter sharing that list sees
     * the removal.
     */
    public static void removeUserHistory(Context context, List<UserEntity> userEntities, UserEntity user) {
        for (int i = 0; i < userEntities.size(); i++) {
            if (userEntities.get(i).getUserId().equals(user.getUserId())) {
                userEntities.remove(i);
                break;
            }
        }

        FileUtils.writeObject(context, userEntities, "users");
    }
}
