/*
 * Builds a live-share payload from the accessory title and description already on the shared
 * ShareDataContent. It adds a URL tagged with the channel, whose utm_content is companyId. No
 * picture URL is set, so any picUrl on the payload is kept.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase
import java.util.Locale

class LiveShareContent : ShareContentBase() {

    var companyId: String? = null

    fun withShareContent(base: ShareDataContent?): LiveShareContent {
        this.setShareData(base)
        return this
    }

    fun withCompanyId(content: String?): LiveShareContent {
        this.companyId = content
        return this
    }

    private fun buildShareUrl(channel: SharePlatform): String {
        // A null companyId gives an empty utm_content rather than leaving the parameter out.
        val shareUrl = "${getShareData()?.webUrl}?utm_source=${channel.toString().lowercase(Locale.US)}&utm_medium=live&utm_content=${companyId ?: ""}"
        return shareUrl
    }

    override fun buildShareContent(context: Context?, channel: SharePlatform): ShareDataContent? {
        prepare()
        var title: String? = null
        var content: String? = null
        //分享url
        var shareUrl: String? = buildShareUrl(channel)

        // The title is the accessory title for every channel.
        title = getShareData()?.accessoryTitle
        content = when (channel) {
            // Email and WhatsApp put the description, a CRLF and the URL in the body; with no
            // description, the body is just the URL. Other channels use the description as it is,
            // which may be null.
            SharePlatform.Email, SharePlatform.WhatsApp -> (getShareData()?.accessoryDescription?.let { it + "\r\n" } ?: "") + shareUrl
            else -> getShareData()?.accessoryDescription
        }
        if (channel == SharePlatform.LinkedIn) {
            // LinkedIn gets content and URL on two lines as its web URL; without content, just the URL.
            shareUrl = (content?.let { it + "\n" } ?: "") + shareUrl
        }
        getShareData()?.withShareContentTitle(title)
            ?.withShareContentDescription(content)
            ?.withWebUrl(shareUrl)
            ?.withShareChannel(channel)
        return getShareData()
    }

    override fun getBusinessType(): String {
        return ShareBusinessType.LIVE.toString()
    }

}
