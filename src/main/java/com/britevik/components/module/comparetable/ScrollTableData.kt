package com.britevik.components.module.comparetable

/**
 * A property row: its name and one value per product, a text (type "1") or a list of texts ("0").
 */
class ScrollTableData(val type: String?, val propName: String?, val propValue: List<Any?>) : ScrollTableItemType {
    override fun getItemType() = 2
}
