package com.tm.support.mic.tmsupmicsdk.utils.message;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AssignedMsgItem;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionMsgBean;
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionReferMsg;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import json.GsonUtils;

import common.StringUtils2;

import greendao.gen.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Utility class for handling message list operations and message decoding
 */
public class MessageListUtils {

    /**
     * Handles offline file message storage
     * @param messageInfo Message information
     */
    private static void handleOfflineFile(MessageInfo messageInfo) {
        // Errors are swallowed so a failed file record never reaches the conversion loop. The
        // message has already been added to the result by then.
        try {
            // Compares a protobuf type number with an MTMessageType value, so both enums must
            // number offline files the same way.
            if (Messages.MessageType.OFFLINE_FILE.getNumber() == messageInfo.getMsgType().value()) {
                // Store file information for offline file messages
                saveOfflineFileInfo(messageInfo);
            }
        } catch (Exception e) {
            // Silent error handling
        }
    }

    /**
     * Converts assigned message items to message info
     * @param assignedMsgItems List of assigned message items
     * @return List of converted MessageInfo objects
     */
    public static List<MessageInfo> convertAssignedItems(List<AssignedMsgItem> assignedMsgItems) {
        // Never null; null or empty input gives an empty list. Each item is converted on its own,
        // so one bad item is skipped without losing the rest.
        List<MessageInfo> messageInfoList = new ArrayList<>();

        if (assignedMsgItems != null && assignedMsgItems.size() > 0) {
            for (int i = 0; i < assignedMsgItems.size(); i++) {
                try {
                    AssignedMsgItem assignedMsgItem = assignedMsgItems.get(i);
                    // toMessageInfo returns null on failure rather than throwing, and this null
                    // check drops such items.
                    MessageInfo item = toMessageInfo(assignedMsgItem);
                    if (item != null) {
                        messageInfoList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return messageInfoList;
    }

    /**
     * Converts fusion message beans to message info
     * @param msgBeanList List of fusion message beans
     * @param referFlag Whether revoked messages are converted to revoke notices
     * @return List of converted MessageInfo objects
     */
    public static List<MessageInfo> convertFusionMessages(List<FusionMsgBean> msgBeanList, boolean referFlag) {
        List<MessageInfo> messageInfoList = new ArrayList<>();

        if (msgBeanList != null && msgBeanList.size() > 0) {
            for (int i = 0; i < msgBeanList.size(); i++) {
                try {
                    FusionMsgBean fusionMsgBean = msgBeanList.get(i);
                    MessageInfo item = toMessageInfoFromBean(fusionMsgBean, referFlag);
                    // AI_RESP_FAIL_SVR_MSG_IDS messages are dropped entirely, so no refer,
                    // abstract or file handling runs for them.
                    if (item != null && item.getMsgType() != MTMessageType.AI_RESP_FAIL_SVR_MSG_IDS) {
                        messageInfoList.add(item);

                        // Handle refer message if present
                        FusionReferMsg referMsg = fusionMsgBean.getReferMsg();
                        // Runs after the item is already in the result, so a failure in refer
                        // handling does not remove it.
                        if (referMsg != null) {
                            attachReferMessage(item, referMsg);
                        }

                        // Cache inquiry abstract if present
                        if (StringUtils2.isNotEmpty(fusionMsgBean.getInquiryAbstract())) {
                            // Keyed by server message id; a later message with the same id
                            // replaces the abstract.
                            cacheInquiryAbstract(item.getSvrMsgId(), fusionMsgBean.getInquiryAbstract());
                        }

                        // Handle offline file if needed
                        handleOfflineFile(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return messageInfoList;
    }

    /**
     * Attaches refer message to the main message and caches it
     * @param mainMessage Main message information
     * @param referMsg Refer message from fusion bean
     */
    public static void attachReferMessage(MessageInfo mainMessage, FusionReferMsg referMsg) {
        try {
            // The refer is always converted with referFlag true. A revoked referenced message
            // therefore becomes a revoke notice whatever flag the caller used.
            MessageInfo referMessage = toReferMessageInfo(referMsg, true);
            if (referMessage != null) {
                // Both entries are written only when the refer converts, refer first, then main.
                // Since both are keyed by svrMsgId, the main message wins if the ids coincide.
                cacheMessageInfo(referMessage);
                cacheMessageInfo(mainMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves offline file information to database
     * @param messageInfo Message information for offline file
     */
    private static void saveOfflineFileInfo(MessageInfo messageInfo) {
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();

        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }

        if (multiMediaDescriptor != null) {
            String userId = ConversationManager.getInstance().getUserId();
            // Existence is checked by user, file id and server message id. An existing record is
            // left untouched, so its download status is not reset.
            boolean isExistOfflineFile = DBHelper.getDefault().getFilesService().isExitFileInfoWithSvrMsgId(
                    userId,
                    multiMediaDescriptor.getFileId(),
                    messageInfo.getSvrMsgId()
            );

            if (isExistOfflineFile) {
                return;
            }

            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileExt("");
            fileInfo.setFileId(multiMediaDescriptor.getFileId());
            fileInfo.setUserId(userId);
            fileInfo.setFileName(multiMediaDescriptor.getFileName());
            // getSize() must be non-null. A null size throws, handleOfflineFile swallows the
            // exception, and no record is written.
            fileInfo.setFileSize((long) multiMediaDescriptor.getSize().intValue());
            // The server message id is stored as the index, which is what the existence check
            // above matches on.
            fileInfo.setIndex(messageInfo.getSvrMsgId());
            // New records always start as not downloaded, with the code stored as a string.
            fileInfo.setFileStatus(FileDowmloadCode.NOT_DOWNLOAD.getCode() + "");

            DBHelper.getDefault().getFilesService().addOrUpdate(userId,
                    multiMediaDescriptor.getFileId(),
                    fileInfo
            );
        }
    }

    /**
     * Removes cached inquiry abstract
     * @param svrMsgId Server message ID
     */
    public static void removeInquiryAbstract(String svrMsgId) {
        // Does nothing when no abstract is cached for the id.
        Map<String, String> abstractMap = ConversationManager.getInstance().getStringMap();
        if (abstractMap.containsKey(svrMsgId)) {
            abstractMap.remove(svrMsgId);
        }
    }

    /**
     * Filters out access page messages from message list
     * @param items List of message information
     * @return Filtered list without access page messages
     */
    public static List<MessageInfo> filterAccessPageMessages(List<MessageInfo> items) {
        // Collects every item whose type is not ACCESS_PAGE_MESSAGE into a new list. The result is
        // never null.
        List<MessageInfo> accessPageMessages = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return accessPageMessages;
        }
        for (int i = 0; i < items.size(); i++) {
            try {
                MessageInfo item = items.get(i);
                if (item.getMsgType() != MTMessageType.ACCESS_PAGE_MESSAGE) {
                    accessPageMessages.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accessPageMessages;
    }

    /**
     * Decodes message items into message info list
     * @param fusionMsgBeans List of messages to decode
     * @return Decoded list of MessageInfo objects
     */
    public static List<MessageInfo> decodeMessages(List<MessageInfo> fusionMsgBeans) {
        // One input may decode into several messages. A decode failure skips only that input.
        List<MessageInfo> decodeTaskList = new ArrayList<>();
        if (fusionMsgBeans != null && fusionMsgBeans.size() > 0) {
            for (int i = 0; i < fusionMsgBeans.size(); i++) {
                try {
                    MessageInfo tempItem = fusionMsgBeans.get(i);
                    // The switch is read for every item. With it off, decoded access page messages
                    // are removed.
                    if (AppConfig.isAccessPageMessageEnabled()) {
                        decodeTaskList.addAll(MessageDecoder.decodeMessages(Collections.singletonList(tempItem)));
                    } else {
                        decodeTaskList.addAll(filterAccessPageMessages(MessageDecoder.decodeMessages(Collections.singletonList(tempItem))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return decodeTaskList;
    }

    /**
     * Converts assigned message item to message info
     * @param item Assigned message item
     * @return MessageInfo object or null if conversion fails
     */
    public static MessageInfo toMessageInfo(AssignedMsgItem item) throws Exception {
        try {
            MessageInfo messageInfo = new MessageInfo();
            // A null message text becomes "" so later text handling never sees null.
            messageInfo.setMessage(item.getMsg() != null ? item.getMsg() : "");
            messageInfo.setContactType(0);
            messageInfo.setFromDomainUserId(item.getFromDomainUserId());
            messageInfo.setToDomainUserId(item.getToDomainUserId());
            messageInfo.setMsgMeta(JSON.parseObject(item.getMsgMeta(), MessageMeta.class));

            // Types in the assign set become UN_SUPPORT_MESSAGE while the BOM global switch is
            // off. Otherwise the type is parsed again from the same number, which gives the same
            // result.
            MTMessageType mtMessageType = MTMessageType.parse(item.getMsgType().getNumber());
            if (ChatConfig.getAssignMessageTypes().contains(mtMessageType.value()) &&
                    !MTCoreData.getDefault().isBomGlobalSwitch()) {
                messageInfo.setMsgType(MTMessageType.UN_SUPPORT_MESSAGE);
            } else {
                messageInfo.setMsgType(MTMessageType.parse(Integer.valueOf(item.getMsgType().getNumber())));
            }

            // Every converted message counts as sent (status 1). Only domain user ids are kept,
            // and fromUserId is left empty.
            messageInfo.setSendStatus(1);
            messageInfo.setTimestamp(item.getTimestamp());
            messageInfo.setSvrMsgId(item.getSvrMsgId());
            messageInfo.setFromUserId("");
            messageInfo.setVirusStatus(item.getVirusStatus());
            return messageInfo;
        } catch (Exception e) {
            // Although the method declares Exception, every failure here returns null, and callers
            // rely on that null check.
            return null;
        }
    }

    /**
     * Converts fusion message bean to message info
     * @param bean Fusion message bean
     * @param referFlag Whether revoked messages are converted to revoke notices
     * @return MessageInfo object or null if conversion fails
     */
    public static MessageInfo toMessageInfoFromBean(FusionMsgBean bean, boolean referFlag) throws Exception {
        try {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessage(bean.getMsg() != null ? bean.getMsg() : "");
            messageInfo.setContactType(0);
            messageInfo.setFromDomainUserId(bean.getFromDomainUserId());
            messageInfo.setToDomainUserId(bean.getToDomainUserId());
            messageInfo.setMsgMeta(JSON.parseObject(bean.getMsgMeta(), MessageMeta.class));

            // Revoke notices are produced only when the message is revoked and referFlag is true.
            // Otherwise a revoked message keeps its original type.
            if (bean.isRevoke() && referFlag) {
                // Handle revoke message
                if (bean.getFromDomainUserId().equals(MTCoreData.getDefault().getDomainUserid())) {
                    messageInfo.setMsgType(MTMessageType.SELF_REVOKE_MESSAGE);
                } else {
                    messageInfo.setMsgType(MTMessageType.REVOKE_MESSAGE);
                }
            } else {
                // getMsgType() must be a numeric string. Anything else throws
                // NumberFormatException, and the whole conversion returns null.
                MTMessageType mtMessageType = MTMessageType.parse(Integer.valueOf(bean.getMsgType()));
                if (ChatConfig.getAssignMessageTypes().contains(mtMessageType.value()) &&
                        !MTCoreData.getDefault().isBomGlobalSwitch()) {
                    messageInfo.setMsgType(MTMessageType.UN_SUPPORT_MESSAGE);
                } else {
                    messageInfo.setMsgType(MTMessageType.parse(Integer.valueOf(bean.getMsgType())));
                }
            }

            messageInfo.setSendStatus(1);
            messageInfo.setTimestamp(bean.getTimestamp());
            messageInfo.setSvrMsgId(bean.getSvrMsgId());
            messageInfo.setFromUserId("");
            // Unlike toMessageInfo, this also carries read status and the server message status
            // (stored in extra).
            messageInfo.setReadStatus(bean.getRead());
            messageInfo.setVirusStatus(bean.getVirusStatus());
            messageInfo.setExtra(bean.getTmMsgStatus());
            return messageInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts fusion refer message to message info
     * @param referMsg Fusion refer message
     * @param referFlag Whether revoked messages are converted to revoke notices
     * @return MessageInfo object or null if conversion fails
     */
    public static MessageInfo toReferMessageInfo(FusionReferMsg referMsg, boolean referFlag) throws Exception {
        // Same rules as toMessageInfoFromBean, applied to a referenced message.
        try {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessage(referMsg.getMsg() != null ? referMsg.getMsg() : "");
            messageInfo.setContactType(0);
            messageInfo.setFromDomainUserId(referMsg.getFromDomainUserId());
            messageInfo.setToDomainUserId(referMsg.getToDomainUserId());
            messageInfo.setMsgMeta(JSON.parseObject(referMsg.getMsgMeta(), MessageMeta.class));

            if (referMsg.isRevoke() && referFlag) {
                // Handle revoke message
                if (referMsg.getFromDomainUserId().equals(MTCoreData.getDefault().getDomainUserid())) {
                    messageInfo.setMsgType(MTMessageType.SELF_REVOKE_MESSAGE);
                } else {
                    messageInfo.setMsgType(MTMessageType.REVOKE_MESSAGE);
                }
            } else {
                MTMessageType mtMessageType = MTMessageType.parse(Integer.valueOf(referMsg.getMsgType()));
                if (ChatConfig.getAssignMessageTypes().contains(mtMessageType.value()) &&
                        !MTCoreData.getDefault().isBomGlobalSwitch()) {
                    messageInfo.setMsgType(MTMessageType.UN_SUPPORT_MESSAGE);
                } else {
                    messageInfo.setMsgType(MTMessageType.parse(Integer.valueOf(referMsg.getMsgType())));
                }
            }

            messageInfo.setTimestamp(referMsg.getTimestamp());
            messageInfo.setSvrMsgId(referMsg.getSvrMsgId());
            messageInfo.setSendStatus(1);
            messageInfo.setFromUserId("");
            messageInfo.setReadStatus(referMsg.getRead());
            messageInfo.setVirusStatus(referMsg.getVirusStatus());
            messageInfo.setExtra(referMsg.getTmMsgStatus());
            return messageInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Caches message info in data watcher
     * @param messageInfo Message information to cache
     */
    public static void cacheMessageInfo(MessageInfo messageInfo) {
        // Both branches end with the given object mapped under its server message id, replacing
        // any earlier entry for that id.
        Map<String, MessageInfo> messageInfoMap = ConversationManager.getInstance().getMessageInfos();
        if (messageInfoMap.containsKey(messageInfo.getSvrMsgId())) {
            messageInfoMap.remove(messageInfo.getSvrMsgId());
            messageInfoMap.put(messageInfo.getSvrMsgId(), messageInfo);
        }
        messageInfoMap.put(messageInfo.getSvrMsgId(), messageInfo);
    }

    /**
     * Caches inquiry abstract in data watcher
     * @param svrMsgId Server message ID
     * @param inquiryAbstract Inquiry abstract text
     */
    public static void cacheInquiryAbstract(String svrMsgId, String inquiryAbstract) {
        // Both branches end with the new abstract stored under svrMsgId, replacing any earlier
        // one.
        Map<String, String> abstractMap = ConversationManager.getInstance().getStringMap();
        if (abstractMap.containsKey(svrMsgId)) {
            abstractMap.remove(svrMsgId);
            abstractMap.put(svrMsgId, inquiryAbstract);
        }
        abstractMap.put(svrMsgId, inquiryAbstract);
    }
}
