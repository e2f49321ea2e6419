package cn.pelmelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.prirator.tm.SdkSession;
import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.android.service.ServiceRegistry;
import com.prirator.tm.android.service.pojo.bean.ReqGetServiceData;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import cn.pelmelix.R;
import cn.pelmelix.SdkCore;
import cn.pelmelix.TMCustomerLoginManager;
import cn.pelmelix.activity.TMChatListActivity;
import cn.pelmelix.model.TMConstants;
import cn.pelmelix.model.TMIMXYZData;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMOperation;
import cn.pelmelix.model.TMXyzMessage;
import core.AppContext;
import session.ChatSession;

/**
 * The chat's requests to the customer-service server: asking for a service, and the visitor's
 * messages, each built, sent on the session (off the main thread) and returned for the chat list.
 */
public class NetworkUtils2 {

    private static final String TAG = "NetworkUtils2";
    /** The longest text sent as one message; longer input goes in several. */
    private static final int MAX_TEXT_LENGTH = 500;

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final AtomicLong CLIENT_IDS = new AtomicLong(System.currentTimeMillis());

    /** The visitor's avatar: a bitmap, or a drawable when there is none. */
    public static Bitmap clientHeadBitmap;
    public static int clientHeadResId;

    /** Items the service added to the panel under the input. */
    public static List<TMOperation> bottomOperations = new ArrayList<>();

    /** Configures the SDK for the visitor and opens the chat screen, which asks for a service. */
    public static void initChat(Context context, TMIMXYZData.User user, TMIMXYZData.GoodsBean goods, int unused, String pager) {
        SdkCore.getInstance().init(context, false);
        TMCustomerLoginManager.getInstance().setUser(user);
        Intent intent = new Intent(context, TMChatListActivity.class).putExtra("userBean", user)
                .putExtra("goodsBean", goods).putExtra(TMChatListActivity.PAGER_KEY, pager);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setUserAvatar(int resId) {
        clientHeadResId = resId;
    }

    /** A visitor's event the service hears of: "logout" ends the session and forgets the conversation. */
    public static void report(String event) {
        if ("logout".equals(event)) {
            SdkSession session = SdkCore.getSession();
            if (session != null) {
                SENDER.execute(session::close);
            }
            TMMessageCacheData.getInstance().deleteMemoryAndFile();
        }
    }

    /**
     * Connects the session when it is not, then asks the server who the visitor is; the answer asks
     * for the service (UserInfoProcessor).
     */
    public static void applyForService(TMIMXYZData.User user, TMIMXYZData.GoodsBean goods, String pager) {
        final TMIMXYZData.User visitor = user == null ? new TMIMXYZData.User() : user;
        ReqGetServiceData.getInstance().setVisitor(visitor.getLoginId(), visitor.getUserName(), pager);
        AppContext.connectState = 0;
        TMMessageCacheData.getInstance().mServiceState = TMConstants.SerState.CONNECTING;
        SENDER.execute(() -> {
            SdkSession session = SdkCore.getSession();
            if (session == null || !session.connect()) {
                LogUtils.e(TAG, "no connection to the service");
                // TIME_OUT, from which the chat asks again, and a row that says why there is no service
                TMMessageCacheData.getInstance().mServiceState = TMConstants.SerState.TIME_OUT;
                if (AppContext.getInstance().getBizInvokeCallback() != null) {
                    AppContext.getInstance().getBizInvokeCallback().sessionWarn(
                            SdkCore.getInstance().getContext().getString(R.string.tm_common_net_error));
                }
                return;
            }
            ServiceRegistry.REQ_GET_USER_INFO.getProcessor().send(OcsMessages.GetUserInfoReq.newBuilder()
                    .setLoginId(visitor.getLoginId()).setUserName(visitor.getUserName())
                    .setVisitor(TMCustomerLoginManager.getInstance().isVisitor()).build());
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Cuts the input into messages no longer than the service takes. */
    public static List<String> splitText(String text) {
        List<String> parts = new ArrayList<>();
        for (int start = 0; start < text.length(); start += MAX_TEXT_LENGTH) {
            parts.add(text.substring(start, Math.min(text.length(), start + MAX_TEXT_LENGTH)));
        }
        return parts;
    }

    private static Message send(MsgType type, String text, String file) {
        return send(type, text, file, "", "");
    }

    /** Builds the visitor's message and sends it; the server's receipt marks it sent. */
    private static Message send(MsgType type, String text, String file, String sourceId, String intentJson) {
        Message msg = new Message();
        long clientId = CLIENT_IDS.incrementAndGet();
        msg.setClientId(String.valueOf(clientId));
        msg.setMsgId("");
        msg.setMsgType(type.name());
        msg.setTxtMsg(text);
        msg.setFileMsg(file);
        msg.setIsUserMsg(true);
        msg.setSendSuccess(false);
        msg.setTimestamp(System.currentTimeMillis());
        final byte[] body = OcsMessages.REQ_SEND_MESSAGE.newBuilder()
                .setSessionId(TMMessageCacheData.getInstance().sessionId).setMsgType(type.name())
                .setMsg(text).setFileMsg(file).setTimestamp(msg.getTimestamp()).setSourceId(sourceId)
                .setIntentJson(intentJson == null ? "" : intentJson).build().toByteArray();
        final ChatSession waiting = new ChatSession();
        waiting.setClientMsgId(clientId);
        SENDER.execute(() -> {
            SdkSession session = SdkCore.getSession();
            if (session != null && session.isConnected()) {
                session.send(ServiceRegistry.REQ_SEND_MESSAGE.name(), body, waiting);
            } else if (AppContext.getInstance().getBizInvokeCallback() != null) {
                AppContext.getInstance().getBizInvokeCallback().messageSent(clientId, false);
            }
        });
        return msg;
    }

    public static Message createTextMessage(String content) {
        return send(MsgType.TXT, content, "");
    }

    public static Message createImageMessage(String path) {
        return send(MsgType.IMG, "", new File(path).getName());
    }

    public static Message createFileMessage(String path, long size) {
        return send(MsgType.FILE, new File(path).getName(), new File(path).getName());
    }

    /** Sends a failed message again. */
    public static Message createResendMessage(TMXyzMessage failed) {
        if (failed.getMsgType() == 1) {
            return createImageMessage(failed.getLocalFilePath());
        }
        return createTextMessage(failed.getTxtMsg());
    }

    public static Message createRobotTextMessage(String text) {
        return createTextMessage(text);
    }

    public static Message createRobotQuestionMessage(String question, int sessionId) {
        return createTextMessage(question);
    }

    public static Message createRobotClientMessage(String question, int sessionId, String itemId) {
        return createTextMessage(question);
    }

    /** Asks for the file of the robot answer (its record id) where the question was picked. */
    public static Message createRobotFileMessage(String question, int sessionId) {
        return send(MsgType.ROBOT_FILE, question, "", String.valueOf(sessionId), "");
    }

    public static Message createCardMessage(String name, String intentJson) {
        return send(MsgType.CARD, name, "", "", intentJson);
    }

    public static Message createIntentMessage(String question, String intentJson) {
        return send(MsgType.TXT, question, "", "", intentJson);
    }

    /** A question picked from the FAQ, with its FAQ detail id, which the service answers. */
    public static Message createFaqMessage(String question, String sourceId) {
        return send(MsgType.FAQ, question, "", sourceId, "");
    }
}
