/*
 * Binds a profile screen's rows into a multi-type list, where each row's itemType chooses both the
 * layout registered in init and the branch in convert that fills it. Convert reads only the item's
 * itemType. Every label value, visibility flag and image URL comes from UserManager at bind time,
 * so a row shows new data only when it is bound again. Taps go to MemberInfoCallback, tagged with
 * the row's type constant, so the receiver can tell rows apart by the same numbers. Most form rows
 * share one layout and differ only in the label and value set here.
 */
package com.britevik.buyers.person.member.info

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.module.member.MemberInfoAdapterData
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.myaccount.AccountExpand

/**
 * 功能：(个人信息))
 *
 */
@NBSInstrumented
class MemberInfoListAdapter(dataList: MutableList<MemberInfoAdapterData>, itemClickCallback: MemberInfoCallback) :
    BaseMultiItemQuickAdapter<MemberInfoAdapterData, BaseViewHolder>(dataList) {

    /**
     * Set once from the constructor argument. Every click listener created in convert reports
     * through this one object.
     */
    private val callback: MemberInfoCallback = itemClickCallback

    /**
     * Maps each type constant to a layout before any row is bound. Convert looks up view ids by
     * type, so a type's layout must contain the ids its branch uses. For example, every row mapped
     * to item_member_info_form needs member_info_name and member_info_value, and the company name
     * and address rows also need member_info_value_arrow.
     */
    init {
        addItemType(ITEM_TYPE_SYSTEM_TIPS, R.layout.item_member_info_system_tips)
        addItemType(ITEM_TYPE_TITLE_PERSONAL, R.layout.item_member_info_title)
        addItemType(ITEM_TYPE_PHOTO, R.layout.item_member_info_photo)
        addItemType(ITEM_TYPE_NAME, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_EMAIL, R.layout.item_member_info_email)
        addItemType(ITEM_TYPE_BACKUP_EMAIL, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_SHIPPING_ADDRESS, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_TELEPHONE, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_TITLE_COMPANY, R.layout.item_member_info_title)
        addItemType(ITEM_TYPE_COMPANY_NAME, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_COMPANY_ADDRESS, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_PROFILE, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_BUSINESS_TYPE, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_ANNUAL_VOLUME, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_PURCHASING_FREQUENCY, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_EMPLOYEE_COUNT, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_ANNUAL_TURNOVER, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_TRADE_MARK, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_WEBSITE, R.layout.item_member_info_form)
        addItemType(ITEM_TYPE_CERTIFICATE, R.layout.item_member_info_certificate)
    }

    /**
     * Branches on itemType alone. An itemType that matches no constant falls through the when
     * without binding anything, because the when has no else branch. Each branch fills the views
     * of its own layout and attaches listeners that pass that branch's constant to the callback.
     */
    override fun convert(helper: BaseViewHolder, item: MemberInfoAdapterData) {
        when (item.itemType) {
            ITEM_TYPE_SYSTEM_TIPS -> {
                // TextUtils.isEmpty treats null and "" alike, so the advice button shows only when
                // returnAdvise has characters. Both outcomes set the button's visibility, so a
                // recycled row never keeps the previous state.
                if (!TextUtils.isEmpty(UserManager.returnAdvise)) {
                    helper.setVisible(R.id.btn_show_system_tips, true)
                    helper.getView<TextView>(R.id.btn_show_system_tips).setOnClickListener {
                        callback.onBusinessLicenseTip()
                    }
                } else
                    helper.setVisible(R.id.btn_show_system_tips, false)
                // The warning text is set whether or not the advice button is shown.
                helper.setText(R.id.member_system_waring, UserManager.statusInfo)
                // The close icon does not hide the row in this code. It only calls
                // onRefreshRequested.
                helper.getView<IconFontTextView>(R.id.btn_close_system_tips).setOnClickListener {
                    callback.onRefreshRequested()
                }
            }
            ITEM_TYPE_TITLE_PERSONAL -> {
                helper.setText(R.id.member_info_title, R.string.Personal_InfoX)
            }
            ITEM_TYPE_PHOTO -> {
                val imageView = helper.getView<ImageView>(R.id.member_info_photo)
                // A non-empty avatarUrl always wins. The two drawable fallbacks below are used
                // only when that URL is null or empty.
                if (!TextUtils.isEmpty(UserManager.avatarUrl)) {
                    ImageLoaderHelper.loadImageWithOptions(
                        mContext,
                        UserManager.avatarUrl,
                        imageView
                    )
                } else {
                    // Both conditions must hold for the woman drawable. For example, if isMrGender
                    // is false but gender is empty, the default avatar is loaded instead.
                    if (!UserManager.isMrGender && !TextUtils.isEmpty(UserManager.gender))
                        ImageLoaderHelper.loadResource(
                            imageView,
                            R.drawable.ic_my_account_head_woman
                        )
                    else
                        ImageLoaderHelper.loadResource(
                            imageView,
                            R.drawable.ic_my_account_avatar_login
                        )
                }

                // The image and the rest of the row get separate listeners. Tapping the picture
                // asks for a preview, and tapping elsewhere in the row asks for the item action.
                // Both pass ITEM_TYPE_PHOTO.
                imageView.setOnClickListener {
                    callback.onInfoPreviewClick(ITEM_TYPE_PHOTO)
                }
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_PHOTO)
                }

                // The rejection notice follows isAvatarRejected on every bind, and tapping it
                // calls showNoticeDialog.
                helper.setVisible(R.id.member_info_photo_reject_container, UserManager.isAvatarRejected)

                helper.getView<LinearLayout>(R.id.member_info_photo_reject_container)
                    .setOnClickListener {
                        callback.showNoticeDialog()
                    }
            }
            ITEM_TYPE_NAME -> {
                helper.setText(R.id.member_info_name, R.string.Name)
                // Joins the gender title and fullName with one space. A title "T" and a name "N"
                // give "T N". An empty title leaves a leading space.
                helper.setText(
                    R.id.member_info_value,
                    UserManager.getGenderTitle(mContext) + " " + UserManager.fullName
                )
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_NAME)
                }
            }
            ITEM_TYPE_EMAIL -> {
                // Both views are driven by the same flag, so exactly one of the verified badge and
                // the not-verified link is visible.
                helper.setVisible(R.id.tv_email_verified, UserManager.isEmailVerified)
                helper.setVisible(R.id.ll_email_not_verify, !UserManager.isEmailVerified)
                helper.setText(R.id.email_item_value, UserManager.email)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_EMAIL)
                }
                // The not-verified link has its own listener, which calls onSyncRequested. Tapping
                // the rest of the row reports ITEM_TYPE_EMAIL instead.
                helper.getView<LinearLayout>(R.id.ll_email_not_verify).setOnClickListener {
                    callback.onSyncRequested()
                }
            }
            ITEM_TYPE_BACKUP_EMAIL -> {
                helper.setText(R.id.member_info_name, R.string.Backup_Email)
                helper.setText(R.id.member_info_value, UserManager.backEmail)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_BACKUP_EMAIL)
                }
            }
            ITEM_TYPE_SHIPPING_ADDRESS -> {
                helper.setText(R.id.member_info_name, R.string.Shipping_Address)
                // No value text is set for this row. Only the hint is assigned here.
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Edit_address_book)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_SHIPPING_ADDRESS)
                }
            }
            ITEM_TYPE_TELEPHONE -> {
                helper.setText(R.id.member_info_name, R.string.Telephone)
                helper.setText(R.id.member_info_value, UserManager.telephone)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_TELEPHONE)
                }
            }
            ITEM_TYPE_TITLE_COMPANY -> {
                helper.setText(R.id.member_info_title, R.string.Company_InfoX)
            }
            ITEM_TYPE_COMPANY_NAME -> {
                helper.setText(R.id.member_info_name, R.string.Company)
                helper.setText(R.id.member_info_value, UserManager.companyName)

                // The comparison uses the localized Individual_User string, so the match depends
                // on the current locale's text. When businessType contains that string, the arrow
                // is hidden and no click listener is attached in this branch.
                if (!UserManager.businessType.contains(mContext.getString(R.string.Individual_User))) {
                    helper.setVisible(R.id.member_info_value_arrow, true)
                    helper.itemView.setOnClickListener {
                        callback.onInfoItemClick(ITEM_TYPE_COMPANY_NAME)
                    }
                } else {
                    helper.setVisible(R.id.member_info_value_arrow, false)
                }
            }
            ITEM_TYPE_COMPANY_ADDRESS -> {
                helper.setText(R.id.member_info_name, R.string.Company_Address)
                // chinaMember is compared with the literal string "true". If that matches, or the
                // country is exactly "China", the row shows only the country with no arrow and
                // attaches no listener. Otherwise it shows fullAddress and is tappable.
                if (UserManager.chinaMember == "true" || UserManager.country == "China") {
                    helper.setText(R.id.member_info_value, UserManager.country)
                    helper.setVisible(R.id.member_info_value_arrow, false)
                } else {
                    helper.setVisible(R.id.member_info_value_arrow, true)
                    helper.setText(R.id.member_info_value, UserManager.fullAddress)
                    helper.itemView.setOnClickListener {
                        callback.onInfoItemClick(ITEM_TYPE_COMPANY_ADDRESS)
                    }
                }
            }
            ITEM_TYPE_PROFILE -> {
                helper.setText(R.id.member_info_name, R.string.Profile)
                helper.setText(R.id.member_info_value, UserManager.description)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_PROFILE)
                }
            }
            ITEM_TYPE_BUSINESS_TYPE -> {
                helper.setText(R.id.member_info_name, R.string.Business_Type)
                // A TextView shows its hint only while its text is empty. So "Please select"
                // appears whenever getInfoTitle returns an empty value.
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Please_select)
                // This value comes from the AccountExpand listener, which is looked up on every
                // bind and keyed by this row's constant. Annual volume and purchasing frequency
                // are filled the same way. Employee count and annual turnover read UserManager
                // directly instead.
                helper.getView<TextView>(R.id.member_info_value).setText(
                    ComponentsExpandManager.findExpandListener(AccountExpand::class.java)
                        .getInfoTitle(ITEM_TYPE_BUSINESS_TYPE))
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_BUSINESS_TYPE)
                }
            }
            ITEM_TYPE_ANNUAL_VOLUME -> {
                helper.setText(R.id.member_info_name, R.string.Annual_Purchase_Volume)
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Please_select)
                // Same lookup as the business type row, keyed by ITEM_TYPE_ANNUAL_VOLUME.
                helper.getView<TextView>(R.id.member_info_value).setText(
                    ComponentsExpandManager.findExpandListener(AccountExpand::class.java)
                        .getInfoTitle(ITEM_TYPE_ANNUAL_VOLUME))
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_ANNUAL_VOLUME)
                }
            }
            ITEM_TYPE_PURCHASING_FREQUENCY -> {
                helper.setText(R.id.member_info_name, R.string.Purchasing_Frequency)
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Please_select)
                // Same lookup again, keyed by ITEM_TYPE_PURCHASING_FREQUENCY.
                helper.getView<TextView>(R.id.member_info_value).setText(
                    ComponentsExpandManager.findExpandListener(AccountExpand::class.java)
                        .getInfoTitle(ITEM_TYPE_PURCHASING_FREQUENCY))
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_PURCHASING_FREQUENCY)
                }
            }
            ITEM_TYPE_EMPLOYEE_COUNT -> {
                helper.setText(R.id.member_info_name, R.string.NoX_of_Employees)
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Please_select)
                // Read straight from UserManager. An empty employeeNumber leaves the "Please
                // select" hint showing.
                helper.getView<TextView>(R.id.member_info_value)
                    .setText(UserManager.employeeNumber)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_EMPLOYEE_COUNT)
                }
            }
            ITEM_TYPE_ANNUAL_TURNOVER -> {
                helper.setText(R.id.member_info_name, R.string.Annual_Turnover)
                helper.getView<TextView>(R.id.member_info_value)
                    .setHint(R.string.Please_select)
                // As with employee count, an empty annualTurnover leaves the hint visible.
                helper.getView<TextView>(R.id.member_info_value)
                    .setText(UserManager.annualTurnover)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_ANNUAL_TURNOVER)
                }
            }
            ITEM_TYPE_TRADE_MARK -> {
                helper.setText(R.id.member_info_name, R.string.Trademark)
                helper.setText(R.id.member_info_value, UserManager.trademark)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_TRADE_MARK)
                }
            }
            ITEM_TYPE_WEBSITE -> {
                helper.setText(R.id.member_info_name, R.string.Website)
                helper.setText(R.id.member_info_value, UserManager.homepage)
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_WEBSITE)
                }
            }
            ITEM_TYPE_CERTIFICATE -> {
                val imageView = helper.getView<ImageView>(R.id.member_info_photo)
                // The two visibility calls use opposite conditions on the same URL. So exactly one
                // of the certificate image and the upload tips is shown.
                helper.setVisible(
                    R.id.member_info_photo,
                    !TextUtils.isEmpty(UserManager.certificateUrl)
                )
                helper.setVisible(
                    R.id.member_info_photo_tips,
                    TextUtils.isEmpty(UserManager.certificateUrl)
                )

                // The load is called even when certificateUrl is empty, in which case the target
                // view has just been hidden.
                ImageLoaderHelper.loadImageWithOptions(
                    mContext,
                    UserManager.certificateUrl,
                    imageView
                )

                // As in the photo row, tapping the image requests a preview and tapping the row
                // requests the item action, both tagged ITEM_TYPE_CERTIFICATE.
                imageView.setOnClickListener {
                    callback.onInfoPreviewClick(ITEM_TYPE_CERTIFICATE)
                }
                helper.itemView.setOnClickListener {
                    callback.onInfoItemClick(ITEM_TYPE_CERTIFICATE)
                }
            }
        }
    }

    /**
     * These constants are both the registered item types and the ids sent to the callback. Because
     * they are private, code outside this class cannot name them, so any itemType set elsewhere
     * must use the same numbers. For example, 9 always means the company name row.
     */
    companion object {
        /**
         * The blank lines split the values into groups: 0 is the tips row, 1 to 7 are the personal
         * section headed by its title, and 8 to 19 are the company section headed by its title.
         */
        private const val ITEM_TYPE_SYSTEM_TIPS = 0

        private const val ITEM_TYPE_TITLE_PERSONAL = 1
        private const val ITEM_TYPE_PHOTO = 2
        private const val ITEM_TYPE_NAME = 3
        private const val ITEM_TYPE_EMAIL = 4
        private const val ITEM_TYPE_BACKUP_EMAIL = 5
        private const val ITEM_TYPE_SHIPPING_ADDRESS = 6
        private const val ITEM_TYPE_TELEPHONE = 7

        private const val ITEM_TYPE_TITLE_COMPANY = 8
        private const val ITEM_TYPE_COMPANY_NAME = 9
        private const val ITEM_TYPE_COMPANY_ADDRESS = 10
        private const val ITEM_TYPE_PROFILE = 11
        private const val ITEM_TYPE_BUSINESS_TYPE = 12
        private const val ITEM_TYPE_ANNUAL_VOLUME = 13
        private const val ITEM_TYPE_PURCHASING_FREQUENCY = 14
        private const val ITEM_TYPE_EMPLOYEE_COUNT = 15
        private const val ITEM_TYPE_ANNUAL_TURNOVER = 16
        private const val ITEM_TYPE_TRADE_MARK = 17
        private const val ITEM_TYPE_WEBSITE = 18
        private const val ITEM_TYPE_CERTIFICATE = 19
    }
}
