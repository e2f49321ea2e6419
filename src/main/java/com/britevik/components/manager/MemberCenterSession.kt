/*
 * Keeps one lazily created MemberCenterClient. The first initMemberCenter call creates it and sets
 * it up with the token, and later calls only update its token. loadUrl does nothing until that
 * first call.
 */
package com.britevik.components.manager

import annotations.PublicApi
import client.MemberCenterClient
import com.britevik.widget.common.application.BritevikApplication

object MemberCenterSession {
    private var memberCenterClient: MemberCenterClient? = null

    @PublicApi
    fun loadUrl(url: String?) {
        memberCenterClient?.loadUrl(url)
    }

    @PublicApi
    fun initMemberCenter(token: String?) {
        if (memberCenterClient == null) {
            memberCenterClient = MemberCenterClient()
            memberCenterClient?.setup("membercenter.tradeportal.example", token, false, BritevikApplication.appContext)
        } else {
            memberCenterClient?.updateToken(token)
        }
    }
}
