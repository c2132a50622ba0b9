/*
 * Drives each WorkWebView's page loading: it keeps same-host links in the view and hands others to
 * an external viewer. After each page finishes, it injects scripts that fit images and tables to
 * the width and make every image tap call picturePreview through the jsApi bridge. picturePreview
 * turns a base64 PNG into a file when needed and opens a preview on the top activity. Main-frame
 * load errors trigger a limited number of delayed reloads.
 */
package com.calvevan.work.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.jess.arms.integration.AppManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.RxJavaUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkWebViewClient extends WebViewClient {
    private WorkWebView webview;
    /**
     * Remaining reload attempts for main-frame errors; it only counts down, so one client retries
     * at most 10 times over its lifetime.
     */
    private int tryTimes = 10;
    /**
     * May be null; the clients WorkWebView installs at setup carry none.
     */
    private WorkWebView.OnPageFinishedListener listener;

    public WorkWebViewClient(WorkWebView webview, WorkWebView.OnPageFinishedListener listener) {
        this.webview = webview;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link within the question's own site stays here; one to another site opens in the
        // browser, away from this view's jsApi bridge.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
            webview.loadUrl(url);
        } else {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Returning true means the WebView never follows a link on its own; both cases above are
        // handled explicitly.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Undoes the software layer type WorkWebView sets at setup.
        webview.setLayerType(View.LAYER_TYPE_NONE, null);
        // The scripts run in the loaded page via javascript: URLs, in this order, before the
        // listener is told the page is ready.
        resizeImg(view);
        addImgClickEvent(view);
        formatTable(view);
        if (listener != null) {
            listener.onPageFinished();
        }
    }


    /**
     * 格式化表格
     *
     * @param view
     */
    private void formatTable(final WebView view) {
        // language=JavaScript
        String js = "javascript:(function(){" +
                "        var table = document.getElementsByTagName(\"table\");" +
                "        for (var i = 0; i < table.length; i++) {" +
                "            table[i].style.width = '100%';" +
                "        }" +
                "    })()";
        // The javascript: scheme runs the code in the current page instead of navigating away.
        view.loadUrl(js);
    }


    /**
     * Every image's onclick passes position 0 and its own src, so each preview shows that single
     * picture.
     */
    private void addImgClickEvent(final WebView view) {
        // language=JavaScript
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     { " +
                "         window.jsApi.picturePreview(0,this.src);" +
                "      }" +
                "  }" +
                "})()";
        view.loadUrl(js);
    }

    /**
     * Caps each image at the page width and keeps its aspect ratio through automatic height.
     */
    private void resizeImg(final WebView view) {
        // language=JavaScript
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];" +
                "       img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()";
        view.loadUrl(js);
    }

    /**
     * Reachable from page JavaScript as window.jsApi; empty sources are ignored.
     */
    @JavascriptInterface
    public void picturePreview(final int position, final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {

            @Override
            public String doInBackground() throws Throwable {
                String path = data;
                // Inline PNG data is written to a fixed temp.png under external storage; any other
                // source, such as an http URL, passes through unchanged as the path.
                if (path.startsWith("data:image/png;base64,")) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp.png";
                    // Because the file name never changes, Glide's disk cache is cleared so a
                    // previously cached temp.png is not shown.
                    Glide.get(webview.getContext()).clearDiskCache();
                    decoderBase64File(data, path);
                }
                return path;
            }

            @Override
            public void onFinish(String resulet) {
                String path = data;
                if (path.startsWith("data:image/png;base64,")) {
                    // The memory cache is cleared for the same fixed-name reason once the file has
                    // been written.
                    Glide.get(webview.getContext()).clearMemory();
                }
                List<LocalMedia> selectList = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(resulet);
                selectList.add(localMedia);
                // Without a top activity the preview is skipped.
                Activity topActivity = AppManager.getAppManager().getTopActivity();
                if (topActivity != null) {
                    MediaConfig.getInstance().picturePreview(topActivity, position, selectList);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of images, scripts and other subresources are ignored; only the main document
        // triggers a retry.
        if (!request.isForMainFrame()) {
            return;
        }

        if (tryTimes > 0) {
            tryTimes--;
            // Each retry reloads the view's current URL one second later.
            view.postDelayed(() -> {
                webview.loadUrl(webview.getUrl());
            }, 1000);

        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Keeps WebViewClient's default handling, which cancels the request on a certificate
        // error.
        super.onReceivedSslError(view, handler, error);
    }

    private void decoderBase64File(String base64Code, String savePath) {
        try {
            // Splitting on commas leaves the payload after the data-URL header as element 1; input
            // with no comma throws on the next line.
            String[] data = base64Code.split(",");
            byte[] buffer = Base64.decode(data[1], Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                out.write(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing payload or a write error, is rethrown so
            // doInBackground does not return the path of a file that was never written.
            throw new RuntimeException(e);
        }
    }


}
