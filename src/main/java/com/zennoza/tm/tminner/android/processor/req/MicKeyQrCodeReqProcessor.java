/*
 * Sends a MicKeyQrCodeReq carrying the mic key as its identity code and registers a
 * "MicKeyQrCodeReq" task to watch for a reply. If the connection is down or the reconnect has not
 * succeeded, it posts UNKNOWN notice 9132 instead; a timeout posts 9131. An exception while
 * building or sending is printed and logged, and no notice follows.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.prirator.frame.common.util.Logger;

public class MicKeyQrCodeReqProcessor extends BaseProcessor<String, Void> {
    private final Logger logger = new Logger(getClass().getSimpleName());

    @Override
    public Void execute(String micKey) {
        try {
            if (getConnection().isConnected() && MTCoreService.isReconnectSuccess()) {
                Messages.MicKeyQrCodeReq.Builder builder = Messages.MicKeyQrCodeReq.newBuilder();
                builder.setIdentityCode(micKey);
                MessageType2 message = MessageType2.REQ_SEND_MICKEY_QRCODE;
                send(message.getValue(), builder.build());

                // Created after send, so if send throws, the catch skips registration and no
                // timeout notice will follow for this request. The time arguments are 30 and 30.
                RequestTask requestTask = new RequestTask(message.getValue(), 30,
                        30, 1, micKey);
                AsyncContentManager.getInstance().addTask("MicKeyQrCodeReq", requestTask);
            } else {
                //微码发送二维码
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(9132)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.logException(e);
        }
        // The base execute runs on every path, including after a caught exception.
        return super.execute(micKey);
    }

    @Override
    public void onTimeout(String request) {
        // Base timeout handling runs before the 9131 notice is posted.
        super.onTimeout(request);

        //微码发送二维码
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(9131)));
    }
}
