/*
 * Hosts one member-info editing screen at a time. Callers start it for result through a companion
 * launcher, which tags the intent with a type key. onCreate maps that key to the matching editor
 * fragment and shows it in the content frame. Back presses are routed through the shown fragment
 * when it implements OnInfoChange, so unsaved edits bring up a leave confirmation instead of
 * closing at once.
 */
package com.britevik.buyers.person.member.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.address.EditAddressFragment
import com.britevik.buyers.person.member.edit.businesstype.EditBusinessTypeFragment
import com.britevik.buyers.person.member.edit.company.EditCompanyNameFragment
import com.britevik.buyers.person.member.edit.mail.EditMailFragment
import com.britevik.buyers.person.member.edit.name.EditNameFragment
import com.britevik.buyers.person.member.edit.profile.EditProfileFragment
import com.britevik.buyers.person.member.edit.telephone.EditTelephoneFragment
import com.britevik.buyers.person.member.edit.trademark.EditTrademarkFragment
import com.britevik.buyers.person.member.edit.website.EditWebsiteFragment
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher
import listener.ButtonClickListener

class EditMemberInfoActivity : BaseCompatActivity() {

    companion object {

        /**
         * Intent extra key read by getFragment; each TYPE_ value below is one accepted value, and
         * a new value needs its own branch in getFragment or it falls back to the name editor.
         */
        private const val FRAGMENT_TYPE = "fragment_type"
        private const val TYPE_NAME = "name"
        private const val TYPE_MAIL = "mail"
        private const val TYPE_BACKUP_MAIL = "backup_mail"
        private const val TYPE_ADDRESS = "address"
        private const val TYPE_TELEPHONE = "telephone"
        private const val TYPE_COMPANY = "company"
        private const val TYPE_PROFILE = "profile"
        private const val TYPE_TRADEMARK = "trademark"
        private const val TYPE_WEBSITE = "website"
        private const val TYPE_BUSINESS_TYPE = "business_type"

        /**
         * Each launcher builds the same explicit intent, differing only in the type value, and
         * starts it with the caller's requestCode, so the caller's onActivityResult receives
         * RESULT_OK when the fragment calls finishWithResult.
         */
        fun launchName(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_NAME)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchMail(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_MAIL)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens the same mail editor as launchMail, but through the backup-mail factory.
         */
        fun launchBackupMail(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_BACKUP_MAIL)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchAddress(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_ADDRESS)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchCompany(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_COMPANY)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchTelephone(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_TELEPHONE)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchProfile(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_PROFILE)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchTrademark(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_TRADEMARK)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchWebsite(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_WEBSITE)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchBusinessType(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, EditMemberInfoActivity::class.java)
            intent.putExtra(FRAGMENT_TYPE, TYPE_BUSINESS_TYPE)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Contract the activity uses on back press: prepareLeave is called first, then hasChanges
     * decides whether a confirmation dialog is needed.
     */
    interface OnInfoChange {
        fun prepareLeave()
        fun hasChanges(): Boolean
    }

    /**
     * Created in onCreate and bound to R.id.contentFrame; being lateinit, it must not be touched
     * before onCreate runs.
     */
    private lateinit var fragmentUtils: FragmentSwitcher

    /**
     * The editor chosen from the intent; onBackPressed checks it for OnInfoChange.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_member_info)
        fragmentUtils = FragmentSwitcher(R.id.contentFrame, supportFragmentManager)
        // The field starts null on each new instance, so this branch picks and shows the fragment
        // for the intent's type.
        if (currentFragment == null) {
            currentFragment = getFragment()
            fragmentUtils.replaceFragmentWithAnim(currentFragment!!)
        }
    }

    private fun getFragment(): Fragment {
        // A missing extra gives null and an unknown string matches no branch; both fall to else,
        // so the screen never opens without an editor. Example: launchWebsite puts "website",
        // which selects EditWebsiteFragment.create().
        return when (intent.getStringExtra(FRAGMENT_TYPE)) {
            TYPE_NAME -> EditNameFragment.newInstance()
            TYPE_MAIL -> EditMailFragment.newEmailInstance()
            TYPE_BACKUP_MAIL -> EditMailFragment.newBackupEmailInstance()
            TYPE_ADDRESS -> EditAddressFragment.newInstance()
            TYPE_COMPANY -> {
                EditCompanyNameFragment.newInstance()
            }
            TYPE_TELEPHONE -> {
                EditTelephoneFragment.newInstance()
            }
            TYPE_PROFILE -> {
                EditProfileFragment.newInstance()
            }
            TYPE_TRADEMARK -> {
                EditTrademarkFragment.newInstance()
            }
            TYPE_WEBSITE -> {
                EditWebsiteFragment.create()
            }
            TYPE_BUSINESS_TYPE -> {
                EditBusinessTypeFragment.create()
            }
            else -> EditNameFragment.newInstance()
        }
    }

    override fun onBackPressed() {
        // Fragments that don't implement OnInfoChange skip the check and close through the normal
        // back handling.
        if (currentFragment is OnInfoChange) {
            (currentFragment as OnInfoChange).prepareLeave()
            if ((currentFragment as OnInfoChange).hasChanges()) {
                FutureCommonDialog.FutureCommonDialogBuilder(this)
                        .setCenterDescriptionContent(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX))
                        .setTwoButtons(getString(R.string.No), getString(R.string.Yes), object : ButtonClickListener {
                            override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                                dialog?.dismiss()
                                // Only index 1 finishes the activity; any other index leaves the
                                // dialog dismissed and the page open. No result is set here, so
                                // unless one was set earlier the launcher receives
                                // RESULT_CANCELED.
                                if (index == 1) {
                                    finish()
                                }
                            }
                        }).show()

                // Returning skips super.onBackPressed, so the activity stays open until the user
                // answers the dialog.
                return
            }
        }

        // Reached when there are no unsaved changes or the fragment is not an OnInfoChange, giving
        // the default back behaviour.
        super.onBackPressed()
    }
}
