/*
 * Downloads files over HTTP with OkHttp into folders under the storage path and reports progress,
 * completion and failure as BizMtNotice events on BizRxBus, each tagged with a numeric code.
 * startDownload resumes a partial file in download/ by sending a Range from the local length to
 * the expected total. startOfficialDownload always fetches the whole file into a tmp-prefixed file
 * in officialDownload/ and renames it when complete. In-flight calls sit in calls, resumable ones
 * also in fileStatusMap, and both are changed under the instance lock. Completion marks the core
 * data file status "1", choosing the person or group update by whether the id is longer than 18
 * characters.
 */
package com.tm.support.mic.tmsupmicsdk.download;

import android.util.Log;

import com.zennoza.tm.tminner.android.pojo.FileStatusInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.prirator.android.lib.capability.request.HttpClientProvider;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import common.StringUtils2;

import static com.zennoza.tm.tminner.android.processor.NoticeType.UNKNOWN;

@NBSInstrumented
public class FileDownloadManager {
    private static FileDownloadManager instance;
    /**
     * Read once, when the singleton is built.
     */
    private String storageDir = StorageUtil.getStoragePath();
    /**
     * Used only by the client that startOfficialDownload builds.
     */
    private int timeoutSeconds = 30;
    /**
     * Shared by every download, so the progress throttling spans all of them; 0 lets the first
     * chunk report at once.
     */
    private long lastProgressTime = 0;
    /**
     * A key's presence here is what isDownloading and getDownloadingKeys report.
     */
    private HashMap<String, Call> calls = new HashMap<>();
    private HashMap<String, FileStatusInfo> fileStatusMap = new HashMap<>();

    private FileDownloadManager() {
    }

    /**
     * Every call takes the class lock, which makes creation happen once.
     */
    public static FileDownloadManager getInstance() {
        synchronized (FileDownloadManager.class) {
            if (instance == null) {
                instance = new FileDownloadManager();
            }
            return instance;
        }
    }

    public synchronized void refreshFileStatus(String userId) {
        for (Map.Entry<String, FileStatusInfo> entry : fileStatusMap.entrySet()) {
            FileStatusInfo fileStatusInfo = entry.getValue();
        }
    }

    /**
     * Each key has its call cancelled, its status dropped and 606 posted, the same notice
     * cancelDownload posts. Removing through the iterator lets the map shrink during the loop.
     */
    public synchronized void cancelAllDownloads() {
        if (calls != null) {
            if (calls.size() > 0) {
                Iterator<Map.Entry<String, Call>> iterator = calls.entrySet().iterator();
                while (iterator.hasNext()) {
                    String fileKey = iterator.next().getKey();
                    Call call = calls.get(fileKey);
                    call.cancel();
                    iterator.remove();
                    fileStatusMap.remove(fileKey);
                    BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileKey, 606)));
                }
            }
        }
    }

    /**
     * Runs a synchronous GET only to read contentLength. If tmpFile has exactly that length, it
     * posts the same completion notices as startDownload; a missing tmpFile is created empty. Any
     * other length changes nothing. startDownload calls this from its OkHttp callback thread,
     * which it blocks.
     */
    public void prepareFile(String serverPath, final File tmpFile, String fileId, String fileKey) {
        OkHttpClient client = HttpClientProvider.getInstance().getClient();
        final long[] totalLength = new long[1];
        Request request = new Request.Builder()
                .url(serverPath)
                .build();
        try (Response respone = client.newCall(request).execute()) {
            if (respone != null && respone.isSuccessful()) {
                totalLength[0] = respone.body().contentLength();
                if (tmpFile.exists()) {
                    if (totalLength[0] == tmpFile.length()) {
                        if (fileId.length() > 18) {
                            MTCoreData.getDefault().updatePersonFileStatus(MTCoreData.getDefault().getUserid(), fileId, fileKey, "1");
                        } else {
                            MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), fileId, "1");
                            BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileId, 702)));
                        }
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileId, 608)));
                    }
                } else {
                    try {
                        tmpFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list, so callers can keep it while downloads start and finish.
     */
    public synchronized List<String> getDownloadingKeys() {
        List<String> arrayList = new ArrayList<>();
        if (calls != null) {
            if (calls.size() > 0) {
                Iterator iter = calls.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object fileKey = entry.getKey();
                    arrayList.add(fileKey.toString());
                }
            }
        }
        return arrayList;
    }

    /**
     * Sends a full GET just for the length. It returns 0 on an exception or a non-2xx answer, and
     * -1 when OkHttp reports the length as unknown.
     */
    public long getRemoteFileLength(String serverPath) {
        long totalLength = 0;
        OkHttpClient client = HttpClientProvider.getInstance().getClient();
        Request request = new Request.Builder()
                .url(serverPath)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response != null && response.isSuccessful()) {
                totalLength = response.body().contentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalLength;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a key such as "../x" is rejected. The appended
     * separator stops a sibling such as download2 from passing as inside download. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized void removeDownload(String key) {
        calls.remove(key);
        fileStatusMap.remove(key);
    }

    /**
     * Used by the official download, which never adds to fileStatusMap.
     */
    private synchronized void removeCall(String key) {
        calls.remove(key);
    }

    public synchronized boolean isDownloading(String fileKey) {
        if (StringUtils2.isEmpty(fileKey)) {
            return false;
        }
        return calls.containsKey(fileKey);
    }

    /**
     * Posts 606 even when no call exists for fileKey.
     */
    public synchronized void cancelDownload(String fileKey) {
        Call call = calls.get(fileKey);
        if (StringUtils2.isNotNull(call)) {
            call.cancel();
            calls.remove(fileKey);
            fileStatusMap.remove(fileKey);
        }
        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileKey, 606)));
    }

    /**
     * key plus mimeType names the local file, while key alone is the map key. lastTotalPos is the
     * expected total, and 0 costs an extra request to learn it.
     */
    public void startDownload(String url, String mimeType, final String key, long lastTotalPos, final String fileKey) {
        String fileName = key + mimeType;
        if (lastTotalPos == 0) {
            lastTotalPos = getRemoteFileLength(url);
        }
        final long totalLength = lastTotalPos;

        File dirFile = new File(storageDir + "/download");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        final File tmpFile = new File(storageDir + "/download/", fileName);
        // Returns silently when key or mimeType would place the file outside download/.
        if (!isInsideDir(dirFile, tmpFile)) {
            return;
        }
        // The local length becomes the resume offset, and a freshly created file gives 0.
        long tempLength = 0;
        if (tmpFile.exists()) {
            tempLength = tmpFile.length();
            // A local file at least as long as a known expected total counts as finished, and no
            // request is sent.
            if (totalLength > 0 && totalLength <= tempLength) {
                // The group branch also posts 702; both branches then post 608 and send no
                // request.
                if (key.length() > 18) {
                    MTCoreData.getDefault().updatePersonFileStatus(MTCoreData.getDefault().getUserid(), key, fileKey, "1");
                } else {
                    MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), key, "1");
                    BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(key, 702)));
                }
                BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(key, 608)));
                return;
            }
        } else {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Example: a total of 1000 with 400 bytes on disk gives bytes=400-999.
        final long offset = tempLength;
        Log.i("DownLoadManager request", ("bytes=" + offset + "-" + (totalLength - 1)));
        Request request = new Request.Builder()
                .addHeader("RANGE", ("bytes=" + offset + "-" + (totalLength - 1)))
                .addHeader("Referer", "webim.example")
                .addHeader("Cookie", "fileToken=" + MTCoreData.getDefault().fileToken)
                .url(url)
                .build();
        // Uses the shared client from HttpClientProvider, not the timeout client the official
        // download builds.
        final Call call = HttpClientProvider.getInstance().getClient().newCall(request);
        // Registered before enqueue, so isDownloading is already true when the request may start.
        synchronized (this) {
            calls.put(key, call);
            fileStatusMap.put(key, new FileStatusInfo(key, call, url, mimeType, totalLength));
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure notices carry no key. 607 is posted only when the exception class is
                // exactly SocketTimeoutException, so subclasses get 609; all other failures get
                // 609.
                try {
                    removeDownload(key);
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(607)));
                    } else {
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(609)));
                    }
                } catch (Exception e1) {
                    BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(609)));
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response != null) {
                    // A non-2xx answer is closed, forgotten and reported as 609.
                    if (!response.isSuccessful()) {
                        response.close();
                        removeDownload(key);
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(609)));
                        return;
                    }
                    // A 200 answer ignores the Range header and carries the whole file, so it is
                    // written from the start.
                    final long from = response.code() == 206 ? offset : 0;
                    // try-with-resources closes the body, stream and file. The explicit closes at
                    // the end run first, and the automatic ones repeat them.
                    try (ResponseBody responseBody = response.body();
                         InputStream is = responseBody.byteStream();
                         RandomAccessFile tempRaf = new RandomAccessFile(tmpFile, "rw")) {
                        // Writing starts at from: offset, the position the Range header asked for,
                        // when the server honoured it.
                        tempRaf.seek(from);
                        int len;
                        // tempT counts only this response's bytes, read in 1024-byte chunks.
                        int tempT = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            tempT += len;
                            tempRaf.write(buffer, 0, len);
                            Log.i("DownLoadManager len", ("" + len));
                            Log.i("DownLoadManager tempT", ("" + (offset + tempT)));

                            Log.i("DownLoadManager 1", ("" + System.currentTimeMillis()));
                            Log.i("DownLoadManager 2", ("" + lastProgressTime));
                            // Posts at most once per 80 ms. The reported position is from + tempT;
                            // for example, a resume from 400 reports 1424 after a first full
                            // chunk.
                            if ((System.currentTimeMillis() - lastProgressTime > 80) || lastProgressTime == 0) {
                                Log.i("DownLoadManager 3", ("" + tempT));
                                Log.i("DownLoadManager 4", ("" + offset));
                                lastProgressTime = System.currentTimeMillis();
                                Log.i("DownLoadManager 5", ("" + lastProgressTime));
                                BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(new FileStatusInfo(key, "3", from + tempT), 605)));
                            }
                        }
                        Log.i("DownLoadManager tempT", (offset + tempT) + "---" + totalLength);
                        // The file is complete only when from plus bytes received reaches
                        // totalLength. Until then the key stays in calls and fileStatusMap.
                        if ((from + tempT) >= totalLength) {
                            // If the stream ends short of the total, nothing is posted, and the
                            // stale key keeps isDownloading true.
                            if (key.length() > 18) {
                                MTCoreData.getDefault().updatePersonFileStatus(MTCoreData.getDefault().getUserid(), key, fileKey, "1");
                            } else {
                                MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), key, "1");
                                BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(key, 702)));
                            }
                            BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(key, 608)));
                            // The key is removed before 604 is posted, so listeners reacting to
                            // 604 see isDownloading false.
                            removeDownload(key);
                            BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(key, 604)));
                        }
                        responseBody.close();
                        is.close();
                        tempRaf.close();
                    } catch (Exception e) {
                        // A truncated stream goes to prepareFile, which marks the file complete
                        // only if its length matches. Other errors post 609 unless the call was
                        // cancelled. The key is always dropped, and a later startDownload resumes
                        // from the new local length.
                        if (e.getMessage() != null && e.getMessage().contains("unexpected end of stream")) {
                            prepareFile(url, tmpFile, key, fileKey);
                        } else if (!call.isCanceled()) {
                            BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(609)));
                        }
                        removeDownload(key);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The data lands under "tmp" + fileKey and gets the final name only once complete. calls is
     * keyed by fileName without mimeType.
     */
    public void startOfficialDownload(String url, String mimeType, final String fileName) {
        final String fileKey = fileName + mimeType;
        File dirFile = new File(storageDir + "/officialDownload");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        final File tmpFile = new File(storageDir + "/officialDownload/", "tmp" + fileKey);
        // Both the tmp path and the final path must resolve inside officialDownload/.
        if (!isInsideDir(dirFile, tmpFile) || !isInsideDir(dirFile, new File(storageDir + "/officialDownload/", fileKey))) {
            return;
        }
        if (tmpFile.exists()) {
            // An existing tmp file is deleted and not recreated here; the FileOutputStream later
            // creates it.
            tmpFile.delete();
        } else {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).build();
        // A new client is built for each download, with connect and read timeouts of
        // timeoutSeconds (30).
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        final Call call = okHttpClient.newCall(request);
        synchronized (this) {
            calls.put(fileName, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // These notices carry fileName: 709 for an exact SocketTimeoutException and 711
                // for anything else. Exceptions while posting are swallowed.
                try {
                    removeCall(fileName);
                    if (e.getClass().equals(SocketTimeoutException.class)) {
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileName, 709)));
                    } else {
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileName, 711)));
                    }
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer is closed, dropped from calls and reported as 711 with no tmp
                // data written.
                if (!response.isSuccessful()) {
                    response.close();
                    removeCall(fileName);
                    BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileName, 711)));
                    return;
                }
                InputStream is = response.body().byteStream();
                // Opened before the try so finally can close both. It truncates the tmp file and
                // writes from the start.
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    // OkHttp gives -1 when the length is unknown; any tempT then passes the
                    // completion check below.
                    long contentLength = response.body().contentLength();
                    int len;
                    long tempT = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        tempT += len;
                        // One 712 notice per 500 ms at most, measured against the lastProgressTime
                        // that startDownload also updates every 80 ms.
                        if ((System.currentTimeMillis() - lastProgressTime > 500) || lastProgressTime == 0) {
                            lastProgressTime = System.currentTimeMillis();
                            BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(new FileStatusInfo(fileName, tempT, contentLength, mimeType), 712)));
                        }
                    }
                    fos.flush();
                    // On completion, the call is dropped, tmp is renamed to fileKey, and 710 is
                    // posted with the final byte count.
                    if (tempT >= contentLength) {
                        removeCall(fileName);
                        File newFile = new File(storageDir + "/officialDownload/", fileKey);
                        tmpFile.renameTo(newFile);
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(new FileStatusInfo(fileName, tempT, contentLength, mimeType), 710)));
                    }
                    response.body().close();
                } catch (Exception e) {
                    // Errors drop the call and post 711 unless it was cancelled. The tmp file
                    // keeps whatever was written.
                    removeCall(fileName);
                    if (!call.isCanceled()) {
                        BizRxBus.getDefault().post(new BizMtNotice(UNKNOWN, new MessageModel(fileName, 711)));
                    }
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    fos.close();
                }
            }
        });
    }
}
