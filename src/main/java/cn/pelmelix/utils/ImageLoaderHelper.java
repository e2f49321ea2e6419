package cn.pelmelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.tm.TMEvent;

/**
 * Loads the chat's pictures through the image loader, and saves a picture for the visitor: the
 * result is posted as a bus event.
 */
public class ImageLoaderHelper {

    public static boolean isCached(String url) {
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty()
                || DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }

    public static void displayImage(String url, ImageView view, Bitmap.Config config, ImageScaleType scaleType,
                                    boolean cacheOnDisk, SimpleImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(config).imageScaleType(scaleType)
                .cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }

    /** The visitor's avatar from its address, the given drawable until then or without one. */
    public static void displayHeadImage(String url, int defaultRes, ImageView view, boolean cacheOnDisk) {
        if (url == null || url.isEmpty()) {
            view.setImageResource(defaultRes);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** Loads a picture for the view; the listener puts it there. */
    public static void loadImage(String url, ImageView view, SimpleImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    /** Copies a picture of the device to the save folder. */
    public void saveLocalImage(Context context, String path) {
        File source = new File(path);
        File target = new File(FileUtils.getSaveDir(context), source.getName());
        try (InputStream in = new FileInputStream(source)) {
            copy(in, target);
            EventBus.getDefault().post(new TMEventBusBean(TMEvent.NOTICE_IMAGES_DOWNLOAG_SUCCESS));
        } catch (IOException e) {
            EventBus.getDefault().post(new TMEventBusBean(TMEvent.NOTICE_IMAGES_DOWNLOAG_FAIL));
        }
    }

    /** Fetches a picture and saves it under the given name in the save folder. */
    public void downloadImage(final Context context, final String url, boolean unused, final String fileName) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                File target = new File(FileUtils.getSaveDir(context), fileName);
                File cached = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                try {
                    if (cached != null) {
                        try (InputStream in = new FileInputStream(cached)) {
                            copy(in, target);
                        }
                    } else {
                        try (OutputStream out = new FileOutputStream(target)) {
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    }
                    EventBus.getDefault().post(new TMEventBusBean(TMEvent.NOTICE_IMAGES_DOWNLOAG_SUCCESS));
                } catch (IOException e) {
                    EventBus.getDefault().post(new TMEventBusBean(TMEvent.NOTICE_IMAGES_DOWNLOAG_FAIL));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                EventBus.getDefault().post(new TMEventBusBean(TMEvent.NOTICE_IMAGES_DOWNLOAG_FAIL));
            }
        });
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
