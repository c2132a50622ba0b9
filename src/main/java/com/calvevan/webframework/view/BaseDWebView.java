/*
 * Extends WebView with a two-way JSON bridge. H5 reaches native through the injected "_dsbridge"
 * object, whose call method resolves "namespace.method" to an object registered with
 * addJavascriptObject and invokes its annotated method by reflection, either synchronously or with
 * a JsCompletionHandler that later runs a named window callback. Native reaches H5 through
 * callHandler, which numbers each call, keeps its OnReturnValue in handlerMap and sends a message
 * to window._handleMessageFromNative. H5 answers through returnValue in the internal "_dsb"
 * namespace. Scripts are always evaluated on the main thread.
 */
package com.calvevan.webframework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持 dsbridge 协议的 WebView：
 * H5 通过 window._dsbridge.call(方法名, {"data":参数,"_dscbstub":回调名}) 调用原生注册的 @JavascriptInterface 方法，
 * 原生通过 callHandler 调用 H5 注册的方法，结果经 "_dsb.returnValue" 返回。
 */
public class BaseDWebView extends WebView {

    /**
     * 原生调用 H5 方法的返回值回调
     */
    public interface OnReturnValue {
        /**
         * Receives the reply's data, or null when the reply has none; it can run several times
         * until H5 marks the reply complete.
         */
        void onValue(Object retValue);
    }

    // 命名空间 -> 注册的 JS API 对象，默认命名空间为 ""
    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    // callbackId -> 等待 H5 返回值的回调
    private final Map<Integer, OnReturnValue> handlerMap = new ConcurrentHashMap<>();
    /**
     * Incremented before each use, so callback ids start at 1 and serve as handlerMap keys.
     */
    private int callID = 0;
    /**
     * Used to post scripts from other threads, since evaluateJavascript must run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseDWebView(Context context) {
        super(context);
        init();
    }

    public BaseDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // JavaScript must be on for the bridge to work at all; DOM storage is enabled for pages
        // that use web storage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        setWebViewClient(new WebViewClient());
        // H5 调用原生的统一入口
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return BaseDWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
        // 内部命名空间：H5 返回 callHandler 的结果
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void returnValue(Object obj) throws JSONException {
                // The page must send an object with an integer id, an optional data field and a
                // boolean complete flag; anything else throws and is not handled.
                JSONObject json = (JSONObject) obj;
                int id = json.getInt("id");
                OnReturnValue handler = handlerMap.get(id);
                if (handler != null) {
                    handler.onValue(json.has("data") ? json.get("data") : null);
                    // A false flag keeps the handler for more values, while true removes it after
                    // this delivery.
                    if (json.getBoolean("complete")) {
                        handlerMap.remove(id);
                    }
                }
            }
        }, "_dsb");
    }

    /**
     * 注册 JS API 对象，namespace 为 null 时注册到默认命名空间（同名覆盖）
     */
    public void addJavascriptObject(Object object, String namespace) {
        // For example, a JsApi added with null is reached as "openBook", while one added under
        // "ui" is reached as "ui.openBook".
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * 按方法名分发到注册对象：(Object, CompletionHandler) 为异步方法，(Object) 为同步方法
     */
    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Every early return and every exception before a successful invoke leaves code at -1.
            ret.put("code", -1);
            // For example, "_dsb.returnValue" splits at index 4 into namespace "_dsb" and name
            // "returnValue"; "openBook" has no dot (index -1), giving namespace "" and the whole
            // name; "a.b.c" gives namespace "a.b".
            int index = methodName.lastIndexOf('.');
            String namespace = index < 0 ? "" : methodName.substring(0, index);
            String name = methodName.substring(index + 1);
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) {
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr);
            Object arg = args.has("data") ? args.get("data") : null;
            // Without _dscbstub the callback is null, so results from an async method are never
            // sent back.
            String callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;

            Method method;
            boolean async;
            try {
                // The async two-argument form is tried first and wins if both forms exist;
                // getMethod finds only public methods.
                method = jsb.getClass().getMethod(name, Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                // If neither form exists, this throws NoSuchMethodException, which reaches the
                // outer catch and returns code -1.
                method = jsb.getClass().getMethod(name, Object.class);
                async = false;
            }
            // Only annotated methods can be called, so other public methods of a registered object
            // stay unreachable from the page.
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                return ret.toString();
            }
            method.setAccessible(true);
            if (async) {
                // The reply reports success right away; the real result arrives later through the
                // window callback.
                method.invoke(jsb, arg, new JsCompletionHandler(callback));
                ret.put("code", 0);
            } else {
                Object data = method.invoke(jsb, arg);
                ret.put("code", 0);
                // When the method returns null, org.json drops the key, so the reply has no data
                // field.
                ret.put("data", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public void callHandler(String method, OnReturnValue handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /**
     * 调用 H5 注册的方法，handler 按 callbackId 保存，等待 "_dsb.returnValue" 返回
     */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        // An id is taken even without a handler, so every message gets a distinct callbackId.
        int callbackId = ++callID;
        if (handler != null) {
            // Calls without a handler store nothing, so any reply to them is ignored in
            // returnValue.
            handlerMap.put(callbackId, handler);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", callbackId);
            // The args are JSON-encoded as an array and then sent as a string. For example, the
            // first callHandler("refresh", null, h) sends
            // {"method":"refresh","callbackId":1,"data":"[]"}.
            info.put("data", new JSONArray(args == null ? Arrays.asList() : Arrays.asList(args)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    /**
     * evaluateJavascript 须在主线程执行
     */
    private void evaluate(final String script) {
        // On the main thread the script runs directly; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * 异步方法的回调，结果回传给 H5 的 window[_dscbstub]
     */
    private class JsCompletionHandler implements CompletionHandler<Object> {
        /**
         * This is the window function name taken from _dscbstub; it may be null.
         */
        private final String callback;

        JsCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            complete(retValue, true);
        }

        @Override
        public void complete() {
            complete(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            // Progress data is sent without deleting the window function, so H5 can receive
            // further values.
            complete(value, false);
        }

        private void complete(Object retValue, boolean complete) {
            if (callback == null) {
                return;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                // A null retValue removes the key, so the page receives undefined.
                ret.put("data", retValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, callback "cb1" with result 5 gives
            // window.cb1({"code":0,"data":5}.data); and a completing call then appends delete
            // window.cb1.
            String script = String.format("window.%s(%s.data);", callback, ret);
            if (complete) {
                script += "delete window." + callback;
            }
            evaluate(script);
        }
    }
}
