package com.prirator.library_rtc.call.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.prirator.library_rtc.R;

/**
 * The other side's picture on the call screens.
 */
public class Utils {

    public static void loadFriendHeadImg(Context context, String url, ImageView view) {
        Glide.with(context).load(url).placeholder(R.drawable.tm_rtc_default_head).error(R.drawable.tm_rtc_default_head).into(view);
    }

    public static void loadBgImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).placeholder(R.color.tm_rtc_bg).error(R.color.tm_rtc_bg).into(view);
    }
}
