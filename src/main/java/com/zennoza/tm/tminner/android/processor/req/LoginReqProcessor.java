package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.LoginData;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.CodeDefine;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.utility.TimeUtils;

/**
 * Signs in with a user name and password (or a short message code): one login waits at a time, under "LoginReq".
 */
public class LoginReqProcessor extends BaseProcessor<LoginData, Void> {

    private static final String LOGIN_REQ_NAME = "LoginReq";

    @Override
    public Void execute(LoginData data) {
        if (AsyncContentManager.getInstance().getTask(LOGIN_REQ_NAME) != null) {
            return null;
        }
        NetworkUtil.refreshNetworkState();
        MTCoreService.getService().getTcpService().resetSync();
        Messages.LoginReq.Builder builder = Messages.LoginReq.newBuilder()
                .setEquipment(Messages.Equipment.MOBILE_ANDROID)
                .setRole(Messages.Role.valueOf(data.getRole()))
                .setStatus(Messages.Status.valueOf(data.getStatus()));
        if (data.getUserName() != null) builder.setUserName(data.getUserName());
        if (data.getPasswd() != null) builder.setPasswd(data.getPasswd());
        if (data.getEquipmentInfo() != null) builder.setEquipmentInfo(data.getEquipmentInfo());
        if (data.getDeviceToken() != null) builder.setDeviceToken(data.getDeviceToken());
        if (data.getLgSite() != null) builder.setLgSite(data.getLgSite());
        if (data.getShortMsg() != null) builder.setSafetyVerifyCode(data.getShortMsg());
        if (MTDtManager.getDefault().getSdkConfig() != null) {
            builder.setLangCode(MTDtManager.getDefault().getSdkConfig().getLocale().getLanguage());
        }
        send(MessageType2.REQ_LOGIN.getValue(), builder.build());
        data.setLoginTime(TimeUtils.now());
        AsyncContentManager.getInstance().addTask(LOGIN_REQ_NAME, new RequestTask<>(LOGIN_REQ_NAME, 30, 30, 1, data));
        MTDtManager.getDefault().setLoginStatus(0);
        BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_START));
        return super.execute(data);
    }

    @Override
    public void onTimeout(LoginData data) {
        MTDtManager.getDefault().setLoginStatus(2);
        UserInfoModel model = new UserInfoModel();
        model.setCode(CodeDefine.LOGIN_ERROR_CODE_TIMEOUT.getCode());
        model.setCodeInfo("Login Timeout");
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.RSP_LOGIN_FAIL, model));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new TMessageEvent(3007, model)));
    }
}
