/*
 * Builds the per-platform title, description and link for an ad video share, and writes them into
 * the ShareDataContent that the base class holds. Callers set the content through withContent and
 * the extra values through the other with-setters, then call buildContent once per target
 * platform. Each platform branch fills its own mix of fields from string resources, the product
 * name and the content's web URL. All branches then meet in one chain that stamps the fields and
 * the channel onto the stored content.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.R
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase

class AdShareContent : ShareContentBase() {
    /**
     * The business type tag is the string form of the AD enum value.
     */
    override fun getBusinessType(): String = ShareBusinessType.AD.toString()
    /**
     * Set by withProductName. It is the Facebook and WeiXin title, and, prefixed with a colon, the
     * first argument of the video description.
     */
    private var productName: String? = null
    private var companyName: String? = null
    override fun buildContent(
        context: Context?,
        sharePlatform: SharePlatform
    ): ShareDataContent? {
        // Runs the base-class hook before any field of the stored content is read.
        prepare()
        var title: String? = null
        var desc: String? = null
        // Starts as the content's own web URL. Only the LinkedIn branch replaces it, so every
        // other platform gets this value back in the URL field.
        var returnUrl: String? = getShareContent()?.webUrl
        when (sharePlatform) {
            // Twitter puts the web URL into the title and passes an empty argument to the
            // description.
            SharePlatform.Twitter -> {
                title = context?.resources?.getString(
                    R.string.View_a_cool_video_from_MadeXinXChinaXcomX_X1Xs,
                    getShareContent()?.webUrl
                )
                desc = context?.getString(
                    R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs,
                    ""
                )
            }
            SharePlatform.Pinterest -> {
                title = context?.resources?.getString(
                    R.string.View_a_cool_video_from_MadeXinXChinaXcomX_X1Xs,
                    getShareContent()?.webUrl
                )
                desc = context?.getString(
                    R.string.I_found_this_video_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_video_X2Xs_and_you_will_find_various_cool_videos_on_wwwXmadeXinXchinaXcomX,
                    ":$productName",
                    ""
                )
            }
            // Facebook uses the product name as the title and passes a fixed app link into the
            // description.
            SharePlatform.FaceBook -> {
                title = context?.getString(
                    R.string.XHot_VideoX_X1Xs,
                    productName
                )
                desc = context?.getString(R.string.This_site_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professional_and_it_offers_third_party_transaction_service_to_protect_your_moneyXYou_are_welcome_to_download_free_APPX_Xs,
                    "https://m.marketplace.example/app"
                )
            }
            // WhatsApp sets no title, so title stays null. The description carries both values
            // with a colon prefix, e.g. product Pump and URL u give the arguments ":Pump" and
            // ":u".
            SharePlatform.WhatsApp -> {
                desc = context?.getString(
                    R.string.I_found_this_video_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_video_X2Xs_and_you_will_find_various_cool_videos_on_wwwXmadeXinXchinaXcomX,
                    ":$productName",
                    ":${getShareContent()?.webUrl}"
                )
            }
            SharePlatform.WeiXin -> {
                title = productName
                desc = context?.getString(
                    R.string.I_found_this_video_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_video_X2Xs_and_you_will_find_various_cool_videos_on_wwwXmadeXinXchinaXcomX,
                    ":$productName",
                    ""
                )
            }
            // LinkedIn leaves title and description null and packs three newline-joined lines into
            // the URL field: the video text, the app text, then the original web URL.
            SharePlatform.LinkedIn -> {
                returnUrl = context?.getString(
                    R.string.I_found_this_video_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_video_X2Xs_and_you_will_find_various_cool_videos_on_wwwXmadeXinXchinaXcomX,
                    ":$productName",
                    ""
                ) + "\n" + context?.getString(
                    R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs,
                    "https://m.marketplace.example/app"
                ) + "\n" + returnUrl
            }
            SharePlatform.Email -> {
                title = context?.getString(R.string.I_have_found_a_good_video_on_MadeXinXChinaXcom_APP)
                desc = context?.getString(R.string.email_share_video, getShareContent()?.webUrl)

            }
            else -> {

            }
        }
        // Every branch, including the empty else, ends here. Because of the safe-call chain,
        // nothing is written when no content was set, and the return is then null as well.
        getShareContent()?.withShareContentTitle(title)?.withShareContentDescription(desc)
            ?.withWebUrl(returnUrl)?.withShareChannel(sharePlatform)
        return getShareContent()
    }

    /**
     * This must be called before buildContent, since buildContent reads the web URL from this
     * content and writes its results back through it.
     */
    fun withContent(shareDataContent: ShareDataContent?): AdShareContent {
        super.setShareContent(shareDataContent)
        return this
    }

    fun withCompanyName(companyName: String?): AdShareContent {
        this.companyName = companyName
        return this
    }

    fun withProductName(productName: String?): AdShareContent {
        this.productName = productName
        return this
    }

}
