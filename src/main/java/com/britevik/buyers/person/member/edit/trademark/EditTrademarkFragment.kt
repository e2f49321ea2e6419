/*
 * A fragment for the trademark field of the member info edit screens, working with
 * EditTrademarkPresenter. onCreate attaches the presenter and onDestroy detaches it. onViewCreated
 * sets up the title and save button, wires the clear button, then attaches the input watcher and
 * focus listener from the base fragment, and asks the presenter to load data. The presenter calls
 * back showCompanyInfo, which fills the input and keeps the loaded trademark as the original value
 * that the base class reads through getOriginalValue.
 */
package com.britevik.buyers.person.member.edit.trademark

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

class EditTrademarkFragment : EditMemberInfoFragment(), EditTrademarkContract.TrademarkView {

    /**
     * These lookups are lazy and cast with as, so they must first be used after onCreateView has
     * returned a view. If they are read before that, the null cast throws.
     */
    private val trademarkInput by lazy { view?.findViewById(R.id.edit_member_trademark) as EditText }

    private val trademarkClear by lazy { view?.findViewById(R.id.btn_clear_trademark) as IconFontTextView }

    private val trademarkError by lazy { view?.findViewById(R.id.edit_member_trademark_error) as TextView }

    /**
     * This is null until showCompanyInfo runs.
     */
    private var trademark: String? = null

    /**
     * Ignores inputView and returns the loaded trademark for this fragment's only input.
     */
    override fun getOriginalValue(inputView: EditText): String? {
        return trademark
    }

    override fun showError(errorId: Int) {
        trademarkError.visibility = View.VISIBLE
        trademarkError.setText(errorId)
    }

    override fun showCompanyInfo(user: CompanyInfo) {
        trademark = user.trademark
        trademarkInput.setText(user.trademark)
        CommonUtil2.moveCursorToEnd(trademarkInput)
        trademarkInput.requestFocus()
        // The field gets focus with the cursor at the end, but the keyboard is hidden 200 ms
        // later, so it is not open when the screen appears.
        trademarkInput.postDelayed({
            KeyboardUtil.hideKeyboard(activity)
        },200)
    }

    override fun getTrademarkText(): String {
        return trademarkInput.text.toString()
    }

    private lateinit var presenter: EditTrademarkContract.TrademarkPresenter

    companion object {
        fun newInstance(): EditTrademarkFragment {
            return EditTrademarkFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached before any view exists. loadData is called only from
        // onViewCreated, so the view lookups are ready by the time it calls back.
        presenter = EditTrademarkPresenter().apply { attachView(this@EditTrademarkFragment) }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_trademark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.Trademark)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener {
            presenter.save()
        }

        trademarkClear.setOnClickListener {
            trademarkInput.setText("")
        }
        trademarkInput.addTextChangedListener(createInputWatcher(trademarkInput, trademarkClear, trademarkError))

        trademarkInput.onFocusChangeListener = createFocusListener(trademarkInput, trademarkClear)

        // The text watcher is registered before data loads, so the setText in showCompanyInfo also
        // passes through it.
        presenter.loadData()
    }


}
