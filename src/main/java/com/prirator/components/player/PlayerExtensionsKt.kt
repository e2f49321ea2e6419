/*
 * Helpers for players built on VideoManager. Two of them check for a fullscreen player attached to
 * an activity's content view, and one of those also leaves fullscreen. The third fills an
 * ImageView inside a StandardGSYVideoPlayer with a video frame loaded through Glide. Both
 * fullscreen checks rest on one rule: a view with id GSYVideoManager.FULLSCREEN_ID somewhere under
 * android.R.id.content means fullscreen is showing.
 */
package com.prirator.components.player

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.prirator.components.player.exo.VideoManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

/**
 * Marks "no drawable" and is the default errorImage of loadThumb; it is handed to Glide unchanged.
 */
const val NONE = -1

/**
 * True only when a view with id GSYVideoManager.FULLSCREEN_ID exists under the activity content. Only then are the nav
 * keys hidden and the last listener told to leave fullscreen.
 */
fun VideoManager.exitFullscreen(context: Context?): Boolean {
    //判断是否有CustomView，如果有，则说明视频正处于全屏状态
    val vp = CommonUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
    // findViewById searches the whole content tree, so the fullscreen view is found at any depth
    // beneath it.
    val customView: View? = vp.findViewById(GSYVideoManager.FULLSCREEN_ID)
    return if (customView != null) {
        CommonUtil.hideNavKey(context)
        // A missing listener still counts as leaving fullscreen, because true is returned either
        // way.
        if (VideoManager.instance().lastListener() != null) {
            VideoManager.instance().lastListener().onBackFullscreen()
        }
        true
    } else false
}

/**
 * This is the same lookup as exitFullscreen but with no side effects: it only reports whether a
 * FULLSCREEN_ID view is present.
 */
fun VideoManager.isFullscreen(activity: Activity?): Boolean {
    //判断是否有CustomView，如果有，则说明视频正处于全屏状态
    val vp = CommonUtil.scanForActivity(activity).findViewById<View>(android.R.id.content) as ViewGroup
    val customView: GSYVideoPlayer? = vp.findViewById(GSYVideoManager.FULLSCREEN_ID)
    return customView != null
}

/**
 * Nothing happens when resId names no ImageView in this player. Glide's frame option is in
 * microseconds, so 1000000L takes the frame at one second. errorImage serves as both placeholder
 * and error drawable.
 */
fun StandardGSYVideoPlayer.loadThumb(url: String, @IdRes resId: Int, @DrawableRes errorImage: Int = NONE) {
    findViewById<ImageView>(resId)?.let {
        Glide.with(context.applicationContext)
                .applyDefaultRequestOptions(RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(errorImage)
                        .placeholder(errorImage)
                )
                .load(url)
                .into(it)
    }
}
