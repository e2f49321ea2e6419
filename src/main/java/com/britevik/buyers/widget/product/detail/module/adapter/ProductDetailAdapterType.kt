/*
 * Defines the integer item-type codes that product detail list entries return from getItemType().
 * A multi-type adapter can use these codes to choose a layout for each entry.
 */
package com.britevik.buyers.widget.product.detail.module.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ProductDetailAdapterType : MultiItemEntity {

    companion object {
        const val overview = 0
        const val details = 1
        const val recommend = 2
        const val recommend_title = 3
        const val suggest_rfq = 4
        const val company_info = 5
        const val quick_details = 6
        const val packaging_delivery = 7
        const val shipping_info = 8
        /**
         * Uses a negative code, unlike the other entries.
         */
        const val loading = -1
        const val rating_reviewed = 10
        const val responsible_person = 11
    }

}
