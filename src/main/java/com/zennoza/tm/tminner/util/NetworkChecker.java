/*
 * Checks whether the internet is reachable and uses that check to decide whether to report errors.
 * It also asks the server for the client's IP address. isOnline makes a blocking HTTPS request
 * with a one-second connect timeout. reportOnlineError runs that check on a new thread and passes
 * the error to TrackReporter.reportSendEventError only when the device is reachable. updateIp
 * sends an asynchronous GET carrying the user id; when the reply succeeds and parses, it stores
 * the returned IP on the TCP service, where TrackReporter later reads it into its event
 * properties.
 */
package com.zennoza.tm.tminner.util;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.network.response.IpInfoRsp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import common.StringUtils2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class NetworkChecker {
    public static boolean isOnline() {
        try {
            // A fixed HTTPS URL used only as a reachability probe; none of the response content is
            // used.
            URL url = new URL("https://www.baidu.com");
            URLConnection connection = NBSInstrumentation
                    .openConnection(url.openConnection());
            // Only the connect step is limited to 1000 ms; no read timeout is set here, so a slow
            // response can keep this call blocked for longer.
            connection.setConnectTimeout(1000);
            // Asking for the input stream is what actually performs the request, and closing it at
            // once discards the body, so reaching the next line means a full round trip succeeded.
            connection.getInputStream().close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void reportOnlineError(String typeResult, String fileType) {
        try {
            // The check blocks on the network, so it runs on a fresh thread and the caller returns
            // at once; no result is handed back.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("isOnline start");
                    boolean isOnline = isOnline();
                    if (isOnline) {
                        System.out.println("isOnline end");
                        // typeResult must be non-null because equals is called on it; other values
                        // are dropped, and send_msg_fail always reports an empty file type.
                        if (typeResult.equals("send_msg_fail")) {
                            TrackReporter.reportSendEventError("send_msg_fail", "");
                        } else if (typeResult.equals("upload")) {
                            TrackReporter.reportSendEventError("upload", fileType);
                        } else if (typeResult.equals("download")) {
                            TrackReporter.reportSendEventError("download", fileType);
                        }
                    }
                }
            });
            t.start();
        } catch (Exception e) {

        }
    }

    //更新Ip地址
    public static void updateIp(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        try {
            String url = AppConfig.getServerUrl() + "/tm/login/updateIP" + "?userId=" + userId;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS);
            OkHttpClient client;
            if (!(builder instanceof OkHttpClient.Builder)) {
                client = builder.build();
            } else {
                client = NBSOkHttp3Instrumentation.builderInit(builder);
            }
            Request request = new Request.Builder().url(url).build();
            Call call = client.newCall(request);
            // enqueue returns immediately and the callbacks run on OkHttp's own thread, so the IP
            // update happens off the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A network failure is only printed and the stored IP stays as it was.
                    System.out.println("dddd");
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        //响应体只能读取一次
                        String body = response.body().string();
                        System.out.println("sendReportUpdateIp" + body);
                        // The body is read before the status check because it can only be read
                        // once and is logged in both cases; only a successful reply updates the
                        // IP.
                        if (response.isSuccessful()) {
                            IpInfoRsp ipInfoRsp = JSON.parseObject(body, IpInfoRsp.class);
                            if (ipInfoRsp != null) {
                                System.out.println("sendReportUpdateIp" + ipInfoRsp.getIp());
                                MTCoreService.getService().getTcpService().setIp(ipInfoRsp.getIp());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
