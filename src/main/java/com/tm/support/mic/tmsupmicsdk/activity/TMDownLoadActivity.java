/*
 * Shows one chat or group file, downloads it to the Download folder under shared storage, and
 * opens it when done. onCreate registers a network receiver and builds the views; initData then
 * resolves the file's metadata and its local path from the intent extras and the local store, and
 * picks the start state from the stored status. initData also subscribes to an RxBus stream of
 * MessageModel events: progress, stopped, finished and timeout events are matched against
 * originalFileId. They update the views and the stored status. startDownload and pauseDownload
 * drive FileDownloadManager and share the paused, pendingStart and downloadFinished flags with
 * those events, with onNetChange and with DownloadHandler.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;


import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.FileStatusInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import app.upload.FileTypeUtils;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.download.FileDownloadManager;
import network.NetChangeListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileOpenUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.prirator.library_rtc.call.utils.RtcNetWorkBroadcastReceiver;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMMyProgressView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

import io.reactivex.functions.Consumer;

import greendao.gen.FileInfo;
import greendao.gen.GroupFileInfo;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import permission.PermissionRequesterProvider;

import tracking.ClickTracker;

import common.NetworkUtils2;
import common.StringUtils2;

@NBSInstrumented
public class TMDownLoadActivity extends NewBaseActivity implements View.OnClickListener, NetChangeListener {

    /**
     * Display name of the file. It is appended to the id to form localFileName, and its extension
     * decides whether the file is previewed in-app.
     */
    private String fileName = "";
    private String localFileName = "";
    /**
     * Total size in bytes from the stored record. Every progress percent divides by it, and a
     * finished local file must match it exactly to count as downloaded.
     */
    private long fileSize = 0;
    private String fileId = "";
    private String downloadUrl = "";
    private File localFile;
    private String userId;
    private FileInfo fileInfo;
    private GroupFileInfo groupFileInfo;
    private FileStatusInfo statusInfo = null;
    private String groupRecId;

    private String groupId = "";
    private String serverMsgId = "";
    private String chatId = "";
    private String previewUrl = "";
    private String localUrl = "";

    /**
     * Selects the lookup path in initData: 0 and 4 use a personal FileInfo keyed by fileId (and
     * serverMsgId), and 1 uses a GroupFileInfo keyed by groupId and groupRecId.
     */
    private int fileType;
    /**
     * Key that bus events must carry to be handled here: fileId for types 0 and 4, groupRecId for
     * type 1, matching the id given to FileDownloadManager.
     */
    private String originalFileId;

    /**
     * Starts true so a first tap on the pause area calls startDownload. After that, startDownload
     * clears it and pauseDownload sets it.
     */
    private boolean paused = true;
    private boolean downloadFinished;
    /**
     * Package-private so DownloadHandler can set it after the 30-second wait. Once true,
     * onNetChange stops restarting the download for the rest of this activity's life.
     */
    boolean timedOut = false;
    /**
     * The first non-zero onNetChange call only schedules a delayed pause. It flips this to false
     * so later calls pause at once and reconnects can restart.
     */
    private boolean firstNetEvent = true;
    /**
     * True from startDownload until a finished event, so a reconnect in onNetChange only resumes a
     * download that was started and not yet completed.
     */
    private boolean pendingStart = false;

    private LinearLayout progressBarLayout;
    private ImageView resumeIcon;
    private LinearLayout pauseLayout;
    private TMMyProgressView progressView;
    private Button openButton;
    private Button startButton;
    private ImageView fileIcon;
    private TextView fileNameView;
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView titleView;
    private TextView progressText;


    /**
     * Confirmation shown when a group file record is gone; its single button finishes the
     * activity.
     */
    private ChatDialog dialog;
    /**
     * Subscription to the RxBus MessageModel stream made in initData; onDestroy disposes it so
     * events stop touching this activity's views.
     */
    private Disposable subscription;

    /**
     * Connectivity receiver registered in onCreate with this activity as its NetChangeListener,
     * and unregistered in onDestroy.
     */
    private RtcNetWorkBroadcastReceiver networkReceiver;

    /**
     * DownloadHandler holding this activity: message 3 sets timedOut and message 5 calls
     * pauseDownload, both sent delayed from onNetChange and the 609 event.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    /**
     * Opaque metadata from the file_meta extra, passed on to TxtReadActivity and to
     * BlacklistHelper.reportFileDownloaded.
     */
    private String fileMeta;

    /**
     * Makes the page-load timer report once per instance: onStart starts the timer only while this
     * is false, and the first onResume stops it and sets it.
     */
    private boolean pageLoadReported = false;
    public DialogManager alertHelper;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (!pageLoadReported) {
            pageLoadReported = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {
                {
                    put("name", "TMDownLoadActivity");
                    put("sdkVersion", "8.0.1.0");
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        if (!pageLoadReported) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    public int getLayoutId() {
        return R.layout.tm_activity_down_load;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Entry point after storage permission is granted: it rebuilds localFile under
     * <storage>/Download/ from localFileName before retrying startDownload.
     */
    public void prepareAndStartDownload() {
        String localDir = StorageUtil.getStoragePath() + "/" + "Download" + "/";
        localFile = new File(localDir + localFileName);
        startDownload();
    }

    /**
     * Must run after initViews, because it writes into the name, title and icon views and may
     * change visibilities. It ends in one of four outcomes: open an existing file, show the open
     * button, restore a paused or running state, or auto-start the download.
     */
    public void initData() {
        userId = MTCoreData.getDefault().getUserid();

        statusInfo = new FileStatusInfo();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fileMeta = extras.getString("file_meta");
            fileType = extras.getInt("file_type");
            localUrl = extras.getString("local_url");
            // Type 0 tries the record matching both fileId and serverMsgId first, then falls back
            // to any record with that fileId. The download URL is built from the id and name, not
            // read from the record.
            if (fileType == 0) {
                fileId = extras.getString("fileId");
                serverMsgId = extras.getString("file_msg_id", "");
                chatId = extras.getString("chat_id_key", "");
                // For personal files the bus key is the fileId itself.
                originalFileId = fileId;
                fileInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, serverMsgId);
                if (StringUtils2.isNotNull(fileInfo)) {
                    fileName = fileInfo.getFileName();
                    fileSize = fileInfo.getFileSize();
                    downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                } else {
                    fileInfo = MTCoreData.getDefault().findFileInfoByFildId(userId, fileId);
                    if (StringUtils2.isNotNull(fileInfo)) {
                        fileName = fileInfo.getFileName();
                        fileSize = fileInfo.getFileSize();
                        downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                    }
                }
            } else if (fileType == 1) {
                // Group files key everything by the record id: bus filtering, the local file name,
                // and the start and cancel calls on the download manager.
                groupRecId = extras.getString("recid_group");
                originalFileId = groupRecId;
                groupId = extras.getString("group_id");
                groupFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, groupRecId);
                if (StringUtils2.isNotNull(groupFileInfo)) {
                    // Group records carry their own download and preview URLs, so none are built
                    // here.
                    downloadUrl = groupFileInfo.getDownloadUrl();
                    fileName = groupFileInfo.getFileName();
                    fileSize = groupFileInfo.getFileSize();
                    fileId = groupFileInfo.getFileId();
                    previewUrl = groupFileInfo.getPreviewUrl();
                }
            } else if (fileType == 4) {
                // Type 4 follows the same lookup as type 0 but also builds a preview URL and
                // leaves chatId unset.
                fileId = extras.getString("fileId");
                serverMsgId = extras.getString("file_msg_id", "");
                originalFileId = fileId;
                fileInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, serverMsgId);
                if (StringUtils2.isNotNull(fileInfo)) {
                    fileName = fileInfo.getFileName();
                    fileSize = fileInfo.getFileSize();
                    downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                    previewUrl = AvatarUrlUtils.buildPreviewUrl(fileId, "examplebiz", fileName);
                } else {
                    fileInfo = MTCoreData.getDefault().findFileInfoByFildId(userId, fileId);
                    if (StringUtils2.isNotNull(fileInfo)) {
                        fileName = fileInfo.getFileName();
                        fileSize = fileInfo.getFileSize();
                        downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                        previewUrl = AvatarUrlUtils.buildPreviewUrl(fileId, "examplebiz", fileName);
                    }
                }
            }
        }

        // The local name is the id prefixed to the display name, for example id abc and name a.png
        // give abca.png. getSaveFileName must build the same string.
        if (fileType == 1) {
            localFileName = groupRecId + fileName;
            fileStatus = queryFileStatus(userId, groupRecId);
        } else {
            localFileName = fileId + fileName;
            fileStatus = queryFileStatus(userId, fileId);
        }

        fileNameView.setText(fileName);
        titleView.setText(fileName);
        fileIcon.setImageDrawable(FileIconUtils.getFileIcon(this, fileName));

        // The bus may deliver on a non-UI thread, so the progress case posts its view work through
        // runOnUiThread.
        subscription = RxBus.getDefault().toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final MessageModel messageModel) throws Exception {
                        if (messageModel != null) {
                            switch (messageModel.getType()) {
                                // Progress event: the status info's file id must equal
                                // originalFileId.
                                case 605:
                                    if (!originalFileId.equals(messageModel.getStatusInfo().getFileId())) {
                                        return;
                                    }
                                    // Percent of fileSize already read, for example 512000 of
                                    // 2048000 bytes gives 25.
                                    final int progress = (int) (((double) messageModel.getStatusInfo().getHasReadLength() / fileSize) * 100);
                                    runOnUiThread(new Runnable() {
                                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                        @Override
                                        public void run() {
                                            NBSRunnableInstrumentation.preRunMethod(this);
                                            System.out.println("DownLoadManager progress-----" + progress);
                                            progressText.setVisibility(View.VISIBLE);
                                            progressView.setProgress(progress);
                                            progressView.refresh();
                                            progressText.setText(formatProgressText(messageModel.getStatusInfo().getHasReadLength(), fileSize));
                                            NBSRunnableInstrumentation.sufRunMethod(this);
                                        }
                                    });
                                    break;
                                // Stopped event, matched on getParam. It stores status 2 unless a
                                // finished event already came, so a late stop cannot turn a
                                // completed file back to paused.
                                case 606:
                                    if (!originalFileId.equals(messageModel.getParam())) {
                                        return;
                                    }

                                    if (fileType == 1) {
                                        if (!downloadFinished) {
                                            MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), groupRecId, "2");
                                            statusInfo = new FileStatusInfo(fileId, "2", false);
                                        }
                                    } else {
                                        if (!downloadFinished) {
                                            MTCoreData.getDefault().updatePersonFileStatus(userId, fileId, serverMsgId, "2");
                                            statusInfo = new FileStatusInfo(fileId, "2", false);
                                        }
                                    }
                                    break;
                                // Finished event: stores status 1, marks the download done, opens
                                // previewable files in-app and switches the screen to the open
                                // button.
                                case 608:
                                    if (!originalFileId.equals(messageModel.getParam())) {
                                        return;
                                    }
                                    if (fileType == 1) {
                                        MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), groupRecId, "1");
                                    } else {
                                        MTCoreData.getDefault().updatePersonFileStatus(userId, fileId, serverMsgId, "1");
                                        long servertime = DateTimeUtils.getServerTime();
                                        // Personal downloads are reported through BlacklistHelper
                                        // unless the chat id equals the current user's id. Group
                                        // downloads are not reported.
                                        if (!chatId.equals(MTCoreData.getDefault().getUserid())) {
                                            BlacklistHelper.reportFileDownloaded(chatId, fileId, serverMsgId, fileMeta, servertime);
                                        }
                                    }
                                    downloadFinished = true;

                                    if (isPreviewable(fileName)) {
                                        // Text files go to TxtReadActivity by saved file name and
                                        // this screen finishes. Other previewable files go to
                                        // openFilePreview, which also finishes.
                                        if (FileTypeUtils.getFileExtension(fileName).equals("txt")) {
                                            Intent textIntent = new Intent(TMDownLoadActivity.this, TxtReadActivity.class);
                                            textIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            textIntent.putExtra("filename", getSaveFileName());
                                            textIntent.putExtra("titlename", fileName);
                                            textIntent.putExtra("isOfficail", false);
                                            if (fileType != 1) {
                                                textIntent.putExtra("file_type", fileType);
                                                textIntent.putExtra("fileId", fileId);
                                                textIntent.putExtra("file_meta", fileMeta);
                                            } else {
                                                textIntent.putExtra("group_id", groupId);
                                                textIntent.putExtra("recid_group", groupRecId);
                                                textIntent.putExtra("file_type", fileType);
                                                textIntent.putExtra("file_meta", fileMeta);
                                            }
                                            startActivity(textIntent);
                                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                            finish();
                                        } else {
                                            openFilePreview();
                                        }
                                    }
                                    // Runs after any preview launch too, and clears pendingStart
                                    // so later reconnects do not restart a completed download.
                                    showDownloadedState();
                                    pendingStart = false;
                                    break;
                                case 609:
                                    // Pauses after 250 ms through DownloadHandler's message 5
                                    // instead of pausing at once.
                                    handler.sendEmptyMessageDelayed(5, 250);
                                    break;
                                // Timeout event: shows a toast and pauses at once. It is not
                                // filtered by file id.
                                case 607:
                                    ToastUtil.show(TMDownLoadActivity.this, "下载超时，请稍后重试");
                                    pauseDownload();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // Before Android Q the whole local-file and auto-start logic is skipped without storage
        // permission, and the start button stays as the way in.
        if (hasStoragePermission()) {
            // An explicit local_url wins when that file exists: previewable files open at once and
            // others show the open button. Otherwise the code falls back to the default Download
            // path.
            if (StringUtils2.isNotEmpty(localUrl)) {
                localFile = new File(localUrl);
                if (localFile.exists()) {
                    if (isPreviewable(fileName)) {
                        openDownloadedFile();
                    } else {
                        openButton.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                    }
                    return;
                }
                localFile = new File(StorageUtil.getStoragePath() + "/" + "Download" + "/" + localFileName);
            } else {
                String localDir = StorageUtil.getStoragePath() + "/" + "Download" + "/";
                localFile = new File(localDir + localFileName);
            }

            if (localFile.exists()) {
                // Counts as complete only when the stored status is 1 and the byte length equals
                // fileSize exactly; status 1 with a different length skips both state branches
                // below.
                if (fileStatus == 1 && localFile.length() == fileSize) {
                    downloadFinished = true;
                    showDownloadedState();
                    if (isPreviewable(fileName)) {
                        openDownloadedFile();
                        return;
                    }
                } else {
                    // Paused: show the partial percent, for example 400000 of 1000000 bytes gives
                    // 40, with the resume icon and the paused text.
                    if (fileStatus == 2) {
                        paused = true;
                        downloadFinished = false;
                        progressBarLayout.setVisibility(View.VISIBLE);
                        resumeIcon.setVisibility(View.VISIBLE);
                        resumeIcon.setImageResource(R.drawable.tm_download);
                        progressText.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        progressView.setProgress(calcProgressPercent(localFile.length(), fileSize));
                        progressView.refresh();
                        progressText.setText(R.string.tm_pause_download);
                    } else if (fileStatus == 3) {
                        paused = false;
                        downloadFinished = false;
                        progressBarLayout.setVisibility(View.VISIBLE);
                        resumeIcon.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        startButton.setVisibility(View.GONE);
                        progressView.setProgress(calcProgressPercent(localFile.length(), fileSize));
                        progressText.setText(formatProgressText(localFile.length(), fileSize));
                        progressView.refresh();
                    }
                }
            }

            // A file marked downloaded never auto-restarts here; the open button only appears when
            // its length matches fileSize.
            if (localFile.exists() && fileStatus == 1) {
                if (localFile.length() == fileSize) {
                    openButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
                return;
            }

            // Only previewable files auto-start, and only with a network; other files wait for the
            // start button.
            if (NetworkUtil.isNetworkConnected(this) && isPreviewable(fileName)) {
                // A file already downloading keeps its running state instead of starting a second
                // time.
                if (localFile.exists() && fileStatus == 3) {
                    return;
                }
                startDownload();
            }
        }
    }

    // Stored file status: 1 downloaded, 2 paused, 3 downloading
    private int fileStatus;

    /**
     * Returns the stored status as an int, 0 when no record is found. Group files fall back to the
     * record loaded in initData, and personal files fall back from the fileId plus serverMsgId
     * match to fileId alone.
     */
    private int queryFileStatus(String userId, String fileId) {
        int status = 0;
        if (fileType == 1) {
            GroupFileInfo groupFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, fileId);
            if (StringUtils2.isNotNull(groupFileInfo)) {
                // The status is stored as a string, so Integer.parseInt throws
                // NumberFormatException if it is not numeric.
                status = Integer.parseInt(groupFileInfo.getFileStatus());
            } else if (StringUtils2.isNotNull(this.groupFileInfo)) {
                status = Integer.parseInt(this.groupFileInfo.getFileStatus());
            }
        } else {
            FileInfo fileInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, serverMsgId);
            if (StringUtils2.isNotNull(fileInfo)) {
                status = Integer.parseInt(fileInfo.getFileStatus());
            } else {
                fileInfo = MTCoreData.getDefault().findFileInfoByFildId(userId, fileId);
                if (StringUtils2.isNotNull(fileInfo)) {
                    status = Integer.parseInt(fileInfo.getFileStatus());
                }
            }
        }
        return status;
    }

    /**
     * Percent of fileSize for restoring the bar, for example 750000 of 3000000 bytes gives 25.
     */
    private int calcProgressPercent(long readLength, long totalLength) {
        return (int) (((double) readLength / fileSize) * 100);
    }

    /**
     * Stops early when permission must first be requested, since the grant path re-enters through
     * prepareAndStartDownload. It also stops when a group file's record is gone.
     */
    private void startDownload() {
        if (!checkStoragePermission()) {
            return;
        }
        if (isGroupFileMissing()) {
            showConfirmDialog(getResources().getString(R.string.tm_delete_file_msg));
            return;
        }
        // Set before calling the manager so onNetChange knows a download was started by this
        // screen.
        pendingStart = true;
        paused = false;
        // Group downloads go to the manager under groupRecId with no message id. Personal ones use
        // fileId and serverMsgId. In both cases status 3 is written before the download starts.
        if (fileType == 1) {
            MTCoreData.getDefault().updateGroupFileStatus(MTCoreData.getDefault().getUserid(), groupRecId, "3");
            statusInfo = new FileStatusInfo(groupRecId, "3",true);
            FileDownloadManager.getInstance().startDownload(downloadUrl, fileName, groupRecId,fileSize, "");
        } else {
            MTCoreData.getDefault().updatePersonFileStatus(MTCoreData.getDefault().getUserid(), fileId, serverMsgId, "3");
            statusInfo = new FileStatusInfo(fileId, "3", false);
            FileDownloadManager.getInstance().startDownload(downloadUrl, fileName, fileId,fileSize, serverMsgId);
        }
        // Posts a 604 notice on BizRxBus with the file id, so other listeners see the new status.
        BizMtNotice bizMtNotice = new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(statusInfo.getFileId(), 604));
        BizRxBus.getDefault().post(bizMtNotice);

        progressBarLayout.setVisibility(View.VISIBLE);
        resumeIcon.setImageResource(R.drawable.tm_cancel_download);
        resumeIcon.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // On a resume the text shows the bytes already on disk. On a fresh start it keeps its
        // previous text until progress arrives.
        if (localFile != null && localFile.exists()) {
            progressText.setText(formatProgressText(localFile.length(), fileSize));
        }
        startButton.setVisibility(View.GONE);
    }

    /**
     * Package-private and final so DownloadHandler can call it. It cancels by the same key
     * startDownload used.
     */
    final void pauseDownload() {
        resumeIcon.setImageResource(R.drawable.tm_download);
        progressText.setText(getString(R.string.tm_pause_download));
        if (fileType == 1) {
            FileDownloadManager.getInstance().cancelDownload(groupRecId);
            // statusInfo is replaced only while unfinished, so a pause after completion still
            // posts the finished file's existing status object.
            if (!downloadFinished) {
                statusInfo = new FileStatusInfo(groupRecId, "2",true);
            }
        } else {
            FileDownloadManager.getInstance().cancelDownload(fileId);
            if (!downloadFinished) {
                statusInfo = new FileStatusInfo(fileId, "2", false);
            }
        }
        BizMtNotice bizMtNotice = new BizMtNotice(NoticeType.UNKNOWN,
                new MessageModel(statusInfo.getFileId(), 604));
        BizRxBus.getDefault().post(bizMtNotice);
        // paused is set last, so the next tap on the pause area calls startDownload.
        paused = true;
    }

    /**
     * Builds the downloading label plus both byte counts as formatted by
     * MessageDecoder.formatFileSize.
     */
    private String formatProgressText(long currentBytes, long totalBytes) {
        return getString(R.string.tm_downloading) + "(" + MessageDecoder.formatFileSize(currentBytes) + "/" + MessageDecoder.formatFileSize(totalBytes) + ")";
    }

    /**
     * Opens a file that is already local and always finishes this screen. Text files go to
     * TxtReadActivity with the local_url directory when one was given, and image files go to
     * openFilePreview.
     */
    private void openDownloadedFile() {
        if (FileTypeUtils.getFileExtension(fileName).equals("txt")) {
            Intent intent = new Intent(this, TxtReadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("filename", getSaveFileName());
            intent.putExtra("titlename", fileName);
            intent.putExtra("isOfficail", false);
            if (StringUtils2.isNotEmpty(localUrl)) {
                intent.putExtra("dirpath", localUrl);
            }
            if (fileType != 1) {
                intent.putExtra("file_type", fileType);
                intent.putExtra("fileId", fileId);
                intent.putExtra("file_meta", fileMeta);
            } else {
                intent.putExtra("group_id", groupId);
                intent.putExtra("recid_group", groupRecId);
                intent.putExtra("file_type", fileType);
                intent.putExtra("file_meta", fileMeta);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            openFilePreview();
        }
        finish();
    }

    private void openFilePreview() {
        if (localFile.length() > 10 * 1024 * 1024) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileOpenUtil.getUriForFile(intent, this, localFile), "image/*");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, TMPreFileImageShowActivity.class);
            ArrayList<String> files = new ArrayList<>();
            files.add(localFile.getPath());
            Bundle args = new Bundle();
            args.putStringArrayList("pre_photo", files);
            args.putInt("index", 0);
            intent.putExtras(args);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Must match localFileName, so TxtReadActivity receives the same name the file was saved
     * under.
     */
    private String getSaveFileName() {
        return fileType == 1 ? (groupRecId + fileName) : (fileId + fileName);
    }

    /**
     * True for bmp, gif, jpg, jpeg, png and txt, but a txt file only counts when fileSize is at
     * most 2 MiB (2097152 bytes). A 3000000-byte txt therefore returns false.
     */
    private boolean isPreviewable(String fileName) {
        return (FileTypeUtils.getFileExtension(fileName).equals("bmp") ||
                FileTypeUtils.getFileExtension(fileName).equals("gif") ||
                FileTypeUtils.getFileExtension(fileName).equals("jpg") ||
                FileTypeUtils.getFileExtension(fileName).equals("jpeg") ||
                FileTypeUtils.getFileExtension(fileName).equals("png") ||
                FileTypeUtils.getFileExtension(fileName).equals("txt"))
                && (!FileTypeUtils.getFileExtension(fileName).equals("txt") || fileSize <= 2 * 1024 * 1024);
    }

    /**
     * Final screen state: only the open button remains, and it opens the file externally through
     * onClick.
     */
    private void showDownloadedState() {
        progressBarLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        resumeIcon.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        openButton.setOnClickListener(this);
    }

    private boolean hasStoragePermission() {
        // From Android Q on, no runtime storage permission is checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns false whenever a request had to be made, so the caller must not continue. The
     * download resumes only from a grant callback.
     */
    private Boolean checkStoragePermission() {
        if (!hasStoragePermission()) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The system dialog answers in onRequestPermissionsResult with request code 103. The
            // app's own requester instead calls onStoragePermissionGranted on grant and does
            // nothing on denial. With no requester set, nothing is asked.
            if (AppConfig.useSystemPermissionRequest()) {
                ActivityCompat.requestPermissions(this, permissions, 103);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    PermissionRequesterProvider.getRequester().invoke(this, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> strings) {
                            onStoragePermissionGranted();
                            return null;
                        }
                    }, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> strings) {
                            return null;
                        }
                    }, permissions);

                }
            }
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageConfig language = AppConfigManager.getInstance().getLanguageConfig();
        if (language != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, language.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // Copies the base context's configuration, which holds the locale set in
            // attachBaseContext, into the override while keeping the incoming uiMode.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Request code 103 is the storage request from checkStoragePermission. Grant retries the
     * download, and denial or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (103 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareAndStartDownload();
            } else {
                showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
            }
        }
    }

    /**
     * Checks the permission again because the custom requester's grant callback may fire before it
     * is actually held.
     */
    public void onStoragePermissionGranted() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            prepareAndStartDownload();
        }
    }

    /**
     * Depends on alertHelper, which onCreate creates before initData runs.
     */
    public void showAlert(int messageId) {
        alertHelper.showToast(messageId);
    }

    public void showPermissionRationale(String permission, int requestCode) {
        if (requestCode == 103) {
            ToastUtil.show(this, getString(R.string.tm_msg_no_storage_permission));
        }
    }

    /**
     * True only for a group file whose record no longer exists. As a side effect it refreshes the
     * groupFileInfo field from the store.
     */
    public boolean isGroupFileMissing() {
        if (fileType == 0 || fileType == 4) {
            return false;
        }
        if (fileType == 1) {
            groupFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, groupRecId);
            if (StringUtils2.isNotNull(groupFileInfo)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks until acknowledged: it cannot be cancelled by a tap outside, and the first back press
     * is swallowed. Only the single OK button closes it, which also finishes the activity.
     */
    public void showConfirmDialog(String content) {
        dialog = new ChatDialog(this, content, ChatDialog.DialogStyle.NO_TITLE_ONE);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setPositiveText(getString(R.string.tm_sure));
        dialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickOk(String inputTxt, int type) {

            }

            @Override
            public void clickCancel(int type) {

            }

            @Override
            public void singleOk(String inputTxt, int type) {
                finish();
            }
        });
    }

    /**
     * netType 0 can only resume; any other value pauses and restarts the 30-second timeout. For
     * example, a first non-zero event schedules a pause at 500 ms and timeout at 30000 ms. A later
     * 0 within that window with pendingStart set calls startDownload, while after 30 s timedOut
     * blocks it.
     */
    @Override
    public void onNetChange(int netType) {
        if (netType == 0) {
            if (downloadFinished || timedOut) {
                return;
            }
            // A 0 before any non-zero event does nothing, because firstNetEvent is still true.
            if (!firstNetEvent && pendingStart) {
                startDownload();
            }
        } else {
            if (!firstNetEvent) {
                pauseDownload();
            }
            // Removing pending message 5 first keeps only one delayed pause queued.
            if (firstNetEvent) {
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 500);
            }
            firstNetEvent = false;
            // Each non-zero event restarts the 30-second window instead of adding a second
            // timeout.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 30000);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // The pause area toggles on the paused flag; the open button uses an external app; the
        // start button needs a network; the back area finishes.
        if (v.getId() == R.id.lin_pause) {
            if (paused) {
                startDownload();
            } else {
                pauseDownload();
            }
        } else if (v.getId() == R.id.others_start) {
            if (localFile.exists()) {
                FileOpenUtil.openFile(this, localFile, FileTypeUtils.getFileExtension(fileName));
                TrackReporter.trackSimpleEvent(TrackEvent.OpenFile.eventName);
            }
        } else if (v.getId() == R.id.start_download) {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showAlert(R.string.tm_network_not_available);
                // Early return still closes the click instrumentation so enter and exit calls stay
                // paired.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            startDownload();
        } else if (v.getId() == R.id.view_title_ll_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        alertHelper = new DialogManager(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new RtcNetWorkBroadcastReceiver(this);
        // The receiver is registered before the views exist and is removed in onDestroy.
        registerReceiver(networkReceiver, filter);
        setContentView(getLayoutId());
        // Views must exist before initData, which writes into them and may auto-start the
        // download.
        initViews();
        initData();
        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(backIcon);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initViews() {
        backLayout = findViewById(R.id.view_title_ll_back);
        backIcon = findViewById(R.id.view_title_iv_back);
        titleView = findViewById(R.id.view_title_tv_name);
        resumeIcon = findViewById(R.id.resumeandpause);
        resumeIcon.setVisibility(View.GONE);
        progressText = findViewById(R.id.down_process);
        progressView = findViewById(R.id.progressbar);
        fileIcon = findViewById(R.id.file_icon);
        fileNameView = findViewById(R.id.file_name);
        openButton = findViewById(R.id.others_start);
        startButton = findViewById(R.id.start_download);
        startButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        progressBarLayout = findViewById(R.id.progressbar_lin);
        pauseLayout = findViewById(R.id.lin_pause);
        pauseLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Single line with middle ellipsis keeps both the start of long file names and the
        // extension visible in the title.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Disposing stops bus events from reaching views of a destroyed activity.
        subscription.dispose();
        subscription = null;
        // Drops pending messages 3 and 5 so DownloadHandler does not pause or flag this activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
