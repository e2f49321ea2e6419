package feature

import app.router.BaseService

/** Switches of the supplier screens' features: found through ComponentsExpandManager, BuyersExpandImpl gives it. */
interface FeatureFlagKey : BaseService {
    fun isEnabled(): Boolean

    fun isLiveEnabled(): Boolean

    fun isCallUsEnabled(): Boolean

    fun isOnlineTradeEnabled(): Boolean
}
