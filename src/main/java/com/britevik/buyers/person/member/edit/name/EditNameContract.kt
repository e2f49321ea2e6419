/*
 * Pairs a name-editing view, which shows user data and name errors and returns the entered name
 * and gender, with an abstract presenter whose save() subclasses must supply.
 */
package com.britevik.buyers.person.member.edit.name

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.UserInfo

interface EditNameContract : InfoContract {

    interface EditNameView : InfoContract.InfoView {

        fun showUserInfo(user: UserInfo)

        fun showNameError(errorId: Int)

        fun getFullName(): String

        fun getGender(): String
    }

    abstract class EditNamePresenter : InfoContract.BaseInfoPresenter() {

        abstract fun save()
    }
}
