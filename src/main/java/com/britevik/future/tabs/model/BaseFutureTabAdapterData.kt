package com.britevik.future.tabs.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A tab's row in a tabs list; its item type picks the row's layout. */
abstract class BaseFutureTabAdapterData : MultiItemEntity
