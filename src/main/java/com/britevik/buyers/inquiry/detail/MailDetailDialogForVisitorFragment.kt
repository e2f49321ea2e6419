package com.britevik.buyers.inquiry.detail

import android.view.View
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.components.listener.AppNavigator
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.widget.common.manager.ComponentsExpandManager

/**
 * Looks up the AppNavigator registered with ComponentsExpandManager on every call rather than
 * once.
 */
internal object VisitorListenerFactory : () -> AppNavigator {
    override fun invoke(): AppNavigator = ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
}

/**
 * Returns a new fragment on every call.
 */
internal object VisitorWebViewFactory : () -> MailDetailWebViewFragment {
    override fun invoke(): MailDetailWebViewFragment = MailDetailWebViewFragment()
}

/** 详情的数据回调：成功时交给 onSuccess，失败时在页面仍有效（会判断 getContext() == null 等）时展示错误状态 */
class VisitorDetailCallback(
    private val onSuccess: (data: MailDetails) -> Unit,
    private val fragment: MailDetailDialogForVisitorFragment,
    private val mailId: String,
    private val action: String,
    private val progressView: View?,
    private val contentView: View?,
    private val statusView: BuyerPageEmptyView?
) : LambdaCallback<MailDetails>(null) {

    override fun onMicSuccess(data: MailDetails) {
        onSuccess(data)
    }

    /**
     * A failure that arrives after the fragment has lost its context or view, or has been
     * detached, is ignored, so views of a closed page are never touched.
     */
    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (fragment.context != null && fragment.view != null && !fragment.isDetached) {
            fragment.showErrorStatusFor(mailId, action, onSuccess, progressView, contentView, statusView, errorCode)
        }
    }
}
