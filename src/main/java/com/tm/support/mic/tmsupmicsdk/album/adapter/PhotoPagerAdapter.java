package com.tm.support.mic.tmsupmicsdk.album.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** The album's pictures (their files), one a page, each fitted to the page and zoomable. */
public class PhotoPagerAdapter extends PagerAdapter {

    private final RequestManager requestManager;
    private final List<String> paths;

    public PhotoPagerAdapter(RequestManager requestManager, List<String> paths) {
        this.requestManager = requestManager;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photo = new PhotoView(container.getContext());
        photo.setContentDescription(new File(paths.get(position)).getName());
        requestManager.load(new File(paths.get(position))).fitCenter().into(photo);
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
