package cn.pelmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelmelix.R;
import cn.pelmelix.biz.LeaveMsgModel;
import cn.pelmelix.impl.LeaveMsgListener;
import cn.pelmelix.model.TMLeaveMsgData;
import cn.pelmelix.utils.ProgressDialogUtils;
import cn.pelmelix.utils.ToastUtils;

/**
 * The leave-message form, for when no agent is free: name, email and the message, sent through
 * LeaveMsgModel. The form's data from the server gives the service's phone number.
 */
public class LeaveMsgDialog extends Dialog {

    private LeaveMsgListener listener;
    private String phone = "";
    private final LeaveMsgModel model;

    public LeaveMsgDialog(Context context) {
        super(context);
        setContentView(R.layout.kefu_tm_dialog_leave_msg);
        setTitle(R.string.tm_leave_message);
        final EditText name = findViewById(R.id.leave_msg_name_edt);
        final EditText email = findViewById(R.id.leave_msg_email_edt);
        final EditText content = findViewById(R.id.leave_msg_content_edt);
        final TextView phoneView = findViewById(R.id.leave_msg_phone_tv);
        model = new LeaveMsgModel(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 118: {
                        TMLeaveMsgData data = (TMLeaveMsgData) msg.getData().getSerializable("leaveMsgBean");
                        phone = data == null || data.getPhone() == null ? "" : data.getPhone();
                        phoneView.setText(phone);
                        break;
                    }
                    case 120:
                        ProgressDialogUtils.dismiss();
                        ToastUtils.show(getContext(), R.string.tm_leave_msg_success);
                        dismiss();
                        break;
                    case 121:
                        ProgressDialogUtils.dismiss();
                        ToastUtils.show(getContext(), R.string.tm_submit_failed);
                        break;
                    default:
                        break;
                }
            }
        });
        model.fetchLeaveMsgForm();
        phoneView.setOnClickListener(v -> {
            if (listener != null && !phone.isEmpty()) {
                listener.onPhoneCall(phone);
            }
        });
        findViewById(R.id.leave_msg_cancel_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelLeaveMsg(v);
            }
        });
        findViewById(R.id.leave_msg_submit_btn).setOnClickListener(v -> {
            String mail = email.getText().toString().trim();
            if (content.getText().toString().trim().isEmpty() || !model.isValidEmail(mail)) {
                ToastUtils.show(getContext(), R.string.tm_leave_msg_check);
                return;
            }
            model.submitLeaveMsg(name.getText().toString().trim(), "", "", "", "", "", mail, "", "",
                    content.getText().toString().trim(), 0, "", "");
        });
    }

    public void setListener(LeaveMsgListener listener) {
        this.listener = listener;
    }
}
