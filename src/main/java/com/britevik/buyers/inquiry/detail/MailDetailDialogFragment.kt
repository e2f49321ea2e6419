package com.britevik.buyers.inquiry.detail

import android.view.View
import com.prirator.frame.common.permission.PermissionResult
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.components.listener.AppNavigator
import com.britevik.components.module.MailDetail
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.loadfilebytype.AttachmentDownloadDialog
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.util2.ToastUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClientX5
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView

internal object WebViewFactory : () -> MailDetailWebViewFragment {
    override fun invoke(): MailDetailWebViewFragment = MailDetailWebViewFragment()
}

@NBSInstrumented
class SslWebViewClient : NBSWebViewClientX5() {
    /**
     * Proceeds past certificate errors only when the system property isTestMode reads "true" in
     * any case. Any other value, or no property at all, leaves the decision to the base client.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // 自动化测试模式下忽略证书错误
        if (System.getProperty("isTestMode")?.toBoolean() == true) {
            // 不处理证书，直接进行下一步
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
}

/**
 * Looks up the AppNavigator registered with ComponentsExpandManager on every call rather than
 * once.
 */
internal object ListenerFactory : () -> AppNavigator {
    override fun invoke(): AppNavigator = ComponentsExpandManager.findExpandListener(AppNavigator::class.java)
}

/** 详情的数据回调：成功时交给 onSuccess，失败时在页面仍有效（会判断 getContext() == null 等）时展示错误状态 */
class DetailCallback(
    private val onSuccess: (data: MailDetails) -> Unit,
    private val fragment: MailDetailDialogFragment,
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
            fragment.showErrorFor(mailId, action, onSuccess, progressView, contentView, statusView, errorCode)
        }
    }
}

/**
 * 下载文件的对话框回调。
 */
internal class DownloadDialogAction(private val fragment: MailDetailDialogFragment, private val attachment: MailDetail.Attachment, private val position: Int) : () -> Unit? {

    /**
     * Rebinds only the row at position, so position must still point at this attachment when the
     * download ends.
     */
    private fun refreshAttachmentItem(fragment: MailDetailDialogFragment, position: Int) {
        fragment.attachmentListView.adapter?.notifyItemChanged(position)
    }

    /**
     * Returns null and shows nothing when the fragment has no context. Otherwise it builds the
     * dialog and shows it.
     */
    override fun invoke(): Unit? {
        val dialog = fragment.context?.let { AttachmentDownloadDialog(fragment, attachment) }?.also {
            // 下载后刷新对应的附件条目
            it.setOnDownloadListener {
                refreshAttachmentItem(fragment, position)
            }
        }
        return dialog?.show()
    }
}

/**
 * 存储权限的申请结果：授权后继续执行，否则提示无法访问存储。
 */
internal class PermissionCallback(private val onGranted: () -> Unit?, private val fragment: MailDetailDialogFragment) : (PermissionResult) -> Unit {

    /**
     * A denial shows a long toast and never calls onGranted.
     */
    override fun invoke(result: PermissionResult) {
        if (result.granted) {
            onGranted()
        } else {
            ToastUtil.showLongResource(fragment.context, R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
        }
    }
}
