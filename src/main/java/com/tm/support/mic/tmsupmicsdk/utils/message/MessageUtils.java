/*
 * Most helpers here start from a message's MessageMeta: they read its card descriptor, merge
 * descriptor or first media descriptor to classify the message or pull one field out of it.
 * isSentByMe decides which side of an inquiry card belongs to the current user, so the choice
 * between from and to inquiry ids follows from it. Locally built inquiry, extraction and order
 * messages name the ConversationManager user as sender, are stored through DBHelper and
 * MTDtManager, and are announced on BizRxBus as BizMtNotice objects whose MessageModel carries a
 * numeric code. Translation runs on an OkHttp worker thread and switches to the main looper before
 * it changes the message. Two caches in ConversationManager, keyed by server message id, back the
 * lookup helpers: one maps ids to MessageInfo objects and is filled by cacheMessage, the other
 * maps ids to strings.
 */
package com.tm.support.mic.tmsupmicsdk.utils.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.QuoteInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.TmUserInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.activity.TMShowMergeActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.bean.assign.BuyerFollowerInfo;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserRespInfo;
import com.tm.support.mic.tmsupmicsdk.bean.response.TextBeanResult;
import com.tm.support.mic.tmsupmicsdk.bean.response.TransTextResult;
import com.tm.support.mic.tmsupmicsdk.biz.chat.listener.SendOrderMessageListener;
import com.tm.support.mic.tmsupmicsdk.event.InquiryInfoEvent;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.inteface.TranslateCallback;
import com.tm.support.mic.tmsupmicsdk.inteface.UserQueryCallback;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlPatterns;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

import json.GsonUtils;
import common.StringUtils2;
import uploadmodel.KeyValue;
import uploadmodel.UploadRequest;
import converter.FriendVmConverter;
import order.CardRenderer;
import app.upload.MessageUploadCallback;
import app.upload.UploadTaskManager;
import app.upload.FileTypeUtils;

import greendao.gen.PersonMessage;
import greendao.gen.Settings;
import greendao.gen.UploadFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import mapper.GroupMapper;

/**
 * Static helpers for chat messages: card and inquiry data, local inserts and notices, translation,
 * uploads, assign texts and keyword highlighting. Several of them read and change shared state in
 * ConversationManager and MTCoreData.
 */
public class MessageUtils {

    /**
     * Builds the JSON handed to card rendering. For an inquiry card, isSentByMe swaps the from and
     * to inquiry ids, so inquiryId is the current user's own id and toInquiryId is the other
     * side's. The seller app (not the buyer app) also adds the sender's domain user id, resolved
     * through MTCoreData when the message has none. Extraction cards carry only their id and code.
     * Order cards return the whole descriptor. Any other card type yields the empty map, which
     * serializes as {}.
     */
    public static String buildCardJson(MsgCardType cardType, MessageInfo msg) {
        Map map = new HashMap();
        // The descriptor is read before the type is checked, so every caller must pass a message
        // whose meta, custom meta and descriptor are non-null, whatever the card type.
        MessageMeta.CustomCardDescriptor card = msg.getMsgMeta().getCustomMeta().getCardDescriptor();
        if (MsgCardType.InquiryCard == cardType) {
            if (!AppConfig.isBuyerApp()) {
                if (StringUtils2.isNotEmpty(msg.getFromDomainUserId())) {
                    map.put("fromDomainUserId", msg.getFromDomainUserId());
                } else {
                    // With no domain id on the message, the sender's plain user id is mapped to a
                    // domain id as seen by the current user.
                    String selfUserId = ConversationManager.getInstance().getUserId();
                    map.put("fromDomainUserId", MTCoreData.getDefault().getFriendDomainUserId(selfUserId, msg.getFromUserId()));
                }
            }
            // isSendMsg is the text "1" or "0", not a boolean, and it always agrees with the id
            // swap below.
            if (isSentByMe(msg)) {
                map.put("isSendMsg", "1");
                map.put("inquiryId", card.getCustomData().getFromInquiryId());
                map.put("toInquiryId", card.getCustomData().getToInquiryId());
            } else {
                map.put("isSendMsg", "0");
                map.put("inquiryId", card.getCustomData().getToInquiryId());
                map.put("toInquiryId", card.getCustomData().getFromInquiryId());
            }
            // When the string cache holds an entry for this server id, it is attached as data, and
            // MessageListUtils is then asked to drop its inquiry abstract for the same id.
            if (hasCachedEntry(msg.getSvrMsgId())) {
                String data = getCachedValue(msg.getSvrMsgId());
                map.put("data", data);
                MessageListUtils.removeInquiryAbstract(msg.getSvrMsgId());
            }
        } else if (MsgCardType.ExtractionResult == cardType) {
            map.put("extractionResultId", card.getCustomData().getExtractionResultId());
            map.put("extractionResultCode", card.getCustomData().getExtractionResultCode());
        } else if (MsgCardType.OrderCard == cardType) {
            // For order cards the map is not used; the descriptor itself is serialized.
            return JSON.toJSONString(card);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Maps the contactReadFlag field of the extra JSON to 1 or 0 when it is the text "1" or "0".
     * Empty extra, a missing key, any other value and unparsable JSON all give 2. A null value
     * also gives 2, because equals on null throws and the exception is swallowed. Example:
     * {"contactReadFlag":"1"} gives 1 and {"contactReadFlag":"yes"} gives 2.
     */
    public static int parseContactReadFlag(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return 2;
        }
        try {
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("contactReadFlag")) {
                String contactReadFlag = object.getString("contactReadFlag");
                if (contactReadFlag.equals("1")) {
                    return 1;
                } else if (contactReadFlag.equals("0")) {
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * Returns UnKnownCard when the custom meta or its descriptor is absent; otherwise the
     * descriptor's numeric type is mapped through MsgCardType.parse. getMsgMeta itself must return
     * non-null.
     */
    public static MsgCardType getCardType(MessageInfo msg) {
        MessageMeta.CustomMeta customMeta = msg.getMsgMeta().getCustomMeta();
        if (customMeta == null) {
            return MsgCardType.UnKnownCard;
        }
        if (customMeta.getCardDescriptor() == null) {
            return MsgCardType.UnKnownCard;
        }
        MessageMeta.CustomCardDescriptor cardDescriptor = customMeta.getCardDescriptor();
        if (cardDescriptor == null) {
            return MsgCardType.parse(MsgCardType.UnKnownCard.value());
        }
        return MsgCardType.parse(cardDescriptor.getType());
    }

    /**
     * Groups a page of messages for card status syncing: inquiry cards contribute the current
     * user's own inquiry id, and order cards contribute their descriptor JSON. A key is added only
     * when at least one message matched, so input without cards gives an empty map. Each message
     * is tested against both types, but getCardType yields one type per message, so it lands in at
     * most one list.
     */
    public static Map<MsgCardType, List<String>> collectCardContents(List<MessageInfo> list) {
        Map<MsgCardType, List<String>> types = new HashMap<>();
        List<String> inquiryIds = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        for (MessageInfo chat : list) {
            if (MessageUtils.isInquiryCard(chat)) {
                inquiryIds.add(MessageUtils.getOwnInquiryId(MsgCardType.InquiryCard, chat));
            }
            if (MessageUtils.isOrderCard(chat)) {
                orderIds.add(MessageUtils.buildCardJson(MsgCardType.OrderCard, chat));
            }
        }
        if (inquiryIds.size() > 0) {
            types.put(MsgCardType.InquiryCard, inquiryIds);
        }
        if (orderIds.size() > 0) {
            types.put(MsgCardType.OrderCard, orderIds);
        }
        return types;
    }

    /**
     * Returns the raw numeric card type, or 0 when there is no custom meta or descriptor, without
     * passing it through MsgCardType. buildQuoteInfo uses it as the quoted message's type.
     */
    public static int getCardTypeValue(MessageInfo msg) {
        MessageMeta.CustomMeta customMeta = msg.getMsgMeta().getCustomMeta();
        if (customMeta == null) {
            return 0;
        }
        if (customMeta.getCardDescriptor() == null) {
            return 0;
        }
        MessageMeta.CustomCardDescriptor cardDescriptor = customMeta.getCardDescriptor();
        int cardType = 0;
        if (cardDescriptor != null) {
            cardType = cardDescriptor.getType();
        }
        return cardType;
    }

    /**
     * True only when extra is JSON whose operationStatus reads as the text "1". fastjson's
     * getString also turns a numeric 1 into "1". "1".equals tolerates a null value, and empty or
     * unparsable extra gives false.
     */
    public static boolean isOperationApproved(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return false;
        }
        try {
            boolean assignSuccess = false;
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("operationStatus")) {
                String operationStatus = object.getString("operationStatus");
                assignSuccess = "1".equals(operationStatus);
            }
            return assignSuccess;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks the id up in ConversationManager's MessageInfo cache. A null or empty map, or an id
     * that is not present, gives null. The loop returns the value whose key equals the id, which
     * is the same value a direct get would give.
     */
    public static MessageInfo getCachedMessage(String svrMsgId) {
        Map<String, MessageInfo> inquiryAbstracts = ConversationManager.getInstance().getMessageInfos();
        if (inquiryAbstracts == null || inquiryAbstracts.size() <= 0 || !inquiryAbstracts.containsKey(svrMsgId)) {
            return null;
        }
        for (Map.Entry<String, MessageInfo> data : inquiryAbstracts.entrySet()) {
            MessageInfo msg = null;
            if (data.getKey().equals(svrMsgId)) {
                msg = data.getValue();
                return msg;
            }
        }
        return null;
    }

    /**
     * Sends the inquiry and order card data for a page of messages to the CardRenderer registered
     * in AppConfigManager, together with the contact's domain user id as MTCoreData knows it for
     * the current user. Nothing happens for an empty list or when no renderer is registered.
     */
    public static void notifyCardList(List<MessageInfo> msgList, String contactId) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        CardRenderer listener = AppConfigManager.getInstance().getCardRenderer();
        if (listener != null) {
            listener.syncCardStatus(collectCardContents(msgList), MTCoreData.getDefault().getFriendDomainUserId(ConversationManager.getInstance().getUserId(), contactId));
        }
    }

    /**
     * Returns the inquiry id on the current user's side of the card: fromInquiryId on messages the
     * user sent, toInquiryId on received ones, and an empty string for any other card type. The
     * descriptor is read first, so the meta chain must be non-null even for other types.
     */
    public static String getOwnInquiryId(MsgCardType msgCardType, MessageInfo msgChat) {
        MessageMeta.CustomCardDescriptor cardDescriptor = msgChat.getMsgMeta().getCustomMeta().getCardDescriptor();
        if (MsgCardType.InquiryCard == msgCardType) {
            if (isSentByMe(msgChat)) {
                return cardDescriptor.getCustomData().getFromInquiryId();
            } else {
                return cardDescriptor.getCustomData().getToInquiryId();
            }
        } else {
            return "";
        }
    }

    /**
     * Posts an UNKNOWN-type notice on BizRxBus that carries the message id with the fixed code
     * 3051. Subscribers tell the notice apart by that code.
     */
    public static void postMessageNotice(String messageId) {
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(messageId, 3051)));
    }

    /**
     * Resolves each id through getCachedMessage and keeps the input order. Ids missing from the
     * cache are skipped, so the result can be shorter than the input. A null list throws.
     */
    public static List<MessageInfo> getCachedMessages(List<String> svrMsgIds) {
        List<MessageInfo> messageInfos = new ArrayList<>();
        for (String id : svrMsgIds) {
            MessageInfo msg = getCachedMessage(id);
            if (msg != null) {
                messageInfos.add(msg);
            }
        }
        return messageInfos;
    }

    /**
     * Only a non-empty id list reaches BlacklistHelper; null or empty lists stop here.
     */
    public static void onMsgHasRead(List<String> msgIds, int type, String contactId) {
        if (msgIds != null && msgIds.size() > 0) {
            System.out.println("onReceiveMsgHasRead current-----" + msgIds.size());
            BlacklistHelper.notifyMsgHasRead(type, msgIds, contactId);
        }
    }

    /**
     * Builds quote data from the locally stored personal message with this id. A custom (card)
     * message uses its card type number as the quote type; every other message type uses 0. An
     * empty id, or an id not in local storage, gives null, so callers must handle a missing quote.
     */
    public static QuoteInfo buildQuoteInfo(String msgId) {
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }
        QuoteInfo quoteInfo = null;
        PersonMessage pMsg = MTCoreData.getDefault().findPersonMsgByMsgId(ConversationManager.getInstance().getUserId(), msgId);
        if (pMsg != null) {
            quoteInfo = new QuoteInfo();
            quoteInfo.setReid(msgId);
            MessageInfo messageInfo = GroupMapper.toMessageInfo(pMsg);
            if (messageInfo.getMsgType() == MTMessageType.CUSTOMISE) {
                quoteInfo.setReidType(getCardTypeValue(messageInfo));
            } else {
                quoteInfo.setReidType(0);
            }
        }
        return quoteInfo;
    }

    /**
     * Unlike the BizRxBus notices in this class, this event goes through EventBus, with the event
     * code 13.
     */
    public static void postInquiryEvent(InquiryInfo inquiryInfo) {
        EventBus.getDefault().post(new InquiryInfoEvent(13, inquiryInfo));
    }

    /**
     * Returns the extractionResultCode field of extra as text. Empty extra, unparsable JSON or a
     * missing key give an empty string, but a key present with a null value returns null.
     */
    public static String getExtractionResultCode2(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return "";
        }
        try {
            String extractionResultId = "";
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("extractionResultCode")) {
                extractionResultId = object.getString("extractionResultCode");
                return extractionResultId;
            }
            return extractionResultId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Appends a local-only reply after the message that MTCoreData marked as the first AI message.
     * It acts only when isFirstAiMsg is set, the marked id is non-empty, and that message is in
     * this list. The reply's timestamp is one unit after the marked message, so ordering by time
     * puts it right after it: 1000 becomes 1001. It is added at the end of the list, not next to
     * the marked message.
     */
    public static void addFirstAiReply(List<MessageInfo> msgList,
                                       String contactId, Context ctx) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        if (MTCoreData.getDefault().isFirstAiMsg && StringUtils2
                .isNotEmpty(MTCoreData.getDefault().isFirstAiMsgId)) {
            MessageInfo bsmMsg = null;
            for (int i = 0; i < msgList.size(); i++) {
                // Every message checked before the match needs a non-null server id, because
                // equals is called on it.
                if (msgList.get(i).getSvrMsgId().equals(MTCoreData.getDefault()
                        .isFirstAiMsgId)) {
                    bsmMsg = msgList.get(i);
                    break;
                }
            }
            if (bsmMsg != null) {
                String userId = ConversationManager.getInstance().getUserId();
                long timestamp = bsmMsg.getTimestamp() + 1;
                MessageInfo replyMsg = new MessageInfo();
                replyMsg.setMsgType(MTMessageType.SEND_MSG_ERROR);
                replyMsg.setFromUserId(userId);
                replyMsg.setToUserId(contactId);
                replyMsg.setContactType(0);
                replyMsg.setMessage(ctx.getResources().
                        getString(R.string.tm_by_ai_response_fact));
                replyMsg.setTimestamp(timestamp);
                replyMsg.setResend(false);
                msgList.add(replyMsg);
            }
        }
    }

    /**
     * Formats one follower name followed by an enumeration mark, which buildBuyerSummary strips
     * from the last entry. States "-1" and "6" put a bracketed status text between the name and
     * the mark; other states, including null, add nothing. An empty name gives an empty string,
     * which leaves that follower out of the summary.
     */
    public static String formatBuyerName(BuyerFollowerInfo info) {
        String state = info.getState();
        String name = info.getUserName();
        if (StringUtils2.isEmpty(name)) {
            return "";
        } else {
            if (StringUtils2.isNotEmpty(state) && state.equals("-1")) {
                return name + "（已删除）、";
            } else if (StringUtils2.isNotEmpty(state) && state.equals("6")) {
                return name + "（已冻结）、";
            } else {
                return name + "、";
            }
        }
    }

    /**
     * Picks a display name in a fixed order. First comes the current account's name, when a
     * one-to-one contact id is the user's own id. Next is the passed bean, if it has a chat user
     * id. Then comes a bean built from the friend model in MTCoreData. Otherwise the result is an
     * empty string. For contactType 0, contactId must be non-null because equals is called on it.
     */
    public static String getChatUserDisplayName(int contactType, String contactId,
                                                ChatUserInfoBean chatUserInfoBean) {
        if (contactType == 0 && contactId.equals((ConversationManager.getInstance()
                .getUserId()))) {
            return AccountNameUtils.getDisplayName(MTCoreData.getDefault().getCurrentAccount());
        }
        if (chatUserInfoBean != null && StringUtils2.isNotEmpty(chatUserInfoBean.getChatUserId())) {
            return chatUserInfoBean.getChatUserName();
        }
        FriendModel friendModel = MTCoreData.getDefault().getFriendModelByfid(contactId);
        if (friendModel != null && StringUtils2.isNotNull(friendModel.getFriend())) {
            FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModel);
            ChatUserInfoBean chatUserInfo = new ChatUserInfoBean(friendInfoVM);
            return chatUserInfo.getChatUserName();
        }
        return "";
    }

    /**
     * Prefers the text MTCoreData has registered for this unsupported type. An unregistered type,
     * or an empty registered text, falls back to the generic string resource.
     */
    public static String getUnsupportedMsgTip(int msgType, Context context) {
        if (MTCoreData.getDefault().isExitUnSupportMsgType(msgType)) {
            String msgTip = MTCoreData.getDefault().getUnSupportMsgContent(msgType);
            if (StringUtils2.isNotEmpty(msgTip)) {
                return msgTip;
            } else {
                return context.getString(R.string.tm_unknow_msg_tip);
            }
        } else {
            return context.getString(R.string.tm_unknow_msg_tip);
        }
    }

    /**
     * For each received message of type value 7 that isVirusInfected flags and
     * isUnsupportedFileType does not, adds a local tip stamped one unit after it that reuses the
     * message's meta. The tips are collected in a separate list and added after the loop, because
     * adding to msgList while iterating over it throws ConcurrentModificationException. The tips
     * go to the end of the list, so list position alone does not place them beside their file.
     */
    public static void addVirusCheckTips(List<MessageInfo> msgList,
                                         String contactId, Context ctx) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        List<MessageInfo> tipsList = new ArrayList<>();
        for (MessageInfo msg : msgList) {
            if (7 == msg.getMsgType().value()
                    && !MessageUtils.isSentByMe(msg)
                    && MessageUtils.isVirusInfected(msg)
                    && !MessageUtils.isUnsupportedFileType(msg)) {
                String userId = ConversationManager.getInstance().getUserId();
                long timestamp = msg.getTimestamp() + 1;
                MessageInfo tipInfo = new MessageInfo();
                tipInfo.setMsgType(MTMessageType.CHECK_FILE_VIRUS_TIP);
                tipInfo.setMsgMeta(msg.getMsgMeta());
                tipInfo.setFromUserId(userId);
                tipInfo.setToUserId(contactId);
                tipInfo.setContactType(0);
                tipInfo.setMessage(ctx.getResources().
                        getString(R.string.tm_chat_receive_virus_check_file_tip));
                tipInfo.setTimestamp(timestamp);
                tipInfo.setResend(false);
                tipsList.add(tipInfo);
            }
        }
        if (!tipsList.isEmpty()) {
            msgList.addAll(tipsList);
        }
    }

    /**
     * Sends the message text for translation and reports the result through the callback. The
     * seller app always targets Chinese. The buyer app reads its stored preference and uses
     * English when that is empty. Newlines and placeholders are removed before sending. Network
     * failure, a non-200 status, a non-zero result code or a parse error all call translateFailure
     * on OkHttp's worker thread. Only success switches to the main looper, where the translation
     * is applied before translateSuccess is called.
     */
    public static void translateMessage(Context activity, MessageInfo messageInfo,
                                        boolean isSave, TranslateCallback listener) {
        String targetLanguage = "zh";
        if (!AppConfig.isBuyerApp()) {
            targetLanguage = "zh";
        } else {
            targetLanguage = PreferenceUtils.getString(activity,
                    "Personal_LanguageType_Buyer", "accept_target_language");
            if (StringUtils2.isEmpty(targetLanguage)) {
                targetLanguage = "en";
            }
        }
        String token = "";
        // With no current account the token stays empty, and the request is still sent.
        if (MTCoreData.getDefault().getCurrentAccount() != null) {
            token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        }
        String formatText = LanguageUtils.stripPlaceholders
                (messageInfo.getMessage().replace("\n", ""));
        FormBody formBody = new FormBody.Builder()
                .add("content", formatText)
                .add("targetLanguage", targetLanguage)
                .add("token", token)
                .add("checkSensitive", "true")
                .build();

        Request request = new Request.Builder()
                .url("https://webim.example/translate")
                .post(formBody).build();
        Call callback = OkHttpManager.getInstance().getClient().newCall(request);
        callback.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.translateFailure(messageInfo.getSvrMsgId());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status check, because an OkHttp response body
                // can be consumed only once.
                String resultJson = response.body().string();
                System.out.println(resultJson);
                if (response.code() == 200) {
                    try {
                        TextBeanResult textBeanResult = JSON.parseObject(resultJson
                                , TextBeanResult.class);
                        // Only result code 0 is success. That work is posted to the main looper
                        // because this callback runs on an OkHttp worker thread; the failure
                        // callbacks in this method stay on that worker thread.
                        if (textBeanResult.getCode() == 0) {
                            Handler handler =
                                    new Handler(Looper.getMainLooper());
                            {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TransTextResult resultData = textBeanResult.getData();
                                        // An empty translated text leaves the message unchanged,
                                        // but success is still reported.
                                        if (StringUtils2.isNotEmpty(resultData.getTranslatedText())) {
                                            applyTranslation(messageInfo, resultData
                                                    .getTranslatedText(), isSave);
                                        }
                                        listener.translateSuccess(messageInfo.getSvrMsgId(), messageInfo);
                                    }
                                });
                            }
                        } else {
                            listener.translateFailure(messageInfo.getSvrMsgId());
                        }
                    } catch (Exception ex) {
                        listener.translateFailure(messageInfo.getSvrMsgId());
                        ex.printStackTrace();
                    }
                } else {
                    listener.translateFailure(messageInfo.getSvrMsgId());
                }
            }


        });
    }

    /**
     * Queries user info for a domain user id through AppRequestCenter and passes either the user
     * list or a failure to the listener. On the transport failure path the base class's onFailure
     * runs first, then the listener receives the same code and message.
     */
    public static void fetchTmUsers(String domainUserId,
                                    UserQueryCallback tmUserListener) {
        AppRequestCenter.INSTANCE.getTmUserInfo(new DefaultCallback<TmUserRespInfo>() {
            @Override
            public void onMicSuccess(TmUserRespInfo result) {
                boolean delivered = false;
                try {
                    // A non-numeric code throws and is swallowed. In that case, as with a non-zero
                    // code or an empty user list, onFailure is called instead of onSuccess.
                    int code = Integer.valueOf(result.getCode()).intValue();
                    if (code == 0) {
                        List<TmUserBean> data = result.getContent().getTmUserInfos();
                        if (data != null && data.size() > 0) {
                            delivered = true;
                            tmUserListener.onSuccess(data);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (!delivered) {
                    // The failure code is the raw result code as text, or empty when result is
                    // null. The message argument passed on this path is null.
                    tmUserListener.onFailure(result != null ? String.valueOf(result.getCode()) : "", null);
                }
            }

            @Override
            public void onFailure(@NonNull String code, @Nullable String msg) {
                super.onFailure(code, msg);
                tmUserListener.onFailure(code, msg);
            }

        }, domainUserId);
    }

    /**
     * True for the three inquiry assignment types; the match compares their numeric values.
     * isAssignedToMe treats the same three types as addressed to the current user.
     */
    public static boolean isInquiryAssignMsg(MessageInfo msg) {
        MTMessageType msgType = msg.getMsgType();
        return msgType.value() == MTMessageType.INQUIRY_ASSIGN_B2N.value()
                || msgType.value() == MTMessageType.INQUIRY_ASSIGN_B2O.value()
                || msgType.value() == MTMessageType.INQUIRY_ASSIGN_N2B.value();
    }

    /**
     * Starts or resumes a file upload. When MTCoreData has a record for this contact and temp file
     * id, its uploaded byte count, file id and data version are passed into the request as its
     * starting state; otherwise these are 0 and empty strings. The call blocks the calling thread
     * for 500 ms. The request is registered with UploadTaskManager before CmdWorker starts it, and
     * a MessageUploadCallback wrapping msg receives its progress.
     */
    public static void uploadFileWithProgress(MessageInfo msg, String tempFileId,
                                              String contactId) throws InterruptedException,
            IOException {
        long hasUploadSize = 0;
        String fileName = "";
        String recordUrl = "";
        if (MTCoreData.getDefault().judgeFileIsExist(contactId, tempFileId)) {
            UploadFile uploadFile = MTCoreData.getDefault()
                    .findUploadFileByTempId(contactId, tempFileId);
            if (uploadFile != null) {
                hasUploadSize = uploadFile.getHasUploadSize();
                fileName = uploadFile.getFileId();
                recordUrl = uploadFile.getDataVersion();
            }
        }
        Thread.sleep(500);
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("type", "online_file"));
        UploadRequest request = new UploadRequest(tempFileId, AvatarUrlPatterns.FILE_UPLOAD_URL
                , msg.getMediaUrl(), "file", list, new
                MessageUploadCallback(msg), hasUploadSize, fileName, "", recordUrl
                , true);
        UploadTaskManager.getInstance().addTask(request);
        CmdWorker.runInBackground(request);
    }

    /**
     * True when the current domain user id ends in _001 or _002; an empty or null id gives false.
     * Example: "u_002" is true and "u_0021" is false.
     */
    public static boolean isSystemDomainUser() {
        String domainUserId = MTCoreData.getDefault().getDomainUserid();
        if (StringUtils2.isNotEmpty(domainUserId)) {
            if (domainUserId.endsWith("_001") || domainUserId.endsWith("_002")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts code 3045 with no payload.
     */
    public static void postEmptyNotice() {
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3045)));
    }

    /**
     * Compares the sender with MTCoreData.chatUid, not with the ConversationManager user id that
     * isSentByMe uses. chatUid must be non-null.
     */
    public static boolean isSelfSent(MessageInfo msg) {
        if (MTCoreData.getDefault().chatUid.equals(msg.getFromUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Posts the same map under two codes, 3044 and then 30441, with isReload fixed to false.
     * postMsgReloadNotice is the variant that takes isReload from the caller.
     */
    public static void postReloadNotice(String svrMsgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("svrMsgId", svrMsgId);
        map.put("isReload", false);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3044, map)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(30441, map)));
    }

    // 文件消息且本地没有对应的文件记录时返回 true
    public static boolean isFileInfoMissing(MessageInfo messageInfo) {
        // The meta is converted through GsonUtils into a MessageMeta before it is read, and only
        // the first media descriptor is checked. A file message without media descriptors returns
        // false.
        if (messageInfo.getMsgType() == MTMessageType.OFFLINE_FILE
                || messageInfo.getMsgType() == MTMessageType.GROUP_FILE) {
            MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta()
                    , MessageMeta.class);
            MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
            MessageMeta.MultiMediaDescriptor descriptor = null;
            if (customMeta != null && customMeta.getMultiMedias() != null
                    && customMeta.getMultiMedias().size() > 0) {
                descriptor = (MessageMeta.MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
            }
            if (descriptor != null && StringUtils2.isNull(MTCoreData.getDefault()
                    .findFileInfoByFildId(ConversationManager.getInstance()
                            .getUserId(), descriptor.getFileId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the same two codes as postReloadNotice, in the same order, but with the caller's
     * isReload.
     */
    public static void postMsgReloadNotice(String svrMsgId, boolean isReload) {
        Map<String, Object> map = new HashMap<>();
        map.put("svrMsgId", svrMsgId);
        map.put("isReload", isReload);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3044, map)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(30441, map)));
    }

    /**
     * A text message is blank when nothing remains after newlines and placeholders are removed,
     * for example a message made only of "\n\n". Non-text types give false. A text message must
     * have a non-null message string.
     */
    public static boolean isBlankText(MessageInfo messageInfo) {
        if (messageInfo.getMsgType() == MTMessageType.TEXT) {
            String formatMessage = LanguageUtils.stripPlaceholders(messageInfo.getMessage().replace("\n", ""));
            return StringUtils2.isEmpty(formatMessage);
        }
        return false;
    }

    /**
     * Posts code 3048 with inquiryId and isReload set to false. postInquiryReloadNotice sends the
     * same code with a chosen isReload.
     */
    public static void postInquiryNotice(String inquiryId) {
        Map<String, Object> map = new HashMap<>();
        map.put("inquiryId", inquiryId);
        map.put("isReload", false);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3048, map)));
    }

    /**
     * Only the buyer app can report English. The language code is compared, so any English
     * region matches whatever the device language is.
     */
    public static boolean isEnglishLocale() {
        if (AppConfig.isBuyerApp()) {
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            if (StringUtils2.isNotNull(languageConfig)) {
                Locale locale = languageConfig.getLocale();
                if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same code and keys as postInquiryNotice, but the caller decides isReload.
     */
    public static void postInquiryReloadNotice(String inquiryId, boolean isReload) {
        Map<String, Object> map = new HashMap<>();
        map.put("inquiryId", inquiryId);
        map.put("isReload", isReload);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3048, map)));
    }

    /**
     * Stops at the first inquiry card found; a null or empty list gives false.
     */
    public static boolean hasInquiryCard(List<MessageInfo> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (MessageInfo chat : list) {
            if (MessageUtils.isInquiryCard(chat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiset difference: each value in lastArrar removes one occurrence from bigArrar, and the
     * remaining values keep their order. Values missing from bigArrar are ignored. Example:
     * [1,2,2,3] minus [2,4] gives [1,2,3]. A new array is returned.
     */
    public static int[] subtractIntArrays(int[] bigArrar, int[] lastArrar) {
        List<Integer> bigList = new ArrayList<>();
        for (int i = 0; i < bigArrar.length; i++) {
            bigList.add(bigArrar[i]);
        }
        for (int j = 0; j < lastArrar.length; j++) {
            // Boxing to Integer selects List.remove(Object). Passing the int would call remove(int
            // index) and delete by position instead.
            bigList.remove(new Integer(lastArrar[j]));
        }
        int[] bigArray = new int[bigList.size()];
        for (int a = 0; a < bigList.size(); a++) {
            bigArray[a] = bigList.get(a);
        }
        return bigArray;
    }

    /**
     * Checks ConversationManager's string cache, not the MessageInfo cache that getCachedMessage
     * reads. A null or empty map gives false.
     */
    public static boolean hasCachedEntry(String svrMsgId) {
        Map<String, String> inquiryAbstracts = ConversationManager.getInstance()
                .getStringMap();
        if (inquiryAbstracts == null || inquiryAbstracts.size() <= 0 || !inquiryAbstracts
                .containsKey(svrMsgId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stores an upload record for a local file with zero bytes uploaded. The passed userId is
     * written into both the temp file id and the file id, while the record's owner is the
     * ConversationManager user. Any exception is printed and swallowed, so the caller gets no
     * signal of failure.
     */
    public static void saveUploadFile(String userId, String statusCode, String path) {
        try {
            File file = new File(path);
            UploadFile uploadFile = new UploadFile();
            String fileName = FileTypeUtils.getFileName(path);
            uploadFile.setFileName(fileName);
            uploadFile.setTempFileId(userId);
            uploadFile.setHasUploadSize(0L);
            uploadFile.setFileSize(FileTypeUtils.getFileSize(path));
            uploadFile.setFileId(userId);
            uploadFile.setFileStatus(statusCode);
            uploadFile.setUserId(ConversationManager.getInstance().getUserId());
            MTCoreData.getDefault().addOrUpdateForUploadFile(uploadFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True for TEXT, FAQ_ANSWER_TEXT and FAQ_QUESTION messages that are not translated texts.
     * isTransTextMsg returns true only for TEXT, so the two FAQ types always count as plain.
     */
    public static boolean isPlainTextMsg(MessageInfo messageInfo) {
        if (messageInfo.getMsgType() == MTMessageType.TEXT
                && !MessageUtils.isTransTextMsg(messageInfo)) {
            return true;
        }
        if (messageInfo.getMsgType() == MTMessageType.FAQ_ANSWER_TEXT
                && !MessageUtils.isTransTextMsg(messageInfo)) {
            return true;
        }
        return messageInfo.getMsgType() == MTMessageType.FAQ_QUESTION
                && !MessageUtils.isTransTextMsg(messageInfo);
    }

    /**
     * Creates a local extraction result message from the current user to domainUserId and stores
     * it once. It returns without effect when the user id or target is empty, when the target is
     * the user, or when a stored message already uses inquiryId as its server id. After storing
     * it, the method updates the last message, records the id in MTDtManager's id map with a null
     * value, and posts the model with code 103.
     */
    public static void insertExtractionResultMsg(String jsonStr, String inquiryId, String domainUserId, Long timestamp, String extractionStatus, View btn) {
        String userId = ConversationManager.getInstance().getUserId();
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        if (StringUtils2.isEmpty(domainUserId)) {
            return;
        }
        if (domainUserId.equals(ConversationManager.getInstance().getUserId())) {
            return;
        }
        String contactId = domainUserId;
        MessageInfo card = new MessageInfo();
        card.setMsgType(MTMessageType.INQUIRY_EXTRACTION_RESULT);
        card.setMessage("");
        card.setSendStatus(1);
        // extractionStatus must be integer text, or Integer.valueOf throws here, before anything
        // is stored.
        card.resetMediaAsExtractionResult(jsonStr, Integer.valueOf(extractionStatus));
        card.setSvrMsgId(inquiryId);
        card.setToUserId(contactId);
        card.setFromUserId(ConversationManager.getInstance().getUserId());
        card.setResend(false);
        card.setTimestamp(timestamp);
        card.setContactType(0);
        card.setView(btn);
        // The existence check uses inquiryId because it was set as the card's server id just
        // above.
        if (DBHelper.getDefault().getPersonMessagService().isExist(inquiryId)) {
            return;
        }
        PersonMessage pMsg = GroupMapper.toPersonMessage(card);
        pMsg.setSendStatus(true);
        DBHelper.getDefault().getPersonMessagService().addOrUpdateSend(pMsg);
        DBHelper.getDefault().getLastPersonMessageService().addOrUpdate(NetworkUtil.toLastPersonMessage(pMsg));
        MTDtManager.getDefault().updateLastMsg(card.getToUserId(), card, 0);
        MTDtManager.getDefault().getPersonMsgIds().put(pMsg.getSvrMsgId(), null);
        MTCoreData.getDefault().setMessageModel(new MessageModel(card, 103, true));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                MTCoreData.getDefault().getMessageModel()));
    }

    /**
     * True at the first message that could still be translated: a non-blank TEXT that is not
     * already translated, or any FAQ answer or question, since isTransTextMsg is false for those
     * types. Only TEXT messages are checked for blankness. The list must be non-null.
     */
    public static boolean hasUntranslatedText(List<MessageInfo> messageInfos) {
        for (MessageInfo messageInfo : messageInfos) {
            if (messageInfo.getMsgType() == MTMessageType.TEXT
                    && !MessageUtils.isTransTextMsg(messageInfo)
                    && !MessageUtils.isBlankText(messageInfo)) {
                return true;
            }
            if (messageInfo.getMsgType() == MTMessageType.FAQ_ANSWER_TEXT
                    && !MessageUtils.isTransTextMsg(messageInfo)) {
                return true;
            }
            if (messageInfo.getMsgType() == MTMessageType.FAQ_QUESTION
                    && !MessageUtils.isTransTextMsg(messageInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a local inquiry card from the current user to domainUserId, stamped with the server
     * time and using inquiryStr as its server id. Code 3047 is posted before the existence check.
     * Code 3046 is posted both when a message with that id already exists and after a new one is
     * stored, so subscribers see 3047 then 3046 in either case. The early returns for an empty
     * user, an empty target or a self target come before either notice.
     */
    public static void insertInquiryMsg(String inquiryId, String inquiryStr, String domainUserId) {
        //入库
        String userId = ConversationManager.getInstance().getUserId();
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        if (StringUtils2.isEmpty(domainUserId)) {
            return;
        }
        if (domainUserId.equals(ConversationManager.getInstance().getUserId())) {
            return;
        }
        String contactId = domainUserId;
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo card = new MessageInfo();
        card.setMsgType(MTMessageType.CUSTOMISE);
        card.setMessage("");
        card.setSendStatus(1);
        card.resetMediaAsInquiry(inquiryId);
        card.setSvrMsgId(inquiryStr);
        card.setToUserId(contactId);
        card.setFromUserId(ConversationManager.getInstance().getUserId());
        card.setResend(false);
        card.setTimestamp(timestamp);
        card.setContactType(0);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3047)));
        if (DBHelper.getDefault().getPersonMessagService().isExist(inquiryStr)) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                    new MessageModel(3046)));
            return;
        }
        PersonMessage pMsg = GroupMapper.toPersonMessage(card);
        pMsg.setSendStatus(true);
        DBHelper.getDefault().getPersonMessagService().addOrUpdateSend(pMsg);
        DBHelper.getDefault().getLastPersonMessageService().addOrUpdate(NetworkUtil.toLastPersonMessage(pMsg));
        MTDtManager.getDefault().updateLastMsg(card.getToUserId(), card, 0);
        // The model with code 103 is only stored in MTCoreData here; unlike
        // insertExtractionResultMsg, the notice posted is 3046 and not this model.
        MTCoreData.getDefault().setMessageModel(new MessageModel(card, 103, true));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3046)));
    }

    /**
     * Returns the stored extraction result code for extraction cards, and -1 for a missing
     * descriptor, missing custom data or any other card type. The custom meta must be non-null.
     */
    public static int getExtractionCode(MessageInfo msg) {
        MessageMeta.CustomCardDescriptor cardDescriptor = msg.getMsgMeta().getCustomMeta().getCardDescriptor();
        if (cardDescriptor == null) {
            return -1;
        }
        MessageMeta.CustomData customData = cardDescriptor.getCustomData();
        if (customData == null) {
            return -1;
        }
        int type = MsgCardType.ExtractionResult.value().intValue();
        if (type == cardDescriptor.getType()) {
            return customData.getExtractionResultCode();
        } else {
            return -1;
        }

    }

    /**
     * Builds an unsent file message. contactType 1 targets a group with GROUP_FILE and empty text;
     * any other value targets a user with OFFLINE_FILE and a fixed text marker. The same server
     * time becomes the timestamp and is also passed as text into resetMediaAsFile with the file
     * name and size. The media url is the local path. Exceptions are printed, and a partly filled
     * message is still returned.
     */
    public static MessageInfo buildFileMessage(int contactType, String userId, String path) {
        MessageInfo chatMessageBean = new MessageInfo();
        try {
            String fromUserId = ConversationManager.getInstance().getUserId();
            long time = DateTimeUtils.getServerTime();
            if (contactType == 1) {
                chatMessageBean.setMsgType(MTMessageType.GROUP_FILE);
                chatMessageBean.setToGroupId(userId);
                chatMessageBean.setContactType(1);
                chatMessageBean.setMessage("");
            } else {
                chatMessageBean.setToUserId(userId);
                chatMessageBean.setMsgType(MTMessageType.OFFLINE_FILE);
                chatMessageBean.setContactType(0);
                chatMessageBean.setMessage("/:offline_file");
            }
            chatMessageBean.setFromUserId(fromUserId);
            chatMessageBean.resetMediaAsFile(contactType, FileTypeUtils.getFileName(path)
                    , time + "", FileTypeUtils.getFileSize(path));
            chatMessageBean.setTimestamp(time);
            chatMessageBean.setResend(false);
            chatMessageBean.setMediaUrl(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chatMessageBean;
    }

    /**
     * True only for extraction cards whose result code is 1, 3 or 5. Any other code, any other
     * card type, or missing descriptor or custom data gives false.
     */
    public static boolean isExtractionStatusDone(MessageInfo msg) {
        MessageMeta.CustomCardDescriptor cardDescriptor = msg.getMsgMeta().getCustomMeta().getCardDescriptor();
        if (cardDescriptor == null) {
            return false;
        }
        MessageMeta.CustomData customData = cardDescriptor.getCustomData();
        if (customData == null) {
            return false;
        }
        int type = MsgCardType.ExtractionResult.value().intValue();
        if (type == cardDescriptor.getType()) {
            int extractionResultCode = customData.getExtractionResultCode();
            if (extractionResultCode == 5 || extractionResultCode == 1 || extractionResultCode
                    == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an order message from the current user to contactId, sends it through
     * BlacklistHelper, hands it to the listener and posts it with code 103. It has the same early
     * returns as the local insert helpers (empty user, empty contact, self contact), and on those
     * paths the listener is not called. jsonStr becomes the message text, while messageId and json
     * go into the order media.
     */
    public static void sendOrderMessage(String messageId, String jsonStr, String contactId,
                                        String json, SendOrderMessageListener
                                                listener) {
        String userId = ConversationManager.getInstance().getUserId();
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        if (StringUtils2.isEmpty(contactId)) {
            return;
        }
        if (contactId.equals(ConversationManager.getInstance().getUserId())) {
            return;
        }
        long timestamp = DateTimeUtils.getServerTime();
        MessageInfo card = new MessageInfo();
        card.setMsgType(MTMessageType.ORDER_MESSAGE);
        card.setMessage(jsonStr);
        card.setSendStatus(1);
        card.resetMediaAsOrder(messageId, json);
        card.setToUserId(contactId);
        card.setFromUserId(ConversationManager.getInstance().getUserId());
        card.setResend(false);
        card.setTimestamp(timestamp);
        card.setContactType(0);
        BlacklistHelper.sendMessage(card);
        listener.onSendOrder(card);
        MTCoreData.getDefault().setMessageModel(new MessageModel(card,
                103, true));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                MTCoreData.getDefault().getMessageModel()));
    }

    public static boolean isInquiryCard(MessageInfo chatMessageBean) {
        return MessageUtils.getCardType(chatMessageBean) == MsgCardType.InquiryCard;
    }

    /**
     * Posts code 3053 carrying the product JSON, its id and the current timestamp from TimeUtils.
     */
    public static void postProductInfo(String jsonStr, String product_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_info", jsonStr);
        map.put("product_id", product_id);
        map.put("timestamp", TimeUtils.getTimestamp());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(3053, map)));
    }

    /**
     * True only for messages newer than ChatConfig.timestampThreshold whose extra equals 5. The
     * null check on the boxed extra must come before the comparison, because unboxing null throws.
     */
    public static boolean isRecentExtraction(MessageInfo chatMessageBean) {
        if (chatMessageBean.getTimestamp() > ChatConfig.timestampThreshold && chatMessageBean.getExtra() !=
                null && chatMessageBean.getExtra() == 5)
            return true;
        return false;
    }

    /**
     * The fetch result is tagged "id" when the fetch started from a message id, and "time" when
     * the start id is empty or null.
     */
    public static void reportReadMsg(String startMsgId, boolean isSuccess, String assetUrl) {
        if (StringUtils2.isNotEmpty(startMsgId)) {
            TrackReporter.reportFetchResult(isSuccess, assetUrl, "id");
        } else {
            TrackReporter.reportFetchResult(isSuccess, assetUrl, "time");
        }
    }

    /**
     * Same test as isRecentExtraction, but extra may also be 12.
     */
    public static boolean isRecentExtractionOrCard(MessageInfo chatMessageBean) {
        if (chatMessageBean.getTimestamp() > ChatConfig.timestampThreshold && chatMessageBean.getExtra() !=
                null && (chatMessageBean.getExtra() == 5 || chatMessageBean.getExtra() == 12))
            return true;
        return false;
    }

    /**
     * Makes every occurrence of each keyword bold and slightly larger, then sets the text on the
     * UI thread of the Activity behind the context. Nothing is done to the view when the view,
     * text or context is null, when no Activity can be unwrapped, or when that Activity is
     * finishing. The caller's keyword list is sorted in place.
     */
    public static void highlightKeywords(Context context, final TextView textView, String text,
                                         List<String> keywords, final int color) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // An Activity is needed both for runOnUiThread and for the finishing check.
        Activity act = unwrapActivity(context);
        if (StringUtils2.isNull(act)) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        final SpannableString spannableString = new SpannableString(text);
        // With no keywords the new text is shown without highlighting.
        if (keywords == null || keywords.isEmpty()) {
            act.runOnUiThread(() -> setSpannableText(textView, spannableString));
            return;
        }
        // 按长度升序排序关键词
        keywords.sort((a, b) -> Integer.compare(a.length(), b.length()));
        for (String keyword : keywords) {
            // Null and empty keywords are skipped; an empty keyword would match at every position
            // and never advance.
            if (keyword == null || keyword.isEmpty()) continue;

            int start = 0;
            while (start < text.length()) {
                int index = text.indexOf(keyword, start);
                if (index == -1) break;

                int end = index + keyword.length();
                highlightRange(spannableString, index, end);
                // The search resumes after the match, so overlapping occurrences of one keyword
                // are not found: "aa" in "aaa" highlights only 0..2.
                start = end;
            }
        }
        // 更新UI
        act.runOnUiThread(() -> setSpannableText(textView, spannableString));
    }

    /**
     * Removes bold and size spans that overlap the range before adding new ones, so styles do not
     * stack. A span that reaches outside the range is removed whole, including its outside part.
     */
    private static void highlightRange(SpannableString spannable, int start, int end) {
        for (StyleSpan span : spannable.getSpans(start, end, StyleSpan.class)) {
            spannable.removeSpan(span);
        }
        for (RelativeSizeSpan span : spannable.getSpans(start, end, RelativeSizeSpan.class)) {
            spannable.removeSpan(span);
        }
        // 加粗并放大 1.1 倍
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.1f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void setSpannableText(TextView textView, SpannableString spannableString) {
        textView.setText(spannableString);
    }

    /**
     * Reads openInquiryRespTip from the user's common settings JSON. A missing key counts as on.
     * No settings row, empty settings text or a parse error counts as off. A key with a null value
     * throws on unboxing, and that is caught as off. updateInquiryRespTipSetting writes false to
     * this key.
     */
    public static boolean isInquiryRespTipOpen() {
        try {
            Settings userSetting = DBHelper.getDefault().getSettingService().getUserSetting(ConversationManager.getInstance().getUserId());
            if (userSetting == null) {
                return false;
            }
            if (StringUtils2.isNotEmpty(userSetting.getCommonSettings())) {
                JSONObject object = JSON.parseObject(userSetting
                        .getCommonSettings());
                if (object.containsKey("openInquiryRespTip")) {
                    return object.getBoolean("openInquiryRespTip");
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies six profile fields one by one into a new bean; userInfo must be non-null.
     */
    public static TmUserBean toTmUserBean(TmUserInfo userInfo) {
        TmUserBean tmUserBean = new TmUserBean();
        tmUserBean.setDomainUserId(userInfo.getDomainUserId());
        tmUserBean.setTmUserId(userInfo.getTmUserId());
        tmUserBean.setUserAvatarUrl(userInfo.getUserAvatarUrl());
        tmUserBean.setUserNickName(userInfo.getUserNickName());
        tmUserBean.setRemark(userInfo.getRemark());
        tmUserBean.setFullName(userInfo.getFullName());
        return tmUserBean;
    }

    /**
     * Reads the first flag from the LanguageConfig in AppConfigManager; false when no config is
     * set.
     */
    public static boolean isCurrentUserFlagOne() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.isFirstFlagSet();
        } else {
            return false;
        }
    }

    /**
     * Stores current in ConversationManager's MessageInfo cache under its server id and replaces
     * any earlier entry for that id. getCachedMessage reads from this map, which must already
     * exist because it is not null-checked here.
     */
    public static void cacheMessage(MessageInfo current) {
        Map<String, MessageInfo> inquiryAbstracts = ConversationManager.getInstance()
                .getMessageInfos();
        if (inquiryAbstracts.containsKey(current.getSvrMsgId())) {
            inquiryAbstracts.remove(current.getSvrMsgId());
            inquiryAbstracts.put(current.getSvrMsgId(), current);
        }
        inquiryAbstracts.put(current.getSvrMsgId(), current);
    }

    /**
     * Returns a new array with af's values followed by bf's, so [1,2] and [3] give [1,2,3];
     * neither input is changed.
     */
    public static int[] concatIntArrays(int[] af, int[] bf) {
        List<Integer> aList = new ArrayList<>();
        for (int i = 0; i < af.length; i++) {
            aList.add(af[i]);
        }
        for (int j = 0; j < bf.length; j++) {
            aList.add(new Integer(bf[j]));
        }
        int[] cf = new int[aList.size()];
        for (int a = 0; a < aList.size(); a++) {
            cf[a] = aList.get(a);
        }
        return cf;
    }

    /**
     * Same lookup as isCurrentUserFlagOne, for the second flag.
     */
    public static boolean isCurrentUserFlagTwo() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.isSecondFlagSet();
        } else {
            return false;
        }
    }

    /**
     * Decodes the messages of one conversation from the model's map and caches each one through
     * MessageListUtils. An empty map returns at once, and the map must be non-null.
     */
    public static void processMessageModel(MessageModel model) {
        Map<String, List<MessageInfo>> map = model.getMap();
        if (map.isEmpty()) {
            return;
        }
        // Which conversation comes first depends on the map implementation's iteration order, not
        // on when keys were added.
        Iterator iterator = map.keySet().iterator();
        // 只处理第一个会话的消息
        if (iterator.hasNext()) {
            String chatId = iterator.next().toString();
            List<MessageInfo> messages = map.get(chatId);
            List<MessageInfo> chatMessageBeanList = MessageDecoder
                    .decodeMessages(messages);
            for (MessageInfo msg : chatMessageBeanList) {
                MessageListUtils.cacheMessageInfo(msg);
            }
        }
    }

    public static boolean isOrderCard(MessageInfo chatMessageBean) {
        return MessageUtils.getCardType(chatMessageBean) == MsgCardType.OrderCard;
    }

    /**
     * Finds the stored message for the current user and sets its extraction result code from code,
     * which must be integer text. Nothing happens when the message, its descriptor or its custom
     * data is missing. The meta is then written back with updateMsgMeta.
     */
    public static void updateExtractionResultCode(String msgId, String code) {
        PersonMessage pMsg = DBHelper.getDefault().getPersonMessagService()
                .findPersonMsgByMsgId(ConversationManager.getInstance().getUserId(), msgId);
        if (pMsg != null) {
            MessageInfo chat = GroupMapper.toMessageInfo(pMsg);
            MessageMeta.CustomCardDescriptor cardDescriptor = chat.getMsgMeta().getCustomMeta().getCardDescriptor();
            if (cardDescriptor == null) {
                return;
            }
            MessageMeta.CustomData customData = cardDescriptor.getCustomData();
            if (customData == null) {
                return;
            }
            customData.setExtractionResultCode(Integer.valueOf(code));
            DBHelper.getDefault().getPersonMessagService().updateMsgMeta(ConversationManager
                    .getInstance().getUserId(), msgId, pMsg.getMsgMeta());
            return;
        }
    }

    /**
     * Attaches the translated text to a TEXT or FAQ_ANSWER_TEXT message as an open translation
     * descriptor, and turns FAQ answers into TEXT so that later checks treat them as text. The
     * meta is converted through GsonUtils, and nothing is attached when there is no custom meta.
     * With isSave, the message, of any type, is written through MTDtManager only if it already
     * exists in local storage, so a message that was never stored is not inserted.
     */
    public static void applyTranslation(MessageInfo messageInfo
            , String result, boolean isSave) {
        if (messageInfo.getMsgType() == MTMessageType.TEXT
                || messageInfo.getMsgType() == MTMessageType.FAQ_ANSWER_TEXT) {
            messageInfo.setMsgType(MTMessageType.TEXT);
            MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta()
                    , MessageMeta.class);
            if (messageMeta != null && messageMeta.getCustomMeta() != null) {
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.ExtraTransDescriptor trans = new MessageMeta.ExtraTransDescriptor();
                trans.setSourceMsg(result);
                trans.setOpen(true);
                customMeta.setExtraMsg(trans);
                messageMeta.setCustomMeta(customMeta);
                messageInfo.setMsgMeta(messageMeta);
            }
        }
        if (isSave) {
            PersonMessage personMessage = DBHelper.getDefault().getPersonMessagService().findMessage
                    (ConversationManager.getInstance().getUserId(), messageInfo.getSvrMsgId());
            if (personMessage != null) {
                //需要更新的
                MTDtManager.getDefault().updatePersonMsg(messageInfo);
            }
        }
    }

    /**
     * Same lookup as isCurrentUserFlagOne, for the third flag.
     */
    public static boolean isCurrentUserFlagThree() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.isThirdFlagSet();
        } else {
            return false;
        }
    }

    /**
     * Starts an upload whose temp id is the message timestamp as text. Unlike
     * uploadFileWithProgress, it does no lookup of an earlier record and no delay.
     */
    public static void uploadFileByTimestamp(String path, MessageInfo messageInfo) throws IOException {
        long timestamp = messageInfo.getTimestamp();
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("type", "online_file"));
        UploadRequest request = new UploadRequest(timestamp + ""
                , AvatarUrlPatterns.FILE_UPLOAD_URL, path, "file", list, new
                MessageUploadCallback(messageInfo), true);
        UploadTaskManager.getInstance().addTask(request);
        CmdWorker.runInBackground(request);
    }

    /**
     * Sends a user setting update that keeps all existing common settings and sets
     * openInquiryRespTip to false, starting from an empty object when none are stored. Nothing is
     * sent when there is no settings row, and any exception is swallowed. This method does not
     * write the local settings row itself.
     */
    public static void updateInquiryRespTipSetting() {
        try {
            Settings userSetting = DBHelper.getDefault().getSettingService().getUserSetting(ConversationManager.getInstance().getUserId());
            if (userSetting == null) {
                return;
            }
            Messages.UpdateUserSettingReq.Builder builder = Messages.UpdateUserSettingReq.newBuilder();
            JSONObject object = null;
            if (StringUtils2.isNotEmpty(userSetting.getCommonSettings())) {
                object = JSON.parseObject(userSetting.getCommonSettings());
                object.put("openInquiryRespTip", false);
                builder.setCommonSettings(object.toJSONString());
            } else {
                object = new JSONObject();
                object.put("openInquiryRespTip", false);
                builder.setCommonSettings(object.toJSONString());
            }
            BlacklistHelper.updateUserSetting(builder.build());
        } catch (Exception ex) {
        }
    }

    /**
     * A null meta counts as not quoted.
     */
    public static boolean isQuoteMsg(MessageInfo chatMessageBean) {
        MessageMeta messageMeta = chatMessageBean.getMsgMeta();
        if (messageMeta != null && messageMeta.isQuoteMsg()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the quoted reply preview from the reply label, the sender's name and the decoded
     * content. Only one-to-one chats (contactType 0) produce text. The quoted message is looked up
     * first in local storage and then in the MessageInfo cache. When neither has it,
     * BlacklistHelper is asked to fetch it and an empty string is returned. Any exception also
     * gives an empty string.
     */
    public static String buildReplyPreview(Context context, int contactType,
                                           String replyId, HashMap<String, ChatUserInfoBean>
                                                   chatUserInfoMap) {
        try {
            if (contactType == 0) {
                PersonMessage personMessage = MTCoreData.getDefault().findPersonMsgByMsgId
                        (ConversationManager.getInstance().getUserId(), replyId);
                if (personMessage != null) {
                    MessageInfo messageInfo = GroupMapper.toMessageInfo(personMessage);
                    ChatUserInfoBean chatUserInfoBean = chatUserInfoMap
                            .get(messageInfo.getFromUserId());
                    String fromUserId = messageInfo.getFromUserId();
                    String quotedName = MessageUtils.getChatUserDisplayName(contactType, fromUserId
                            , chatUserInfoBean);
                    String content = MessageDecoder.getDisplayContent(messageInfo);
                    return "「" + context.getResources().getString(R.string.tm_msg_reply) + " " + quotedName + "：" + content;
                } else {
                    List<String> absList = new ArrayList<>();
                    absList.add(replyId);
                    List<MessageInfo> msgList = MessageUtils.getCachedMessages(absList);
                    if (msgList != null && msgList.size() > 0) {
                        MessageInfo msgBean = msgList.get(0);
                        if (StringUtils2.isNotEmpty(msgBean.getFromUserId())) {
                            ChatUserInfoBean chatUserInfoBean = chatUserInfoMap.get(msgBean.getFromUserId());
                            String fromUserId = msgBean.getFromUserId();
                            String quotedName = MessageUtils.getChatUserDisplayName(contactType, fromUserId, chatUserInfoBean);
                            String content = MessageDecoder.getDisplayContent(msgBean);
                            return "「" + context.getResources().getString(R.string.tm_msg_reply) + " " + quotedName + "：" + content;
                        } else {
                            // A cached message without a sender user id is resolved with its
                            // domain user id as the key into chatUserInfoMap, and the bean's chat
                            // user id stands in as the sender. A missing entry throws, which the
                            // outer catch turns into an empty string.
                            ChatUserInfoBean chatUserInfoBean = chatUserInfoMap.get(msgBean.getFromDomainUserId());
                            String fromUserId = chatUserInfoBean.getChatUserId();
                            String quotedName = MessageUtils.getChatUserDisplayName(contactType, fromUserId, chatUserInfoBean);
                            String content = MessageDecoder.getDisplayContent(msgBean);
                            return "「" + context.getResources().getString(R.string.tm_msg_reply) + " " + quotedName + "：" + content;
                        }
                    } else {
                        BlacklistHelper.fetchMessagesByIds(contactType, absList);
                    }

                }

            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The seller app is always allowed; the buyer app only when isEnglishLocale holds.
     */
    public static boolean isLanguageAllowed() {
        if (AppConfig.isBuyerApp()) {
            if (MessageUtils.isEnglishLocale()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns the position of the first message with the same server id, or -1 for a null list, a
     * null message or no match. Every entry checked needs a non-null server id.
     */
    public static int indexOfMessage(List<MessageInfo> list
            , MessageInfo chatMessageBean) {
        if (StringUtils2.isNull(list)) {
            return -1;
        }
        if (StringUtils2.isNull(chatMessageBean)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSvrMsgId().equals(chatMessageBean.getSvrMsgId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Decides whether msg came from the current user. With both domain ids present, a sender id
     * ending in _001 counts as the user's own only in the buyer app. Otherwise the sender matches
     * when its id contains the part of the user's domain id before the first underscore; for
     * example, self "d1_7" matches sender "d1_3". Without both ids, the plain sender id is
     * compared with the ConversationManager user id.
     */
    public static boolean isSentByMe(MessageInfo msg) {
        String fromDomainUserId = msg.getFromDomainUserId();
        String selfDomainUserId = MTCoreData.getDefault().getDomainUserid();
        if (StringUtils2.isNotEmpty(fromDomainUserId)
                && StringUtils2.isNotEmpty(selfDomainUserId)) {
            if (fromDomainUserId.endsWith("_001")) {
                if (AppConfig.isBuyerApp()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (fromDomainUserId.contains(selfDomainUserId.split("_")[0])) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            String fromUserId = msg.getFromUserId();
            String selfUid = ConversationManager.getInstance().getUserId();
            if (StringUtils2.isNotEmpty(fromUserId) && StringUtils2.isNotEmpty(selfUid) && fromUserId.equals(selfUid)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until an Activity appears. A context
     * that wraps no Activity, such as the application context, gives null.
     */
    public static Activity unwrapActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * True when the numeric status equals the sending or the paused upload code; null gives false.
     * A non-numeric status makes Integer.valueOf throw a NumberFormatException, which is not
     * caught here.
     */
    public static boolean isUploadingStatus(String fileStatus) {
        if (StringUtils2.isNotNull(fileStatus)) {
            int currentStatus = Integer.valueOf(fileStatus).intValue();
            if (currentStatus == FileDowmloadCode.UPLOAD_SENDING.getCode()) {
                return true;
            }
            if (currentStatus == FileDowmloadCode.UPLOAD_PAUSE.getCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads each id in the server meta's failed list from local storage, skips ids that are not
     * stored, and returns the messages decoded. A missing server meta or list gives an empty
     * result.
     */
    public static List<MessageInfo> getFailedMessages(MessageMeta messageMeta) {
        List<MessageInfo> messageInfos = new ArrayList<>();
        MessageMeta.ServerMeta serverMeta = messageMeta.getServerMeta();
        List<String> fails = serverMeta != null && serverMeta.getFailMsgIds() != null ? serverMeta.getFailMsgIds() : new ArrayList<>();
        for (String msgId : fails) {
            PersonMessage personMessage = MTCoreData.getDefault().findPersonMsgByMsgId(ConversationManager.getInstance().getUserId(), msgId);
            if (personMessage != null) {
                messageInfos.add(GroupMapper.toMessageInfo(personMessage));
            }
        }
        return MessageDecoder.decodeMessages(messageInfos);
    }

    /**
     * Same prefix test as the second branch of isSentByMe: true when domainId contains the current
     * domain id's part before the first underscore. An empty value on either side gives false.
     */
    public static boolean isSameDomain(String domainId) {
        String selfDomainUserId = MTCoreData.getDefault().getDomainUserid();
        if (StringUtils2.isNotEmpty(domainId)
                && StringUtils2.isNotEmpty(selfDomainUserId)) {
            if (domainId.contains(selfDomainUserId.split("_")[0])) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Reads one merge descriptor field by name. Booleans become "true" or "false" and timestamps
     * become decimal text. An unknown name or a missing descriptor gives an empty string, but
     * string fields can still return null. The custom meta must be non-null.
     */
    public static String getMergeMsgFlag(MessageMeta messageMeta, String type) {
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MergeMsgDescriptor mergeDescriptor = customMeta.getMergeMsgDescriptor();
        if (mergeDescriptor == null) {
            return "";
        }
        switch (type) {
            case "hasHistory":
                return mergeDescriptor.isHasHistory() ? "true" : "false";
            case "firstAssign":
                return mergeDescriptor.isFirstAssign() ? "true" : "false";
            case "assignId":
                return mergeDescriptor.getAssignId();
            case "remark":
                return mergeDescriptor.getRemark();
            case "beforeTimestamp":
                return mergeDescriptor.getBeforeTimestamp() + "";
            case "afterTimestamp":
                return mergeDescriptor.getAfterTimestamp() + "";
            case "oriFollower":
                return mergeDescriptor.getOriFollower();
            case "newFollower":
                return mergeDescriptor.getNewFollower();

        }
        return "";
    }

    /**
     * True for six types: the two revoke types, RTC_A, RTC_V, FAQ_LIST and UN_SUPPORT_MESSAGE.
     */
    public static boolean isSystemMsgType(MTMessageType msgType) {
        if (msgType == MTMessageType.SELF_REVOKE_MESSAGE) {
            return true;
        } else if (msgType == MTMessageType.RTC_A) {
            return true;
        } else if (msgType == MTMessageType.RTC_V) {
            return true;
        } else if (msgType == MTMessageType.FAQ_LIST) {
            return true;
        } else if (msgType == MTMessageType.REVOKE_MESSAGE) {
            return true;
        } else if (msgType == MTMessageType.UN_SUPPORT_MESSAGE) {
            return true;
        }
        return false;
    }

    /**
     * Returns the ids of the messages bundled in a merge message: the descriptor's own list, or a
     * new empty list when there is no merge descriptor.
     */
    public static List<String> getMergeSvrMsgIds(MessageMeta messageMeta) {
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MergeMsgDescriptor mergeDescriptor = customMeta.getMergeMsgDescriptor();
        if (mergeDescriptor == null) {
            return new ArrayList<>();
        }
        return mergeDescriptor.getSvrMsgIds();
    }

    /**
     * The three inquiry assignment types count as the current user's whatever their recipient.
     * Other messages need a toUserId equal to the ConversationManager user id, which must be
     * non-null.
     */
    public static boolean isAssignedToMe(MessageInfo msg) {
        if (msg.getMsgType() == MTMessageType.INQUIRY_ASSIGN_N2B
                || msg.getMsgType() == MTMessageType.INQUIRY_ASSIGN_B2N
                || msg.getMsgType() == MTMessageType.INQUIRY_ASSIGN_B2O) {
            return true;
        } else {
            String toUserId = msg.getToUserId();
            if (ConversationManager.getInstance().getUserId().equals(toUserId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only the exact marker "openMergeMsg" chooses the view label; any other value, including
     * null, gives the contact label.
     */
    public static String getAssignActionLabel(Context context, String openMergeMsg) {
        if ("openMergeMsg".equals(openMergeMsg)) {
            return context.getString(R.string.tm_assign_view);
        } else {
            return context.getString(R.string.tm_assign_contact);
        }
    }

    /**
     * True when LanguageConfig's role type is 2; false without a config.
     */
    public static boolean isRoleTypeTwo() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.getRoleType() == 2;
        } else {
            return false;
        }
    }

    /**
     * Works like getMergeMsgFlag for the detail fields; an unknown name leaves the result empty.
     */
    public static String getMergeMsgDetail(MessageMeta messageMeta, String type) {
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MergeMsgDescriptor mergeDescriptor = customMeta.getMergeMsgDescriptor();
        if (mergeDescriptor == null) {
            return "";
        }
        String result = "";
        switch (type) {
            case "remark":
                result = mergeDescriptor.getRemark();
                break;
            case "admin":
                result = mergeDescriptor.getAdmin();
                break;
            case "buyer":
                result = mergeDescriptor.getBuyer();
                break;
            case "oriFollower":
                result = mergeDescriptor.getOriFollower();
                break;
            case "newFollower":
                result = mergeDescriptor.getNewFollower();
                break;
            case "oldFollower":
                result = mergeDescriptor.getOldFollower();
                break;
            case "fromOssCheck":
                result = mergeDescriptor.isFromOssCheck() ? "true" : "false";
                break;
            case "inquiryCount":
                result = mergeDescriptor.getInquiryCount() + "";
                break;
            case "msgCount":
                result = mergeDescriptor.getMsgCount() + "";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * True when the current domain id ends in _001. The id is read without a null check, so it
     * must be set.
     */
    public static boolean isAdminDomainUser() {
        String userId = MTCoreData.getDefault().getDomainUserid();
        if (userId.endsWith("_001")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A true fromOssCheckToLeader takes precedence. Otherwise INQUIRY_ASSIGN_N2B gets its fixed
     * title, and every other type formats the buyer title with inquiryTitle. oriFollower and
     * newFollower must each be empty or integer text, or Integer.valueOf throws before any title
     * is chosen.
     */
    public static String buildAssignTitle(Context context, String oriFollower, String newFollower, String inquiryTitle, MTMessageType msgType, String fromOssCheckToLeader) {
        int oriCount = 0;
        if (!oriFollower.equals("")) {
            oriCount = Integer.valueOf(oriFollower).intValue();
        }
        int newCount = 0;
        if (!newFollower.equals("")) {
            newCount = Integer.valueOf(newFollower).intValue();
        }
        if ("true".equals(fromOssCheckToLeader)) {
            return context.getString(R.string.tm_assign_msg_from_oss_check_title);
        }
        return msgType == MTMessageType.INQUIRY_ASSIGN_N2B ? context.getString(R.string.tm_assign_msg_include_tm_supplier) : String.format(context.getString(R.string.tm_assign_msg_include_buyer), inquiryTitle);
    }

    /**
     * Null-tolerant check for the _001 suffix that isSentByMe and isAdminDomainUser also test.
     */
    public static boolean isAdminUserId(String fromUserId) {
        if (fromUserId != null) {
            if (fromUserId.endsWith("_001")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates with isTourist false, so no visitor label is appended.
     */
    public static String buildAssignMessage(Context context, String oldFollower, String newFollower, String remark, MTMessageType msgType) {
        return buildAssignMessageWithVisitor(context, oldFollower, newFollower, remark, msgType, false);
    }

    public static boolean isRoleTypeZero() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.getRoleType() == 0;
        } else {
            return false;
        }
    }

    /**
     * For tourists, the visitor label is appended to remark before formatting. Each BOM or inquiry
     * assignment type picks its own resource, and several switch to a variant without the old
     * follower when oldFollower is empty. For example, BOM_ASSIGN_B2N with an empty oldFollower
     * gives the text with remark only. Unlisted types give an empty string. oldFollower must be
     * non-null for the types that call isEmpty on it.
     */
    public static String buildAssignMessageWithVisitor(Context context, String oldFollower, String newFollower, String remark, MTMessageType msgType, boolean isTourist) {
        if (isTourist) {
            remark = remark + context.getString(R.string.tm_visitor);
        }
        if (msgType == MTMessageType.BOM_ASSIGN_B2N) {
            return oldFollower.isEmpty() ?
                    context.getString(R.string.tm_assign_msg_to_new_supplier_without_old_supplier, remark)
                    : context.getString(R.string.tm_assign_msg_to_new_supplier, oldFollower, remark);
        } else if (msgType == MTMessageType.INQUIRY_ASSIGN_N2B) {
            return context.getString(R.string.tm_assign_msg_include_tm_supplier);
        } else if (msgType == MTMessageType.BOM_ASSIGN_N2B || msgType == MTMessageType.INQUIRY_ASSIGN_B2N) {
            return oldFollower.isEmpty() ?
                    context.getString(R.string.tm_assign_msg_with_new_without_buyer, newFollower)
                    :
                    context.getString(R.string.tm_assign_msg_with_new_buyer, oldFollower, newFollower);
        } else if (msgType == MTMessageType.BOM_ASSIGN_B2O) {
            return context.getString(R.string.tm_assign_msg_to_new_without_supplier, remark, newFollower);
        } else if (msgType == MTMessageType.BOM_ASSIGN_O2B || msgType == MTMessageType.INQUIRY_ASSIGN_B2O) {
            return oldFollower.isEmpty() ?
                    context.getString(R.string.tm_assign_msg_with_old_without_buyer, newFollower)
                    :
                    context.getString(R.string.tm_assign_msg_with_old_buyer, oldFollower, newFollower);
        } else {
            return "";
        }
    }

    /**
     * Only TEXT messages can be translated texts; the meta is converted through GsonUtils and its
     * translation flag is read.
     */
    public static boolean isTransTextMsg(MessageInfo messageInfo) {
        if (messageInfo.getMsgType() == MTMessageType.TEXT) {
            MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
            if (messageMeta != null) {
                if (messageMeta.isTransMsg()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses among four variants: tourist or not, with or without an owner name.
     * TextUtils.isEmpty treats a null owner as empty.
     */
    public static String buildAssignText(Context context, String ownerName, String receiverName, boolean isTourist) {
        if (isTourist) {
            return TextUtils.isEmpty(ownerName) ?
                    context.getString(R.string.tm_assign_msg_with_visitorb, receiverName)
                    :
                    context.getString(R.string.tm_assign_msg_a_with_visitorb, ownerName, receiverName);
        } else {
            return TextUtils.isEmpty(ownerName) ?
                    context.getString(R.string.tm_assign_msg_with_b, receiverName)
                    :
                    context.getString(R.string.tm_assign_msg_a_with_b, ownerName, receiverName);
        }

    }

    /**
     * Looks at the extension of the first media descriptor's file name. It is true when
     * FileTypeUtils classes that extension as neither a document nor an image, and false when
     * there is no descriptor.
     */
    public static boolean isUnsupportedFileType(MessageInfo messageInfo) {
        MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor descriptor = null;
        if (customMeta != null && customMeta.getMultiMedias() != null
                && customMeta.getMultiMedias().size() > 0) {
            descriptor = (MessageMeta.MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
        }
        if (descriptor != null) {
            String format = FileIconUtils.getExtension(descriptor.getFileName());
            if (!FileTypeUtils.isDocumentOrImage(format)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty string when no LanguageConfig is set.
     */
    public static String getCurrentUserKey() {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            return languageConfig.getUserKey();
        } else {
            return "";
        }
    }

    /**
     * Opens the one-to-one chat screen (chat type 0) for contactId. It starts nothing when the
     * context does not unwrap to an Activity, but it starts with the original context. CLEAR_TOP
     * closes the activities above an existing instance of the chat screen in its task.
     */
    public static void openChatList(Context context, String contactId, String chatName) {
        Activity act = unwrapActivity(context);
        if (StringUtils2.isNull(act)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("chat_type_key", 0);
        bundle.putString("chat_id_key", contactId);
        bundle.putString("chat_default_name", chatName);
        bundle.putBoolean("isTmChatEntry", true);
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Reads one inquiry-side field from the card's custom data; show flags are numbers returned as
     * text. An unknown name or null custom data gives an empty string, but the custom meta and
     * descriptor must be non-null.
     */
    public static String getCardDataField(MessageMeta messageMeta, String type) {
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.CustomCardDescriptor cardDescriptor = customMeta.getCardDescriptor();
        MessageMeta.CustomData customData = cardDescriptor.getCustomData();
        if (customData == null) {
            return "";
        }
        String result = "";
        switch (type) {
            case "fromInquiryId":
                result = customData.getFromInquiryId();
                break;
            case "fromShowFlag":
                result = customData.getFromShowFlag() + "";
                break;
            case "toInquiryId":
                result = customData.getToInquiryId();
                break;
            case "toShowFlag":
                result = customData.getToShowFlag() + "";
                break;
        }
        return result;
    }

    /**
     * Opens the merge viewer for a message id, adding the inquiry status and the contact's domain
     * id only when present. No FLAG_ACTIVITY_NEW_TASK is set, so ctx should be an Activity
     * context, unlike in openInquiryMergeActivity.
     */
    public static void openMergeActivity(Context ctx, String msgId, InquiryInfo inquiryStatusInfo, String contactDomainUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("merge_msg_id", msgId);
        if (inquiryStatusInfo != null) {
            bundle.putSerializable("InquiryStatusInfo", inquiryStatusInfo);
        }
        if (StringUtils2.isNotEmpty(contactDomainUserId)) {
            bundle.putString("fromDomainUserId", contactDomainUserId);
        }

        Intent intent = new Intent(ctx, TMShowMergeActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Picks the id from the first media descriptor by contact type: the file id for 0 and 4, the
     * record id for 1, and null for other types. The media list must be non-empty.
     */
    public static String getMediaId(MessageInfo msg) {
        int contactType = msg.getContactType();
        MessageMeta messageMeta = msg.getMsgMeta();
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        List medias = customMeta.getMultiMedias();
        MessageMeta.MultiMediaDescriptor media = (MessageMeta.MultiMediaDescriptor) medias.get(0);
        if (StringUtils2.isNull(media)) {
            return null;
        }
        if (contactType == 0) {
            return media.getFileId();
        } else if (contactType == 1) {
            return media.getRecordId();
        } else if (contactType == 4) {
            return media.getFileId();
        }
        return null;
    }

    /**
     * Opens the same merge viewer for an inquiry, marked as not local history, with inquiryStr
     * under storeDir. NEW_TASK lets a non-Activity context start it.
     */
    public static void openInquiryMergeActivity(Context ctx, String inquiryId, String inquiryStr, InquiryInfo inquiryStatusInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocalHistory", false);
        bundle.putString("inquiryId", inquiryId);
        bundle.putString("storeDir", inquiryStr);
        if (inquiryStatusInfo != null) {
            bundle.putSerializable("InquiryStatusInfo", inquiryStatusInfo);
        }
        Intent intent = new Intent(ctx, TMShowMergeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Statuses 4 and 6 count as infected; addVirusCheckTips adds its tips only for these.
     */
    public static boolean isVirusInfected(MessageInfo tmMessage) {
        if (tmMessage.getVirusStatus() == 4 || tmMessage.getVirusStatus() == 6) {
            return true;
        }
        return false;
    }

    /**
     * Statuses 2 and 7 count as still being checked; this set does not overlap isVirusInfected's.
     */
    public static boolean isVirusChecking(MessageInfo tmMessage) {
        if (tmMessage.getVirusStatus() == 2 || tmMessage.getVirusStatus() == 7) {
            return true;
        }
        return false;
    }

    /**
     * Joins the formatted follower names and drops the last character, the mark added by
     * formatBuyerName, before wrapping them in the summary sentence. Followers A and B give "A、B"
     * inside that sentence. A null or empty list, or one whose names are all empty, gives an empty
     * string.
     */
    public static String buildBuyerSummary(List<BuyerFollowerInfo> fromNameList) {
        StringBuilder builder = new StringBuilder();
        if (fromNameList == null || fromNameList.isEmpty()) {
            builder = new StringBuilder("");
        } else {
            builder = new StringBuilder("");
            for (BuyerFollowerInfo member : fromNameList) {
                String nameJob = formatBuyerName(member);
                builder.append(nameJob);
            }
        }
        if (StringUtils2.isEmpty(builder.toString())) {
            return "";
        } else {
            // 去掉末尾的分隔符
            String strippedString = builder.substring(0, builder.length() - 1);
            return String.format("近3个月%s跟进过", strippedString);
        }
    }

    /**
     * True only when assignStatus is the text "1". A null value makes equals throw, which is
     * caught as false, and empty or unparsable extra is also false.
     */
    public static boolean isAssignSuccess(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return false;
        }
        try {
            boolean assignSuccess = false;
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("assignStatus")) {
                String assignStatus = object.getString("assignStatus");
                assignSuccess = assignStatus.equals("1");
            }
            return assignSuccess;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the string cached for the id in ConversationManager's string map, or null when it is
     * absent; buildCardJson attaches this value as data.
     */
    public static String getCachedValue(String svrMsgId) {
        Map<String, String> inquiryAbstracts = ConversationManager.getInstance().getStringMap();
        if (inquiryAbstracts == null || inquiryAbstracts.size() <= 0 || !inquiryAbstracts
                .containsKey(svrMsgId)) {
            return null;
        }
        String msg = null;
        for (Map.Entry<String, String> data : inquiryAbstracts.entrySet()) {
            if (data.getKey().equals(svrMsgId)) {
                msg = data.getValue();
                return msg;
            }
        }
        return null;
    }

    /**
     * An inquiry is open when inquiryStatus is present and is not "1", "2" or "5". A missing key,
     * a null value or unparsable extra is not open. isInquiryActive also excludes "3" and "-1" and
     * lets hasExpand override the status.
     */
    public static boolean isInquiryOpen(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return false;
        }
        try {
            boolean isOpen = false;
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("inquiryStatus")) {
                String extractionResultId = object.getString("inquiryStatus");
                if (!extractionResultId.equals("1") &&
                        !extractionResultId.equals("2") && !extractionResultId.equals("5")) {
                    isOpen = true;
                }
            }
            return isOpen;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the same result as getOwnInquiryId: the current user's side of an inquiry card, and an
     * empty string for other types.
     */
    public static String getCardInquiryId(MsgCardType cardType, MessageInfo msg) {
        MessageMeta.CustomCardDescriptor card = msg.getMsgMeta().getCustomMeta().getCardDescriptor();
        if (MsgCardType.InquiryCard == cardType) {
            if (isSentByMe(msg)) {
                return card.getCustomData().getFromInquiryId();
            } else {
                return card.getCustomData().getToInquiryId();
            }
        } else {
            return "";
        }
    }

    /**
     * A hasExpand of "1" makes the inquiry active whatever its status; otherwise the status must
     * not be "1", "2", "3", "-1" or "5". Example: {"inquiryStatus":"3","hasExpand":"1"} is active
     * and {"inquiryStatus":"3"} is not. A missing status key gives false even when hasExpand is
     * set.
     */
    public static boolean isInquiryActive(String extra) {
        if (StringUtils2.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject object = JSON.parseObject(extra);
            if (object.containsKey("inquiryStatus")) {
                String inquiryStatus = object.getString("inquiryStatus");
                if (object.containsKey("hasExpand")) {
                    String hasExpand = object.getString("hasExpand");
                    if (hasExpand.equals("1")) {
                        return true;
                    }
                }
                return !inquiryStatus.equals("1") && !inquiryStatus.equals("2") &&
                        !inquiryStatus.equals("3") &&
                        !inquiryStatus.equals("-1") && !inquiryStatus.equals("5");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
