/*
 * Wires app-wide callbacks when run. It starts a version fetch through SocketService, whose
 * callback applies the PelmeLixManager config file and resets the MTSDKCore server to
 * UserManager.appTmConnectAddr. It then installs suppliers and hooks on CommonUtil2, ManagerHooks
 * and UserManager. The three setup calls sit outside the fetch callback, so they do not wait for
 * it.
 */
package com.britevik.buyers.activity.application

import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.britevik.buyers.activity.util.initCustomerService
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.ManagerHooks
import com.britevik.components.manager.MemberCenterSession
import com.britevik.components.manager.UserManager
import com.britevik.components.socket.SocketService
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.tm.PelmeLixManager

class HomeShortcutRegistrar : Runnable {

    override fun run() {
        SocketService.fetchVersion(true) {
            val buyerApplication = BuyerApplication.getInstance()

            PelmeLixManager.applyConfigFile(buyerApplication)
            MTSDKCore.getDefault().resetMtServer(UserManager.appTmConnectAddr)
        }
        setUpCommonUtil()
        setUpManagerHooks()
        setUpUserManager()
    }

    private fun setUpCommonUtil() {
        // The suppliers are lambdas, so UrlConstants is read each time CommonUtil2 asks for a URL,
        // not once at setup.
        CommonUtil2.setSecondaryStringSupplier { UrlConstants.privacyUrl() }
        CommonUtil2.setPrimaryStringSupplier { UrlConstants.termsUrl() }
        // Both country-select callbacks pass request code 0 and a one-element list holding the
        // given country.
        CommonUtil2.setActivityCallback { activity, country ->
            MICAppCountrySelectActivity.start(activity, 0, arrayListOf(country))
        }
        CommonUtil2.setFragmentCallback { fragment, country ->
            MICAppCountrySelectActivity.startFromFragment(fragment, 0, arrayListOf(country))
        }
        CommonUtil2.setContextCallback { context ->
            initCustomerService(context)
        }
    }

    private fun setUpManagerHooks() {
        // Intentionally left empty
        ManagerHooks.dialogAction = { context, url, _ ->

        }
        // dialogAction is read when contextAction runs, so a later assignment to dialogAction
        // changes what contextAction does. The third argument is always null on this path.
        ManagerHooks.contextAction = { context, url ->
            ManagerHooks.dialogAction.invoke(context, url, null)
        }
    }

    private fun setUpUserManager() {
        // A null user or missing company info yields a null companyId, which is still passed on to
        // fetchConfig.
        UserManager.companyChangeCallback = { user ->
            val customerType = user?.content?.companyInfo?.companyId
            ABTestConfigHelper.fetchConfig(customerType)
        }
        UserManager.encodeComIdListener = {
            MemberCenterSession.initMemberCenter(it)
        }
    }

}
