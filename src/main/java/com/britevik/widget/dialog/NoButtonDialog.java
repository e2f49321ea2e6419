/*
 * Content-only dialog with no buttons, where cancelable controls both back-key and outside-touch
 * dismissal.
 */
package com.britevik.widget.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.britevik.widget.R;

public class NoButtonDialog extends BaseCommonDialog {
    public NoButtonDialog(Context context) {
        super(context);
        setContentView(inflateContentView(R.layout.common_none_btn_dialog));
        contentLayout = (RelativeLayout) findChildView(R.id.common_dialog_content_layout);
    }

    @Override
    public BaseCommonDialog build() {
        applySize();
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
        return this;
    }
}
