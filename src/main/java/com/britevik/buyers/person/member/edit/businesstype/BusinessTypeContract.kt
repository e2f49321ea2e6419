/*
 * Declares the presenter and view pair for editing business types: the presenter records toggled
 * items and saves them, and the view receives the list to show.
 */
package com.britevik.buyers.person.member.edit.businesstype

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.SelectItem

interface BusinessTypeContract : InfoContract {

    abstract class BusinessTypePresenter : InfoContract.BaseInfoPresenter() {
        abstract fun saveItem(item: SelectItem)

        abstract fun saveBusinessTypes()
    }

    interface BusinessTypeView : InfoContract.InfoView {
        fun showBusinessTypes(businessTypeList :List<SelectItem>)
    }
}
