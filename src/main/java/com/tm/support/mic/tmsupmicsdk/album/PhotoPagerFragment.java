package com.tm.support.mic.tmsupmicsdk.album;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tm.support.mic.tmsupmicsdk.album.adapter.PhotoPagerAdapter;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's preview of a folder's pictures, a page each, opened at the tapped one: it grows out of the tapped cell
 * (its place on the screen and its size) and shrinks back into it on exit.
 */
public class PhotoPagerFragment extends Fragment {

    private static final String KEY_PATHS = "paths";
    private static final String KEY_INDEX = "index";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final long ZOOM_MILLIS = 200;

    private ViewPagerFixed pager;

    public static PhotoPagerFragment newInstance(List<String> paths, int index, int[] screenLocation, int thumbnailWidth,
                                                 int thumbnailHeight) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PATHS, new ArrayList<>(paths));
        args.putInt(KEY_INDEX, index);
        args.putIntArray(KEY_LOCATION, screenLocation);
        args.putInt(KEY_WIDTH, thumbnailWidth);
        args.putInt(KEY_HEIGHT, thumbnailHeight);
        PhotoPagerFragment fragment = new PhotoPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPagerFixed(inflater.getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotoPagerAdapter(Glide.with(this), requireArguments().getStringArrayList(KEY_PATHS)));
        pager.setCurrentItem(requireArguments().getInt(KEY_INDEX));
        if (savedInstanceState == null) {
            pager.post(() -> {
                toThumbnail();
                pager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(ZOOM_MILLIS);
            });
        }
        return pager;
    }

    /** Scales and moves the pager onto the tapped cell. */
    private void toThumbnail() {
        int[] cell = requireArguments().getIntArray(KEY_LOCATION);
        int[] own = new int[2];
        pager.getLocationOnScreen(own);
        pager.setPivotX(0);
        pager.setPivotY(0);
        pager.setScaleX((float) requireArguments().getInt(KEY_WIDTH) / Math.max(1, pager.getWidth()));
        pager.setScaleY((float) requireArguments().getInt(KEY_HEIGHT) / Math.max(1, pager.getHeight()));
        pager.setTranslationX(cell[0] - own[0]);
        pager.setTranslationY(cell[1] - own[1]);
    }

    /** Shrinks back into the tapped cell, then runs endAction. */
    public void exit(Runnable endAction) {
        if (pager == null || pager.getWidth() == 0) {
            endAction.run();
            return;
        }
        int[] cell = requireArguments().getIntArray(KEY_LOCATION);
        int[] own = new int[2];
        pager.getLocationOnScreen(own);
        pager.setPivotX(0);
        pager.setPivotY(0);
        pager.animate().setDuration(ZOOM_MILLIS)
                .scaleX((float) requireArguments().getInt(KEY_WIDTH) / pager.getWidth())
                .scaleY((float) requireArguments().getInt(KEY_HEIGHT) / pager.getHeight())
                .translationX(cell[0] - own[0] + pager.getTranslationX())
                .translationY(cell[1] - own[1] + pager.getTranslationY())
                .withEndAction(endAction);
    }
}
