/*
 * Coordinates downloading and installing an update APK through one lazily created singleton.
 * startDownload saves the URL and file in MobDBManager and runs an ApkDownloadTask on a thread
 * pool. pauseDownload stops that task, while resumeDownload and startDownloadService read the
 * saved record and start DownloadService from the stored offset. installApk remembers the APK path
 * and, on Android O and later, installs only when package installs are allowed; otherwise it
 * notifies the InstallPermissionHelper callback. The downloadUrl and apkFilePath fields hold state
 * between these calls, so resuming and the permission result depend on an earlier call or a setter
 * having filled them.
 */
package com.prirator.britevik.business.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import config.AppConfig;

import com.prirator.frame.common.util.DeviceUtils;
import com.prirator.frame.common.util.FileCheckUtils;
import com.prirator.frame.common.util.Logger;
import com.prirator.britevik.business.InstallPermissionHelper;
import com.prirator.britevik.business.R;
import com.prirator.britevik.business.db.MobDBManager;
import com.prirator.britevik.business.module.Download;
import com.prirator.britevik.business.module.DownloadApkContent;

import download.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class UpdateManager {

    /**
     * A cached pool creates threads on demand, and downloadFuture keeps the handle of the
     * submitted task so cancelDownload can interrupt it.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    private Future<?> downloadFuture;
    private ApkDownloadTask downloadTask;

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private volatile static UpdateManager instance;

    private String apkFilePath;
    private String downloadUrl; // 暂停/继续时使用

    private UpdateManager() {

    }

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes everything up to and including the last '/' as the directory, for example
     * "/a/b/app.apk" gives "/a/b/". It creates that directory and an empty file. A failing
     * createNewFile is only printed, so the caller continues.
     */
    private void ensureFileExists(String downloadPath) {
        String dirPath = downloadPath.substring(0, downloadPath.lastIndexOf("/") + 1);
        File dir = new File(dirPath);
        File file = new File(downloadPath);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once while the current task is still downloading, so a second call cannot start
     * another writer on the same file.
     */
    void startDownload(String downloadUrl, String downloadPath, long contentLength, DownloadCallback downloadCallback){
        if (downloadTask != null && downloadTask.isDownloading()){
            return;
        }
        // Stored first so that resumeDownload can later find the database record by this URL.
        this.downloadUrl = downloadUrl;
        ensureFileExists(downloadPath);
        // 保存下载文本文件信息
        MobDBManager.getInstance().saveDownload(downloadUrl, downloadPath, (int)contentLength);
        // Each start replaces the previous task and future references.
        downloadTask = new ApkDownloadTask(downloadUrl, downloadPath, contentLength, downloadCallback);
        downloadFuture = executor.submit(downloadTask);

        new WeakReference<>(downloadFuture);
    }

    /**
     * Only signals the task to stop. The database record stays, which lets resumeDownload continue
     * from it.
     */
    void pauseDownload(){
        if (downloadTask != null) {
            downloadTask.stopDownloading();
        }
    }

    /**
     * Starts DownloadService instead of reusing the task. The offset is startPos + completeSize,
     * so a record with startPos 0 and completeSize 4096 resumes at byte 4096.
     */
    void resumeDownload(){
        if (TextUtils.isEmpty(downloadUrl)){
            return;
        }
        Download download = MobDBManager.getInstance().selectDownload(downloadUrl);
        if (download != null){
            Intent intent = new Intent(AppConfig.getContext(), DownloadService.class);
            DownloadApkContent downloadApkContent = new DownloadApkContent(download.getUrl(),
                    null, download.getLocalFilePath(), download.getContentLength(),
                    download.getStartPos() + download.getCompleteSize());
            intent.putExtra(DownloadService.EXTRA_DOWNLOAD_CONTENT, downloadApkContent);
            AppConfig.getContext().startService(intent);
        }
    }

    /**
     * cancel(true) interrupts the running thread. downloadTask is kept, so isDownloading follows
     * the task's own state.
     */
    void cancelDownload(){
        if (downloadFuture != null) {
            downloadFuture.cancel(true);
        }
    }

    public boolean isDownloading(){
        return downloadTask != null && downloadTask.isDownloading();
    }

    /**
     * 启动下载服务，若已有下载记录则从上次停止的位置继续
     */
    public void startDownloadService(DownloadApkContent downloadApkContent) {
        Intent intent = new Intent(AppConfig.getContext(), DownloadService.class);
        // The caller's startPos is overwritten only when a record exists. For example, startPos
        // 1000 plus completeSize 500 gives 1500.
        Download download = MobDBManager.getInstance().selectDownload(downloadApkContent.getDownloadUrl());
        if (download != null) {
            downloadApkContent.setStartPos( download.getStartPos() + download.getCompleteSize() );
        }
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_CONTENT, downloadApkContent);
        AppConfig.getContext().startService(intent);
    }

    /**
     * 安装apk
     * 注意要先判断安装权限，否则会弹出是否允许安装的提示（Android O）
     */
    public void installApk(Activity activity, String completePath) {
        // A missing file stops the install here, before apkFilePath is changed.
        if (!FileCheckUtils.isFileExists(completePath)) {
            Toast.makeText(activity, R.string.install_apk_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Saved before the permission check so that handleInstallPermissionResult can install the
        // same file after the user grants permission.
        this.apkFilePath = completePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                DeviceUtils.installApkFile(completePath);
            } else {
                // 无安装APK权限
                if (InstallPermissionHelper.getInstance().getCallback() != null) {
                    // With no callback registered, nothing happens and the install is not
                    // attempted.
                    InstallPermissionHelper.getInstance().getCallback().onPermissionDenied();
                }
            }
        } else {
            DeviceUtils.installApkFile(completePath);
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Changes which database record resumeDownload looks up.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Ignores any requestCode other than 56874. resultCode is unused; permission is checked again
     * through canRequestPackageInstalls.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void handleInstallPermissionResult(Activity activity, int requestCode, int resultCode){
        if (requestCode == 56874) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                // Uses the path saved by installApk or setApkFilePath.
                if (FileCheckUtils.isFileExists(apkFilePath)) {
                    DeviceUtils.installApkFile(apkFilePath);
                } else {
                    Toast.makeText(activity, R.string.install_apk_failed, Toast.LENGTH_LONG).show();
                    Logger.log("onInstallApkResult", "has permission, file not exist");
                }
            } else {
                Toast.makeText(activity, R.string.install_apk_failed, Toast.LENGTH_LONG).show();
                Logger.log("onInstallApkResult", "no permission");
            }
        }
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    /**
     * Changes which file handleInstallPermissionResult installs.
     */
    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }
}
