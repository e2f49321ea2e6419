/*
 * Receives click and long-click events for a single rating item.
 */
package com.britevik.buyers.activity.rating

import com.britevik.buyers.activity.module.rating.RatingInfo

interface RatingItemListener {
    fun onItemClicked(item: RatingInfo)
    fun onItemLongClicked(item: RatingInfo)
}
