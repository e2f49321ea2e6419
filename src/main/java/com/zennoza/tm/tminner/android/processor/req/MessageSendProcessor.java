/*
 * Sends outgoing chat messages for one-to-one conversations (contact type 0) and group
 * conversations (contact type 1), stores them locally, and settles their status when the server
 * receipt arrives. send routes by message type. Text-like and file messages are stored and sent at
 * once, and link messages whose field contains ".jpg" upload that image first. Multimedia messages
 * are tracked per conversation in sendingMessages while their media uploads, and short videos are
 * compressed and then uploaded as a thumbnail and a video before sending. Uploads that finish out
 * of timestamp order wait in pendingMessages until older uploads clear, and onReceipt or
 * saveFailedMessage then record the final status and notify listeners over BizRxBus.
 */
package com.zennoza.tm.tminner.android.processor.req;

import android.media.MediaMetadataRetriever;

import com.alibaba.fastjson.JSON;
import com.zennoza.library_video_processor.compressor.VideoCompressor;
import com.zennoza.library_video_processor.util.CompressListener;
import com.zennoza.library_video_processor.util.VideoLogger;
import com.zennoza.tm.tminner.TMInnerConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.LinkUrlDescriptor;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.MultiMediaDescriptor;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta.VideoInfo;
import com.zennoza.tm.tminner.android.pojo.message.VideoExtend;
import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseCallbackProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.IdUtil;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.frame.common.util.AppUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.FileInfo;
import greendao.gen.Group;
import greendao.gen.GroupMessageDB;
import greendao.gen.PersonMessage;
import greendao.gen.PersonalFileInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import mapper.GroupMapper;
import upload.UploadListener;
import common.StringUtils2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A callback processor that takes a MessageInfo and returns nothing. send, resend, onReceipt and
 * sendAndNotify override the base-class hooks, and every other method here serves those four entry
 * points.
 */
public class MessageSendProcessor extends BaseCallbackProcessor<MessageInfo, Void> {

    final Logger logger = new Logger(getClass().getSimpleName());
    /**
     * Scratch references that send uses while adding a multimedia message. They point at the same
     * list object that is stored in sendingMessages for that conversation.
     */
    private List<MessageInfo> groupPendingList;
    private List<MessageInfo> personPendingList;
    /**
     * Scratch references to the pending queue of the conversation being handled. They are
     * reassigned on every use by onMediaUploaded and saveFailedMessage, so their value only means
     * something inside one call.
     */
    private List<MessageInfo> groupQueue;
    private List<MessageInfo> personQueue;
    /**
     * Keyed by the peer user id for contact type 0 or by the group id for contact type 1. Each
     * value lists the multimedia messages whose upload is still in flight, kept sorted oldest
     * first by timestamp.
     */
    private Map<String, List<MessageInfo>> sendingMessages = new ConcurrentHashMap<>();
    /**
     * Uses the same keys as sendingMessages. Holds messages whose upload finished while an older
     * message in the same conversation was still uploading, so they can be sent later in timestamp
     * order.
     */
    private Map<String, List<MessageInfo>> pendingMessages = new ConcurrentHashMap<>();

    /**
     * Orders messages oldest first by timestamp; equal timestamps return 0. A null on either side
     * returns 0.
     */
    public class MessageTimeComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            // Raw Comparator, so both arguments are cast to MessageInfo; a non-MessageInfo element
            // would throw ClassCastException.
            if (p1 != null && p2 != null) {
                MessageInfo m1 = (MessageInfo) p1;
                MessageInfo m2 = (MessageInfo) p2;
                // Uses explicit comparisons instead of subtracting, because the difference of two
                // far-apart long timestamps would not fit in the int result. For example,
                // timestamps 100 and 200 give -1, so 100 sorts first.
                if (m1.getTimestamp() > m2.getTimestamp()) {
                    return 1;
                }
                if (m1.getTimestamp() == m2.getTimestamp()) {
                    return 0;
                }
                return -1;
            }
            return 0;
        }
    }

    /**
     * One shared instance that orders every sending list and pending queue in this class.
     */
    private MessageTimeComparator timeComparator = new MessageTimeComparator();

    /**
     * Builds the group protobuf from the stored row msgDB and sends it. Returns the value from
     * sendDirect or sendWithTask, which resend treats as the client sequence id. Returns -1 if any
     * step throws, after saving the message as failed. A fresh send registers a RequestTask
     * holding the MessageInfo, which onReceipt later finds by sequence id. A resend goes direct
     * because resend moves the existing task to the new key itself.
     */
    public final int sendGroupMessage(MessageInfo a, GroupMessageDB msgDB, boolean isResend) {
        try {
            //比较前一条消息时间与已同步的时间，决定是否通知会话打开
            Messages.GroupMessage.Builder builder = Messages.GroupMessage.newBuilder();
            // The stored data timestamp for this group and contact type, under the logged-in user.
            Long ts = getDataTimestampService().getDataTimestamp(getLoginUserId(), a.getToGroupId(), a.getContactType());
            // Math.abs keeps the gap positive even if the clock is behind the recorded sync time.
            // 1800000 ms is 30 minutes.
            long timeDel = Math.abs(System.currentTimeMillis() - TimeUtils.getLastSyncTime());
            // After a recent sync, the previous message time is this message's timestamp minus 1.
            // Otherwise it comes from MTDtManager.getSecondMessageTime. For example, timestamp
            // 5000 with a recent sync gives 4999, which opens the conversation when the stored
            // timestamp is below 4999.
            Long preMessageTs = timeDel < 1800000 ? (msgDB.getTimestamp() - 1) : MTDtManager.getDefault()
                    .getSecondMessageTime(a.getToGroupId(), a.getContactType());
            // Both Long values are unboxed for this comparison, so a null from either lookup
            // throws and lands in the catch.
            if (preMessageTs > ts) {
                MTSDKCore.getDefault().conversationOpenOrClosed(a.getContactType(), a.getToGroupId(), true);
            }
            builder.setMsg(msgDB.getMsg());
            builder.setMsgMeta(msgDB.getMsgMeta());
            // The stored row keeps the type as its numeric value. An unknown number makes the
            // protobuf valueOf return null, and the builder rejects null with an exception that is
            // caught below.
            builder.setMsgType(Messages.MessageType.valueOf(msgDB.getMsgType()));
            builder.setUserId(msgDB.getUserId());
            builder.setGroupId(msgDB.getGroupId());
            builder.setTimestamp(msgDB.getTimestamp());
            builder.setSvrMsgId(msgDB.getSvrMsgId());
            builder.setFromUserName(msgDB.getFromUserName());
            builder.setGroupName(msgDB.getGroupName());
            // Only a fresh send passes through sendWithTask with a task wrapping the message. That
            // task is what lets onReceipt map the receipt back to this MessageInfo.
            return isResend ? sendDirect("GroupMessage", builder.build()) :
                    sendWithTask("GroupMessage", builder.build(), new RequestTask("GroupMessage", 30, 30, 1, a));

        } catch (Exception ex) {
            // A build or send failure stores the message as failed and updates the sending and
            // pending bookkeeping before -1 is returned.
            saveFailedMessage(a);
            ex.printStackTrace();
            logger.error(ex);
        }
        return -1;
    }

    /**
     * Reports the time between markSendStart and this receipt as a tracking event. It reports only
     * when a start time is set and the gap is 1 to 2999 ms. The start time is cleared only when a
     * report is made, so a gap outside that range leaves it for the next receipt. For example, a
     * start of 10000 and a receipt at 10450 give a period of 450, which is reported.
     */
    private void reportSendConsumeTime(MessageInfo a) {
        // Zero means no send has been marked since the last report. sendGroupMessage never calls
        // markSendStart, so a group receipt reports only against a start time left by a person
        // send.
        if (TrackReporter.lastSendTime == 0) return;
        String msgType = getMsgTypeName(a);
        String chatType = getChatTypeName(a);
        String groupName = a.getGroupName();
        // lastFetchTime is updated on every call that passes the zero check, whether or not a
        // report follows.
        TrackReporter.lastFetchTime = TimeUtil.currentTime();
        logger.info("sendSensoesData sendMessageConsumeTime_end:" + TrackReporter.lastFetchTime);
        try {
            long period = TrackReporter.lastFetchTime - TrackReporter.lastSendTime;
            if (period > 0 && period < 3000) {
                TrackReporter.lastSendTime = 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("period", (double) period);
                jsonObject.put("msg_type", msgType);
                jsonObject.put("chat_type", chatType);
                jsonObject.put("groupName", groupName);
                jsonObject.put("report_time", TimeUtil.currentTime());
                jsonObject.put("channel", MTCoreService.getService().getTcpService().getChannel());
                jsonObject.put("sdkVersion", "8.0.1.0");
                jsonObject.put("tm_login_user_id", getLoginUserId());
                // quote_msg_type is added only for quote replies. Every other message carries
                // isQuoteReply 0 and no quote type.
                if (MessageDecoder.isQuoteReply(a)){
                    jsonObject.put("isQuoteReply", 1);
                    jsonObject.put("quote_msg_type", MessageDecoder.getQuoteMsgType(getLoginUserId(),a));
                }else {
                    jsonObject.put("isQuoteReply", 0);
                }
                TrackReporter.trackEvent(TrackEvent.SendMessageConsumeTime.eventName, jsonObject);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records the start time that reportSendConsumeTime measures against. In this file it is
     * called only for fresh person sends.
     */
    private void markSendStart() {
        TrackReporter.lastSendTime = TimeUtil.currentTime();
        logger.info("sendSensoesData sendMessageConsumeTime_start:" + TrackReporter.lastSendTime);
    }

    /**
     * Person counterpart of sendGroupMessage. It addresses the protobuf by the row's toUserId,
     * adds a language code and an optional pid, and uses the command name from
     * MessageType2.REQ_SENDMessage. Returns the send result, or -1 after saving the message as
     * failed.
     */
    public final int sendPersonMessage(MessageInfo a, PersonMessage msgDB, boolean isResend) {
        try {
            //比较前一条消息时间与已同步的时间，决定是否通知会话打开
            Messages.Message.Builder builder = Messages.Message.newBuilder();
            // Same previous-message check as the group path, keyed by the peer user id instead of
            // the group id.
            Long ts = getDataTimestampService().getDataTimestamp(getLoginUserId(), a.getToUserId(), a.getContactType());
            long timeDel = Math.abs(System.currentTimeMillis() - TimeUtils.getLastSyncTime());
            Long preMessageTs = timeDel < 1800000 ? (msgDB.getTimestamp() - 1) : MTDtManager.getDefault()
                    .getSecondMessageTime(a.getToUserId(), a.getContactType());
            if (preMessageTs > ts) {
                MTSDKCore.getDefault().conversationOpenOrClosed(a.getContactType(), a.getToUserId(), true);
            }
            builder.setMsg(msgDB.getMsg());
            builder.setMsgMeta(msgDB.getMsgMeta());
            builder.setMsgType(Messages.MessageType.valueOf(msgDB.getMsgType()));
            builder.setUserId(msgDB.getToUserId());
            builder.setTimestamp(msgDB.getTimestamp());
            builder.setSvrMsgId(msgDB.getSvrMsgId());
            builder.setFromUserName(msgDB.getFromUserName());
            // In multi-language mode the language comes from the SDK config locale; otherwise the
            // code is fixed to "zh".
            if (TMInnerConfig.isMultiLanguage()) {
                builder.setLangCode(MTDtManager.getDefault().getSdkConfig().getLocale().getLanguage());
            } else {
                builder.setLangCode("zh");
            }
            // The pid field is filled only when AppUtils reports a non-empty pid.
            if (StringUtils2.isNotEmpty(AppUtils.getPid())) {
                builder.setPid(AppUtils.getPid());
            }
            String cmd = MessageType2.REQ_SENDMessage.getValue();
            // A resend skips markSendStart and the new task, so only fresh sends feed the
            // consume-time report.
            if (isResend) {
                return sendDirect(cmd, builder.build());
            }
            markSendStart();
            return sendWithTask(cmd, builder.build(), new RequestTask(cmd, 30, 30, 1, a));
        } catch (Exception ex) {
            saveFailedMessage(a);
            ex.printStackTrace();
            logger.error(ex);
        }
        return -1;
    }

    /**
     * 上报发送的消息类型
     */
    private void reportSendType(MessageInfo messageInfo) {
        try {
            // The label defaults to text. Checks run in the order file, audio, picture, video,
            // inquiry, and the first match wins.
            String msgType = "文本";
            MessageMeta msgMeta = messageInfo.getMsgMeta();
            if (msgMeta != null) {
                if (msgMeta.isFile()) {
                    msgType = "文件";
                } else if (msgMeta.isAudio()) {
                    msgType = "语音";
                } else if (msgMeta.isPic()) {
                    msgType = "图片";
                } else if (msgMeta.isVideo()) {
                    msgType = "小视频";
                } else if (!msgMeta.isText() && msgMeta.isInquiryMsg()) {
                    msgType = "询盘";
                }
            }
            // The order-message type overrides any label chosen from the meta.
            if (messageInfo.getMsgType() == MTMessageType.ORDER_MESSAGE) {
                msgType = "订单卡片";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg_type", msgType);
            if (MessageDecoder.isQuoteReply(messageInfo)){
                jsonObject.put("isQuoteReply", 1);
                jsonObject.put("quote_msg_type", MessageDecoder.getQuoteMsgType(getLoginUserId(),messageInfo));
            }else {
                jsonObject.put("isQuoteReply", 0);
            }
            TrackReporter.trackEvent(TrackEvent.SendMessage.eventName, jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads the first media item of a multimedia message. On success it passes the file id to
     * onMediaUploaded, which decides when to send based on other uploads in the same conversation.
     * A failure, a cancel, or an exception while queuing the upload all end in saveFailedMessage
     * for entity[0]. When called from send, a and entity[0] are the same message.
     */
    private void uploadAudio(MessageInfo a, String preIdx, MessageInfo... entity) {
        List<MultiMediaDescriptor> medias = a.getMsgMeta().getCustomMeta().getMultiMedias();
        MultiMediaDescriptor multiMediaDescriptor = medias.get(0);
        // A null first descriptor fails the message without starting an upload.
        if (StringUtils2.isNull(multiMediaDescriptor)) {
            logger.debug("mediaDescriptor is null");
            onAudioUploadFailed(entity[0]);
            return;
        }
        // The upload type comes from the descriptor rather than being fixed, unlike the link and
        // thumbnail uploads that pass "picture".
        String fileType = multiMediaDescriptor.getUploadFileType();
        try {
            addUploadTask(a.getMediaUrl(), fileType, new UploadListener() {
                @Override
                public void onProgress(String taskId, long total, long complete) {


                }

                @Override
                public void onSuccess(String taskId, String fileId) {
                    logger.debug("taskId :" + taskId);
                    onMediaUploaded(taskId, fileId, preIdx, entity);
                }

                @Override
                public void onFailure(String taskId, Throwable e) {
                    logger.info("taskId 音频上传失败:" + e.getMessage());
                    // Posts an upload-error notice with the cause before marking the message
                    // failed.
                    reportUploadError(entity[0], e.getMessage());
                    onAudioUploadFailed(entity[0]);
                }

                @Override
                public void onCancel(String taskId) {
                    logger.debug("taskId 音频上传取消:" + taskId);
                    onAudioUploadCanceled(taskId, entity);

                }
            });
        } catch (Exception ex) {
            logger.debug("音频上传有异常:");
            onAudioUploadFailed(entity[0]);
            ex.printStackTrace();
            logger.error(ex);
        }
    }

    /**
     * Uploads the local image named by the link descriptor's field as a picture. On success
     * onLinkUrlUploaded puts the returned file id into that field and sends. A failure, a cancel
     * or an exception saves the message as failed.
     */
    private void uploadLinkUrlImage(MessageInfo a, String preIdx, MessageInfo... entity) {
        LinkUrlDescriptor linkUrlDescriptor = a.getMsgMeta().getCustomMeta().getMultiLinkUrl();
        if (StringUtils2.isNull(linkUrlDescriptor)) {
            logger.debug("linkUrlDescriptor is null");
            onLinkUrlUploadFailed(entity[0]);
            return;
        }

        try {
            // Here the field holds a local file path; send routes to this method only when the
            // field contains ".jpg".
            String filePath = linkUrlDescriptor.getField();
            addUploadTask(filePath, "picture", new UploadListener() {
                @Override
                public void onProgress(String taskId, long total, long complete) {

                }

                @Override
                public void onSuccess(String taskId, String fileId) {
                    logger.debug("linkUrl taskId :" + taskId);
                    onLinkUrlUploaded(taskId, fileId, preIdx, entity);
                }

                @Override
                public void onFailure(String taskId, Throwable e) {
                    logger.debug("linkUrl taskId 上传失败:" + taskId);
                    onLinkUrlUploadFailed(entity[0]);
                }

                @Override
                public void onCancel(String taskId) {
                    logger.debug("linkUrl taskId 上传取消:" + taskId);
                    onLinkUrlUploadCanceled(taskId, entity);

                }
            });
        } catch (Exception ex) {
            logger.debug("linkUrl上传有异常:");
            onLinkUrlUploadFailed(entity[0]);
            ex.printStackTrace();
            logger.error(ex);
        }
    }

    /**
     * Overwrites the link field with the server file id, so the row stored and sent next carries
     * the id instead of the local path. Then it stores and sends by contact type. Contact types
     * other than 0 and 1 are neither stored nor sent. Unlike multimedia, link images bypass the
     * sendingMessages ordering.
     */
    private void onLinkUrlUploaded(String taskId, String fileId, String preIdx, MessageInfo... entity) {
        logger.debug("upLoadLinkUrlSuccess taskId:" + taskId + "\t fileId :" + fileId);
        LinkUrlDescriptor linkUrlDescriptor = entity[0].getMsgMeta().
                getCustomMeta().getMultiLinkUrl();
        if (StringUtils2.isNull(linkUrlDescriptor)) {
            return;
        }
        linkUrlDescriptor.setField(fileId);
        Integer conatctType = entity[0].getContactType();
        // Integer.equals against a boxed literal, so the contact type must be non-null.
        if (conatctType.equals(0)) {
            sendPersonMessage(entity[0], buildPersonMessageAndSave(entity[0]), false);
        } else if (conatctType.equals(1)) {
            sendGroupMessage(entity[0], buildGroupMessageAndSave(entity[0]), false);
        }
    }

    /**
     * 上传视频缩略图，成功后上传视频并发送消息
     */
    private void uploadVideoThumb(MessageInfo a,String videoFilePath) {
        List<MultiMediaDescriptor> medias = a.getMsgMeta().getCustomMeta().getMultiMedias();
        MultiMediaDescriptor multiMediaDescriptor = medias.get(0);
        // Video info holds the thumbnail path and receives the thumbnail file id once that upload
        // succeeds.
        VideoInfo videoInfo = multiMediaDescriptor.getVideoInfo();
        // With no descriptor or video info, storeAndDispatch only stores the message with status 0
        // and notifies; nothing is sent.
        if (StringUtils2.isNull(multiMediaDescriptor) || StringUtils2.isNull(videoInfo)) {
            logger.info("mediaDescriptor is null");
            storeAndDispatch(a);
            return;
        }
        try {
            // The thumbnail goes up first as a picture, and the video upload starts only from its
            // success callback. The thumbnail id is therefore recorded before the video message is
            // built.
            addUploadTask(videoInfo.getVideoImageUrl(), "picture", new UploadListener() {
                @Override
                public void onProgress(String taskId, long total, long complete) {

                }

                @Override
                public void onSuccess(String taskId, String fileId) {
                    logger.info("addUploadTask  缩略图上传成功");
                    videoInfo.setVideoImgId(fileId);
                    try {
                        // The type index passed to the video upload is derived from the
                        // descriptor's extend value, which the compression step may have reset to
                        // the new file's type.
                        String preIdx = VideoExtend.getType(multiMediaDescriptor.getExtend());
                        // Uploads the compressed file when compression succeeded, otherwise the
                        // original path, as an "online_file".
                        addVideoUploadTask(videoFilePath, "online_file", preIdx, new UploadListener() {
                            @Override
                            public void onProgress(String taskId, long total, long complete) {
                                //百分比
                                long process = complete * 100 / total;
                                VideoLogger.Companion.debug("进度  total:   " + total + "              complete:  " + complete + "              process:" + process);
                                a.setExtra((int) process);
                                // Publishing model 104 with the message lets listeners redraw the
                                // progress held in extra.
                                MTCoreData.getDefault().setMessageModel(new MessageModel(104, a));
                                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
                            }

                            @Override
                            public void onSuccess(String taskId, String fileId) {
                                logger.info("addUploadTask  视频上传成功");
                                multiMediaDescriptor.setFileId(fileId);
                                // Builds the row without the store step of the AndSave variants
                                // and keeps it in the cache field before sending. The person row
                                // was already stored by send.
                                if (a.getContactType().intValue() == 0) {
                                    PersonMessage personMessage = buildPersonMessage(a);
                                    personMessageCache = personMessage;
                                    sendPersonMessage(a, personMessage, false);
                                } else {
                                    GroupMessageDB groupMessage = buildGroupMessage(a);
                                    groupMessageCache = groupMessage;
                                    sendGroupMessage(a, groupMessage, false);
                                }
                                // Posts model 3034 after the send has been handed off, whatever
                                // the send returned.
                                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3034)));
                            }

                            @Override
                            public void onFailure(String taskId, Throwable e) {
                                logger.info("taskId 音频上传失败:" + taskId+"失败原因："+e.getMessage());
                                reportUploadError(a, e.getMessage());
                                // A video upload failure stores the message with status 0 instead
                                // of calling saveFailedMessage, so sendingMessages is not touched
                                // on this path.
                                storeAndDispatch(a);
                            }

                            @Override
                            public void onCancel(String taskId) {
                                logger.info("taskId 音频上传取消:" + taskId);
                                // A cancel goes through resendMessage, which only stores and
                                // notifies; the video is not uploaded again here.
                                resendMessage(a);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        storeAndDispatch(a);
                    }
                }

                @Override
                public void onFailure(String taskId, Throwable e) {
                    logger.info("taskId 音频上传失败:" + taskId);
                    reportUploadError(a, e.getMessage());
                    storeAndDispatch(a);
                }

                @Override
                public void onCancel(String taskId) {
                    logger.info("taskId 音频上传取消:" + taskId);
                    resendMessage(a);
                }
            });
        } catch (Exception ex) {
            logger.info("音频上传有异常:");
            // An exception while queuing the thumbnail upload ends in saveFailedMessage through
            // the audio failure helper.
            onAudioUploadFailed(a);
            ex.printStackTrace();
            logger.error(ex);
        }
    }

    /**
     * Cancelling an audio upload is handled the same as a failure.
     */
    private void onAudioUploadCanceled(String taskId, MessageInfo... entity) {
        logger.debug("uploadCanceled taskId:" + taskId);
        onAudioUploadFailed(entity[0]);
    }

    /**
     * Every audio failure path uses only the first varargs element.
     */
    private void onAudioUploadFailed(MessageInfo... entity) {
        saveFailedMessage(entity[0]);
    }

    /**
     * The link-image cancel and failure helpers mirror the audio ones and also end in
     * saveFailedMessage.
     */
    private void onLinkUrlUploadCanceled(String taskId, MessageInfo... entity) {
        logger.debug("uploadCanceled taskId:" + taskId);
        onLinkUrlUploadFailed(entity[0]);
    }

    private void onLinkUrlUploadFailed(MessageInfo... entity) {
        saveFailedMessage(entity[0]);
    }

    /**
     * Records the uploaded file id on the first media descriptor, then sends the message only when
     * no older upload in its conversation is still in flight, so messages go out in timestamp
     * order. The first block puts the entity back into its sending list. The second block either
     * parks it in the pending queue or sends it and flushes queued messages. send must already
     * have stored the conversation's list in sendingMessages. The person (0) and group (1)
     * branches are otherwise identical.
     */
    private void onMediaUploaded(String taskId, String fileId, String preIdx, MessageInfo... entity) {
        logger.debug("uploadSuccess taskId:" + taskId + "\t fileId :" + fileId);
        List<MultiMediaDescriptor> medias = entity[0].getMsgMeta().
                getCustomMeta().getMultiMedias();
        MultiMediaDescriptor mediaDescriptor = medias.get(0);
        if (StringUtils2.isNull(mediaDescriptor)) {
            return;
        }
        mediaDescriptor.setFileId(fileId);
        Integer conatctType = entity[0].getContactType();
        if (conatctType.equals(0)) {
            // Removes the entry with the same svrMsgId, adds this instance back and re-sorts the
            // list oldest first. The identity comparisons further down then match this exact object.
            List<MessageInfo> messageInfoList = sendingMessages.get(entity[0].getToUserId());
            Iterator<MessageInfo> listIterator = messageInfoList.iterator();
            while (listIterator.hasNext()) {
                MessageInfo messageInfo = listIterator.next();
                if (messageInfo.getSvrMsgId().equals(entity[0].getSvrMsgId())) {
                    listIterator.remove();
                    break;
                }
            }
            messageInfoList.add(entity[0]);
            Collections.sort(messageInfoList, timeComparator);

        } else if (conatctType.equals(1)) {
            // Group branch: the same re-insertion, keyed by the group id.
            List<MessageInfo> messageInfoList = sendingMessages.get(entity[0].getToGroupId());
            Iterator<MessageInfo> listIterator = messageInfoList.iterator();
            while (listIterator.hasNext()) {
                MessageInfo messageInfo = listIterator.next();
                if (messageInfo.getSvrMsgId().equals(entity[0].getSvrMsgId())) {
                    listIterator.remove();
                    break;
                }
            }
            messageInfoList.add(entity[0]);
            Collections.sort(messageInfoList, timeComparator);

        }
        if (conatctType.equals(0)) {
            // Takes the list again for the send decision; it is the same object just re-sorted
            // above.
            List<MessageInfo> messageInfoList = sendingMessages.get(entity[0].getToUserId());
            //判断pending list里有没有人
            if (pendingMessages.containsKey(entity[0].getToUserId())) {
                // Reuses the conversation's pending queue when one exists, so earlier finished
                // uploads stay queued ahead of this one.
                personQueue = pendingMessages.get(entity[0].getToUserId());
            } else {
                personQueue = new ArrayList<>();
            }

            // The entity is the head only when nothing older is still uploading. Otherwise an
            // older message is still uploading, and this one moves to the
            // pending queue. Both lists are re-sorted oldest first.
            if (entity[0] != messageInfoList.get(0)) {
                // Worked case: the sending list is [A(t=1), B(t=2)] and B finishes first. B moves
                // to the queue [B] and sending becomes [A]. Sending is not empty and the queue
                // head B is not A, so B waits. Later A finishes as head with size 1, joins the
                // queue as [A, B] after sorting, and both are sent.
                personQueue.add(entity[0]);
                messageInfoList.remove(entity[0]);
                Collections.sort(messageInfoList, timeComparator);
                Collections.sort(personQueue, timeComparator);

                //放回sending list里面
                if (sendingMessages.containsKey(entity[0].getToUserId()))
                    sendingMessages.remove(entity[0].getToUserId());
                // Removing and then putting stores the same list objects back under the key.
                sendingMessages.put(entity[0].getToUserId(), messageInfoList);

                //放回pending list里面
                if (pendingMessages.containsKey(entity[0].getToUserId()))
                    pendingMessages.remove(entity[0].getToUserId());
                pendingMessages.put(entity[0].getToUserId(), personQueue);
                // An empty sending list means nothing older is still uploading. The whole queue is
                // sent in order, one second apart, and its map entry is then removed using its
                // first message's user id.
                if (messageInfoList.isEmpty()) {
                    for (MessageInfo msg : personQueue) {
                        personMessageCache = buildPersonMessage(msg);
                        sendPersonMessage(msg, personMessageCache, false);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    pendingMessages.remove(personQueue.get(0).getToUserId());
                } else {
                    // Sends the queue head only when it is the very object at the head of the
                    // sending list, then drops it from the queue and stores the queue again.
                    if (personQueue.get(0) == messageInfoList.get(0)) {
                        String toFromId = personQueue.get(0).getToUserId();
                        personMessageCache = buildPersonMessage(personQueue.get(0));
                        sendPersonMessage(personQueue.get(0), personMessageCache, false);
                        personQueue.remove(0);
                        pendingMessages.remove(toFromId);
                        pendingMessages.put(toFromId, personQueue);
                    }
                }
            } else {
                //如果第一个被上传成功了，则将第一个从sending message里面去除并且把pending list中的消息按时间顺序发送
                if (messageInfoList.size() > 1) {
                    messageInfoList.remove(entity[0]);
                    personMessageCache = buildPersonMessage(entity[0]);
                    sendPersonMessage(entity[0], personMessageCache, false);
                    sendingMessages.remove(entity[0].getToUserId());
                    sendingMessages.put(entity[0].getToUserId(), messageInfoList);
                } else {
                    // Last in flight: the entity joins the queue so that it and all queued
                    // messages go out together in timestamp order.
                    if (messageInfoList.size() == 1) {
                        messageInfoList.remove(entity[0]);
                        personQueue.add(entity[0]);
                    }
                    Collections.sort(personQueue, timeComparator);
                    for (MessageInfo msg : personQueue) {
                        personMessageCache = buildPersonMessage(msg);
                        sendPersonMessage(msg, personMessageCache, false);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // After the flush, both the pending entry and the sending entry for the
                    // conversation are dropped, so the next multimedia send starts fresh lists.
                    pendingMessages.remove(personQueue.get(0).getToUserId());
                    sendingMessages.remove(entity[0].getToUserId());
                }
            }
        } else if (conatctType.equals(1)) {
            // Group branch: the same decision, keyed by toGroupId and using groupQueue and
            // groupMessageCache.
            List<MessageInfo> messageInfoList = sendingMessages.get(entity[0].getToGroupId());
            if (pendingMessages.containsKey(entity[0].getToGroupId())) {
                groupQueue = pendingMessages.get(entity[0].getToGroupId());
            } else {
                groupQueue = new ArrayList<>();
            }
            if (entity[0] != messageInfoList.get(0)) {
                groupQueue.add(entity[0]);
                messageInfoList.remove(entity[0]);
                Collections.sort(messageInfoList, timeComparator);
                Collections.sort(groupQueue, timeComparator);
                if (sendingMessages.containsKey(entity[0].getToGroupId()))
                    sendingMessages.remove(entity[0].getToGroupId());
                sendingMessages.put(entity[0].getToGroupId(), messageInfoList);

                if (pendingMessages.containsKey(entity[0].getToGroupId()))
                    pendingMessages.remove(entity[0].getToGroupId());
                pendingMessages.put(entity[0].getToGroupId(), groupQueue);
                // The whole group queue is flushed one second apart once no older group upload
                // remains.
                if (messageInfoList.size() == 0) {
                    for (MessageInfo msg : groupQueue) {
                        groupMessageCache = buildGroupMessage(msg);
                        sendGroupMessage(msg, groupMessageCache, false);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    pendingMessages.remove(groupQueue.get(0).getToGroupId());
                } else {
                    if (groupQueue.get(0) == messageInfoList.get(0)) {
                        String toFromId = groupQueue.get(0).getToGroupId();
                        groupMessageCache = buildGroupMessage(groupQueue.get(0));
                        sendGroupMessage(groupQueue.get(0), groupMessageCache, false);
                        groupQueue.remove(0);
                        pendingMessages.remove(toFromId);
                        pendingMessages.put(toFromId, groupQueue);
                    }
                }
            } else {
                // The oldest group upload with others still in flight sends only itself.
                if (messageInfoList.size() > 1) {
                    messageInfoList.remove(entity[0]);
                    groupMessageCache = buildGroupMessage(entity[0]);
                    sendGroupMessage(entity[0], groupMessageCache, false);
                    sendingMessages.remove(entity[0].getToGroupId());
                    sendingMessages.put(entity[0].getToGroupId(), messageInfoList);
                } else {
                    if (messageInfoList.size() == 1) {
                        messageInfoList.remove(entity[0]);
                        groupQueue.add(entity[0]);
                    }
                    Collections.sort(groupQueue, timeComparator);
                    for (MessageInfo msg : groupQueue) {
                        groupMessageCache = buildGroupMessage(msg);
                        sendGroupMessage(msg, groupMessageCache, false);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    pendingMessages.remove(groupQueue.get(0).getToGroupId());
                    sendingMessages.remove(entity[0].getToGroupId());

                }

            }

        }
    }

    /**
     * Only stores the message with status 0 and notifies, through storeAndDispatch; it performs no
     * network send itself.
     */
    public final void resendMessage(MessageInfo a) {
        storeAndDispatch(a);
    }

    /**
     * Resets status to 0 and maps the message to its person or group row. It then notifies the
     * change, updates the conversation's last message, and upserts both the message and the
     * conversation record before publishing model 104. Exceptions are printed and swallowed, so
     * the upload callbacks that call it do not receive them. Contact types other than 0 and 1
     * still publish the model.
     */
    final void storeAndDispatch(MessageInfo a) {
        try {
            a.setSendStatus(0);
            if (a.getContactType().intValue() == 0) {
                PersonMessage messageModel = GroupMapper.toPersonMessage(a);
                notifyMessageChanged(a, false);
                MTDtManager.getDefault().setLastMsg(a.getToUserId(), a, 0);
                getPersonMessageService().addOrUpdateSend(messageModel);
                getPersonRecordService().addOrUpdate(NetworkUtil.toPersonRecord(messageModel));
            } else if (a.getContactType().intValue() == 1) {
                GroupMessageDB model = GroupMapper.toGroupMessage(a);
                notifyMessageChanged(a, false);
                MTDtManager.getDefault().setLastMsg(a.getToGroupId(), a, 1);
                getGroupMessageService().addOrUpdateSend(model);
                getGroupRecordService().addOrUpdate(NetworkUtil.toGroupRecord(model));
            }
            MTCoreData.getDefault().setMessageModel(new MessageModel(104, a));
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notice with code 3037 naming the message kind and server id. For type value 1, the
     * message text picks the label: "b0" gives picture, "voice" gives audio, and neither posts
     * nothing. Value 46 is short video, and every other type gets the generic label.
     */
    private void reportSentryNotice(MessageInfo a) {
        switch (a.getMsgType().value()) {
            case 1:
                // The text must be non-null for type 1, since contains is called on it directly.
                String  resend= a.getMessage();
                if (resend.contains("b0")){
                    SentryNotice sentryNotice = new SentryNotice(3037, "图片:"+a.getSvrMsgId());
                    sentryNotice.setMsgId(a.getSvrMsgId());
                    BizRxBus.getDefault().post(sentryNotice);
                }else if (resend.contains("voice")){
                    SentryNotice sentryNotice = new SentryNotice(3037, "语音:"+a.getSvrMsgId());
                    sentryNotice.setMsgId(a.getSvrMsgId());
                    BizRxBus.getDefault().post(sentryNotice);
                }
                break;
            case 46:
                SentryNotice sentryNotice=new SentryNotice(3037,"小视频:"+a.getSvrMsgId());
                sentryNotice.setMsgId(a.getSvrMsgId());
                BizRxBus.getDefault().post(sentryNotice);
                break;
            default:
                SentryNotice notice = new SentryNotice(3037, "普通类型消息:"+a.getSvrMsgId());
                notice.setMsgId(a.getSvrMsgId());
                BizRxBus.getDefault().post(notice);
        }
    }

    /**
     * Works like reportSentryNotice but uses code 3039, appends the error text, and adds a media
     * tag of "pic", "audio" or "video". Types other than 1 and 46 post nothing. Any exception,
     * including a null message text, is swallowed, so reporting cannot interrupt the failure path
     * that called it.
     */
    final void reportUploadError(MessageInfo a,String errorMessage) {
        try {
            switch (a.getMsgType().value()) {
                case 1:
                    String  resend= a.getMessage();
                    if (resend.contains("b0")){
                        SentryNotice sentryNotice = new SentryNotice(3039, "图片:"+a.getSvrMsgId()+"，错误原因："+errorMessage,"pic");
                        sentryNotice.setMsgId(a.getSvrMsgId());
                        BizRxBus.getDefault().post(sentryNotice);
                    }else if (resend.contains("voice")){
                        SentryNotice sentryNotice = new SentryNotice(3039, "语音:"+a.getSvrMsgId()+"，错误原因："+errorMessage,"audio");
                        sentryNotice.setMsgId(a.getSvrMsgId());
                        BizRxBus.getDefault().post(sentryNotice);
                    }
                    break;
                case 46:
                    SentryNotice sentryNotice=new SentryNotice(3039,"小视频:"+a.getSvrMsgId()+"，错误原因："+errorMessage,"video");
                    sentryNotice.setMsgId(a.getSvrMsgId());
                    BizRxBus.getDefault().post(sentryNotice);
                    break;
            }
        }catch (Exception ex){

        }
    }

    /**
     * 压缩视频，把输出路径交给 emitter；压缩失败时交出原视频路径
     */
    private void compressVideo(MessageInfo a, ObservableEmitter<String> emitter) throws Exception {
        VideoCompressor compressor = new VideoCompressor(MTSDKCore.getDefault().getAppContext(),a.getMediaUrl());
        // The listener only calls onNext, so the downstream chain receives one path per
        // compression and no completion signal.
        compressor.start(new CompressListener() {
            @Override
            public void onSuccess(@NotNull String outPutFile) {
                emitter.onNext(outPutFile);
            }

            @Override
            public void onFailure(@NotNull Exception e) {
                reportUploadError(a,e.getMessage());
                // A compression failure still passes a path downstream: the original one. The map
                // step detects this because the path equals the media URL.
                emitter.onNext(a.getMediaUrl());
            }

            @Override
            public void onProgress(float percent) {
                //进度
                int process = (int) (percent * 100);
                VideoLogger.Companion.debug("进度           " + process);
                a.setExtra(process | 1 << 10);
                MTCoreData.getDefault().setMessageModel(new MessageModel(104, a));
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
            }
        });
    }

    /**
     * Marks the message failed with status 0, posts the 3037 notice, and removes the message from
     * its conversation's sending list by svrMsgId. If that list becomes empty, it flushes the
     * pending queue in order, one second apart, since nothing older is left to wait for. It then
     * stores the row and record and publishes model 104. A send that fails during the flush
     * re-enters this method for that message.
     */
    private void saveFailedMessage(MessageInfo a) {
        reportSentryNotice(a);
        Integer conatctType = a.getContactType();
        a.setSendStatus(0);
        if (conatctType.equals(0)) {
            List<MessageInfo> messageInfoList = null;
            if (a.getToUserId() != null) {
                messageInfoList = sendingMessages.get(a.getToUserId());
            }
            if (messageInfoList != null) {
                // The person branch filters a copy and stores the copy under the key. The group
                // branch below edits the stored list in place.
                List<MessageInfo> plist = new ArrayList<>(messageInfoList);
                //当person消息发送失败时，只将自己从sening temp中去除，其他的不做改变
                Iterator<MessageInfo> listIterator = plist.iterator();
                while (listIterator.hasNext()) {
                    MessageInfo messageInfo = listIterator.next();
                    // Entries with a null object or a null id are kept, not compared.
                    if (messageInfo != null && messageInfo.getSvrMsgId() != null) {
                        if (messageInfo.getSvrMsgId().equals(a.getSvrMsgId())) {
                           listIterator.remove();
                        }
                    }
                }
                sendingMessages.remove(a.getToUserId());
                sendingMessages.put(a.getToUserId(), plist);
                if (plist.isEmpty()) {
                    //如果此时发消息失败的消息是最后一个，则从queue中拿去所有消息开始发送
                    if (pendingMessages.containsKey(a.getToUserId())) {
                        personQueue = pendingMessages.get(a.getToUserId());
                        if (personQueue != null && !personQueue.isEmpty()) {
                            for (MessageInfo msg : personQueue) {
                                personMessageCache = buildPersonMessage(msg);
                                sendPersonMessage(msg, personMessageCache, false);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The pending entry is removed by its first message's user id once
                            // every queued message has been sent.
                            pendingMessages.remove(personQueue.get(0).getToUserId());
                        }
                    }
                }
            }
            // Storage runs whether or not the message was tracked in sendingMessages, so
            // non-multimedia failures are stored too.
            PersonMessage messageModel = GroupMapper.toPersonMessage(a);
            notifyMessageChanged(a, false);
            MTDtManager.getDefault().setLastMsg(a.getToUserId(), a, 0);
            getPersonMessageService().addOrUpdateSend(messageModel);
            getPersonRecordService().addOrUpdate(NetworkUtil.toPersonRecord(messageModel));
        } else if (conatctType.equals(1)) {
            List<MessageInfo> messageInfoList = null;
            if (a.getToGroupId() != null) {
                messageInfoList = sendingMessages.get(a.getToGroupId());
            }
            if (messageInfoList != null) {
                Iterator<MessageInfo> listIterator = messageInfoList.iterator();
                while (listIterator.hasNext()) {
                    MessageInfo messageInfo = listIterator.next();
                    // The group branch has no null guard, so every listed entry needs a non-null
                    // svrMsgId.
                    if (messageInfo.getSvrMsgId().equals(a.getSvrMsgId()))
                        listIterator.remove();
                }
                sendingMessages.remove(a.getToGroupId());
                sendingMessages.put(a.getToGroupId(), messageInfoList);

                if (messageInfoList.size() == 0) {
                    //如果此时发消息失败的消息是最后一个，则从queue中拿去所有消息开始发送
                    if (pendingMessages.containsKey(a.getToGroupId())) {
                        groupQueue = pendingMessages.get(a.getToGroupId());
                        if (groupQueue != null && groupQueue.size() > 0) {
                            for (MessageInfo msg : groupQueue) {
                                groupMessageCache = buildGroupMessage(msg);
                                sendGroupMessage(msg, groupMessageCache, false);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            pendingMessages.remove(groupQueue.get(0).getToGroupId());
                        }
                    }
                }
            }
            GroupMessageDB model = GroupMapper.toGroupMessage(a);
            notifyMessageChanged(a, false);
            MTDtManager.getDefault().setLastMsg(a.getToGroupId(), a, 1);
            getGroupMessageService().addOrUpdateSend(model);
            getGroupRecordService().addOrUpdate(NetworkUtil.toGroupRecord(model));
        }
        MTCoreData.getDefault().setMessageModel(new MessageModel(104, a));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));

    }

    /**
     * Hold the most recently built person and group rows. Each send path overwrites them before
     * passing them to sendPersonMessage or sendGroupMessage.
     */
    PersonMessage personMessageCache = new PersonMessage();
    GroupMessageDB groupMessageCache = new GroupMessageDB();

    /**
     * Records a sent offline file for the logged-in user, keyed by file id. The server message id
     * serves as the index, the status starts as not downloaded, and the extension is empty. The
     * descriptor's size must be non-null because it is unboxed.
     */
    private void saveFileInfo(String idx, MultiMediaDescriptor multiMediaDescriptor) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileExt("");
        fileInfo.setFileId(multiMediaDescriptor.getFileId());
        fileInfo.setUserId(getLoginUserId());
        fileInfo.setFileName(multiMediaDescriptor.getFileName());
        fileInfo.setFileSize(multiMediaDescriptor.getSize().longValue());
        fileInfo.setFileStatus("" + FileDowmloadCode.NOT_DOWNLOAD.getCode());
        fileInfo.setIndex(idx);
        getFileInfoService().addOrUpdate(getLoginUserId(), multiMediaDescriptor.getFileId(), fileInfo);
    }

    /**
     * Links the file to this message by time, sender, receiver and server id, keyed by user, file
     * id and server message id.
     */
    private void savePersonalFileInfo(MultiMediaDescriptor multiMediaDescriptor, MessageInfo messageInfo) {
        PersonalFileInfo fileInfo = new PersonalFileInfo();
        fileInfo.setFileId(multiMediaDescriptor.getFileId());
        fileInfo.setUserId(getLoginUserId());
        fileInfo.setFileTime(messageInfo.getTimestamp());
        fileInfo.setFromUserId(messageInfo.getFromUserId());
        fileInfo.setToUserId(messageInfo.getToUserId());
        fileInfo.setSvrMsgId(messageInfo.getSvrMsgId());
        DBHelper.getDefault().getPersonalFileInfoService().addOrUpdate(
                getLoginUserId(), multiMediaDescriptor.getFileId(), messageInfo.getSvrMsgId(), fileInfo);
    }

    /**
     * Rebuilds the row without storing it and sends it directly. On success the existing
     * RequestTask moves from the old key preId to the key of the new client sequence id, so the
     * next receipt finds it. A result of -1, from a failure or an unknown contact type, leaves the
     * task under its old key.
     */
    @Override
    public void resend(String preId, MessageInfo a) {
        int cliSeqId = -1;
        if (a.getContactType().equals(0)) {
            cliSeqId = sendPersonMessage(a, buildPersonMessage(a), true);
        } else if (a.getContactType().equals(1)) {
            cliSeqId = sendGroupMessage(a, buildGroupMessage(a), true);
        }
        if (cliSeqId != -1) {
            RequestTask task = AsyncContentManager.getInstance().removeTask(preId);
            AsyncContentManager.getInstance().putTask(IdUtil.toKey(cliSeqId), task);
            logger.debug("resent message，and update content old key:" + preId + " to new key :" + cliSeqId);
        }
    }

    /**
     * Looks up the RequestTask by the response's cliSeqId. A missing task is logged and passed
     * straight to the base class. The message is then marked sent (status 1), stored as
     * sent and notified.
     */
    @Override
    public boolean onReceipt(TMProtocol response) {
        logger.debug("onReceipt  getCliSeqId:" + IdUtil.toKey(response.getHead().getCliSeqId()));
        RequestTask c = AsyncContentManager.getInstance().getTask(IdUtil.toKey(response.getHead().getCliSeqId()));
        if (c == null) {
            logger.debug("content == null");
            return super.onReceipt(response);
        }
        // The task's data is the MessageInfo that was passed to the RequestTask when the message
        // was first sent.
        MessageInfo message = (MessageInfo) c.data;
        if (message == null) {
            logger.debug("message1 == null");
        }
        reportSendConsumeTime(message);
        // Status 1 is set before model 104 is published, so listeners see the sent state.
        message.setSendStatus(1);
        MTCoreData.getDefault().setMessageModel(new MessageModel(104, message));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
        if (message.getContactType().equals(0)) {
            PersonMessage messageModel = GroupMapper.toPersonMessage(message);
            messageModel.setSendStatus(Boolean.TRUE);
            getPersonMessageService().addOrUpdateSend(messageModel);
            getPersonRecordService().addOrUpdate(NetworkUtil.toPersonRecord(messageModel));
            logger.debug("time:" + messageModel.getTimestamp() + ";msg：" + messageModel.getMsg());
            // The data timestamp is not moved while a login is in progress. Person messages store
            // it under the user's own id with key 10100, and groups under the group id with key
            // 10101.
            if (!MTDtManager.getDefault().isInLogining()) {
                getDataTimestampService().addOrUpdate(getLoginUserId(), getLoginUserId(),
                        10100L, message.getTimestamp());
            }
            MTDtManager.getDefault().updateLastMsg(message.getToUserId(), message, 0);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(message.getToUserId(), 1063)));
            // Offline files also record file info from the first media descriptor, read from the
            // meta after GsonUtils conversion. A missing custom meta or an empty media list skips
            // this step.
            if (Messages.MessageType.OFFLINE_FILE.getNumber() == message.getMsgType().value()) {
                MessageMeta meta = GsonUtils.convert(message.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = meta.getCustomMeta();
                MultiMediaDescriptor descriptor = null;
                if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                    descriptor = customMeta.getMultiMedias().get(0);
                }
                if (descriptor != null) {
                    saveFileInfo(message.getSvrMsgId(), descriptor);
                    savePersonalFileInfo(descriptor, message);
                    BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(7010)));
                }
            }
        } else if (message.getContactType().equals(1)) {
            GroupMessageDB gmm = GroupMapper.toGroupMessage(message);
            gmm.setSendStatus(Boolean.TRUE);
            getGroupMessageService().addOrUpdateSend(gmm);
            getGroupRecordService().addOrUpdate(NetworkUtil.toGroupRecord(gmm));
            logger.debug("time:" + gmm.getTimestamp() + ";msg：" + gmm.getMsg());
            if (!MTDtManager.getDefault().isInLogining()) {
                getDataTimestampService().addOrUpdate(getLoginUserId(), message.getToGroupId(),
                        10101L, message.getTimestamp());
            }
            MTDtManager.getDefault().updateLastMsg(message.getToGroupId(), message, 1);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(message.getToGroupId(), 1064)));
        }
        // Base-class receipt handling runs last on both paths.
        return super.onReceipt(response);
    }

    @Override
    public Void send(MessageInfo a) {
        if (getConnection().isConnected() && MTCoreService.isReconnectSuccess()) {
            if (a.getMsgType().equals(MTMessageType.TEXT) || a.getMsgType().equals(MTMessageType.FAQ_QUESTION) || a.getMsgType().equals(MTMessageType.ORDER_MESSAGE)) {
                Integer conatctType = a.getContactType();
                if (conatctType.equals(0)) {
                    MessageMeta meta = a.getMsgMeta();
                    if (meta != null && meta.isLinkUrl()) {
                        // The link field is read from a converted copy of the meta.
                        // uploadLinkUrlImage later reads the descriptor from the message's own
                        // meta.
                        meta = GsonUtils.convert(meta, MessageMeta.class);
                        LinkUrlDescriptor linkUrlDescriptor = meta.getCustomMeta().getMultiLinkUrl();
                        if (StringUtils2.isNotEmpty(linkUrlDescriptor.getField())) {
                            // Only a ".jpg" substring triggers an upload. Other fields, including
                            // empty ones, are sent as they are.
                            if (linkUrlDescriptor.getField().contains(".jpg")) {
                                uploadLinkUrlImage(a, a.getSvrMsgId(), a);
                            } else {
                                sendPersonMessage(a, buildPersonMessageAndSave(a), false);
                            }
                        } else {
                            sendPersonMessage(a, buildPersonMessageAndSave(a), false);
                        }
                    } else {
                        sendPersonMessage(a, buildPersonMessageAndSave(a), false);
                    }
                } else if (conatctType.equals(1)) {
                    MessageMeta meta = a.getMsgMeta();
                    if (meta != null && meta.isLinkUrl()) {
                        meta = GsonUtils.convert(meta, MessageMeta.class);
                        LinkUrlDescriptor linkUrlDescriptor = meta.getCustomMeta().getMultiLinkUrl();
                        if (StringUtils2.isNotEmpty(linkUrlDescriptor.getField())) {
                            if (linkUrlDescriptor.getField().contains(".jpg")) {
                                uploadLinkUrlImage(a, a.getSvrMsgId(), a);
                            } else {
                                sendGroupMessage(a, buildGroupMessageAndSave(a), false);
                            }
                        } else {
                            sendGroupMessage(a, buildGroupMessageAndSave(a), false);
                        }
                    } else {
                        sendGroupMessage(a, buildGroupMessageAndSave(a), false);
                    }
                }
                // The type is reported once per send, after the send or upload has been started.
                reportSendType(a);
            } else if (a.getMsgType().equals(MTMessageType.MULTI_MEDIA)) {
                Integer conatctType = a.getContactType();
                if (conatctType.equals(0)) {
                    // The row is stored first so the message shows locally before its upload
                    // finishes. It is then added to the sorted sending list that onMediaUploaded
                    // and saveFailedMessage depend on.
                    personMessageCache = buildPersonMessageAndSave(a);
                    //按会话记录正在上传的消息，并按时间排序
                    if (sendingMessages.containsKey(a.getToUserId()))
                        personPendingList = sendingMessages.get(a.getToUserId());
                    else
                        personPendingList = new ArrayList<>();
                    personPendingList.add(a);
                    Collections.sort(personPendingList, timeComparator);
                    // The put matters when the conversation had no list yet; otherwise the same
                    // list object is stored again.
                    sendingMessages.put(a.getToUserId(), personPendingList);
                } else if (conatctType.equals(1)) {
                    groupMessageCache = buildGroupMessageAndSave(a);
                    if (sendingMessages.containsKey(a.getToGroupId()))
                        groupPendingList = sendingMessages.get(a.getToGroupId());
                    else
                        groupPendingList = new ArrayList<>();
                    groupPendingList.add(a);
                    Collections.sort(groupPendingList, timeComparator);
                    sendingMessages.put(a.getToGroupId(), groupPendingList);
                }
                uploadAudio(a, a.getSvrMsgId(), a);
                reportSendType(a);
            } else if (a.getMsgType().equals(MTMessageType.OFFLINE_FILE)) {
                // The contact type is not checked here: offline files are sent as person messages
                // and group files as group messages.
                sendPersonMessage(a, buildPersonMessageAndSave(a), false);
                reportSendType(a);
            } else if (a.getMsgType().equals(MTMessageType.GROUP_FILE)) {
                sendGroupMessage(a, buildGroupMessageAndSave(a), false);
                reportSendType(a);
            } else if (a.getMsgType().equals(MTMessageType.SHORT_VIDEO)) {
                 // Only person short videos are stored before upload; group rows are first built
                 // after the video upload succeeds.
                 if (a.getContactType().equals(0)) {
                    personMessageCache = buildPersonMessageAndSave(a);
                 }
                reportSendType(a);

                   // Compression starts on an io thread, and the metadata step and the upload
                   // kickoff also run on io threads, so none of them run on the caller's thread.
                   Observable.<String>create(emitter -> compressVideo(a, emitter))
                         .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .map(new Function<String, String>() {
                                @Override
                                @NonNull
                                public String apply(@NonNull String outPath) throws Exception {
                                    //输出路径与原路径不同说明压缩成功，需要重新读取视频信息；否则沿用原视频
                                    if(!a.getMediaUrl().equals(outPath)){
                                        //使用MediaMetadataRetriever里面含有的metadata获取与视频相关的任何信息
                                        //获取压缩之后的宽高
                                        int videoWidth,videoHeight;

                                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                        try {
                                        mmr.setDataSource(outPath);
                                        //拿到宽
                                        videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                        //拿到高
                                        videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                        //有些图像有旋转角度  角度为90或者270  宽高需要交换
                                        //METADATA_KEY_VIDEO_ROTATION:视频旋转角度
                                        int rotationAngle = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                                        // Swaps width and height with XOR for sideways video. For
                                        // example, 1280x720 at rotation 90 becomes 720x1280.
                                        if (rotationAngle==90||rotationAngle==270){
                                            videoWidth ^= videoHeight;
                                            videoHeight ^= videoWidth;
                                            videoWidth ^= videoHeight;
                                        }
                                        } finally {
                                            // The retriever is released even when parsing throws.
                                            mmr.release();
                                        }
                                        MultiMediaDescriptor multiMediaDescriptor = (MultiMediaDescriptor) a.getMsgMeta().getCustomMeta().getMultiMedias().get(0);
                                        //重新设值各项信息
                                        multiMediaDescriptor.setWidth(videoWidth);
                                        multiMediaDescriptor.setHeight(videoHeight);
                                        multiMediaDescriptor.setExtend(NetworkUtil.getFileType(outPath).value());
                                        // The file length in bytes is narrowed to int to fit the
                                        // descriptor's size field.
                                        multiMediaDescriptor.setSize((int) new File(outPath).length());
                                        multiMediaDescriptor.setFileName(new File(outPath).getName());
                                    }
                                    return outPath;
                                }
                    }).subscribe(
                            new Observer<String>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                }

                                @Override
                                public void onNext(@NonNull String filePath) {
                                    // Each emitted path starts the thumbnail upload, which then
                                    // starts the video upload.
                                    uploadVideoThumb(a,filePath);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Errors from compression setup or from the metadata step mark
                                    // the message failed.
                                    reportUploadError(a,e.getMessage());
                                    onAudioUploadFailed(a);
                                }

                                @Override
                                public void onComplete() {
                                }
                            }
                    );
            }
        } else {
            // With no usable connection the message is not sent; it is stored as failed right
            // away.
            saveFailedMessage(a);
        }
        return null;
    }

    public String getChatTypeName(MessageInfo a) {
        // A non-empty group id selects the group label; otherwise the contact label.
        return StringUtils2.isNotEmpty(a.getToGroupId()) ? "群" : "联系人";
    }

    /**
     * Maps the message to a group row without storing it. The group name is filled only when the
     * group is found locally, and the send status is true when status is above 0. The meta is
     * serialized with GsonUtils, while person rows use fastjson. An exception is logged and the
     * partly filled row is still returned.
     */
    public GroupMessageDB buildGroupMessage(MessageInfo a) {
        GroupMessageDB messageModel = new GroupMessageDB();
        try {
            messageModel.setGroupUserId(getLoginUserId());
            messageModel.setMsgType(a.getMsgType().value());
            messageModel.setMsg(a.getMessage());
            messageModel.setUserId(getLoginUserId());
            messageModel.setGroupId(a.getToGroupId());
            Group group = MTDtManager.getDefault().findGroupInfoById(a.getToGroupId());
            if (StringUtils2.isNotNull(group)) {
                messageModel.setGroupName(group.getGroupName());
            }
            messageModel.setMediaUrl(a.getMediaUrl());
            messageModel.setSvrMsgId(a.getSvrMsgId());
            if (StringUtils2.isNotNull(a.getResend())) {
                messageModel.setResend(a.getResend());
            }
            messageModel.setTimestamp(a.getTimestamp());
            messageModel.setFromUserName(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName());
            messageModel.setMsgMeta(GsonUtils.toJson(a.getMsgMeta()));
            messageModel.setMediaPlayed(false);
            messageModel.setSendStatus(a.getSendStatus() > 0);
        } catch (Exception ex) {
            logger.warn("getGroupMessageModel " + ex);
        }
        return messageModel;
    }

    public String getMsgTypeName(MessageInfo a) {
        String msgType = "文本";
        // Chooses a label by numeric type value for the consume-time report. 0 is text or link,
        // and 1 is picture or voice by substring, else text. 7 and 20 are file, 37 voice call, 36
        // video call, 73 order card and 46 short video; any other value stays text.
        switch (a.getMsgType().value()) {
            case 0:
                MessageMeta msgMeta = a.getMsgMeta();
                if (msgMeta == null || !msgMeta.isLinkUrl()) {
                    msgType = "文本";
                } else {
                    msgType = "链接";
                }
                break;
            case 1:
                String message = a.getMessage();
                if (message.contains("b0")) {
                    msgType = "图片";
                } else if (message.contains("voice")) {
                    msgType = "语音";
                }
                break;
            case 7:
            case 20:
                msgType = "文件";
                break;
            case 37:
                msgType = "语音通话";
                break;

            case 36:
                msgType = "视频通话";
                break;

            case 73:
                msgType = "订单卡片";
                break;

            case 46:
                msgType = "小视频";
                break;
        }
        return msgType;
    }

    /**
     * Maps the message to a person row without storing it. friendUid takes the sender id and
     * toUserId the receiver. fromSvrMsgId repeats svrMsgId, and the sender name is empty when the
     * account name is empty. An exception is logged and the partly filled row is returned.
     */
    public PersonMessage buildPersonMessage(MessageInfo a) {
        PersonMessage messageModel = new PersonMessage();
        try {
            messageModel.setTimestamp(a.getTimestamp());
            messageModel.setUserId(getLoginUserId());
            messageModel.setSvrMsgId(a.getSvrMsgId());
            if (StringUtils2.isNotNull(a.getResend())) {
                messageModel.setResend(a.getResend());
            }
            messageModel.setExtra(a.getExtra());
            messageModel.setFriendUid(a.getFromUserId());
            messageModel.setToUserId(a.getToUserId());
            messageModel.setFromSvrMsgId(a.getSvrMsgId());
            messageModel.setFromEquipment(Messages.Equipment.MOBILE_ANDROID.name());
            if (StringUtils2.isNotEmpty(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName())) {
                messageModel.setFromUserName(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName());
            } else {
                messageModel.setFromUserName("");
            }
            messageModel.setMediaPlayed(false);
            messageModel.setMediaUrl(a.getMediaUrl());
            messageModel.setMsg(a.getMessage());
            messageModel.setMsgMeta(JSON.toJSONString(a.getMsgMeta()));
            messageModel.setMsgType(a.getMsgType().value());
            messageModel.setSendStatus(a.getSendStatus() > 0);
        } catch (Exception ex) {
            logger.warn("getPersonMessageModel failed " + ex);
        }
        return messageModel;
    }

    /**
     * Same mapping as buildGroupMessage, followed by a change notice, the last-message update, and
     * upserts of the row and the group record. An exception stops the remaining steps and is
     * logged, but the row is still returned and sent by the caller.
     */
    public GroupMessageDB buildGroupMessageAndSave(MessageInfo a) {
        GroupMessageDB messageModel = new GroupMessageDB();
        try {
            messageModel.setGroupUserId(getLoginUserId());
            messageModel.setMsgType(a.getMsgType().value());
            messageModel.setMsg(a.getMessage());
            messageModel.setUserId(getLoginUserId());
            messageModel.setGroupId(a.getToGroupId());
            Group group = MTDtManager.getDefault().findGroupInfoById(a.getToGroupId());
            if (StringUtils2.isNotNull(group)) {
                messageModel.setGroupName(group.getGroupName());
            }
            messageModel.setMediaUrl(a.getMediaUrl());
            messageModel.setSvrMsgId(a.getSvrMsgId());
            if (StringUtils2.isNotNull(a.getResend())) {
                messageModel.setResend(a.getResend());
            }
            messageModel.setTimestamp(a.getTimestamp());
            System.out.print("time:" + a.getTimestamp() + ";msg：" + a.getMessage());
            messageModel.setFromUserName(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName());
            messageModel.setMsgMeta(GsonUtils.toJson(a.getMsgMeta()));
            messageModel.setMediaPlayed(false);
            messageModel.setSendStatus(a.getSendStatus() > 0);
            notifyMessageChanged(a,false);
            MTDtManager.getDefault().setLastMsg(a.getToGroupId(), a, 1);
            getGroupMessageService().addOrUpdateSend(messageModel);
            getGroupRecordService().addOrUpdate(NetworkUtil.toGroupRecord(messageModel));
        } catch (Exception ex) {
            logger.error(ex);
        }
        return messageModel;
    }

    /**
     * Same mapping as buildPersonMessage, followed by a change notice, the last-message update,
     * and upserts of the row and the person record. An exception skips the remaining steps, and
     * the partly filled row is still returned.
     */
    public PersonMessage buildPersonMessageAndSave(MessageInfo a) {
        PersonMessage messageModel = new PersonMessage();
        try {
            messageModel.setTimestamp(a.getTimestamp());
            messageModel.setUserId(getLoginUserId());
            messageModel.setSvrMsgId(a.getSvrMsgId());
            if (StringUtils2.isNotNull(a.getResend())) {
                messageModel.setResend(a.getResend());
            }
            messageModel.setExtra(a.getExtra());
            messageModel.setFriendUid(a.getFromUserId());
            messageModel.setToUserId(a.getToUserId());
            messageModel.setFromSvrMsgId(a.getSvrMsgId());
            messageModel.setFromEquipment(Messages.Equipment.MOBILE_ANDROID.name());
            if (StringUtils2.isNotEmpty(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName())) {
                messageModel.setFromUserName(MTCoreData.getDefault().getSelfInfo().getAccount().getUserName());
            } else {
                messageModel.setFromUserName("");
            }
            messageModel.setMediaPlayed(false);
            messageModel.setMediaUrl(a.getMediaUrl());
            messageModel.setMsg(a.getMessage());
            messageModel.setMsgMeta(JSON.toJSONString(a.getMsgMeta()));
            messageModel.setMsgType(a.getMsgType().value());
            messageModel.setSendStatus(a.getSendStatus() > 0);
            notifyMessageChanged(a,false);
            MTDtManager.getDefault().setLastMsg(a.getToUserId(), a, 0);
            getPersonMessageService().addOrUpdateSend(messageModel);
            getPersonRecordService().addOrUpdate(NetworkUtil.toPersonRecord(messageModel));
        } catch (Exception ex) {
            logger.error(ex);
        }
        return messageModel;
    }

    /**
     * Posts the 3037 notice and marks the message unsent. It stores the row with sendStatus false
     * and updates the last message, then posts 1063 for a person or 1064 for a group, the same
     * codes onReceipt uses. Finally it publishes model 104 and hands over to the base
     * implementation. Unlike saveFailedMessage, it leaves sendingMessages and pendingMessages
     * untouched.
     */
    @Override
    public void sendAndNotify(MessageInfo a) {
        reportSentryNotice(a);
        a.setSendStatus(0);
        if (a.getContactType().equals(0)) {
            PersonMessage messageModel = GroupMapper.toPersonMessage(a);
            messageModel.setSendStatus(Boolean.FALSE);
            getPersonMessageService().addOrUpdateSend(messageModel);
            getPersonRecordService().addOrUpdate(NetworkUtil.toPersonRecord(messageModel));
            MTDtManager.getDefault().updateLastMsg(a.getToUserId(), a, 0);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(a.getToUserId(), 1063)));
        } else if (a.getContactType().equals(1)) {
            GroupMessageDB gmm = GroupMapper.toGroupMessage(a);
            gmm.setSendStatus(Boolean.FALSE);
            getGroupMessageService().addOrUpdateSend(gmm);
            getGroupRecordService().addOrUpdate(NetworkUtil.toGroupRecord(gmm));
            MTDtManager.getDefault().updateLastMsg(a.getToGroupId(), a, 1);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(a.getToGroupId(), 1064)));
        }
        MTCoreData.getDefault().setMessageModel(new MessageModel(104, a));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
        super.sendAndNotify(a);
    }
}
