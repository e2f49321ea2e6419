/*
 * Adapts an instant-messaging chat SDK to the app by implementing the SDK's AccessPageListener
 * callbacks. It decides how each message is rendered, builds the product, product-tip and
 * offline-inquiry views, and routes clicks to a TMNavigator. A shared LRU cache keyed by message
 * text tracks product links, so getMessageType can choose a product card before the product
 * details are loaded. Supplier state comes in through initSupplierInfo, which sets chatUserId and
 * domainUserId; shouldShowInquiry, getChatView and sendSupplierInfo then read it, and it is pushed
 * back to SDK callbacks when a UserInfoEvent arrives. EventBus delivery is active only between
 * onStart and onStop, and onDestroy clears the per-chat state and empties the cache.
 */
package com.britevik.tm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.LruCache
import androidx.core.content.ContextCompat

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.converter.JsonConverter
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.tm.UserInfoEvent
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.SpannableText
import com.britevik.tm.manager.CompanyInfoManager
import com.britevik.tm.module.OrderCardInfo
import com.britevik.tm.module.ProductInfoForChatting
import com.britevik.tm.utils.LoginHelper
import com.britevik.widget.common.router.Router
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.MenuOperateType
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import com.tm.support.mic.tmsupmicsdk.bean.chat.SupplierInfo
import com.tm.support.mic.tmsupmicsdk.event.ChatRefreshEvent
import com.britevik.tm.setting.TMChatSettingActivity
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener as ChatBubbleListener
import com.tm.support.mic.tmsupmicsdk.inteface.ExtractionCallback as ExtraLoadCallback
import com.tm.support.mic.tmsupmicsdk.inteface.SupplierCallback
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.britevik.tm.manager.OrderCardInfoManager
import app.launch.analytics.AppLaunchAnalytics
import app.router2.ReactPageRouter
import app.util.SafeListeners
import common.StringUtils2
import converter.FriendVmConverter as FriendInfoConverter
import order.CardViewCallback
import order.OrderCallback
import order.OrderCardTypeCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The mutable fields hold state for the chat currently attached; attachActivity and
 * initSupplierInfo set it and onDestroy clears it.
 */
@Suppress("LocalVariableName")
@NBSInstrumented
open class ChatCustomView : AccessPageListener {

    companion object {
        private const val TAG = "TMessageCustomView"
        private const val MAX_CACHE_SIZE = 20
        /**
         * Because it lives in the companion, every instance shares this cache. It holds at most 20
         * product entries keyed by the raw message text and evicts the least recently used entry
         * when a 21st is put.
         */
        private val productCache = LruCache<String, ProductInfoForChatting>(MAX_CACHE_SIZE)

        // Message item types returned by getMessageType
        private const val ITEM_TEXT = 0
        private const val ITEM_PRODUCT = 1
        private const val ITEM_ORDER = 2

        /**
         * Exposes the shared cache so code outside this class can read or update the entries that
         * getMessageType creates.
         */
        fun getProductCache(): LruCache<String, ProductInfoForChatting> = productCache

        /**
         * Compared against prodPrice to hide the price line for products without a fixed price.
         */
        const val NEGOTIABLE = "Negotiable"

        /**
         * Builds a standalone product card from already-loaded info. It returns null when the
         * details have not been fetched or the link is not a product, so callers must handle a
         * null view.
         */
        fun createProductView(context: Context, info: ProductInfoForChatting): View? {
            val myView = LayoutInflater.from(context).inflate(R.layout.list_item_chatting_product, null)
            if (!info.isGetInfo || !info.isProduct) {
                return null
            }
            val holder = ProductViewHolder(myView)
            // The loading bar is hidden and the info layout shown, since this view is only built
            // from fetched data.
            holder.loadingBar.visibility = View.GONE
            holder.productInfoLayout.visibility = View.VISIBLE
            holder.nameView.text = info.prodName
            ImageLoaderHelper.loadImage(context, info.imageUrl, holder.thumbnailView)
            // The price line is hidden when fobPrice is empty or prodPrice is "-1" or NEGOTIABLE;
            // otherwise the formatted string is partly colored.
            if (TextUtils.isEmpty(info.fobPrice) || info.prodPrice == "-1" || info.prodPrice == NEGOTIABLE) {
                holder.priceView.visibility = View.GONE
            } else {
                holder.priceView.visibility = View.VISIBLE
                val priceSpan = context.getString(
                    R.string.tm_support_product_fob_price,
                    info.prodPriceUnit,
                    info.prodPrice,
                    info.prodPricePacking
                )
                // With a packing, end is the length minus the packing length minus one. For a
                // 20-character string ending in "/Piece", end = 20 - 5 - 1 = 14, so the 14
                // characters before the separator turn red and the packing stays plain. Without a
                // packing, end is the position of the first "/".
                var end = priceSpan.indexOf("/")
                end = if (!TextUtils.isEmpty(info.prodPricePacking)) priceSpan.length - info.prodPricePacking.length - 1 else end
                val style = SpannableText(priceSpan)
                val priceColor = ContextCompat.getColor(context, R.color.color_e62e2e)
                style.setSpan(ForegroundColorSpan(priceColor), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.priceView.text = style
            }
            if (TextUtils.isEmpty(info.minOrder)) {
                holder.minOrderView.visibility = View.GONE
            } else {
                holder.minOrderView.visibility = View.VISIBLE
                holder.minOrderView.text = context.getString(R.string.Min_OrderXX1Xs, info.minOrder)
            }
            // Tags the root with the product id under R.id.product_id so the id can be read back
            // from the view.
            myView.setTag(R.id.product_id, info.prodId)
            return myView
        }

        /**
         * Click handler for the send button in the product tip. The instrumentation enter and exit
         * calls bracket the body and must stay paired.
         */
        @SensorsDataInstrumented
        private fun onProductCardClick(context: Activity, view: View) {
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            SafeListeners.onViewClick(view)
            // getProductTipView sets this tag to the parsed ProductInfoForChatting. With any other
            // tag the click does nothing beyond instrumentation. Otherwise the link and id are
            // posted as a product message and a SendProductCard event is tracked.
            if (view.tag is ProductInfoForChatting) {
                val cardInfo = view.getTag() as ProductInfoForChatting
                MessageUtils.postProductInfo(cardInfo.productUrl, cardInfo.prodId)
                context.intent.getStringExtra("companyId")
                FASDataManager.trackSimpleEvent("SendProductCard")
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Set by loadSupplierInfo; sendSupplierInfo reports to it both on load and on each
     * UserInfoEvent.
     */
    private var supplierInfoCallback: SupplierCallback? = null
    /**
     * Set by fetchSupplierFullName; onMessageEvent re-sends the refreshed full name through it.
     */
    private var supplierFullNameCallback: SupplierCallback? = null

    /**
     * Inflated once by getChatView and reused on later calls until onDestroy clears it.
     */
    private var chatView: View? = null
    /**
     * Set by attachActivity. Its intent supplies the companyId and productInfo extras read by
     * shouldShowInquiry and getProductTipView, and it is the context for openInquiry and
     * openCompanyPage.
     */
    private var activity: Activity? = null
    private var productGetter: UrlResultListener? = null
    private var clickListener: TMNavigator? = null
    private var friendInfo: FriendInfoVM? = null

    /**
     * Recomputed on every shouldShowInquiry call.
     */
    private var friendDisconnected: Boolean = false
    /**
     * Copied from friendInfo in initSupplierInfo; it is the key for every CompanyInfoManager
     * lookup here.
     */
    private var domainUserId: String? = null
    /**
     * Chat peer id, set by initSupplierInfo or fetchSupplierFullName and used for the
     * connection-status lookup.
     */
    private var chatUserId: String? = null

    /**
     * True only for a non-null, non-empty string that starts with one of the two order or payment
     * prefixes. The check runs on the untrimmed message.
     */
    private fun isOrderOrPaymentUrl(url: String?): Boolean {
        return url != null && url.isNotEmpty() && (url.startsWith("https://membercenter.tradeportal.example/newtrade/order") ||
            url.startsWith("https://membercenter.tradeportal.example/newtrade/payment"))
    }

    /**
     * Returns true only when all four hold: the friend is disconnected, the host intent carries a
     * non-blank companyId, the user is logged in, and the peeked company name contains neither
     * "deleted" nor "frozen". It reads the field domainUserId, not its parameter. Example: a
     * disconnected friend with companyId present and a logged-in user gives true, unless the name
     * contains "frozen".
     */
    private fun shouldShowInquiry(domainUserId: String?): Boolean {
        val friendIsConnected = MTCoreData.getDefault().getFriendConnectStatus(chatUserId)
        // Set as a side effect, so the field keeps the result of the last check.
        friendDisconnected = !friendIsConnected

        val currentActivity = activity
        currentActivity?.apply {
            val supplierId = intent.getStringExtra("companyId")
            intent.getStringExtra("companyName")
            // Without a supplier companyId the chat is not treated as disconnected, so the inquiry
            // tip stays hidden. When no activity is attached this override is skipped.
            if (supplierId.isNullOrBlank()) {
                friendDisconnected = false
            }
        }
        val fullName = CompanyInfoManager.getInstance().peekName(this.domainUserId)
        // An empty peeked name counts as status "1", so a name that is not loaded yet does not
        // block the tip.
        val status = if (fullName.isNotEmpty() && (fullName.contains("deleted") || fullName.contains("frozen"))) "0" else "1"
        return friendDisconnected && !UserManager.isNotLoggedIn() && status == "1"
    }

    /**
     * Builds the supplier info from cached company data, and both flags default to false when no
     * company info is cached. Nothing is sent while supplierInfoCallback is null.
     */
    private fun sendSupplierInfo() {
        val companyInfo = CompanyInfoManager.getInstance().getCompanyInfo(domainUserId)
        val supplierInfo = SupplierInfo(domainUserId, companyInfo?.isShowCallEntrance ?: false, companyInfo?.isSupplier ?: false)
        Logger.d(TAG, "<onGetSupplierInfo> isShowCallEntrance = ${companyInfo?.isShowCallEntrance ?: false}")
        supplierInfoCallback?.onGetSupplierInfo(supplierInfo)
    }

    /**
     * Shows the offline prompt text in the inquiry view; the holder's blank view is left as
     * inflated.
     */
    private fun showSupplierOfflineTip(context: Context, holder: InquiryViewHolder) {
        val tip = context.getString(R.string.The_supplier_is_currently_offline_Kindly_leave_your_sourcing_requestX)
        context.resources.getString(R.string.Send_Inquiry)
        holder.sendInquiryText.visibility = View.VISIBLE
        holder.sendInquiryText.text = tip
    }

    /**
     * Only messages whose trimmed text is a whole web URL are candidates; anything else is
     * ITEM_TEXT. Order or payment links return ITEM_ORDER at once, and links containing the portal
     * host fragment go through the cache.
     */
    override fun getMessageType(messageVM: MessageInfo, position: Int): Int {
        var viewType = ITEM_TEXT
        if (Patterns.WEB_URL.matcher(messageVM.message.trim()).matches()) {
            if (isOrderOrPaymentUrl(messageVM.message)) {
                return ITEM_ORDER
            } else if (messageVM.message.contains("tradeportal")) {
                var value = productCache.get(messageVM.message)
                // The first time a link is seen, a placeholder is added with isGetInfo and
                // isProduct false. That maps to ITEM_PRODUCT below, so the card shows as loading
                // until details arrive.
                if (value == null) {
                    value = ProductInfoForChatting()
                    value.msgId.add(messageVM.svrMsgId)
                    value.isGetInfo = false
                    value.isProduct = false
                    value.productUrl = messageVM.message
                    productCache.put(messageVM.message, value)
                }
                // Records each server message id carrying this link once, so repeats of the same
                // URL share one entry without duplicate ids.
                if (!value.msgId.contains(messageVM.svrMsgId)) {
                    value.msgId.add(messageVM.svrMsgId)
                }
                // Not fetched yet gives ITEM_PRODUCT, fetched and a product gives ITEM_PRODUCT,
                // and fetched but not a product falls back to ITEM_TEXT.
                viewType = if (value.isGetInfo && !value.isProduct) ITEM_TEXT else ITEM_PRODUCT
            }
        }
        return viewType
    }

    /**
     * Stores only the view model; initSupplierInfo may later replace it with one converted from
     * core data.
     */
    override fun setFriendInfo(chatId: String?, friendInfoVM: FriendInfoVM?) {
        this.friendInfo = friendInfoVM
    }

    fun setProductGetter(getter: UrlResultListener) {
        this.productGetter = getter
    }

    fun setClickListener(clickListener: TMNavigator) {
        this.clickListener = clickListener
    }

    /**
     * Does nothing unless both context and productId are present and a clickListener is set.
     */
    override fun onProductClick(context: Context?, productId: String?) {
        if (context != null && productId != null) {
            clickListener?.openProductChat(context, productId)
        }
    }

    override fun setChatBubbleListener(listener: ChatBubbleListener?) {
    }

    override fun onMessageBound(message: MessageInfo?, angIAm: Boolean, fromUserId: String?, avatarUrl: String?) {
    }

    override fun openInquiryUrl(context: Context?, inquiryRouterUrl: String?) {
        Router.open(context, inquiryRouterUrl)
    }

    override fun onInquirySent(msgIds: MutableList<String>?, inquiryNum: Int, fromDomainUserId: String) {
    }

    /**
     * A null inquiry id is passed as an empty string; nothing happens without an attached
     * activity.
     */
    override fun openInquiry(inquiryId: String?) {
        activity?.let { clickListener?.openMail(it, inquiryId ?: "") }
    }

    /**
     * Records the current epoch-millisecond time as the list's load start for launch analytics,
     * keyed by the SDK ChatListActivity class name.
     */
    override fun onChatListShown(context: Context?) {
        val tag = ChatListActivity::class.java.name
        val values = System.currentTimeMillis().toString()
        AppLaunchAnalytics.recordEvent(tag, "loaded_start_time", values)
    }

    /**
     * Supplier data comes from the domainUserId set earlier by initSupplierInfo, so that call
     * needs to come first for a non-null id.
     */
    override fun loadSupplierInfo(tmUserId: String?, searchCallback: SupplierCallback?) {
        this.supplierInfoCallback = searchCallback
        sendSupplierInfo()
    }

    override fun attachActivity(activity: Activity?) {
        this.activity = activity
    }

    /**
     * Loads order details asynchronously and fills the tip from the first product only; orderDesc
     * and productName both get that product's name. When the order info comes back null, the
     * callback is not invoked.
     */
    override fun openOrderCard(context: Context?, orderBusinessId: String?, callback: OrderCallback?) {
        OrderCardInfoManager.loadOrderCardInfo(ChatEntryType.ChatListActivity, orderBusinessId ?: "") { it: OrderCardInfo? ->
            if (it != null) {
                val callbackInfo = OrderTipInfo()
                callbackInfo.orderBusinessId = orderBusinessId
                // getOrNull keeps an empty product list from throwing. The text fields fall back
                // to "", while price, count and image stay null.
                callbackInfo.orderDesc = it.products?.getOrNull(0)?.prodName ?: ""
                callbackInfo.productName = it.products?.getOrNull(0)?.prodName ?: ""
                callbackInfo.productPrice = it.products?.getOrNull(0)?.priceDesc
                callbackInfo.productNum = it.products?.getOrNull(0)?.countDesc
                callbackInfo.productImgUrl = it.products?.getOrNull(0)?.picUrl
                callbackInfo.orderId = it.orderId

                callback?.onOrderTipInfo(callbackInfo)
            }
        }
    }

    /**
     * Returns null whenever shouldShowInquiry is false. Otherwise it reuses the cached view and
     * rewrites the offline tip on each call.
     */
    override fun getChatView(context: Context, chatId: String?): View? {
        val shouldShowInquiry = shouldShowInquiry(friendInfo?.domainUserId)
        if (!shouldShowInquiry) return null
        if (chatView == null) {
            chatView = LayoutInflater.from(context).inflate(R.layout.list_item_chatting_mail, null)
        }
        chatView?.let {
            val holder = InquiryViewHolder(it)
            showSupplierOfflineTip(context, holder)
        }
        return chatView
    }

    /**
     * Must run before loadSupplierInfo and getChatView, because it sets the chatUserId and
     * domainUserId they depend on. friendInfo is replaced only when core data has a friend model
     * with a friend; otherwise the value from setFriendInfo stays.
     */
    override fun initSupplierInfo(tmUserId: String?) {
        this.chatUserId = tmUserId
        Logger.d(TAG, "<onInitSupplierInfo> chatUserId = $chatUserId")
        val fromModel = MTCoreData.getDefault().getFriendModelByfid(chatUserId)
        if (StringUtils2.isNotNull(fromModel) && StringUtils2.isNotNull(fromModel.friend)) {
            friendInfo = FriendInfoConverter.toFriendInfoVM(fromModel)
        }
        domainUserId = friendInfo?.domainUserId
        Logger.d(TAG, "<onInitSupplierInfo> domainUserId = $domainUserId")
        // Forces a refresh of the company data for the current domain user id.
        CompanyInfoManager.getInstance().forceRefresh(domainUserId)
    }

    override fun onExtraLoaded(tmUserId: String?, domainUserId: String?, unreadCount: Long?, callback: ExtraLoadCallback?) {
    }

    override fun onChatStart(fid: String?, context: Context?) {
    }

    override fun openFriendChat(activity: Activity, uid: String, friendInfoVM: FriendInfoVM?) {
        // A friend with a non-empty domainUserId opens the contact's page; one without opens the chat settings
        // (request 106, below).
        if (friendInfoVM != null && friendInfoVM.domainUserId != null && friendInfoVM.domainUserId?.length!! > 0) {
            clickListener?.openChatWithUser(activity, friendInfoVM.friendUid, friendInfoVM.domainUserId)
        } else if (friendInfoVM != null) {
            activity.startActivityForResult(Intent(activity, TMChatSettingActivity::class.java).putExtra("friend_user_id", friendInfoVM.friendUid), 106)
        }
    }

    /**
     * Handles only the settings screen started with request 106. On RESULT_OK the host passes the
     * same result code up and finishes; other results are ignored.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            activity.setResult(resultCode)
            activity.finish()
        }
    }

    /**
     * Clears per-chat state so a later chat starts fresh. Evicting the cache affects every
     * instance, because the cache is shared through the companion.
     */
    override fun onDestroy() {
        activity = null
        chatView = null
        chatUserId = null
        domainUserId = null
        friendDisconnected = false
        supplierInfoCallback = null
        supplierFullNameCallback = null
        productCache.evictAll()
    }

    /**
     * Runs on the main thread for each UserInfoEvent while registered. It asks the chat to
     * refresh, re-sends supplier info and, if fetchSupplierFullName set a callback, the refreshed
     * full name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        EventBus.getDefault().post(ChatRefreshEvent(7))
        sendSupplierInfo()
        supplierFullNameCallback?.onGetSupplierFullName(chatUserId, domainUserId, CompanyInfoManager.getInstance().getNameAndFlush(domainUserId))
    }

    override fun onStart() {
        // The isRegistered check keeps EventBus from throwing when onStart runs twice without
        // onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Pairs with onStart; events posted while stopped are not delivered here.
        EventBus.getDefault().unregister(this)
    }

    override fun onFriendUpdated(context: Context?, currentDomainUserId: String?, friendDomainUserId: String?) {
    }

    /**
     * Builds the pending product tip from the productInfo JSON extra on the attached activity's
     * intent. It returns null when context or chatId is null, no activity is attached, or the JSON
     * does not parse to a product.
     */
    override fun getProductTipView(context: Context?, chatId: String?): View? {
        if (context == null || chatId == null) {
            return null
        }
        val convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chatting_product_tip, null)
        val nameView = convertView.findViewById<TextView>(R.id.list_item_product_tip_name)
        val imageView = convertView.findViewById<ImageView>(R.id.list_item_product_image)
        val fobView = convertView.findViewById<TextView>(R.id.list_item_product_tip_fob)
        val minOrderView = convertView.findViewById<TextView>(R.id.list_item_product_tip_minorder)
        val sendCard = convertView.findViewById<TextView>(R.id.list_item_product_send)
        (activity as? Activity)?.let { activity ->
            activity.intent.hasExtra("productInfo")
            val data = JsonConverter.fromJson(activity.intent.getStringExtra("productInfo"), ProductInfoForChatting::class.java)
            if (data != null) {
                nameView.text = data.prodName
                ImageLoaderHelper.loadImageWithOptions(context, data.imageUrl, imageView,
                    ImageLoaderHelper.placeholderWithError(R.drawable.ic_chat_img_loading, R.drawable.ic_chat_img_failed))
                // Same visibility rule as createProductView, but this string has no unit.
                // "12.50/Piece" has length 11 and packing length 5, so end = 11 - 5 - 1 = 5 and
                // "12.50" is colored. With an empty packing, "12.50/" gives end = indexOf("/") =
                // 5.
                if (!TextUtils.isEmpty(data.fobPrice) && data.prodPrice != "-1" && data.prodPrice != NEGOTIABLE) {
                    fobView.visibility = View.VISIBLE
                    val priceSpan = "${data.prodPrice}/${data.prodPricePacking}"
                    var end = priceSpan.indexOf("/")
                    end = if (!TextUtils.isEmpty(data.prodPricePacking)) priceSpan.length - data.prodPricePacking.length - 1 else end
                    val style = SpannableText(priceSpan)
                    style.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.color_e62e2e)), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    fobView.text = style
                } else {
                    fobView.visibility = View.GONE
                }
                if (TextUtils.isEmpty(data.minOrder)) {
                    minOrderView.visibility = View.GONE
                } else {
                    minOrderView.visibility = View.VISIBLE
                    minOrderView.text = activity.getString(R.string.Min_OrderXX1Xs, data.minOrder)
                }
                // The parsed data is tagged on the button so onProductCardClick can read it back.
                sendCard.setTag(data)
                sendCard.setOnClickListener { view -> onProductCardClick(activity, view) }
                // Exposure tracking runs only when the unwrapped host is this package's
                // ChatListActivity, not the SDK class of the same name. It logs event id "60" with
                // the product and company ids.
                var act = CommonUtil2.unwrapActivity(sendCard.context)
                if (act is com.britevik.tm.ChatListActivity) {
                    val actName = act::class.java.name
                    val elementName = null
                    // 事件id
                    val eventId = "60"
                    val productId = data.prodId
                    val companyId = act.intent.getStringExtra("companyId")
                    val element = FASElementContent(
                        elementName, null, eventId,null, null, productId, companyId
                    )
                    // 曝光事件埋点
                    FASDataManager.trackActivityElementExpo(actName, act, sendCard, element)
                }
                return convertView
            }
        }
        return null
    }

    /**
     * Notifications are not hidden for any chat.
     */
    override fun shouldHideNotify(chatId: String?): Boolean {
        return false
    }

    /**
     * Forwarded only when both arguments are present.
     */
    override fun openAccessPage(context: Context?, infoVM: AccessPageInfo?) {
        if (context != null && infoVM != null)
            clickListener?.openAccessPage(context, infoVM)
    }

    /**
     * The callback goes into the static LoginHelper.listener, so a later call replaces it. Routing
     * uses the attached activity, not the context argument.
     */
    override fun openCompanyPage(context: Context?, currentDomainUserId: String?, callBack: OrderCallback?) {
        LoginHelper.listener = callBack
        Router.open(activity, ReactPageRouter.sendOrderUrl(currentDomainUserId))
    }

    override fun onPageLoaded(context: Context?) {
        // The safe cast yields null when context is not the SDK ChatListActivity.
        AppLaunchAnalytics.markPageLoaded(context as? ChatListActivity, ChatListActivity::class.java.name)
    }

    override fun onChatStatusChanged(message: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Looks up the product card's child views once. Each id must exist in the inflated layout, or
     * the non-null property assignment throws.
     */
    class ProductViewHolder(val convertView: View) {
        val loadingBar: ProgressBar = convertView.findViewById(R.id.chatting_product_loading)
        val productInfoLayout: RelativeLayout = convertView.findViewById(R.id.chatting_product_info)
        val nameView: TextView = convertView.findViewById(R.id.chatting_product_info_name)
        val thumbnailView: ImageView = convertView.findViewById(R.id.chatting_product_info_iv_thumbnail)
        val priceView: TextView = convertView.findViewById(R.id.chatting_product_info_tv_price)
        val minOrderView: TextView = convertView.findViewById(R.id.chatting_product_info_tv_min)
    }

    /**
     * Same lookup pattern for the offline inquiry view.
     */
    class InquiryViewHolder(val convertView: View) {
        val sendInquiryText: TextView = convertView.findViewById(R.id.chatting_notify_send_inquiry)
        val sendBlankView: View = convertView.findViewById(R.id.chatting_notify_send_blank)
    }

    /**
     * Returns true in every case, marking the click as handled even when nothing is opened.
     */
    override fun onUrlClick(context: Context?, url: String?): Boolean {
        if (context != null && url != null) {
            clickListener?.openUrl(context, url)
        }
        return true
    }

    /**
     * Stores the chat id and the callback so onMessageEvent can repeat this delivery later, then
     * answers right away with the name from CompanyInfoManager.
     */
    override fun fetchSupplierFullName(tmUserId: String?, domainUserId: String?, callback: SupplierCallback?) {
        Logger.d(TAG, "<onGetSupplierFullName> domainUserId = $domainUserId")
        this.chatUserId = tmUserId
        this.supplierFullNameCallback = callback
        callback?.onGetSupplierFullName(tmUserId, domainUserId, CompanyInfoManager.getInstance().getNameAndFlush(domainUserId))
    }

    override fun onMenuOperate(context: Context?, cardType: MsgCardType?, operateType: MenuOperateType?, msgSvrId: String?, paramsJson: String?, cardCallback: CardViewCallback?) {
    }

    override fun onOrderTypeChanged(type: String?, orderTypeCallback: OrderCardTypeCallback?) {
    }
}
