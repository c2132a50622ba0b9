/*
 * A full-width popup at the bottom of the screen that lists saved accounts side by side. The
 * constructor reads the "users" history through FileUtils once. It hands that list, with this
 * popup, to a UserSwitchAdapter so that a row tap can close the popup. show() dims the host window
 * to 0.8 alpha, and the dismiss listener sets it back to 1, whether the cancel area or a row
 * closed the popup.
 */
package com.calvevan.manager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.common.base.entity.UserEntity;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.manager.R;
import com.calvevan.manager.adapter.UserSwitchAdapter;

import java.util.ArrayList;

public class UserSwitchPopupWindow extends PopupWindow {

    /**
     * Must be an Activity, since backgroundAlpha casts it to reach the window.
     */
    private Context context;
    private View view;

    RelativeLayout rl_cancel;
    RecyclerView recyclerView;

    public UserSwitchPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_pop_user_switch, null);
        rl_cancel = view.findViewById(R.id.rl_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        view.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);

        // Pairs with the dim in show(), so every dismissal restores full opacity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Read only here, so accounts saved while this popup exists appear only in the next one.
        ArrayList<UserEntity> userEntities = (ArrayList<UserEntity>)FileUtils.readObject(context, "users");
        UserSwitchAdapter adapter = new UserSwitchAdapter(userEntities, this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha：透明度
     */
    public void backgroundAlpha(final float bgAlpha) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread: the window's attributes are read, only alpha is changed,
                // and they are set back so the new alpha applies.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = bgAlpha;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }
}
