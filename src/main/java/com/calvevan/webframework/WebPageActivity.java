/*
 * Shows one web page fragment on a screen with a toolbar, reading the URL, title, toolbar flag and
 * an optional event from the intent that opened it. The static openWebPage overloads build that
 * intent, and setupView reads it, sets up the toolbar and adds the fragment only when none was
 * restored. setStyle recolours the toolbar and stores in shared preferences whether its text is
 * white. Back presses and scan results go through the fragment's JS bridge, and the event is
 * posted once the activity finishes.
 */
package com.calvevan.webframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.integration.EventBusManager;
import com.project.common.base.BasicActivity;
import com.project.common.utils.AndroidBug5497Workaround;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.utils.BaseConstant;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.fragment.WebPageFrgment;

/**
 * H5页面打开窗口
 */
public class WebPageActivity extends BasicActivity {

    /**
     * Read from the intent in setupView; null when the extra is absent.
     */
    private String url;
    private String title;

    private boolean isHideToolbar;
    public CardView webframeToolbar;
    public RelativeLayout container;

    public ImageView ivWebframeBack;
    public TextView tvWebframeTitle;
    public ImageView ivRightImage;
    public TextView tvWebframeRightText;
    public ImageView ivWebframeMore;

    public WebPageFrgment webPageFrgment;


    /**
     * Optional payload that onDestroy posts when the page closes; null when the intent carried no
     * event extra.
     */
    private SendEventEntity event;


    /**
     * Every overload sets key_url, but only this one sets a title; the others leave the title view
     * as the layout defines it.
     */
    public static void openWebPage(Context context, String url, String title){
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("key_url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url){
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("key_url",url);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, boolean isHideToolbar,String url){
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("key_url",url);
        intent.putExtra("key_ishidetoolbar",isHideToolbar);
        context.startActivity(intent);
    }
    /**
     * The entity travels as an intent extra and is read back with getSerializableExtra, so it must
     * be Serializable.
     */
    public static void openWebPage(Context context, boolean isHideToolbar,String url,SendEventEntity event){
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("key_url",url);
        intent.putExtra("key_ishidetoolbar",isHideToolbar);
        intent.putExtra("event",event);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webpage;
    }


    @Override
    public void setupView() {
        url = getIntent().getStringExtra("key_url");
        title = getIntent().getStringExtra("title");
        event = (SendEventEntity) getIntent().getSerializableExtra("event");

        isHideToolbar = getIntent().getBooleanExtra("key_ishidetoolbar",false);

        webframeToolbar = findViewById(R.id.webframe_toolbar);
        // key_ishidetoolbar defaults to false, so the toolbar shows unless a caller asked to hide
        // it; GONE also frees its layout space.
        if (isHideToolbar){
            webframeToolbar.setVisibility(View.GONE);
        }
        container = findViewById(R.id.fragment_container);

        ivWebframeBack = findViewById(R.id.iv_webframe_back);
        // The back arrow calls onBackPressed, so it follows the same JS bridge routing as the
        // system back key.
        ivWebframeBack.setOnClickListener(v -> onBackPressed());

        tvWebframeTitle = findViewById(R.id.tv_webframe_title);
        // A null or empty title leaves the title view's visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            tvWebframeTitle.setVisibility(View.VISIBLE);
            tvWebframeTitle.setText(title);
        }

        ivRightImage = findViewById(R.id.iv_right_image);
        tvWebframeRightText = findViewById(R.id.tv_webframe_right_text);
        ivWebframeMore = findViewById(R.id.iv_webframe_more);

        // Resets the stored flag to true on each open; setStyle later overwrites it to match the
        // text colour.
        SpUtil.setBoolean("toolbariswhite",true);

        // After a recreation the restored page is kept; only a first open adds one.
        webPageFrgment = (WebPageFrgment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (webPageFrgment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            webPageFrgment = WebPageFrgment.newInstance(url);
            transaction.add(R.id.fragment_container, webPageFrgment);

            // commit is asynchronous, so the field is set now but the fragment's view may not
            // exist yet when this method returns.
            transaction.commit();
        }

    }

    public WebPageFrgment getWebPageFrgment(){
        return webPageFrgment;
    }


    /**
     * Both arguments are colour resource ids, not colour values; getColor resolves them.
     */
    public void setStyle(int barTextColor, int barBgColor){
        tvWebframeTitle.setTextColor(getResources().getColor(barTextColor));
        tvWebframeRightText.setTextColor(getResources().getColor(barTextColor));

       webframeToolbar.setBackgroundColor(getResources().getColor(barBgColor));

       // Only the exact R.color.white id picks white icons and stores true; any other id picks
       // black icons and stores false, even one whose colour is also white.
       if (barTextColor == R.color.white) {
           ivWebframeBack.setImageResource(R.drawable.ic_webframe_back_white);
           ivWebframeMore.setImageResource(R.drawable.ic_add_white_24dp);
           SpUtil.setBoolean("toolbariswhite",true);
       }else{
           ivWebframeBack.setImageResource(R.drawable.ic_webframe_back_black);
           ivWebframeMore.setImageResource(R.drawable.ic_add_black_24dp);
           SpUtil.setBoolean("toolbariswhite",false);

       }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code REQUEST_SCAN_QRCODE is forwarded to the page's JS callback.
        if (resultCode == Activity.RESULT_OK && requestCode == BaseConstant.REQUEST_SCAN_QRCODE) {
            // 将返回结果回传给H5
            String result = data.getStringExtra("result");
            // Reads data and the fragment's bridge without null checks; a result with no "result"
            // extra passes null to the callback.
            webPageFrgment.getJsApi().onCallBack(result);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment or bridge the activity closes normally; otherwise the bridge's
        // isCanBack flag decides between closing and handing the press to the page.
        if(webPageFrgment != null && webPageFrgment.getJsApi()!= null ) {
            if (webPageFrgment.getJsApi().isCanBack){
                super.onBackPressed();
            }else{
                // The page handles this press, and the activity stays open.
                webPageFrgment.getJsApi().delegateBackEventH5();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // 页面关闭时，如有事件则发布出去
        // Only a closing page posts it, not one destroyed to be recreated.
        if (event != null && isFinishing()){
            // Posts the entity tagged with this activity's runtime class.
            EventBusManager.getInstance().post(new WebFrameEvent(getClass(),event));
        }
        super.onDestroy();
    }
}
