/*
 * Turns a company detail into an ordered list of profile rows and hands it to the view.
 * buildCompanyInfo uses a fixed set of rows for audited members, or the company's own sorted
 * profile entries otherwise. It then appends shared rows for licence, rating, online trade and
 * response figures. Both helpers drop any row whose value is null or empty, so rows appear in call
 * order minus the blank ones.
 */
package com.britevik.buyers.activity.company.advance

import android.text.TextUtils
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.module.CompanyProfileContent
import com.britevik.buyers.activity.company.module.CompanyProfileType
import com.britevik.components.utils.AuditUtils
import com.britevik.widget.common.manager.ComponentsExpandManager
import feature.FeatureFlagKey
import java.util.ArrayList

class CompanyInfoPresenter : CompanyInfoContract.Presenter() {

    /**
     * Adds a typed row only when profileShowContent is neither null nor empty; arFiled passes the
     * override flag through unchanged.
     */
    private fun addContent(resultList: ArrayList<CompanyProfileContent>, profileType: CompanyProfileType, isOverrideArFiled: Boolean?, profileShowContent: String?) {
        var companyProfileContent: CompanyProfileContent? = null
        if (!TextUtils.isEmpty(profileShowContent)) {
            companyProfileContent = CompanyProfileContent().apply {
                type = profileType
                arFiled = isOverrideArFiled
                profileValue = profileShowContent
            }
        }
        companyProfileContent?.let {
            resultList.add(it)
        }
    }

    /**
     * Follows the same rule as addContent, but the row is TYPE_NORMAL and labelled by showName, so
     * entries need no fixed type.
     */
    private fun addNamedContent(resultList: ArrayList<CompanyProfileContent>, showName: String?, isOverrideArFiled: Boolean?, profileShowContent: String?) {
        var companyProfileContent: CompanyProfileContent? = null
        if (!TextUtils.isEmpty(profileShowContent)) {
            companyProfileContent = CompanyProfileContent().apply {
                type = CompanyProfileType.TYPE_NORMAL
                arFiled = isOverrideArFiled
                profileValue = profileShowContent
                this.showName = showName
            }
        }
        companyProfileContent?.let {
            resultList.add(it)
        }
    }

    override fun buildCompanyInfo(company: CompanyDetailContent?) {
        val result = ArrayList<CompanyProfileContent>()
        // For an audited member with every value present, rows come out as business type, main
        // products, registered date and last login, then the shared rows below.
        if (AuditUtils.isAudited(company?.memberType)) {
            //Business Type
            company?.businessType?.run {
                addContent(result, CompanyProfileType.BUSINESS_TYPE, arOverride, value)
            }
            //Main Products
            company?.mainProducts?.run {
                addContent(result, CompanyProfileType.MAIN_PRODUCTS, arOverride, value)
            }
            addContent(result, CompanyProfileType.ACCOUNT_REGISTERED_IN, false, company?.memberSince)
            addContent(result, CompanyProfileType.LAST_LOGIN_DATE, false, company?.lastLoginDate)
        } else {
            // Entries are ordered ascending by sort; a null companyProfile adds nothing here.
            company?.companyProfile?.sortedBy { it.sort }?.forEach {
                addNamedContent(result, it.name, it.fromAs, it.value)
            }
            //Last Login Date
            addContent(result, CompanyProfileType.LAST_LOGIN_DATE, false, company?.lastLoginDate)
        }
        //Business License
        if (!TextUtils.isEmpty(company?.bizLicence)) {
            // The row's value is the localized View text, not the licence itself; with no current
            // activity the value is null and the row is dropped.
            addContent(result, CompanyProfileType.BUSINESS_LICENSE, false, ActivityStackManager.currentActivity()?.getString(R.string.View))
        }
        //Rating
        addContent(result, CompanyProfileType.RATING, false, company?.companyRatingScore)
        // Online Trade
        if (company?.showOnlineTrade() == true && ComponentsExpandManager.findExpandListener(FeatureFlagKey::class.java).isEnabled()) {
            // This row needs both the company's online-trade flag and the feature flag; without a
            // view context the label is null and addContent skips it.
            val showName = mvpView?.getContext()?.getString(R.string.Secured_Trading_Service)
            addContent(result, CompanyProfileType.ONLINE_TRADE, false, showName)
        }
        //Response Time
        addContent(result, CompanyProfileType.RESPONSE_TIME, false, company?.companyRatingRspTime)
        //Response Rate
        addContent(result, CompanyProfileType.RESPONSE_RATE, false, company?.companyRatingRspRate)

        //回调
        (mvpView as? CompanyInfoContract.View2)?.showCompanyInfo(result.filter { !it.profileValue.isNullOrEmpty() }.toCollection(ArrayList()))
    }

}
