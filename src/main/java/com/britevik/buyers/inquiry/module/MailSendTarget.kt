package com.britevik.buyers.inquiry.module

/**
 * What an inquiry is sent to, carried between screens as its tag (the "mailSendTarget" extra).
 */
enum class MailSendTarget(val tag: String) {
    SendByProductId("productId"),
    SendByProductIds("productIds"),
    SendByCompanyId("companyId"),
    SendByCatcode("catcode"),
    ReplyToQuotation("quotation"),
    Reply("reply");

    companion object {
        @JvmStatic
        fun getValue(target: MailSendTarget?): String? {
            return target?.tag
        }

        @JvmStatic
        fun getValueByTag(tag: String?): MailSendTarget? {
            return values().firstOrNull { it.tag == tag }
        }
    }
}
