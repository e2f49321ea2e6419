/*
 * Holds the signed-in user's session data as process-wide mutable fields that any caller can read
 * or write. clear() sets each string back to empty, the nullable references to null and the flags
 * to false. recentKeywords is emptied in place rather than replaced, so any reference held
 * elsewhere to that list sees it become empty.
 */
package com.britevik.components.manager

import annotations.PublicApi
import com.britevik.future.country.model.GalraVoBean
import com.britevik.social.model.login.SocialLogin

object LoginSessionHolder {
    var socialLogin: SocialLogin? = null
    var userId: String = ""
    var userAccount: String = ""
    var email: String = ""
    var country: GalraVoBean? = null
    var nickname: String = ""
    var avatar: String = ""
    var lang: String = ""
    var countryCode: String = ""
    var token: String = ""
    var region: String = ""
    var recentKeywords : MutableList<String> = mutableListOf()
    var realName : String = ""
    var phone : String = ""
    var deviceId : String = ""
    var verified = false
    var bound = false
    var autoLogin = false

    @PublicApi
    fun clear(){
        this.socialLogin = null
        this.userId = ""
        this.userAccount = ""
        this.email = ""
        this.country = null
        this.nickname = ""
        this.avatar = ""
        this.lang = ""
        this.countryCode = ""
        this.token = ""
        this.region = ""
        this.recentKeywords.clear()
        realName = ""
        this.phone = ""
        this.deviceId = ""
        this.verified = false
        this.bound = false
        this.autoLogin = false
    }
}
