/*
 * Hosts the password-editing form in a single fragment and intercepts Back, so a fragment that
 * implements OnInfoChange can hold the user on the page while it reports unsaved input.
 */
package com.britevik.buyers.activity.account.setting.password

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.britevik.buyers.activity.R
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.TwoButtonDialog

class EditPasswordActivity : BaseCompatActivity() {

    /**
     * Set in onCreate, either to the fragment restored into contentFrame or to a newly created
     * one. If it is null, Back falls through to the default behaviour.
     */
    private var fragment: Fragment? = null

    companion object {
        private fun finishActivity(activity: EditPasswordActivity) {
            activity.finish()
        }
    }

    private fun createFragment(): EditPasswordFragment {
        return EditPasswordFragment.newInstance()
    }

    override fun onBackPressed() {
        // Ask for confirmation before leaving while the form still holds input
        fragment?.let {
            if (it is OnInfoChange) {
                // saveChanges runs before the check, so hasUnsavedChanges judges the fragment's
                // latest state.
                it.saveChanges()
                if ((fragment as OnInfoChange).hasUnsavedChanges()) {
                    val dialog: BaseCommonDialog = TwoButtonDialog(this)
                    dialog.setConfirmText(R.string.Yes)
                    dialog.setCancelText(R.string.No)
                    dialog.setConfirmListener { finishActivity(this) }
                    dialog.setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX))
                    // Returning here skips super.onBackPressed, so the activity stays open. Only
                    // the dialog's confirm listener finishes it.
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_password)

        fragment =
                supportFragmentManager.findFragmentById(R.id.contentFrame)

        // After recreation the manager already holds the earlier fragment, so a new one is added
        // only when none is found.
        if (fragment == null) {
            fragment = createFragment()

            supportFragmentManager.beginTransaction()
                    .replace(R.id.contentFrame, fragment as EditPasswordFragment)
                    .commit()
        }
    }

    /**
     * Implemented by the hosted fragment so the activity can ask it about pending input when Back
     * is pressed.
     */
    interface OnInfoChange {
        fun saveChanges()
        fun hasUnsavedChanges(): Boolean
    }
}
