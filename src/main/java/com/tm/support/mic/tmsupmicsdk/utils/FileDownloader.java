package com.tm.support.mic.tmsupmicsdk.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器
 */
@NBSInstrumented
public class FileDownloader {

    private static FileDownloader instance;
    private final OkHttpClient client;

    public FileDownloader() {
        // Enqueued callbacks run on OkHttp dispatcher threads, so the listener must not touch
        // views directly.
        client = NBSOkHttp3Instrumentation.init();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }

        return instance;
    }

    public void download(String url, final String destDir, final String fileName, final DownloadListener2 listener) {
        Request request = new Request.Builder()
                .addHeader("Referer","webim.example")
                .url(url).build();
        OkHttpClient syncClient = NBSOkHttp3Instrumentation.init();
        try {
            syncClient.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener is required; every path calls it. onSuccess fires only after the whole body
        // is written and flushed.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buffer = new byte[2048];

                File file = new File(destDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // FileOutputStream truncates an existing file with this name.
                File targetFile = new File(file, fileName);

                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(targetFile);
                    long sum = 0;
                    int len = 0;

                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;

                        // Percentage of contentLength: 1024 of 4096 bytes gives 25. When the
                        // length is unknown, contentLength is -1.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onProgress(progress);
                        }
                    }

                    fos.flush();
                    listener.onSuccess(targetFile);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Streams are closed whether the download succeeded or not. Close errors are
                    // ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }

                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    public interface DownloadListener2 {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Exception e);
    }

}
