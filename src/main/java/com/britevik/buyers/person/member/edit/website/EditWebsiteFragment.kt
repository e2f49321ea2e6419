/*
 * Fragment for the website edit screen. It creates and attaches an EditWebsitePresenter in
 * onCreate, wires the title, save and clear controls in onViewCreated, and then asks the presenter
 * to load data, which comes back through showCompanyInfo. Save clicks go to saveWebsite, which
 * reads getWebsite and reports problems through showError. The lifecycle callbacks wrap their
 * super calls in the instrumentation begin and end calls.
 */
package com.britevik.buyers.person.member.edit.website

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.module.user.CompanyInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import tracking.ClickTracker

@NBSInstrumented
class EditWebsiteFragment: EditMemberInfoFragment(), EditWebsiteContract.EditWebsiteView{

    /**
     * The three lazy views look up the fragment's view on first read, so they must not be touched
     * before onCreateView returns; view is null until then and the cast would throw.
     */
    private val websiteInput: EditText by lazy {
        view?.findViewById<View>(R.id.edit_member_website) as EditText
    }

    private val btnClear: IconFontTextView by lazy {
        view?.findViewById<View>(R.id.btn_clear_website) as IconFontTextView
    }

    private val errorHint: TextView by lazy {
        view?.findViewById<View>(R.id.edit_member_website_error) as TextView
    }

    private lateinit var mPresenter: EditWebsiteContract.EditWebsiteBasePresenter

    companion object {
        fun create(): EditWebsiteFragment {
            val fragment = EditWebsiteFragment()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter lives from onCreate to onDestroy, longer than the fragment's view, and is
        // detached only in onDestroy.
        mPresenter = EditWebsitePresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val inflate = inflater.inflate(R.layout.fragment_edit_website, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return inflate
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
        titleView.setText(R.string.Website)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            mPresenter.saveWebsite()
            NBSActionInstrumentation.onClickEventExit()
        }
        btnClear.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackViewClick(it)
            websiteInput.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }
        // Listeners are added before loadData, so the setText in showCompanyInfo also passes
        // through the input watcher.
        websiteInput.addTextChangedListener(createInputWatcher(websiteInput, btnClear, errorHint))
        websiteInput.onFocusChangeListener = createFocusListener(websiteInput, btnClear)
        mPresenter.loadData()
    }

    /**
     * Homepage value last loaded from company info; stays null until showCompanyInfo runs.
     */
    private var website: String? = null

    override fun showError(errorResId: Int) {
        errorHint.visibility = View.VISIBLE
        errorHint.setText(errorResId)
    }

    /**
     * Returns the loaded homepage, not the current text, whichever inputView is passed.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return website
    }

    override fun showCompanyInfo(companyInfo: CompanyInfo) {
        // Assigned before setText, so any listener that reads getOriginalValue during that text
        // change already sees the loaded value.
        website = companyInfo.homepage
        websiteInput.setText(companyInfo.homepage)
        CommonUtil2.setCursorToEnd(websiteInput)
        websiteInput.requestFocus()
        // The keyboard is requested 200 ms after focus, from a runnable posted on the input.
        websiteInput.postDelayed(
            {
                KeyboardUtil.showKeyboard(activity)
            }, 200
        )
    }

    /**
     * Returns the raw, untrimmed text; the presenter does all checks.
     */
    override fun getWebsite(): String {
        return websiteInput.text.toString()
    }
}
