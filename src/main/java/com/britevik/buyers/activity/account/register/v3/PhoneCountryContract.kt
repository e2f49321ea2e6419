package com.britevik.buyers.activity.account.register.v3

import com.britevik.buyers.activity.account.module.PhoneCountry
import com.britevik.future.country.model.GalraVoBean

interface PhoneCountryContract {
    interface Presenter {
        /**
         * 加载国家
         */
        fun loadCountries()

        /**
         * 搜索国家
         */
        fun searchCountries()

        /**
         * 设置Activity是否处于Choose模式
         */
        fun setChooseMode(choose: Boolean)

        /**
         * 点击返回
         */
        fun onBackPressed()

    }

    /**
     * The list is shown as PhoneCountry items, but a selection is reported as GalraVoBean, a
     * different type.
     */
    interface View {

        /**
         * 加载国家失败
         */
        fun onLoadFail(code: String?, msg: String?)

        /**
         * 成功加载国家，展示国家
         */
        fun showCountries(list: List<PhoneCountry>, index: Int)

        /**
         * hideLoading has no matching show call, so the view decides when loading starts.
         */
        fun hideLoading()

        /**
         * 国家选择
         */
        fun onCountrySelected(country: GalraVoBean)

    }
}
