/*
 * Fragment screen for editing either the primary or the backup email address, chosen by the
 * ARG_TYPE argument that the companion factories set. onCreate creates and attaches
 * EditMailPresenter. onViewCreated wires the save and clear buttons, the input watchers and the
 * title, then calls init with the type and then loadData. The presenter drives the screen back
 * through showEmail, showError and showRegisteredEmailDialog, and reads the input through getEmail
 * when save is tapped. Lifecycle callbacks are wrapped in NBSFragmentSession begin/end calls, and
 * click handlers in tracking enter/exit calls.
 */
package com.britevik.buyers.person.member.edit.mail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import tracking.ClickTracker
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router

@NBSInstrumented
class EditMailFragment : EditMemberInfoFragment(), EditMailContract.MailView {

    /**
     * Created and attached in onCreate and detached in onDestroy, so calls to it are valid only
     * between those two callbacks.
     */
    private lateinit var mPresenter: EditMailContract.MailPresenter

    /**
     * Last address passed to showEmail; it stays null until the presenter calls that method.
     */
    private var currentMail: String? = null

    /**
     * Each view is looked up once, on first access, and that access must come after onCreateView
     * has returned a view; the cast fails if the id is missing.
     */
    private val emailInput by lazy { view?.findViewById<View>(R.id.edit_member_email) as EditText }
    private val clearButton by lazy { view?.findViewById<View>(R.id.btn_clear) as IconFontTextView }
    private val errorView by lazy { view?.findViewById<View>(R.id.edit_member_email_error) as TextView }
    /**
     * Falls back to TYPE_MAIL when there are no arguments or the key is absent, so a fragment
     * built without a factory edits the primary address.
     */
    private val typeArg by lazy { arguments?.getString(ARG_TYPE, TYPE_MAIL) ?: TYPE_MAIL }

    /**
     * Returns the loaded address rather than reading the input, so the base class gets the value
     * from before any edits.
     */
    override fun getOriginalValue(inputView: EditText): String? = currentMail

    /**
     * The title from titleId replaces the one set by type in onViewCreated, and the keyboard is
     * requested 200 ms later, once the input has focus.
     */
    override fun showEmail(titleId: Int, tipId: Int, mail: String?) {
        currentMail = mail
        titleView.setText(titleId)
        emailInput.setText(mail)
        CommonUtil2.setCursorToEnd(emailInput)
        emailInput.requestFocus()
        emailInput.postDelayed({ showKeyboard() }, 200)
    }

    /**
     * A null error leaves the view visible with empty text.
     */
    override fun showError(error: String?) {
        errorView.visibility = View.VISIBLE
        errorView.text = error
    }

    override fun getEmail(): String {
        return emailInput.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = EditMailPresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val contentView = inflater.inflate(R.layout.fragment_edit_mail, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The save button is made visible and routed through onSaveClick, so tracking wraps the
        // presenter's save.
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener { onSaveClick(it) }

        if (typeArg == TYPE_MAIL) {
            titleView.setText(R.string.Email)
        } else {
            titleView.setText(R.string.Backup_Email)
        }
        clearButton.setOnClickListener { onClearClick(it) }
        emailInput.addTextChangedListener(createInputWatcher(emailInput, clearButton, errorView))
        emailInput.onFocusChangeListener = createFocusListener(emailInput, clearButton)
        // Views and listeners are set up before this point so data pushed back by the presenter
        // lands on a ready screen, and init must precede loadData so the presenter knows which
        // address type to load.
        mPresenter.init(typeArg)
        mPresenter.loadData()
    }

    override fun showRegisteredEmailDialog() {
        val dialog = TwoButtonDialog(context)
        dialog.setTitle(R.string.Registered_Email_Address)
        dialog.setConfirmText(R.string.Cancel)
        dialog.setCancelText(R.string.Sign_In)
        dialog.setCancelListener { onLoginRedirect() }
        dialog.setMessage(getString(R.string.This_email_address_is_already_registeredX_Sign_In_now_or_create_a_new_account_with_a_different_email_addressX))
    }

    /**
     * Passes the typed address to the login screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes the
     * current activity.
     */
    private fun onLoginRedirect() {
        Router.getInstance()
            .buildRouteMeta("LoginActivity")
            .putString("currentEmail", getEmail()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate(this)
        activity?.finish()
    }

    private fun showKeyboard() {
        KeyboardUtil.showSoftInput(activity)
    }

    @SensorsDataInstrumented
    private fun onSaveClick(view: View) {
        // The tracking enter and exit calls bracket the save, so the exit call runs after the
        // presenter has handled it.
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        mPresenter.save()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onClearClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        // Clearing through setText fires the text watcher added in onViewCreated, just as typing
        // does.
        emailInput.setText("")
        NBSActionInstrumentation.onClickEventExit()
    }

    companion object {
        const val ARG_TYPE = "TYPE"
        const val TYPE_MAIL = "mail"
        const val TYPE_BACKUP_MAIL = "backup_mail"

        /**
         * The two factories differ only in the ARG_TYPE value, which typeArg reads back.
         */
        fun newEmailInstance(): EditMailFragment {
            val fragment = EditMailFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TYPE, TYPE_MAIL)
            fragment.arguments = bundle
            return fragment
        }

        fun newBackupEmailInstance(): EditMailFragment {
            val fragment = EditMailFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TYPE, TYPE_BACKUP_MAIL)
            fragment.arguments = bundle
            return fragment
        }
    }
}
