package com.britevik.buyers.inquiry.module.complement

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The complement row of product attributes: the attributes asked for and the text given for each, by name.
 */
class AttributeItem : MultiItemEntity {
    var attributeList: ArrayList<Attribute> = arrayListOf()
    var attributeSet: MutableMap<String, String> = mutableMapOf()

    /** The filled attributes as "name:value" pairs joined by ";". */
    val attributeStr: String
        get() = attributeSet.filterValues { it.isNotBlank() }.entries.joinToString(";") { "${it.key}:${it.value.trim()}" }

    override fun getItemType() = ComplementInfoType.COMPLEMENT_TYPE_ATTRIBUTE.ordinal
}
