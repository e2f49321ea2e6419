/*
 * Data binding adapters that load images into ImageViews and size views. The four URL adapters
 * start Glide requests on the SDK's application context, so requests follow the application's
 * lifecycle rather than the screen's. Three of them bind straight into the ImageView, while
 * loadDrawableImage uses its own target. loadImage and loadSrcImage wrap http and https URLs with
 * ImageLoadManager.buildGlideUrl and load anything else as given. The rest set a view's height or
 * width and its android:src from a resource id or a bitmap.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

public class ImageBindingAdapters {
    private static final Logger logger = new Logger("ImageUtils");

    /**
     * 会话图片加载
     *
     * @param view     ImageView
     * @param imageUrl 图片链接
     */
    @BindingAdapter(value = {"conversationImageUrl"}, requireAll = false)
    public static void loadConversationImage(final ImageView view, String imageUrl) {
        logger.log("conversationImageUrl url:" + imageUrl);
        // Without an application context Glide.with has nothing to use, so binding is skipped and
        // the view keeps its old image.
        if (MTSDKCore.getDefault().getAppContext() == null) return;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The memory cache stays on, the bitmap is scaled to fit inside the view, and Glide
        // chooses the disk-cache strategy per source. These calls change options in place, so no
        // reassignment is needed.
        options.skipMemoryCache(false).fitCenter().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        com.bumptech.glide.Glide
                .with(MTSDKCore.getDefault().getAppContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(view);

    }

    /**
     * 加载bitmap图片
     *
     * @param view     ImageView
     * @param imageUrl 图片链接
     */
    @BindingAdapter(value = {"drawableUrl"}, requireAll = false)
    public static void loadDrawableImage(final ImageView view, String imageUrl) {
        logger.log("loadDrawable url:" + imageUrl);
        if (StringUtils2.isEmpty(imageUrl))
            return;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.skipMemoryCache(false).fitCenter().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        com.bumptech.glide.Glide
                .with(MTSDKCore.getDefault().getAppContext())
                .asBitmap()
                .apply(options)
                .load(imageUrl)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // No error drawable is configured, so this receives null and clears the
                        // image.
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        view.setImageBitmap(resource);
                    }
                });

    }

    /**
     * requireAll is false, so any attribute may be absent and arrives as null; a null placeholder
     * or error drawable shows nothing. Requests give up after 15000 ms and skip the fade.
     */
    @BindingAdapter(value = {"imageUrl", "placeHolder", "error"}, requireAll = false)
    public static void loadImage(final ImageView view, String imageUrl, Drawable placeHolder, Drawable error) {
        logger.log("loadImage url:" + imageUrl);
        if (MTSDKCore.getDefault().getAppContext() == null) return;
        boolean isHttp = URLUtil.isHttpsUrl(imageUrl)
                || URLUtil.isHttpUrl(imageUrl);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(placeHolder)
                .error(error)
                .dontAnimate()
                .timeout(15000);
        com.bumptech.glide.Glide
                .with(MTSDKCore.getDefault().getAppContext())
                .asBitmap()
                .load(isHttp ? ImageLoadManager.getInstance().buildGlideUrl(imageUrl) : imageUrl)
                .apply(options)
                .into(view);
    }

    /**
     * 加载src图片
     *
     * @param view     ImageView
     * @param imageUrl 图片链接
     */
    @BindingAdapter(value = {"srcUrl", "srcError", "srcPlaceHolder"}, requireAll = false)
    public static void loadSrcImage(final ImageView view, String imageUrl, Drawable srcError, Drawable srcPlaceHolder) {
        // Same request as loadImage. The attribute array lists srcError before srcPlaceHolder to
        // match the parameter order, which data binding maps by position.
        logger.log("loadsrc url:" + imageUrl);
        if (MTSDKCore.getDefault().getAppContext() == null) return;
        boolean isHttp = URLUtil.isHttpsUrl(imageUrl)
                || URLUtil.isHttpUrl(imageUrl);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(srcPlaceHolder)
                .error(srcError)
                .dontAnimate()
                .timeout(15000);
        com.bumptech.glide.Glide
                .with(MTSDKCore.getDefault().getAppContext())
                .asBitmap()
                .load(isHttp ? ImageLoadManager.getInstance().buildGlideUrl(imageUrl) : imageUrl)
                .apply(options)
                .into(view);
    }

    /**
     * Sets the exact height, not a minimum: a non-zero value is truncated to whole pixels, and 0
     * restores WRAP_CONTENT (-2). The view must already have layout params.
     */
    @BindingAdapter("android:minheight")
    public static void setMinHeight(View view, float minHeight) {
        if (minHeight != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) minHeight;
            view.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = -2;
            view.setLayoutParams(params);
        }
    }

    /**
     * Width twin of setMinHeight, with the same truncation and the same rule that 0 restores
     * WRAP_CONTENT.
     */
    @BindingAdapter("android:minwidth")
    public static void setMinWidth(View view, float minWidth) {
        if (minWidth != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) minWidth;
            view.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = -2;
            view.setLayoutParams(params);
        }
    }

    /**
     * Data binding picks this overload for int expressions and setSrcBitmap for Bitmap ones.
     */
    @BindingAdapter("android:src")
    public static void setSrcResource(ImageView view, int id) {
        view.setImageResource(id);
    }

    @BindingAdapter("android:src")
    public static void setSrcBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
