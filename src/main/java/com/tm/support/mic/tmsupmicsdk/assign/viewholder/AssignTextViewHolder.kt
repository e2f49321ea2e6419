/*
 * Binds one chat text message into a reused list row, showing either a single bubble or a two-part
 * translated layout that holds the translation and its source text. bindMessage runs the base bind
 * first, then resets visibility and long-click listeners, because the holder may still show an
 * earlier message. It stops early with an unsupported-message tip for types it cannot show.
 * Otherwise it sets the tip row from `extra` and fills the text. isTransMessage and getSourceMsg
 * both parse the message's `msgMeta` JSON. The first picks the layout and the second supplies the
 * source text.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import json.GsonUtils
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.zennoza.tm.tminner.util.ChatConfig
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.assign.AssignViewTypeHelper
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.tm.support.mic.tmsupmicsdk.view.chatView.DottedLine
import common.StringUtils2

class AssignTextViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter):
    AssignCommonMsgViewHolder(context, itemView, adapter) {

    var msgTextView: TextView? = null
    var msgPopView: View? = null
    var transTextLayout: View? = null
    private var sendTextStateButton: ImageButton? = null
    private var sendViewSysLayout: LinearLayout? = null
    private var specialTrackMsgView: TextView? = null

    /**
     * Views are looked up once per holder. The fields are nullable because findViewById returns
     * null when the inflated layout has no view with that id.
     */
    init {
        msgTextView = itemView.findViewById(R.id.msg_tv)
        msgPopView = itemView.findViewById(R.id.msg_pop)
        transTextLayout = itemView.findViewById(R.id.trans_text_ll)
        sendTextStateButton = itemView.findViewById(R.id.send_text_state_ibtn)
        sendViewSysLayout = itemView.findViewById(R.id.send_view_sys_lin)
        specialTrackMsgView = itemView.findViewById(R.id.special_track_msg_tv)
    }

    override fun bindMessage(
        message: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(message, position, chatUserInfoBean)
        // Restore the default single-bubble state before any early return, so an unsupported
        // message does not inherit the translated layout or tip row from a previous bind.
        transTextLayout?.visibility = View.GONE
        msgPopView?.visibility = View.VISIBLE
        sendViewSysLayout?.visibility = View.GONE
        sendTextStateButton?.visibility = View.GONE
        val list = ChatConfig.getChatMessageTypes()
        val value = message.msgType.value()

        // Listeners are cleared before the unsupported checks, so a row that returns early is not
        // left with a handler bound to an earlier message.
        msgPopView?.setOnLongClickListener(null)
        transTextLayout?.setOnLongClickListener(null)


        // Either check gives the same result. A type missing from ChatConfig's list, or one for
        // which isExitUnSupportMsgType is true, shows only the tip text, with no tip row and no
        // long-click handling.
        if (!list.contains(value)) {
            msgTextView?.text = MessageUtils.getUnsupportedMsgTip(value, context)
            return
        } else if (MTCoreData.getDefault().isExitUnSupportMsgType(value)) {
            msgTextView?.text = MessageUtils.getUnsupportedMsgTip(value, context)
            return
        }

        // The tip row can appear only when getDirection returns 0. For example, extra 5 shows
        // tm_sensitive_word_tip, extra 12 shows tm_link_word_tip, and null or any other value
        // hides the row.
        if (AssignViewTypeHelper.getDirection(message) == 0) {
            val extra = message.extra
            if (extra != null && extra.toInt() == 5) {
                //敏感词提示
                sendViewSysLayout?.visibility = View.VISIBLE
                sendTextStateButton?.visibility = View.VISIBLE
                specialTrackMsgView?.text = context.getString(R.string.tm_sensitive_word_tip)
            } else if (extra != null && extra.toInt() == 12) {
                //链接提示
                sendViewSysLayout?.visibility = View.VISIBLE
                sendTextStateButton?.visibility = View.VISIBLE
                specialTrackMsgView?.text = context.getString(R.string.tm_link_word_tip)
            } else {
                sendViewSysLayout?.visibility = View.GONE
                sendTextStateButton?.visibility = View.GONE
            }
        } else {
            sendViewSysLayout?.visibility = View.GONE
            sendTextStateButton?.visibility = View.GONE
        }



        // The adapter's factory builds a fresh listener for each bind, so the long-press action
        // refers to the message now shown.
        msgPopView?.setOnLongClickListener(msgListAdapter.longClickListenerFactory.invoke(message))
        transTextLayout?.setOnLongClickListener(msgListAdapter.longClickListenerFactory.invoke(message))

        val bundleInitListener =
            object: BundleInitListener {
                // Only link type 1 is acted on; its text is passed to the configured link handler.
                // Other types are ignored, and nothing happens when AppConfigManager has no
                // handler.
                override fun msgLinkType(type: Int, text: String) {
                    when (type) {
                        1 -> {
                            AppConfigManager.getInstance().getLinkHandler()?.handleLink(text)
                        }
                    }
                }

            }

        if (isTransMessage(message)) {
            transTextLayout?.visibility = View.VISIBLE
            msgPopView?.visibility = View.GONE
            // The inner text views forward long presses to transTextLayout, so pressing either
            // text runs the same adapter handler as the container. Returning true consumes the
            // event.
            val onLongClick: (View) -> Boolean = {
                transTextLayout?.performLongClick()
                true
            }
            // For sent messages, the raw `message.message` is the translation and both texts go
            // through plain setText. For received messages, the translation is decoded and
            // rendered with link handling.
            if (MessageUtils.isSentByMe(message)) {
                val transContentTv = itemView.findViewById<TextView>(R.id.send_trans_content_tv)
                val sourceContentTv = itemView.findViewById<TextView>(R.id.send_sources_content_tv)
                itemView.findViewById<DottedLine>(R.id.send_trans_content_line)
                    .setColor(Color.argb(255, 176, 231, 255))
                itemView.findViewById<DottedLine>(R.id.send_source_content_line)
                    .setColor(Color.argb(255, 26, 182, 250))
                ChatTextHelper.getInstance().setText(transContentTv, message.message)
                ChatTextHelper.getInstance().setText(sourceContentTv, getSourceMsg(message))
                sourceContentTv.setOnLongClickListener {
                    onLongClick(it)
                }
                transContentTv.setOnLongClickListener {
                    onLongClick(it)
                }
            } else {
                val sourceTv = itemView.findViewById<TextView>(R.id.receive_sources_content_tv)
                val transTv = itemView.findViewById<TextView>(R.id.receive_trans_content_tv)
                itemView.findViewById<DottedLine>(R.id.receive_trans_content_line)
                    .setColor(Color.argb(255, 178, 178, 178))
                itemView.findViewById<DottedLine>(R.id.receive_source_content_line)
                    .setColor(Color.argb(255, 232, 232, 232))
                ChatTextHelper.getInstance().setText(sourceTv, getSourceMsg(message))
                ChatTextHelper.getInstance().setLinkText(transTv, MessageDecoder.decode(message), bundleInitListener)
                transTv.setOnLongClickListener {
                    onLongClick(it)
                }
                sourceTv.setOnLongClickListener {
                    onLongClick(it)
                }
            }

        } else {
            transTextLayout?.visibility = View.GONE
            msgPopView?.visibility = View.VISIBLE

            // Non-translated messages show the decoded content, with links routed through
            // bundleInitListener.
            ChatTextHelper.getInstance().setLinkText(msgTextView, MessageDecoder.decode(message), bundleInitListener)
        }
    }

    override fun recycle() {
        super.recycle()
    }

    /**
     * Returns the source text from customMeta's extraMsg. It returns "" when the type is neither
     * TEXT nor flagged by isExitUnSupportMsgType, when the meta parses to null, or when extraMsg
     * fails StringUtils2.isNotNull.
     */
    fun getSourceMsg(msgBean: MessageInfo): String {
        if (msgBean.msgType == MTMessageType.TEXT || MTCoreData.getDefault().isExitUnSupportMsgType(msgBean.msgType.value())) {
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            if (meta != null) {
                val extraMsg = meta.getCustomMeta().getExtraMsg()
                if (StringUtils2.isNotNull(extraMsg)) {
                    return extraMsg.getSourceMsg()
                }
            }
        }
        return ""
    }

    /**
     * Returns true only for an eligible type whose meta parses and reports isTransMsg. A null
     * parse or an ineligible type gives false, which selects the single-bubble layout.
     */
    fun isTransMessage(msgBean: MessageInfo): Boolean {
        if (msgBean.msgType == MTMessageType.TEXT ||
                MTCoreData.getDefault().isExitUnSupportMsgType(msgBean.msgType.value())
        ) {
            val meta = GsonUtils.fromJson(msgBean.msgMeta, MessageMeta::class.java)
            if (meta != null) {
                return meta.isTransMsg()
            }
        }
        return false
    }
    

}
