/*
 * Builds and shows a share sheet with five channels, then passes the chosen channel to
 * ShareManager. Each item's content is the localized channel name, and parseSharePlatform maps
 * that same text back to a SharePlatform, so the labels and the mapping must use the same string
 * resources. If a tap yields no platform or no share data, the code calls showShareError on the
 * callback instead of sharing. Either way, the dialog is then dismissed.
 */
package com.britevik.components.utils

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import social.share.callback.ShareCallback
import com.britevik.components.R
import com.britevik.future.common.model.FutureIconFont
import com.britevik.future.common.utils.toPt
import com.britevik.future.common.utils.toPx
import com.britevik.future.share.model.ShareDialogItemBean
import com.britevik.future.share.view.FutureShareDialog
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.ShareManager
import com.britevik.social.share.content.ShareContentBase
import listener.OnShareItemClickListener

object ShareDialogHelper {

    /**
     * 解析分享到的渠道平台
     */
    fun parseSharePlatform(context: Context, content: String): SharePlatform? {
        // Matching uses the display text in the current locale, and the first matching branch
        // wins. If two channels shared the same translated string, both would resolve to the
        // earlier one. Unknown text returns null.
        return when (content) {
            context.getString(R.string.share_channel_whatsapp) -> SharePlatform.WhatsApp
            context.getString(R.string.share_channel_facebook) -> SharePlatform.FaceBook
            context.getString(R.string.share_channel_linkedin) -> SharePlatform.LinkedIn
            context.getString(R.string.share_channel_pinterest) -> SharePlatform.Pinterest
            context.getString(R.string.share_channel_twitter) -> SharePlatform.Twitter
            context.getString(R.string.share_channel_wechat) -> SharePlatform.WeiXin
            // Facebook and WeChat are mapped here, but showShareDialog offers neither of them.
            context.getString(R.string.share_channel_email) -> SharePlatform.Email

            else -> null
        }
    }

    @JvmStatic
    fun showShareDialog(
        activity: Activity?,
        shareContent: ShareContentBase,
        responseListener: ShareCallback
    ) {
        // With a null activity, nothing is shown and responseListener is never called.
        activity?.let {
            val dialogItems = ArrayList<ShareDialogItemBean>().apply {
                // The order of these adds is the order of the items in the grid. Each icon is an
                // icon-font glyph at 40 pt, tinted with its own colour.
                this.add(
                    ShareDialogItemBean(
                        content = it.getString(R.string.share_channel_whatsapp),
                        leftIcon = FutureIconFont(
                            content = it.getString(R.string.share_font_whatsapp),
                            textSize = 40.toPt().toInt(),
                            textColor = ContextCompat.getColor(activity, R.color.color_25D366)
                        )
                    )
                )
                this.add(
                    ShareDialogItemBean(
                        content = it.getString(R.string.share_channel_linkedin),
                        leftIcon = FutureIconFont(
                            content = it.getString(R.string.share_font_linkedin),
                            textSize = 40.toPt().toInt(),
                            textColor = ContextCompat.getColor(activity, R.color.color_0B66C1)
                        )
                    )
                )
                this.add(
                    ShareDialogItemBean(
                        content = it.getString(R.string.share_channel_pinterest),
                        leftIcon = FutureIconFont(
                            content = it.getString(R.string.share_font_pinterest),
                            textSize = 40.toPt().toInt(),
                            textColor = ContextCompat.getColor(activity, R.color.color_E60023)
                        )
                    )
                )
                this.add(
                    ShareDialogItemBean(
                        content = it.getString(R.string.share_channel_twitter),
                        leftIcon = FutureIconFont(
                            content = it.getString(R.string.share_font_twitter),
                            textSize = 40.toPt().toInt(),
                            textColor = ContextCompat.getColor(activity, R.color.black)
                        )
                    )
                )
                this.add(
                    ShareDialogItemBean(
                        content = it.getString(R.string.share_channel_email),
                        leftIcon = FutureIconFont(
                            content = it.getString(R.string.share_font_email),
                            textSize = 40.toPt().toInt(),
                            textColor = ContextCompat.getColor(activity, R.color.color_555555)
                        )
                    )
                )
            }
            // The variable is declared before it is assigned so that the click listener, created
            // inside the builder chain, can refer to the dialog it belongs to and dismiss it.
            var shareDialog: FutureShareDialog? = null
            shareDialog = FutureShareDialog.Builder(activity)
                .setTitle(activity.getString(R.string.Share_to))
                .setGridLayout(5, 2.toPx().toInt(), 20.toPx().toInt())
                .setItemPadding(8.toPx().toInt(), 8.toPx().toInt())
                .setItems(dialogItems, object : OnShareItemClickListener {
                    override fun onItemClick(item: ShareDialogItemBean) {
                        val sharePlatform = parseSharePlatform(activity, item.content)
                        // createShareData runs only when a platform was parsed. It can still
                        // return null, which is handled the same way as an unknown channel.
                        val shareDataContent = sharePlatform?.let {
                            shareContent.createShareData(activity, sharePlatform)
                        }
                        shareDataContent?.let { sharedContent ->
                            ShareManager.share(activity, sharedContent, responseListener)
                        } ?: run {
                            responseListener.showShareError()
                        }
                        // Dismissal happens after both the share path and the error path, so the
                        // sheet closes after any item tap.
                        shareDialog?.dismiss()
                    }
                }).build()
            // The listener reads shareDialog only when an item is tapped, and by then build has
            // returned and the variable is set.
            shareDialog?.show()

        }
    }
}
