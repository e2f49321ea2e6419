/*
 * Pairs a password check on a product group with the view that gets back either a boolean result
 * for that group or an error message.
 */
package com.britevik.buyers.activity.company.filter

import com.britevik.buyers.activity.company.module.ProductGroup

interface GroupFilterContract {
    interface PasswordVerifier {
        fun verifyPassword(group: ProductGroup, password: String)
    }

    interface GroupFilterView {
        fun onGroupChecked(group: ProductGroup, checkResult: Boolean)
        fun onCheckFailed(errorMsg: String?)
    }
}
