/*
 * A WebView for question content, set up the same way by every constructor: JavaScript, DOM
 * storage, hidden scrollbars, and a page client that also serves as the "jsApi" script bridge.
 * loadData picks its source from the static questionMap, which all instances share. While that map
 * is empty, the given data is loaded as a URL; otherwise HTML is looked up by item id.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.calvevan.practice.R;

import java.util.HashMap;

public class QuestionWebView extends WebView {
  /**
   * Static, so one put or one clear changes how every instance in the process loads.
   */
  public static HashMap<String, String> questionMap = new HashMap<>();

  public static void questionMapClear() {
    questionMap.clear();
  }

  public QuestionWebView(Context context) {
    super(context);
    initClient();
  }

  public QuestionWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initClient();
  }

  public QuestionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initClient();
  }

  private void initClient() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Lets a secure page load some insecure subresources; each API level check keeps a call off
      // platform versions that lack it.
      this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.getSettings().setSafeBrowsingEnabled(true);
    }
    // Loading runs on a software layer; the page client switches to a hardware layer once a page
    // finishes.
    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
    this.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    this.setDrawingCacheEnabled(false);
    this.setHorizontalScrollBarEnabled(false);//水平不显示
    this.setVerticalScrollBarEnabled(false); //垂直不显示
    this.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    this.setBackgroundResource(R.color.white);
    this.setWebViewClient(new QuestionWebViewClient(this));
    // The bridge is a second client instance over the same view, and the page can reach only its
    // @JavascriptInterface methods.
    this.addJavascriptInterface(new QuestionWebViewClient(this), "jsApi");
  }

  public void loadData(String subjectItemId, String questionData) {
    // With an empty map, questionData is taken as a URL. With any entries, an id whose HTML is
    // missing or empty loads nothing, and the previous page stays shown.
    if (questionMap.size() == 0) {
      this.loadUrl(questionData);
    } else {
      String s = questionMap.get(subjectItemId);
      if (!TextUtils.isEmpty(s)) {
        this.loadDataWithBaseURL("about:blank", s, "text/html", "utf-8", null);
      }
    }
  }
}
