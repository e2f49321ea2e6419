package com.britevik.future.tabs.model.filter

/** A choice in the filter tabs' expanded panel: its title, its count, and whether it is chosen. */
data class ExpandTab @JvmOverloads constructor(
    var title: String? = null,
    var count: String? = null,
    var selected: Boolean = false
)
