/*
 * Builds the share fields for recommending the app itself, on top of a web URL that carries
 * campaign tracking parameters. buildContent first derives a tracked link for the chosen platform.
 * It then picks the title and description from string resources per platform. Finally it writes
 * the title, description, link, a fixed icon picture and the channel into the content set by
 * withContent. LinkedIn is handled differently: its text is folded into the link field.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.R
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase
import com.prirator.frame.common.util.AppUtils
import java.util.Locale

class AppShareContent : ShareContentBase() {
    /**
     * The business type tag is the string form of the APP enum value.
     */
    override fun getBusinessType(): String = ShareBusinessType.APP.toString()
    override fun buildContent(
        context: Context?,
        sharePlatform: SharePlatform
    ): ShareDataContent? {
        // Runs the base-class hook before the stored content's web URL is read by buildShareUrl.
        prepare()
        var title: String? = null
        var desc: String? = null
        // Every platform starts from the tracked link. Facebook is the exception for the
        // description text: it embeds the raw web URL there, while its URL field still gets the
        // tracked link.
        var returnUrl: String? = buildShareUrl(sharePlatform)
        when (sharePlatform) {
            // Twitter passes an empty argument, so its description carries no link. The link
            // travels only in the URL field.
            SharePlatform.Twitter -> {
                title = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    ""
                )
            }
            SharePlatform.Pinterest -> {
                title = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    returnUrl
                )
            }
            SharePlatform.FaceBook -> {
                title = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    getShareContent()?.webUrl
                )
            }
            // WhatsApp sets no title and relies on the description, which embeds the tracked link.
            SharePlatform.WhatsApp -> {
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    returnUrl
                )
            }
            SharePlatform.WeiXin -> {
                title = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    returnUrl
                )
            }
            SharePlatform.LinkedIn -> {
                // LinkedIn only takes the url, so title and description go into it
                val recommendTitle = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    ""
                )
                // The result is three lines: title, text and link. If the title is null because
                // there is no context, the whole result becomes null.
                returnUrl = recommendTitle?.plus("\n")?.plus(desc)?.plus("\n")?.plus(returnUrl)
                // The text now lives inside the URL field, so it is cleared here to avoid sending
                // it twice.
                desc = null
            }
            SharePlatform.Email -> {
                title = context?.getString(R.string.Recommend_you_to_download_MadeXinXChina_App)
                desc = context?.getString(
                    R.string.Global_Trade_Anytime_Anywhere_with_MadeXinXChinaXcom_AppXdownload_nowX_and_grow_your_businessX_XnXnApp_download_addressXXnXs,
                    returnUrl
                )
            }
            else -> {

            }
        }
        // The picture URL is the same fixed icon literal for every platform.
        getShareContent()?.withShareContentTitle(title)
            ?.withShareContentDescription(desc)?.withWebUrl(returnUrl)
            ?.withPicUrl("https://static.marketplace.example/img/app-icon-launcher.png")
            ?.withShareChannel(sharePlatform)
        return getShareContent()
    }

    /**
     * Appends the UTM parameters to the web URL. For example, a URL W and a channel whose toString
     * is Twitter give
     * W?utm_source=twitter&utm_medium=social&utm_campaign=buyerappshare&utm_content= followed by
     * the AppUtils value. Locale.US keeps the lowercasing independent of the device locale.
     */
    private fun buildShareUrl(channel: SharePlatform): String {
        return StringBuilder().append(getShareContent()?.webUrl)
            .append("?utm_source=")
            .append(channel.toString().lowercase(Locale.US))
            .append("&utm_medium=social&utm_campaign=buyerappshare&utm_content=")
            .append(AppUtils.getUtmContent())
            .toString()
    }

    /**
     * Stores the content in the base class. buildContent both reads from it and writes to it.
     */
    fun withContent(shareDataContent: ShareDataContent?): AppShareContent {
        super.setShareContent(shareDataContent)
        return this
    }

}
