package com.britevik.future.tabs.view.adapter

/**
 * A tabs adapter: the tabs' data it holds (S is the adapter's own type, T a tab's data).
 */
interface CustomViewHost<S, T> {
    fun getTabData(): List<T>
    fun setTabData(tabData: List<T>)
    fun getSelf(): S
    fun setSelf(self: S)
}
