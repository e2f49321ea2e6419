/*
 * Builds an information-share payload: a fixed title, a description formatted from
 * informationTitle, and a web URL that carries UTM parameters for the chosen channel.
 * withShareContent supplies the payload and withInformationTitle supplies the text to embed; set
 * both before calling buildShareContent.
 */
package app.share.content

import android.content.Context
import com.prirator.frame.common.util.AppUtils
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.R
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase
import java.util.Locale

class InformationShareContent2 : ShareContentBase() {

    private var informationTitle: String? = null

    fun withShareContent(base: ShareDataContent?): InformationShareContent2 {
        this.setShareData(base)
        return this
    }

    fun withInformationTitle(content: String?): InformationShareContent2 {
        this.informationTitle = content
        return this
    }

    /**
     * Sets utm_source to the channel's toString lowercased with Locale.US, so the device locale
     * cannot change the letters. It also adds a fixed medium and campaign, and
     * AppUtils.getUtmContent() as utm_content.
     */
    private fun buildShareUrl(channel: SharePlatform) : String {
        return "${getShareData()?.webUrl}?utm_source=${channel.toString().lowercase(Locale.US)}&utm_medium=social&utm_campaign=buyerinformationshare&utm_content=${AppUtils.getUtmContent()}"
    }

    override fun buildShareContent(context: Context?, channel: SharePlatform): ShareDataContent? {
        prepare()
        val title: String? = context?.getString(R.string.View_this_on_MadeXinXChinaXcom_App)
        var content: String? = null
        //分享url
        var shareUrl: String? = buildShareUrl(channel)
        // Email and WhatsApp carry the URL inside the description as a second format argument;
        // other channels get only the title text. A null informationTitle is formatted as an empty
        // string.
        content = when (channel) {
            SharePlatform.Email, SharePlatform.WhatsApp -> context?.getString(R.string.View_this_from_MadeXinXChinaXcom_XsXnXs, informationTitle ?: "", shareUrl)
            else -> context?.getString(R.string.View_this_from_MadeXinXChinaXcom_Xs, informationTitle ?: "")
        }

        // For LinkedIn, the web URL becomes the title, the description and the URL on three lines.
        if (channel == SharePlatform.LinkedIn) {
            shareUrl = "$title\n$content\n$shareUrl"
        }

        // The picture is always the fixed launcher icon, which replaces any picUrl already on the
        // payload.
        getShareData()?.withShareContentTitle(title)
            ?.withShareContentDescription(content)
            ?.withWebUrl(shareUrl)
            ?.withPicUrl("https://www.staticfiles.example/mt/img/app-icon-launcher.png")
            ?.withShareChannel(channel)
        return getShareData()
    }

    override fun getBusinessType(): String {
        return ShareBusinessType.INFORMATION.toString()
    }

}
