package com.britevik.buyers.inquiry.module.complement

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The complement row of concerns (price, delivery ...): those offered and those the buyer picked.
 */
class ConcernedItem : MultiItemEntity {
    var concernedList: ArrayList<String> = arrayListOf()
    var selectList: MutableList<String> = mutableListOf()

    val concernedStr: String
        get() = selectList.joinToString(",")

    override fun getItemType() = ComplementInfoType.COMPLEMENT_TYPE_CONCERNED.ordinal
}
