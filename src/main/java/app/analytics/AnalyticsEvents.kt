/*
 * Holds event-name strings as compile-time constants; logFirebaseEvent in AnalyticsTracker points
 * here for its tag argument, and "InquirySuccess" also appears there as a literal AppsFlyer event
 * name.
 */
package app.analytics

/**
 * 安卓firebase打点管理。
 */
object AnalyticsEvents {
    const val INQUIRY_SUCCESS = "InquirySuccess"
    const val INQUIRY_SUCCESS_1 = "InquirySuccess1"
    const val REGISTER_SUCCESS = "RegisterSuccess"
    const val RFQ_SUCCESS = "RFQSuccess"
    const val START_ORDER = "StartOrder"
    const val CHAT = "Chat"

    const val HOME_SEARCH = "homeSearch"
    const val HOME_RUBIK = "homeRubik"
    const val HOME_RUBIK_BLOCK_ID = "homeRubikBlockId"
    const val HOME_RUBIK_BLOCK_TRACK_ID = "homeRubikBlockTrackId"
    const val HOME_DISCOVER = "homeDiscover"
    const val INQUIRY_FORM_LOADING = "inquiryFormLoading"
}
