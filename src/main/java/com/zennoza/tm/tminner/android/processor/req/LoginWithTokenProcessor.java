/*
 * Performs a token-based login while guarding against duplicate or needless attempts. execute
 * stores the LoginData and calls the synchronized loginWithToken. That method returns early while
 * a "LoginReq" task is registered or once a reconnect has succeeded. Otherwise it resets the TCP
 * sync state, builds and sends the LoginReq, registers the task, marks the store as logging in and
 * posts CONNECT_START. On timeout it posts a login-fail notice and a 3007 notice, both carrying a
 * timeout-coded UserInfoModel.
 */
package com.zennoza.tm.tminner.android.processor.req;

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
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.prirator.frame.common.util.Logger;
import common.StringUtils2;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.frame.common.util.AppUtils;

/**
 * LoginWithTokenProcessor
 */
public class LoginWithTokenProcessor extends BaseProcessor<LoginData, Void> {
    
    
    private static final Logger LOGGER = new Logger(LoginWithTokenProcessor.class.getSimpleName());

    private LoginData loginData;
    
    /**
     * Key of the pending-login task in AsyncContentManager; while a task sits under this key, new
     * login attempts return early.
     */
    public static final String LOGIN_REQ_NAME = "LoginReq";
    
    
    
    
    /**
     * Synchronized so that two calls on this processor cannot both pass the pending-task check
     * before either one registers its task at the end.
     */
    private synchronized void loginWithToken(LoginData userdata) {
        RequestTask<?> loginWithToken = AsyncContentManager.getInstance().getTask(LOGIN_REQ_NAME);
        if (loginWithToken != null) {
            LOGGER.warn("one login with token asyn operation was in process !");
            return;
        }
        LOGGER.info("ReqLoginProcessor-->loginsyncing"
                + MTCoreService.getService().getTcpService().syncing);
        // Already logged in after a reconnect, so no new login is started and no task is added.
        if (MTCoreService.isReconnectSuccess()) {
            LOGGER.warn("RspLoginProcessor is success !");
            return;
        }
        // Clears a leftover syncing flag before a fresh login.
        if (MTCoreService.getService().getTcpService().syncing) {
            MTCoreService.getService().getTcpService().syncing = false;
            LOGGER.info("ReqLoginProcessor-->syncing"
                    + MTCoreService.getService().getTcpService().syncing);
        }
        // Ensures doneSyncForReconnect ends up true; the check only skips a redundant set.
        if (!MTCoreService.getService().isDoneSyncForReconnect()) {
            MTCoreService.getService().setDoneSyncForReconnect(true);
        }
        NetworkUtil.refreshNetworkState();
        MTCoreService.getService().getTcpService().resetSync();
        Messages.LoginReq.Builder loginreq = Messages.LoginReq.newBuilder();
        // The two builders differ in one respect. An empty short message sends lgSite and no
        // safety code; a non-empty one sends it as the safety verify code and leaves lgSite unset.
        if (StringUtils2.isEmpty(userdata.getShortMsg())) {
            loginreq.setEquipment(Messages.Equipment.MOBILE_ANDROID)
                    .setEquipmentInfo(userdata.getEquipmentInfo())
                    .setToken(userdata.getToken())
                    .setRole(Messages.Role.valueOf(userdata.getRole()))
                    .setLocale(userdata.getLocale())
                    .setDeviceToken(userdata.getDeviceToken())
                    .setIdentityCode(userdata.getIdentityCode())
                    .setLgSite(userdata.getLgSite())
                    .setNeedIdentify(userdata.isNeedIdentify());
        } else {
            loginreq.setEquipment(Messages.Equipment.MOBILE_ANDROID)
                    .setEquipmentInfo(userdata.getEquipmentInfo())
                    .setToken(userdata.getToken())
                    .setRole(Messages.Role.valueOf(userdata.getRole()))
                    .setLocale(userdata.getLocale())
                    .setSafetyVerifyCode(userdata.getShortMsg())
                    .setDeviceToken(userdata.getDeviceToken())
                    .setIdentityCode(userdata.getIdentityCode())
                    .setNeedIdentify(userdata.isNeedIdentify());
        }
        // Uses the normalized SDK locale language when SDK language is enabled, otherwise the
        // fixed "zh".
        if (AppConfig.useSdkLanguage()) {
            String lgCode = MTDtManager.getDefault().getSdkConfig().getLocale().getLanguage();
            loginreq.setLangCode(LocaleUtils.normalizeLanguageCode(lgCode));
        } else {
            loginreq.setLangCode("zh");
        }

        // pid is set only when AppUtils returns a non-empty value.
        if(StringUtils2.isNotEmpty(AppUtils.getPid())){
            loginreq.setPid(AppUtils.getPid());
        }
        // Checked again just before sending, since a reconnect may have completed while the
        // request was being built.
        if (MTCoreService.isReconnectSuccess()) {
            LOGGER.warn("RspLoginProcessor is success !");
            return;
        }
        MessageType2 messageType = MessageType2.REQ_LOGIN_WITH_TOKEN;
        send(messageType.getValue(), loginreq.build());

        // Stamped after the send, on the same object the task then keeps.
        userdata.setLoginTime(TimeUtils.now());

        // Registered after the send with time arguments 30 and 30. Until it is removed, every
        // later call stops at the first check.
        RequestTask<?> task = new RequestTask(messageType.getValue(),
                30, 30,
                1, userdata);
        AsyncContentManager.getInstance().addTask(LOGIN_REQ_NAME, task);
        LOGGER.info("setInLogining true");
        // Set next to the "setInLogining true" log: login status 0, the login-with-token flag,
        // then a CONNECT_START event for listeners.
        MTDtManager.getDefault().setLoginStatus(0);
        MTDtManager.getDefault().setLoginWithToken(true);
        BizRxBus.getDefault().post(new
                NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_START));
    }
    
    @Override
    public Void execute(LoginData request) {
        loginData = request;
        loginWithToken(request);
        return super.execute(request);
    }
    
    @Override
    public void onTimeout(LoginData request) {

        // Base timeout handling runs first. Then RSP_LOGIN_FAIL is posted with the timeout code,
        // followed by an UNKNOWN notice wrapping the same model as event 3007.
        super.onTimeout(request);
        LOGGER.error("timeout reqLogin");
        UserInfoModel userModel = new UserInfoModel();
        userModel.setCode(CodeDefine.LOGIN_ERROR_CODE_TIMEOUT.getCode());
        userModel.setCodeInfo("Login Timeout");
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.RSP_LOGIN_FAIL, userModel));

        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new TMessageEvent(3007, userModel)));
    }
    
    /**
     * Adds nothing to the base receive handling.
     */
    @Override
    public boolean onReceive(TMProtocol request) {
        return super.onReceive(request);
    }
}
