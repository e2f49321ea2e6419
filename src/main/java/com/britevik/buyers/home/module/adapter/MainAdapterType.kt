package com.britevik.buyers.home.module.adapter

/** An entry of the home main list; its item type picks the section it is shown as. */
interface MainAdapterType {
    fun getItemType(): Int
}
