/*
 * Shows an FAQ media card in the assign message list, either a video cover or a picture, in one
 * rounded image view. bindMessage sends VIDEO_MESSAGE messages to setVideoMsg and every other type
 * to setPictureMsg. Both size the image from the stored picture width and height, load it with
 * Glide, and wire taps on the image to the adapter's shared itemClickListener. Each load's
 * listener sets the size again: a 300 by 300 box with a failure drawable when loading fails, or
 * the computed thumbnail size when it succeeds. As a result, the view's size follows the outcome
 * of the latest load. The message itself is stored as a tag under R.id.tm_msg on the container
 * view.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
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
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform

/**
 * 分配模式下的FAQ video 模式下FAQ的holder
 */
class AssignFaqVideoViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter) {
    /**
     * Container that receives the message tag; the tap listener is set on videoImg, not here.
     */
    private var videoRl: RelativeLayout? = null
    /**
     * Duration label; it is cleared for video covers and filled for pictures.
     */
    private var videoTime: TextView? = null
    private var videoImg: ImageView? = null

    init {
        videoRl = itemView.findViewById(R.id.video_msg_rl)
        videoTime = itemView.findViewById(R.id.video_time_tv)
        videoImg = itemView.findViewById(R.id.assign_iv_video_pre)
    }

    /**
     * Does nothing if the message has no FAQ video info. The thumbnail size is set before the
     * request starts, so the view already takes its final space while the cover loads.
     */
    private fun setVideoMsg(msgBean: MessageInfo) {
        val faqVideoInfo = MessageBeanUtils.getFaqVideoInfo(msgBean)
        if (faqVideoInfo != null) {
            val point = BitmapUtils.computeThumbnailSize(faqVideoInfo.getVideoPicWidth(), faqVideoInfo.getVideoPicHeight())
            val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
            linearParams.width = point.x
            linearParams.height = point.y
            videoImg!!.layoutParams = linearParams
            val url = faqVideoInfo.getCoverUrl()

            // The cover URL is always wrapped by buildGlideUrl, unlike the picture path, which
            // wraps only http and https URLs.
            val requestBuilder = Glide.with(videoImg!!)
                .load(ImageLoadManager.getInstance().buildGlideUrl(url))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any, target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the view uses a fixed 300 by 300 box with the failure
                        // drawable. Returning true skips Glide's own failure handling for the
                        // target, so this drawable stays.
                        val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
                        linearParams.width = 300
                        linearParams.height = 300
                        videoImg!!.layoutParams = linearParams
                        videoImg!!.setImageResource(R.drawable.tm_faq_card_load_fail)
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        // Restores the computed thumbnail size, which an earlier failed load on
                        // this view may have replaced with 300 by 300. Returning false lets Glide
                        // put the drawable into the target.
                        val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
                        linearParams.width = point.x
                        linearParams.height = point.y
                        videoImg!!.layoutParams = linearParams
                        return false
                    }
                })
                .apply(
                    RequestOptions().frame(0L)
                        .transform(RoundedCornersTransform(10))
                )
            requestBuilder.into(videoImg!!)
            // Video covers show no duration text.
            videoTime!!.text = ""
            if (videoImg != null) {
                // Taps go to the adapter's shared listener, while the message is tagged on videoRl
                // under R.id.tm_msg.
                videoImg!!.setOnClickListener(msgListAdapter.itemClickListener)
                videoRl!!.setTag(R.id.tm_msg, msgBean)
            }
        }
    }

    /**
     * Follows the same flow as setVideoMsg, but the info comes from FaqMessageUtils. It loads the
     * picture URL instead of the cover and fills the duration label. Nothing changes if the info
     * is null.
     */
    private fun setPictureMsg(msgBean: MessageInfo) {
        val faqVideoInfo = FaqMessageUtils.getFaqVideoInfo(msgBean)
        if (faqVideoInfo != null) {
            val point = BitmapUtils.computeThumbnailSize(faqVideoInfo.getVideoPicWidth(), faqVideoInfo.getVideoPicHeight())
            val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
            linearParams.width = point.x
            linearParams.height = point.y
            videoImg!!.layoutParams = linearParams

            val url = faqVideoInfo.getPictureUrl()
            val isHttpUrl: Boolean = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)

            val data: Any? = if (isHttpUrl) ImageLoadManager.getInstance().buildGlideUrl(url) else url

            val requestBuilder = Glide.with(videoImg!!)
                .load(data)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any, target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Uses the same fallback as the cover load: a fixed 300 by 300 box with
                        // the failure drawable, and returning true keeps Glide from replacing it.
                        val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
                        linearParams.width = 300
                        linearParams.height = 300
                        videoImg!!.layoutParams = linearParams
                        videoImg!!.setImageResource(R.drawable.tm_faq_card_load_fail)
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        // Resets the size to the thumbnail so a previous failure's 300 by 300 box
                        // does not remain.
                        val linearParams = videoImg!!.getLayoutParams() as RelativeLayout.LayoutParams
                        linearParams.width = point.x
                        linearParams.height = point.y
                        videoImg!!.layoutParams = linearParams
                        return false
                    }
                })
                .apply(
                    RequestOptions().frame(0L)
                        .transform(RoundedCornersTransform(10))
                )
            requestBuilder.into(videoImg!!)
            // The duration text comes from MessageSummaryUtils.getVideoTime for this message.
            videoTime!!.text = MessageSummaryUtils.getVideoTime(msgBean)
            if (videoRl != null) {
                videoRl!!.setTag(R.id.tm_msg, msgBean)
                videoImg!!.setOnClickListener(msgListAdapter.itemClickListener)
            }
        }
    }

    /**
     * Only VIDEO_MESSAGE takes the cover path; every other message type goes through
     * setPictureMsg.
     */
    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        if (message.getMsgType() == MTMessageType.VIDEO_MESSAGE) {
            setVideoMsg(message)
        } else {
            setPictureMsg(message)
        }
    }
}
