package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.FileUploader;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.utility.IdUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import upload.UploadListener;

/**
 * A processor whose request the server acknowledges with a packet of the same cmd and client sequence id: that packet
 * is a receipt; a packet of the cmd that answers nothing of ours is received data. A request left unanswered is
 * reported failed through sendAndNotify.
 */
public class BaseCallbackProcessor<T, R> extends BaseProcessor<T, R> {

    @Override
    public R execute(T request) {
        return send(request);
    }

    /** Sends the request; a subclass sends, then returns this. */
    public R send(T request) {
        return null;
    }

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        String key = IdUtil.toKey(protocol.getHead().getCliSeqId());
        if (AsyncContentManager.getInstance().getTask(key) != null) {
            onReceipt(protocol);
        } else {
            onReceive(protocol);
        }
    }

    /** The server acknowledged one of our requests. */
    public boolean onReceipt(TMProtocol response) {
        AsyncContentManager.getInstance().removeTask(IdUtil.toKey(response.getHead().getCliSeqId()));
        return true;
    }

    /** Sends the request again; it waited under preId. */
    public void resend(String preId, T request) {
    }

    /** The request failed: tells its callers. */
    public void sendAndNotify(T request) {
    }

    @Override
    public void onTimeout(T request) {
        sendAndNotify(request);
    }

    /** A message's state changed (sent, failed, uploading): the chat is told (code 104). */
    protected void notifyMessageChanged(MessageInfo message, boolean reload) {
        message.setReload(reload);
        MessageModel model = new MessageModel(104, message);
        MTCoreData.getDefault().setMessageModel(model);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, model));
    }

    private static void checkFile(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(String.valueOf(path));
        }
    }

    /** Uploads a message's media file; the task id is the file's path. */
    protected void addUploadTask(String path, String fileType, UploadListener listener) throws IOException {
        checkFile(path);
        FileUploader.upload(path, path, fileType, listener);
    }

    /** Uploads a video file under the extension preIdx names. */
    protected void addVideoUploadTask(String path, String fileType, String preIdx, UploadListener listener)
            throws IOException {
        checkFile(path);
        FileUploader.upload(path, path, fileType + "." + preIdx, listener);
    }

    /** Uploads a file such as an avatar; the listener hears of it by path. */
    protected void uploadFile(String path, String fileType, UploadListener listener) throws IOException {
        checkFile(path);
        FileUploader.upload(path, path, fileType, listener);
    }
}
