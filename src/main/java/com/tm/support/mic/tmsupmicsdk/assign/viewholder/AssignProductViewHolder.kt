/*
 * Binds a chat row whose message is a product or order card by putting a single card view into the
 * extend container. bindMessage runs the parent binding and records the bound message. It then
 * hands off by msgType to processProductMsg or processOrderMsg. Each of these asks the configured
 * card renderer for a view only when the MessageInfo has none cached; otherwise it goes straight
 * to processCustomiseMsgData, which draws the cached view or a loading layout. A renderer callback
 * stores the returned view on the MessageInfo itself, so later binds reuse it. If the renderer
 * answers with a custom text card instead, the message is turned into TEXT and a reload notice is
 * posted on the bus.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.android.processor.NoticeType
import com.zennoza.tm.tminner.mtcore.BizMtNotice
import com.zennoza.tm.tminner.mtcore.BizRxBus
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.assign.AssignViewTypeHelper
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil

/**
 * 客户服务
 */
class AssignProductViewHolder(
    context: Context,
    itemView: View,
    adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    /**
     * Container for the card or loading view. It is looked up on first use and is cleared before
     * each child is added, so it holds one child at a time.
     */
    private val extendLin: LinearLayout by lazy { itemView.findViewById(R.id.assign_extend_ll) }

    /**
     * Message from the latest bindMessage call. Renderer callbacks compare against it by identity,
     * so a holder that has since been rebound does not draw another message's card.
     */
    private var boundMessage: MessageInfo? = null

    /**
     * Appends view to full at full width and wrap-content height.
     */
    private fun addFullView(full: LinearLayout, view: View, msgBean: MessageInfo) {
        // A view can have only one parent. Card views are cached on the MessageInfo and may still
        // sit in another holder's container, so that whole parent is emptied first, not just this
        // view.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Only product cards get a 6dp margin on every side; order cards are added with no
        // margins.
        if (msgBean.msgType == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            layoutParams.leftMargin = DisplayUtil.dpToPx(6f)
            layoutParams.rightMargin = DisplayUtil.dpToPx(6f)
            layoutParams.topMargin = DisplayUtil.dpToPx(6f)
            layoutParams.bottomMargin = DisplayUtil.dpToPx(6f)
        }
        full.addView(view, layoutParams)
    }

    /**
     * Shows the cached card view when there is one, else a freshly inflated loading layout. The
     * container is emptied first in both branches.
     */
    private fun processCustomiseMsgData(extendLin: LinearLayout, msgBean: MessageInfo) {
        if (msgBean.view != null) {
            extendLin.removeAllViews()
            addFullView(extendLin, msgBean.view, msgBean)
        } else {
            // Inflated with a null parent, so addFullView supplies its layout params.
            val view = LayoutInflater.from(context).inflate(R.layout.tm_product_msg_loading, null)
            extendLin.removeAllViews()
            addFullView(extendLin, view, msgBean)
        }
    }

    private fun processProductMsg(extendLin: LinearLayout, msgBean: MessageInfo, position: Int) {
        val showCustom = AppConfigManager.getInstance().getCardRenderer()
        // The renderer is called only when nothing is cached and a renderer is configured. With no
        // renderer and no cached view, the else branch shows the loading layout.
        if (msgBean.view == null && showCustom != null) {
            showCustom.loadProductCard(
                context,
                MsgCardType.ProductCard,
                msgBean.svrMsgId,
                msgBean.message
            ) { msgType, view, json, tag ->
                if (msgType == MsgCardType.ProductCard) {//成功加载卡片
                    // Setting the type keeps this message on the product path on later binds and
                    // gives it the 6dp margins.
                    msgBean.msgType = MTMessageType.EXTEND_PRODUCT_MESSAGE
                    msgBean.view = view
                    // The callback may arrive after this holder was rebound to another row; the
                    // view then stays cached on msgBean and is drawn on its next bind.
                    if (boundMessage === msgBean) processCustomiseMsgData(extendLin, msgBean)
                } else if (msgType == MsgCardType.CustomTextCard) {// 显示自定义文本
                    // The message becomes plain text and loses its cached view. This row is not
                    // redrawn here; a notice with code 3044 carrying svrMsgId and isReload = true
                    // is posted on the bus instead.
                    msgBean.msgType = MTMessageType.TEXT
                    msgBean.view = null
                    val map: MutableMap<String, Any> = HashMap()
                    map["svrMsgId"] = msgBean.svrMsgId
                    map["isReload"] = true
                    // 通知刷新列表
                    BizRxBus.getDefault().post(
                        BizMtNotice(
                            NoticeType.UNKNOWN,
                            MessageModel(3044, map)
                        )
                    )
                }
            }
        } else {
            processCustomiseMsgData(extendLin, msgBean)
        }
    }

    /**
     * Same flow as processProductMsg, but it uses addOrderCard and passes the chat user's
     * chatDomainUserId, which is null when chatUserInfoBean is null.
     */
    private fun processOrderMsg(extendLin: LinearLayout, msgBean: MessageInfo,chatUserInfoBean: ChatUserInfoBean?) {
        val showCustom = AppConfigManager.getInstance().getCardRenderer()
        if (msgBean.view == null && showCustom != null) {
            showCustom.addOrderCard(
                context,
                MsgCardType.OrderLink,
                msgBean.svrMsgId,
                msgBean.message, chatUserInfoBean?.chatDomainUserId
            ) { msgType, view, json, tag ->
                if (msgType == MsgCardType.OrderLink) {//主动显示卡片
                    // Marks the message as an order card, so later binds route here and
                    // addFullView adds it with no margins.
                    msgBean.msgType = MTMessageType.EXTEND_ORDER_MESSAGE
                    msgBean.view = view
                    if (boundMessage === msgBean) processCustomiseMsgData(extendLin, msgBean)
                } else if (msgType == MsgCardType.CustomTextCard) {// 显示自定义文本
                    // Same fallback as the product path: the message becomes TEXT, its view is
                    // cleared, and a reload notice for its svrMsgId is posted.
                    msgBean.msgType = MTMessageType.TEXT
                    msgBean.view = null
                    val map: MutableMap<String, Any> = HashMap()
                    map["svrMsgId"] = msgBean.svrMsgId
                    map["isReload"] = true
                    // 通知刷新列表
                    BizRxBus.getDefault().post(
                        BizMtNotice(
                            NoticeType.UNKNOWN,
                            MessageModel(3044, map)
                        )
                    )
                }
            }
        } else {
            processCustomiseMsgData(extendLin, msgBean)
        }
    }

    override fun bindMessage(
        message: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(message, position, chatUserInfoBean)
        // Set before the dispatch, so a renderer that calls back synchronously already passes the
        // identity check.
        boundMessage = message

        // Only direction 0 sets the send background; for any other direction the container's
        // background is left unchanged.
        if (AssignViewTypeHelper.getDirection(message) == 0) {
            extendLin.setBackgroundResource(R.drawable.tm_chat_msg_item_bg_send)
        }

        // Types other than the two extend types add nothing to the container.
        when (message.msgType) {
            MTMessageType.EXTEND_PRODUCT_MESSAGE -> {
                processProductMsg(extendLin, message, position)
            }
            MTMessageType.EXTEND_ORDER_MESSAGE -> {
                processOrderMsg(extendLin, message,chatUserInfoBean)
            }
            else -> {

            }
        }
    }
}
