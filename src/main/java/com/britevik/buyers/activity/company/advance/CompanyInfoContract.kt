/*
 * Pairs a presenter that turns a company detail into profile rows with a view that receives those
 * rows as one list.
 */
package com.britevik.buyers.activity.company.advance

import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.module.CompanyProfileContent
import mvp.MvpPresenter
import mvp.MvpView
import java.util.ArrayList

interface CompanyInfoContract {

    abstract class Presenter : MvpPresenter() {
        abstract fun buildCompanyInfo(company: CompanyDetailContent?)
    }

    interface View2 : MvpView {
        fun showCompanyInfo(dataList: ArrayList<CompanyProfileContent>)
    }

}
