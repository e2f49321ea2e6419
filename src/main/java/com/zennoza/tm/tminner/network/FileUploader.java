package com.zennoza.tm.tminner.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import upload.UploadListener;

/**
 * Uploads the files of messages and avatars to the IM file service (POST /tm/file/upload, answered with the file's
 * id). With the system property app.server set, the request goes to that host's port 8810 with the host it was
 * meant for in X-Original-Host.
 */
public final class FileUploader {
    private static final OkHttpClient client = new OkHttpClient();

    private FileUploader() {
    }

    static HttpUrl uploadUrl() {
        return serverUrl("/tm/file/upload");
    }

    /** The IM server's address of the path (or, with app.server set, that host's). */
    public static HttpUrl serverUrl(String path) {
        HttpUrl url = HttpUrl.get(AppConfig.getServerUrl() + path);
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.newBuilder().scheme("http").host(server).port(8810).build();
    }

    /** Uploads the file as taskId; the listener hears of its end. */
    public static void upload(final String taskId, String path, String fileType, final UploadListener listener) {
        File file = new File(path);
        if (!file.isFile()) {
            listener.onFailure(taskId, new IOException("no file " + path));
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", fileType == null ? "file" : fileType)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        HttpUrl url = uploadUrl();
        Request request = new Request.Builder().url(url).post(body)
                .header("X-Original-Host", HttpUrl.get(AppConfig.getServerUrl()).host()).build();
        listener.onStart(path);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(taskId, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    JSONObject json = answer.isSuccessful() && answer.body() != null ? JSON.parseObject(answer.body().string()) : null;
                    String fileId = json == null ? null : json.getString("fileId");
                    if (fileId == null) {
                        listener.onFailure(taskId, new IOException("upload refused: " + answer.code()));
                        return;
                    }
                    listener.onProgress(taskId, file.length(), file.length());
                    listener.onSuccess(taskId, fileId);
                    listener.onUploadSuccess(path, fileId);
                } catch (RuntimeException e) {
                    listener.onFailure(taskId, e);
                }
            }
        });
    }
}
