/*
 * Fills a contact card in the poster editor from the buyer info of a contact data object: avatar,
 * name, optional department and duty, phone, company and address. bindData stores the data it is
 * given, so refresh can redraw the same data later without the caller passing it again.
 */
package com.britevik.buyers.person.favorite.poster.edit.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContactData
import com.britevik.components.manager.ImageLoaderHelper

class EditPosterContactWrapper(
    var itemView: View,
    private var contactData: EditPosterContactData? = null
) {

    /**
     * Each view is looked up on first access and then cached, so assigning a new itemView
     * afterwards does not change which views are updated.
     */
    private val iconView: ImageView by lazy { itemView.findViewById(R.id.iv_edit_poster_contact_icon) }
    private val nameView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_name) }
    private val departmentView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_department) }
    private val dutyView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_duty) }
    private val numberView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_number) }
    private val companyView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_company) }
    private val addressView: TextView by lazy { itemView.findViewById(R.id.tv_edit_poster_contact_address) }

    fun refresh() {
        bindData(contactData)
    }

    fun bindData(contactData: EditPosterContactData?) {
        this.contactData = contactData
        ImageLoaderHelper.loadImageWithOptions(itemView.context, contactData?.buyerInfo?.avatarPic, iconView)
        nameView.text = contactData?.buyerInfo?.username
        val department = contactData?.buyerInfo?.dept
        val duty = contactData?.buyerInfo?.duty
        // Department and duty are hidden when they are null or empty, so an absent value leaves no
        // blank gap. The other fields simply show empty text.
        if (department.isNullOrEmpty()) {
            departmentView.visibility = View.GONE
        } else {
            departmentView.text = department
            departmentView.visibility = View.VISIBLE
        }
        if (duty.isNullOrEmpty()) {
            dutyView.visibility = View.GONE
        } else {
            dutyView.text = duty
            dutyView.visibility = View.VISIBLE
        }
        numberView.text = contactData?.buyerInfo?.telephone
        companyView.text = contactData?.buyerInfo?.comName
        addressView.text = contactData?.buyerInfo?.address
    }
}
