/*
 * Fills each row of an account-switching list with a saved account's full name and avatar, inside
 * a PopupWindow supplied by the caller, and wires two gestures per row. A tap closes that popup,
 * compares the tapped account with the signed-in one from SpUtil.getUser(), and either shows an
 * already-signed-in toast or passes the account's name and password to
 * AppUtils.appLogoutAutoLogin. A long press opens a confirm dialog whose positive button removes
 * the account through UserHistoryUtils and then redraws the list.
 */
package com.calvevan.wisdomwork.teacher.adapter;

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
import com.calvevan.wisdomwork.teacher.R;
import com.calvevan.manager.utils.AppUtils;
import com.calvevan.manager.utils.UserHistoryUtils;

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
        //头像设置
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
                // Returning true consumes the long press so that the tap listener does not fire
                // afterwards.
                return true;
            }
        });
    }

    /**
     * 切换账号直接登录
     * @param user
     */
    private void goLogin(UserEntity user) {
        popupWindow.dismiss();
        UserEntity mUser = SpUtil.getUser();
        // If either the stored or the tapped user is null, nothing else happens once the popup is
        // closed.
        if (mUser != null && user != null) {
            //匹配当前账号id
            if (mUser.getUserId().equals(user.getUserId())) {
                ToastUtil.show(mContext, "此账号已登录");
            } else {
                //直接登录
                AppUtils.appLogoutAutoLogin(mContext, user.getName(), user.getPassword());
            }
        }
    }

    /**
     * 弹框删除单个账号
     * @param item
     */
    private void showDialog(UserEntity item){
        // Needs an Activity as the adapter's context; any other Context makes this cast throw
        // ClassCastException.
        DialogUtil.showAlertDialog((Activity) mContext, "", "是否删除此账号？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserHistoryUtils.removeUserHistory(mContext, getData(), item);
                // Rebinds all rows from getData(), the same list handed to removeUserHistory, so
                // changes made to it there appear on screen.
                notifyDataSetChanged();
            }
        }, null);
    }
}
