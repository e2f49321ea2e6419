/*
 * Text span that draws a link in a fixed color with no underline and passes clicks to an optional
 * listener, wrapping each click in two analytics hooks.
 */
package com.britevik.tm.config.delegate

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.britevik.tm.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class ClickableLinkSpan(
    private val context: Context,
    private val listener: View.OnClickListener?
) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // The enter and exit calls bracket the listener so its work is measured; a null listener
        // still records the click but does nothing else.
        NBSActionInstrumentation.onClickEventEnter(widget)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        listener?.onClick(widget)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Super runs first so the default link styling is applied, and then its color and
        // underline are overridden.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.lib_widget_common_color_4974f2)
        ds.isUnderlineText = false
    }
}
