/*
 * Callbacks for item clicks, loading, empty and error states, and lifecycle.
 */
package com.britevik.buyers.inquiry.result

interface MailResultListener {
    fun onItemClick(position: Int)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showError()

    fun onResume2()

    fun onDestroy2()
}
