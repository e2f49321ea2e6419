package com.britevik.buyers.search.module.adapter

/**
 * 代表有哪个type选择了输入框
 * */
enum class SearchResultInputFilterType { INPUT_MIN_ORDER, INPUT_MIN_PRICE, INPUT_MAX_PRICE }
