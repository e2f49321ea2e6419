/*
 * Shows one editable company-name field with a clear button, an inline error label and a save
 * button, and hands loading and saving to a presenter. The presenter is created and attached in
 * onCreate, detached in onDestroy, and asked to load data at the end of onViewCreated, which calls
 * back into showCompanyInfo to fill the field. The watcher and focus listener come from the base
 * fragment's factory methods. The last loaded name is kept and handed back to the base class
 * through getOriginalValue.
 */
package com.britevik.buyers.person.member.edit.company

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
import org.jetbrains.anko.support.v4.find

class EditCompanyNameFragment : EditMemberInfoFragment(), EditCompanyNameContract.EditCompanyNameView {
    private lateinit var mPresenter: EditCompanyNameContract.EditCompanyNameBasePresenter

    private val mCompanyNameInput: EditText by lazy { find<EditText>(R.id.edit_member_company_name) }
    private val mCompanyNameClear: IconFontTextView by lazy { find<IconFontTextView>(R.id.btn_clear_company_name) }
    private val mCompanyNameError: TextView by lazy { find<TextView>(R.id.edit_member_company_name_error) }
    /**
     * Null until showCompanyInfo runs, and stays null when no company info is cached, since
     * loadData then never calls back.
     */
    private var mCompanyName: String? = null

    /**
     * Ignores inputView and answers with the name last loaded, not the field's current text.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return mCompanyName
    }

    override fun showError(errMsg: String?) {
        mCompanyNameError.visibility = View.VISIBLE
        mCompanyNameError.text = errMsg
    }

    override fun showCompanyInfo(user: CompanyInfo) {
        mCompanyName = user.companyName
        mCompanyNameInput.setText(user.companyName)
        // Cursor goes to the end of the loaded name, then the field takes focus and the keyboard
        // is opened 200 ms later.
        CommonUtil2.setCursorToEnd(mCompanyNameInput)
        mCompanyNameInput.requestFocus()
        mCompanyNameInput.postDelayed({
            KeyboardUtil.showKeyboard(activity)
        }, 200)
    }

    /**
     * Returns the raw text untrimmed; the presenter checks it for empty and ASCII-only.
     */
    override fun getCompanyName() = mCompanyNameInput.text.toString()

    companion object {
        fun newInstance() = EditCompanyNameFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before onViewCreated, because loadData and the save button both use
        // this lateinit field and would throw if it were unset.
        mPresenter = EditCompanyNamePresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_company_name, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.Company)

        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener {
            mPresenter.save()
        }

        mCompanyNameClear.setOnClickListener {
            // Setting empty text fires the input watcher registered below like any other edit.
            mCompanyNameInput.setText("")
        }

        mCompanyNameInput.addTextChangedListener(createInputWatcher(mCompanyNameInput, mCompanyNameClear, mCompanyNameError))
        mCompanyNameInput.onFocusChangeListener = createFocusListener(mCompanyNameInput, mCompanyNameClear)

        // Runs last, after the watcher and focus listener are in place, so filling and focusing
        // the field go through them.
        mPresenter.loadData()
    }
}
