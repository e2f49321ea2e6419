/*
 * Binds each notification record to a list row, choosing between a picture and the summary text,
 * marking unread rows and formatting the send time. convert fills a row's views from its record.
 * onViewAttachedToWindow reports analytics each time a row appears on screen. Both paths share the
 * private helpers isRead and formatTime.
 */
package com.britevik.buyers.activity.notification

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.britevik.business.module.BroadCastContent
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.push.MessageType
import com.britevik.widget.common.activity.BaseCompatActivity
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import java.text.SimpleDateFormat
import java.util.Date

class NotificationListAdapter(dataList: List<BroadCastContent>) : BaseQuickAdapter<BroadCastContent, BaseViewHolder>(
    R.layout.item_notification_list, dataList) {

    override fun convert(helper: BaseViewHolder, item: BroadCastContent) {
        // The picture branch needs both a non-empty specialPicUrl and a messageLink that maps to
        // SPECIAL_DETAIL. Any other record shows its summary text instead. The two views are
        // toggled in opposite directions so that a recycled row never shows both.
        if (!TextUtils.isEmpty(item.specialPicUrl) && MessageType.getValueByTag(item.messageLink) == MessageType.SPECIAL_DETAIL) {
            helper.setVisible(R.id.logo_container, true)
            // 展示图片显示控件
            ImageLoaderHelper.loadImage(
                mContext,
                item.specialPicUrl,
                helper.getView<ImageView>(R.id.iv_specials_icon)
            )
            helper.setVisible(R.id.tv_des, false)
        } else {
            helper.setVisible(R.id.logo_container, false)
            helper.setVisible(R.id.tv_des, true)
            helper.setText(R.id.tv_des, item.summaryInfo)
        }

        // The unread tag appears for any record that isRead rejects, including a null record or
        // one whose readState is not exactly "1".
        helper.setVisible(R.id.tv_unread_tag, !isRead(item))

        helper.setText(R.id.tv_time, formatTime(item))
        helper.setText(R.id.tv_title, item.subject)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // getItem can yield null here, so planId is only read through safe calls and is copied
        // only when it is non-empty.
        val item = getItem(holder.layoutPosition)
        val content = FASElementContent()
        if (!TextUtils.isEmpty(item?.planId)) {
            content.sf_plan_id = item?.planId
        }
        content.module = "Specials&Events notification list"
        content.position = holder.absoluteAdapterPosition
        // The exposure event is sent before is_first_read is set, so it goes out without that
        // field. The same content object is then reused for the second call. Both calls cast the
        // resolved context to BaseCompatActivity unchecked, so the host must be one.
        FASDataManager.trackAppExpoActivity(CommonUtil.getActivityContext(mContext) as BaseCompatActivity, content)
        // 消息未读
        if (!isRead(item)) {
            content.is_first_read = "1"
        } else {
            content.is_first_read = "0"
        }
        content.position = holder.absoluteAdapterPosition
        // This passes the row's itemView along with the content, which by now also carries the
        // is_first_read flag.
        FASDataManager.postClickProperties(CommonUtil.getActivityContext(mContext) as BaseCompatActivity, holder.itemView, content)
    }

    // Messages sent today show only the time of day; older ones show the date
    private fun formatTime(message: BroadCastContent): String {
        val sendTime = message.sendTime
        // A null sendTime becomes 0, which is always earlier than today's start, so it takes the
        // date branch. A non-numeric string makes toLong throw.
        val parseLong = sendTime?.toLong() ?: 0L
        // sendTime is compared as epoch milliseconds against the start of the current day.
        return if (parseLong >= ActivityUtil2.getTodayStartMillis()) {
            val format = SimpleDateFormat("HH:mm", ActivityUtil2.getLocale())
            format.format(Date(parseLong))
        } else {
            ActivityUtil2.formatDate(message.sendTime)
        }
    }

    private fun isRead(content: BroadCastContent?): Boolean {
        return content != null && "1" == content.readState
    }
}
