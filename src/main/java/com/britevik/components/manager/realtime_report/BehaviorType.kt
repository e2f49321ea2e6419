/*
 * Maps numeric behavior or page codes to named types with Chinese descriptions, and resolves a
 * code back to its type.
 */
package com.britevik.components.manager.realtime_report

enum class BehaviorType(val type:Int,val description:String) {
    /**
     * Fallback for codes that match no entry; its own code -1 also resolves to it.
     */
    UNKNOW(-1 ,"未知"),
    MAIN_HOME(1,"主站首页"),

    SEARCH_PRODUCT_KEYWORD(10,"关键词产品搜索页"),
    SEARCH_COMPANY_KEYWORD(11,"关键词公司搜索页"),
    SEARCH_PRODUCT_CATALOG(12,"目录产品搜索页"),
    SEARCH_COMPANY_CATALOG(13,"目录公司搜索页"),

    PRODUCT_DETAIL(40,"产品详情页"),
    SHOWROOM(2,"展示厅页"),

    TRADE_FORM(80,"交易表单页"),
    TRADE_ORDER_SUCCESS(83,"交易订单提交成功页"),
    TRADE_PAYMENT_SUCCESS(84,"交易订单支付成功页"),

    INQUIRY_PRODUCT_FORM(100,"询盘产品表单页"),
    INQUIRY_PRODUCT_SUCCESS(101,"询盘产品成功页"),
    INQUIRY_COMPANY_FORM(102,"询盘公司表单页"),
    INQUIRY_COMPANY_SUCCESS(103,"询盘公司成功页"),

    TM_CHAT_PRODUCT(120,"TM产品聊天页"),
    TM_MESSAGE_PRODUCT_SUCCESS(121,"TM产品消息成功页"),
    TM_CHAT_COMPANY(122,"TM公司聊天页"),
    TM_MESSAGE_COMPANY_SUCCESS(123,"TM公司消息成功页"),

    PREFERENCE_CATALOG(150,"目录偏好页"),

    SEARCH_TRANSITION(14,"搜索过渡页"),



    TRADE_ORDER_DETAIL(81,"订单详情"),
    TRADE_CHECKOUT(82,"收银台"),


    FIRST_LEVEL_CATALOG(12,"一级目录列表页"),
    SUB_CATALOG(12,"二级或三级目录页")
    ;

    companion object {
        fun fromType(type: Int): BehaviorType {
            // Scans in declaration order and returns the first match, so code 12 yields
            // SEARCH_PRODUCT_CATALOG rather than FIRST_LEVEL_CATALOG or SUB_CATALOG, and an
            // unmatched code such as 999 gives UNKNOW.
            return values().firstOrNull { it.type == type } ?: UNKNOW
        }
    }
}
