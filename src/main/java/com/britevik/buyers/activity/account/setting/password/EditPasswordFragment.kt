/*
 * Runs a password-change screen with three masked fields (current, new, confirm), each paired with
 * a clear icon and a show/hide toggle. Text watchers enable Save and drop a field's error as soon
 * as it is edited. Focus-loss handlers check each field against an ordered list of rules and show
 * only the first failed rule under that field. Save hands off to a presenter built with this
 * fragment as its view, and the contract overrides below are what it can call back. A reported
 * success logs the session out and routes to the home screen's account tab.
 */
package com.britevik.buyers.activity.account.setting.password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import tracking.ClickTracker
import app.util2.ToastUtil
import com.google.android.material.textfield.TextInputLayout
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.login.GetPasswordActivity
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router
import com.britevik.buyers.activity.R as BuyersR

/**
 * Serves both as the contract view for the presenter and as the host activity's OnInfoChange
 * listener, which reads hasUnsavedChanges and calls saveChanges.
 */
@NBSInstrumented
class EditPasswordFragment : BaseFragment(), EditPasswordContract.View2, EditPasswordActivity.OnInfoChange {

    companion object {
        /**
         * Passes no arguments, so the fragment carries no Bundle state and all input lives in the
         * views.
         */
        fun newInstance(): EditPasswordFragment {
            return EditPasswordFragment()
        }
    }

    /**
     * Every lateinit view below is assigned in onViewCreated, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backButton: ImageView
    private lateinit var titleText: TextView
    private lateinit var saveButton: TextView
    private lateinit var currentPasswordLayout: TextInputLayout
    private lateinit var newPasswordLayout: TextInputLayout
    private lateinit var confirmPasswordLayout: TextInputLayout
    private lateinit var clearCurrentPassword: ImageView
    private lateinit var toggleCurrentPassword: ImageView
    private lateinit var clearNewPassword: ImageView
    private lateinit var toggleNewPassword: ImageView
    private lateinit var clearConfirmPassword: ImageView
    private lateinit var toggleConfirmPassword: ImageView
    private lateinit var forgotPasswordView: TextView
    /**
     * Created with the fragment, before any view exists, so the presenter must not call back into
     * the view until onViewCreated has run.
     */
    private val presenter: EditPasswordContract.Presenter = PasswordPresenter(this)

    /**
     * Written by whichever watcher fired last, so it reflects that field only: typing into the new
     * field and then emptying the current field leaves it false.
     */
    private var hasChanges = false

    /**
     * A null EditText or a null transformation (plain text shown) both give false, so the toggle
     * treats either as visible.
     */
    private fun isPasswordHidden(editText: EditText?): Boolean {
        return editText?.transformationMethod is PasswordTransformationMethod
    }

    /**
     * The NBS begin and end calls bracket only the inflation. attachToRoot is false because the
     * fragment manager adds the returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val inflate = inflater.inflate(BuyersR.layout.fragment_edit_password, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return inflate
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

    /**
     * Save starts disabled and is enabled by the first text change in any field; nothing here
     * disables it again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById(BuyersR.id.common_title_back_button)
        titleText = view.findViewById(BuyersR.id.common_title_name)
        backButton.setOnClickListener(::onBackClicked)
        titleText.setText(R.string.Password)
        saveButton = view.findViewById(BuyersR.id.title_register_button)
        saveButton.setText(R.string.Save)
        saveButton.setVisibility(View.VISIBLE)
        saveButton.setOnClickListener(::onSaveClicked)
        saveButton.setEnabled(false)
        forgotPasswordView = view.findViewById(BuyersR.id.forgot_password)
        currentPasswordLayout = view.findViewById(BuyersR.id.edit_current_password_TextInputLayout)
        newPasswordLayout = view.findViewById(BuyersR.id.edit_new_password_TextInputLayout)
        confirmPasswordLayout = view.findViewById(BuyersR.id.edit_confirm_new_password_TextInputLayout)
        clearCurrentPassword = view.findViewById(BuyersR.id.clear_current_password)
        toggleCurrentPassword = view.findViewById(BuyersR.id.toggle_current_password)
        clearNewPassword = view.findViewById(BuyersR.id.clear_new_password)
        toggleNewPassword = view.findViewById(BuyersR.id.toggle_new_password)
        clearConfirmPassword = view.findViewById(BuyersR.id.clear_confirm_password)
        toggleConfirmPassword = view.findViewById(BuyersR.id.toggle_confirm_password)
        clearCurrentPassword.setOnClickListener(::onClearCurrentPasswordClicked)
        toggleCurrentPassword.setOnClickListener(::onToggleCurrentPasswordClicked)
        clearNewPassword.setOnClickListener(::onClearNewPasswordClicked)
        toggleNewPassword.setOnClickListener(::onToggleNewPasswordClicked)
        clearConfirmPassword.setOnClickListener(::onClearConfirmPasswordClicked)
        toggleConfirmPassword.setOnClickListener(::onToggleConfirmPasswordClicked)
        forgotPasswordView.setOnClickListener(::onForgotPasswordClicked)

        // Any edit enables Save and clears this field's error, even when the edit empties the
        // field. The getter trims, so a field of only spaces counts as empty and sets hasChanges
        // false. The clear icon is shown here but hidden only by its own click handler.
        currentPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                saveButton.setEnabled(true)
                currentPasswordLayout.setError(null)
                currentPasswordLayout.setErrorEnabled(false)
                if (getCurrentPassword().isNotEmpty()) {
                    hasChanges = true
                    clearCurrentPassword.setVisibility(View.VISIBLE)
                } else {
                    hasChanges = false
                }
            }
        })
        currentPasswordLayout.editText?.setOnFocusChangeListener(::onCurrentPasswordFocusChanged)

        // Mirrors the current-password watcher for the new field, so its empty or non-empty state
        // also overwrites hasChanges.
        newPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                saveButton.setEnabled(true)
                newPasswordLayout.setError(null)
                newPasswordLayout.setErrorEnabled(false)
                if (getNewPassword().isNotEmpty()) {
                    hasChanges = true
                    clearNewPassword.setVisibility(View.VISIBLE)
                } else {
                    hasChanges = false
                }
            }
        })
        newPasswordLayout.editText?.setOnFocusChangeListener(::onNewPasswordFocusChanged)

        // Unlike the other two watchers, this one sets hasChanges true on every edit, including
        // one that leaves the field empty.
        confirmPasswordLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                hasChanges = true
                saveButton.setEnabled(true)
                confirmPasswordLayout.setError(null)
                confirmPasswordLayout.setErrorEnabled(false)
                if (getConfirmPassword().isNotEmpty()) {
                    clearConfirmPassword.setVisibility(View.VISIBLE)
                }
            }
        })
        confirmPasswordLayout.editText?.setOnFocusChangeListener(::onConfirmPasswordFocusChanged)
    }

    @SensorsDataInstrumented
    private fun onForgotPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        openGetPassword()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onToggleConfirmPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        // The non-null assertion throws if the TextInputLayout has no EditText child.
        togglePasswordVisibility(toggleConfirmPassword, confirmPasswordLayout.editText!!)
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onToggleNewPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        togglePasswordVisibility(toggleNewPassword, newPasswordLayout.editText!!)
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onToggleCurrentPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        togglePasswordVisibility(toggleCurrentPassword, currentPasswordLayout.editText!!)
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onBackClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        // Leaves back handling to the host activity; the fragment itself does nothing when the
        // activity is already gone.
        activity?.onBackPressed()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onSaveClicked(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        // Triggers the presenter; no validation runs here, so fields that never lost focus were
        // never checked on screen.
        presenter.submit()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onClearCurrentPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        // Setting empty text fires this field's watcher first, which enables Save and sets
        // hasChanges false. The icon is then hidden, since the watcher never hides it.
        currentPasswordLayout.editText?.setText("")
        clearCurrentPassword.setVisibility(View.GONE)
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onClearNewPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        newPasswordLayout.editText?.setText("")
        clearNewPassword.setVisibility(View.GONE)
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onClearConfirmPasswordClicked(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        confirmPasswordLayout.editText?.setText("")
        clearConfirmPassword.setVisibility(View.GONE)
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Runs only when focus leaves the field, and the first true branch wins. The current password
     * is checked only for emptiness and format.
     */
    private fun onCurrentPasswordFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            when {
                getCurrentPassword().isEmpty() ->showCurrentPasswordError(R.string.Please_enter_your_passwordX)
                !CommonUtil2.isValidAccountId(getCurrentPassword()) -> showCurrentPasswordError(R.string.Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX)
            }
        }
    }

    /**
     * Order matters: "abc" is non-empty but shorter than 6, so it gets the length message and the
     * later checks never run. The comparison with the current password comes last, so a weak
     * password that equals the current one gets the weakness message.
     */
    private fun onNewPasswordFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            when {
                getNewPassword().isEmpty() ->showNewPasswordError(R.string.Please_enter_your_passwordX)
                getNewPassword().length < 6 -> showNewPasswordError(R.string.Please_enter_your_password_of_6_to_20_charactersX)
                !CommonUtil2.isValidAccountId(getNewPassword()) -> showNewPasswordError(R.string.Please_enter_a_password_with_AXZX_aXzX_0X9X_hyphenXXXXwithout_spaceX)
                CommonUtil2.isRepeatedSingleChar(getNewPassword()) || CommonUtil2.isSequentialChars(getNewPassword()) -> showNewPasswordError(R.string.You_have_entered_repeating_XeXgX_aaaaaaX_111111X_or_sequential_characters_XeXgX_abcdefX_123456XX)
                // Both sides are trimmed by their getters, so values that differ only in
                // surrounding spaces count as equal.
                getNewPassword() == getCurrentPassword() -> showNewPasswordError(R.string.Please_enter_your_new_passwordX_which_is_different_from_current_passwordX)
            }
        }
    }

    /**
     * Applies the new-password rules again and then checks for a mismatch last. A confirm value
     * equal to the current password therefore gets the different-from-current message rather than
     * the mismatch message. The format message here comes from the buyers resources, not the
     * account module ones.
     */
    private fun onConfirmPasswordFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            when {
                getConfirmPassword().isEmpty() -> showConfirmPasswordError(R.string.Please_enter_your_passwordX)
                getConfirmPassword().length < 6 -> showConfirmPasswordError(R.string.Please_enter_your_password_of_6_to_20_charactersX)
                !CommonUtil2.isValidAccountId(getConfirmPassword()) -> showConfirmPasswordError(BuyersR.string.Please_enter_password_in_a_valid_format_of_AXZX_aXzX_0X9X_hyphen_XXXX_no_spaceX)
                CommonUtil2.isRepeatedSingleChar(getConfirmPassword()) || CommonUtil2.isSequentialChars(getConfirmPassword()) -> showConfirmPasswordError(R.string.You_have_entered_repeating_XeXgX_aaaaaaX_111111X_or_sequential_characters_XeXgX_abcdefX_123456XX)
                getConfirmPassword() == getCurrentPassword() -> showConfirmPasswordError(R.string.Please_enter_your_new_passwordX_which_is_different_from_current_passwordX)
                getConfirmPassword() != getNewPassword() -> showConfirmPasswordError(R.string.Passwords_do_not_matchX_Please_enter_againX)
            }
        }
    }

    private fun openGetPassword() {
        // Sends the stored account email under the "tempemail" extra so the recovery screen can
        // use it.
        val intent = Intent(context, GetPasswordActivity::class.java)
        intent.putExtra("tempemail", UserManager.getEmail())
        // Nothing is started when the fragment has no context.
        context?.startActivity(intent)
    }

    /**
     * Leaves all text in place and only sets the incorrect-current-password error on the first
     * field. The error stays until that field is edited again.
     */
    override fun clearFields() {
        currentPasswordLayout.setError(getString(R.string.The_current_password_is_not_correctX))
    }

    /**
     * Switching the transformation method can move the cursor, so the selection end is saved first
     * and restored after the switch. Focus is then requested again so the user can keep typing.
     * The show_on icon marks the visible state and show_off the masked state.
     */
    private fun togglePasswordVisibility(toggleButton: ImageView, editText: EditText) {
        val selectionEnd = editText.getSelectionEnd()
        if (isPasswordHidden(editText)) {
            editText.setTransformationMethod(null)
            toggleButton.setBackgroundResource(BuyersR.drawable.ic_password_show_on)
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            toggleButton.setBackgroundResource(BuyersR.drawable.ic_password_show_off)
        }
        editText.setSelection(selectionEnd)
        editText.requestFocus()
    }

    override fun showLoading() {
        // The dialog is a shared singleton shown as not cancelable, so hideLoading is the only way
        // it leaves the screen.
        CommonProgressDialog.getInstance().showMessageNotCancelable(context, getString(BuyersR.string.loading));
    }

    override fun hideLoading() {
        CommonProgressDialog.getInstance().dismiss();
    }

    override fun showErrorMessage(msg: String?) {
        ToastUtil.showText(context, msg);
    }

    /**
     * Stops the session's background service and logs out before routing. The home screen opens on
     * the account tab with the tmKickOut flag set. The activity is finished only while the
     * fragment is still attached.
     */
    override fun onPasswordChanged() {
        SessionManager.stopTmService()
        SessionManager.getInstance().logout()
        Router.getInstance().buildRouteMeta("HomeActivity")
            .putString("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
            .putBoolean("tmKickOut", true)
            .navigate(activity)
        if (isAdded()) {
            activity?.finish()
        }
    }

    /**
     * errorId is a string resource. Each show*Error method sets the message but never re-enables
     * error display that a watcher turned off; the layout shows it when given non-null text.
     */
    override fun showCurrentPasswordError(errorId: Int) {
        currentPasswordLayout.setError(getString(errorId))
    }

    override fun showNewPasswordError(errorId: Int) {
        newPasswordLayout.setError(getString(errorId))
    }

    override fun showConfirmPasswordError(errorId: Int) {
        confirmPasswordLayout.setError(getString(errorId))
    }

    /**
     * All three getters trim surrounding whitespace, so the validators and the presenter see the
     * same trimmed value. A missing EditText yields an empty string.
     */
    override fun getCurrentPassword(): String {
        return currentPasswordLayout.editText?.getText()?.toString()?.trim() ?: ""
    }

    override fun getNewPassword(): String {
        return newPasswordLayout.editText?.getText()?.toString()?.trim() ?: ""
    }

    override fun getConfirmPassword(): String {
        return confirmPasswordLayout.editText?.getText()?.toString()?.trim() ?: ""
    }

    /**
     * Reports only the flag kept by the watchers; saveChanges has nothing to persist, so saving
     * happens only through the Save button.
     */
    override fun hasUnsavedChanges() = hasChanges
    override fun saveChanges() {}
}
