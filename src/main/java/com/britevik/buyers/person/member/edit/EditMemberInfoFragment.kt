/*
 * Base for the member-info editor fragments. It finds the shared title-bar views and tracks which
 * inputs differ from their original values. It serves both as the MVP view a presenter drives and
 * as the OnInfoChange the hosting activity queries on back. Subclasses attach the watcher and
 * focus listener to their inputs, and override getOriginalValue so that unchanged text does not
 * count as an edit.
 */
package com.britevik.buyers.person.member.edit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.britevik.buyers.person.R
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.fragment.BaseFragment
import app.util2.ToastUtil

open class EditMemberInfoFragment : BaseFragment(), InfoContract.InfoView, EditMemberInfoActivity.OnInfoChange {

    private var loadingDialog: FutureLoadingDialog? = null

    /**
     * These lazy lookups cast a child of view, so first access must happen once the fragment's
     * view exists, or the null cast throws.
     */
    protected val mBack: ImageView by lazy { view?.findViewById<View>(R.id.common_title_back_button) as ImageView }

    protected val titleView: TextView by lazy { view?.findViewById<View>(R.id.common_title_name) as TextView }

    protected val saveButton: TextView by lazy { view?.findViewById<View>(R.id.title_save_button) as TextView }

    /**
     * Mirrors whether changedInputs is non-empty; hasChanges returns it.
     */
    protected var changed = false

    /**
     * Inputs whose current text differs from getOriginalValue; being a set, repeated edits to one
     * input count once.
     */
    private val changedInputs = mutableSetOf<EditText>()

    /**
     * Builds the per-input text watcher; it also hides errorView on every edit, so a stale
     * validation message disappears once the user types.
     */
    fun createInputWatcher(inputView: EditText, clearButton: IconFontTextView?, errorView: TextView) =
        TextChangeListener({
            // The original value defaults to "", so any non-empty text counts as a change unless a
            // subclass overrides it. Typing the original text back clears this input's change.
            if (getOriginalValue(inputView) != inputView.text.toString()) changedInputs.add(inputView) else changedInputs.remove(inputView)
            // Example: with original "Tom", typing "Tim" adds the input and sets changed to true;
            // typing "Tom" again removes it and, if no other input differs, sets changed back to
            // false.
            changed = changedInputs.isNotEmpty()
            // Empty text always hides the clear button; non-empty text shows it only while
            // focused, matching ClearButtonFocusListener.
            if (TextUtils.isEmpty(inputView.text.toString())) {
                clearButton?.visibility = View.GONE
            } else if (inputView.hasFocus()) {
                clearButton?.visibility = View.VISIBLE
            }
            errorView.visibility = View.GONE
        })

    /**
     * Subclasses return the saved value for inputView; returning null makes every text, even
     * empty, count as changed, since it is compared with a String.
     */
    open fun getOriginalValue(inputView: EditText): String? {
        return ""
    }

    fun createFocusListener(inputView: EditText, btnClear: IconFontTextView): View.OnFocusChangeListener =
        ClearButtonFocusListener(inputView, btnClear)

    /**
     * Empty by default; subclasses can override it to update state before hasChanges is read.
     */
    override fun prepareLeave() {

    }

    override fun hasChanges(): Boolean {
        return changed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title back button goes through the activity's onBackPressed, so the unsaved-changes
        // dialog still applies.
        mBack.setOnClickListener { activity?.onBackPressed() }
    }

    fun getViewContext(): Context? = activity

    override fun showToast(msg: String?) {
        ToastUtil.showLongText(activity, msg)
    }

    override fun showLoading(isShow: Boolean) {
        // Any open dialog is dismissed before a new one is shown, so repeated true calls leave
        // only one visible; false dismisses it and drops the reference.
        loadingDialog = if (isShow) {
            loadingDialog?.dismiss()
            FutureLoadingDialog.Builder(requireContext())
                    .setMessage(getString(R.string.loading))
                    .show()
        } else {
            loadingDialog?.dismiss()
            null
        }
    }

    override fun finishWithResult() {
        // The isAdded guard makes a callback that arrives after the fragment is detached do
        // nothing.
        if (isAdded) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
}
