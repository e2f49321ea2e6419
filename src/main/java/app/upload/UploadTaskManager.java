/*
 * Process-wide registry of file upload work: live UploadRequest objects keyed by task id, and
 * messages whose upload failed, keyed by the same id. MessageUploadCallback feeds it, calling
 * putPendingMessage and cancelTask on failure and removeTask on success. resendFileMessage
 * rebuilds an upload for a message, resuming from the stored upload row, and registers it before
 * running it in the background. resendPendingMessages replays every parked message, and
 * clearPendingMessages empties that list.
 */
package app.upload;

import android.util.Log;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlPatterns;

import com.prirator.frame.common.util.Logger;
import uploadmodel.KeyValue;
import uploadmodel.UploadRequest;
import common.StringUtils2;

import greendao.gen.UploadFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadTaskManager{
    private final Logger logger = new Logger(getClass().getSimpleName());
    private static UploadTaskManager instance;
    /**
     * Active requests keyed by task id; an entry leaves only through cancelTask, cancelAllTasks or
     * removeTask.
     */
    private HashMap<String, UploadRequest> uploadTasks;
    /**
     * Failed messages kept for retry; resending does not remove them, and only
     * clearPendingMessages does.
     */
    private HashMap<String, MessageInfo> pendingMessages;

    private UploadTaskManager() {
        uploadTasks = new HashMap<>();
        pendingMessages = new HashMap<>();
    }

    public static UploadTaskManager getInstance() {
        // Creation is lazy and happens inside a lock on the class object, so concurrent first
        // calls still share one instance.
        synchronized (UploadTaskManager.class) {
            if (instance == null) {
                instance = new UploadTaskManager();
            }
            return instance;
        }
    }

    public void putPendingMessage(String temID, MessageInfo messageInfo) {
        Log.e("tempId",temID);
        // Removing and then putting has the same effect as a plain put: a later failure under the
        // same id replaces the earlier message.
        if (pendingMessages.containsKey(temID)) {
            pendingMessages.remove(temID);
        }
        pendingMessages.put(temID, messageInfo);

    }

    public void addTask(UploadRequest task) {
        Log.e("pauseUploadFile","add");
        // A second task with the same id replaces the first in the map without cancelling it.
        uploadTasks.put(task.getTaskId(), task);
    }

    public void cancelTask(String taskID) {
        Log.e("pauseUploadFile",taskID+"cancel 1");
        UploadRequest task = uploadTasks.get(taskID);
        // Unknown ids are ignored; a task that is found is cancelled before it leaves the map.
        if (task != null) {
            Log.e("pauseUploadFile",taskID+"cancel 2");
            task.cancel();
            uploadTasks.remove(taskID);
        }

    }

    public void cancelAllTasks() {
        if (uploadTasks != null) {
            if (uploadTasks.size() > 0) {
                for (Iterator<Map.Entry<String, UploadRequest>> it = uploadTasks.entrySet().iterator(); it.hasNext();) {
                    Object tmpId = it.next().getKey();
                    uploadTasks.get(tmpId).cancel();
                    // Removing through the iterator avoids ConcurrentModificationException and
                    // leaves the map empty.
                    it.remove();
                }
            }
        }
    }

    public String getRemoteId(MessageInfo mi) {
        int contactType = mi.getContactType();
        MessageMeta.MultiMediaDescriptor descriptor = (MessageMeta.MultiMediaDescriptor) mi.getMsgMeta().getCustomMeta().getMultiMedias().get(0);
        if(StringUtils2.isEmpty(descriptor)) return null;
        // Types 0 and 4 use the file id, type 1 uses the record id, and any other type yields
        // null; only the first multimedia descriptor is read.
        if (contactType == 0) {
            return descriptor.getFileId();
        } else if (contactType == 1) {
            return descriptor.getRecordId();
        } else if (contactType == 4) {
            return descriptor.getFileId();
        }else {
            return null;
        }
    }

    public void resendFileMessage(MessageInfo messageInfo) {
        logger.info( "taskId：reSendFileMsgMsg " + messageInfo.getSendStatus() + "msgid:");
        int contactType = messageInfo.getContactType();
        String userId = ConversationManager.getInstance().getUserId();
        long serverTime = DateTimeUtils.getServerTime();
        try {
            // Only contact type 0 restarts an upload; other types just receive the notice posted
            // below.
            if (contactType == 0) {
                messageInfo.setResend(true);
                messageInfo.setTimestamp(serverTime);
                messageInfo.setSendStatus(-1);
                //更新数据库状态
                BlacklistHelper.updateMessageSending(messageInfo);
                String tempId="";
                // For type 0 this is the descriptor's file id, which also serves as the upload
                // task id.
                tempId = getRemoteId(messageInfo);
                //更新文件表的状态
                MTCoreData.getDefault().updateFileUploadStatus(ConversationManager.getInstance().getUserId(),tempId,"6");
                long hasUploadSize=0;
                String fileId="";
                String dataVersion="";
                // Without a stored row the upload starts from byte 0 with an empty file id and
                // data version; otherwise it resumes from the saved offset.
                if (MTCoreData.getDefault().judgeFileIsExist(userId ,tempId)) {
                    UploadFile uploadFile = MTCoreData.getDefault().findUploadFileByTempId(userId, tempId);
                    if (uploadFile != null) {
                        hasUploadSize = uploadFile.getHasUploadSize();
                        fileId = uploadFile.getFileId();
                        dataVersion = uploadFile.getDataVersion();
                    }
                }
                //在线文件
                //发送消息
                Thread.sleep(500);
                List<KeyValue> maps = new ArrayList<>();
                maps.add(new KeyValue("type", "online_file"));

                // The new callback is bound to this same message, so a further failure parks the
                // message again for resend.
                UploadRequest task = new UploadRequest(tempId, AvatarUrlPatterns.FILE_UPLOAD_URL, messageInfo.getMediaUrl(), "file", maps,
                        new MessageUploadCallback(messageInfo), hasUploadSize, fileId, "", dataVersion, true);
                // The task is registered before it runs, so cancelTask and removeTask called from
                // the callback can find it.
                getInstance().addTask(task);
                CmdWorker.runInBackground(task);
            }
            // An IOException or an interrupt thrown above skips this notice; both are only
            // printed.
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1034,messageInfo)));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
    public void resendPendingMessages() {
        if (pendingMessages != null) {
            if (pendingMessages.size() > 0) {
                Set<String> strings = pendingMessages.keySet();
                if (strings != null) {
                    // Each parked message is resent in turn, and nothing here removes it from the
                    // map.
                    for (String tempId : strings) {
                        resendFileMessage(pendingMessages.get(tempId));
                    }
                }
            }
        }
    }

    public void removeTask(String taskID) {
        Log.e("pauseUploadFile",taskID+"removeTask 1");
        // Drops the task without cancelling it, as happens after a successful upload.
        uploadTasks.remove(taskID);
    }

    public void clearPendingMessages() {
        if(pendingMessages!=null){
            if(pendingMessages.size()>0){
                pendingMessages.clear();
            }
        }
    }
}
