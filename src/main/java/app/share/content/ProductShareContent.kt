/*
 * Builds the title, description and link that a product is shared with, chosen per social
 * platform. The with* methods store the product name, company name, campaign tag and base share
 * data, and must run before buildShareContent, which reads them. buildShareContent picks the link,
 * fills text from string resources for the given platform, then writes everything back into the
 * same base share data object and returns it. If no share data was set, nothing is written and
 * null is returned.
 */
package app.share.content

import android.content.Context
import com.britevik.buyers.social.model.share.ShareBusinessType
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.UserManager
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.share.content.ShareContentBase

class ProductShareContent : ShareContentBase() {

    /**
     * All three fields start as null and are only set through the with* methods; they are read,
     * never changed, by buildShareContent.
     */
    private var companyName: String? = null
    private var productName: String? = null
    private var utmCampaign: String?=null

    override fun getBusinessType(): String {
        return ShareBusinessType.PRODUCT.toString()
    }

    override fun buildShareContent(context: Context?, sharePlatform: SharePlatform): ShareDataContent? {
        super.prepare()

        var shareTitle: String? = null
        var shareContent: String? = null

        // A var because the LinkedIn branch rewrites it. If the campaign is null or "", the plain
        // web URL is used; otherwise FASDataManager builds a link from the platform, campaign, web
        // URL and current company id, and the !! relies on the emptiness check just above.
        var url = if (utmCampaign.isNullOrEmpty()) {
            getShareData()?.webUrl
        } else {
            FASDataManager.buildShareUrl(sharePlatform, utmCampaign!!, getShareData()?.webUrl, UserManager.companyId)
        }

        // Platforms not listed here leave title and content null, but the URL and channel are
        // still written below. With a null context every getString call yields null, so only the
        // WeiXin title (the bare product name) survives.
        when (sharePlatform) {
            SharePlatform.FaceBook -> {
                shareTitle= context?.getString(R.string.XHot_ItemX_X1Xs,productName)
                shareContent= context?.getString(R.string.This_site_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professional_and_it_offers_third_party_transaction_service_to_protect_your_moneyXYou_are_welcome_to_download_free_APPX_Xs,"https://m.marketplace.example/app")

            }
            SharePlatform.Twitter -> {
                shareTitle = context?.getString(R.string.MadeXinXChinaXcom_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professionalX_You_are_welcome_to_download_free_APPX_Xs,"https://m.marketplace.example/app")
                shareContent = context?.resources?.getString(R.string.View_a_cool_product_from_MadeXinXChinaXcomX_XnXnX1Xs,"")
            }
            SharePlatform.WeiXin -> {
                shareTitle = productName
                // The product name is passed with a leading ":" as the first format argument, and
                // the second argument is empty.
                shareContent = context?.getString(R.string.I_found_this_product_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_product_X2Xs_and_you_will_find_various_cool_products_on_wwwXmadeXinXchinaXcomX,":$productName","")
            }
            SharePlatform.LinkedIn -> {
                shareTitle= context?.getString(R.string.XHot_ItemX_X1Xs,productName)
                shareContent = context?.getString(R.string.This_site_would_be_your_best_choice_when_sourcing_from_ChinaX_Their_buyer_service_is_professional_and_it_offers_third_party_transaction_service_to_protect_your_moneyXYou_are_welcome_to_download_free_APPX_Xs,"https://m.marketplace.example/app")
                // LinkedIn shares title, link and description as one text in the web url
                url = (if (shareTitle != null) "$shareTitle\n" else null) + url + '\n' + shareContent
            }
            SharePlatform.Pinterest -> {
                shareTitle = context?.getString(R.string.XHot_ItemX_X1Xs,productName)
                shareContent = context?.getString(R.string.I_found_this_product_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_product_X2Xs_and_you_will_find_various_cool_products_on_wwwXmadeXinXchinaXcomX,":$productName","")
            }
            SharePlatform.WhatsApp ->{
                // No title is set here; the link is put into the text itself as the second format
                // argument, prefixed with ":".
                shareContent = context?.getString(R.string.I_found_this_product_X1Xs_on_MadeXinXChinaXcom_and_supposed_you_maybe_interested_inX_Just_check_this_product_X2Xs_and_you_will_find_various_cool_products_on_wwwXmadeXinXchinaXcomX,":$productName",":$url")
            }
            SharePlatform.Email ->{
                shareTitle = context?.getString(R.string.I_have_found_a_good_product_on_MadeXinXChinaXcom_APP)
                // Three format arguments in order: product name, company name, then the link.
                shareContent = context?.getString(R.string.Dear_friendXXnXnI_have_just_found_a_good_product_on_MadeXinXChinaXcom_APPXXnXnX1Xs_from_X2Xs_X3XsXnXnApp_download_addressX_httpsXXXmXmadeXinXchinaXcomXapp,productName, companyName,url)
            }
            else -> {
                //nothing to do
            }
        }

        // Writes onto the object the base class holds, so the return below gives back that same
        // updated object; the platform is stored as the share channel.
        super.getShareData()
                ?.withShareContentTitle(shareTitle)
                ?.withShareContentDescription(shareContent)
                ?.withWebUrl(url)
                ?.withShareChannel(sharePlatform)

        return super.getShareData()
    }

    /**
     * Must be called before buildShareContent, since that method reads and updates this data.
     */
    fun withContent(shareDataContent: ShareDataContent?): ProductShareContent{
        super.setShareData(shareDataContent)
        return this
    }

    fun withProductName(productName:String?): ProductShareContent {
        this.productName=productName
        return this
    }

    fun withCompanyName(companyName:String?): ProductShareContent {
        this.companyName=companyName
        return this
    }

    fun withUtmCampaign(utmCampaign:String?): ProductShareContent {
        this.utmCampaign = utmCampaign
        return this
    }

}
