/*
 * Turns share outcomes into long toast messages and implements ShareCallback as an open class so
 * subclasses can override single reactions. Failure and error show the same text, while start and
 * cancel do nothing. The nullable context goes straight to ToastUtil.
 */
package social.share.feedback

import android.content.Context
import app.util2.ToastUtil
import com.britevik.buyers.social.R
import com.britevik.social.model.share.SharePlatform
import social.share.callback.ShareCallback

open class ShareFeedbackHandler(val context: Context?) : ShareCallback {
    override fun showPlatformError(platform: SharePlatform?) {
        // Only WeiXin and WeiXinTimeLine (one shared message), FaceBook and WhatsApp get a toast;
        // any other platform, or null, reaches the empty else branch and shows nothing.
        when (platform) {
            SharePlatform.WeiXin, SharePlatform.WeiXinTimeLine -> {
                ToastUtil.showLongResource(context, R.string.WeChat_has_not_been_installedX)
            }
            SharePlatform.FaceBook -> {
                ToastUtil.showLongResource(context, R.string.FailedX_unable_to_access_Facebook_app)
            }
            SharePlatform.WhatsApp -> {
                ToastUtil.showLongResource(context, R.string.WhatsApp_has_not_been_installedX)
            }
            else -> {
            }
        }
    }

    override fun showShareFailed() {
        ToastUtil.showLongResource(context, R.string.Sharing_Failed)
    }

    override fun showShareError() {
        ToastUtil.showLongResource(context, R.string.Sharing_Failed)
    }

    /**
     * The platform argument is ignored, so every platform gets the same completion message.
     */
    override fun showShareCompleted(platform: SharePlatform?) {
        ToastUtil.showLongResource(context, R.string.Sharing_Completed)
    }

    override fun onShareStart(platform: SharePlatform?) {

    }

    override fun onShareCancel(platform: SharePlatform?) {

    }
}
