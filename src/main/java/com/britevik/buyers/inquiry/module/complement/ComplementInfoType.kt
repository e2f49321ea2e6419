package com.britevik.buyers.inquiry.module.complement

/**
 * The kinds of information the server may ask a sender to add to an inquiry, by the name it gives them in typeList.
 */
enum class ComplementInfoType(val value: String) {
    COMPLEMENT_TYPE_ATTRIBUTE("attribute"),
    COMPLEMENT_TYPE_PHONE("phone"),
    COMPLEMENT_TYPE_COM_INFO("companyInfo"),
    COMPLEMENT_TYPE_CONCERNED("concerned")
}
