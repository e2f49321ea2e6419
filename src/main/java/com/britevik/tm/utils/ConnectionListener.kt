/*
 * Declares a callback that a caller implements to be told when user verification succeeds.
 */
package com.britevik.tm.utils

interface ConnectionListener {
    /**
     * 用户验证成功通知
     */
    fun onConnected()
}
