package com.britevik.future.form.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.FutureMargin
import com.britevik.future.common.model.FuturePadding

/** Everything a form row shows: its name, its value of one type, its help and error tips. Sizes in pixels. */
open class FutureFormViewBean : FutureBaseBean() {
    var background: Drawable? = null
    var formViewType: FutureFormViewTypeEnum = FutureFormViewTypeEnum.INPUT

    var nameWidth: Int? = null
    var namePadding = FuturePadding()
    var nameText: String? = null
    var nameTextColor: Int = Color.parseColor("#222222")
    var nameTextSize: Int = -1
    var nameMaxLines: Int? = null
    var nameEllipsize: TextUtils.TruncateAt? = TextUtils.TruncateAt.END

    var isValueRequired = false
    var isShowAsterisk = false
    var valueText: String? = null
    var valueTextSize: Int = -1
    var valueTextColor: Int = Color.parseColor("#222222")
    var valueHint: String? = null
    var valueHintColor: Int = Color.parseColor("#999999")
    var valueLines: Int? = null
    var valueMinLines: Int? = null
    var valueMaxLines: Int? = null
    var valueEllipsize: TextUtils.TruncateAt? = TextUtils.TruncateAt.END
    var valuePadding = FuturePadding()
    var valueGravity: Int? = Gravity.START
    var valueLayoutGravity: Int = Gravity.START

    var tipTextSize: Int = 0
    var tipGravity: Int = Gravity.START
    var useHelpTip = false
    var helpTipText: String? = null
    var helpTipTextColor: Int = Color.parseColor("#888888")
    var helpTipPadding = FuturePadding()
    var useErrorTip = false
    var errorTipText: String? = null
    var errorTipTextColor: Int = Color.parseColor("#E64545")
    var errorTipPadding = FuturePadding()

    var chooseArrayId: Int? = null
    var chooseArrowMargin = FutureMargin()

    var onValueClickListener: ((View) -> Unit)? = null
    var onChooseValueListener: ((String) -> Unit)? = null

    /** The asterisk shows for a required value when asked for. */
    fun showAsterisk(): Boolean = isValueRequired && isShowAsterisk
}
