package com.britevik.buyers.home.module.adapter

/** The menu row at the top of the home main list. */
class Menu : MainAdapterType {
    override fun getItemType(): Int = 1
}
