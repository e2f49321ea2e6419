/*
 * Reacts to progress and outcome events of one file upload and keeps the bound chat message, the
 * local upload-file rows and UploadTaskManager in step. Progress writes a resumable upload row and
 * broadcasts the percent through BizRxBus. Failure and cancel mark the message failed and set its
 * file row status to "7". Success swaps in the server file id and marks the message sent. Failure
 * also parks the message in UploadTaskManager's pending map under the task id, so
 * resendPendingMessages can retry it later.
 */
package app.upload;

import android.util.Log;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import transfer.BehaviorType;
import common.StringUtils2;

import greendao.gen.FileInfo;
import greendao.gen.UploadFile;

public class MessageUploadCallback implements BehaviorType {
    /**
     * The single message whose first multimedia descriptor every callback reads and whose state
     * each callback updates.
     */
    private MessageInfo messageInfo;

    public MessageUploadCallback(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Truncates toward zero, so 999 of 1000 bytes gives 99. A totalSize of 0 gives NaN for 0
     * bytes, which casts to 0, or Infinity otherwise, which casts to Integer.MAX_VALUE.
     */
    private int calculatePercent(long totalSize, long hasUploadSize) {
        double result = (double) hasUploadSize / (double) totalSize;
        return (int) (result * 100);
    }

    private void saveFileInfo(MessageMeta.MultiMediaDescriptor multiMediaDescriptor, String indexID) {

        // An existing record for this user and file id is left untouched, so repeated successes do
        // not overwrite it.
        if (MTCoreData.getDefault().isExitFileInfo(ConversationManager.getInstance().getUserId(), multiMediaDescriptor.getFileId())) {
            return;
        }
        FileInfo info = new FileInfo();
        info.setFileExt("");
        info.setFileId(multiMediaDescriptor.getFileId());
        info.setUserId(ConversationManager.getInstance().getUserId());
        info.setFileName(multiMediaDescriptor.getFileName());
        info.setFileSize((long) multiMediaDescriptor.getSize().intValue());
        // Stored as the string form of the send-complete code, with the server message id as its
        // index.
        info.setFileStatus(FileDowmloadCode.SEND_COMPLETE.getCode() + "");
        info.setIndex(indexID);
        MTCoreData.getDefault().addOrUpdateFileInfo(ConversationManager.getInstance().getUserId(), multiMediaDescriptor.getFileId(), info);
    }

    private void saveUploadFile(MessageMeta.MultiMediaDescriptor multiMediaDescriptor, String tempId, long size, long currentSize, String fileid, String recId, String dataVersion) {
        // Persists resume data: the row's temp file id is the task id, and its file id is the id
        // the upload reported; resendFileMessage reads this back through findUploadFileByTempId.
        UploadFile uploadFile = new UploadFile();
        uploadFile.setFileName(multiMediaDescriptor.getFileName());
        uploadFile.setFileSize(size);
        uploadFile.setTempFileId(tempId);
        uploadFile.setHasUploadSize(currentSize);
        uploadFile.setFileId(fileid);
        uploadFile.setRecId(recId);
        // Status "6" is the same value resendFileMessage writes before it restarts an upload.
        uploadFile.setFileStatus("6");
        uploadFile.setDataVersion(dataVersion);
        uploadFile.setUserId(ConversationManager.getInstance().getUserId());
        MTCoreData.getDefault().addOrUpdateForUploadFile(uploadFile);
    }


    @Override
    public void onFailure(String taskID, Throwable arg1) {
        Log.i("taskId onFailure:"  ,taskID);
        // The message is parked before cancelTask, so it stays retrievable after the task leaves
        // the active map.
        UploadTaskManager.getInstance().putPendingMessage(taskID, messageInfo);
        //更新数据库状态
        BlacklistHelper.updateMessageFailed(messageInfo);
        //更新文件表的状态 7取消状态
        if (MTCoreData.getDefault().judgeFileIsExist(ConversationManager.getInstance().getUserId(), taskID)) {
            MTCoreData.getDefault().updateFileUploadStatus(ConversationManager.getInstance().getUserId(), taskID, "7");
        }
        UploadTaskManager.getInstance().cancelTask(taskID);
    }

    /**
     * Unlike onFailure, this neither queues the message for resend nor removes the task from
     * UploadTaskManager.
     */
    @Override
    public void onCanceled(String taskID) {
        //文件update成取消状态
        Log.i("taskId onCanceled:"  ,taskID);
        //更新数据库状态
        BlacklistHelper.updateMessageFailed(messageInfo);

        //更新文件表的状态 7取消状态
        if (MTCoreData.getDefault().judgeFileIsExist(ConversationManager.getInstance().getUserId(), taskID)) {
            MTCoreData.getDefault().updateFileUploadStatus(ConversationManager.getInstance().getUserId(), taskID, "7");
        }

    }

    @Override
    public void onSuccessful(String taskID, String fileId, String recId) {
        Log.i("taskId onSuccessful :"  , fileId + ";recid" + recId);
        // Only contact type 0 updates file records and message state; other contact types only get
        // their task removed below.
        if (messageInfo.getContactType() == 0) {
            MessageMeta.MultiMediaDescriptor multiMediaDescriptor = (MessageMeta.MultiMediaDescriptor) messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().get(0);
            if(StringUtils2.isEmpty(multiMediaDescriptor)) return;
           //文件表中去除，并改为文件下载表中
            if (MTCoreData.getDefault().judgeFileIsExist(ConversationManager.getInstance().getUserId(), multiMediaDescriptor.getFileId())) {
                MTCoreData.getDefault().deleteUploadFileByfileId(ConversationManager.getInstance().getUserId(), fileId);
            }
            multiMediaDescriptor.setFileId(fileId);
            // Only offline files get a file-info record.
            if (messageInfo.getMsgType().equals(MTMessageType.OFFLINE_FILE)) {
                saveFileInfo(multiMediaDescriptor, messageInfo.getSvrMsgId());
            }
            BlacklistHelper.updateMessageSent(messageInfo);
        }
        UploadTaskManager.getInstance().removeTask(taskID);
    }

    @Override
    public void onProcess(String taskID, long totalSize, long currentSize, String tempId, String recID, String dataVersion) {
        Log.i("taskId onProcess:"  , currentSize + "");
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = (MessageMeta.MultiMediaDescriptor) messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().get(0);
        if(StringUtils2.isEmpty(multiMediaDescriptor)) return;
        // Contact type 1 keeps the record id from the server; other types store an empty one.
        if (messageInfo.getContactType() == 1) {
            saveUploadFile(multiMediaDescriptor, taskID, totalSize, currentSize, tempId, recID, dataVersion);
        }else{
            saveUploadFile(multiMediaDescriptor, taskID, totalSize, currentSize, tempId, "", dataVersion);
        }
        int percent = calculatePercent(totalSize, currentSize);
        messageInfo.setExtra(percent);
        // Send status -1 is also the value resendFileMessage sets while a message is sending.
        messageInfo.setSendStatus(-1);
        // The model is cached in MTCoreData and the same object is posted, so listeners read the
        // percent from the message's extra.
        MTCoreData.getDefault().setMessageModel(new MessageModel(104, messageInfo));
        BizRxBus.getDefault().post(new BizMtNotice (NoticeType .UNKNOWN, MTCoreData.getDefault().getMessageModel()));
    }

    @Override
    public void onUpdateDataVersion(String taskID) {
        // The stored data version is updated only when an upload row exists for this task id.
        if (MTCoreData.getDefault().judgeFileIsExist(ConversationManager.getInstance().getUserId(), taskID)) {
            MTCoreData.getDefault().updateUploadDataVision(ConversationManager.getInstance().getUserId(), taskID);
        }
    }
}
