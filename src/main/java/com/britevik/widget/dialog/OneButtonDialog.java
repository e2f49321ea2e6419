/*
 * Dialog with a single confirm button, styled from the base class's stored text, colour, size and
 * bold flag when build runs. The dialog is always non-cancelable, so the button is its only way to
 * close.
 */
package com.britevik.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.britevik.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OneButtonDialog extends BaseCommonDialog {
    public OneButtonDialog(Context context) {
        super(context);
        setContentView(inflateContentView(R.layout.common_one_btn_dialog));

        contentLayout = (RelativeLayout) findChildView(R.id.common_dialog_content_layout);
    }

    @Override
    public BaseCommonDialog build() {
        applySize();
        findChildView(R.id.common_dialog_line1).setBackgroundColor(lineColor);
        // Forced off regardless of the cancelable field, so neither back nor outside touch closes
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Button ok = (Button) findChildView(R.id.common_dialog_btn_sure);
        ok.setText(confirmText);
        ok.setTextColor(confirmTextColor);
        ok.setTextSize(textSize);
        if (boldConfirm) {
            ok.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Each build call replaces this listener; the enter and exit hooks around the body report
        // the click to the tracking libraries.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With autoDismiss off, the dialog stays open and confirmListener must dismiss it.
                if (autoDismiss) {
                    dismiss();
                }
                // Called after dismiss, so the listener sees an already closed dialog when
                // autoDismiss is true.
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        show();
        return this;
    }

}
