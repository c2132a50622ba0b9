/*
 * Builds a full-width popup that slides in at the bottom of the screen and lists saved users in a
 * horizontal RecyclerView, with a cancel area that closes it. The user list is read from storage
 * under the key "users" and handed to the adapter together with this popup. Showing it dims the
 * host activity window to 0.8 alpha, and the dismiss listener restores full opacity, so the
 * context must be an Activity.
 */
package com.calvevan.wisdomwork.widget;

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

import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.wisdomwork.R;
import com.calvevan.wisdomwork.adapter.UserSwitchAdapter;

import java.util.ArrayList;

public class UserSwitchPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    RelativeLayout rl_cancel;
    RecyclerView recyclerView;

    public UserSwitchPopupWindow(Context mContext) {
        this.context = mContext;
        this.view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.layout_pop_user_switch, null);
        rl_cancel = this.view.findViewById(R.id.rl_cancel);
        recyclerView = this.view.findViewById(R.id.recyclerView);
        this.setContentView(this.view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which also
        // fires the dismiss listener.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        this.update();
        ColorDrawable dw = new ColorDrawable(this.context.getResources().getColor(android.R.color.transparent));
        this.view.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);
        // Runs for the cancel button and for outside taps alike, so the dimming from show is
        // undone whichever way the popup closes.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                UserSwitchPopupWindow.this.backgroundAlpha(1.0f);
            }
        });

        ArrayList list = (ArrayList) FileUtils.readObject(context,"users");
        UserSwitchAdapter userSwitchAdapter = new UserSwitchAdapter(list,this);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(userSwitchAdapter);

        rl_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserSwitchPopupWindow.this.dismiss();
            }

        });

    }

    public void show(){
        this.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
        // Dims only after the popup is placed; the dismiss listener later sets alpha back to 1.0.
        backgroundAlpha(0.8f);
    }

    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException; going through runOnUiThread keeps the window update on the UI thread.
     */
    public void backgroundAlpha(float bgAlpha) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                // Window alpha applies to the whole activity window: 1.0 is fully opaque, and 0.8
                // from show lets what is behind show through.
                lp.alpha = bgAlpha;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });

    }
}
