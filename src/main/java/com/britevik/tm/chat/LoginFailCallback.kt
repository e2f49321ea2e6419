package com.britevik.tm.chat

/**
 * 回调token，lg站点以及失败信息
 */
interface LoginFailCallback {
    /**
     * @param token 用户对应的token
     * @param lgSite 用户对应的lg站点
     * @param errorCode 错误码
     * @param failedMsg 错误信息
     */
    fun onAuthFailed(token: String?, lgSite: String?, errorCode: String?, failedMsg: String?)
}
