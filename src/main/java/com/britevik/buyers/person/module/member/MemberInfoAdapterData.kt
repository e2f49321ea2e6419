package com.britevik.buyers.person.module.member

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One row of the member-info list; its item type picks the row's layout in MemberInfoListAdapter. */
class MemberInfoAdapterData(private val type: Int) : MultiItemEntity {
    override fun getItemType(): Int = type
}
