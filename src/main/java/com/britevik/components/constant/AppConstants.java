package com.britevik.components.constant;

public class AppConstants {
    //JS跳转Native的页面
    public static final String BACK_FROM_NATIVE = "backFromNative";
    //评论提交
    public static final String SUBMIT_REVIEW_URL = "BRITEVIK://RatingReview/submitReview";
    //评论逻辑删除评论
    public static final String DELETE_REVIEW_URL = "BRITEVIK://RatingReview/deleteReview";
    //评论取消回调
    public static final String CANCEL_REVIEW_URL = "BRITEVIK://RatingReview/cancelReview";

    //PayPal支付结果回调前缀
    public static final String PAYPAL_PAY_RESULT_URL = "BRITEVIK://Trade/PayPalPayResult";
    //修改GDPR的dialog回调前缀
    public static final String GDPR_CHANGE_DIALOG_URL = "BRITEVIK://Privacy/ShowGDPRChangeDialog";

    //JS和Native通信的交互的对象名称
    public static final String JS_NATIVE_BRIDGE_NAME = "JsNativeBridge";
    /**
     * A second bridge object name, kept next to JS_NATIVE_BRIDGE_NAME.
     */
    public static final String COMMON_BRIDGE_NAME = "commonBridge";

    //FAQ页面跳转url
    public static final String FAQ_URL_PREFIX = "BRITEVIK://NewUserZone/FAQ?paramId=";

    //Fast Search的flag
    public static final String SEARCH_BY_KEYWORDS_URL = "BRITEVIK://NewUserZone/SearchByKeywords";

    //RFQ指南页面跳转
    public static final String RFQ_GUIDE_URL = "BRITEVIK://HelpCenter/RFQGuide";
    /**
     * Address for posting an RFQ, in the same HelpCenter group as the guide page.
     */
    public static final String POST_RFQ_URL = "BRITEVIK://HelpCenter/PostRFQ";

    //expo展会主页inquiry跳转
    public static final String EXPO_OPEN_INQUIRY_URL = "BRITEVIK://SmartExpo/3DExpoOpenInquiry";
    //expo展会公司inquiry跳转
    public static final String EXPO_OPEN_COM_INQUIRY_URL = "BRITEVIK://SmartExpo/3DExpoOpenComInquiry";
    //expo展会产品详情跳转
    public static final String EXPO_OPEN_PRODUCT_DETAIL_URL = "BRITEVIK://SmartExpo/3DExpoOpenProductDetail";
    //expo展会公司详情跳转
    public static final String EXPO_OPEN_COM_DETAIL_URL = "BRITEVIK://SmartExpo/3DExpoOpenComDetail";
    //expo展会TM跳转
    public static final String EXPO_OPEN_TM_URL = "BRITEVIK://SmartExpo/3DExpoOpenTM";
    /**
     * Address asking the native side to open the login screen.
     */
    public static final String JUMP_LOGIN_VIEW_URL = "BRITEVIK://Login/JumpLoginView";
    //埋点，统计发RFQ的行为
    public static final String RFQ_POST_BEHAVIOR_RECORD_URL = "BRITEVIK://Rfq/RfqPostUserBehaviorRecord";


    //QA-WAP for App 页面
    public static final String FOR_APP_HTML_URL = "https://m.tradehub.example/html/forApp/";
    /**
     * Holds the same address as FOR_APP_HTML_URL.
     */
    public static final String FOR_APP_HTML_URL_SECONDARY = "https://m.tradehub.example/html/forApp/";
    /**
     * Path fragment and file extension for QA pages under the forApp base address.
     */
    public static final String QA_PAGE_PREFIX = "/qa_";
    public static final String HTML_SUFFIX = ".html";

    //账户安全
    public static final String ACCOUNT_SECURITY_BACK_URL = "BRITEVIK://AccountSecurity/BackEvent";
    /**
     * Account security addresses for a successful application and for changing the password.
     */
    public static final String ACCOUNT_SECURITY_APPLY_SUCCESS_URL = "BRITEVIK://AccountSecurity/ApplySuccess";
    public static final String ACCOUNT_SECURITY_CHANGE_PASSWORD_URL = "BRITEVIK://AccountSecurity/ChangePassword";

    /**
     * Pair of addresses for opening and closing a choice.
     */
    public static final String CHOOSE_OPEN_URL = "BRITEVIK://chooseOpen";
    public static final String CHOOSE_CLOSE_URL = "BRITEVIK://chooseClose";
    //告知js需要显示哪个内容
    public static final String KEY_SHOW_WHICH = "key_show_which";
    //显示pop
    public static final String KEY_SHOW_POP = "show_pop";
    //显示Moq
    public static final String KEY_SHOW_MOQ = "show_moq";
    //RFQ form dialog
    public static final String KEY_SHOW_RFQ_FORM = "showRfqForm";
}
