/*
 * Contract for editing an email: the view shows the address, errors and a registered-address
 * prompt and returns typed text, and the presenter takes a type and then saves.
 */
package com.britevik.buyers.person.member.edit.mail

import com.britevik.buyers.person.member.edit.InfoContract

interface EditMailContract : InfoContract {
    interface MailView : InfoContract.InfoView {
        fun showEmail(titleId: Int, tipId: Int, mail: String?)

        fun showError(error: String?)

        fun getEmail(): String

        fun showRegisteredEmailDialog()
    }

    abstract class MailPresenter : InfoContract.BaseInfoPresenter() {
        abstract fun init(type: String)

        abstract fun save()

        abstract fun getType(): String
    }
}
