/*
 * Builds a supplier share payload, reported under the SHOWROOM business type. Each channel branch
 * picks its own title and description from string resources, formatted with companyName,
 * productName or the payload's webUrl. LinkedIn instead packs its text into the web URL. The
 * chosen title, description and URL are then written onto the shared ShareDataContent in one
 * chain, and that object is returned. Set the payload and the names with the with-methods before
 * calling buildShareContent, because the branches read those fields directly.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.R
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase

class SupplierShareContent : ShareContentBase() {
    /**
     * Only the Email branch reads productName. companyName also feeds the Facebook, LinkedIn and
     * WeiXin branches.
     */
    private var productName: String? = null
    private var companyName: String? = null

    fun withShareContent(base: ShareDataContent?): SupplierShareContent {
        this.setShareData(base)
        return this
    }

    fun withCompanyName(content: String?): SupplierShareContent {
        this.companyName = content
        return this
    }

    fun withProductName(content: String?): SupplierShareContent {
        this.productName = content
        return this
    }

    override fun buildShareContent(context: Context?, channel: SharePlatform): ShareDataContent? {
        prepare()
        var title: String? = null
        var content: String? = null
        // Starts as the payload's own URL. Only LinkedIn replaces it, so every other channel
        // writes the original URL back unchanged.
        var webUrl: String? = getShareData()?.webUrl
        when (channel) {
            SharePlatform.Email -> {
                title = context?.getString(R.string.I_have_found_a_good_company_on_MadeXinXChinaXcom_APP)
                content = context?.getString(
                    R.string.Dear_friendXXnXnI_have_just_found_a_good_company_on_MadeXinXChinaXcom_APPXXnXnX1XsXnXnMain_ProductsXXn_X2XsXXnXnApp_download_addressX_httpsXXXmXmadeXinXchinaXcomXapp,
                    companyName,
                    productName
                )
            }
            SharePlatform.FaceBook -> {
                title = context?.getString(R.string.XMadeXinXChinaXcom_Hot_SupplierX_X1Xs, companyName)
                content = context?.getString(
                    R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs,
                    "https://m.tradeportal.example/app"
                )
            }
            // Title and description use the same resource. The title fills its placeholder with an
            // empty string; the description fills it with a colon followed by the web URL.
            SharePlatform.Pinterest        -> {
                title = context?.getString(
                    R.string.I_found_some_good_products_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_and_you_will_find_various_cool_products_on_wwwXMadeXinXChinaXcomX,
                    ""
                )
                content = context?.getString(
                    R.string.I_found_some_good_products_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_and_you_will_find_various_cool_products_on_wwwXMadeXinXChinaXcomX,
                    ":$webUrl"
                )
            }
            SharePlatform.Twitter          -> {
                // Twitter puts the URL in the title and fills the description's placeholder with
                // an empty string.
                title = context?.resources?.getString(R.string.View_some_cool_products_from_MadeXinXChinaXcomX_X1Xs, webUrl)
                content = context?.getString(
                    R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs,
                    ""
                )
            }
            // LinkedIn leaves title and description null and sends three lines as the web URL: the
            // Facebook title text formatted with companyName, the original URL, and the Facebook
            // description text formatted with the app link.
            SharePlatform.LinkedIn         -> {
                webUrl =
                    "${context?.getString(R.string.XMadeXinXChinaXcom_Hot_SupplierX_X1Xs, this.companyName)}\n${webUrl}\n${context?.getString(R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs, "https://m.tradeportal.example/app")}"
            }
            SharePlatform.WeiXin           -> {
                title = companyName
                content = context?.getString(
                    R.string.I_found_some_good_products_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_and_you_will_find_various_cool_products_on_wwwXMadeXinXChinaXcomX,
                    ""
                )
            }

            // WhatsApp sets only the description, so its title stays null.
            SharePlatform.WhatsApp -> {
                content = context?.getString(
                    R.string.I_found_some_good_products_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_and_you_will_find_various_cool_products_on_wwwXMadeXinXChinaXcomX,
                    ":$webUrl"
                )
            }
            else                           -> {
            }
        }

        // Channels without a branch reach this point with a null title and description, and those
        // nulls are passed to the payload the same way as the results of any branch.
        getShareData()?.withShareContentTitle(title)
            ?.withShareContentDescription(content)
            ?.withWebUrl(webUrl)
            ?.withShareChannel(channel)
        return getShareData()
    }

    override fun getBusinessType(): String {
        return ShareBusinessType.SHOWROOM.toString()
    }
}
