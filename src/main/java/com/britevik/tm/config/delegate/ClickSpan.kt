/*
 * A clickable text span for a message's Reload link. A tap is reported to both click-tracking
 * tools, the TextView's tap highlight is made transparent, and a reload notice is posted for
 * msgId. The span draws its text in color_007DFA with no underline.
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
class ClickSpan(val context: Context, val msgId: String) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // This enter call and the exit call at the end bracket the whole handler, so new work
        // should go between them.
        NBSActionInstrumentation.onClickEventEnter(widget)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        if (widget is TextView) {
            // A transparent highlight keeps the TextView from painting a colored background behind
            // the span while it is pressed.
            widget.highlightColor = ContextCompat.getColor(context,R.color.transparent)
        }
        MessageUtils.postMsgReloadNotice(msgId, true)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link styling first, so the color set below replaces
        // it.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.color_007DFA)
        ds.isUnderlineText = false//去掉下划线
    }
}
