/*
 * Builds the share payload for a favorites share. It fills the ShareDataContent given to
 * withShareContent with text for the chosen channel, then stamps the channel, picture and tracking
 * URL onto that same object and returns it. The tracking URL comes from
 * FASDataManager.buildShareUrl, using the current company id from UserManager. LinkedIn gets its
 * text folded into that URL rather than into the description. withShareContent must run before
 * buildShareContent, because every step reads and writes through getShareData() and does nothing
 * when it is null.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.R
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.UserManager
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase

class FavoritesShareContent : ShareContentBase() {

    /**
     * Stores the payload to be filled and returns this, so the call chains straight into
     * buildShareContent.
     */
    fun withShareContent(base: ShareDataContent?): FavoritesShareContent {
        this.setShareData(base)
        return this
    }

    override fun buildShareContent(context: Context?, channel: SharePlatform): ShareDataContent? {
        prepare()
        // This is a var because the LinkedIn branch replaces it with text plus URL, and that
        // combined value is what ends up as the web URL at the end.
        var shareUrl: String?
        val objectId = UserManager.getCompanyId()
        // 构建快关数据埋点shareurl
        shareUrl = FASDataManager.buildShareUrl(channel, "favorite_share", getShareData()?.webUrl, objectId)
        var accessoryDescription: CharSequence? = null
        // Starts as an empty string, so Email and Pinterest format "" when the tracking URL is
        // null; only LinkedIn overwrites it.
        var contentText:String? = ""
        when (channel) {
            SharePlatform.Email -> {
                val title = context?.getString(R.string.Discover_my_favorite_products_in_my_Trade_Room) ?: ""
                getShareData()?.withShareContentTitle(title)
                    ?.withShareContentDescription(context?.getString(R.string.Hey_thereXXnI_would_like_to_invite_you_to_my_Trade_Room_and_share_my_favorite_productXsX_from_MadeXinXChinaXcom_with_youXXnXsXnEnter_my_Trade_Room_and_check_out_more_of_my_product_postersXXnXnThank_you_and_hope_to_see_youX, shareUrl ?: contentText))
            }
            // An accessory description already on the payload wins. The default text is set only
            // when that description is null or empty; otherwise the description is left as it was.
            SharePlatform.WeiXin -> {
                accessoryDescription = getShareData()?.accessoryDescription
                if (accessoryDescription.isNullOrEmpty()) {
                    getShareData()?.withShareContentDescription(context?.getString(R.string.Hey_thereX_I_would_like_to_recommend_my_favorite_products_to_youXXnCheck_out_how_I_use_my_oneXclick_Marketing_Poster_sharing_on_Traderoom_to_boost_the_business_XXX))
                }
            }
            // LinkedIn leaves the description untouched and instead prefixes the URL: the text, a
            // newline, then the tracking URL.
            SharePlatform.LinkedIn -> {
                contentText = context?.getString(R.string.Hey_thereX_I_would_like_to_recommend_my_favorite_products_to_youXXnCheck_out_how_I_use_my_oneXclick_Marketing_Poster_sharing_on_Traderoom_to_boost_the_business_XXX) ?: ""
                shareUrl = "$contentText\n$shareUrl"
            }
            SharePlatform.Pinterest -> {
                getShareData()?.withShareContentDescription(context?.getString(R.string.Hey_thereXXnI_would_like_to_invite_you_to_my_Trade_Room_and_share_my_favorite_productXsX_from_MadeXinXChinaXcom_with_youXXnXsXnEnter_my_Trade_Room_and_check_out_more_of_my_product_postersXXnXnThank_you_and_hope_to_see_youX, shareUrl ?: contentText))
            }
            SharePlatform.WhatsApp -> {
                accessoryDescription = getShareData()?.accessoryDescription
                // With an accessory description, the description becomes accessoryTitle, a newline
                // and the description, plus a newline and the tracking URL only when webUrl is
                // non-null. For example, title T, description D and a set web URL give T, D and
                // the URL on three lines.
                if (accessoryDescription?.isNotEmpty() == true) {
                    val contentBuilder = StringBuilder()
                    contentBuilder.append(getShareData()?.accessoryTitle ?: "")
                    getShareData()?.accessoryDescription?.let { contentBuilder.append("\n${it}") }
                    getShareData()?.let {
                        if (it.webUrl != null) {
                            contentBuilder.append("\n${shareUrl}")
                        }
                    }
                    getShareData()?.withShareContentDescription(contentBuilder.toString())
                } else {
                    // Without an accessory description, the default text is followed directly by
                    // the tracking URL, with no separator between them.
                    getShareData()?.withShareContentDescription("${context?.getString(R.string.Hey_thereX_I_would_like_to_recommend_my_favorite_products_to_youXXnCheck_out_how_I_use_my_oneXclick_Marketing_Poster_sharing_on_Traderoom_to_boost_the_business_XXX)}${shareUrl}")
                }
            }
            else -> {
                // Works like WhatsApp but never appends the URL, so the link reaches these
                // channels only through withWebUrl below.
                accessoryDescription = getShareData()?.accessoryDescription
                if (accessoryDescription?.isNotEmpty() == true) {
                    val contentBuilder = StringBuilder()
                    contentBuilder.append(getShareData()?.accessoryTitle ?: "")
                    getShareData()?.accessoryDescription?.let { contentBuilder.append("\n${it}") }
                    getShareData()?.withShareContentDescription(contentBuilder.toString())
                } else {
                    getShareData()?.withShareContentDescription(context?.getString(R.string.Hey_thereX_I_would_like_to_recommend_my_favorite_products_to_youXXnCheck_out_how_I_use_my_oneXclick_Marketing_Poster_sharing_on_Traderoom_to_boost_the_business_XXX))
                }
            }
        }

        // Runs after the branches so every channel gets the same finishing steps: the channel, the
        // payload's own picUrl (or the launcher icon when it is null), and shareUrl, which may
        // carry the LinkedIn prefix.
        getShareData()?.withShareChannel(channel)
            ?.withPicUrl(getShareData()?.picUrl ?: "https://www.staticfiles.example/mt/img/app-icon-launcher.png")
            ?.withWebUrl(shareUrl)

        return getShareData()
    }

    /**
     * Reports these shares as the PRODUCT business type.
     */
    override fun getBusinessType(): String {
        return ShareBusinessType.PRODUCT.toString()
    }

}
