/*
 * Callback contract for login state changes and for completed data refreshes.
 */
package com.britevik.components.listener

/**
 * 监听登录状态的变化
 */
interface LoginStateListener {
    fun onLoginChanged(logined: Boolean)
    fun onDataRefreshed()
}
