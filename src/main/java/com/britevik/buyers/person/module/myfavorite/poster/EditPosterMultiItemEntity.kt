package com.britevik.buyers.person.module.myfavorite.poster

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A section of the poster editor's list: 0 description, 1 products, 2 contact. */
interface EditPosterMultiItemEntity : MultiItemEntity
