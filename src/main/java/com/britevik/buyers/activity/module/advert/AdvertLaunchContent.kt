/*
 * Mutable holder for an advert list, a zero-default count and a time string.
 */
package com.britevik.buyers.activity.module.advert

class AdvertLaunchContent {
  var maxShowNum = 0
  var lastUpdateTime: String? = null
  var adsList: ArrayList<Advert>? = null
}
