package com.britevik.components.constant

import com.britevik.components.module.user.TempUserInfo

/** Values the running app shares between screens: none of them outlives the process. */
object AppGlobals {
    /** The push registration type of this (the buyer) app. */
    const val buyerRegisterTypes = "buyer"

    /** The route a deep link or a deferred link asked for at launch, opened once the home screen is up. */
    @JvmStatic
    var lastPageTitle: String? = null

    /** Whether the industry picked last came from the server's list. */
    @JvmStatic
    var bridgeEnabled = false

    private var tempUserInfo: TempUserInfo? = null

    /** What a visitor typed into the inquiry form, offered again on registration. */
    @JvmStatic
    fun getTempUserInfo(): TempUserInfo? = tempUserInfo

    @JvmStatic
    fun setTempUserInfo(info: TempUserInfo?) {
        tempUserInfo = info
    }
}
