/*
 * Declares the view and presenter pair for the contact info screen. The view switches among
 * loading, empty and content states and receives a possibly null ContactInfo. The presenter reads
 * an Intent, refreshes data, and exposes the contact, its list rows, the detail and share URLs,
 * and an editable flag.
 */
package com.britevik.buyers.activity.tm.activity

import android.content.Intent
import com.britevik.buyers.activity.module.contact.ContactInfo
import com.britevik.buyers.activity.module.contact.ContactInfoAdapterData
import mvp.MvpPresenter
import mvp.MvpView
import java.util.ArrayList

interface ContactInfoContract {
    interface ContactInfoView : MvpView {
        fun showLoading()

        fun hideLoading()

        fun showEmpty()

        /**
         * The item is nullable, so a view implementation has to handle a missing contact.
         */
        fun showContactInfo(item: ContactInfo?)

        fun showContent()
    }

    abstract class ContactInfoPresenter : MvpPresenter() {
        abstract fun refreshData()

        abstract fun getContactInfo(): ContactInfo?

        abstract fun getContactInfoDataList(): ArrayList<ContactInfoAdapterData>

        abstract fun parseIntent(intent: Intent)

        abstract fun getDetailUrl(): String?

        abstract fun getShareUrl(): String?

        abstract fun isEditable(): Boolean
    }
}
