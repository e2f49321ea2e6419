package com.britevik.tm.chat

/**
 * 消息发送失败的回调
 */
interface MessageFailCallback {
    /**
     * @param time 发送失败的时间
     * @param errorCode 错误码
     * @param failedMsg 错误信息
     */
    fun onSendFailed(time: String?, errorCode: String?, failedMsg: String?)
}
