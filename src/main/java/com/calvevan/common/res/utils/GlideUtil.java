/*
 * Loads images into ImageView widgets through the application-wide image loader that ArmsUtils
 * obtains from the view's context. Each call builds one CommonImageConfigImpl holding the URL, the
 * target view and at most one kind of extra setting: placeholder and error images, a memory-clear
 * flag, or a blur value. It then hands that config to the loader, which does the actual loading.
 */
package com.calvevan.common.res.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jess.arms.utils.ArmsUtils;
import com.project.common.imageloader.config.CommonImageConfigImpl;
import com.project.common.utils.StringUtil;

/**
 * 功能描述：图片加载辅助类
 */
public class GlideUtil
{
    /**
     * 根据路径加载图片
     */
    public static void loadImage(ImageView imageView, String url)
    {
        // A null or empty URL is swapped for a fixed non-empty string, so the loader still gets a
        // request instead of the call returning early. imageView must be non-null because its
        // context is read below.
        if (TextUtils.isEmpty(url))
        {
            url = "image";
        }
        ArmsUtils.obtainAppComponentFromContext(imageView.getContext()).imageLoader().loadImage(imageView.getContext(), CommonImageConfigImpl.builder().url(url).imageView(imageView).build());
    }


    /**
     * 功能描述：根据路径加载图片
     * @param imageView 图片控件
     * @param url 图片路径
     * @param placeholder 占位图片
     * @param errorPic 错误占位图片
     */
    public static void loadImage(ImageView imageView, String url, int placeholder, int errorPic)
    {
        if (TextUtils.isEmpty(url))
        {
            url = "image";
        }
        ArmsUtils.obtainAppComponentFromContext(imageView.getContext()).imageLoader().loadImage(imageView.getContext(), CommonImageConfigImpl.builder().url(url).placeholder(placeholder).errorPic(errorPic).imageView(imageView).build());

    }

    /**
     * 功能描述：根据路径加载图片
     * @param imageView 图片控件
     * @param url 图片路径
     * @param isClearMemory 是否清除缓存
     */
    public static void loadImage(ImageView imageView, String url, boolean isClearMemory)
    {
        if (TextUtils.isEmpty(url))
        {
            url = "image";
        }
        ArmsUtils.obtainAppComponentFromContext(imageView.getContext()).imageLoader().loadImage(imageView.getContext(), CommonImageConfigImpl.builder().url(url).isClearMemory(isClearMemory).imageView(imageView).build());

    }

    /**
     * 功能描述：加载模糊图片
     * @param imageView 图片控件
     * @param url 图片路径
     * @param blurValue 模糊程度
     */
    public static void loadBlurImage(ImageView imageView, String url, int blurValue)
    {
        // Unlike the other overloads, a null view or an empty URL skips the load entirely instead
        // of substituting a URL.
        if (!StringUtil.isEmpty(url) && imageView != null)
        {
            ArmsUtils.obtainAppComponentFromContext(imageView.getContext()).imageLoader().loadImage(imageView.getContext(), CommonImageConfigImpl.builder().url(url).imageView(imageView).blurValue(blurValue).build());
        }
    }


}
