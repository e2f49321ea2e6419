/*
 * Handles a device-message fetch response and keeps the local store and the in-memory "my device"
 * conversation up to date. handle parses the batch, asks for the next page while the server
 * reports more, and turns each message into a DeviceMessage entity. Entities whose type matches
 * MY_DEVICE go into a save list and may replace the cached last message. At most one conversation
 * notice is posted per batch. The finally block always hands the list to saveDeviceMessages, which
 * stores it in the background and, for offline files, records file info. Only a final, error-free
 * batch moves the sync timestamp forward, through saveLastTimestamp.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.req.FetchDeviceMessagesReq;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.DeviceMessage;
import greendao.gen.FileInfo;
import greendao.gen.LastTimestamp;

import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import mapper.GroupMapper;
import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备消息返回处理
 */
public class DeviceMessageRspProcessor extends BaseResponseProcessor {

    /**
     * Logger
     */
    private final Logger logger = new Logger(getClass().getSimpleName());

    public DeviceMessageRspProcessor() {
        // FetchDeviceMessageRsp
    }

    /**
     * Writes at most one FileInfo row per user, file id and server message id: if a row already
     * exists for that triple, nothing is written or changed.
     */
    private void saveFileInfo(String svrMsgId,MessageMeta.MultiMediaDescriptor multiMedia, boolean complete) {
        boolean isExit = fileInfoService().isExitFileInfoWithSvrMsgId(currentUserId(), multiMedia.getFileId(), svrMsgId);
        if (isExit) {
            return;
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileExt("");
        fileInfo.setFileId(multiMedia.getFileId());
        fileInfo.setUserId(currentUserId());
        fileInfo.setFileName(multiMedia.getFileName());
        fileInfo.setFileSize((long) multiMedia.getSize());
        // The server message id goes into the index column, which is the same key the existence
        // check above looks up.
        fileInfo.setIndex(svrMsgId);
        // The download status is stored as the decimal string of the FileDowmloadCode value, not
        // as a number.
        if (complete) {
            fileInfo.setFileStatus("" + FileDowmloadCode.SEND_COMPLETE.getCode());
        } else {
            fileInfo.setFileStatus("" + FileDowmloadCode.NOT_DOWNLOAD.getCode());
        }
        fileInfoService().addOrUpdate(currentUserId(), multiMedia.getFileId(), fileInfo);
    }

    /**
     * Queues its own background task instead of writing inline, so it runs after the
     * message-saving task that calls it has been scheduled. Failures are printed and logged but
     * never thrown back to the caller.
     */
    private void saveLastTimestamp(final long ts) {
        CmdWorker.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    LastTimestamp lastTimestamp = new LastTimestamp();
                    lastTimestamp.setContactId(currentUserId());
                    lastTimestamp.setTimestamp(ts);
                    lastTimestamp.setUserId(currentUserId());
                    lastTimestamp.setType(Long.valueOf(10105));
                    // 保存
                    lastTimestampService().addOrUpdate(lastTimestamp);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.logException(ex);
                }
            }
        });
    }


    /**
     * All database work runs on the CmdWorker background thread, so handle returns before anything
     * is stored. The list must not be changed after this call, because the runnable reads it
     * later.
     */
    protected void saveDeviceMessages(final List<DeviceMessage> list, final boolean hasMore) {
        CmdWorker.runInBackground(new Runnable() {
            @Override
            public void run() {
                // 保存到数据库（avoid duplicated）
                for (DeviceMessage po : list) {

                    // A false result means the insert did not happen, which the code treats as a
                    // duplicate. The loop still goes on to the file-info step for that message,
                    // and the file-info step skips rows that already exist.
                    boolean result = DBHelper.getDefault().getDeviceMessageService().add(po);
                    if (!result) {
                        // 插入不成功，则数据库里面已经存在
                        logger.warn("消息重复了");
                    }

                    // File-info rows are written only while message sync is enabled in the SDK
                    // config. The message row above is written either way.
                    if (MTDtManager.getDefault().getSdkConfig().messageSyncEnabled) {

                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.parseFrom(po);

                        // 离线文件：保存文件信息
                        if (Messages.MessageType.OFFLINE_FILE.getNumber() == messageInfo.getMsgType().value()) {
                            // The message meta is stored as JSON, so it is parsed back here to
                            // reach the attached media descriptors.
                            MessageMeta messageMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class);
                            MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
                            MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();

                            // Only the first media descriptor is recorded. A message whose list is
                            // null or empty gets no FileInfo.
                            if (customMeta != null && customMeta.getMultiMedias() != null) {
                                if (!customMeta.getMultiMedias().isEmpty()) {
                                    multiMediaDescriptor = customMeta.getMultiMedias().get(0);
                                }
                            }

                            if (null != multiMediaDescriptor) {
                                // A fromEquipment value of 1 stores the file as not downloaded
                                // (complete=false). Any other value stores it as send-complete.
                                if (messageInfo.getFromEquipment() == 1) {
                                    saveFileInfo(messageInfo.getSvrMsgId(), multiMediaDescriptor, false);
                                } else {
                                    saveFileInfo(messageInfo.getSvrMsgId(), multiMediaDescriptor, true);
                                }
                            }
                        }
                    }
                }

                // 更新数据库时间戳
                if (!hasMore) {
                    // The stored sync point is set 3000 below the current time rather than at it.
                    // Example: a current time of 1_000_000 is saved as 999_000.
                    saveLastTimestamp(TimeUtils.currentTime() - 3000L);
                }
            }
        });
    }

    /**
     * Parsing, paging, filtering and the memory update all happen inside the try. Saving always
     * happens in finally, so messages gathered before a failure are still stored.
     */
    @Override
    public void handle(TMProtocol protocol) throws Throwable {

        // These live outside the try so finally can save whatever was collected. If processing
        // fails, whatever was collected is saved without advancing the last-sync timestamp.
        List<DeviceMessage> list = new ArrayList<DeviceMessage>();
        DeviceMessage deviceMessage = null;
        Messages.FetchDeviceMessageRsp body = null;
        // Passed to saveDeviceMessages as the signal that paging is unfinished. While it is true,
        // the last-sync timestamp is not written.
        Boolean hasMore = false;

        try {
            body = Messages.FetchDeviceMessageRsp.parseFrom(protocol.getBody());

            recordResponse(protocol.getHead(), body);

            // 是否还有新消息
            hasMore = body.getHasMore();

            // count is used as the list size. With count 5, the timestamp of the element at index
            // 4 becomes the starting point for the next page.
            if (body.getCount() >0 ) {
                // 注意：取最后一条的时间戳
                long ts = body.getDeviceMessageList().get(body.getCount() - 1).getTimestamp();

                // 还有更多消息，需要发出下一个请求
                if (hasMore) {
                    // The follow-up request is sent before this batch is processed, so pages are
                    // fetched as a chain, one request per response, until hasMore comes back
                    // false.
                    FetchDeviceMessagesReq req =
                            (FetchDeviceMessagesReq) MessageType2.REQ_FETCH_DEVICE_MESSAGES
                                    .getHandler();
                    req.setTimestamp(ts);
                    CmdWorker.execute(req, "");
                }

                boolean setLast = false;

                // 刷新 会话级数据
                for (Messages.DeviceMessage msg : body.getDeviceMessageList()) {
                    // A fresh entity is made for every message. The filled entity is then stamped
                    // with the current user id before filtering.
                    deviceMessage = new DeviceMessage();

                    GroupMapper.fillDeviceMessage(deviceMessage, msg);

                    deviceMessage.setUserId(currentUserId());

                    // 类型过滤
                    if (matchesContactType(Messages.RecentContactType.MY_DEVICE, deviceMessage.getMsgType())) {
                        // 加入待保存列表
                        list.add(deviceMessage);

                        // Sync 内存
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.parseFrom(deviceMessage);

                        String userId = currentUserId();
                        // The cached last message for category 4 is read again on each pass, so a
                        // message set earlier in this loop counts in later comparisons.
                        MessageInfo currentLastMsg = MTDtManager.getDefault().lastestMessage(userId, 4);

                        // A message older than the cached last message is still saved; it just
                        // does not replace the in-memory last message.
                        if (currentLastMsg != null && currentLastMsg.getTimestamp() > messageInfo.getTimestamp()) {
                            //当前已经是最新消息了 不再更新lastMsg
                            continue;
                        }

                        // Each call overwrites setLast, so after the loop it holds the result of
                        // the most recent setLastMsg call for this batch.
                        setLast = MTDtManager.getDefault().setLastMsg(userId, messageInfo, 4);
                    }
                }

                // 刷新Conversation，最多刷一次
                if (setLast && !MTDtManager.getDefault().isInLogining()) {

                    // The conversation is looked up from whatever last message is now cached. The
                    // notice is posted only when that conversation exists and its window is not
                    // open.
                    ConversationInfoModel conversionVm = getConversationModel(
                            MTDtManager.getDefault().lastestMessage(currentUserId(), 4), true);

                    // 如果当前会话不是和我的设备窗口
                    if (StringUtils2.isNotNull(conversionVm) && !conversionVm.isWindowOpend()) {
                        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,new MessageModel(302)));
                    }
                }
            }

        } catch (Exception e) {
            // On failure, hasMore is forced to true so the finally block saves the collected
            // messages without moving the sync timestamp.
            e.printStackTrace();
            logger.logException(e);
            // 出错时不更新同步时间戳
            hasMore = true;
        } finally {
            // 有异常也要存入数据库
            saveDeviceMessages(list, hasMore);
        }
    }
}
