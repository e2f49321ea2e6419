package com.britevik.components.module.push

/**
 * Where a push message, a notice or an ad leads: its "link" tag (the value) and whether only a
 * signed-in user may follow it. An unknown tag is no type, and needs sign-in.
 */
enum class MessageType(val value: String, val needLogin: Boolean = true) {
    MAIL_DETAIL("mail_detail"),
    RFQ_REEDIT("rfq_reedit"),
    QUOTATION_LIST("quotation_list"),
    WEB_URL("web_url", false),
    HOME("home", false),
    SPECIAL_DETAIL("special_detail", false),
    MESSAGE_NOTIFICATION_DETAIL("message_notification_detail", false),
    TM_CHAT("tm_chat"),
    TM_APPLY_ADDRESS_LIST("tm_apply_address_list"),
    SUBSCRIPTION("subscription"),
    GET_QUOTATION("get_quotation", false),
    MY_ACCOUNT("my_account", false),
    BUYER_REGISTER("buyer_register", false),
    BUYER_LOGIN("buyer_login", false),
    BUYER_FOR_YOU("buyer_for_you", false),
    BUYER_POST_RFQ("buyer_post_rfq", false),
    BUYER_CONTACT_US("buyer_contact_us", false),
    BUYER_PERSONAL_RECOMMEND("buyer_personal_recommend", false),
    CUSTOMER_SERVICE("customer_service", false),
    BUYER_EXPO_DETAIL("buyer_expo_detail", false),
    BUYER_UNION_EXPO_DETAIL("buyer_union_expo_detail", false),
    BUYER_UNION_EXPO_PRE_DETAIL("buyer_union_expo_pre_detail", false),
    BUYER_INFORMATION("buyer_information", false),
    BUYER_INFORMATION_GROUP("buyer_information_group", false),
    BUYER_COMPANY_DETAIL("buyer_company_detail", false),
    BUYER_PRODUCT_DETAIL("buyer_product_detail", false),
    BUYER_LIVE_ROOM("buyer_live_room", false),
    BUYER_LIVE_HALL("buyer_live_hall", false),
    BUYER_POINTS_DETAIL("buyer_points_detail"),
    SPRING_SALES_MAIN_HALL("spring_sales_main_hall", false),
    SPRING_SALES_SUB_HALL("spring_sales_sub_hall", false),
    LIVING_MAIN_HALL("living_main_hall", false),
    GOOGLE_PLAY("google_play", false),
    BUYER_ORDER_RECEIVE_QUOTE("buyer_order_receive_quote"),
    BUYER_ORDER_PAY("buyer_order_pay"),
    BUYER_ORDER_INVALID("buyer_order_invalid"),
    BUYER_ORDER_DELIVER_GOODS("buyer_order_deliver_goods"),
    BUYER_ORDER_OFFLINE_PAY("buyer_order_offline_pay"),
    BUYER_ORDER_REFUND("buyer_order_refund"),
    ORDER_DETAIL("order_detail"),
    BUYER_TRADE_HOME("buyer_trade_home"),
    BUYER_TRADE_SEARCH_BY_KEYWORD("buyer_trade_search_by_keyword"),
    BUYER_TRADE_SEARCH_BY_CATEGORY("buyer_trade_search_by_category"),
    TM_VIDEO_CALL("tm_video_call"),
    ORDER_RATING("order_rating"),
    DAILY_SELECTION("daily_selection");

    /** The tag itself, so a type put into a push map reads back as the same type. */
    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun getValueByTag(tag: String?): MessageType? = values().firstOrNull { it.value == tag }

        @JvmStatic
        fun isNeedLogin(tag: String?): Boolean = getValueByTag(tag)?.needLogin ?: true
    }
}
