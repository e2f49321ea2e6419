/*
 * A clickable span used for the Reload link on a failed inquiry card. A tap is tracked, the
 * TextView's press highlight is cleared, and a reload notice for msgId is posted. The link text is
 * drawn in color_007DFA without an underline.
 */
package com.britevik.tm.config.delegate

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.britevik.tm.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils

@NBSInstrumented
class InquiryClickSpan(val context: Context, val msgId: String) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // The exit call at the end closes this bracket, so any added work belongs between the two
        // calls.
        NBSActionInstrumentation.onClickEventEnter(widget)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        if (widget is TextView) {
            // The highlight is set to transparent so that pressing the link leaves no colored
            // background on the TextView.
            widget.highlightColor = ContextCompat.getColor(context,R.color.transparent)
        }
        MessageUtils.postMsgReloadNotice(msgId, true)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Default link styling is applied before the color and underline are overridden.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.color_007DFA)
        ds.isUnderlineText = false//去掉下划线
    }
}
