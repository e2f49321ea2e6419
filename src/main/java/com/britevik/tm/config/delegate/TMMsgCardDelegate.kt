/*
 * Turns chat card messages into Android views and hands them back to the chat screen, covering
 * product links, inquiry cards (including visitor cards for logged-out users) and order cards.
 * addCardByType parses the card's JSON parameters and chooses a path by card type and login state.
 * Inquiry data is fetched through InquiryCardInfoManager with builder objects that receive this
 * delegate, and order cards go through getOrderCard, which first emits a loading placeholder and
 * then loads data into it. The single instance also keeps shared state. One part is a per-Activity
 * record of inquiry IDs already marked read, which removePage clears. Another part is a set of
 * inquiry IDs allowed to report exposure, with per-ID timestamps used for debouncing.
 */
package com.britevik.tm.config.delegate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatActionHandler
import app.router2.ReactPageRouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.MailDetail
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.SpannableText
import com.britevik.future.button.view.FutureButton
import com.britevik.tm.ChatCustomView
import com.britevik.tm.R
import com.britevik.tm.http.TmHttpClient
import com.britevik.tm.manager.InquiryCardInfoManager
import com.britevik.tm.manager.OrderCardInfoManager
import com.britevik.tm.module.InquiryCardInfo
import com.britevik.tm.module.ProductInfoForChatting
import com.britevik.tm.module.VisitorCardInfo
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router as UrlRouter
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import com.tm.support.mic.tmsupmicsdk.bean.chat.InquiryStatusInfo
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager
import order.CardRenderer
import order.CardViewCallback
import router.Router

/**
 * A single instance holds the shared exposure and read-marking state, so the same instance has to
 * serve every page whose cards should share that state.
 */
class TMMsgCardDelegate : CardRenderer{
    /**
     * Resolved on first use, which happens only when a cached product entry still lacks its
     * details.
     */
    private val mailService: ChatActionHandler by lazy {
        ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java)
    }

    private val cardListener: AppNavigator by lazy {
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
    }

    /** 允许上报曝光埋点的询价单 ID 集合 */
    internal val exposedInquiryIds = ArraySet<String>()
    
    /** 防抖记录表：记录每个询价单上次曝光的时间戳 */
    private val lastExposeTimes = HashMap<String, Long>()

    /** 每个页面已处理过的询价单 ID */
    var activityInquiryIds: HashMap<Activity, MutableList<String>> = HashMap()

    /**
     * Renders only products already in ChatCustomView's cache; if the message has no cache entry,
     * nothing is fetched and the callback is never called.
     */
    override fun loadProductCard(context: Context, cardType: MsgCardType?, msgSvrId: String?, message: String?, cardCallback: CardViewCallback?) {
        val activity = CommonUtil2.instance.unwrapActivity(context)
        // The raw message text is the cache key; a null message looks up the key "".
        val cacheProduct = ChatCustomView.getProductCache()[message?:""]
        if (cacheProduct != null){
            if (cacheProduct.isGetInfo){
                addProductCardView(cacheProduct,context,activity,cardCallback,msgSvrId)
            }else{
                // The fetched result is matched back by its returned productUrl rather than by the
                // original message, so the card is added only if the cache holds an entry under
                // that URL.
                mailService.getProductInfo(message ?: "",msgSvrId) { e->
                    val productFromCache = ChatCustomView.getProductCache()[e.productUrl]
                    // Fields are written into the cached object itself, so once isGetInfo is
                    // copied in as true, later calls for the same message take the direct
                    // rendering branch without a fetch.
                    if (productFromCache != null) {
                        productFromCache.fobPrice = e.fobPrice
                        productFromCache.prodPrice = e.prodPrice
                        productFromCache.prodPricePacking = e.prodPricePacking
                        productFromCache.prodPriceUnit = e.prodPriceUnit
                        productFromCache.minOrder = e.minOrder
                        productFromCache.imageUrl = e.imageUrl
                        productFromCache.prodName = e.prodName
                        productFromCache.prodId = e.prodId
                        productFromCache.isGetInfo = e.isGetInfo
                        productFromCache.isProduct = e.isProduct
                        addProductCardView(productFromCache,context,activity,cardCallback,msgSvrId)
                    }
                }
            }
        }
    }

    /**
     * The message is passed both as orderBusinessId and as url. A non-empty message therefore
     * always loads by URL with the given domainUserId. A null message loads order id "" by id.
     */
    override fun addOrderCard(
        context: Context?,
        cardType: MsgCardType?,
        msgSvrId: String?,
        message: String?,
        domainUserId: String?,
        cardCallback: CardViewCallback?,
    ) {
        // Without a context, no view is built and the callback is never invoked.
        if (context == null) return
        // The entry type is fixed to ChatListActivity here. CardViewUpdater wraps the callback,
        // and its addOrUpdateCardView is the (view, retryRefresh) updater that getOrderCard calls,
        // first with the loading view.
        getOrderCard(context,msgSvrId ?: "",ChatEntryType.ChatListActivity, message ?: "",message ?: "",domainUserId ?: "",CardViewUpdater(cardCallback,cardType,msgSvrId)::addOrUpdateCardView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun addCardByType(
        context: Context,
        msgCardType: MsgCardType?,
        msgSvrId: String?,
        mapParam: String?,
        entryType: ChatEntryType,
        cardCallback: CardViewCallback?,
    ) {
        // Only inquiry and order cards are handled; any other type, or null, does nothing.
        when (msgCardType) {
            MsgCardType.InquiryCard -> {
                // mapParam is read as a flat string map, so a missing key yields null and each use
                // below substitutes "" where needed.
                val map = JSON.parseObject(mapParam, object : TypeReference<Map<String, String>>() {})
                var inquiryId: String? = map["inquiryId"]
                val isSendMsg: String? = map["isSendMsg"]
                val position: String? = map["position"]
                val fromDomainUserId: String? = map["fromDomainUserId"]
                val domainUserId = fromDomainUserId ?: ""
                val inquiryCardInfoManager = InquiryCardInfoManager

                // Logged-out users get a visitor card built from the "to" keys and the visitor ID
                // held in MTCoreData, not from inquiryId.
                if (UserManager.isNotLoggedIn) {
                    val toDomainUserId = map["toDomainUserId"] ?: ""
                    val toInquiryId = map["toInquiryId"] ?: ""
                    val visitorId = MTCoreData.getDefault().domainUserid
                    // The request type inverts isSendMsg: "1" gives "0", and any other value,
                    // including null, gives "1".
                    val type = if (isSendMsg == "1") "0" else "1"
                    inquiryCardInfoManager.getVisitorCardInfo(visitorId, toDomainUserId, toInquiryId, type, RefreshCardBuilder(context, this, inquiryId, msgSvrId ?: "", entryType, position ?: "", visitorId, toDomainUserId, toInquiryId, type, cardCallback, msgCardType))
                } else if (!inquiryId.isNullOrBlank()) {
                    map.containsKey("data")
                    var inquiryCard = false

                    // When ConversationManager has no user ID, toInquiryId replaces inquiryId and
                    // the manager is told to treat this as an inquiry-card lookup.
                    if (ConversationManager.getInstance().userId.isNullOrEmpty()) {
                        inquiryId = map["toInquiryId"]
                        inquiryCard = true
                    }
                    // InquiryCardBuilder receives this delegate together with the callback; null
                    // string parameters reach it as "".
                    inquiryCardInfoManager.getInquiryCardInfo(inquiryCard, context, entryType, inquiryId ?: "", domainUserId, InquiryCardBuilder(context, entryType,this,msgSvrId ?: "",isSendMsg ?: "",position ?: "",cardCallback,msgCardType))

                }
            }
            // Order cards are loaded by business ID: the empty url passed to getOrderCard forces
            // its load-by-ID branch, and OperationStatusReporter wraps the callback.
            MsgCardType.OrderCard -> {
                val orderCardInfoManager = OrderCardInfoManager
                val mOrderMessageInfo = orderCardInfoManager.parseOrderMessageInfo(mapParam ?: "")
                val orderBusinessId = mOrderMessageInfo.data?.orderBusinessId ?: ""
                getOrderCard(context,msgSvrId ?: "",entryType, orderBusinessId, "", "",OperationStatusReporter(cardCallback,msgCardType,msgSvrId ?: ""))
            }
            else -> {}
        }
    }

    /**
     * 构建询价单卡片
     *
     * <p>将 [InquiryCardInfo] 渲染为包含多商品支持、带附件标记的 UI 卡片。
     *
     * 核心交互：
     * 1. 卡片展示：标题、正文、附件数、多商品列表。
     * 2. 回复：打开邮件详情。
     * 3. 查看详情：打开询价详情。
     */
    internal fun createInquiryCard(
        context: Context,
        cardInfo: InquiryCardInfo,
        msgSvrId: String?,
        entryType: ChatEntryType,
        action: String?,
        position: String?,
    ): View {
        // View 结构与转换
        val activity = CommonUtil2.instance.unwrapActivity(context)
        // Inflated without a parent, so the caller attaches the returned view to its container.
        val inquiryCardView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_info, null)
        val inquiryCardContent = inquiryCardView.findViewById<View>(R.id.card_content)
        val inquiryCardContentBackground = inquiryCardView.findViewById<FrameLayout>(R.id.card_content_background)
        val tvAttachment = inquiryCardView.findViewById<View>(R.id.tv_attachment)
        val tvFileNum = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_file_num)
        val tvReplyFlag = inquiryCardView.findViewById<TextView>(R.id.tv_reply_flag)
        val ivNoNeedReply = inquiryCardView.findViewById<ImageView>(R.id.iv_no_need_reply)
        val tvInquiryTitle = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_title)
        val llProduct = inquiryCardView.findViewById<LinearLayout>(R.id.ll_product_layout)
        val tvInquiryCardContent = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_card_content)
        val llViewDetail = inquiryCardView.findViewById<View>(R.id.ll_view_detail)
        val llInquiryOp = inquiryCardView.findViewById<View>(R.id.ll_inquiry_op)
        val llReply = inquiryCardView.findViewById<View>(R.id.ll_reply)
        val tvReply = inquiryCardView.findViewById<TextView>(R.id.tv_reply)
        val historyLayout = inquiryCardView.findViewById<View>(R.id.inquiry_history)
        val ivHistory = inquiryCardView.findViewById<View>(R.id.iv_inquiry_history)

        // The attachment icon and count appear only for one or more attachments; zero hides both.
        if (cardInfo.attachNum >= 1) {
            tvAttachment.setVisibility(View.VISIBLE)
            tvFileNum.setVisibility(View.VISIBLE)
            tvFileNum.setText(cardInfo.attachNum.toString())
        } else {
            tvAttachment.setVisibility(View.GONE)
            tvFileNum.setVisibility(View.GONE)
        }
        // The reply flag and the no-need-reply icon are always hidden on this card.
        tvReplyFlag.setVisibility(View.GONE)
        ivNoNeedReply.setVisibility(View.GONE)

        // Posted so the background is added after layout, when the container has a measured width
        // and height; run earlier, both would still be 0.
        inquiryCardContentBackground.post {
            addInquiryBackground(context,inquiryCardContentBackground)
        }

        tvInquiryTitle.setText(cardInfo.subject)
        tvInquiryCardContent.setText(cardInfo.mailContent)

        // Products are shown when the list is non-empty, and in ExchangeConversation only for
        // position "0". For example, position "1" in that entry type hides the list.
        if (cardInfo.products != null && !cardInfo.products!!.isEmpty() && (entryType != ChatEntryType.ExchangeConversation || position == "0")) {
            llProduct.setVisibility(View.VISIBLE)
            // Add Product Logic
            cardInfo.products?.forEachIndexed { index, product ->
                val layoutItemProduct = LayoutInflater.from(context).inflate(R.layout.card_item_product, null)
                val ivProductImage = layoutItemProduct.findViewById<ImageView>(R.id.iv_product_image)
                val tvProductName = layoutItemProduct.findViewById<TextView>(R.id.tv_product_name)
                ImageLoaderHelper.loadUrl(product.productImageUrl, ivProductImage)
                tvProductName.setText(product.productName)

                // A 5dp spacer precedes every item except the first, so three products produce
                // five children: item, spacer, item, spacer, item.
                if (index != 0) {
                    val view = View(context)
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(5f))
                    view.setLayoutParams(params)
                    llProduct.addView(view)
                }
                llProduct.addView(layoutItemProduct)
            }
            // With two or more products, the LayoutParams object read from the content text view
            // gets a 125dp height and is assigned to inquiryCardContent, so both views then hold
            // that same instance.
            if (cardInfo.products!!.size >= 2) {
                val layoutParams = tvInquiryCardContent.getLayoutParams()
                layoutParams.height = DensityUtil.dpToPx(125f)
                inquiryCardContent.setLayoutParams(layoutParams)
            }
        } else {
            llProduct.setVisibility(View.GONE)
        }

        // Record and replay screens hide the whole operation row.
        if (entryType == ChatEntryType.TMRecordMsgActivity || entryType == ChatEntryType.ReplayActivity) {
            llInquiryOp.setVisibility(View.GONE)
        }

        // Action "0" labels the button Reply_Inquiry; any other value, including null, labels it
        // Add_more.
        tvReply.setText(context.getString(if ("0" == action) R.string.Reply_Inquiry else R.string.Add_more))
        // Only TMRecordMsgActivity hides the reply button here; ReplayActivity is handled by
        // hiding the operation row above.
        llReply.setVisibility(if (entryType == ChatEntryType.TMRecordMsgActivity) View.GONE else View.VISIBLE)
        llReply.setOnClickListener(object : View.OnClickListener {
            /** 跳转邮件详情 */
            override fun onClick(v: View) {
                // Sender and receiver details are copied from the card info so the mail detail
                // screen can show them; a null subject is passed on as "".
                val mailDetail = MailDetail()
                mailDetail.mailContent = cardInfo.mailContent
                mailDetail.date = cardInfo.date
                mailDetail.senderCompanyName = cardInfo.senderCompanyName
                mailDetail.senderFullName = cardInfo.senderFullName
                mailDetail.receiverCompanyName = cardInfo.receiverCompanyName
                mailDetail.receiverFullName = cardInfo.receiverFullName
                mailDetail.receiverCompanyId = cardInfo.receiverComId
                mailDetail.senderCompanyId = cardInfo.senderComId
                // The handler is looked up at click time rather than through the lazy mailService
                // field.
                ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java)
                    .openMailDetail(activity,
                        cardInfo.mailId,
                        cardInfo.subject ?: "",
                        action,
                        mailDetail)
            }
        })
        // One listener serves both the view-detail button and taps on the card body below.
        val l: View.OnClickListener = object : View.OnClickListener {
            @SuppressLint("CheckResult")
            override fun onClick(v: View) {
                // A null mailId or action is passed on as "".
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                    .showMailDetail(
                        context,
                        cardInfo.mailId ?: "",
                        action ?: "",
                        "",
                        msgSvrId
                    )
            }
        }
        llViewDetail.setOnClickListener(l)

        val needMarkInquiryTypes = arrayOf<ChatEntryType?>(ChatEntryType.ChatListActivity, ChatEntryType.HistoryMsgActivity)
        if (needMarkInquiryTypes.contains(entryType)) {
        }

        // Exposure tracking for the reply and view-detail buttons, keyed by the activity's class
        // name.
        FASDataManager.trackActivityElementExpo(activity.javaClass.getName(), activity, llReply, FASElementContent(elementId = "24"))
        FASDataManager.trackActivityElementExpo(activity.javaClass.getName(), activity, llViewDetail, FASElementContent(elementId = "85"))
        // Forward long click
        inquiryCardContent.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                // The long press is handed to the card's parent so the chat row's own long-press
                // handling runs; this cast requires the card to be attached to a View parent when
                // pressed.
                return (inquiryCardView.getParent() as View).performLongClick()
            }
        })

        // 事件监听：长按/点击透传
        inquiryCardContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap on the card body behaves the same as tapping view-detail.
                llViewDetail.callOnClick()
            }
        })

        return inquiryCardView
    }

    /**
     * 构建询价单内容区的背景蒙版
     *
     * <p>创建一个高度为容器一半、贴底并留出底部边距的 View，并应用 [bg_card_inquiry_content] 背景。
     *
     * @param context Context
     * @param inquiryCardContentBackground 卡片内容的背景容器（父容器）
     */
    private fun addInquiryBackground(context: Context, inquiryCardContentBackground: FrameLayout) {
        // The overlay takes the container's measured width and half its height, sits at the bottom
        // and has a 25dp bottom margin. For example, a 300×200 px container gets a 300×100 px
        // overlay.
        val inquiryContentBG = View(context)
        inquiryContentBG.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card_inquiry_content))
        val params = FrameLayout.LayoutParams(inquiryCardContentBackground.width,
            inquiryCardContentBackground.height / 2)
        params.gravity = Gravity.BOTTOM
        params.setMargins(0, 0, 0, DensityUtil.dpToPxInt(25))
        inquiryContentBG.setLayoutParams(params)
        inquiryCardContentBackground.addView(inquiryContentBG)
    }

    /**
     * Sends batch read marks for inquiries, keeping per-Activity IDs so that each ID is sent at
     * most once per page across calls.
     */
    override fun updateInquiryStatus(page: Activity?,inquiryInfos: List<InquiryStatusInfo>?) {
        // A null page is ignored and nothing is marked.
        if (page == null) return
        val inquiryInfoList: List<InquiryStatusInfo>
        val inquiryIds = activityInquiryIds[page]
        // If the page already has a non-empty ID list, only new IDs are sent and then appended.
        // For example, recorded [A, B] with incoming [B, C] sends [C] and records [A, B, C].
        if (activityInquiryIds.containsKey(page) && !inquiryIds.isNullOrEmpty()) {
            inquiryInfoList = inquiryInfos?.filter { inquiryInfo -> !inquiryIds.contains(inquiryInfo.inquiryId) } ?: ArrayList()
            inquiryIds.addAll(inquiryInfoList.map { it.inquiryId })
        } else {
            // On the first call, or when the recorded list is empty, every incoming info is sent
            // and the list is replaced with their IDs; duplicates within one call are all sent.
            inquiryInfoList = inquiryInfos ?: ArrayList()
            activityInquiryIds[page] = inquiryInfos?.map { it.inquiryId }?.toMutableList() ?: ArrayList()
        }
        // Null input, or input whose IDs were all seen before, makes no network call.
        if(inquiryInfoList.isNotEmpty()){
            TmHttpClient.batchMarkRead(inquiryInfoList,DefaultResponseCallback())
        }
    }

    /**
     * Dropping the entry releases the map's reference to the Activity; until this runs, the map
     * keeps it.
     */
    override fun removePage(page: Activity?) {
        activityInquiryIds.remove(page)
    }

    /**
     * 构造订单卡片视图，先展示加载中状态，再异步加载订单数据填充
     *
     * @param context Context
     * @param msgSvrId 消息服务器ID
     * @param entryType 进入类型
     * @param orderBusinessId 订单号
     * @param url 订单链接；为空时按订单号加载
     * @param domainUserId 按链接加载时使用的用户 ID
     * @param updateView 卡片视图更新回调
     */
    private fun getOrderCard(
        context: Context,
        msgSvrId: String,
        entryType: ChatEntryType,
        orderBusinessId: String,
        url: String,
        domainUserId: String,
        updateView: (view: View, retryRefresh: Boolean) -> Unit,
    ) {
        // Inflated without a parent, like the inquiry card, and passed out through updateView.
        val orderCardView = LayoutInflater.from(context).inflate(R.layout.msg_item_order, null)
        val llOrder = orderCardView.findViewById<LinearLayout>(R.id.ll_order)
        val ivOrderType = orderCardView.findViewById<ImageView>(R.id.iv_order_type)
        val tvOrderStatus = orderCardView.findViewById<TextView>(R.id.tv_order_status)
        val tvSampleOrder = orderCardView.findViewById<TextView>(R.id.tv_sample_order)
        val rvProduct = orderCardView.findViewById<RecyclerView>(R.id.rv_product)
        val llViewMore = orderCardView.findViewById<LinearLayout>(R.id.ll_view_more)
        val tvProductNum = orderCardView.findViewById<TextView>(R.id.tv_product_num)
        val tvOrderNumber = orderCardView.findViewById<TextView>(R.id.tv_business_id)
        val tvPrice = orderCardView.findViewById<TextView>(R.id.tv_price)
        val fbSecondary = orderCardView.findViewById<FutureButton>(R.id.fb_secondary)
        val fbPrimary = orderCardView.findViewById<FutureButton>(R.id.fb_primary)
        val flLoadStatus = orderCardView.findViewById<FrameLayout>(R.id.fl_load_status)
        val ivLoadStatus = orderCardView.findViewById<ImageView>(R.id.iv_load_status)
        val pbLoading = orderCardView.findViewById<ProgressBar>(R.id.progress)
        val tvLoadContent = orderCardView.findViewById<TextView>(R.id.tv_load_content)
        // Starts in the loading state: only the status area with progress and the loading text is
        // visible, while the order body and both buttons stay hidden until data arrives.
        llViewMore.setVisibility(View.GONE)
        fbSecondary.setVisibility(View.GONE)
        fbPrimary.setVisibility(View.GONE)
        llOrder.setVisibility(View.GONE)
        flLoadStatus.setVisibility(View.VISIBLE)
        pbLoading.setVisibility(View.VISIBLE)
        ivLoadStatus.setVisibility(View.GONE)
        tvLoadContent.setText(context.getString(R.string.loading))

        // Long presses on the order body go to the parent row, which must be a View when pressed.
        llOrder.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                return (orderCardView.getParent() as View).performLongClick()
            }
        })
        // The placeholder is emitted before the load starts, so a loading card appears at once;
        // false marks it as an initial show and not a retry.
        updateView(orderCardView,false)

        // Attaches click-tracking properties to the body and both buttons before they are
        // configured.
        FASDataManager.makeClickProperties(context, llOrder, FASElementContent("order_card", elementId = "199"))
        FASDataManager.makeClickProperties(context, fbPrimary, FASElementContent("order_card", elementId = "123"))
        FASDataManager.makeClickProperties(context, fbSecondary, FASElementContent("order_card", elementId = "204"))

        // OrderCardRefresher receives every child view plus updateView, and its renderOrderCard is
        // the completion callback for both load paths.
        val refresh = OrderCardRefresher(pbLoading,ivLoadStatus,this,context,tvLoadContent,updateView,orderCardView,llOrder,flLoadStatus,ivOrderType,tvOrderStatus,tvSampleOrder,llViewMore,tvProductNum,tvPrice,tvOrderNumber,fbSecondary,fbPrimary,rvProduct,msgSvrId)
        // An empty url loads by business ID using entryType; otherwise the card loads by URL with
        // domainUserId, and entryType is not passed.
        if (url.isEmpty()) OrderCardInfoManager.loadOrderCardInfo(entryType, orderBusinessId, refresh::renderOrderCard)
        else OrderCardInfoManager.loadOrderUrlCardInfo(url,domainUserId,refresh::renderOrderCard)

    }

    override fun removeInquiryCard(inquiryId: String) {
        // Removal is delegated entirely to InquiryCardInfoManager.
        InquiryCardInfoManager.removeInquiryCard(inquiryId)
    }

    /** 创建点击监听器 */
    internal fun getOrderClickListener(
        context: Context,
        orderBusinessId: String,
        isFlatSample: Boolean,
        autoShowCheckoutCounter: String = "0",
        autoShowConfirmReceive: String = "0",
    ): View.OnClickListener {
        // The order page URL is built at click time with the given auto-show flags, which default
        // to "0", and a fixed tradeFrom value.
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = ReactPageRouter.orderUrl(orderBusinessId, autoShowCheckoutCounter, autoShowConfirmReceive,tradeFrom= "5_2")
                UrlRouter.open(context, intent)
            }

        }
    }

    /**
     * 构建访客询价卡片（游客态）
     *
     * <p>根据 showDetail 选择详情版或引导版布局；引导版点击后引导注册。
     *
     * @param context Context
     * @param cardInfo 访客询价信息
     * @param msgSvrId 消息服务器ID
     * @param entryType 进入途径
     * @param position 位置索引
     * @param visitorId 访客 ID
     * @param toDomainUserId 对方用户 ID
     * @param toInquiryId 对方询价单 ID
     * @param reqAction 请求动作
     * @param inquiryId 询价单 ID（用于埋点）
     */
    internal fun createVisitorCard(
        context: Context,
        cardInfo: VisitorCardInfo,
        msgSvrId: String?,
        entryType: ChatEntryType,
        position: String?,
        visitorId : String?,
        toDomainUserId : String?,
        toInquiryId : String?,
        reqAction : String?,
        inquiryId : String?
    ): View {
        val activity = CommonUtil2.instance.unwrapActivity(context)
        // showDetail true selects the detail layout; false or null selects the guide layout.
        val inquiryCardView = LayoutInflater.from(context).inflate(if (cardInfo.showDetail == true) R.layout.inquiry_card_info_visitor_detail else R.layout.inquiry_card_info_visitor, null)
        val inquiryCardContent = inquiryCardView.findViewById<View>(R.id.card_content)
        val inquiryCardContentBackground = inquiryCardView.findViewById<FrameLayout>(R.id.card_content_background)
        val tvAttachment = inquiryCardView.findViewById<View>(R.id.tv_attachment)
        val tvFileNum = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_file_num)
        val tvInquiryTitle = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_title)
        val llProduct = inquiryCardView.findViewById<LinearLayout>(R.id.ll_product_layout)
        val tvInquiryCardContent = inquiryCardView.findViewById<TextView>(R.id.tv_inquiry_card_content)
        val llViewDetail = inquiryCardView.findViewById<View>(R.id.ll_view_detail)

        // The attachment count is shown only in detail mode with one or more attachments; a null
        // count counts as 0.
        if (cardInfo.showDetail == true && (cardInfo.attachCount ?: 0) >= 1) {
            tvAttachment.setVisibility(View.VISIBLE)
            tvFileNum.setVisibility(View.VISIBLE)
            tvFileNum.setText(cardInfo.attachCount.toString())
        } else {
            tvAttachment.setVisibility(View.GONE)
            tvFileNum.setVisibility(View.GONE)
        }

        var llInquiryOp: View? = null
        var llRegister: View? = null
        // The guide-only views are looked up only when showDetail is exactly false. When it is
        // null, both stay null even though the guide layout was inflated, so the null-safe calls
        // below do nothing.
        if (cardInfo.showDetail == false) {
            llInquiryOp = inquiryCardView.findViewById<View>(R.id.ll_inquiry_op)
            llRegister = inquiryCardView.findViewById<View>(R.id.ll_register)
        }

        // Same bottom-half overlay as the inquiry card, but without the bottom margin.
        inquiryCardContentBackground.post {
            addVisitorCardBackground(context,inquiryCardContentBackground)
        }

        tvInquiryTitle.setText(cardInfo.subject)
        tvInquiryCardContent.setText(cardInfo.mailContent)

        // Same product rule as the inquiry card: a non-empty list, and in ExchangeConversation
        // only position "0".
        if (cardInfo.products != null && !cardInfo.products!!.isEmpty() && (entryType != ChatEntryType.ExchangeConversation || position == "0")) {
            llProduct.setVisibility(View.VISIBLE)
            // Add Product Logic
            cardInfo.products?.forEachIndexed { index, product ->
                val layoutItemProduct = LayoutInflater.from(context).inflate(R.layout.card_item_product, null)
                val ivProductImage = layoutItemProduct.findViewById<ImageView>(R.id.iv_product_image)
                val tvProductName = layoutItemProduct.findViewById<TextView>(R.id.tv_product_name)

                ImageLoaderHelper.loadUrl(product.productImageUrl, ivProductImage)
                tvProductName.setText(product.productName)

                if (index != 0) {
                    val view = View(context)
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(5f))
                    view.setLayoutParams(params)
                    llProduct.addView(view)
                }
                llProduct.addView(layoutItemProduct)
            }
            if (cardInfo.products!!.size >= 2) {
                val layoutParams = tvInquiryCardContent.getLayoutParams()
                layoutParams.height = DensityUtil.dpToPx(125f)
                inquiryCardContent.setLayoutParams(layoutParams)
            }
        } else {
            llProduct.setVisibility(View.GONE)
        }

        // The operation row exists only in the guide layout, hence the null-safe call.
        if (entryType == ChatEntryType.TMRecordMsgActivity || entryType == ChatEntryType.ReplayActivity) {
            llInquiryOp?.setVisibility(View.GONE)
        }

        // One listener serves view-detail, register and card-body taps, so all three act alike.
        val l: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // Detail mode opens the visitor chat directly, with null IDs passed as "".
                val autoLogin = cardInfo.showDetail == true
                if (autoLogin) {
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).startVisitorChat(
                        context,
                        visitorId ?: "",
                        toDomainUserId ?: "",
                        toInquiryId ?: "",
                        reqAction ?: ""
                    )
                } else {
                    // Guide mode reads the stored visitor email (default "") and registers an
                    // after-login action on the page before opening registration.
                    val visitorEmail: String = FMFSharedPreferenceManager.getString("visitorEmail", "")
                    if (activity is ComponentActivity) {
                        // Only a ComponentActivity gets the after-login action; other activities
                        // still go on to registration without it.
                        activity.registerAfterLogin(FinishActivityAction(visitorEmail,activity))

                    }
                    Router.getInstance().buildRouteMeta("RegisterV3Activity").withBoolean("fromTM", true).navigate(context)
                }
            }
        }
        llViewDetail.setOnClickListener(l)
        llRegister?.setOnClickListener(l)

        // Forward long click
        inquiryCardContent.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                return (inquiryCardView.getParent() as View).performLongClick()
            }
        })

        inquiryCardContent.setOnClickListener(l)

        // Click tracking is attached only in guide mode, and the inquiryId goes in as the business
        // ID.
        if (cardInfo.showDetail != true) {
            val content = FASElementContent(
                pageId = "inquiry_guide",
                elementId = "175",
                business = "fusion",
                businessId = inquiryId,
            )
            FASDataManager.makeClickProperties(context, llViewDetail, content)
            FASDataManager.makeClickProperties(context, llRegister, content)
            FASDataManager.makeClickProperties(context, inquiryCardContent, content)
        }
        return inquiryCardView
    }

    /**
     * 将产品信息渲染为产品卡片并通过回调返回
     *
     * <p>页面已结束时不处理；非产品链接时回调自定义文本卡片。
     *
     * @param info 产品信息
     * @param context Context
     * @param activity 所在页面
     * @param func 卡片回调
     * @param msgSvrId 消息 ID
     */
    private fun addProductCardView(
        info: ProductInfoForChatting,
        context: Context,
        activity : Activity?,
        func: CardViewCallback?,
        msgSvrId: String?,
    ) {
        val _activity = activity
        // Async product fetches can finish after the page closes, so a missing or finishing
        // activity stops rendering and the callback is not called.
        if (_activity == null || _activity.isFinishing) return;
        // A link that is not a product reports a CustomTextCard with no view.
        if (info.isProduct) {
            val productItemView = LayoutInflater.from(context).inflate(R.layout.list_item_chatting_product, null)
            val productView = ChatCustomView.ProductViewHolder(productItemView)
            productView.loadingBar.setVisibility(View.GONE)
            productView.productInfoLayout.setVisibility(View.VISIBLE)
            productView.nameView.setText(info.prodName)
            ImageLoaderHelper.loadImage(context, info.imageUrl, productView.thumbnailView)
            // The price shows only when fobPrice is non-empty and prodPrice is neither "-1" nor
            // "Negotiable". The text is prodPrice + "/" + prodPricePacking, so "12.5" and "Piece"
            // give "12.5/Piece".
            if (!TextUtils.isEmpty(info.fobPrice) && "-1" != info.prodPrice && "Negotiable" != info.prodPrice) {
                productView.priceView.setVisibility(View.VISIBLE)
                val price = info.prodPrice + "/" + info.prodPricePacking
                productView.priceView.setText(price)
            } else productView.priceView.setVisibility(View.GONE)
            // An empty or null minimum order hides its row; otherwise it fills the Min_OrderXX1Xs
            // format string.
            if (TextUtils.isEmpty(info.minOrder)) {
                productView.minOrderView.setVisibility(View.GONE)
            } else {
                productView.minOrderView.setVisibility(View.VISIBLE)
                productView.minOrderView.setText(context.getString(R.string.Min_OrderXX1Xs, info.minOrder))
            }
            // The product ID is kept as a view tag and read back on click; the cast below requires
            // it to be a String.
            productItemView.setTag(R.id.product_id, info.prodId)
            productItemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    return (productItemView.getParent() as View).performLongClick()
                }
            })


            productItemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val productId = v.getTag(R.id.product_id)
                    if (productId != null) {
                        Router.getInstance().buildRouteMeta("ProductDetailActivity")
                            .withString("productId", productId as String)
                            .withBoolean("fromTm", true)
                            .navigate(context)
                    }
                }
            })
            // The rendered view is reported as a ProductCard under the message ID.
            func?.onAddOrUpdateCardView( MsgCardType.ProductCard, productItemView, msgSvrId,"")
        } else {
            func?.onAddOrUpdateCardView( MsgCardType.CustomTextCard, null, msgSvrId,"")
        }
    }

    /**
     * Shows the load-failed message with only the retry phrase clickable; the optional listener
     * runs when that phrase is tapped.
     */
    internal fun showLoadFailedTextStatic(context: Context, tvLoadStatus: TextView, onclickListener: View.OnClickListener? = null) {
        val textUrl = context.getString(R.string.order_load_failed)
        val textSpan = context.getString(R.string.order_click_retry)
        val spanStr = SpannableText(textUrl)
        // The span covers the first occurrence of the retry string, so the failure text has to
        // contain it exactly.
        spanStr.setSpan(ClickableLinkSpan(context, onclickListener), textUrl.indexOf(textSpan), textUrl.indexOf(textSpan) + textSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        tvLoadStatus.setMovementMethod(LinkMovementMethod.getInstance())
        tvLoadStatus.setText(spanStr)
    }

    private fun addVisitorCardBackground(context: Context,inquiryCardContentBackground: FrameLayout){
        val inquiryContentBG = View(context)
        inquiryContentBG.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card_inquiry_content))
        // Half the container's measured height, anchored at the bottom. For example, 300×160 px
        // yields a 300×80 px overlay.
        val params = FrameLayout.LayoutParams(inquiryCardContentBackground.width, inquiryCardContentBackground.height / 2)
        params.gravity = Gravity.BOTTOM
        inquiryContentBG.setLayoutParams(params)
        inquiryCardContentBackground.addView(inquiryContentBG)
    }

    /**
     * Reports an inquiry exposure only for IDs in exposedInquiryIds, at most once per second per
     * ID.
     */
    override fun recordInquiryExposure(context: Context?, inquiryId: String?) {
        // A null context or ID reports nothing.
        if (context == null || inquiryId == null) return
        if (!exposedInquiryIds.contains(inquiryId)) return
        
        val lastTime = lastExposeTimes[inquiryId]
        // Debounce with a 1000 ms window: a report at 5000 ms blocks a call at 5600 ms but allows
        // one at 6100 ms. Skipped calls do not update the timestamp.
        if (lastTime != null && System.currentTimeMillis() - lastTime < 1000) return
        lastExposeTimes[inquiryId] = System.currentTimeMillis()

        FASDataManager.trackAppExpo(
            context,
            FASElementContent(
                pageId = "inquiry_guide",
                business = "fusion",
                businessId = inquiryId,
            )
        )
    }

    /**
     * Refreshes card status in bulk, for inquiries by ID list and for orders by prefetching, both
     * under the ChatListActivity entry type.
     */
    override fun syncCardStatus(cardMap: Map<MsgCardType, List<String>>?,fromDomainUserId : String) {
        if (cardMap?.containsKey(MsgCardType.InquiryCard) == true) {
            // The inquiry ID list is passed as given, with fromDomainUserId.
            InquiryCardInfoManager.getInquiryCardListInfo(ChatEntryType.ChatListActivity,cardMap?.get(MsgCardType.InquiryCard) ?: ArrayList(),fromDomainUserId)
        }
        if (cardMap?.containsKey(MsgCardType.OrderCard) == true) {
            val orderBusinessIds = ArrayList<String>()
            // Each order entry is a raw message string parsed to extract its business ID; entries
            // without data or an ID are skipped.
            cardMap?.get(MsgCardType.OrderCard)?.forEach {
                val mOrderCardInfoManager = OrderCardInfoManager
                val mOrderMessageInfo = mOrderCardInfoManager.parseOrderMessageInfo(it)
                val mOrderInfo = mOrderMessageInfo.data
                mOrderInfo?.orderBusinessId?.let { orderBusinessIds.add(it) }
            }
            // Prefetch runs even if no IDs were extracted, in which case it receives an empty
            // list.
            OrderCardInfoManager.prefetchOrderCardInfos(
                ChatEntryType.ChatListActivity,orderIdList = orderBusinessIds)
        }
    }
}
