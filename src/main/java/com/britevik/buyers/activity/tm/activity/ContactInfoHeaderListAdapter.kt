/*
 * Binds the rows of the nested header list that sits inside the main contact list's header
 * container row. The init block maps each ContactInfoDataType value to a layout. convert then
 * switches on the item's type and casts the item to the matching data class. A header row shows
 * the avatar, name, country flag and one membership badge. Header-normal and phone rows show a
 * name and value pair. Taps on phone rows are handled by the listener that ContactInfoListAdapter
 * attaches to this adapter.
 */
package com.britevik.buyers.activity.tm.activity

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.contact.ContactInfoAdapterData
import com.britevik.buyers.activity.module.contact.ContactInfoDataType
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderData
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderNormalData
import com.britevik.buyers.activity.module.contact.ContactInfoPhoneData
import com.britevik.components.manager.ImageLoaderHelper
import java.util.ArrayList

class ContactInfoHeaderListAdapter(dataList: ArrayList<ContactInfoAdapterData>) :
    BaseMultiItemQuickAdapter<ContactInfoAdapterData, BaseViewHolder>(dataList) {
    /**
     * Each value registered here must equal what the matching data class returns from getItemType,
     * or its rows get no layout.
     */
    init {
        addItemType(ContactInfoDataType.HEADER.value, R.layout.item_contact_info_header)
        addItemType(ContactInfoDataType.HEADER_NORMAL.value, R.layout.item_contact_info_header_normal)
        addItemType(ContactInfoDataType.PHONE.value, R.layout.item_contact_info_phone)
    }

    override fun convert(helper: BaseViewHolder, item: ContactInfoAdapterData) {
        // Each cast below assumes that a given type value is only reported by its matching class;
        // any other pairing throws ClassCastException.
        when (item.getItemType()) {
            ContactInfoDataType.HEADER.value -> {
                val item1 = item as ContactInfoHeaderData
                ImageLoaderHelper.loadImageWithOptions(
                    mContext,
                    item1.headIcon,
                    helper.getView(R.id.iv_contact_head) as ImageView,
                    ImageLoaderHelper.placeholder2(R.drawable.ic_tm_head_default).centerCrop()
                )
                helper.setText(R.id.tv_fullname, item1.fullname)
                helper.setText(R.id.tv_country, item1.country)
                ImageLoaderHelper.loadImage(
                    mContext,
                    item1.countryFlag,
                    helper.getView(R.id.iv_country_flag) as ImageView
                )
                // All badge views are hidden first because view holders are recycled. Without
                // this, a holder last bound to a gold member would keep its icon when rebound for
                // a buyer.
                helper.setVisible(R.id.iv_audit_type, false)
                helper.setVisible(R.id.iv_member_type, false)
                helper.setVisible(R.id.tv_member, false)
                // Only one badge branch applies, in the order buyer, free member, then gold or
                // diamond. For example, an item flagged both buyer and gold shows only the red
                // Buyer tag.
                if (item1.isBuyer) {
                    helper.setVisible(R.id.tv_member, true)
                    helper.setText(R.id.tv_member, R.string.Buyer)
                    helper.setBackgroundRes(R.id.tv_member, R.drawable.bg_red_tag)
                } else if (item1.isFreeMember) {
                    helper.setVisible(R.id.tv_member, true)
                    helper.setText(R.id.tv_member, R.string.Free_Member)
                    helper.setBackgroundRes(R.id.tv_member, R.drawable.bg_green_tag)
                } else if (item1.isGoldMember || item1.isDiamondMember) {
                    helper.setVisible(R.id.iv_member_type, true)
                    helper.setImageResource(
                        R.id.iv_member_type,
                        if (item1.isGoldMember) R.drawable.ic_supplier_gold_member else R.drawable.ic_supplier_diamond_member
                    )
                    if (item1.hasAS()) {
                        helper.setVisible(R.id.iv_audit_type, true)
                        helper.setImageResource(R.id.iv_audit_type, R.drawable.ic_supplier_as)
                    }
                    // The audit logo is loaded into the same view as the AS icon, and after it. So
                    // a non-blank auditLogoUrl replaces the AS drawable.
                    if (!item1.auditLogoUrl.isBlank()) {
                        helper.setVisible(R.id.iv_audit_type, true)
                        ImageLoaderHelper.loadImage(
                            mContext,
                            item1.auditLogoUrl,
                            helper.getView(R.id.iv_audit_type) as ImageView
                        )
                    }
                }
                // A header that is the only row gets some bottom spacing
                if (itemCount == 1) {
                    helper.itemView.setPadding(0, 0, 0, DensityUtil.dp2px(4))
                }
            }
            ContactInfoDataType.HEADER_NORMAL.value -> {
                val item2 = item as ContactInfoHeaderNormalData
                helper.setText(R.id.tv_contact_info_name, item2.contactInfoName)
                helper.setText(R.id.tv_contact_info_value, item2.contactInfoValue)
            }
            // Phone rows bind exactly like header-normal rows; they differ only in how the outer
            // click listener treats them.
            ContactInfoDataType.PHONE.value -> {
                val item3 = item as ContactInfoPhoneData
                helper.setText(R.id.tv_contact_info_name, item3.contactInfoName)
                helper.setText(R.id.tv_contact_info_value, item3.contactInfoValue)
            }
        }
    }
}
