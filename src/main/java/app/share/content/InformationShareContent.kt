/*
 * Builds the share fields for an information item. The title is the same for every platform. The
 * description names the item's title, and for some platforms also the tracked link. The tracked
 * link uses the same UTM pattern as the app share, with a different campaign value, and the result
 * is written into the content set by withContent.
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

class InformationShareContent : ShareContentBase() {
    override fun getBusinessType(): String = ShareBusinessType.INFORMATION.toString()
    /**
     * Set by withInformationTitle. A null value is passed as an empty string into the description.
     */
    private var informationTitle: String? = null
    override fun buildContent(
        context: Context?,
        sharePlatform: SharePlatform
    ): ShareDataContent? {
        // Runs the base-class hook before buildShareUrl reads the stored web URL.
        prepare()
        val title = context?.getString(R.string.View_this_on_MadeXinXChinaXcom_App)
        var desc: String? = null
        var returnUrl: String = buildShareUrl(sharePlatform)
        // Only Email and WhatsApp use the two-argument resource, which embeds the tracked link in
        // the text. All other platforms get the title-only form.
        desc = if (sharePlatform == SharePlatform.Email || sharePlatform == SharePlatform.WhatsApp) {
            context?.getString(
                R.string.View_this_from_MadeXinXChinaXcom_XsXnXs,
                informationTitle ?: "",
                returnUrl
            )
        } else {
            context?.getString(
                R.string.View_this_from_MadeXinXChinaXcom_Xs,
                informationTitle ?: ""
            )
        }
        // LinkedIn gets the title, the description and the link joined by newlines in the URL
        // field, while keeping the separate title and description too.
        if (sharePlatform == SharePlatform.LinkedIn) {
            returnUrl = title + "\n" + desc + "\n" + returnUrl
        }
        getShareContent()?.withShareContentTitle(title)
            ?.withShareContentDescription(desc)?.withWebUrl(returnUrl)
            ?.withPicUrl("https://static.marketplace.example/img/app-icon-launcher.png")
            ?.withShareChannel(sharePlatform)
        return getShareContent()
    }

    /**
     * This matches the app share's URL builder except for the campaign, which is url here.
     */
    private fun buildShareUrl(sharePlatform: SharePlatform): String {
        return StringBuilder().append(getShareContent()?.webUrl)
            .append("?utm_source=")
            .append(sharePlatform.toString().lowercase(Locale.US))
            .append("&utm_medium=social&utm_campaign=url&utm_content=")
            .append(AppUtils.getUtmContent())
            .toString()
    }

    fun withContent(shareDataContent: ShareDataContent?): InformationShareContent {
        super.setShareContent(shareDataContent)
        return this
    }

    /**
     * A builder setter that returns this, so it can be chained with withContent before
     * buildContent.
     */
    fun withInformationTitle(informationTitle: String?): InformationShareContent {
        this.informationTitle = informationTitle
        return this
    }

}
