/*
 * Adds login and chat routing on top of the SDK's chat list screen. On create it records exposure
 * of a title view, registers a user-update listener and a global login callback that both reopen
 * the chat from intent extras, and opens mail detail when an InquiryInfo extra is present. After
 * 200 ms it may show the visitor login dialog and runs any route pending in ChatManager. onDestroy
 * removes the listener and callback that onCreate registered, and onResume closes login dialogs
 * once the user is logged in.
 */
package com.britevik.tm

import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.tm.chat.ChatManager
import com.britevik.tm.manager.VisitorLoginTMDialogFragment
import com.britevik.tm.utils.AccountLoginHelper
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ChatListActivity : com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity(), order.InquiryExpandable {
    /**
     * Keyed by possibly null ids to satisfy order.InquiryExpandable; this class itself only
     * creates the map.
     */
    override val mInquiryExpandMap = HashMap<String?, Boolean>()

    /**
     * Holds the dialog last created by showLoginDialogIfNeeded or afterLoginError; the isAdded
     * checks read it so a second copy is not shown.
     */
    private var visitorLoginFragment: VisitorLoginTMDialogFragment? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)

        super.onCreate(savedInstanceState)
        val view = findViewById<View>(R.id.view_title_iv_function1)
        FASDataManager.trackActivityElementExpo(
            ChatListActivity::class.java.name,
            this,
            view,
            FASElementContent(st = "59")
        )
        // The key string must match the one removed in onDestroy, and the isDestroyed check drops
        // updates that arrive after the activity is gone.
        UserManager.addUserUpdateListener("ChatListActivity") {
            if (isDestroyed) return@addUserUpdateListener
            openChatFromIntent()
        }

        // This is a single shared slot, so it is overwritten here and set back to null in
        // onDestroy.
        AccountLoginHelper.loginCallback = { openChatFromIntent() }
        // The safe cast turns a missing extra, or one of another type, into null, and the mail
        // detail is then skipped.
        val info = intent.getParcelableExtra<Parcelable>("inquiryChatInfo") as? InquiryInfo
        info?.let {
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                .showMailDetail(this,  info.mailId.orEmpty(),  info.action.orEmpty(), info.messageId.orEmpty())
        }
        // 延迟200ms后处理登录弹窗和聊天路由
        view.postDelayed({
            showLoginDialogIfNeeded()
            ChatManager.apply {
                // loginSuccessAction is installed only while a route is pending; otherwise this
                // block just clears state.
                if (chatRouteBuilder != null) {
                    loginSuccessAction = {
                        if (UserManager.isNotLoggedIn()) {
                            // With no saved visitor email this yields "", which triggers a
                            // re-login whenever cachedEmail holds any other value.
                            val mLastMail = FMFSharedPreferenceManager.getString("visitorEmail", "")
                            // 是否处于已登录状态
                            if (mLastMail != AccountLoginHelper.cachedEmail || !MTSDKCore.getDefault().onTcpConnectStatus()) {
                                // The re-login runs when the saved email differs from the cached
                                // one or when the TCP link is down.
                                showVisitorLogin(mLastMail)
                            }
                        }
                    }
                }

                // The route is used once and then cleared together with loginFailAction, so a
                // later create does not replay it; loginSuccessAction stays set until
                // showVisitorLogin clears it.
                chatRouteBuilder?.navigate(this@ChatListActivity)
                chatRouteBuilder = null
                loginFailAction = null
            }
        }, 200)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserManager.removeUserUpdateListener("ChatListActivity")
        AccountLoginHelper.loginCallback = null
    }

    private fun showVisitorLogin(mLastMail: String) {
        val gender = FMFSharedPreferenceManager.getString("visitorGender", "1")
        val fullName = FMFSharedPreferenceManager.getString("visitorFullName", "")
        // The form is filled only when a dialog already exists; otherwise the safe call does
        // nothing.
        visitorLoginFragment?.fillForm(fullName, gender, mLastMail)
        // reconnectChat is requested only when the TCP status check returns true, and its
        // exceptions are printed and swallowed so the visitor login below still runs.
        if (MTSDKCore.getDefault().onTcpConnectStatus()){
            try {
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).reconnectChat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On success the email and name are saved and cachedEmail is updated, so the next
        // comparison matches. The dialog is dismissed only while the activity is alive. On error a
        // new dialog is shown only when none is added and state is not yet saved, because showing
        // after a save would throw.
        AccountLoginHelper.addVisitorInfo(this, fullName, gender, mLastMail, afterLogin = {
            AccountLoginHelper.cachedEmail = mLastMail
            FMFSharedPreferenceManager.putString("visitorEmail", mLastMail)
            FMFSharedPreferenceManager.putString("visitorFullName", fullName)

            // 只要登陆成功就关闭dialog
            if (!isFinishing && !isDestroyed &&
                visitorLoginFragment?.isAdded == true) {
                visitorLoginFragment?.dismissAllowingStateLoss()
            }
        },
            afterLoginError = {
                if (visitorLoginFragment?.isAdded != true && !supportFragmentManager.isStateSaved) {
                    visitorLoginFragment = VisitorLoginTMDialogFragment()
                    visitorLoginFragment?.show(supportFragmentManager, "visitorLoginFragment")
                }
            })
        // Cleared as soon as the async login starts, not when it completes, so this action runs at
        // most once per install.
        ChatManager.loginSuccessAction = null
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)

        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)

        super.onResume()
        // A logged-in user has no need for either the visitor dialog or the helper's dialog.
        if (!UserManager.isNotLoggedIn()) {
            visitorLoginFragment?.dismissAllowingStateLoss()
            AccountLoginHelper.currentDialog?.dismiss()
        }

        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)

        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)

        super.onStop()
    }

    private fun showLoginDialogIfNeeded() {
        if (visitorLoginFragment?.isAdded == true) return
        // The extra defaults to false, and the isStateSaved check avoids a fragment transaction
        // after onSaveInstanceState.
        if (intent.getBooleanExtra("needLoginTm", false) && !supportFragmentManager.isStateSaved) {
            VisitorLoginTMDialogFragment().also { visitorLoginFragment = it }
                .show(supportFragmentManager, "visitorLoginFragment")
        }
    }

    private fun openChatFromIntent() {
        val bundle = intent.extras
        // Either id may be null. The chat is re-initialized only when the returned tmUserId
        // differs from chat_id_key; for example, an extra "A" with a returned "B" reloads the
        // chat, while equal ids leave it as is.
        ChatManager.requestChatNow(bundle?.getString("companyId"), bundle?.getString("productId")) { chatInfo ->
            if (bundle?.getString("chat_id_key") != chatInfo.content.tmUserId) {
                initBundleWithChat(chatInfo.content.tmUserId, chatInfo.content.fullName, null)
            }
        }
    }


}
