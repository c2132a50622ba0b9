/*
 * Binds each saved account in a switch-account list to a row showing its full name and avatar,
 * inside a PopupWindow the caller supplies. A tap closes that popup and, unless the tapped account
 * matches the signed-in one from SpUtil.getUser(), passes its name and password to
 * AppUtils.appLogoutAutoLogin. A long press asks for confirmation, then hands the adapter's list
 * and the item to UserHistoryUtils.removeUserHistory before redrawing.
 */
package com.calvevan.wisdomwork.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.GlideUtil;
import com.calvevan.wisdomwork.R;
import com.calvevan.parents.utils.AppUtils;
import com.calvevan.parents.utils.UserHistoryUtils;

import java.util.List;

public class UserSwitchAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    private PopupWindow popupWindow;

    public UserSwitchAdapter(List<UserEntity> mList, PopupWindow popupWindow) {
        super(R.layout.item_user_switch_list, mList);
        this.popupWindow = popupWindow;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserEntity item) {
        helper.setText(R.id.tv_fullname, item.getFullName());
        GlideUtil.loadImage((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        helper.getView(R.id.layout).setOnClickListener(
          new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  goLogin(item);
              }
          });

        helper.getView(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(item);
                // Returning true consumes the long press, so the click listener does not also fire
                // and start a login.
                return true;
            }
        });
    }

    private void goLogin(UserEntity user) {
        // The popup closes first, even when the account is already signed in or either user is
        // null.
        popupWindow.dismiss();
        UserEntity mUser = SpUtil.getUser();
        if (mUser != null && user != null) {
            if (mUser.getUserId().equals(user.getUserId())) {
                ToastUtil.show(mContext, "此账号已登录");
            } else {
                AppUtils.appLogoutAutoLogin(mContext, user.getName(), user.getPassword());
            }
        }
    }

    private void showDialog(UserEntity item){
        // The cast requires the adapter to have been built with an Activity context, otherwise it
        // throws ClassCastException.
        DialogUtil.showAlertDialog((Activity) mContext, "", "是否删除此账号？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserHistoryUtils.removeUserHistory(mContext, getData(), item);
                // Redraws every row from getData(), so whatever the helper changed in that list
                // becomes visible.
                notifyDataSetChanged();
            }
        }, null);
    }
}
