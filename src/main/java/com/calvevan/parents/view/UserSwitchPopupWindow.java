/*
 * Shows a full-width popup at the bottom of the screen that lists stored users in a horizontally
 * scrolling list, and dims the host activity while the popup is open. The constructor inflates the
 * layout, turns on focus and outside-touch dismissal, and reads the object saved under "users"
 * through FileUtils. It then gives that object, along with this popup, to UserSwitchAdapter.
 * show() places the popup and sets the window alpha to 0.8. The dismiss listener sets it back to
 * 1.0, so the screen is restored whether the popup closes from the cancel area or from a touch
 * outside it.
 */
package com.calvevan.parents.view;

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
import com.calvevan.parents.R;
import com.calvevan.parents.adapter.UserSwitchAdapter;

import java.util.ArrayList;

public class UserSwitchPopupWindow extends PopupWindow {

    private View view;
    /**
     * Used by backgroundAlpha, which casts it to Activity, so the popup must be built with an
     * Activity context.
     */
    private Context context;

    RelativeLayout rl_cancel;
    RecyclerView recyclerView;

    public UserSwitchPopupWindow(final Context context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.parents_layout_pop_user_switch, null);

        rl_cancel = view.findViewById(R.id.rl_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);

        setContentView(view);

        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置可以获取焦点
        this.setFocusable(true);
        //设置可以触摸
        this.setTouchable(true);
        //是否点击外部
        this.setOutsideTouchable(true);
        this.update();
        //设置弹出窗体的背景
        view.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        //设置动画
        this.setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);

        // Without this listener, closing the popup would leave the activity window at the reduced
        // alpha set by show().
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕透明
                backgroundAlpha(1.0f);
            }
        });

        // The raw, unchecked cast means the element type is never checked here; any mismatch shows
        // up only when the adapter reads the items.
        ArrayList users = (ArrayList) FileUtils.readObject(context, "users");



        UserSwitchAdapter adapter = new UserSwitchAdapter(users,this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // With horizontal orientation, the users scroll sideways across the full-width popup.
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
        //显示窗口
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置屏幕透明
        backgroundAlpha(0.8f);
    }

    /**
     * Changes the alpha of the whole activity window, which accepts values from 0.0 to 1.0; for
     * example, 0.8 draws the content at 80% opacity behind the popup. The change is posted through
     * runOnUiThread so it runs on the UI thread whatever thread calls this method.
     */
    public void backgroundAlpha(final float bgAlpha){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                //0.0-1.0
                lp.alpha = bgAlpha;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });

    }
}
