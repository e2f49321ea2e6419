package com.britevik.components.module.comparetable

/**
 * Header row of a group of properties.
 */
class ScrollTableDataGroup(val groupName: String? = null) : ScrollTableItemType {
    override fun getItemType() = 1
}
