/*
 * Lists saved accounts as rows with full name and avatar. A tap closes the owning popup and
 * switches to that account. A long press, once confirmed, removes the row from the list and from
 * the stored history through UserHistoryUtils.
 */
package com.calvevan.parents.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.GlideUtil;
import com.calvevan.parents.R;
import com.calvevan.parents.utils.AppUtils;
import com.calvevan.parents.utils.UserHistoryUtils;

import java.util.List;

public class UserSwitchAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    /**
     * Closed first on every tap, even when the tap then does nothing.
     */
    private PopupWindow popupWindow;

    public UserSwitchAdapter(List data, PopupWindow popupWindow) {
        super(R.layout.parents_item_user_switch_list, data);
        this.popupWindow = popupWindow;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        helper.setText(R.id.tv_fullname, item.getFullName());
        GlideUtil.loadImage(helper.getView(R.id.iv_avatar), item.getAvatar());
        // Set on every bind, so a recycled row always acts on the item it currently shows.
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin(item);
            }
        });
        helper.getView(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(item);
                return true;
            }
        });
    }

    private void goLogin(UserEntity user) {
        popupWindow.dismiss();
        UserEntity userEntity = SpUtil.getUser();
        // Returns without a stored account; picking the signed-in account only shows a toast that
        // it is already logged in.
        if (null == userEntity || null == user) {
            return;
        }

        if (userEntity.getUserId().equals(user.getUserId())) {
            ToastUtil.show(mContext, "此账号已登录");
            return;
        }

        // Any other account logs out fully and opens the login screen with that account's name and
        // password.
        AppUtils.appLogoutAutoLogin(mContext, user.getName(), user.getPassword());

    }

    private void showDialog(UserEntity item) {
        DialogUtil.showAlertDialog((Activity) mContext, "", "是否删除此账号？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getData() is the list being drawn, so removing from it and saving it lets
                // notifyDataSetChanged show the result; the cast above needs an Activity context.
                UserHistoryUtils.removeUserHistory(mContext, getData(), item);
                notifyDataSetChanged();
            }
        }, null);
    }
}
