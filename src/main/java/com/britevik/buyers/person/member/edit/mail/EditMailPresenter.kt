/*
 * Edits either the user's primary or backup email address for an MVP view. init picks which one
 * through a type string, loadData fills the view from the cached user info, and save checks the
 * view's text, sends it to the server, then writes it into the cached user and persists it. The
 * view is looked up again through a safe cast at every step, so a missing or differently typed
 * view turns each view call into a no-op.
 */
package com.britevik.buyers.person.member.edit.mail

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2

class EditMailPresenter : EditMailContract.MailPresenter() {

    // error codes at or above this value are shown inline instead of as a toast
    private val errorCodeLimit = 10000
    /**
     * Stays "mail" until init is called; loadData shows nothing for other values.
     */
    private var type = "mail"

    /**
     * 加载邮箱数据
     */
    override fun loadData() {
        val mUserInfo = UserManager.getUserInfo()
        if (mUserInfo != null) {
            if (type == "mail") {
                (getMvpView() as? EditMailContract.MailView)?.showEmail(R.string.Email, R.string.Email, mUserInfo.email)

            } else if (type == "backup_mail") {
                (getMvpView() as? EditMailContract.MailView)?.showEmail(R.string.Backup_Email, R.string.Backup_Email, mUserInfo.backEmail)
            }
        }
    }

    /**
     * Checks run in order (empty, spaces, allowed characters, format), and the first failure shows
     * its message and returns before any request; empty and badly formatted input share one
     * message.
     */
    override fun save() {
        val email = (getMvpView() as? EditMailContract.MailView)?.getEmail()
        if (email.isNullOrEmpty()) {
            (getMvpView() as? EditMailContract.MailView)?.showError(ActivityStackManager.top()?.getString(R.string.Please_enter_a_valid_email_addressX))
            return
        }
        // The isNullOrEmpty check above has already returned for null, so the value is non-null
        // here.
        if (email!!.contains(" ")) {
            (getMvpView() as? EditMailContract.MailView)?.showError(ActivityStackManager.top()?.getString(R.string.Email_address_cannot_contain_spacesX))
            return
        }
        if (!CommonUtil2.isAlphanumericWithSymbols(email)) {
            (getMvpView() as? EditMailContract.MailView)?.showError(ActivityStackManager.top()?.getString(R.string.Email_address_cannot_contain_special_charactersX))
            return
        }

        if (!CommonUtil2.isValidEmail(email)) {
            (getMvpView() as? EditMailContract.MailView)?.showError(ActivityStackManager.top()?.getString(R.string.Please_enter_a_valid_email_addressX))
            return
        }
        // For a type other than the two handled values, the map stays empty and the request is
        // still sent with no fields.
        val map = HashMap<String, String>()
        if (type == "mail") {
            map["email"] = email
        } else if (type == "backup_mail") {
            map["backupEmail"] = email
        }
        (getMvpView() as? EditMailContract.MailView)?.showLoading(true)
        // Every callback hides the loading indicator that was shown just before this call.
        PersonRequestCenter.editUserInfo(map, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (getMvpView() as? EditMailContract.MailView)?.showLoading(false)
                val mUserInfo = UserManager.getUserInfo()
                if (mUserInfo != null) {
                    if (type == "mail") {
                        // Takes the value that was sent, not the field's text at response time.
                        mUserInfo.email = email
                    } else if (type == "backup_mail") {
                        mUserInfo.backEmail = email
                    }
                    // Persists the current user after the in-memory change; with no cached user
                    // info, both are skipped but the view still finishes.
                    UserManager.saveUserToStorage(UserManager.getCurrentUser())
                }
                (getMvpView() as? EditMailContract.MailView)?.finishWithResult()

            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                (getMvpView() as? EditMailContract.MailView)?.showLoading(false)
                // Codes are parsed as integers, so "10023" reaches 10023 and shows inline, while a
                // non-numeric code such as "E1" becomes 0 and shows as a toast.
                val errorCodeInt = errorCode.toIntOrNull() ?: 0
                if (errorCodeInt >= errorCodeLimit) {
                    (getMvpView() as? EditMailContract.MailView)?.showError(failedMsg)
                } else {
                    (getMvpView() as? EditMailContract.MailView)?.showToast(failedMsg)
                }

            }

            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                (getMvpView() as? EditMailContract.MailView)?.showLoading(false)
                (getMvpView() as? EditMailContract.MailView)?.showToast(errorMsg)
            }
        })
    }

    /**
     * Call this before loadData or save, since both branch on the stored type.
     */
    override fun init(type: String) {
        this.type = type
    }

    override fun getType(): String {
        return type
    }

}
