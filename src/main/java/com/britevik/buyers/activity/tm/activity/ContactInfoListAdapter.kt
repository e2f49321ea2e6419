/*
 * Binds the main contact info list. The header container row hosts a nested RecyclerView driven by
 * ContactInfoHeaderListAdapter and ContactInfoHeaderListItemDecoration. Taps on phone rows there
 * are forwarded to the makeCall callback. Normal, website and company rows bind a name and value.
 * Company rows also toggle showroom and leading-factory icons.
 */
package com.britevik.buyers.activity.tm.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.contact.ContactInfoAdapterData
import com.britevik.buyers.activity.module.contact.ContactInfoCompanyNameData
import com.britevik.buyers.activity.module.contact.ContactInfoDataType
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderContainerData
import com.britevik.buyers.activity.module.contact.ContactInfoNormalData
import com.britevik.buyers.activity.module.contact.ContactInfoPhoneData
import com.britevik.buyers.activity.module.contact.ContactInfoWebsiteData
import com.britevik.widget.common.util.FeatureUtils
import java.util.ArrayList

/**
 * makeCall receives the tapped phone row's value, or an empty string when that value is null.
 */
class ContactInfoListAdapter(dataList: ArrayList<ContactInfoAdapterData>, private val makeCall: (String)->Unit) : BaseMultiItemQuickAdapter<ContactInfoAdapterData, BaseViewHolder>(dataList) {
    init {
        addItemType(ContactInfoDataType.HEADER_CONTAINER.value, R.layout.item_contact_info_header_container)
        addItemType(ContactInfoDataType.NORMAL.value, R.layout.item_contact_info_normal)
        addItemType(ContactInfoDataType.WEBSITE.value, R.layout.item_contact_info_link)
        addItemType(ContactInfoDataType.COMPANY_NAME.value, R.layout.item_contact_info_company)
        // TIPS and FOOTER have no branch in convert, so their layouts are shown unbound.
        addItemType(ContactInfoDataType.TIPS.value, R.layout.item_contact_info_tips)
        addItemType(ContactInfoDataType.FOOTER.value, R.layout.item_contact_info_footer)
    }

    override fun convert(helper: BaseViewHolder, item: ContactInfoAdapterData) {
        when (item.getItemType()) {
            ContactInfoDataType.HEADER_CONTAINER.value -> {
                val item1 = item as ContactInfoHeaderContainerData
                val recyclerView = helper.getView<RecyclerView>(R.id.contact_info_header_list)
                // A fresh layout manager is made on each bind. The new decoration gets this same
                // instance so that its item count matches the nested list.
                val layoutManager = LinearLayoutManager(mContext)
                recyclerView.layoutManager = layoutManager
                // Avoid stacking decorations when the view holder is rebound
                if (recyclerView.itemDecorationCount > 0) {
                    recyclerView.removeItemDecorationAt(0)
                }
                recyclerView.addItemDecoration(
                    ContactInfoHeaderListItemDecoration(
                        mContext,
                        layoutManager
                    )
                )
                // A null header list becomes an empty list, so the nested adapter always gets a
                // non-null list.
                val headerContainerData = item1.headerContainerData ?: arrayListOf()
                val adapter = ContactInfoHeaderListAdapter(headerContainerData)
                // Only ContactInfoPhoneData rows react to taps; header and header-normal rows are
                // ignored.
                adapter.setOnItemClickListener { adapter1, view, position ->
                    val headItem = adapter1.getItem(position)
                    if (headItem is ContactInfoPhoneData) {
                        makeCall.invoke(headItem.contactInfoValue ?: "")
                    }
                }
                recyclerView.adapter = adapter
            }

            ContactInfoDataType.NORMAL.value -> {
                val item2 = item as ContactInfoNormalData
                helper.setText(R.id.tv_contact_info_name, item2.contactInfoName)
                helper.setText(R.id.tv_contact_info_value, item2.contactInfoValue)
            }

            ContactInfoDataType.WEBSITE.value -> {
                val item3 = item as ContactInfoWebsiteData
                helper.setText(R.id.tv_contact_info_name, item3.contactInfoName)
                helper.setText(R.id.tv_contact_info_value, item3.contactInfoValue)
            }

            ContactInfoDataType.COMPANY_NAME.value -> {
                val item4 = item as ContactInfoCompanyNameData
                helper.setText(R.id.tv_contact_info_name, item4.contactInfoName)
                helper.setText(R.id.tv_contact_info_value, item4.contactInfoValue)
                // Comparing with true treats a null flag as false.
                helper.setVisible(R.id.iv_goto_showroom_tag, item4.showRoomFlag == true)
                // The icon needs both the factory feature switch and the flag. The explicit else
                // hides it again on recycled holders.
                if (FeatureUtils.isFactoryFeatureEnabled() && item4.leadingFactory == true) {
                    helper.getView<ImageView>(R.id.iv_leading_factory).visibility = View.VISIBLE
                } else {
                    helper.getView<ImageView>(R.id.iv_leading_factory).visibility = View.GONE
                }
            }
        }
    }
}
