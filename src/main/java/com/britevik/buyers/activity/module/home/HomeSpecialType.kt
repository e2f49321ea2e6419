package com.britevik.buyers.activity.module.home

/** The home special a product list belongs to. */
enum class HomeSpecialType {
    HOT_PRODUCTS,
    LOW_MOQ,
    MOST_POPULAR
}
