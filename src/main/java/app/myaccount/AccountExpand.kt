package app.myaccount

import app.router.BaseService
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterSubData
import com.britevik.buyers.person.module.myaccount.MyAccountDataType
import com.britevik.components.module.user.SelectItem

/**
 * What the app's shell gives the account pages through ComponentsExpandManager: the extra account menu, and the
 * registration choices (business type 12, annual purchase volume 13, purchasing frequency 14) with the buyer's picks.
 */
interface AccountExpand : BaseService {

    fun getSubMenus(): List<MyAccountAdapterSubData>? = null

    fun isLoginRequired(): Boolean = false

    fun isHiddenInMenu(): Boolean = false

    fun getDataType(): MyAccountDataType

    /** Whether the member info page shows the business entry. */
    fun isEntryEnabled(): Boolean

    fun isRedDotVisible(): Boolean

    /** The picked options of one choice, as the member info page shows them. */
    fun getInfoTitle(infoType: Int): String?

    /** The business types the buyer picked. */
    fun getSelectOptions(): List<SelectItem>

    /** All options of one choice. */
    fun getSelectItems(infoType: Int): List<SelectItem>

    /** Loads the registration choices again (after the account changed). */
    fun loadRegisterOptions()

    fun getAccountMenuData(): MutableList<MyAccountAdapterData>?
}
