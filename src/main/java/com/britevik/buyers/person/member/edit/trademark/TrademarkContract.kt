/*
 * Defines the trademark editing contract: a view that shows errors, company info and input text,
 * and a presenter that adds save.
 */
package com.britevik.buyers.person.member.edit.trademark

import com.britevik.buyers.person.member.edit.InfoContract
import com.britevik.components.module.user.CompanyInfo

interface EditTrademarkContract : InfoContract {

    interface TrademarkView : InfoContract.InfoView {

        fun showError(errorId: Int)

        fun showCompanyInfo(user: CompanyInfo)

        fun getTrademarkText(): String
    }

    abstract class TrademarkPresenter : InfoContract.BaseInfoPresenter() {

        abstract fun save()
    }
}
