package com.britevik.buyers.activity.module.points

/**
 * A way to gain points; type "1" star buyer, "2" search, "3" post a sourcing request picks the page
 * its button opens.
 */
class GainPoints {
    var type: String? = null
    var title: String? = null
    var point: String? = null
    var buttonText: String? = null
    var isCompleted: Boolean = false
}
