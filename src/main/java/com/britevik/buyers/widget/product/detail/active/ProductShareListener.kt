/*
 * Share feedback handler for one product. Failure handling defers entirely to the base handler.
 * Completion first runs the base handling, then uploads a share record and tracks the share click.
 */
package com.britevik.buyers.widget.product.detail.active

import androidx.fragment.app.FragmentActivity
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.ShareProduct
import com.britevik.components.module.ShareProductRecord
import com.britevik.components.utils.ShareChannel
import com.britevik.components.utils.ShareRecordUploader
import com.britevik.social.model.share.SharePlatform
import social.share.feedback.ShareFeedbackHandler

class ProductShareListener(
    private val content: ProductContent,
    activity: FragmentActivity
) : ShareFeedbackHandler(activity) {

    override fun showShareFailed() {
        super.showShareFailed()
    }

    /**
     * Once shared, a share record with type "2" is uploaded for this product, and a share click
     * is tracked.
     */
    override fun showShareCompleted(platform: SharePlatform?) {
        super.showShareCompleted(platform)
        // companyInfo may be null, and then the record carries a null companyId.
        val companyInfo = content.companyInfo
        // 上报分享记录
        ShareRecordUploader.uploadShareRecord(
            ShareProductRecord("2",
                ShareChannel.findShareType(platform),
                listOf(
                    // 分享的商品列表
                    ShareProduct(content.productId, companyInfo?.companyId)
                )
            )
        )
        // The click is tracked with the label "showroom_share", the product's webAddress and the
        // current user's company id, not the product's company id.
        FASDataManager.trackShareClick(platform, "showroom_share", content.webAddress, UserManager.companyId)
    }
}
