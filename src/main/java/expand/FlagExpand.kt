package expand

import app.router.BaseService

/** Switches of the flag shown by the screens: found through ComponentsExpandManager, FlagExpandImpl gives it. */
interface FlagExpand : BaseService {
    fun isSelectable(): Boolean

    fun isEditable(): Boolean

    fun isVisible(): Boolean
}
