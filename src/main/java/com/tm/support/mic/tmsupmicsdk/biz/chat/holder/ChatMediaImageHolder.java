/*
 * Shows one image message in a full-screen media pager, choosing between two viewers. Very long
 * images go to a SubsamplingScaleImageView that tiles large bitmaps. They are fetched through an
 * RxJava chain that swaps between the io and main threads. All other images go to a PhotoView that
 * Glide loads directly. Each bind hides the viewer it does not use and disposes any chain still
 * running from an earlier bind. Load failures in either path are posted to BizRxBus as a
 * SentryNotice with code 3040.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.holder;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;


import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

public class ChatMediaImageHolder extends RecyclerView.ViewHolder {

    /**
     * The long-image test needs all three of these: the long side divided by the short side,
     * rounded up, is at least MAX_SCALE; the long side is at least MIN_LENGHT pixels; and the
     * media type is 0.
     */
    public static final int MAX_SCALE = 4;
    public static final int MIN_LENGHT = 2048;

    PhotoView photoView;
    SubsamplingScaleImageView scaleImageView;


    private Context context;

    private View.OnLongClickListener mOnLongClickListener;
    private View.OnClickListener mOnClickListener;
    private Disposable mDisposable;
    private PhotoViewAttacher mAttacher;

    public ChatMediaImageHolder(@NonNull View itemView, Context context, View.OnLongClickListener mOnLongClickListener, View.OnClickListener mOnClickListener) {
        super(itemView);

        this.context = context;
        this.mOnLongClickListener = mOnLongClickListener;
        this.mOnClickListener = mOnClickListener;

        photoView = itemView.findViewById(R.id.img_photo_view);
        scaleImageView = itemView.findViewById(R.id.ss_scale_image);

    }

    /**
     * Callers pass the same holder again for new data as rows are recycled, so the method resets
     * whatever the earlier bind set up before it loads the new image.
     */
    public void onbind(int position, final ImageMessageBean imageMessageBean) {

        // A chain from an earlier bind could still finish and paint its file onto this recycled
        // view, so it is disposed before a new one starts.
        if (mDisposable != null) mDisposable.dispose();

        // When the SDK has no app context, nothing is loaded, and the viewers keep whatever
        // visibility and image the last bind left.
        if (MTSDKCore.getDefault().getAppContext() == null) return;

        int long_length = Math.max(imageMessageBean.getWidth(), imageMessageBean.getHeight());
        // Example: 1000×5000 gives ceil(5000/1000f)=5 ≥ 4, and 5000 ≥ 2048, so a type-0 image
        // takes the long-image branch. 1000×3000 gives 3 and goes to PhotoView. A zero short side
        // divides to Infinity, which casts to Integer.MAX_VALUE, so only the length test can
        // reject it.
        if ((int) Math.ceil(long_length / (float) Math.min(imageMessageBean.getWidth(), imageMessageBean.getHeight())) >= MAX_SCALE
                && long_length >= MIN_LENGHT
                && imageMessageBean.getMediaType() == 0) {
            // 超长图
            photoView.setVisibility(View.GONE);
            if (mOnLongClickListener != null)
                scaleImageView.setOnLongClickListener(mOnLongClickListener);
            if (mOnClickListener != null)
                scaleImageView.setOnClickListener(mOnClickListener);
            scaleImageView.setVisibility(View.VISIBLE);
            // A double tap zooms to scale 1.0 instead of the view's own default double-tap scale.
            scaleImageView.setDoubleTapZoomScale(1.0f);
            // This runs in two stages. First the show-path file is loaded off the main thread and
            // displayed, then the download-path file is loaded and replaces it. An error in either
            // stage ends the chain in the error handler, which reports it, so if the first load fails the
            // second is never tried.
            mDisposable = Observable.just(imageMessageBean)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<ImageMessageBean, File>() {
                        @Override
                        public File apply(@io.reactivex.annotations.NonNull ImageMessageBean intentMessageBean) throws Exception {
                            return Glide.with(context)
                                    .downloadOnly().load(intentMessageBean.getShowPath())
                                    .submit().get();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<File>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
                            // The first stage sets up a quick preview from the show-path file, and
                            // the second stage replaces it with the full file.
                            ImageSource imageSource = ImageSource.uri(file.getAbsolutePath());
                            // Images wider than tall open at scale 0.0, others at 1.0. Both are
                            // centred on source point (0,0) with no rotation.
                            scaleImageView.setImage(imageSource, new ImageViewState(imageMessageBean.getWidth() > imageMessageBean.getHeight() ? 0.0f : 1.0f, new PointF(0f, 0f), 0));
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Function<File, File>() {
                        @Override
                        public File apply(@io.reactivex.annotations.NonNull File file) throws Exception {
                            // The file from the first stage is ignored here, and this stage
                            // fetches the download path from the bean captured by the closure.
                            return Glide.with(context)
                                    .downloadOnly().load(imageMessageBean.getDownloadPath())
                                    .submit().get();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
                            ImageSource imageSource = ImageSource.uri(file.getAbsolutePath());
                            scaleImageView.setImage(imageSource, new ImageViewState(imageMessageBean.getWidth() > imageMessageBean.getHeight() ? 0.0f : 1.0f, new PointF(0f, 0f), 0));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            // This handler catches failures from both stages, yet the report
                            // always names the download path, even when the show-path stage
                            // failed.
                            BizRxBus.getDefault().post(new SentryNotice(3040,"ChatMediaImageHolder 图片打开失败，错误原因 1：" + "url:" + imageMessageBean.getDownloadPath() + " ----error:" + throwable.getMessage(),"pic"));
                        }
                    });


        } else {
            // One attacher is created on the first bind and then reused, and the click listeners are attached to it
            // rather than to the PhotoView.
            if (mAttacher == null) mAttacher = new PhotoViewAttacher(photoView);
            if (mOnLongClickListener != null)
                mAttacher.setOnLongClickListener(mOnLongClickListener);
            if (mOnClickListener != null)
                mAttacher.setOnViewTapListener((view, x, y) -> mOnClickListener.onClick(view));

            photoView.setVisibility(View.VISIBLE);
            scaleImageView.setVisibility(View.GONE);


            // Type 0 loads the download path through buildGlideUrl, which may add request headers,
            // and shows the show path as a thumbnail until it arrives. Other types load the show
            // path directly with the shared default options.
            if (imageMessageBean.getMediaType() == 0) {
                Glide.with(photoView).load(ImageLoadManager.getInstance().buildGlideUrl(imageMessageBean.getDownloadPath()))
                        .apply(new RequestOptions())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                BizRxBus.getDefault().post(new SentryNotice(3040,"ChatMediaImageHolder 图片打开失败，错误原因 1：" + "url:" + imageMessageBean.getDownloadPath() + " ----error:" + (e != null ? e.getMessage() : null),"pic"));
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target after the report is posted.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .thumbnail(Glide.with(context).load(imageMessageBean.getShowPath()).apply(new RequestOptions()).dontAnimate())
                        .into(photoView);
            } else {
                Glide.with(photoView).load(imageMessageBean.getShowPath())
                        .apply(ImageOptions.defaultOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Here the show path is reported, because it is the only source
                                // this branch loads.
                                BizRxBus.getDefault().post(new SentryNotice(3040,"ChatMediaImageHolder 图片打开失败，错误原因 1：" + "url:" + imageMessageBean.getShowPath() + " ----error:" + (e != null ? e.getMessage() : null),"pic"));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(photoView);
            }
        }


    }


}
