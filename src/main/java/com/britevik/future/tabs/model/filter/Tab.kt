package com.britevik.future.tabs.model.filter

/** A tab of the filter tabs bar: its title and an optional mark beside it (e.g. "New"). */
data class Tab @JvmOverloads constructor(var title: String? = null, var mark: String? = null)
