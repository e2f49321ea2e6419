/*
 * Runs a manual login and remembers the last successful account in shared preferences. login sends
 * the credentials; on success it clears the paused flag, tracks the result, saves the name,
 * password and auto-login flag, stores the user, registers the push token, refreshes message data
 * and then tells the view. On failure it tracks the error and passes it to the view.
 * isSameAsLastLogin compares the name from this presenter's last successful login with the name
 * saved before it.
 */
package com.britevik.buyers.activity.account.login

import android.text.TextUtils

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.constant.AppGlobals
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.widget.common.manager.ComponentsExpandManager

class LoginPresenterImpl : LoginContract.LoginPresenter() {

    /**
     * 缓存当前用户名，用于比对是否与上次登录一致
     */
    private var currentUserName: String? = null

    private val savedLoginName: String by lazy {
        FMFSharedPreferenceManager.getString("lastLoginName", "")
    }

    /**
     * 获取上次登录的用户名
     */
    override fun getLastLoginName(): String = savedLoginName

    override fun getAccountLabel(userName: String?): String {
        // The name is trimmed before the regex check, and a null name becomes "", which gets
        // "memberID" unless matchesEmailRegex accepts an empty string; an address the regex
        // accepts gets the escaped label.
        return if (CommonUtil2.matchesEmailRegex(userName?.trim() ?: "")) "\u90ae\u7bb1" else "memberID"
    }

    override fun isSameAsLastLogin(): Boolean {
        return TextUtils.equals(currentUserName, savedLoginName)
    }

    override fun login(userName: String?, password: String?) {

        ComponentsRequestCenter.userLogin(userName, password, object : PresenterCallback<User>(this) {

            override fun handleSuccess(obj: User) {

                UserManager.setAccountPaused(false)

                // 手动登录，进行自动登录设置
                FASDataManager.trackLoginComplete(getAccountLabel(userName), true, "")

                // The name is trimmed before it is saved, so " bob " is stored as "bob".
                currentUserName = userName?.trim()
                // 设置是否自动登录
                FMFSharedPreferenceManager.putBoolean("isAutoLogon", true)
                FMFSharedPreferenceManager.putString("lastLoginName", currentUserName)
                FMFSharedPreferenceManager.putString("lastLoginPassword", password)

                // loginSource is set before setUser so that the stored user carries it.
                obj.loginSource = "1"
                UserManager.setUser(obj)
                // Bind status is updated only when registration succeeds; the failure path is left
                // to DefaultCallback.
                ComponentsRequestCenter.registerPushToken(AppGlobals.buyerRegisterTypes, "", "", object : DefaultCallback<BaseResponse>() {

                    override fun onMicSuccess(rspObj: BaseResponse) {
                        ComponentsRequestCenter.updateBindStatus(null, true)
                    }
                })

                // 刷新IM和未读等相关数据
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).autoLogin(userName, password)
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).refreshUnread()
                CompareProductManager.replaceProductIds(null)
                // 登录成功执行回调函数
                UserManager.runLogoutCallback()
                (getMvpView() as? LoginContract.LoginView)?.onLoginSuccess(obj)
            }

            // The failure is tracked with its message first and then passed to the view with its
            // code.
            override fun onFailure(errorCode: String, errorMsg: String?) {

                // 手动登录埋点上报
                FASDataManager.trackLoginComplete(getAccountLabel(userName), false, errorMsg)
                (getMvpView() as? LoginContract.LoginView)?.onLoginFailure(errorCode, errorMsg)
            }
        })
    }
}
