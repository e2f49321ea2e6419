package com.tm.support.mic.tmsupmicsdk.bean

/** A conversation the local search found: its type and id (to open it), name, company and picture. */
class SearchResultInfo(
    val type: Int,
    val id: String,
    val name: String,
    val companyName: String,
    val iconUrl: String?
)
