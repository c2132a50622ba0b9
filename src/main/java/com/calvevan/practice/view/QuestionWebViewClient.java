/*
 * Handles navigation and load events for a QuestionWebView and also serves as its jsApi bridge. On
 * each finished page it switches the view to a hardware layer and injects three scripts in order:
 * cap images at page width, make each image call jsApi.picturePreview on click, and stretch tables
 * to full width. picturePreview writes a base64 PNG source to a file before opening a one-item
 * preview on the top activity. setQuestionResult forwards page results to EventBus, tagged with
 * the view's id. The webview field ties both roles to the same view.
 */
package com.calvevan.practice.view;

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
import com.calvevan.practice.event.QuestionResultEvent;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionWebViewClient extends WebViewClient {
  private QuestionWebView webview;

  public QuestionWebViewClient(QuestionWebView view) {
    this.webview = view;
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
    // Returning true means the view never follows the link on its own; the branch above decides
    // where it goes.
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // Each script runs through a javascript: URL and touches only the elements present at that
    // moment, so images or tables added later get neither the styles nor the click handler.
    resizeImg(view);
    addImgClickEvent(view);
    formatTable(view);
  }

  /**
   * 排版Table
   */
  private void formatTable(WebView view) {
    String js = "javascript:(function(){" +
        "        var table = document.getElementsByTagName(\"table\");" +
        "        for (var i = 0; i < table.length; i++) {" +
        "            table[i].style.width = '100%';" +
        "        }" +
        "    })()";
    view.loadUrl(js);
  }

  /**
   * 给img 标签添加 onclick，点击时通过 jsApi 调用图片预览
   */
  private void addImgClickEvent(WebView view) {
    // The handler always passes position 0 with the image's src, which matches the single-item
    // list that picturePreview builds.
    String js = "javascript:(function(){" +
        "var objs = document.getElementsByTagName(\"img\"); " +
        "for(var i=0;i<objs.length;i++)  " +
        "{" +
        "    objs[i].onclick=function()  " +
        "    {  " +
        "        window.jsApi.picturePreview(0,this.src);  " +
        "    }  " +
        "}" +
        "})()";
    view.loadUrl(js);
  }

  /**
   * js注入 图片最大宽度为页面宽度，高度自适应
   */
  private void resizeImg(WebView view) {
    view.loadUrl(
        "javascript:(function(){" +
            "var objs = document.getElementsByTagName('img'); " +
            "for(var i=0;i<objs.length;i++)  " +
            "{" +
            "var img = objs[i];       " +
            "img.style.maxWidth = '100%'; " +
            "img.style.height = 'auto';  " +
            "}" +
            "})()");
  }

  /*js方法需要再次注意，方法声明前必须有@JavascriptInterface注解*/
  @JavascriptInterface
  public void picturePreview(int position, String data) {
    // An image without a src yields an empty string and is ignored.
    if (TextUtils.isEmpty(data)) return;
    RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
      @Override
      public String doInBackground() throws Throwable {
        // Only PNG data URIs with exactly this prefix are written to disk; other data URIs and
        // plain URLs are handed to the preview unchanged.
        if (data.startsWith("data:image/png;base64,")) {
          // Every base64 preview writes to this same file in the external storage root,
          // overwriting the one before.
          String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp.png";
          /**
           * 首先清除磁盘缓存，再保存图片到磁盘，之后清除内存缓存，释放内存
           */
          Glide.get(webview.getContext()).clearDiskCache();
          // Glide requires clearDiskCache to run off the main thread and clearMemory to run on it.
          decoderBase64File(data, filePath);
          return filePath;
        } else {
          return data;
        }
      }

      @Override
      public void onFinish(String filePath) {
        if (data.startsWith("data:image/png;base64,")) { //如果是base64的图片，释放内存
          Glide.get(webview.getContext()).clearMemory();
        }
        List<LocalMedia> picturePaths = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(filePath);
        picturePaths.add(media);
        // With no top activity, the preview is skipped without notice.
        Activity topActivity = AppManager.getAppManager().getTopActivity();
        if (topActivity != null) {
          MediaConfig.getInstance();
          MediaConfig.picturePreview(topActivity, position, picturePaths);
        }
      }

      @Override
      public void onError(Throwable e) {

      }
    });
  }

  @JavascriptInterface
  public void setQuestionResult(String data) {
    // The event carries the client class, the raw data string and this view's id, so subscribers
    // can tell which of several question views answered.
    EventBus.getDefault().post(new QuestionResultEvent(this.getClass(), data, webview.getId()));
  }


  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // 证书校验失败时取消加载
    handler.cancel();
  }

  private void decoderBase64File(String base64Data, String filePath) {
    try {
      // For "data:image/png;base64,XYZ" the split yields two parts, and index 1 is the text after
      // the comma; the caller's prefix check guarantees a comma is present.
      base64Data = base64Data.split(",")[1];
      byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
      try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
        fileOutputStream.write(bytes);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Decode or write failures are rethrown unchecked, so the background step fails rather than
      // returning the path of a file that was never written.
      throw new RuntimeException(e);
    }
  }
}
