package com.britevik.buyers.inquiry.module.complement

/**
 * What the server asks a sender to add to an inquiry just sent: the kinds (typeList, values of
 * [ComplementInfoType]), the product's attributes and the concerns to choose from.
 */
class ComplementInfo {
    var inquirySupplementId: String? = null
    var typeList: ArrayList<String> = arrayListOf()
    var attributes: ArrayList<Attribute> = arrayListOf()
    var concernedList: ArrayList<String> = arrayListOf()
}
