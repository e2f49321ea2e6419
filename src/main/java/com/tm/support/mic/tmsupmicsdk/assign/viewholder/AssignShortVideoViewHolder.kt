/*
 * Binds a short video message as a rounded first-frame thumbnail with its duration, and routes
 * taps on the thumbnail to the adapter's shared click listener. The bind refreshes the message's
 * file path and sizes the preview from mediaSize through BitmapUtils.computeThumbnailSize. It then
 * loads the frame with Glide, from the local path or, for http and https paths, from a GlideUrl
 * built by ImageLoadManager. A Glide listener reapplies the computed size on success. On failure
 * it switches to a fixed 300 by 300 error image.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform

/**
 * 客户服务 视频短消息(非长视频)
 */
class AssignShortVideoViewHolder(
    context: Context,
    itemView: View,
    adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    private var videoMsgLayout: RelativeLayout? = itemView.findViewById(R.id.video_msg_rl)
    private var videoTimeTv: TextView? = itemView.findViewById(R.id.video_time_tv)

    private var videoPreview: ImageView? = itemView.findViewById(R.id.assign_iv_video_pre)

    override fun bindMessage(
        message: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(message, position, chatUserInfoBean)

        // Called before getFilePath below, which reads the path used for the thumbnail.
        MessageFilePathUtils.updateFilePath(message)
        //重新计算宽高
        val point = message.mediaSize
        // The computed size is kept in size, because onResourceReady applies it again after the
        // load.
        val size: Point = BitmapUtils.computeThumbnailSize(point.x, point.y)
        val layoutParams = videoPreview!!.layoutParams
        layoutParams.width = size.x
        layoutParams.height = size.y
        videoPreview!!.layoutParams = layoutParams
        val fileLocalPath = MessageFilePathUtils.getFilePath(message)
        //本地地址
        var thumUrl: Any? = fileLocalPath
        //是否是网络视频
        val isHttp = URLUtil.isHttpsUrl(fileLocalPath) || URLUtil.isHttpUrl(fileLocalPath)
        if (isHttp) {
            //如果是网络地址
            thumUrl = ImageLoadManager.getInstance().buildGlideUrl(fileLocalPath)
        }

        Glide.with(videoPreview!!)
            .load(thumUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    //默认图片的宽高
                    val layoutParams = videoPreview!!.layoutParams
                    // Fixed pixel size for the error image, replacing the computed thumbnail size.
                    layoutParams.width = 300
                    layoutParams.height = 300
                    videoPreview!!.layoutParams = layoutParams
                    videoPreview!!.setImageResource(R.drawable.tm_faq_card_load_fail)
                    // Returning true stops Glide's own target handling, so the failure image set
                    // here stays on the view.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val layoutParams = videoPreview!!.layoutParams
                    // Restores the computed size, which an earlier failure on this reused view may
                    // have replaced with 300 by 300.
                    layoutParams.width = size.x
                    layoutParams.height = size.y
                    videoPreview!!.layoutParams = layoutParams
                    // Returning false lets Glide put the drawable into the view as usual.
                    return false
                }
            }).apply(RequestOptions().frame(0).transform(RoundedCornersTransform(10)))
            .into(videoPreview!!)

        videoTimeTv!!.text = MessageSummaryUtils.getVideoTime(message)

        // The message is stored under the tm_msg tag on the outer layout, while the click listener
        // below is set on the preview view.
        videoMsgLayout!!.setTag(R.id.tm_msg, message)
        // One listener object is shared by the whole adapter rather than created for each row.
        videoPreview?.setOnClickListener(msgListAdapter.itemClickListener)
    }
}
