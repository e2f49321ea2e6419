/*
 * Handles the user-info reply. It records the user id and cometd id in the global chat session,
 * reports the user id to the view, and copies it into the shared ReqGetServiceData request. Unless
 * already connected, it then sends that request through REQ_GET_SERVICE.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.ServiceRegistry;
import com.prirator.tm.android.service.pojo.bean.ReqGetServiceData;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;

import core.AppContext;
import protocol.IncomingPacket;

public class UserInfoProcessor extends BaseProcessor {


    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        OcsMessages.GetUserInfoRsp rsp = OcsMessages.GetUserInfoRsp.parseFrom(packet.getBody());

        AppContext.chatSession.setUserId(rsp.getUserId());
        AppContext.chatSession.setCometdId(rsp.getCometdId());
        getView().getUserId(rsp.getUserId());
        // The user id must be set on the singleton before it is sent, since that same instance is
        // the request payload.
        ReqGetServiceData.getInstance().setFromUserId(rsp.getUserId());
        // A connectState of 1 skips the get-service request; any other value sends it.
        if (AppContext.connectState == 1) {
        	LogUtils.d("xyz","已经连上了，不做处理");
        } else {
        	LogUtils.d("xyz","连接处理");
            ServiceRegistry.REQ_GET_SERVICE.getProcessor().send(ReqGetServiceData.getInstance());
        }
    }
}
