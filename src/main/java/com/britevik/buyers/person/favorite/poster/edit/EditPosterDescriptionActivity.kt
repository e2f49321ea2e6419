/*
 * Screen for editing a poster description. It takes the current text from the launching intent and
 * shows a live character counter. The submit button is enabled only while text is present, and
 * after validation it returns the text with RESULT_OK under the same extra key it was read from.
 * Leaving through back sets no result, so the caller gets the platform's default cancelled result.
 */
package com.britevik.buyers.person.favorite.poster.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util2.ToastUtil
import com.britevik.buyers.person.R
import com.britevik.components.utils.CommonUtil2
import com.britevik.future.button.view.FutureButton
import com.britevik.widget.common.activity.BaseCompatActivity

class EditPosterDescriptionActivity : BaseCompatActivity() {

    /**
     * These lazy views resolve through findViewById, so none may be touched before setContentView
     * in onCreate.
     */
    private val titleTv: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val backIv: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }

    private val descriptionEt: EditText by lazy { findViewById<EditText>(R.id.et_edit_poster_description) }
    private val descriptionNumTv: TextView by lazy { findViewById<TextView>(R.id.et_edit_poster_description_num) }
    private val submitTv: FutureButton by lazy { findViewById<FutureButton>(R.id.tv_edit_poster_submit) }

    /**
     * The limit is checked only at submit; typing past it is allowed, and the counter then shows,
     * for example, 1005/1000.
     */
    private var maxLength = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_poster_description)
        init()
    }

    private fun init() {
        titleTv.text = getString(R.string.Edit_Description)
        backIv.setOnClickListener { onBackPressed() }

        // The watcher is registered before the setText call below, so setting the initial text
        // already fills the counter and sets the submit button's enabled state.
        descriptionEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                submitTv.isEnabled = !descriptionEt.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                descriptionNumTv.text = "${getTextLength()}/$maxLength"
            }
        })

        submitTv.setOnClickListener {
            if (isDescriptionValid()) {
                val intent = Intent().apply {
                    putExtra("favoriteEditDesc", descriptionEt.text?.toString() ?: "")
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // 设置已经编辑的数据
        descriptionEt.setText(intent?.getStringExtra("favoriteEditDesc") ?: "")
        CommonUtil2.setCursorToEnd(descriptionEt)
        CommonUtil2.hideKeyboardDelayed(this, descriptionEt)
    }

    /**
     * Checks run in order, so a 1001-character text fails on length and shows only the length
     * toast, even if it also contains non-ASCII characters.
     */
    private fun isDescriptionValid(): Boolean {
        return when {
            getTextLength() > maxLength -> {
                ToastUtil.showLongText(this, getString(R.string.You_have_reached_the_limit_of_1000_charactersX))
                false
            }
            !CommonUtil2.isAsciiOnly(descriptionEt.text?.toString()) -> {
                ToastUtil.showLongText(this, getString(R.string.Please_enter_English_words_or_charactersX))
                false
            }
            else -> {
                true
            }
        }
    }

    private fun getTextLength(): Int {
        // Counts the Editable's UTF-16 chars, giving 0 when the text is null.
        return descriptionEt.text?.length ?: 0
    }
}
