package uploadmodel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.network.FileUploader;
import com.tm.support.mic.tmsupmicsdk.utils.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import transfer.BehaviorType;

/**
 * A chat file's upload to the IM file service (url, a path on the server), run on a worker thread: the file goes as
 * the form part fileType with the params, and the service answers the file's id. Each step reaches the callback
 * under the task id.
 */
public class UploadRequest implements Runnable {
    private final String taskId;
    private final String url;
    private final String path;
    private final String fileType;
    private final List<KeyValue> params;
    private final BehaviorType callback;
    private final String recId;
    private final String dataVersion;
    /** The file's length when the task was made. */
    private final long size;
    private volatile Call call;
    private volatile boolean canceled;

    /** An upload that goes on from hasUploadSize bytes of file fileId, last stored as dataVersion. */
    public UploadRequest(String taskId, String url, String path, String fileType, List<KeyValue> params, BehaviorType callback,
                         long hasUploadSize, String fileId, String recId, String dataVersion, boolean background) throws IOException {
        this(taskId, url, path, fileType, params, callback, background, recId, dataVersion);
    }

    public UploadRequest(String taskId, String url, String path, String fileType, List<KeyValue> params, BehaviorType callback,
                         boolean background) throws IOException {
        this(taskId, url, path, fileType, params, callback, background, "", "");
    }

    private UploadRequest(String taskId, String url, String path, String fileType, List<KeyValue> params, BehaviorType callback,
                          boolean background, String recId, String dataVersion) throws IOException {
        this.taskId = taskId;
        this.url = url;
        this.path = path;
        this.fileType = fileType;
        this.params = params;
        this.callback = callback;
        this.recId = recId;
        this.dataVersion = dataVersion;
        this.size = Files.size(Paths.get(path));
    }

    public String getTaskId() {
        return taskId;
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void run() {
        File file = new File(path);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (KeyValue param : params) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        body.addFormDataPart(fileType, file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
        Request request = new Request.Builder().url(FileUploader.serverUrl(url)).post(body.build())
                .header("X-Original-Host", HttpUrl.get(AppConfig.getServerUrl()).host()).build();
        call = OkHttpManager.getInstance().getClient().newCall(request);
        if (canceled) {
            callback.onCanceled(taskId);
            return;
        }
        try (Response response = call.execute()) {
            JSONObject answer = response.isSuccessful() && response.body() != null ? JSON.parseObject(response.body().string()) : null;
            String fileId = answer == null ? null : answer.getString("fileId");
            if (fileId == null) {
                callback.onFailure(taskId, new IOException("upload refused: " + response.code()));
                return;
            }
            callback.onProcess(taskId, size, size, fileId, recId, dataVersion);
            callback.onSuccessful(taskId, fileId, recId);
        } catch (IOException | RuntimeException e) {
            if (canceled) {
                callback.onCanceled(taskId);
            } else {
                callback.onFailure(taskId, e);
            }
        }
    }
}
