package com.prirator.tm.android.service.processor;

import com.google.protobuf.MessageLite;
import com.prirator.tm.BizInvokeCallback;
import com.prirator.tm.SdkSession;
import com.prirator.tm.android.service.pojo.bean.ReqGetServiceData;
import com.prirator.tm.util.LogUtils;

import core.AppContext;
import protocol.IncomingPacket;
import session.ChatSession;

/**
 * The processor of one command of the session protocol: it handles the packets of that command the
 * server sends, the receipt of a request of that command, and sends the requests.
 */
public class BaseProcessor {

    private String command;

    public void setCommand(String command) {
        this.command = command;
    }

    public void process(IncomingPacket packet) throws Throwable {
        LogUtils.d(getClass().getSimpleName(), "received " + packet);
    }

    /**
     * Called with the server's receipt of a request of this command and the request's cached
     * session; a request that carried a message marks it sent. True lets the cached entry go.
     */
    public boolean handle(IncomingPacket receipt, ChatSession session) throws Throwable {
        if (session != null && session.getClientMsgId() != 0) {
            getView().messageSent(session.getClientMsgId(), true);
        }
        return true;
    }

    /**
     * Sends a request of this command: a protobuf message, or the shared get-service request.
     */
    public void send(Object data) {
        MessageLite body = data instanceof ReqGetServiceData ? ((ReqGetServiceData) data).build() : (MessageLite) data;
        getConnection().send(command, body.toByteArray(), null);
    }

    protected BizInvokeCallback getView() {
        return AppContext.getInstance().getBizInvokeCallback();
    }

    protected SdkSession getConnection() {
        return SdkSession.getCurrent();
    }
}
