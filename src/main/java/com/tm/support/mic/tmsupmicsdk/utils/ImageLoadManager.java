/*
 * Loads chat images through Glide into list cells (MImageView) and a full-screen viewer
 * (PhotoView), keeps downloaded originals in a cache directory, and copies images into a gallery
 * save directory. The entry points loadImage and loadImageWithFallback run on a five-thread pool.
 * Each picks a source in order (a given local file, then a cached original, then a cached temp
 * copy, then a download), blocks on any Glide download, and posts the display work to a
 * main-thread Handler. List results are dropped when the view has been garbage-collected or its
 * position tag no longer matches. The shared singleton holds the pool, the handler, the cache and
 * save directories, and a width limit used when building download URLs.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import pub.devrel.easypermissions.EasyPermissions;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.glideProcessor.ProgressTextListener;
import com.tm.support.mic.tmsupmicsdk.glideProcessor.okhttp.ProgressInterceptor;
import com.tm.support.mic.tmsupmicsdk.view.chatView.MImageView;

import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;

public class ImageLoadManager {
    /**
     * Logger tagged with the simple class name; it records the byte size of each downloaded
     * original.
     */
    private static final Logger logger = new Logger(ImageLoadManager.class.getSimpleName());


    /**
     * Handler bound to the main looper. Every view update and listener callback in this class is
     * posted through it, because the load work runs on pool threads.
     */
    public Handler mainHandler;
    /**
     * Read once in the constructor. getLocalPath and getTempPathFor append a name to it directly,
     * so it has to end with a path separator for those files to land inside it.
     */
    protected String cacheDir = "";
    /**
     * Reread from StorageUtil at the start of each gallery save, so the constructor value is only
     * the initial one.
     */
    protected String saveDir = "";
    /**
     * Pixel width passed to AvatarUrlUtils.buildImageUrl when loadOriginalImage downloads a list
     * image: the display width minus DisplayUtil.dpToPx(175).
     */
    protected int maxWidth = 0;
    protected StorageUtil fileHelper;
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static ImageLoadManager instance;
    private boolean isBusy = false;
    /**
     * Static pool shared by loadImage and loadImageWithFallback. Their downloads block a worker on
     * submit().get(), so at most five run at once and further requests wait in the queue.
     */
    private static ExecutorService executor;


    /**
     * Builds the pool, reads both directories and measures the default display through MTSDKCore's
     * app context, so that core must be initialised before the first getInstance call.
     */
    private ImageLoadManager() {
        executor = Executors.newFixedThreadPool(5);
        cacheDir = StorageUtil.getBaseCacheDir();
        saveDir = StorageUtil.getSaveDirectory();
        WindowManager wm = (WindowManager) MTSDKCore.getDefault().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        maxWidth = outMetrics.widthPixels - DisplayUtil.dpToPx(175.0F);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Blocking download of the full original for the viewer; it must run off the main thread,
     * which loadImageWithFallback ensures by calling it on the pool. Progress goes to refreshTv
     * and callBack through a listener keyed by the download URL, and that listener is removed on
     * every exit path.
     */
    private void loadOriginalThenShow(final RequestManager mGlideManager, final String serverMsgId, final String fileId, final int fileFormat, final WeakReference<PhotoView> reference, final TextView refreshTv, final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        final String originalUrl = AvatarUrlUtils.getDownloadUrl(fileId);

        //本地原图路径
        final String localOriginalPath = getLocalPath(fileId);
        File originalFile = null;
        try {
            //注册进度接口
            ProgressInterceptor.addListener(originalUrl, new ProgressTextListener(refreshTv, callBack));
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the file is fetched at full
            // size instead of being fitted to a target.
            requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);

            // submit().get() blocks this pool thread until Glide finishes or fails.
            originalFile = Glide.with(MTSDKCore.getDefault().getAppContext())
                    .asFile()
                    .load(originalUrl)
                    .apply(requestOptions)
                    .submit().get();
        } catch (Exception e) {
            // Ordinary exceptions, including a failed get(), are only printed. originalFile stays
            // null, so the code below ends in notifyLoadFailed.
            e.printStackTrace();
        } catch (Throwable t) {
            // Errors bypass the normal path, so the listener is removed and the failure posted
            // here before the error is rethrown.
            ProgressInterceptor.removeListener(originalUrl);
            notifyLoadFailed(callBack);
            throw t;
        }

        // Also reached after a swallowed exception, so the listener is cleared in both the success
        // and the failure case.
        ProgressInterceptor.removeListener(originalUrl);

        //保存原图到本地
        if (originalFile != null && originalFile.exists()) {
            logger.info("查看大图中图片下载的size" + originalFile.length());
            // Below Android 10 the copy to the local original path needs storage permission.
            // Without it the copy is skipped and the downloaded file is shown instead.
            String displayPath = localOriginalPath;
            // On Android 10 and later hasStoragePermission returns true, so this branch is the one
            // taken there.
            if (hasStoragePermission(MTSDKCore.getDefault().getAppContext())) {
                SearchHighlighter.copyFile(originalFile.getPath(), localOriginalPath);
            } else {
                displayPath = originalFile.getPath();
            }
            // fromNet is true here, which makes postLoadTask also post showSaveText before
            // loadSuccess.
            postLoadTask(true, mGlideManager, serverMsgId, displayPath, fileFormat, reference, callBack);
            return;
        }
        // Reached when the download threw an Exception or produced no existing file.
        notifyLoadFailed(callBack);
    }

    /**
     * Posts to the main thread so the listener runs there whatever thread reports the failure.
     */
    private void notifyLoadFailed(com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.loadFailed();
            }
        });
    }

    /**
     * Same posting pattern for success; fromNet and serverMsgId reach loadSuccess unchanged.
     */
    final void notifyLoadSuccess(final boolean fromNet, final String serverMsgId, final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.loadSuccess(fromNet,serverMsgId);
            }
        });
    }

    /**
     * Only postLoadTask posts this, and only when fromNet is true, so the save prompt appears only
     * after an original was downloaded.
     */
    final void notifySaveText(final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.showSaveText();
            }
        });
    }

    /**
     * 保存图片到系统相册
     *
     * @param sourcePath 源文件路径
     * @param targetPath 目标文件路径
     * @param fileName   文件名
     * @param format     文件扩展名
     * @return 是否保存成功
     */
    private boolean saveImageToGallery(String sourcePath, String targetPath, String fileName, String format) {
        // The return value is the copy result alone; the media scan that follows is started, but
        // its outcome does not change what is returned.
        if (SearchHighlighter.copyFile(sourcePath, targetPath)) {
            // Below Android 10 the scanner is triggered by broadcasting
            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri; from Android 10
            // MediaScanHelper.scanFile is used instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                //广播通知系统更新相册
                Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(targetPath)));
                MTSDKCore.getDefault().getAppContext().sendBroadcast(intent);
            } else {
                // Android 10+
                File targetFile = new File(targetPath);
                MediaScanHelper.scanFile(MTSDKCore.getDefault().getAppContext(), targetFile);
            }

            return true;
        }
        return false;
    }

    /**
     * Lazily creates the shared instance on first use; the constructor needs MTSDKCore's app
     * context.
     */
    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    /**
     * For example, "abc" gives "abc_t"; getTempPathFor and loadImage put cacheDir in front to get
     * the cached preview file.
     */
    private String getTempFileName(String fileId) {
        return fileId + "_t";
    }

    @Deprecated
    private static void displayImageDeprecated(Context context, String url, ImageView imageView) {
        // Runs the value through AvatarUrlUtils.buildDownloadUrl before displaying it.
        displayImage(context, AvatarUrlUtils.buildDownloadUrl(url), imageView);
    }

    /**
     * Loads url as a bitmap with ImageOptions.DEFAULT_OPTIONS plus dontAnimate, so the image
     * appears without a fade. Glide.with(context) ties the request to that context's lifecycle.
     */
    public static void displayImage(Context context,String url, ImageView imageView){
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(ImageOptions.DEFAULT_OPTIONS)
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }

    public static void displayImageWithPath(Context context,String azsPath, String filePath, ImageView imageView){
        // Combines the two path parts into a head-image URL through AvatarUrlUtils and hands it to
        // displayImage.
        String headImageUrl = AvatarUrlUtils.getHeadImageUrl(azsPath, filePath);
        displayImage(context,headImageUrl,imageView);
    }

    @Deprecated
    private static void displayImageByName(Context context,String name, ImageView imageView){
        // Builds a default avatar URL from the name and displays it through displayImage.
        String defaultAvatarUrl = AvatarUrlUtils.getDefaultAvatarUrl(name);
        displayImage(context,defaultAvatarUrl,imageView);
    }

    /**
     * Shows an image file in the full-screen PhotoView on the main thread. Format 4 goes through
     * asGif. Any other format is decoded first into a SimpleTarget only to read its intrinsic
     * height, and then again into the view with options chosen by that height.
     */
    private void postLoadTask(final boolean fromNet, final RequestManager mGlideManager, final String serverMsgId, final String originalPath, final int fileFormat, final WeakReference<PhotoView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 4 为 GIF 格式
                if (fileFormat != 4) {
                    // If the view was collected, the task returns before any notification, so the
                    // listener hears nothing about this load.
                    if (reference.get() == null) {
                        return;
                    }

                    final RequestOptions options1 = new RequestOptions();
                    options1.skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter();
                    // This first request puts nothing on screen; it only measures the decoded
                    // drawable.
                    mGlideManager.load(originalPath).apply(options1)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    int resourceHeight = resource.getIntrinsicHeight();
                                    // Worked cases: a height of 3000 takes the plain fitCenter
                                    // path, 5000 adds disallowHardwareConfig, and 9000 also adds
                                    // override(200, 8000).
                                    if (resourceHeight > 4096) {
                                        if (resourceHeight < 8000) {
                                            RequestOptions options1 = new RequestOptions();
                                            options1.skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    .fitCenter().disallowHardwareConfig();
                                            mGlideManager.load(originalPath).apply(options1).into(reference.get());
                                        } else {
                                            RequestOptions options1 = new RequestOptions();
                                            // With fitCenter, override(200, 8000) makes Glide
                                            // scale the image to fit inside 200 by 8000 pixels.
                                            options1.skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                    .fitCenter().disallowHardwareConfig().override(200, 8000);
                                            mGlideManager.load(originalPath).apply(options1).into(reference.get());
                                        }
                                    } else {
                                        RequestOptions options1 = new RequestOptions();
                                        options1.skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .fitCenter();
                                        mGlideManager.load(originalPath).apply(options1).into(reference.get());
                                    }
                                }
                            });

                    // Success is posted as soon as the measuring request starts, before the
                    // drawable arrives, so loadSuccess does not mean the image is on screen yet.
                    if(fromNet) {
                        notifySaveText(callBack);
                    }
                    notifyLoadSuccess(fromNet,serverMsgId, callBack);
                } else {
                    if (reference.get() == null) {
                        return;
                    }
                    // The GIF path sets disallowHardwareConfig whatever the size, unlike the
                    // non-GIF path, which sets it only for tall images.
                    RequestOptions options = new RequestOptions()
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .disallowHardwareConfig();
                    mGlideManager.asGif().load(originalPath).apply(options).into(reference.get());
                    // Same ordering as the non-GIF path: the save prompt and success are posted
                    // right after the request starts.
                    if(fromNet) {
                        notifySaveText(callBack);
                    }
                    notifyLoadSuccess(fromNet,serverMsgId,callBack);
                }
            }
        });
    }

    /**
     * Shows a cached preview in the PhotoView as a stopgap until loadOriginalThenShow replaces it;
     * it posts no listener callback of its own. Format 4 loads as a GIF and any other format with
     * fitCenter.
     */
    private void showThumbnail(final RequestManager mGlideManager, final  String serverMsgId, final String thumbnailImgPath, final int fileFormat, final WeakReference<PhotoView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fileFormat != 4) {
                    if (reference.get() == null) {
                        return;
                    }
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .fitCenter();
                    mGlideManager.load(thumbnailImgPath).apply(options).into(reference.get());
                } else {
                    if (reference.get() == null) {
                        return;
                    }
                    RequestOptions options = new RequestOptions()
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    mGlideManager.asGif().load(thumbnailImgPath).apply(options).into(reference.get());
                }
            }
        });
    }

    /**
     * 展示GIF图
     */
    public void showGifImage(final RequestManager mGlideManager, final File finalLocalImgPath, final int pos, final WeakReference<MImageView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, final GifDrawable resource, final boolean fromNet, final int width, final int height) {
        // Runs after postGifTask has decoded resource. It checks that the view is alive and still
        // bound to pos, reports onImageReady, and passes the GIF to setGifDrawable with !fromNet
        // as the third argument. It then starts a second Glide request that loads the same file
        // into the view at width by height, without animation.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }
                MImageView view = reference.get();
                // The view must carry an Integer tag under tm_list_position, because a missing tag
                // makes the int unboxing throw. A different value means the cell was reused for
                // another row, so the result is dropped.
                int tag_pos = (int) view.getTag(R.id.tm_list_position);
                if (tag_pos != pos) {
                    return;
                }
                callback.onImageReady(pos, fid);
                if (!fromNet) {
                    view.setGifDrawable(resource, true, true);
                } else {
                    view.setGifDrawable(resource, true, false);
                }
                RequestOptions options = new RequestOptions()
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(width, height);
                options.dontAnimate();

                mGlideManager.asGif().load(finalLocalImgPath).apply(options).into(view);
            }
        });
    }

    /**
     * Posts onImageReady for pos and fid only if the view is alive and still tagged with pos; it
     * changes nothing on the view.
     */
    public void notifyImageCallback(final int pos, final WeakReference<MImageView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, final GifDrawable resource, final boolean isFromNet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }
                MImageView view = reference.get();
                int tag_pos = (int) view.getTag(R.id.tm_list_position);
                if (tag_pos != pos) {
                    return;
                }
                callback.onImageReady(pos, fid);
            }
        });
    }

    /**
     * Reports onImageFailed first, then decodes the failure drawable and passes it to
     * setPlaceholder at width by height with the flag false. Callers pass metaWidth and metaHeight
     * as that size.
     */
    public void showFailedImage(final int pos, final WeakReference<MImageView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }
                MImageView view = reference.get();
                int tag_pos = (int) view.getTag(R.id.tm_list_position);
                if (tag_pos != pos) {
                    return;
                }
                callback.onImageFailed(pos);
                Bitmap decodeBitmap = ImageSizeUtils.decodeResourceBitmap(MTSDKCore.getDefault().getAppContext(),
                        R.drawable.tm_img_fail_new);

                view.setPlaceholder(R.drawable.tm_img_fail_new,decodeBitmap ,false,width,height);

                // The bitmap is recycled as soon as setPlaceholder returns, so setPlaceholder has
                // to finish using it by then.
                decodeBitmap.recycle();
            }
        });
    }

    /**
     * Decodes tm_img_load_00025 but passes the resource id img_load_anim_new with the flag true.
     * onImageLoading is reported after the placeholder is set, the reverse of the failure path's
     * order.
     */
    public void showLoadingImage(final int pos, final WeakReference<MImageView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final int width, int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }

                MImageView view = reference.get();
                int tag_pos = (int) view.getTag(R.id.tm_list_position);
                if (tag_pos != pos) {
                    return;
                }
                Bitmap decodeBitmap = ImageSizeUtils.decodeResourceBitmap(MTSDKCore.getDefault().getAppContext(), R.drawable.tm_img_load_00025);

                view.setPlaceholder(R.drawable.img_load_anim_new,decodeBitmap, true,width,height);
                decodeBitmap.recycle();
                callback.onImageLoading(pos);
            }
        });
    }

    /**
     * Clears the current bitmap, reports onImageReady, then calls setBitmapImage with true and
     * !fromNet as its last two arguments, all after the same alive-and-position check as the other
     * show methods.
     */
    public void showBitmapImage(final int pos, final WeakReference<MImageView> reference, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, final Bitmap resource, final boolean fromNet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reference.get() == null) {
                    return;
                }
                MImageView view = reference.get();
                int tag_pos = (int) view.getTag(R.id.tm_list_position);
                if (tag_pos != pos) {
                    return;
                }

                view.setImageBitmap(null);
                callback.onImageReady(pos, fid);
                if (!fromNet) {
                    view.setBitmapImage(resource, true, true);
                } else {
                    view.setBitmapImage(resource, true, false);
                }
            }
        });
    }

    /**
     * Blocking download for a list cell that must run on a pool thread, as loadImage does. It
     * fetches AvatarUrlUtils.buildImageUrl(fid, maxWidth) at full size, then hands the file to
     * postGifTask or postBitmapTask with fromNet false, or shows the failure placeholder.
     */
    public void loadOriginalImage(final int position, final int imgFormatType, final WeakReference<MImageView> reference, final int metaWidth, int metaHeight, final RequestManager mGlideManager, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, File finalTempPath, int width, int height) {
        File originalFile = null;
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);

            originalFile = Glide.with(MTSDKCore.getDefault().getAppContext())
                    .asFile()
                    .load(AvatarUrlUtils.buildImageUrl(fid, maxWidth))
                    .apply(requestOptions)
                    .submit().get();
        } catch (Exception e) {
            // A swallowed Exception leaves originalFile null, and the method ends in
            // showFailedImage below.
            e.printStackTrace();
        } catch (Throwable t) {
            // Errors post the failure placeholder before the error is rethrown.
            showFailedImage(position, reference, callback, metaWidth, metaHeight);
            throw t;
        }

        if (originalFile != null && originalFile.exists()) {
            logger.info("查看大图中图片下载的size" + originalFile.length());
            // With permission the download is copied to finalTempPath, which loadImage's temp-copy
            // branch finds on later calls. GIFs are then decoded from that copy while bitmaps use
            // the downloaded file; without permission both use the downloaded file and nothing is
            // copied.
            if (hasStoragePermission(MTSDKCore.getDefault().getAppContext())){
                SearchHighlighter.copyFile(originalFile.getPath(), finalTempPath.getPath());
                if (imgFormatType == 4) {
                    postGifTask(position, false, reference, mGlideManager, callback, fid, finalTempPath, width, height, metaWidth, metaHeight);
                } else {
                    postBitmapTask(position, false, imgFormatType, reference, mGlideManager, callback, fid, originalFile, width, height, metaWidth, metaHeight);
                }
            } else {
                if (imgFormatType == 4) {
                    postGifTask(position, false, reference, mGlideManager, callback, fid, originalFile, width, height, metaWidth, metaHeight);
                } else {
                    postBitmapTask(position, false, imgFormatType, reference, mGlideManager, callback, fid, originalFile, width, height, metaWidth, metaHeight);
                }
            }
            return;
        }
        showFailedImage(position, reference, callback, metaWidth, metaHeight);
    }

    /**
     * Decodes the file as a GIF on the main thread and passes it to showGifImage, which loads the
     * file a second time into the view. Both callbacks repeat the alive-and-same-position check,
     * because the cell may be reused while decoding.
     */
    public void postGifTask(final int pos,final boolean fromNet, final WeakReference<MImageView> reference, final RequestManager mGlideManager, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, final File finalLocalImgPath, final int width, final int height, final int metaWidth, final int metaHeight) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions()
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                        .skipMemoryCache(false);
                // dontTransform stops Glide from applying scaling or cropping transformations to
                // the decoded frames.
                options.dontTransform();

                mGlideManager.asGif().load(finalLocalImgPath).apply(options).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        if (reference.get() == null) {
                            return;
                        }
                        int tag_pos = (int) reference.get().getTag(R.id.tm_list_position);
                        if (tag_pos != pos) {
                            return;
                        }

                        showGifImage(mGlideManager,finalLocalImgPath,pos,reference,callback,fid,resource,fromNet, width, height);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (reference.get() == null) {
                            return;
                        }
                        int tag_pos = (int) reference.get().getTag(R.id.tm_list_position);
                        if (tag_pos != pos) {
                            return;
                        }

                        showFailedImage(pos, reference, callback, metaWidth, metaHeight);
                    }
                });
            }
        });
    }

    /**
     * Same flow as postGifTask for static images. The file is decoded to a Bitmap at original
     * size, because the SimpleTarget is created without dimensions, and passed to showBitmapImage.
     * On failure, the placeholder is shown at metaWidth by metaHeight.
     */
    public void postBitmapTask(final int pos,final boolean fromNet, final int imgFormatType, final WeakReference<MImageView> reference, final RequestManager mGlideManager, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final String fid, final File finalLocalImgPath, final int width, int height, final int metaWidth, final int metaHeight) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.dontTransform();
                mGlideManager.asBitmap().load(finalLocalImgPath).apply(options).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (reference.get() == null) {
                            return;
                        }
                        int tag_pos = (int) reference.get().getTag(R.id.tm_list_position);
                        if (tag_pos != pos) {
                            return;
                        }

                        showFailedImage(pos, reference, callback, metaWidth, metaHeight);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (reference.get() == null) {
                            return;
                        }
                        int tag_pos = (int) reference.get().getTag(R.id.tm_list_position);
                        if (tag_pos != pos) {
                            return;
                        }
                        showBitmapImage(pos,reference,callback,fid,resource,fromNet);
                    }
                });
            }
        });
    }


    /**
     * Copies path into the save directory under a new name and starts a media scan. It returns
     * false for an empty path, for unmounted external storage or for an IOException while
     * preparing the file; otherwise it returns the result of saveImageToGallery.
     */
    public boolean saveImageFile(String path, int format) {
        if (!StringUtils2.isNotEmpty(path)) {
            return false;
        }
        saveDir = StorageUtil.getSaveDirectory();
        // The name is the current time in milliseconds and getFileExtension maps format to the
        // extension, so the target is saveDir + millis + "." + extension.
        String fileName = DateTimeUtils.currentTimeMillis() + "";
        String fileExt = SearchHighlighter.getFileExtension(format);
        String savePath;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = saveDir;
        } else {
            return false;
        }
        File saveFile = new File(savePath + fileName + "." + fileExt);
        try {
            // Any file with the same name is deleted and an empty one created, so the copy writes
            // into a fresh file.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
        } catch (IOException e) {
            return false;
        }
        return saveImageToGallery(path, saveFile.getAbsolutePath(), fileName, fileExt);
    }


    /**
     * Saves orginalPath if it names an existing file; otherwise it falls back to the cached
     * original, cacheDir + originalImageName. Unlike saveImageFile, it skips the storage-state
     * check and the pre-created file and returns the copy result directly.
     */
    public boolean saveFileToGallery(String orginalPath, String originalImageName, int format) {
        saveDir = StorageUtil.getSaveDirectory();
        String fileName = DateTimeUtils.currentTimeMillis() + "";
        String fileExt = SearchHighlighter.getFileExtension(format);
        String savePath;
        if (!StringUtils2.isNotEmpty(orginalPath) || !new File(orginalPath).exists()) {
            return saveImageToGallery(ImageLoadManager.getInstance().getLocalPath(originalImageName), saveDir + fileName + "." + fileExt, fileName, fileExt);
        }
        savePath = saveDir;
        return saveImageToGallery(orginalPath, savePath + fileName + "." + fileExt, fileName, fileExt);
    }


    /**
     * Single runtime-permission check through ContextCompat; true only when the permission is
     * granted.
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns 0 for a missing file; otherwise the byte count FileInputStream.available reports on
     * a freshly opened stream, which try-with-resources then closes. An IOException propagates to
     * the caller.
     */
    public long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream input = new FileInputStream(file)) {
                size = input.available();
            }
        }
        return size;
    }

    /**
     * Returns null for an empty path. Otherwise the path is wrapped with a Referer header and a
     * Cookie carrying MTCoreData's fileToken, read at each call so a refreshed token applies to
     * later requests.
     */
    public GlideUrl buildGlideUrl(String path) {
        if(StringUtils2.isEmpty(path)) return null;
        return new GlideUrl(path, new LazyHeaders.Builder()
                .addHeader("Referer","chat.example")
                .addHeader("Cookie", "fileToken=" + MTCoreData.getDefault().fileToken).build());
    }

    /**
     * The same header pair as buildGlideUrl, in a new mutable map on each call.
     */
    public HashMap<String,String> getHeaders() {
        HashMap<String,String> headers = new HashMap<>();
        headers.put("Referer","chat.example");
        headers.put("Cookie","fileToken=" + MTCoreData.getDefault().fileToken);
        return headers;
    }

    /**
     * For example, "abc" gives cacheDir + "abc", the cached original that both load entry points
     * look for after a given local file.
     */
    public String getLocalPath(String originalImageName) {
        return cacheDir + originalImageName;
    }

    public String getSaveDir() {
        return StorageUtil.getSaveDirectory();
    }

    /**
     * Returns StorageUtil.getCacheDirectory(), a different call from the getBaseCacheDir value in
     * the cacheDir field used by getLocalPath and getTempPathFor.
     */
    public String getCacheDir() {
        return StorageUtil.getCacheDirectory();
    }

    public String getTempPathFor(String fileId) {
        return cacheDir + getTempFileName(fileId);
    }

    /**
     * 判断存储权限
     */
    public boolean hasStoragePermission(Context context) {
        // Android 10 and later return true without any check; older versions need
        // WRITE_EXTERNAL_STORAGE, checked through EasyPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 统一加载大图功能
     */
    public void loadImage(final boolean isVisible, final int position, final int imgFormatType, final RequestManager mGlideManager, final String localFilePath, final String fid, final int metaWidth, final int metaHeight, MImageView view, final com.tm.support.mic.tmsupmicsdk.inteface.ImageStateCallback callback, final int width, final int height) {

        // Weak, so a queued pool task does not keep a recycled or destroyed cell alive.
        final WeakReference<MImageView> reference = new WeakReference<>(view);
        // All source selection runs on the pool, because it touches the disk and may block on a
        // download.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //没有存储权限时，显示加载图并下载原图到缓存路径
                if (!hasStoragePermission(MTSDKCore.getDefault().getAppContext())) {
                    String tempPath = getTempFileName(fid);
                    String finalLocalTempPath = cacheDir + tempPath;
                    final File finalTempPath = new File(finalLocalTempPath);
                    showLoadingImage(position, reference, callback, metaWidth, metaHeight);
                    loadOriginalImage(position, imgFormatType, reference, metaWidth, metaHeight, mGlideManager, callback, fid, finalTempPath, width, height);
                    return;
                }

                //本地图片
                if (StringUtils2.isNotEmpty(localFilePath)) {
                    File localImgFile = new File(localFilePath);
                    if (localImgFile.isFile() && localImgFile.exists()) {
                        // When isVisible is true the placeholder is skipped, so whatever the cell
                        // shows stays until the new image arrives.
                        if (!isVisible) {
                            showLoadingImage(position, reference, callback, metaWidth, metaHeight);
                        }

                        if (imgFormatType == 4) {
                            postGifTask(position, true, reference, mGlideManager, callback, localFilePath, localImgFile, width, height, metaWidth, metaHeight);
                        } else {
                            postBitmapTask(position, true, imgFormatType, reference, mGlideManager, callback, localFilePath, localImgFile, width, height, metaWidth, metaHeight);
                        }
                        return;
                    }
                }

                //本地原图
                String originalPath = getLocalPath(fid);
                File originalFile = new File(originalPath);
                // Files of 100 bytes or fewer are ignored. For example, a 0-byte cached original
                // falls through to the temp-copy check and then to a download.
                if (originalFile.exists() && originalFile.length() > 100) {
                    if (!isVisible) {
                        showLoadingImage(position, reference, callback, metaWidth, metaHeight);
                    }

                    if (imgFormatType == 4) {
                        postGifTask(position, true, reference, mGlideManager, callback, fid, originalFile, width, height, metaWidth, metaHeight);
                    } else {
                        postBitmapTask(position, true, imgFormatType, reference, mGlideManager, callback, fid, originalFile, width, height, metaWidth, metaHeight);
                    }
                    return;
                }

                //缓存区缩略图，没有则下载
                String tempPath = getTempFileName(fid);
                String finalLocalTempPath = cacheDir + tempPath;
                final File finalTempPath = new File(finalLocalTempPath);
                if(finalTempPath.exists() && finalTempPath.length() > 100){
                    if (!isVisible) {
                        showLoadingImage(position, reference, callback, metaWidth, metaHeight);
                    }

                    if (imgFormatType == 4) {
                        // Here tempPath (fid + "_t") goes in as the fid argument, and fromNet is
                        // false.
                        postGifTask(position, false, reference, mGlideManager, callback, tempPath, finalTempPath, width, height, metaWidth, metaHeight);
                    } else {
                        postBitmapTask(position, false, imgFormatType, reference, mGlideManager, callback, tempPath, finalTempPath, width, height, metaWidth, metaHeight);
                    }
                    return;
                }
                // Neither cache qualifies, so the download runs on this pool thread. On success
                // with permission it is copied to finalTempPath, so the next call takes the branch
                // above.
                showLoadingImage(position, reference, callback, metaWidth, metaHeight);
                loadOriginalImage(position, imgFormatType, reference, metaWidth, metaHeight, mGlideManager, callback, fid, finalTempPath, width, height);
            }
        });
    }




    /**
     * 先加载本地图或缩略图，再获取原图进行更新
     */
    public void loadImageWithFallback(final RequestManager mGlideManager, final String serverMsgId, final String localFilePath, final String fileId, final int fileFormat, final TextView refreshTv, final PhotoView photoView, final com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener callBack) {
        // Weak, so the pool task does not keep a closed viewer's PhotoView alive.
        final WeakReference<PhotoView> reference = new WeakReference<>(photoView);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //加载本地图
                if (StringUtils2.isNotEmpty(localFilePath) && new File(localFilePath).exists()) {
                    postLoadTask(false,mGlideManager,serverMsgId,localFilePath,fileFormat,reference,callBack);
                    return;
                }

                // A null fileId ends the task without any listener callback.
                if(fileId == null){
                    return;
                }

                // A fileId containing a slash is treated as a path or URL and handed to Glide as
                // is.
                if(fileId.contains("/")){
                    postLoadTask(false,mGlideManager,serverMsgId,fileId,fileFormat,reference,callBack);
                    return;
                }

                // A fileId containing "_t" has its temp path shown at once, without an existence
                // check, and the original is then downloaded.
                if(fileId.contains("_t")){
                    String dstPath = getTempPathFor(fileId);
                    showThumbnail(mGlideManager,serverMsgId,dstPath,fileFormat,reference,callBack);

                    loadOriginalThenShow(mGlideManager,serverMsgId,fileId,fileFormat,reference,refreshTv,callBack);
                    return;
                }

                // 查找本地大图缓存
                String dstPath = getLocalPath(fileId);
                if (new File(dstPath).exists()) {
                    postLoadTask(false,mGlideManager,serverMsgId,dstPath,fileFormat,reference,callBack);
                    return;
                }

                //查找预览图缓存
                dstPath = getTempPathFor(fileId);
                if (new File(dstPath).exists()) {
                    showThumbnail(mGlideManager,serverMsgId,dstPath,fileFormat,reference,callBack);
                }

                loadOriginalThenShow(mGlideManager,serverMsgId,fileId,fileFormat,reference,refreshTv,callBack);
            }
        });
    }
}
