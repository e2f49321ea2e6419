package com.prirator.tm.android.service;

import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.android.service.processor.resp.EmptyProcessor;
import com.prirator.tm.android.service.processor.resp.FaqPushSettingProcessor;
import com.prirator.tm.android.service.processor.resp.KickoutProcessor;
import com.prirator.tm.android.service.processor.resp.MessageProcessor;
import com.prirator.tm.android.service.processor.resp.NewServiceProcessor;
import com.prirator.tm.android.service.processor.resp.NoServiceProcessor;
import com.prirator.tm.android.service.processor.resp.ReceiptProcessor;
import com.prirator.tm.android.service.processor.resp.ReconnectProcessor;
import com.prirator.tm.android.service.processor.resp.RobotMessageProcessor;
import com.prirator.tm.android.service.processor.resp.ServiceLeaveProcessor;
import com.prirator.tm.android.service.processor.resp.ServiceLeaveResetProcessor;
import com.prirator.tm.android.service.processor.resp.SessionClosedProcessor;
import com.prirator.tm.android.service.processor.resp.SessionForwardProcessor;
import com.prirator.tm.android.service.processor.resp.SessionTimeoutProcessor;
import com.prirator.tm.android.service.processor.resp.SessionWarnProcessor;
import com.prirator.tm.android.service.processor.resp.TurnToManualProcessor;
import com.prirator.tm.android.service.processor.resp.UserInfoProcessor;
import com.prirator.tm.android.service.processor.resp.WaitServiceProcessor;

/**
 * The commands of the session protocol, each with its processor; a packet's head names its command.
 */
public enum ServiceRegistry {
    // requests of the visitor
    REQ_GET_USER_INFO(new EmptyProcessor()),
    REQ_GET_SERVICE(new EmptyProcessor()),
    REQ_SEND_MESSAGE(new EmptyProcessor()),
    REQ_TURN_TO_MANUAL(new EmptyProcessor()),
    REQ_HEARTBEAT(new EmptyProcessor()),
    REQ_RECONNECT(new EmptyProcessor()),
    // packets of the server
    RECEIPT(new ReceiptProcessor()),
    RSP_GET_USER_INFO(new UserInfoProcessor()),
    RSP_RECONNECT(new ReconnectProcessor()),
    RSP_ROBOT_MESSAGE(new RobotMessageProcessor()),
    BNTY_WAIT_SERVICE(new WaitServiceProcessor()),
    BNTY_NEW_SERVICE(new NewServiceProcessor()),
    BNTY_NO_SERVICE(new NoServiceProcessor()),
    BNTY_MESSAGE(new MessageProcessor()),
    BNTY_SESSION_WARN(new SessionWarnProcessor()),
    BNTY_SESSION_TIMEOUT(new SessionTimeoutProcessor()),
    BNTY_SESSION_CLOSED(new SessionClosedProcessor()),
    BNTY_SESSION_FORWARD_SUC(new SessionForwardProcessor()),
    BNTY_SERVICE_LEAVE(new ServiceLeaveProcessor()),
    BNTY_SERVICE_LEAVE_RESET(new ServiceLeaveResetProcessor()),
    BNTY_TURN_TO_MANUAL_SERVICE(new TurnToManualProcessor()),
    BNTY_KICKOUT(new KickoutProcessor()),
    BNTY_FAQ_PUSH_SETTING(new FaqPushSettingProcessor());

    private final BaseProcessor processor;

    ServiceRegistry(BaseProcessor processor) {
        this.processor = processor;
        processor.setCommand(name());
    }

    public BaseProcessor getProcessor() {
        return processor;
    }

    public static ServiceRegistry get(String cmd) {
        return valueOf(cmd);
    }
}
