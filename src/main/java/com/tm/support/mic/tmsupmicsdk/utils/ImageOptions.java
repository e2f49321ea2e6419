package com.tm.support.mic.tmsupmicsdk.utils;

import com.bumptech.glide.request.RequestOptions;
import com.tm.support.mic.tmsupmicsdk.R;

/**
 * How the chat loads its pictures: a picture shows the load-failed art while it loads and when it fails; an avatar
 * (a user's head picture) is cut round and shows the default head meanwhile.
 */
public final class ImageOptions {
    private ImageOptions() {
    }

    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions()
            .placeholder(R.drawable.tm_mic_load_fail).error(R.drawable.tm_mic_load_fail);

    public static final RequestOptions defaultOptions = DEFAULT_OPTIONS;

    /** While loading only; a failed load leaves the view as it was. */
    public static final RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.tm_mic_load_fail);

    public static final RequestOptions AVATAR_OPTIONS = new RequestOptions().circleCrop()
            .placeholder(R.drawable.tm_icon_default_head_img_new).error(R.drawable.tm_icon_default_head_img_new);

    public static final RequestOptions headOptions = AVATAR_OPTIONS;

    public static final RequestOptions headImageOptions = AVATAR_OPTIONS;
}
