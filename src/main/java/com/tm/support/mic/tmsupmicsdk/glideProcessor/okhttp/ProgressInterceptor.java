package com.tm.support.mic.tmsupmicsdk.glideProcessor.okhttp;

import com.tm.support.mic.tmsupmicsdk.glideProcessor.ProgressTextListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Tells the listener registered for a URL how much of its download has arrived, in percent. */
public class ProgressInterceptor implements Interceptor {
    private static final Map<String, ProgressTextListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressTextListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ProgressTextListener listener = LISTENERS.get(chain.request().url().toString());
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressTextListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressTextListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        read += Math.max(0, count);
                        long total = contentLength();
                        if (total > 0) {
                            listener.onProgress((int) (read * 100 / total));
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
