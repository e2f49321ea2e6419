package com.britevik.future.editview.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.britevik.future.editview.R
import com.britevik.future.editview.model.MICCombinationEditViewType

/**
 * A multi-line input box that holds its editor (id et_custom_combination_editview) as a child;
 * the owner reaches the editor through getChildView.
 */
class MICCombinationEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val editText = AppCompatEditText(context).apply {
        id = R.id.et_custom_combination_editview
        gravity = Gravity.TOP or Gravity.START
        background = null
    }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getChildView(type: MICCombinationEditViewType): View? = when (type) {
        MICCombinationEditViewType.CUSTOM_COMBINATION_EDIT_VIEW -> editText
    }
}
