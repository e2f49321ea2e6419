/*
 * A fragment screen for editing a telephone entered as three inputs: country code, area code and
 * number. onCreate creates the presenter and attaches this view. onViewCreated sets the title and
 * Save button, wires each input's clear button, text watcher and focus listener, and only then
 * asks the presenter to load data. The presenter answers through showUserInfo, which records the
 * loaded values for getOriginalValue and fills the inputs. Save hands control back to the
 * presenter, which can read the getters and call the error methods, and onDestroy detaches it.
 */
package com.britevik.buyers.person.member.edit.telephone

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
class EditTelephoneFragment : EditMemberInfoFragment(), EditTelephoneContract.EditTelephoneView {
    /**
     * Assigned in onCreate; lateinit, so any use before onCreate throws.
     */
    private lateinit var mPresenter: EditTelephoneContract.EditTelephonePresenter
    /**
     * Each view lookup below is lazy and runs on first access, so it must come after onCreateView
     * has returned a view; a null view makes the cast throw.
     */
    private val mCountryCodeInput: EditText by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_country) as EditText
    }
    private val mCountryCodeClear: IconFontTextView by lazy {
        view?.findViewById<View>(R.id.btn_clear_telephone_country) as IconFontTextView
    }
    private val mCountryCodeError: TextView by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_country_error) as TextView
    }

    private val mAreaCodeInput: EditText by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_area) as EditText
    }
    private val mAreaCodeClear: IconFontTextView by lazy {
        view?.findViewById<View>(R.id.btn_clear_telephone_area) as IconFontTextView
    }
    private val mAreaCodeError: TextView by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_area_error) as TextView
    }

    private val mNumberInput: EditText by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_number) as EditText
    }
    private val mNumberClear: IconFontTextView by lazy {
        view?.findViewById<View>(R.id.btn_clear_telephone_number) as IconFontTextView
    }
    private val mNumberError: TextView by lazy {
        view?.findViewById<View>(R.id.edit_member_telephone_number_error) as TextView
    }
    /**
     * The values from the last showUserInfo call, null until the presenter delivers data.
     */
    private var countryCode: String? = null
    private var areaCode: String? = null
    private var phoneNumber: String? = null

    companion object {
        fun newInstance(): EditTelephoneFragment {
            return EditTelephoneFragment()
        }
    }

    /**
     * Maps an input's id to its loaded value; an EditText outside these three yields "", and
     * before showUserInfo each of the three yields null.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return when (inputView.id) {
            R.id.edit_member_telephone_country -> countryCode
            R.id.edit_member_telephone_area -> areaCode
            R.id.edit_member_telephone_number -> phoneNumber
            else -> ""
        }
    }

    /**
     * Returns the text as currently typed, not the loaded value kept in countryCode.
     */
    override fun getCountryCode(): String {
        return mCountryCodeInput?.text.toString()
    }

    override fun getAreaCode(): String {
        return mAreaCodeInput?.text.toString()
    }

    /**
     * Makes the label visible and sets its text; a null errMsg leaves a visible empty label, and
     * nothing in this method hides it again.
     */
    override fun showCountryCodeError(errMsg: String?) {
        mCountryCodeError?.visibility = View.VISIBLE
        mCountryCodeError?.text = errMsg
    }

    /**
     * The three fields are stored before any setText call, because the watchers added in
     * onViewCreated already exist and may run during each setText; storing first means
     * getOriginalValue returns the loaded value if they consult it.
     */
    override fun showUserInfo(user: CompanyInfo) {
        countryCode = user.countryCode
        areaCode = user.areaCode
        phoneNumber = user.phoneNumber
        mCountryCodeInput?.setText(user.countryCode)
        CommonUtil2.setCursorToEnd(mCountryCodeInput)
        mCountryCodeInput?.requestFocus()
        // Posting to the input with a 200 ms delay runs showSoftKeyboard later on the main thread,
        // after requestFocus returns, not inside this call.
        mCountryCodeInput?.postDelayed({
            showSoftKeyboard()
        }, 200)
        mAreaCodeInput?.setText(user.areaCode)
        CommonUtil2.setCursorToEnd(mAreaCodeInput)
        mNumberInput?.setText(user.phoneNumber)
        CommonUtil2.setCursorToEnd(mNumberInput)
    }

    override fun getNumber(): String {
        return mNumberInput?.text.toString()
    }

    /**
     * The presenter is attached here, before any view exists, so it must not call view methods
     * that touch the lazy inputs until onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter = EditTelephonePresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin and end calls bracket inflation so the instrumentation can time view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val view = inflater.inflate(R.layout.fragment_edit_telephone, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching happens in onDestroy, not onDestroyView, so the presenter stays attached
        // between those two callbacks while the view is gone.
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

        // titleView and saveButton are inherited from EditMemberInfoFragment.
        titleView.setText(R.string.Telephone)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            mPresenter.save()
            NBSActionInstrumentation.onClickEventExit()
        }

        mCountryCodeClear.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            // Setting empty text fires the watcher added just below, as any typed edit would.
            mCountryCodeInput.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }
        // Each input is paired with its own clear button and error label, and the same watcher and
        // focus factories are used for all three.
        mCountryCodeInput.addTextChangedListener(
                createInputWatcher(mCountryCodeInput, mCountryCodeClear, mCountryCodeError))
        mCountryCodeInput.onFocusChangeListener =
                createFocusListener(mCountryCodeInput, mCountryCodeClear)

        mAreaCodeClear.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            mAreaCodeInput.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }
        mAreaCodeInput.addTextChangedListener(
                createInputWatcher(mAreaCodeInput, mAreaCodeClear, mAreaCodeError))
        mAreaCodeInput.onFocusChangeListener =
                createFocusListener(mAreaCodeInput, mAreaCodeClear)

        mNumberClear.setOnClickListener { clickedView ->
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            ClickTracker.trackClick(clickedView)
            mNumberInput.setText("")
            NBSActionInstrumentation.onClickEventExit()
        }
        mNumberInput.addTextChangedListener(
                createInputWatcher(mNumberInput, mNumberClear, mNumberError))
        mNumberInput.onFocusChangeListener =
                createFocusListener(mNumberInput, mNumberClear)

        // Called last so that every watcher and listener is in place before showUserInfo fills the
        // inputs.
        mPresenter.loadData()
    }

    /**
     * Same pattern as showCountryCodeError; there is no area code error method, and mAreaCodeError
     * is only handed to the watcher.
     */
    override fun showNumberError(errMsg: String?) {
        mNumberError?.visibility = View.VISIBLE
        mNumberError?.text = errMsg
    }

    private fun showSoftKeyboard() {
        // Passes the host activity to KeyboardUtil, which shows the keyboard.
        KeyboardUtil.showKeyboard(this.activity)
    }
}
