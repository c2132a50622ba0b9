/*
 * Bottom popup that shows a four-column grid of share platforms and sends the given content to the
 * one the user taps, using the Umeng ShareAction API. The constructor inflates the layout, wires
 * the cancel button and fills the grid with only the platforms whose app id is set in
 * PlatformConfig. show() places the popup and dims the host window. A tap builds a web, image,
 * video or music object from ShareContentEntity according to shareType. The default listener then
 * toasts the outcome and closes the popup, restoring full window opacity. The context is cast to
 * Activity for dimming and sharing, so it has to be one.
 */
package com.calvevan.reading.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.reading.share.R;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ShareUiEntity;
import com.calvevan.reading.share.service.ShareType;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 分享弹框
 */
public class SharePopupWindow extends PopupWindow {

    private Context context;
    private View view;
    private String shareType;
    private ShareContentEntity shareContentEntity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, normally
     * the main thread. The listener posts through it, so toasts and dismissal run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Replaces the content used by later taps. The grid and shareType stay as they were built.
     */
    public void setShareContentEntity(ShareContentEntity shareContentEntity) {
        this.shareContentEntity = shareContentEntity;
    }

    /**
     * Builds the whole view here. Nothing appears until show() is called.
     */
    public SharePopupWindow(Context context, String shareType, ShareContentEntity shareContentEntity) {
        super();
        this.context = context;
        this.shareType = shareType;
        this.shareContentEntity = shareContentEntity;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own width and height set below decide its size.
        view = inflater.inflate(R.layout.layout_pop_share, null);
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

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

        // Must come after inflation, because it looks up the RecyclerView inside view.
        initRecyclerView();
    }

    /**
     * Starts with five fixed platforms in display order and removes those with no app id. If none
     * are configured, the grid is empty and only cancel does anything.
     */
    private void initRecyclerView() {
        final List<ShareUiEntity> shareUis = new ArrayList<>();
        shareUis.add(new ShareUiEntity("微信好友", SHARE_MEDIA.WEIXIN, R.mipmap.wechat));
        shareUis.add(new ShareUiEntity("朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, R.mipmap.circle));
        shareUis.add(new ShareUiEntity("QQ好友", SHARE_MEDIA.QQ, R.mipmap.friend));
        shareUis.add(new ShareUiEntity("QQ空间", SHARE_MEDIA.QZONE, R.mipmap.qzone));
        shareUis.add(new ShareUiEntity("钉钉", SHARE_MEDIA.DINGTALK, R.mipmap.dingding));
        // drop platforms that have no app id configured
        Iterator<ShareUiEntity> iterator = shareUis.iterator();
        while (iterator.hasNext()) {
            ShareUiEntity shareUiEntity = iterator.next();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would cause during iteration.
            if (TextUtils.isEmpty(PlatformConfig.getPlatform(shareUiEntity.getType()).getAppid())) {
                iterator.remove();
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Four columns: with all five platforms kept, the fifth wraps alone onto a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BaseQuickAdapter<ShareUiEntity, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ShareUiEntity, BaseViewHolder>(R.layout.layout_pop_share_item, shareUis) {
            @Override
            protected void convert(BaseViewHolder helper, ShareUiEntity item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setImageResource(R.id.iv_icon, item.getIcon());
            }
        };

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes shareUis, the same filtered list the adapter displays, so the
                // tapped cell maps to its own platform.
                shareMedia(shareUis.get(position).getType());
            }
        });
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Overridden so closes that do not go through dismissPopupWindow also restore full window
     * opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    public void show() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Drops the host Activity window to 80% opacity while the popup is up.
        backgroundAlpha(0.8f);
    }

    /**
     * Changes the alpha of the whole Activity window, not just the popup. It is posted with
     * runOnUiThread so it can be called from any thread; 1f means fully opaque.
     */
    public void backgroundAlpha(final float bgAlpha) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = bgAlpha;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * shareMedia is the tapped platform. LINK, VIDEO and AUDIO wrap the url, while BITMAP wraps
     * the bitmap. Every branch copies title, description and the thumb, and the thumb stays null
     * when getThumb() returns null. The callback is whatever shareListener holds at tap time, so a
     * replacement set earlier takes effect. A shareType that matches no constant sends nothing.
     */
    private void shareMedia(SHARE_MEDIA shareMedia) {
        if (shareType.equals(ShareType.LINK)) {
            UMWeb umWeb = new UMWeb(shareContentEntity.getUrl());
            umWeb.setTitle(shareContentEntity.getTitle());
            umWeb.setDescription(shareContentEntity.getDes());
            umWeb.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            // ShareAction needs an Activity, hence the cast.
            new ShareAction((Activity) context).setPlatform(shareMedia).withMedia(umWeb).setCallback(shareListener).share();
        } else if (shareType.equals(ShareType.BITMAP)) {
            UMImage umImage = new UMImage(context, shareContentEntity.getBitmap());
            umImage.setTitle(shareContentEntity.getTitle());
            umImage.setDescription(shareContentEntity.getDes());
            umImage.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(shareMedia).withMedia(umImage).setCallback(shareListener).share();
        } else if (shareType.equals(ShareType.VIDEO)) {
            UMVideo umVideo = new UMVideo(shareContentEntity.getUrl());
            umVideo.setTitle(shareContentEntity.getTitle());
            umVideo.setDescription(shareContentEntity.getDes());
            umVideo.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(shareMedia).withMedia(umVideo).setCallback(shareListener).share();
        } else if (shareType.equals(ShareType.AUDIO)) {
            UMusic umMusic = new UMusic(shareContentEntity.getUrl());
            umMusic.setTitle(shareContentEntity.getTitle());
            umMusic.setDescription(shareContentEntity.getDes());
            umMusic.setThumb(shareContentEntity.getThumb()!=null?shareContentEntity.getThumb().getThumb():null);
            new ShareAction((Activity) context).setPlatform(shareMedia).withMedia(umMusic).setCallback(shareListener).share();
        }
    }

    /**
     * Default listener. Each outcome is posted to handler, so the toast and the dismissal run on
     * that handler's thread. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享成功啦", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享失败啦", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享取消了", Toast.LENGTH_LONG).show();
                    dismissPopupWindow();
                }
            });
        }
    };

    public UMShareListener getShareListener() {
        return shareListener;
    }

    /**
     * A replacement listener does not get the default toasts or closing, so the popup stays open
     * unless that listener dismisses it.
     */
    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Used by the cancel button and by the default listener.
     */
    private void dismissPopupWindow() {
        backgroundAlpha(1f);
        dismiss();
    }
}
