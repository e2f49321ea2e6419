/*
 * Updates the user's avatar. A SYSTEM head type sends UserHeadReq at once with the given head id.
 * Any other type first uploads the file under "head" and, on upload success, sends a CUSTOM head
 * request using the uploaded path. A failed upload, an IOException when starting it, and a request
 * timeout all post UNKNOWN notice 205.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.req.UserHeadData;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseCallbackProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import upload.UploadListener;

import java.io.IOException;

/**
 * UserHeadUpdateProcessor
 */

public class UserHeadUpdateProcessor extends BaseCallbackProcessor<UserHeadData, Void> implements UploadListener {
    /**
     * Kept for the upload callback, which receives only paths; a second execute before the upload
     * finishes replaces it.
     */
    private UserHeadData userHeadData;

    private void sendUserHeadUpdate(Messages.HeadType type, String userHeadId, UserHeadData data) {
        Messages.UserHeadReq.Builder builder = Messages.UserHeadReq.newBuilder();
        builder.setUserHeadType(type);
        builder.setUserHeadId(userHeadId);
        MessageType2 messageType = MessageType2.REQ_UPDATE_USER_HEAD;
        // Uses the two-argument RequestTask form, with no explicit time values.
        sendWithTask(messageType.getValue(), builder.build(), new RequestTask<>(messageType.getValue(), data));
    }

    private void uploadHeadFile(UserHeadData data) throws IOException {
        uploadFile(data.getFileName(),"head",this);
    }

    @Override
    public Void execute(UserHeadData data) {
        userHeadData = data;
        if (data.getHeadType() == Messages.HeadType.SYSTEM) {
            sendUserHeadUpdate(data.getHeadType(), data.getUserHeadId(), data);
        } else {
            try {
                uploadHeadFile(data);
            } catch (IOException e) {
                // Sends a failure to start the upload through the same handler as a failed
                // asynchronous upload.
                onFailure(data.getFileName(), e);
            }
        }

        return super.execute(data);
    }

    /**
     * Upload start is ignored.
     */
    @Override
    public void onStart(String path) {
    }

    /**
     * Upload progress is ignored.
     */
    @Override
    public void onProgress(String path, long current, long max) {
    }

    @Override
    public void onUploadSuccess(String path, String uploadPath) {
        // The remote uploadPath, not the local path, becomes the CUSTOM head id.
        sendUserHeadUpdate(Messages.HeadType.CUSTOM, uploadPath, userHeadData);
    }

    @Override
    public void onFailure(String path, Throwable e) {
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(205)));
    }

    @Override
    public void onTimeout(UserHeadData data) {
        super.onTimeout(data);
        // Base timeout handling runs first, then the same 205 notice as an upload failure.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(205)));
    }
}
