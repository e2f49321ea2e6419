/*
 * Register list item holding a single password-focus flag, with fixed item type 2.
 */
package com.britevik.buyers.inquiry.module.result

data class MailResultItemRegister (
    var passwordFocus: Boolean = false
) : MailResultAdapterType {
    override fun getItemType(): Int {
        return 2
    }
}
