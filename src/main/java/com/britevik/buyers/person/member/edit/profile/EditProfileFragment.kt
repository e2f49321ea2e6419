/*
 * Provides the screen for editing the company profile text, paired with an EditProfilePresenter
 * that is attached in onCreate and detached in onDestroy. onViewCreated sets up the title and save
 * button from EditMemberInfoFragment, adds two text watchers to the input, then asks the presenter
 * to load. The presenter answers through showCompanyInfo, which fills the field and records the
 * loaded description. getOriginalValue hands that recorded value to the base class. Save taps go
 * to the presenter, which reads getInputText and reports problems through showError.
 */
package com.britevik.buyers.person.member.edit.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.module.user.CompanyInfo
import com.britevik.components.utils.CommonUtil2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Edit company profile.
 */
@NBSInstrumented
class EditProfileFragment : EditMemberInfoFragment(), EditProfileContract.EditProfileView {
    /**
     * Input company profile.
     */
    private val mProfileInput by lazy {
        // The lazy views are looked up on first use, so they need the view from onCreateView. The
        // cast throws if view is null or the id is not found.
        view?.findViewById<View>(R.id.edit_member_company_profile) as EditText
    }

    /**
     * Error message.
     */
    private val mProfileError by lazy {
        // Stays hidden until showError makes it visible; it is also given to the base class input
        // watcher.
        view?.findViewById<View>(R.id.edit_member_company_profile_error) as TextView
    }

    /**
     * Length of input.
     */
    private val mProfileInputLength by lazy {
        // Shows the character count as "n/4000", updated on each edit and when data loads.
        view?.findViewById<View>(R.id.edit_member_company_profile_length) as TextView
    }

    companion object {
        /**
         * Create a EditProfileFragment instance.
         */
        fun newInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }

    /**
     * Presenter for this fragment.
     */
    private lateinit var mPresenter: EditProfileContract.EditProfileBasePresenter

    /**
     * Description of company info.
     */
    private var description: String? = null

    /**
     * Returns the description last loaded by showCompanyInfo, or null before loading, whatever
     * inputView is passed in.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before onViewCreated calls loadData; attachView makes this
        // fragment its mvpView.
        mPresenter = EditProfilePresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_company_profile, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.Profile)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener { mPresenter.save() }
        // The base watcher is given the input and the error view, with null for its second view.
        mProfileInput.addTextChangedListener(createInputWatcher(mProfileInput, null, mProfileError))
        mProfileInput.addTextChangedListener(TextChangeListener({
            // Counts the characters of the current text; for example, 250 characters shows
            // "250/4000".
            mProfileInputLength.text = "${mProfileInput.text.toString().length}/4000"
        }))
        // Runs last, so the text set by showCompanyInfo passes through watchers that are already
        // in place.
        mPresenter.loadData()
    }

    override fun showError(resId: Int) {
        mProfileError.visibility = View.VISIBLE
        mProfileError.setText(resId)
    }

    override fun getInputText(): String {
        return mProfileInput.text.toString()
    }

    override fun showCompanyInfo(companyInfo: CompanyInfo) {
        description = companyInfo.description
        // setText fires both watchers added in onViewCreated.
        mProfileInput.setText(companyInfo.description)
        CommonUtil2.setCursorToEnd(mProfileInput)
        // A null description counts as 0, giving "0/4000".
        mProfileInputLength.text = StringBuilder().append(description?.length ?: 0).append("/4000").toString()
        mProfileInput.requestFocus()
        // The keyboard is opened 200 ms after focus is requested, posted on the input's queue
        // rather than shown at once.
        mProfileInput.postDelayed({
            KeyboardUtil.showSoftInput(activity)
        }, 200)
    }
}
