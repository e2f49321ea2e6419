package expand

import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.components.module.tm.Chat
import app.router.BaseService

/**
 * What the app's shell gives the product pages through ComponentsExpandManager (ProductExpandImpl gives it): the
 * product switches, the browsing history and the chat about a product. A switch the shell doesn't set is off, but isAvailable.
 */
interface ProductExpand : BaseService {
    /** Stores the product the buyer opened in the browsing history. */
    fun saveProductHistory(productContent: ProductContent?)

    fun buildChat(productContent: ProductContent?, inquiryRouterUrl: String?): Chat?

    fun logChatEntry()

    fun isInquiryEnabled(): Boolean = false
    fun isCheckoutEnabled(): Boolean = false
    fun isShareEnabled(): Boolean = false
    fun isCompareEnabled(): Boolean = false
    fun isWishlistEnabled(): Boolean = false
    fun isReportEnabled(): Boolean = false
    fun isTranslateEnabled(): Boolean = false
    fun isAdEnabled(): Boolean = false
    fun isOnlineOrderEnabled(): Boolean = false
    fun isRfqEnabled(): Boolean = false
    val isTradeEnabled: Boolean get() = false
    fun refreshTradeView() {}
    fun isLatestPriceEnabled(): Boolean = false
    fun isRateReviewEnabled(): Boolean = false
    fun isEnabled(): Boolean = false
    /** The product page's favorite control: ProductExpandImpl switches off only what it overrides, and leaves this on. */
    fun isAvailable(): Boolean = true
    fun isCustomizeEnabled(): Boolean = false
}
