/*
 * Holds a flat set of string keys, each declared as a const val on a singleton object, so every
 * value is a compile-time constant. The compiler copies const values into each place that uses
 * them, so a changed string reaches callers only after those callers are recompiled. The object
 * has no state and no methods, so there is no call order to respect. The only rules are the exact
 * spelling, casing and spacing of each value.
 */
package com.britevik.components.analytics.fas

// Analytics module keys
object AnalyticsKeys {
    const val cateList = "cate_list"
    const val article = "article"
    /**
     * The value starts with a capital letter, unlike most keys here, so a case-sensitive
     * comparison against "interstitial" does not match it.
     */
    const val interstitial = "Interstitial"
    const val feedback = "feedback"
    const val detailedInfo = "detailed_info"
    const val recCate = "rec_cate"
    const val itemList = "item_list"
    const val popularInCountry = "popular_in_country"
    const val form = "form"
    const val allCate = "all_cate"
    const val function = "function"
    const val intent = "intent"
    const val chHallPre = "ch_hall_pre"
    const val orderCard = "order_card"
    const val allHalls = "all_halls"
    const val beginnerGuide = "beginner_guide"
    const val pic = "pic"
    const val questionnaire = "questionnaire"
    const val chHall = "ch_hall"
    const val evaluate = "evaluate"
    const val rank = "rank"
    /**
     * The stored value is an abbreviated form that does not spell out the property's words, so
     * searching output data for those words will not find it.
     */
    const val visitHistory = "vst_hstry"
    const val navArea1 = "nav_area1"
    const val leadingFactory = "leading_factory"
    const val navArea2 = "nav_area2"
    const val richTextEnd = "rich_text_end"
    const val supAbility = "sup_ablity"
    const val richText = "rich_text"
    const val supListFactory = "sup_list_factory"
    const val bregisterFillInfo = "bregister_fillinfo"
    /**
     * The value uses spaces and capitals rather than underscores and is matched only exactly as
     * written.
     */
    const val messageTopFunction = "Message top function"
    const val vrfyEmail = "vrfyemail"
    /**
     * The value contains spaces and an ampersand, so it has to be reproduced character for
     * character.
     */
    const val specialsEventsNotificationList = "Specials&Events notification list"
    const val bregisterVrfyEmail = "bregister_vrfyemail"
    const val myOrdersNotificationList = "My orders notification list"
    const val qaBregisterVrfyEmail = "qa_bregister_vrfyemail"
    const val visitorPopup = "TM_visitor_popup"
    const val bregisterSupInfo = "bregister_supinfo"
    const val rankSearch = "rank_search"
    const val qaBregisterSupInfo = "qa_bregister_supinfo"
    const val prodRankSearch = "prod_rank_search"
    const val bregisterInqQuick = "bregister_inq_quick"
    const val supRankSearch = "sup_rank_search"
    const val qaBregisterAsk = "qa_bregister_ask"
    const val selected = "selected"
    const val qaBregisterFillInfo = "qa_bregister_fillinfo"
    const val aiAssistant = "ai_assistant"
    const val imageSearch = "image_search"
    const val videoList = "video_list"
    const val noResult = "no_result"
    const val supplierName = "supplier_name"
    const val inquiryGuide = "inquiry_guide"
    const val relatedProducts = "related_products"
    const val sign = "sign"
    /**
     * The value is separated by a space, not an underscore, unlike the snake_case keys around it.
     */
    const val publicityVideo = "publicity video"
    const val cashDesk = "cash_desk"
    const val ircRegisteredSign = "irc_registered_sign"
    /**
     * The value uses a space separator, like publicityVideo.
     */
    const val branchVenue = "branch venue"
    const val qa = "qa"
    const val live = "live"
    const val cateSelection = "cate_selection"
    const val coupon = "coupon"
    /**
     * The value is camelCase rather than snake_case.
     */
    const val sendInquiry = "sendInquiry"
    /**
     * The value is uppercase, and rfqTag holds the lowercase "rfq". The two are distinct strings
     * under any case-sensitive comparison.
     */
    const val rfq = "RFQ"
    const val prodCard = "prod_card"
    /**
     * The value differs from prodList ("prod_list") only in its first letter's case, so the two
     * keys stay distinct.
     */
    const val prodListLabel = "Prod_list"
    const val collectionList = "collection_list"
    /**
     * The value is all uppercase, unlike the lowercase majority.
     */
    const val yml = "YML"
    const val aiAirFloat = "ai_air_float"
    const val expoEntrance = "expo_entrance"
    const val greetingEntire = "greeting_entire"
    const val liveList = "live_list"
    const val greetingSimple = "greeting_simple"
    const val venueList = "venue_list"
    const val searchGuide = "search_guide"
    const val banner = "banner"
    const val product = "product"
    const val functionNavigation = "function_navigation"
    const val company = "company"
    const val industryBoothArea1 = "industry_booth_area1"
    const val companyCard = "company_card"
    const val industryBoothArea2 = "industry_booth_area2"
    const val partitionGuide = "partition_guide"
    const val industryBoothArea3 = "industry_booth_area3"
    const val qna = "qna"
    const val mostPopular = "most_popular"
    /**
     * This is the lowercase counterpart of rfq ("RFQ").
     */
    const val rfqTag = "rfq"
    const val lowMoqProd = "low_moq_prod"
    const val productVideo = "product_video"
    /**
     * This is the lowercase counterpart of prodListLabel ("Prod_list").
     */
    const val prodList = "prod_list"
    const val text = "text"
    const val suppliersList = "suppliers_list"
    const val news = "news"
    const val topFunction = "top_function"
    const val act = "act"
    const val bottomNavigation = "bottom_navigation"
    const val supList = "sup_list"
    const val classification = "classification"
    const val logOn = "log_on"
    const val basicInfo = "basic_info"
    const val register = "register"
    const val bottomFunction = "bottom_function"
    const val forgotPassword = "forgot_password"
    const val mainProduct = "main_product"
    const val directory = "directory"
}
