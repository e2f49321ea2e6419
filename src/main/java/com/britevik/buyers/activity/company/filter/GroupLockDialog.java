/*
 * Shows a modal password prompt for a locked group and reports either the entered text or a cancel
 * to a listener. The constructor inflates the layout and wires the buttons and the text watcher,
 * so every view field is set before any other call. Confirm passes the current password without
 * dismissing, which lets the caller check it and call showError to display a message. Typing any
 * change hides that message again. Cancel dismisses the dialog first and then notifies the
 * listener. Each click is first reported to three click-tracking helpers.
 */
package com.britevik.buyers.activity.company.filter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tracking.ClickTracker;
import com.britevik.buyers.activity.company.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class GroupLockDialog extends Dialog implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private EditText passwordInput;
    private TextView errorTips;
    /**
     * May be null, in which case both callbacks are skipped but cancel still dismisses.
     */
    private GroupLockListener listener;

    public interface GroupLockListener {
        /**
         * 提交回调
         *
         * @param password 密码
         */
        void onConfirm(String password);

        /**
         * 取消回调
         */
        void onCancel();
    }

    public GroupLockDialog(Context context, GroupLockListener listener) {
        super(context, R.style.customDialog);
        this.listener = listener;
        // Runs inside the constructor so that showError and the click handler can use the view
        // fields as soon as the dialog exists.
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_group_lock, null);
        setContentView(contentView);
        confirmButton = (Button) contentView.findViewById(R.id.btCall);
        cancelButton = (Button) contentView.findViewById(R.id.btCancel);
        passwordInput = (EditText) contentView.findViewById(R.id.product_group_encryptPassword);
        errorTips = (TextView) contentView.findViewById(R.id.error_tips);
        passwordInput.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置弹窗大小
     *
     * @param width  弹窗宽度
     * @param height 弹窗高度
     */
    public void setWindowSize(int width, int height) {
        // The attributes must be written back with setAttributes for the new size to take effect.
        // Values are pixels or LayoutParams constants such as MATCH_PARENT.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 显示错误提示
     *
     * @param errorText 提示内容
     */
    public void showError(String errorText) {
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(errorText);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Pairs with onClickEventExit at the end of the method to bracket the handling of this
        // click.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btCall) {
            if (listener != null) {
                // The dialog stays open here, so a wrong password can be reported through
                // showError without reopening it.
                listener.onConfirm(passwordInput.getText().toString());
            }
        } else if (v.getId() == R.id.btCancel) {
            // Dismissal happens before onCancel, so the listener sees the dialog already closed.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the password clears a shown error, for example the moment the user
            // retypes after a rejected attempt.
            errorTips.setVisibility(View.GONE);
            errorTips.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
