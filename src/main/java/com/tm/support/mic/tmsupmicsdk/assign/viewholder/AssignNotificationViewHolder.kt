/*
 * Shows system notices in the assign message list in a single text view, with an optional time
 * label above it. bindMessage sets the time label first and then picks one handler by message
 * type, where the earlier checks win. Most handlers parse msgMeta as JSON into MessageMeta and
 * read only the first multimedia descriptor. Because the holder is reused, bindMessage makes the
 * text view visible again on every bind. This matters because handleVirusTip is the only step that
 * hides it. showTimeLabel reads the previous entry of the adapter's messageList, so positions must
 * match that list.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import json.GsonUtils
import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils

class AssignNotificationViewHolder(
    var context: Context,
    itemView: View,
    var adapter: AssignMsgListAdapter
) : AssignBaseViewHolder(itemView) {

    /**
     * These views are looked up once when the holder is created and may be null. The handlers
     * below still dereference systemInfoTv with !!.
     */
    private var timeLin: LinearLayout? = itemView.findViewById(R.id.time_lin)
    private var systemInfoTv: TextView? = itemView.findViewById(R.id.assign_system_info)
    private var otherView: LinearLayout? = itemView.findViewById(R.id.assign_other_view)

    /**
     * Layout switch made once per holder: the other view stays hidden and only the system text row
     * is used.
     */
    init {
        otherView?.visibility = View.GONE
        systemInfoTv?.visibility = View.VISIBLE
    }

    override fun recycle() {}

    override fun bindMessage(
        msgBean: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        showTimeLabel(msgBean, position)
        // Restores visibility because an earlier bind through handleVirusTip may have hidden this
        // view.
        systemInfoTv?.visibility = View.VISIBLE
        val msgType = msgBean.msgType.value()
        // Type values 200 and 201 both show the same removal string and stop here, before any file
        // checks.
        if (msgType == 200 || msgType == 201) {
            systemInfoTv?.text = context.getString(R.string.tm_sdk_msg_remove)
            return
        }
        // This enum check runs before the numeric checks for 7. A message that matches it, other
        // than a received one under virus checking, never reaches the later branches.
        if (msgBean.msgType == MTMessageType.OFFLINE_FILE &&
            (MessageUtils.isSentByMe(msgBean) || !MessageUtils.isVirusChecking(msgBean))
        ) {
            showSystemFileNoticeMsg(msgBean)
            return
        }
        // 待确认客户文件的提示信息
        if (7 == msgType && !MessageUtils.isSentByMe(msgBean) && MessageUtils.isVirusChecking(
                msgBean
            )
        ) {
            // handleOfflineFile sets text only when the type is also OFFLINE_FILE and a descriptor
            // exists.
            handleOfflineFile(msgBean)
            return
        }
        // 待确认客户文件的提示信息
        if (7 == msgType && MessageUtils.isUnsupportedFileType(
                msgBean
            )
        ) {
            // showSystemFileNoticeMsg re-checks for OFFLINE_FILE, so for any other type this
            // branch leaves the text as it was.
            showSystemFileNoticeMsg(msgBean)
            return
        }
        // 文件转存指定成员信息
        if (25 == msgType) {
            // handleFileRecvSuccess only acts when the type equals OFFLINE_FILE_RECV_SUCCESS.
            // Otherwise the text is left unchanged.
            handleFileRecvSuccess(msgBean)
            return
        }
        if(44 == msgType){
            // handleSocialRisk re-checks the type against SOCIAL_RISK before setting text.
            handleSocialRisk(msgBean)
            return
        }
        // This is the last check, so no return follows it.
        if(MTMessageType.CHECK_FILE_VIRUS_TIP.value() == msgType){
            handleVirusTip(msgBean)
        }
    }

    private fun handleVirusTip(msgBean: MessageInfo) {
        // The text is the file name in ASCII quotes, followed by the formatted size in
        // parentheses. For example, name a.pdf gives "a.pdf"(size). A null name gives empty
        // quotes. With no descriptor the whole text view is hidden.
        if(msgBean.msgType.value() == MTMessageType.CHECK_FILE_VIRUS_TIP.value()){
            systemInfoTv!!.setTextColor(context.resources.getColor(R.color.tm_color_555555))
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            var multiMedia: MessageMeta.MultiMediaDescriptor? = null
            if (meta.customMeta != null && meta.customMeta.multiMedias != null && meta.customMeta.multiMedias.isNotEmpty()) {
                multiMedia = meta.customMeta.multiMedias[0]
            }
            if(multiMedia != null){
                var sizeStr: String = MessageDecoder.formatFileSize(multiMedia.size.toLong())
                val formatArgs = arrayOf(
                    "\"${multiMedia.fileName ?: ""}\"($sizeStr)"
                )
                systemInfoTv!!.text = context.getString(R.string.tm_chat_receive_virus_check_file_tip, *formatArgs)
            }else{
                systemInfoTv!!.visibility = View.GONE
            }
        }
    }

    private fun handleSocialRisk(msgBean: MessageInfo) {
        // Both language branches load the same string resource.
        if (msgBean.msgType.value() == MTMessageType.SOCIAL_RISK.value()) {
            systemInfoTv!!.setTextColor(context.resources.getColor(R.color.tm_color_555555))
            if (AppConfig.isEnglish()) {
                systemInfoTv!!.text = context.getString(R.string.tm_social_risk_tip)
            } else {
                systemInfoTv!!.text = context.getString(R.string.tm_social_risk_tip)
            }
        }
    }

    private fun handleFileRecvSuccess(msgBean: MessageInfo) {
        // English uses ASCII quotes and parentheses. Other languages use full-width quotes “” and
        // full-width parentheses （）. A null file name becomes an empty string. With no descriptor,
        // neither the text nor its color is changed.
        if (msgBean.msgType.value() == MTMessageType.OFFLINE_FILE_RECV_SUCCESS.value()) {
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            var multiMedia: MessageMeta.MultiMediaDescriptor? = null
            if (meta.customMeta != null && meta.customMeta.multiMedias != null && meta.customMeta.multiMedias.isNotEmpty()) {
                multiMedia = meta.customMeta.multiMedias[0]
            }
            if (multiMedia != null) {
                systemInfoTv!!.setTextColor(context.resources.getColor(R.color.tm_color_555555))
                var sizeStr: String = MessageDecoder.formatFileSize(multiMedia.size.toLong())
                val fileName: String = if (multiMedia.fileName == null) "" else multiMedia.fileName
                if (AppConfig.isEnglish()) {
                    val formatArgs = arrayOf(
                        "\"$fileName\"($sizeStr)"
                    )
                    systemInfoTv!!.text =
                        context.getString(R.string.tm_rece_file_success, *formatArgs)
                } else {
                    val formatArgs = arrayOf(
                        "“$fileName”（$sizeStr）"
                    )
                    systemInfoTv!!.text =
                        context.getString(R.string.tm_rece_file_success, *formatArgs)
                }
            }
        }
    }

    private fun handleOfflineFile(msgBean: MessageInfo) {
        // Formats the first descriptor's file name into the virus-file tip and sets the grey text
        // color.
        if (msgBean.msgType.value() == MTMessageType.OFFLINE_FILE.value()) {
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            var multiMedia: MessageMeta.MultiMediaDescriptor? = null
            if (meta.customMeta != null && meta.customMeta.multiMedias != null && meta.customMeta.multiMedias.isNotEmpty()) {
                multiMedia = meta.customMeta.multiMedias[0]
            }
            if (multiMedia != null) {
                systemInfoTv!!.setTextColor(context.resources.getColor(R.color.tm_color_555555))
                systemInfoTv!!.text =
                    context.getString(R.string.tm_chat_receive_virus_file_tip, multiMedia.fileName)
            }
        }
    }

    /**
     * send file message, show notice
     *
     */
    private fun showSystemFileNoticeMsg(msgBean: MessageInfo) {
        // For a message sent by this user, the self tip is shown. For a received one, a
        // virusStatus of 2 selects the virus tip, and any other value selects the plain receive
        // tip. The English and non-English branches load the same resources. Unlike the other
        // handlers, this one does not set the text color.
        if (msgBean.msgType.value() == MTMessageType.OFFLINE_FILE.value()) {
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            var multiMedia: MessageMeta.MultiMediaDescriptor? = null
            if (meta.customMeta != null && meta.customMeta.multiMedias != null && meta.customMeta.multiMedias.isNotEmpty()) {
                multiMedia = meta.customMeta.multiMedias[0]
            }
            if (multiMedia != null) {
                if (MessageUtils.isSentByMe(msgBean)) {
                    if (AppConfig.isEnglish()) {
                        systemInfoTv!!.text =
                            context.getString(
                                R.string.tm_chat_receive_file_tip_self,
                                multiMedia.fileName
                            )
                    } else {
                        systemInfoTv!!.text =
                            context.getString(
                                R.string.tm_chat_receive_file_tip_self,
                                multiMedia.fileName
                            )
                    }
                } else {
                    if (AppConfig.isEnglish()) {
                        if (msgBean.virusStatus == 2) {
                            systemInfoTv!!.text =
                                context.getString(
                                    R.string.tm_chat_receive_virus_file_tip,
                                    multiMedia.fileName
                                )
                        } else {
                            systemInfoTv!!.text =
                                context.getString(
                                    R.string.tm_chat_receive_file_tip,
                                    multiMedia.fileName
                                )
                        }
                    } else {
                        if (msgBean.virusStatus == 2) {
                            systemInfoTv!!.text =
                                context.getString(
                                    R.string.tm_chat_receive_virus_file_tip,
                                    multiMedia.fileName
                                )
                        } else {
                            systemInfoTv!!.text =
                                context.getString(
                                    R.string.tm_chat_receive_file_tip,
                                    multiMedia.fileName
                                )
                        }
                    }
                }
            }
        }
    }

    override fun showTimeLabel(msgBean: MessageInfo, position: Int) {
        // The first row always shows its time. Each later row compares its timestamp with the
        // previous message in adapter.messageList. For example, a secondsBetween result of 61
        // shows the label, while 60 or less hides it.
        if (position == 0) {
            timeLin?.visibility = View.VISIBLE
            val fisrtTimeTv = timeLin?.findViewById<View>(R.id.assign_first_time_tv) as TextView
            fisrtTimeTv.text = DateTimeUtils.formatTimeOrDate(msgBean.timestamp)
        } else {
            val preMessage: MessageInfo = adapter.messageList[position - 1]
            val intervalTime = DateTimeUtils.secondsBetween(
                preMessage.timestamp,
                msgBean.timestamp
            )
            if (intervalTime > 60) {
                timeLin?.visibility = View.VISIBLE
                val fisrtTimeTv = timeLin?.findViewById<View>(R.id.assign_first_time_tv) as TextView
                fisrtTimeTv.text = DateTimeUtils.formatTimeOrDate(msgBean.timestamp)
            } else {
                timeLin?.visibility = View.GONE
            }
        }
    }
}
