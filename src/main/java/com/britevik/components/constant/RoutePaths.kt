/*
 * Gathers compile-time string constants that name navigation targets, so callers refer to a
 * constant instead of retyping a literal. Two kinds sit side by side: the ActivityName constants
 * hold a screen name that matches the constant's name, minus the Name suffix and apart from letter
 * case, and the Route constants hold a group and a page joined by one slash. Every member is a
 * const val, so Kotlin inlines each value into its call sites, and a changed value reaches other
 * modules only after they are recompiled.
 */
package com.britevik.components.constant

/**
 * 路由路径常量定义
 */
object RoutePaths {

    /**
     * Activity-name constants like this one hold a bare screen name with no slash, which keeps
     * them apart from the Group/Page values of the Route constants.
     */
    const val aggregationActivityName = "AggregationActivity"

    /**
     * The value starts with AI in capitals while the constant name starts with ai, so the value
     * cannot be built by capitalizing only the first letter of the name.
     */
    const val aiHelperActivityName = "AIHelperActivity"

    const val appointCodeActivityName = "AppointCodeActivity"

    /**
     * Route values put the group before the slash; MemberCenter is the group most of the
     * member-area routes here share.
     */
    const val associatesRoute = "MemberCenter/Associates"

    const val attachmentDetailRoute = "Base/AttachmentDetail"

    const val attachmentDownloadActivityName = "AttachmentDownloadActivity"

    const val bonusPointsRoute = "MemberCenter/BonusPoints"

    const val browsingHistoryRoute = "MemberCenter/BrowingHistory"

    const val buyerVideoPlayerActivityName = "BuyerVideoPlayerActivity"

    /**
     * Exists beside categoriesRoute below; the two hold different strings of the two kinds, so one
     * cannot stand in for the other.
     */
    const val categoriesActivityName = "CategoriesActivity"

    /**
     * 分类页
     */
    const val categoriesRoute = "Trade/Categories"

    const val categoriesSubActivityName = "CategoriesSubActivity"

    const val categoryEntryIndicateActivityName = "CategoryEntryIndicateActivity"

    const val changeCurrencyActivityName = "ChangeCurrencyActivity"

    const val chatListActivityName = "ChatListActivity"

    const val chooseCategoriesActivityName = "ChooseCategoriesActivity"

    /**
     * 选择国家页
     */
    const val chooseCountryRoute = "Base/ChooseCountry"

    /**
     * The page segment begins in lower case, unlike most routes here; Kotlin string equality is
     * case-sensitive, so this spelling must be kept exactly when comparing or editing.
     */
    const val clickHyperlinkRoute = "RichText/clickHyperlink"

    const val companyDetailActivityName = "CompanyDetailActivity"

    const val companyDetailRoute = "Company/CompanyDetail"

    const val companySearchResultByKeywordRoute = "Search/CompanySearchResultByKeyword"

    const val compareTableActivityName = "CompareTableActivity"

    const val completeInformationActivityName = "CompleteInformationActivity"

    const val contactInfoActivityName = "ContactInfoActivity"

    const val contactUsActivityName = "ContactUsActivity"

    const val contactUsDetailActivityName = "ContactUsDetailActivity"

    const val contactUsRoute = "HelpCenter/ContactUs"

    const val countryActivityName = "CountryActivity"

    /**
     * 创建账号页面
     */
    const val createAccountActivityName = "CreateAccountActivity"

    const val customerServiceRoute = "TM/CustomerService"

    const val dailySelectionActivityName = "DailySelectionActivity"

    const val dailySelectionRoute = "Home/DailySelection"

    const val discoverDetailRoute = "Discover/DiscoverDetail"

    const val discoverRoute = "Home/Discover"

    const val discoverSearchResultRoute = "Discover/SearchResult"

    /**
     * The V2 suffix is part of the literal, so this and discoverSearchResultRoute are two distinct
     * values in the same Discover group.
     */
    const val discoverSearchResultV2Route = "Discover/SearchResultV2"

    /**
     * 发现视频详情页面
     */
    const val discoverVideoDetailRoute = "Discover/VideoDetail"

    const val editPasswordActivityName = "EditPasswordActivity"

    const val editPosterActivityName = "EditPosterActivity"

    const val emailValidateActivityName = "EmailValidateActivity"

    const val expoDetailActivityName = "ExpoDetailActivity"

    const val expoSearchActivityName = "ExpoSearchActivity"

    const val featureVideoDetailActivityName = "FeatureVideoDetailActivity"

    const val featuredRoute = "Home/Featured"

    const val feedbackRoute = "MemberCenter/Feedback"

    /**
     * Another route whose page segment starts in lower case; keep that case when comparing, since
     * string equality is case-sensitive.
     */
    const val firstPageRoute = "Home/firstPage"

    /**
     * FMF stays in capitals in the value while the constant name uses fmf, the same case pattern
     * as the AI, RN and TM names.
     */
    const val fmfWebViewActivityName = "FMFWebViewActivity"

    const val getPasswordActivityName = "GetPasswordActivity"

    const val getQuickQuotesRoute = "Base/GetQuickQuotes"

    const val helpCenterRoute = "MemberCenter/HelpCenter"

    const val homeActivityName = "HomeActivity"

    const val homeSpecialActivityName = "HomeSpecialActivity"

    const val imageBrowserActivityName = "ImageBrowserActivity"

    const val imgSearchRoute = "Search/ImgSearch"

    const val informationDetailActivityName = "InformationDetailActivity"

    const val inquiryDetailRoute = "Inquiry/InquiryDetail"

    const val jumpLoginViewRoute = "Login/JumpLoginView"

    const val jumpRegisterViewRoute = "Login/JumpRegisterView"

    const val leafletsActivityName = "LeafletsActivity"

    const val preheatActivityName = "PreheatActivity"

    const val refundListRoute = "MemberCenter/RefundList"

    const val ratingReviewsRoute = "MemberCenter/RatingReviews"

    const val liveRoomActivityName = "LiveRoomActivity"

    const val warmUpRoute = "Expo/WarmUp"

    const val preheatResultActivityName = "PreheatResultActivity"

    const val inquiriesRoute = "MemberCenter/Inquiries"

    /**
     * 登录页
     */
    const val loginActivityName = "LoginActivity"

    const val lowMoqRoute = "NewUserZone/LowMOQ"

    const val lowMoqSpecialActivityName = "LowMoqSpecialActivity"

    const val liveRoomRoute = "Live/LiveRoom"

    const val liveShowHallActivityName = "LiveShowHallActivity"

    /**
     * Lower-case page segment again, unlike liveRoomRoute in the same Live group.
     */
    const val subscribeRoute = "Live/subscribe"

    const val mailDetailActivityName = "MailDetailActivity"

    const val mailListActivityName = "MailListActivity"

    const val mailSendResultActivityName = "MailSendResultActivity"

    /**
     * Differs from mailSendResultActivityName only by the Dialog infix in both name and value;
     * mailSendDialogActivityName pairs with mailSendActivityName the same way.
     */
    const val mailSendResultDialogActivityName = "MailSendResultDialogActivity"

    const val mailSendActivityName = "MailSendActivity"

    const val mailSendDialogActivityName = "MailSendDialogActivity"

    /**
     * 我的页面
     */
    const val myAccountRoute = "Home/MyAccount"

    const val memberImageRoute = "MemberCenter/Image"

    const val memberInfoActivityName = "MemberInfoActivity"

    const val messagesRoute = "MemberCenter/Messages"

    const val mainVenueRoute = "Expo/MainVenue"

    const val myFavoritesActivityName = "MyFavoritesActivity"

    const val myFavoritesRoute = "MemberCenter/MyFavorites"
    /**
     * 需求管理页
     */
    const val sourcingRequestsRoute = "MemberCenter/SourcingRequests"

    const val mostPopularRoute = "NewUserZone/MostPopular"

    const val mostPopularProductsActivityName = "MostPopularProductsActivity"

    const val mySourcingRequestListActivityName = "MySourcingRequestListActivity"

    const val myQuotationListActivityName = "MyQuotationListActivity"

    const val verifyRoute = "MemberCenter/Verify"

    const val videoSearchResultActivityName = "VideoSearchResultActivity"

    const val newUserGuideRoute = "NewUserZone/NewUserGuide"

    const val notificationDetailActivityName = "NotificationDetailActivity"

    const val notifyMessageActivityName = "NotifyMessageActivity"

    const val officeSuppliesActivityName = "OfficeSuppliesActivity"

    const val onlineChatActivityName = "OnlineChatActivity"

    const val orderListRoute = "MemberCenter/OrderList"

    const val personalizeRoute = "MemberCenter/Personalize"

    const val picSearchActivityName = "PicSearchActivity"

    /**
     * Shares the RichText group with clickHyperlinkRoute, and like it uses a lower-case page
     * segment.
     */
    const val playVideoRoute = "RichText/playVideo"

    const val pointsMainActivityName = "PointsMainActivity"

    const val postCustomizedSourcingRequestActivityName = "PostCustomizedSourcingRequestActivity"

    const val postSourcingRequestActivityName = "PostSourcingRequestActivity"

    const val postSourcingRequestResultActivityName = "PostSourcingRequestResultActivity"

    /**
     * 个人资料页
     */
    const val profileRoute = "MemberCenter/Profile"

    const val productCompareRoute = "Product/ProductCompare"

    const val productDetailActivityName = "ProductDetailActivity"

    const val productDetailRoute = "Product/ProductDetail"

    const val productHistoryActivityName = "ProductHistoryActivity"

    const val questionnaireActivityName = "QuestionnaireActivity"

    const val ratingActivityName = "RatingActivity"

    const val registerActivityName = "RegisterActivity"

    /**
     * 注册页3.0
     */
    const val registerV3ActivityName = "RegisterV3Activity"

    const val rfqDetailRoute = "Rfq/RfqDetail"

    const val rfqGuideRoute = "Rfq/RfqGuide"

    const val rfqPostRoute = "Rfq/RfqPost"

    const val rfqPostResultRoute = "Rfq/RfqPostResult"

    /**
     * RN is capitalized in the value but written rn in the constant name.
     */
    const val rnCommonActivityName = "RNCommonActivity"

    const val searchEntryActivityName = "SearchEntryActivity"

    const val searchResultActivityName = "SearchResultActivity"

    const val searchResultByKeywordRoute = "Search/SearchResultByKeyword"

    const val searchResultTabActivityName = "SearchResultTabActivity"

    const val searchResultByCategoryRoute = "Search/SearchResultByCategory"

    const val searchResultRoute = "Search/SearchResult"

    const val searchInputRoute = "Search/SearchInput"

    const val searchByCategoryRoute = "NewUserZone/SearchByCategory"

    const val sendForProductRoute = "Inquiry/SendForProduct"

    const val sendForCompanyRoute = "Inquiry/SendForCompany"

    const val settingActivityName = "SettingActivity"

    const val settingsRoute = "MemberCenter/Settings"

    const val shareAppRoute = "Share/ShareApp"

    const val smartExpoActivityName = "SmartExpoActivity"

    /**
     * Each SmartExpo route has a page segment that starts with a digit and the 3DExpoOpen prefix;
     * the five SmartExpo constants differ only in what follows that prefix.
     */
    const val smartExpoOpenComDetailRoute = "SmartExpo/3DExpoOpenComDetail"

    const val smartExpoOpenInquiryRoute = "SmartExpo/3DExpoOpenInquiry"

    const val smartExpoOpenComInquiryRoute = "SmartExpo/3DExpoOpenComInquiry"

    const val smartExpoOpenProductDetailRoute = "SmartExpo/3DExpoOpenProductDetail"

    /**
     * 打开TM发起聊天
     */
    const val smartExpoOpenTmRoute = "SmartExpo/3DExpoOpenTM"

    const val socialRegisterActivityName = "SocialRegisterActivity"

    const val specialListRoute = "Special/SpecialList"

    const val subscriptionRoute = "MemberCenter/Subscription"

    const val tmChatRoute = "TM/TMChat"

    /**
     * TM is capitalized in the value but written tm in the name, the same as
     * tmVerificationListActivityName below.
     */
    const val tmMessageActivityName = "TMMessageActivity"

    const val tmVerificationListActivityName = "TMVerificationListActivity"

    /**
     * 所有子分组页
     */
    const val secondCatalogRoute = "Catalog/SecondCatalog"

    /**
     * AI助手入口
     */
    const val aiChatRoute = "AIAssistant/AIChat"

    /**
     * One of two routes in the Trade group, the other being categoriesRoute.
     */
    const val payNowRoute = "Trade/PayNow"

    const val upgradeRoute = "Base/Upgrade"

    const val uploadCertificateActivityName = "UploadCertificateActivity"

    const val vatEprRoute = "MemberCenter/VatEpr"

    /**
     * 展会场馆列表
     */
    const val venueListRoute = "Expo/VenueList"

    const val venueDetailRoute = "Expo/VenueDetail"

    const val visitorRegisterActivityName = "VisitorRegisterActivity"

}
