/*
 * Drives a RecyclerView of chat messages for an assign view. getItemViewType may first let an
 * optional access-page listener reclassify a message, then getMsgType packs the message's layout
 * direction and a view kind into one int. onCreateViewHolder unpacks that int to choose a layout
 * and a holder class, and onBindViewHolder hands each AssignBaseViewHolder its message and sender
 * profile. Long presses go through the nested listener factory, which opens one ChatPopupMenu at a
 * time (translate, copy or audio play mode) and stores it in chatPopupMenu so a later press or
 * caller can dismiss it.
 */
package com.tm.support.mic.tmsupmicsdk.assign

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.zennoza.tm.tminner.util.ChatConfig
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType as EmotionTable
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignAccessPageForBuyerViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignAccessPageInquiryViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignAccessPageViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignAudioViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignBaseViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignCatalogViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignExtendViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignFaqListViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignFaqVideoViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignFileViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignImageViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignMsgTimeRangeTipsHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignMsgViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignNotificationViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignOrderViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignProductViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignQuoteTextViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignRtcViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignShortVideoViewHolder
import com.tm.support.mic.tmsupmicsdk.assign.viewholder.AssignTextViewHolder
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.inteface.TranslateCallback
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.tm.support.mic.tmsupmicsdk.utils.record.AudioPlayerManager
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatPopupMenu

import common.StringUtils2

/**
 * Holds the shown messages and a sender map keyed by user id; handler is passed to
 * RecordPlayerManager when the audio play mode is switched.
 */
class AssignMsgListAdapter(  val context: Context,
                              var messageList: MutableList<MessageInfo>,
                              var msgUserBeanMap: HashMap<String, ChatUserInfoBean>,
                              var handler: Handler,
                              var showReadStatus: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored for holders to read; the adapter itself never invokes it.
     */
    var itemClickListener: View.OnClickListener? = null

    fun setOnItemClickListener(clickListener: View.OnClickListener) {
        itemClickListener = clickListener
    }

    /**
     * Swaps the whole sender map and rebinds every row, because any row's avatar or name may come
     * from the new map.
     */
    fun updateMsgUserBeanMap(msgUserBeanMap: HashMap<String, ChatUserInfoBean>) {
        this.msgUserBeanMap = msgUserBeanMap
        notifyDataSetChanged()
    }
    /**
     * Most recently shown popup; each long press replaces it, so only the latest menu can be
     * dismissed through dismissChatPopupMenu.
     */
    var chatPopupMenu: ChatPopupMenu? = null

    fun dismissChatPopupMenu() {
        chatPopupMenu?.dismissPopup()
    }
    private var chatEntryType: ChatEntryType = ChatEntryType.MergeActivity

    fun setChatEntryType(chatEntryType: ChatEntryType) {
        this.chatEntryType = chatEntryType
    }
    /**
     * Created on first use from the adapter's context and reused for every inflate in
     * onCreateViewHolder.
     */
    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * This has a side effect: a listener result of 1 or 2 overwrites message.msgType on the list
     * item itself, so the product or order type persists for later binds and for any code reading
     * the message. Other results, or no listener, leave the type as is.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messageList[position]
        val listener = AppConfigManager.getInstance().getAccessPageListener()
        return if (listener != null) {
            when(listener.getMessageType(message, position)) {
                1 -> {
                    message.msgType = MTMessageType.EXTEND_PRODUCT_MESSAGE
                    getMsgType(message)
                }
                2 -> {
                    message.msgType = MTMessageType.EXTEND_ORDER_MESSAGE
                    getMsgType(message)
                }
                else -> {
                    getMsgType(message)
                }
            }
        } else {
            getMsgType(message)
        }
    }

    // The high byte carries the layout direction, the low bits the view type
    fun getMsgType(messageInfo: MessageInfo): Int {
        // Checks run in order and the first match wins. Example: an incoming audio message with
        // direction 1 gives (1 shl 24) or 1001 = 16777216 + 1001 = 16778217. An offline file from
        // someone else that is still in virus checking gets offlineFileViewType even if its file
        // type is also unsupported.
        return if (MTCoreData.getDefault()
                .isExitUnSupportMsgType(messageInfo.msgType.value())
        ) {
            return AssignViewTypeHelper.getDirection(messageInfo) shl 24 or textViewType
        } else if (AssignViewTypeHelper.isAudio(messageInfo)) {
            return AssignViewTypeHelper.getDirection(messageInfo) shl 24 or audioViewType
        } else if (messageInfo.msgType== MTMessageType.OFFLINE_FILE && !MessageUtils.isSentByMe(messageInfo) && MessageUtils.isVirusChecking(messageInfo)) {
            return AssignViewTypeHelper.getDirection(messageInfo) shl 24 or offlineFileViewType
        } else if (messageInfo.msgType==MTMessageType.OFFLINE_FILE && MessageUtils.isUnsupportedFileType(messageInfo)) {
            return AssignViewTypeHelper.getDirection(messageInfo) shl 24 or notificationViewType
        } else if (messageInfo.msgType== MTMessageType.TEXT && MessageUtils.isQuoteMsg(messageInfo)) {
            return AssignViewTypeHelper.getDirection(messageInfo) shl 24 or quoteTextViewType
        } else {
            // Fallback uses the raw message type value as the low bits, so those values must stay
            // below 0x800000 to survive the mask in onCreateViewHolder.
            AssignViewTypeHelper.getDirection(messageInfo) shl 24 or messageInfo.msgType.value()
        }
    }
    /**
     * The sender is looked up by fromDomainUserId when that is non-empty, otherwise by fromUserId;
     * a missing entry passes null to the holder. Holders that are not AssignBaseViewHolder are
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chatMessageInfo = messageList[position]
        val userInfoBean = if (StringUtils2.isNotEmpty(chatMessageInfo.fromDomainUserId)) {
            msgUserBeanMap[chatMessageInfo.fromDomainUserId]
        } else {
            msgUserBeanMap[chatMessageInfo.fromUserId]
        }
        if (holder is AssignBaseViewHolder) {
            holder.bindData(messageList[position],position,userInfoBean)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reverses getMsgType: 16778217 shr 24 gives direction 1, and 16778217 and 0x7FFFFF gives
        // 1001, which selects the audio holder.
        val layoutId=viewType shr 24
        val type=viewType and 0x7FFFFF
        val layId= AssignViewTypeHelper.getLayoutId(layoutId,type)
        // Kotlin's when takes the first matching branch, so if a named MTMessageType value equals
        // one of the numeric literals above it, the earlier branch decides the holder.
        return when (type) {
            0, 51, 50, 52 -> AssignTextViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            1 -> AssignImageViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            7, 20 -> AssignFileViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            46 -> AssignShortVideoViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            audioViewType -> AssignAudioViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            201, 200 -> AssignNotificationViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            53, 67 -> AssignFaqVideoViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            55 -> AssignExtendViewHolder(context,
                layoutInflater.inflate(layId, parent, false),
                this)
            MTMessageType.EXTEND_ORDER_MESSAGE.value(), MTMessageType.EXTEND_PRODUCT_MESSAGE.value() -> AssignProductViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            MTMessageType.IMAGE_MESSAGE.value() -> AssignImageViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            // Holder choice depends on AppConfig.isBuyer() at creation time; holders are recycled
            // per view type, so a role change does not affect holders that already exist.
            MTMessageType.ACCESS_PAGE_MESSAGE.value() -> {
                if (AppConfig.isBuyer()) {
                    AssignAccessPageForBuyerViewHolder(context,
                        layoutInflater.inflate(layId, parent, false),
                        this
                    ) } else {
                    AssignAccessPageViewHolder(context,
                        layoutInflater.inflate(layId, parent, false),
                        this
                    ) }
            }
            // Non-buyers get a plain text holder, but it is still inflated with the layout
            // resolved for this inquiry type.
            MTMessageType.ACCESS_PAGE_MESSAGE_INQUIRY.value() -> {
                if (AppConfig.isBuyer()) {
                    AssignAccessPageInquiryViewHolder(context,
                        layoutInflater.inflate(layId, parent, false),
                        this)
                } else {
                    AssignTextViewHolder(context,
                        layoutInflater.inflate(layId, parent, false),
                        this)
                }
            }
            MTMessageType.CATALOG_MESSAGE.value() -> AssignCatalogViewHolder(context,
                layoutInflater.inflate(layId, parent, false),
                this)
            MTMessageType.ORDER_MESSAGE.value() -> AssignOrderViewHolder(context,
                layoutInflater.inflate(layId, parent, false),
                this)
            MTMessageType.RTC_A.value(), MTMessageType.RTC_V.value() -> AssignRtcViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            MTMessageType.FAQ_LIST.value() -> AssignFaqListViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            notificationViewType -> AssignNotificationViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            textViewType -> AssignTextViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
            offlineFileViewType -> AssignNotificationViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            quoteTextViewType -> AssignQuoteTextViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this
            )
            MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP.value() -> AssignMsgTimeRangeTipsHolder(
                context, layoutInflater.inflate(layId, parent, false), this
            )
            // Any type not matched above falls back to a text holder with the layout
            // AssignViewTypeHelper resolves for it.
            MTMessageType.BOM_ASSIGN_O2B.value(), MTMessageType.INQUIRY_ASSIGN_B2O.value() -> AssignMsgViewHolder(
                context, layoutInflater.inflate(layId, parent, false), this
            )
            else -> AssignTextViewHolder(
                context,
                layoutInflater.inflate(layId, parent, false),
                this)
        }
    }


    /**
     * 根据 svrMsgId 刷新单条数据
     * @param svrMsgId
     */
    fun reFreshSingleMsgBySvrMsgId(svrMsgId: String, isReload: Boolean) {
        // Finds the first message with this server id; nothing happens if the list is empty or no
        // message matches.
        if (itemCount == 0) return
        val indexOfFirst = messageList.firstOrNull { it.svrMsgId == svrMsgId } ?: return
        val msgIndex = messageList.indexOf(indexOfFirst)
        // With isReload the message's cached view is cleared; otherwise its isReload flag is set,
        // and in both cases the row is redrawn later.
        if (isReload) {
            indexOfFirst.view = null
        } else {
            indexOfFirst.isReload = true
        }
        // The redraw is posted to the main looper 500 ms later, using the index found now, so a
        // list change within that delay can redraw a different row.
        Handler(Looper.getMainLooper()).postDelayed({
            notifyItemChanged(msgIndex)
        }, 500L)
    }

    /**
     * Clears the current list object, then adopts the caller's list as the backing data and
     * rebinds every row.
     */
    fun updateListData(list: MutableList<MessageInfo>) {
        (messageList as MutableList<MessageInfo>).clear()
        messageList = list
        notifyDataSetChanged()
    }

    /**
     * Adapter-local view kinds placed in the low bits by getMsgType; the getters expose them to
     * code outside this class.
     */
    companion object ViewTypes {
        private const val textViewType = 999

        fun getTextViewType(): Int = textViewType

        private const val audioViewType = 1001

        fun getAudioViewType(): Int = audioViewType

        private const val notificationViewType = 1003

        fun getNotificationViewType(): Int = notificationViewType

        private const val offlineFileViewType = 1004

        fun getOfflineFileViewType(): Int = offlineFileViewType

        private const val quoteTextViewType = 1005

        fun getQuoteTextViewType(): Int = quoteTextViewType

        /**
         * Acts as a function from a message to a long-click listener, so every bind can get a
         * listener that captures its own message.
         */
        class LongClickListenerFactory(private val adapter: AssignMsgListAdapter) :
            (MessageInfo) -> View.OnLongClickListener {
            override fun invoke(bean: MessageInfo): View.OnLongClickListener {
                return View.OnLongClickListener {
                    // Any open popup is closed first so two menus never show at once.
                    adapter.dismissChatPopupMenu()
                    when (it.id) {
                        R.id.msg_pop -> {
                            // Returning true consumes the press without opening a menu, both for
                            // recent-extraction or card messages and for types missing from
                            // ChatConfig's list.
                            if (MessageUtils.isRecentExtractionOrCard(bean)) return@OnLongClickListener true

                            if (!ChatConfig.getAllMessageTypes()
                                    .contains(bean.msgType.value())
                            ) return@OnLongClickListener true

                            // Item order matters: PopupMenuItemListener treats index 0 as
                            // translate and index 1 as copy.
                            val itemList: MutableList<String> = ArrayList()
                            itemList.add(adapter.context.getString(R.string.tm_trans))
                            itemList.add(adapter.context.getString(R.string.tm_copy))

                            adapter.chatPopupMenu = ChatPopupMenu(adapter.context)
                            adapter.chatPopupMenu?.show(it, itemList, PopupMenuItemListener(adapter, bean, it))
                        }

                        R.id.trans_text_ll -> {
                            val itemList: MutableList<String> = ArrayList()
                            itemList.add(adapter.context.getString(R.string.tm_copy))

                            adapter.chatPopupMenu = ChatPopupMenu(adapter.context)
                            adapter.chatPopupMenu?.show(it,itemList, CopyMenuItemListener(adapter, bean))
                        }

                        // The single item offers the mode opposite to the current one; the current
                        // mode is captured here and passed on to the item listener.
                        R.id.assign_audio_rl -> {
                            val inCallMode = AudioPlayerManager.getInstance().isInCallMode()
                            val itemList=ArrayList<String>()
                            if (inCallMode) {
                                itemList.add(adapter.context.getString(R.string.tm_play_normal))
                            } else {
                                itemList.add(adapter.context.getString(R.string.tm_play_in_call))
                            }

                            adapter.chatPopupMenu = ChatPopupMenu(adapter.context)
                            adapter.chatPopupMenu?.show(it,itemList, PlayModeMenuItemListener(adapter, inCallMode))
                        }
                    }
                    // Every branch, and any other view id, consumes the long press, so no click
                    // fires after it.
                    return@OnLongClickListener true
                }
            }

            class PopupMenuItemListener(
                private val adapter: AssignMsgListAdapter,
                private val info: MessageInfo,
                private val view: View
            ) : ChatPopupMenu.PopupMenuListener {
                /**
                 * Long presses on menu items are consumed and do nothing.
                 */
                override fun onItemLongClick(adapterView: View?, contextView: View?, contextPosition: Int): Boolean {
                    return true
                }

                /**
                 * Position is the index of the tapped item in the list built in invoke; any other
                 * index is ignored.
                 */
                override fun onItemClick(contextView: View?, contextPosition: Int, position: Int) {
                    when (position) {
                        0 -> MessageUtils.translateMessage(adapter.context,
                            info,
                            false,
                            TranslateResultListener(adapter, view))
                        1 -> adapter.copyToClipboard(info)
                    }
                }

                override fun onTextClick(contextView: View?, content: String?, position: Int) {}

                /**
                 * Receives the translation result for the message whose bubble was long-pressed;
                 * view is that bubble and is used only to post the error toast.
                 */
                class TranslateResultListener(
                    private val adapter: AssignMsgListAdapter,
                    private val view: View
                ) : TranslateCallback {
                    override fun translateSuccess(svrMsgId: String?, messageInfo: MessageInfo?) {
                        // Looks the message up with indexOf; a message no longer in the list gives
                        // -1 and no row is refreshed.
                        val index = adapter.messageList.indexOf(messageInfo)
                        if (index >= 0) {
                            adapter.notifyItemChanged(index)
                        }
                    }

                    override fun translateFailure(svrMsgId: String?) {
                        // Posting through the view puts the toast on the UI thread whatever thread
                        // reports the failure.
                        view.post { showTranslateError(adapter) }
                    }

                    private fun showTranslateError(adapter: AssignMsgListAdapter) {
                        ToastUtil.showToastById(adapter.context,
                            R.string.tm_trans_net_error)
                    }
                }
            }

            class CopyMenuItemListener(
                private val adapter: AssignMsgListAdapter,
                private val info: MessageInfo
            ) : ChatPopupMenu.PopupMenuListener {
                override fun onItemLongClick(adapterView: View?, contextView: View?, contextPosition: Int): Boolean {
                    return true
                }

                /**
                 * The menu has only one item, so every position copies.
                 */
                override fun onItemClick(contextView: View?, contextPosition: Int, position: Int) {
                    adapter.copyToClipboard(info)
                }

                override fun onTextClick(contextView: View?, content: String?, position: Int) {}
            }

            /**
             * inCallMode is the mode at the time the menu opened, and the tap switches to the
             * other mode.
             */
            class PlayModeMenuItemListener(
                private val adapter: AssignMsgListAdapter,
                private val inCallMode: Boolean
            ) : ChatPopupMenu.PopupMenuListener {
                override fun onItemLongClick(adapterView: View?, contextView: View?, contextPosition: Int): Boolean {
                    return true
                }

                override fun onItemClick(contextView: View?, contextPosition: Int, position: Int) {
                    // The adapter's handler is given to RecordPlayerManager before the audio route
                    // is changed.
                    RecordPlayerManager.getInstance().setHandler(adapter.handler)
                    if (inCallMode) {
                        AudioPlayerManager.getInstance().switchToNormal(adapter.context)
                        ToastUtil.showToastById(adapter.context,
                            R.string.tm_switch_to_play_normal)
                    } else {
                        AudioPlayerManager.getInstance().switchToInCall(adapter.context)
                        ToastUtil.showToastById(adapter.context,
                            R.string.tm_switch_to_play_in_call)
                    }
                }

                override fun onTextClick(contextView: View?, content: String?, position: Int) {}
            }
        }
    }

    /**
     * A var of function type so the factory can be replaced; the default builds listeners bound to
     * this adapter.
     */
    var longClickListenerFactory: ((MessageInfo) -> View.OnLongClickListener) =
        LongClickListenerFactory(this)

    /**
     * The message text first goes through EmotionTable.bracketHotEmotionCodes, and an empty result
     * leaves the clipboard unchanged.
     */
    private fun copyToClipboard(bean: MessageInfo) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copyMsg = EmotionTable.bracketHotEmotionCodes(bean.message)
        if (StringUtils2.isNotEmpty(copyMsg)) {
            clipboardManager.setText(copyMsg)
        }
    }
}
