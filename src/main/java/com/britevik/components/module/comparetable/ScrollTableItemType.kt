package com.britevik.components.module.comparetable

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the compare table: a group header (type 1) or a property row (type 2).
 */
interface ScrollTableItemType : MultiItemEntity
