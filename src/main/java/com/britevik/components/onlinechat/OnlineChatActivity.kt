package com.britevik.components.onlinechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.britevik.components.R
import com.britevik.components.module.UserGenderType
import com.britevik.widget.common.activity.BaseCompatActivity

/**
 * The online chat's visitor form: name, gender and email go to the host as the visitor's info, and
 * the visitor's chat token comes back to the screen that opened this one.
 */
class OnlineChatActivity : BaseCompatActivity(), OnlineChatContract.OnlineChatView {
    private val presenter = OnlineChatPresenter()
    private val nameEdit: EditText by lazy { findViewById<EditText>(R.id.et_name) }
    private val nameError: TextView by lazy { findViewById<TextView>(R.id.tv_name_error) }
    private val genderGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.rg_gender) }
    private val emailEdit: EditText by lazy { findViewById<EditText>(R.id.et_email) }
    private val emailError: TextView by lazy { findViewById<TextView>(R.id.tv_email_error) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_activity_online_chat)
        presenter.attachView(this)
        UserGenderType.values().forEach { gender ->
            genderGroup.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = getString(gender.getShowName())
                tag = gender.getValue()
                isChecked = gender == UserGenderType.Mr
            })
        }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            val gender = findViewById<View>(genderGroup.checkedRadioButtonId)?.tag as? String
            presenter.submit(nameEdit.text.toString(), gender, emailEdit.text.toString())
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getContext(): Context = this

    override fun showNameError(errorStringId: Int?) = showError(nameError, errorStringId)

    override fun showEmailError(errorStringId: Int?) = showError(emailError, errorStringId)

    private fun showError(view: TextView, errorStringId: Int?) {
        view.visibility = if (errorStringId == null) View.GONE else View.VISIBLE
        errorStringId?.let { view.setText(it) }
    }

    override fun onVisitorInfoDuplicate() =
        showError(emailError, R.string.You_have_registered_as_a_member_with_this_email_address)

    override fun onVisitorInfoSaved(token: String?, lgSite: String?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("token", token).putExtra("lgSite", lgSite))
        finish()
    }
}
