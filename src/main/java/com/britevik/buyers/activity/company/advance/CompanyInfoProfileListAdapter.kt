/*
 * Binds each CompanyProfileContent row to the item_company_member_info layout, filling in a label,
 * a value and a check icon. The label comes from the row type's string resource, or from showName
 * plus a colon for normal rows. The per-type branch sets the value text, the selected flag, the
 * click handler and the analytics tagging. The shared tail then underlines every selected value,
 * so selected means clickable and underlined. Clicks are passed to ProfileClickListener, and the
 * company's memberType decides how free members are handled.
 */
package com.britevik.buyers.activity.company.advance

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import callback.ProfileClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.module.CompanyProfileContent
import com.britevik.buyers.activity.company.module.CompanyProfileType
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.AuditUtils
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.util.setEndIcon as setTextDrawable

class CompanyInfoProfileListAdapter(
    private val company: CompanyDetailContent?,
    dataList: ArrayList<CompanyProfileContent>,
    private val clickCallback: ProfileClickListener
) : BaseQuickAdapter<CompanyProfileContent, BaseViewHolder>(R.layout.item_company_member_info, dataList) {

    override fun convert(helper: BaseViewHolder, item: CompanyProfileContent) {
        val iconYes = helper.getView<IconFontTextView>(R.id.icon_yes)
        val profileValue = helper.getView<TextView>(R.id.company_profile_value)

        // A null type also enters this branch, but let skips it, so the label is left unchanged.
        if (item.type != CompanyProfileType.TYPE_NORMAL) {
            item.type?.let {
                helper.setText(R.id.company_profile_name, it.showContentResId)
            }
        } else {
            helper.setText(R.id.company_profile_name, "${item.showName}:")
        }
        // Views are recycled, so the drawable and listener left by a previous row are cleared
        // first. Only ONLINE_TRADE sets a drawable again, and only the clickable branches set a
        // listener again.
        profileValue.setCompoundDrawables(null, null, null, null)
        profileValue.setOnClickListener(null)
        when (item.type) {
            CompanyProfileType.MAIN_PRODUCTS -> {
                // Free members get the value capped at three lines with an ending ellipsis. Other
                // members keep whatever maxLines the view already has.
                if (AuditUtils.isFreeMember(company?.memberType)) {
                    profileValue.isSelected = true
                    profileValue.maxLines = 3
                    profileValue.ellipsize = TextUtils.TruncateAt.END
                } else {
                    profileValue.isSelected = true
                    profileValue.ellipsize = TextUtils.TruncateAt.END
                }
                profileValue.text = item.profileValue
                // Tags the value view with the "detailed_info" click analytics element.
                FASDataManager.makeClickProperties(mContext, profileValue,
                    FASElementContent("detailed_info"))
                profileValue.setOnClickListener {
                    // The free-member flag is computed at click time from the company's
                    // memberType. A null company passes null to isFreeMember.
                    clickCallback.onProfileClick(AuditUtils.isFreeMember(company?.memberType))
                }
            }
            CompanyProfileType.RATING -> {
                profileValue.isSelected = true
                profileValue.text = item.profileValue

                profileValue.setOnClickListener {
                    clickCallback.onRatingListClick()
                }
            }
            CompanyProfileType.ONLINE_TRADE -> {
                // Not selected, so it is not underlined. It gets the trade tag icon as its end
                // drawable instead.
                profileValue.isSelected = false
                profileValue.text = item.profileValue
                profileValue.setTextDrawable(R.drawable.ic_trade_tag)
            }
            CompanyProfileType.BUSINESS_LICENSE -> {
                profileValue.isSelected = true
                profileValue.text = item.profileValue
                FASDataManager.makeClickProperties(mContext, profileValue,
                    FASElementContent("detailed_info"))
                profileValue.setOnClickListener {
                    clickCallback.onBizLicenceClick()
                }
            }
            else -> {
                profileValue.isSelected = false
                profileValue.text = item.profileValue
            }
        }
        // Clickable values are underlined
        if (profileValue.isSelected) {
            // The underline span covers the whole text. For example, a 5-character value gets a
            // span from 0 to 5.
            val contentValue = SpannableString(profileValue.text)
            contentValue.setSpan(UnderlineSpan(), 0, profileValue.text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            profileValue.text = contentValue
            // Among the selected rows, only the rating value is bold.
            if (item.type == CompanyProfileType.RATING) {
                profileValue.setTypeface(null, Typeface.BOLD)
            } else {
                profileValue.setTypeface(null, Typeface.NORMAL)
            }
        } else {
            // Unselected rows get a fixed color. Selected rows set no color here and keep the
            // view's current color.
            profileValue.setTextColor(mContext.getColor(R.color.color_222222))
            profileValue.setTypeface(null, Typeface.NORMAL)
        }

        // When the company flag is true, the icon is removed for every row. A null company gives
        // false and falls through to the per-item check. INVISIBLE, unlike GONE, keeps the icon's
        // space.
        if (company?.companyProfileNoArFiled() == true) {
            iconYes.visibility = View.GONE
        } else {
            if (item.isOverrideArFiled) {
                iconYes.visibility = View.VISIBLE
            } else {
                iconYes.visibility = View.INVISIBLE
            }
        }

    }
}
