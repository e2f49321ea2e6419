package cn.pelmelix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirator.tm.AppConfig;
import com.prirator.tm.BizInvokeCallback;
import com.prirator.tm.SdkSession;
import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cn.pelmelix.model.TMConstants;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.model.TMFaqPromotionGroupBean;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.PELMELIXCallback;
import cn.pelmelix.tm.TMAPPConfiguration;
import cn.pelmelix.tm.TMEvent;
import cn.pelmelix.utils.LocalBroadcastUtils;
import core.AppContext;

/**
 * The customer-service SDK inside the app: configured once, it holds the session and turns what the
 * session core tells it into the conversation's rows, its service state and bus events, on the main
 * thread.
 */
public class SdkCore implements BizInvokeCallback {

    private static final String TAG = "SdkCore";
    private static final SdkCore INSTANCE = new SdkCore();

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public static SdkSession getSession() {
        return SdkSession.getCurrent();
    }

    /**
     * Configures the SDK for the app; the session is made once, a later call only takes the new
     * context.
     */
    public synchronized void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        AppConfig.init(this.context, "", "");
        AppContext.getInstance().setBizInvokeCallback(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        }
        if (SdkSession.getCurrent() == null) {
            new SdkSession(TMAPPConfiguration.getServers());
        }
        LogUtils.d(TAG, "configured, debug " + debug);
    }

    public Context getContext() {
        return context;
    }

    private TMMessageCacheData cache() {
        return TMMessageCacheData.getInstance();
    }

    /** Adds the saved message as a row of the conversation. */
    private void addRow(String svrMsgId, TMConstants.SerState state, TMEvent event) {
        Message msg = AppContext.getMessageManager().getMessage(svrMsgId);
        main.post(() -> {
            if (state != null) {
                cache().mServiceState = state;
            }
            if (msg != null && msg.getTxtMsg() != null && !msg.getTxtMsg().isEmpty()) {
                TMXyzMessage row = new TMXyzMessage(msg);
                cache().addXyzMsgToMemoryObserver(row);
                if (!cache().mChatActExist && row.getMsgSendFlag() == 1) {
                    PELMELIXCallback callback = PELMELIXCallback.getInstance();
                    callback.setUnReadMsgCount(callback.getUnReadMsgCount() + 1);
                }
            }
            if (event != null) {
                EventBus.getDefault().post(new TMEventBusBean(event));
            }
        });
    }

    private void addTip(String text, TMConstants.SerState state, TMEvent event) {
        main.post(() -> {
            if (state != null) {
                cache().mServiceState = state;
            }
            if (text != null && !text.isEmpty()) {
                cache().addXyzMsgToMemoryObserver(new TMXyzMessage(7, text));
            }
            if (event != null) {
                EventBus.getDefault().post(new TMEventBusBean(event));
            }
        });
    }

    @Override
    public void privateNetworkChanged(String networkType) {
        LogUtils.d(TAG, "network " + networkType);
    }

    @Override
    public void privateConnected() {
        LogUtils.d(TAG, "connected");
    }

    @Override
    public void privateDisconnected() {
        LogUtils.d(TAG, "disconnected");
    }

    @Override
    public void privateKickout(String prompt) {
        addTip(prompt, TMConstants.SerState.CLOSED, TMEvent.KICKOUT);
    }

    @Override
    public void getUserId(long userId) {
        main.post(() -> cache().customerId = String.valueOf(userId));
    }

    @Override
    public void sendSessionId(String sessionId) {
        main.post(() -> cache().sessionId = sessionId);
    }

    @Override
    public void waitService(String svrMsgId) {
        addRow(svrMsgId, TMConstants.SerState.CONNECTING, null);
    }

    @Override
    public void newService(String svrMsgId) {
        AppContext.connectState = 1;
        Message msg = AppContext.getMessageManager().getMessage(svrMsgId);
        if (msg != null && msg.getPrompt() != null) {
            TMConstants.welComeTip = msg.getPrompt();
        }
        addRow(svrMsgId, TMConstants.SerState.CONNECTED,
                msg != null && msg.getEnableRobot() ? TMEvent.ROTBOT_CONNET : TMEvent.NEW_SERVICE_MSG);
    }

    @Override
    public void noService(String svrMsgId) {
        addRow(svrMsgId, TMConstants.SerState.NOSERVICE, TMEvent.NO_SERVICE);
    }

    @Override
    public void newMessage(String svrMsgId) {
        addRow(svrMsgId, null, null);
    }

    @Override
    public void messageSent(long clientMsgId, boolean success) {
        Bundle bundle = new Bundle();
        bundle.putLong("clientMsgId", clientMsgId);
        bundle.putInt("sendStatus", success ? 2 : 3);
        main.post(() -> LocalBroadcastUtils.sendBroadcast("cn.xyz.model.TMConstants.Action.SEND_MSG_UPDATE", bundle));
    }

    @Override
    public void sessionWarn(String prompt) {
        addTip(prompt, null, null);
    }

    @Override
    public void sessionTimeout(String svrMsgId) {
        addRow(svrMsgId, TMConstants.SerState.TIME_OUT, TMEvent.SESSION_CLOSE);
    }

    @Override
    public void sessionClose(String svrMsgId, String messages) {
        addRow(svrMsgId, TMConstants.SerState.CLOSED, TMEvent.SESSION_CLOSE);
    }

    @Override
    public void sessionChangeSuccess(String svrMsgId) {
        addRow(svrMsgId, null, null);
    }

    @Override
    public void serverOutline(String svrMsgId) {
        addRow(svrMsgId, TMConstants.SerState.CLOSED, TMEvent.SESSION_CLOSE);
    }

    @Override
    public void turnToManual(String notice) {
        addTip(null, TMConstants.SerState.CONNECTED, TMEvent.TURN_TO_MANUAL_SUCCESS);
    }

    /**
     * The server's FAQ setting: a JSON list of FAQ groups, each with its title and its questions (each
     * question with its group's id, its text and its FAQ detail id). They show as the FAQ groups' row
     * under the conversation's first one.
     */
    @Override
    public void faPushSetting(String setting) {
        LogUtils.d(TAG, "faq push " + setting);
        List<TMFaqPromotionGroupBean> groups = new Gson().fromJson(setting,
                new TypeToken<List<TMFaqPromotionGroupBean>>() { }.getType());
        if (groups != null && !groups.isEmpty()) {
            TMXyzMessage row = new TMXyzMessage(6, null);
            row.setFaqGroupList(groups);
            main.post(() -> cache().addXyzMsgToMemoryObserver(row));
        }
    }
}
