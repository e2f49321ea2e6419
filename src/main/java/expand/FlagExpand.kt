package expand

import app.router.BaseService

/** Switches of the flag shown by the screens: found through ComponentsExpandManager, FlagExpandImpl gives it. */
interface FlagExpand : BaseService {
    fun isSelectable(): Boolean

    fun isEditable(): Boolean

    fun isVisible(): Boolean

    /** The screens' own switches (online trade badges and filter, sourcing requests, leading factories); off unless set. */
    fun isEnabled(): Boolean = false

    fun isOnlineTradeEnabled(): Boolean = false

    fun isRfqEnabled(): Boolean = false

    fun isShowRfq(): Boolean = false

    fun isLeadingFactoryEnabled(): Boolean = false

    fun isFlagEnabled(): Boolean = false
}
