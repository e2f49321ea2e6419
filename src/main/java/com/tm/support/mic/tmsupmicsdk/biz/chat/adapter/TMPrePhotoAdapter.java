/*
 * Feeds a ViewPager that previews images given as file path strings. Each page inflates a
 * PhotoView and loads its path with Glide. Paths that look like GIFs load as animations, and other
 * paths use the shared request options. A single tap finishes the hosting activity, so the context
 * must be a TMPreFileImageShowActivity. The double-tap hooks return false and add no behaviour of
 * their own. getItemPosition always returns POSITION_NONE, so setData rebuilds every live page.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.TMPreFileImageShowActivity;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TMPrePhotoAdapter extends PagerAdapter {
    private List<String> showPhotoList = new ArrayList<>();
    private RequestManager mGlide;
    private Context context;
    private LayoutInflater mInflater;
    private Map<String, Boolean> mScaleMap = new HashMap<>();
    /**
     * Used only for non-GIF paths: a white placeholder while loading, fit-center scaling, low
     * priority, and disk caching of the decoded resource.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.color.tm_white).fitCenter().priority(Priority.LOW).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    public TMPrePhotoAdapter(Context context, RequestManager requestManager, List<String> showPhotoBeanList) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0.
        this.showPhotoList = (showPhotoBeanList == null ? new ArrayList<>() : showPhotoBeanList);
        this.mGlide = requestManager;
        mInflater = LayoutInflater.from(context);
    }

    private void removeScaleMap(int showPhotoPosition) {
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
        removeScaleMap(position);
        View childView = (View) object;
        container.removeView(childView);
        // Stops any pending Glide load for the page being removed.
        mGlide.clear((PhotoView) childView.findViewById(R.id.pre_photo_view));
    }

    @Override
    public int getCount() {
        return showPhotoList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces all pages to be recreated after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View childView = mInflater.inflate(R.layout.tm_preview_photo_pager_item, container, false);
        final PhotoView imageView = (PhotoView) childView.findViewById(R.id.pre_photo_view);
        String filePath = showPhotoList.get(position);
        // An empty path leaves the page blank without starting a load.
        if (StringUtils2.isNotEmpty(filePath)) {
            // The check is a substring test in either of the two cases, anywhere in the path, so
            // it does not look only at the file extension.
            if (filePath.contains("gif") || filePath.contains("GIF")) {
                Glide.with(context).asGif().load(filePath).into(imageView);
            } else {
                Glide.with(context).load(filePath).apply(requestOptions).into(imageView);
            }
        }
        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                ((TMPreFileImageShowActivity) context).finish();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        container.addView(childView, 0);
        return childView;
    }

    /**
     * 设置数据更新
     *
     * @param showPhotoList
     */
    public void setData(List<String> showPhotoList) {
        // A null or empty list is ignored and the current pages stay.
        if (showPhotoList != null && !showPhotoList.isEmpty()) {
            this.showPhotoList = showPhotoList;
            notifyDataSetChanged();
        }
    }
}
