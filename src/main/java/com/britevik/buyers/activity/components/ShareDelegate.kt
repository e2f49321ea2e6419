/*
 * Implements ShareActions by building share content and passing it either to the share manager for
 * a chosen platform, or to a share dialog in shareLink and hideShareDialog. The three per-platform
 * public methods post their work to the main looper, so they return before anything is built and
 * the private builders do the work later on that thread. Every share attaches a
 * ShareFeedbackHandler whose failure and cancel overrides first run the base behaviour and then
 * notify the caller's onShareCancel. Failure and cancellation therefore look the same to callers.
 */
package com.britevik.buyers.activity.components

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.share.content.AppShareContent
import app.share.content.FavoritesShareContent
import app.share.content.InformationShareContent
import app.share.content.ProductShareContent
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.components.listener.ShareActions
import com.britevik.components.utils.ShareDialogHelper
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.model.share.ShareType
import com.britevik.social.share.ShareManager as ShareHelper
import social.share.feedback.ShareFeedbackHandler

class ShareDelegate : ShareActions {
    /**
     * Shares the fixed app web link as URL-type content to the given platform.
     */
    private fun shareWebUrl(activity: Activity?, sharePlatform: SharePlatform, onShareStart: ((SharePlatform?) -> Unit)?, onShareCancel: ((SharePlatform?) -> Unit)?) {
        // buildShareContent is forced non-null with !!, so a null result for this activity and
        // platform throws before anything is shared.
        val shareContent = AppShareContent().withContent(ShareDataContent().apply {
            withWebUrl("https://m.tradeportal.example/app")
            withShareType(ShareType.URL)
        }).buildShareContent(activity, sharePlatform)!!
        ShareHelper.share(
            activity,
            shareContent,
            object : ShareFeedbackHandler(activity) {
                // A failure is also reported through onShareCancel, tagged with the platform that
                // was requested.
                override fun showShareFailed() {
                    super.showShareFailed()
                    onShareCancel?.invoke(sharePlatform)
                }

                // The requested sharePlatform is passed to the caller, not the platform argument
                // the handler receives.
                override fun onShareCancel(platform: SharePlatform?) {
                    super.onShareCancel(platform)
                    onShareCancel?.invoke(sharePlatform)
                }
            },
        )
    }

    private fun shareProductLink(
        activity: Activity?,
        productName: String?,
        companyName: String?,
        sharePlatform: SharePlatform,
        productPic: String?,
        productUrl: String?,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        // Null picture, link, product or company values are handed to the builders as they are;
        // the result is still forced non-null below.
        val shareContent = ProductShareContent().withContent(ShareDataContent().apply {
            withPicUrl(productPic)
            withWebUrl(productUrl)
            withShareType(ShareType.URL)
        }).withProductName(productName)
            .withCompanyName(companyName)
            .buildShareContent(activity, sharePlatform)!!

        ShareHelper.share(
            activity,
            shareContent,
            object : ShareFeedbackHandler(activity) {
                override fun showShareFailed() {
                    super.showShareFailed()
                    onShareCancel?.invoke(sharePlatform)
                }

                override fun onShareCancel(platform: SharePlatform?) {
                    super.onShareCancel(platform)
                    onShareCancel?.invoke(sharePlatform)
                }
            },
        )
    }

    /**
     * Shares a page with its own title, description, link and picture, wrapped as favorites-type
     * content.
     */
    private fun shareTitledUrl(
        activity: Activity?,
        sharePlatform: SharePlatform,
        title: String,
        description: String,
        url: String,
        pciUrl: String,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        val shareContent = FavoritesShareContent().withShareContent(ShareDataContent()
            .apply {
                withShareContentTitle(title)
                withShareContentDescription(description)
                withWebUrl(url)
                withPicUrl(pciUrl)
                withShareType(ShareType.URL)
            }
        ).buildShareContent(activity, sharePlatform)!!
        ShareHelper.share(
            activity,
            shareContent,
            object : ShareFeedbackHandler(activity) {
                // Reports the same way as the other per-platform builders: failure and cancel both
                // go to onShareCancel with the requested platform.
                override fun showShareFailed() {
                    super.showShareFailed()
                    onShareCancel?.invoke(sharePlatform)
                }

                override fun onShareCancel(platform: SharePlatform?) {
                    super.onShareCancel(platform)
                    onShareCancel?.invoke(sharePlatform)
                }
            },
        )
    }


    override fun shareWebPage(
        activity: Activity?,
        sharePlatform: SharePlatform,
        title: String,
        description: String,
        url: String,
        pciUrl: String,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        // Because of the post, an exception from the !! inside shareTitledUrl is thrown on the
        // main thread rather than to the caller of shareWebPage.
        Handler(Looper.getMainLooper()).post {
            shareTitledUrl(activity, sharePlatform, title, description, url, pciUrl, onShareStart, onShareCancel)
        }
    }

    override fun shareToPlatform(
        activity: Activity?,
        sharePlatform: SharePlatform,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        Handler(Looper.getMainLooper()).post {
            shareWebUrl(activity, sharePlatform, onShareStart, onShareCancel)
        }
    }

    override fun shareLink(
        activity: Activity?,
        title: String,
        url: String,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        // No platform is fixed here: the content goes to a share dialog, and unlike the
        // per-platform methods this runs at once on the calling thread.
        val shareContent = InformationShareContent().withInformationTitle(title).withContent(
            ShareDataContent().apply {
                withWebUrl(url)
                withShareType(ShareType.URL)
            },
        )
        ShareDialogHelper.showShareDialog(
            activity, shareContent,
            object : ShareFeedbackHandler(activity) {
                override fun showShareFailed() {
                    super.showShareFailed()
                    // Failure passes null because this method has no known platform, whereas
                    // cancel forwards whatever platform the handler reports.
                    onShareCancel?.invoke(null)
                }

                override fun onShareCancel(platform: SharePlatform?) {
                    super.onShareCancel(platform)
                    onShareCancel?.invoke(platform)
                }
            },
        )
    }

    override fun hideShareDialog() {
        // Does nothing when there is no top activity. Otherwise it shows the share dialog for the
        // fixed app link with a plain feedback handler that holds no caller callbacks.
        ActivityStackManager.getTopActivity()?.let {
            val shareContent = AppShareContent().withContent(ShareDataContent().apply {
                withWebUrl("https://m.tradeportal.example/app")
                withShareType(ShareType.URL)
            })
            ShareDialogHelper.showShareDialog(it, shareContent, ShareFeedbackHandler(it))
        }
    }

    override fun shareProduct(
        activity: Activity?,
        sharePlatform: SharePlatform,
        productPic: String?,
        productUrl: String?,
        productName: String?,
        companyName: String?,
        onShareStart: ((SharePlatform?) -> Unit)?,
        onShareCancel: ((SharePlatform?) -> Unit)?,
    ) {
        Handler(Looper.getMainLooper()).post {
            // The argument order differs from shareProduct's: shareProductLink takes the product
            // and company names before the platform and the picture.
            shareProductLink(activity, productName, companyName, sharePlatform, productPic, productUrl, onShareStart, onShareCancel)
        }
    }
}
