/*
 * Feeds a ViewPager full-screen photo viewer from a list of ShowPhotoBean. Each page inflates a
 * PhotoView and a refresh label. It loads the picture through ImageLoadManager's fallback loader
 * and reacts to the loader's callbacks. A single tap finishes the hosting activity, so the context
 * must be a ShowPhotoActivity. A double tap toggles between 1x and 2x zoom, recorded per page
 * position in mScaleMap. A long press is wired up only after a load succeeds. getItemPosition
 * always returns POSITION_NONE, so setData's notifyDataSetChanged rebuilds every live page.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ShowPhotoActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.PhotoLongClickCallBack;
import com.tm.support.mic.tmsupmicsdk.inteface.ImageLoadListener;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;

import common.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowPhotoAdapter extends PagerAdapter {
    private List<ShowPhotoBean> showPhotoBeanList = new ArrayList<>();
    private RequestManager mGlide;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Keys are page positions written as decimal strings, for example "3". A key present means the
     * page was double-tapped to 2x. The value is always true.
     */
    private Map<String, Boolean> mScaleMap = new HashMap<>();
    private PhotoLongClickCallBack mCallBack;

    public ShowPhotoAdapter(Context context, RequestManager requestManager, List<ShowPhotoBean> showPhotoBeanList, PhotoLongClickCallBack photoLongClickCallBack
    ) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.showPhotoBeanList = (showPhotoBeanList == null ? new ArrayList<>() : showPhotoBeanList);
        this.mGlide = requestManager;
        this.mCallBack = photoLongClickCallBack;
        mInflater = LayoutInflater.from(context);
    }

    private void addScaleMap(int showPhotoPosition) {
        mScaleMap.put(showPhotoPosition + "", true);
    }

    private void removeScaleMap(int showPhotoPosition) {
        // Matches the position's string form against each key. Map keys are unique, so at most one
        // entry matches.
        Iterator<String> iterator = mScaleMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals(showPhotoPosition + "")) {
                iterator.remove();
                mScaleMap.remove(key);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the zoom flag, so a page rebuilt later at this position starts unzoomed, matching
        // its new attacher.
        removeScaleMap(position);
        View childView = (View) object;
        container.removeView(childView);
        // Cancels any Glide request still targeting the removed page's photo view.
        mGlide.clear((PhotoView) childView.findViewById(R.id.img_photo_view));
    }

    @Override
    public int getCount() {
        return showPhotoBeanList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager drop and recreate every page whenever the data changes, instead of
        // keeping stale views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View childView = mInflater.inflate(R.layout.tm_show_photo_pager, container, false);
        final PhotoView imageView = (PhotoView) childView.findViewById(R.id.img_photo_view);
        final TextView tvRefresh = (TextView) childView.findViewById(R.id.tv_refresh);
        ShowPhotoBean showPhotoBean = showPhotoBeanList.get(position);
        final int formatType = showPhotoBean.getFileFromatType();
        final String serverMsgId = showPhotoBean.getSeverMsgId();
        final String localFilePath = showPhotoBean.getLocalFilePath();
        final String fileId = showPhotoBean.getFileId();
        // Where ImageLoadManager keeps the cached file for this fileId, used only to decide
        // whether to show the progress label.
        String showPath = ImageLoadManager.getInstance().getLocalPath(fileId);
        // Any non-zero flag counts as true.
        final boolean isXinyizhanGif = showPhotoBean.getIsXiyizhanGif() != 0;

        // With no local path and no cached file yet, the label shows "0%" before the download
        // starts.
        if (StringUtils2.isEmpty(localFilePath)) {
            File file = new File(showPath);
            if (!file.exists()) {
                tvRefresh.setVisibility(View.VISIBLE);
                tvRefresh.setText("0%");
            }
        }

        // Created before loadImage because the load callbacks need it to attach the long-press
        // listener.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        loadImage(position, serverMsgId, localFilePath, fileId, formatType, isXinyizhanGif, tvRefresh, imageView, attacher);
        attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                ((ShowPhotoActivity) context).finish();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The toggle follows only double taps. For example, on page 3 the first double tap
                // sets 2.0x and adds "3", and the next sets 1.0x and removes it. Pinch zoom is not
                // recorded here.
                if (inScaleMap(position)) {
                    attacher.setScale(1.0f, true);
                    removeScaleMap(position);
                } else {
                    attacher.setScale(2.0f, true);
                    addScaleMap(position);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        // Retry after a failed load, triggered from the "reload" label set in loadFailed.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The worker posts "0%" to the UI thread, waits 300 ms, then calls loadImage from
                // this worker thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            tvRefresh.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    tvRefresh.setText("0%");
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                            sleep(300);
                            loadImage(position, serverMsgId, localFilePath, fileId, formatType, isXinyizhanGif, tvRefresh, imageView, attacher);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        container.addView(childView, 0);
        return childView;
    }

    /**
     * Passes all load inputs to ImageLoadManager and takes the page's label, view and attacher so
     * the callbacks can update that page. showLoadPic and the isOfi branch start it again.
     */
    private void loadImage(final int position, final String serverMsgId, final String localFilePath, final String fileId, final int formatType, final boolean isXinyizhanGif, final TextView tvRefresh, final PhotoView imageView, final PhotoViewAttacher attacher) {
        ImageLoadManager.getInstance().loadImageWithFallback(mGlide, serverMsgId, localFilePath, fileId, formatType, tvRefresh, imageView, new ImageLoadListener() {
            @Override
            public void loadFailed() {
                tvRefresh.setVisibility(View.VISIBLE);
                tvRefresh.setText(R.string.tm_reload_pic);
            }

            @Override
            public void loadSuccess(boolean isOfi, String actualServerId) {
                tvRefresh.setVisibility(View.GONE);
                // When the loader reports isOfi, the activity is told about actualServerId and a
                // second load starts with that id in place of serverMsgId. Other inputs are
                // unchanged.
                if (isOfi) {
                    mCallBack.onLoadOriFile(actualServerId);
                    loadImage(position, actualServerId, localFilePath, fileId, formatType, isXinyizhanGif, tvRefresh, imageView, attacher);
                }
                // Long press is enabled only after a successful load. Returning true consumes the
                // event.
                attacher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        NBSActionInstrumentation.onLongClickEventEnter(view);
                        mCallBack.onPhotoLongClick(position, localFilePath, fileId, formatType, isXinyizhanGif);
                        NBSActionInstrumentation.onLongClickEventExit();
                        return true;
                    }
                });
            }

            @Override
            public void showLoadPic() {
                loadImage(position, serverMsgId, localFilePath, fileId, formatType, isXinyizhanGif, tvRefresh, imageView, attacher);
            }

            @Override
            public void showSaveText() {

            }
        });
    }

    public boolean inScaleMap(int showPhotoPosition) {
        return mScaleMap.containsKey(showPhotoPosition + "");
    }

    /**
     * 设置数据更新
     *
     * @param showPhotoBeanList
     */
    public void setData(List<ShowPhotoBean> showPhotoBeanList) {
        // A null or empty list is ignored and the current pages stay, so setData cannot clear the
        // pager.
        if (showPhotoBeanList != null && !showPhotoBeanList.isEmpty()) {
            this.showPhotoBeanList = showPhotoBeanList;
            notifyDataSetChanged();
        }
    }
}
