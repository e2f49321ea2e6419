package com.britevik.components.module.information

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of an information list: 0 an article with its picture, 1 a plain article, 2 the loading row. */
abstract class InformationListAdapterType : MultiItemEntity
