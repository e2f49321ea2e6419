/*
 * Dialog with cancel and confirm buttons whose text, colour, size and bold style come from the
 * base-class fields when build runs. The cancelable flag governs back-key and outside-touch
 * dismissal. The two buttons treat dismissal differently: cancel always closes the dialog before
 * calling its listener, while confirm closes it only when autoDismiss is true. Both divider lines
 * use lineColor.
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

public class TwoButtonDialog extends BaseCommonDialog {

    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(inflateContentView(R.layout.common_two_btn_dialog));
        contentLayout = (RelativeLayout) findChildView(R.id.common_dialog_content_layout);
    }

    @Override
    public BaseCommonDialog build() {
        applySize();
        findChildView(R.id.common_dialog_line1).setBackgroundColor(lineColor);
        // Unlike OneButtonDialog, this honours the cancelable field, and it defaults to true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        findChildView(R.id.common_dialog_line2).setBackgroundColor(lineColor);
        Button btn_cancel = (Button) findChildView(R.id.common_dialog_btn_cancel);
        btn_cancel.setText(cancelText);
        btn_cancel.setTextColor(cancelTextColor);
        btn_cancel.setTextSize(textSize);
        if (boldCancel) {
            btn_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Dismissal here ignores autoDismiss, so the cancel button always closes the
                // dialog before cancelListener runs.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        Button btn_confirm = (Button) findChildView(R.id.common_dialog_btn_confirm);
        btn_confirm.setText(confirmText);
        btn_confirm.setTextColor(confirmTextColor);
        btn_confirm.setTextSize(textSize);
        if (boldConfirm) {
            btn_confirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With autoDismiss off, confirmListener runs while the dialog stays visible and
                // must close it itself.
                if (autoDismiss) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shown last so that all button text, colour and listeners are in place before the window
        // appears.
        show();
        return this;
    }

}
