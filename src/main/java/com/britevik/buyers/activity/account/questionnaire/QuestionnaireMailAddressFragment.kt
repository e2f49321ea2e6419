/*
 * Shows an email field with autocomplete suggestions from a string-array resource, plus an error
 * tip, and serves as the error-tip view for a QuestionnairePresenter. The presenter is created and
 * attached in onCreate and receives selectedResponse at that moment, so selectedResponse must be
 * assigned before then. onViewCreated sets up the field and then sets initialized, which
 * getMailAddress checks before reading the field. checkEmailStatus sends the trimmed address to
 * the presenter's validateValue.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.associatemail.MailAddressTokenizer

class QuestionnaireMailAddressFragment : BaseFragment(), QuestionnaireContract.ErrorTipView {

    var presenter: QuestionnairePresenter? = null
        private set

    /**
     * This works only once onCreateView has produced a view; before that the cast fails. Each read
     * looks the view up in the current layout.
     */
    private val mailAddressView: MultiAutoCompleteTextView get() = view?.findViewById<View>(R.id.mact_mail_address) as MultiAutoCompleteTextView

    private val mailTipView: TextView get() = view?.findViewById<View>(R.id.tv_mail_tip) as TextView

    /**
     * Filled from resources each time setupAutoComplete runs.
     */
    private var recommendMails: Array<String>? = null

    /**
     * true的时候说明已经初始化输入框
     */
    private var initialized = false
    /**
     * 问卷选择的内容
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MVP
        presenter = QuestionnairePresenter().apply { attachView(this@QuestionnaireMailAddressFragment) }
        // Copies the reference once, so a value assigned to selectedResponse after onCreate is not
        // seen by the presenter.
        presenter?.selectedResponse = selectedResponse
    }

    //region [BaseFragment]
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_questionnaire_mail_address, container, false)
    }

    /**
     * The presenter lives from onCreate to onDestroy, so it outlasts any recreation of the view in
     * between.
     */
    override fun onDestroy() {
        super.onDestroy()
        // MVP
        presenter?.detachView()
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAutoComplete()
    }

    private fun setupAutoComplete() {
        recommendMails = resources.getStringArray(R.array.recommend_mailbox)
        // context2 is null when the fragment is detached. In that case no adapter or tokenizer is
        // set, but the text watcher below is still added.
        context2?.run {
            val adapter = ArrayAdapter<String>(this, R.layout.associate_mail_list_item, R.id.tv_recommend_mail, recommendMails!!)

            mailAddressView.setAdapter(adapter)
            mailAddressView.setThreshold(0) // 多少位开始提示填充,0代表1
            // The tokenizer makes completion work on the current token instead of the whole text.
            mailAddressView.setTokenizer(MailAddressTokenizer())
            mailAddressView.enoughToFilter()
            mailAddressView.setOnItemClickListener { parent, view, position, id ->

            }
        }

        mailAddressView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit hands the field to ActivityUtil2.onEditTextChanged.
                ActivityUtil2.onEditTextChanged(mailAddressView)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Set only after the listeners are installed, so getMailAddress never reads the field
        // before setup.
        initialized = true
    }


    //region [View]
    override fun setErrorTipVisibility(visibility: Int, errorTip: Int) {
        mailTipView.visibility = visibility
        // The text changes only when the tip is shown, and errorTip must then be a valid text
        // resource. Hiding the tip keeps the old text.
        if(visibility == View.VISIBLE) {
            mailTipView.text = resources.getText(errorTip)
        }
    }

    /**
     * Returns null when no presenter exists.
     */
    override fun checkEmailStatus(): Boolean? {
        return presenter?.validateValue(getMailAddress())
    }

    /**
     * 获得输入的邮箱地址
     */
    fun getMailAddress(): String? {
        var mail = ""
        if(initialized) {
            var editText = mailAddressView.text
            editText?.run {
                mail =  toString().trim()
            }
        }
        return mail
    }

    override val context2: Context? get() = context
    //endregion
}
