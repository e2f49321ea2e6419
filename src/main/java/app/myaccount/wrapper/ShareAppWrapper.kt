/*
 * Wires the share-app container of a list row to the callback's onShareAppClick as soon as the
 * wrapper is constructed. It sets no text or images and keeps no state.
 */
package app.myaccount.wrapper

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R

import app.myaccount.callback.MyAccountItemClickCallback

/**
 * 分享App Wrapper
 */
class ShareAppWrapper(
    private val viewHolder: BaseViewHolder,
    private val clickCallback: MyAccountItemClickCallback
) {
    init {
        bindListeners()
    }

    private fun bindListeners() {
        viewHolder.getView<View>(R.id.share_app_container).setOnClickListener { onShareAppClick(it) }
    }

    private fun onShareAppClick(view: View?) {
        clickCallback.onShareAppClick()
    }
}
