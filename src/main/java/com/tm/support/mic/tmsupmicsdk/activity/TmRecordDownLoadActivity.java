/*
 * Shows one chat or group file, downloads it into local storage and opens it when it is done.
 * onCreate registers a connectivity receiver and binds the views. initData then reads the intent
 * extras, loads the file row from MTCoreData, restores the screen from the stored status and
 * subscribes to RxBus MessageModel events that drive progress, pausing and completion.
 * startDownload and pauseDownload set status "3" or "2" in fileStatus; startDownload also writes
 * it to the store. They start or cancel FileDownloadManager under a key: groupRecId for group
 * files (fileType 1), fileId otherwise. trackedFileId holds that same key, so only events for this
 * file are handled. Finished pictures and text files up to 2 MB open in a viewer; other files get
 * an open button.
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
import android.os.Bundle;
import android.os.Handler;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.download.FileDownloadManager;
import network.NetChangeListener;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileOpenUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.prirator.library_rtc.call.utils.RtcNetWorkBroadcastReceiver;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import common.StringUtils2;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMMyProgressView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

import greendao.gen.FileInfo;
import greendao.gen.GroupFileInfo;

import common.NetworkUtils2;

import io.reactivex.disposables.Disposable;

import tracking.ClickTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import permission.PermissionRequesterProvider;

/**
 * Implements NetChangeListener so networkReceiver, registered in onCreate with this activity, can
 * deliver connectivity changes to onNetChange.
 */
@NBSInstrumented
public class TmRecordDownLoadActivity extends NewBaseActivity implements View.OnClickListener, NetChangeListener {

    /**
     * Request code passed to the system permission request and matched again in
     * onRequestPermissionsResult and showPermissionRationale.
     */
    private static final int REQUEST_PERMISSION_WRITE_STORAGE = 103;
    /**
     * Delay in milliseconds before handler message 5 is sent after a 609 event.
     */
    private static final int NETWORK_CHECK_DELAY_MS = 250;

    // UI Views
    private LinearLayout titleBackLayout;
    private ImageView titleBackIcon;
    private TextView titleName;
    private ImageView resumePauseIcon;
    private TextView downloadProcessText;
    private TMMyProgressView progressBar;
    private ImageView fileIcon;
    private TextView fileNameView;
    private Button othersStartButton;
    private Button startButton;
    private LinearLayout progressLayout;
    private LinearLayout pauseLayout;
    private ChatDialog dialog;

    // Data fields
    private RtcNetWorkBroadcastReceiver networkReceiver;
    /**
     * Created in initData and disposed in onDestroy, so the event consumer stops touching the
     * views once the activity is gone.
     */
    private Disposable eventSubscription;
    public DialogManager alertHelper;
    /**
     * These start empty and stay so when the extras are missing or the store has no matching row.
     */
    private String downloadUrl = "";
    private String fileName = "";
    private long fileSize = 0;
    /**
     * For group files this is replaced by the store row's file id, while groupRecId remains the
     * download key.
     */
    private String fileId = "";
    private String fileMeta;
    private String userId;
    /**
     * 0 and 4 take the personal-file paths and 1 takes the group path; any other value skips every
     * lookup in initData.
     */
    private int fileType;
    private FileInfo fileInfo;
    private GroupFileInfo groupFileInfo;
    private String groupRecId;
    private String groupId = "";
    private String msgId = "";
    private File localFile;
    private String chatId = "";
    /**
     * The key that incoming events are compared against: fileId for types 0 and 4, groupRecId for
     * type 1; it stays null for other types.
     */
    private String trackedFileId;
    /**
     * Key plus base file name, e.g. "r42" and "report.txt" give "r42report.txt"; appended to the
     * storage Download folder to form localFile.
     */
    private String relativePath = "";

    // State flags
    private boolean paused = true;
    /**
     * True until the first non-zero onNetChange call; while true, a zero call does nothing and a
     * non-zero call does not pause.
     */
    private boolean firstNetChange = true;
    /**
     * Set by startDownload and cleared on completion; a zero onNetChange call restarts the
     * download only while this is true.
     */
    private boolean pendingRetry = false;
    /**
     * Package-visible; onNetChange reads it, and while it is true a zero callback does not restart
     * the download.
     */
    boolean timedOut = false;
    /**
     * Status read from the store in initData, 0 when no row exists; initData treats 1 with
     * matching length as finished, 2 as paused and 3 as downloading.
     */
    private int downloadState;
    /**
     * Status sent with the 604 notice; startDownload, pauseDownload and the 606 handler replace
     * it.
     */
    private FileStatusInfo fileStatus = null;
    /**
     * Once true, pauseDownload and the 606 handler stop recording status "2" and onNetChange no
     * longer restarts the download.
     */
    private boolean downloadComplete;
    private String previewUrl = "";
    /**
     * Makes the page-load timer start in onStart and end in onResume only once per activity
     * instance.
     */
    private boolean pageLoadTracked = false;

    /**
     * DownloadHandler receives messages 3 and 5 from onNetChange and the 609 event; onDestroy
     * clears them.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    /**
     * True for the five image extensions and for txt, except a txt larger than 2,097,152 bytes
     * (checked on the fileSize field); e.g. a 3,000,000-byte notes.txt returns false while a 3 MB
     * photo.jpg returns true.
     */
    private boolean isPreviewable(String fileName) {
        if (FileIconUtils.getExtension(fileName).equals("bmp") ||
                FileIconUtils.getExtension(fileName).equals("gif") ||
                FileIconUtils.getExtension(fileName).equals("jpg") ||
                FileIconUtils.getExtension(fileName).equals("jpeg") ||
                FileIconUtils.getExtension(fileName).equals("png") ||
                FileIconUtils.getExtension(fileName).equals("txt")) {
            if (FileIconUtils.getExtension(fileName).equals("txt")
                    && fileSize > 1024 * 1024 * 2) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callback for the pluggable permission requester; it checks the whole permission list again
     * rather than using the granted list, then builds localFile and starts through
     * prepareAndDownload.
     */
    private Unit onStoragePermissionGranted(String[] permissions, List<String> granted) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            prepareAndDownload();
        }
        return null;
    }

    /**
     * Does nothing on denial; the user can tap start again to retry.
     */
    private static Unit onStoragePermissionDenied(List<String> denied) {
        return null;
    }

    /**
     * Cancels the transfer by its key and shows the paused icon and text; fileStatus becomes "2"
     * only while the download is unfinished, and the store row is not written here. Setting paused
     * makes the next tap on the pause layout call startDownload.
     */
    final void pauseDownload() {
        resumePauseIcon.setImageResource(R.drawable.tm_download);
        downloadProcessText.setText(getString(R.string.tm_pause_download));
        if (fileType == 1) {
            FileDownloadManager.getInstance().cancelDownload(groupRecId);
            if (!downloadComplete) {
                fileStatus = new FileStatusInfo(groupRecId, "2", true);
            }
        } else {
            FileDownloadManager.getInstance().cancelDownload(fileId);
            if (!downloadComplete) {
                fileStatus = new FileStatusInfo(fileId, "2", false);
            }
        }
        // fileStatus is never null here because initData sets an empty FileStatusInfo first; after
        // completion this repeats the status that was last recorded.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(fileStatus.getFileId(), 604)));
        paused = true;
    }

    /**
     * Same key-plus-base-name form as relativePath, without the storage folder; e.g. fileId "f7"
     * and "docs/a.txt" give "f7a.txt". It is passed to TxtReadActivity as "filename".
     */
    private String getLocalFilePath() {
        return fileType == 1 ? groupRecId + localFileName(fileName) : fileId + localFileName(fileName);
    }

    /**
     * Drops any directory part, e.g. "a/b/report.txt" becomes "report.txt"; null stays null, which
     * string concatenation then turns into the text "null".
     */
    private static String localFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    private void startDownload() {
        // Without permission it only requests it and returns; the download starts later from
        // onRequestPermissionsResult or onStoragePermissionGranted, both through
        // prepareAndDownload. If system requests are off and no requester is registered, nothing
        // happens.
        if (!hasStoragePermission()) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (AppConfig.useSystemPermissionRequest()) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_WRITE_STORAGE);
            } else if (PermissionRequesterProvider.getRequester() != null) {
                PermissionRequesterProvider.getRequester().invoke(
                        this,
                        (Function1<List<String>, Unit>) granted -> onStoragePermissionGranted(permissions, granted),
                        (Function1<List<String>, Unit>) TmRecordDownLoadActivity::onStoragePermissionDenied,
                        permissions
                );
            }
            return;
        }
        // A group file whose store row has vanished gets a blocking dialog that closes the
        // activity instead of a download.
        if (isGroupFileMissing()) {
            showFileDeletedDialog(getResources().getString(R.string.tm_delete_file_msg));
            return;
        }
        // pendingRetry lets onNetChange restart this download; paused false makes the next tap on
        // the pause layout pause it.
        pendingRetry = true;
        paused = false;
        // Status "3" is stored before the transfer starts, so reopening the screen takes the
        // downloading branch in initData.
        if (fileType == 1) {
            MTCoreData.getDefault().updateGroupFileStatus(userId, groupRecId, "3");
            fileStatus = new FileStatusInfo(groupRecId, "3", true);
            // Group downloads pass an empty message id; personal downloads pass msgId.
            FileDownloadManager.getInstance().startDownload(downloadUrl, localFileName(fileName), groupRecId, fileSize, "");
        } else {
            MTCoreData.getDefault().updatePersonFileStatus(userId, fileId, msgId, "3");
            fileStatus = new FileStatusInfo(fileId, "3", false);
            FileDownloadManager.getInstance().startDownload(downloadUrl, localFileName(fileName), fileId, fileSize, msgId);
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(fileStatus.getFileId(), 604)));
        progressLayout.setVisibility(View.VISIBLE);
        resumePauseIcon.setImageResource(R.drawable.tm_cancel_download);
        resumePauseIcon.setVisibility(View.VISIBLE);
        downloadProcessText.setVisibility(View.VISIBLE);
        // A partial file from an earlier run shows its size right away instead of waiting for the
        // first 605 event.
        if (localFile != null && localFile.exists()) {
            downloadProcessText.setText(formatProgressText(localFile.length(), fileSize));
        }
        startButton.setVisibility(View.GONE);
    }

    /**
     * Gives the image viewer a one-element path list at index 0, then finishes this activity so it
     * is not left beneath the viewer.
     */
    private void openImagePreview() {
        Intent intent = new Intent(TmRecordDownLoadActivity.this, TMPreFileImageShowActivity.class);
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(localFile.getPath());
        Bundle b = new Bundle();
        b.putStringArrayList("pre_photo", filePaths);
        b.putInt("index", 0);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Completed-file layout: progress and the start button are hidden, and only the open-file
     * button is shown, with its click listener attached.
     */
    private void showIdleState() {
        progressLayout.setVisibility(View.GONE);
        downloadProcessText.setVisibility(View.GONE);
        resumePauseIcon.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        othersStartButton.setVisibility(View.VISIBLE);
        othersStartButton.setOnClickListener(this);
    }

    /**
     * Localized "downloading" label followed by "(current/total)", with both sizes formatted by
     * MessageDecoder.
     */
    private String formatProgressText(long currentBytes, long totalBytes) {
        return getString(R.string.tm_downloading)
                + "(" + MessageDecoder.formatFileSize(currentBytes)
                + "/" + MessageDecoder.formatFileSize(totalBytes) + ")";
    }

    /**
     * Group files read a fresh store row first, then fall back to the row captured in initData,
     * else 0. Personal files try fileId with msgId, then fileId alone, else 0. A non-numeric status makes
     * parseInt throw NumberFormatException.
     */
    private int queryFileStatus(String userId, String fileId) {
        // The fileId argument is the download key: initData passes groupRecId for group files and
        // fileId otherwise; group lookups also use the groupId field.
        if (fileType == 1) {
            GroupFileInfo gFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, fileId);
            if (StringUtils2.isNotNull(gFileInfo)) {
                return Integer.parseInt(gFileInfo.getFileStatus());
            } else if (StringUtils2.isNotNull(groupFileInfo)) {
                return Integer.parseInt(groupFileInfo.getFileStatus());
            }
            return 0;
        }
        FileInfo fInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, msgId);
        if (StringUtils2.isNotNull(fInfo)) {
            return Integer.parseInt(fInfo.getFileStatus());
        } else {
            FileInfo fIInfo = MTCoreData.getDefault().findFileInfoByFildId(userId, fileId);
            if (StringUtils2.isNotNull(fIInfo)) {
                return Integer.parseInt(fIInfo.getFileStatus());
            }
        }
        return 0;
    }

    /**
     * Uses the fileSize field as the total, not the totalBytes argument, and truncates: 524,288
     * bytes of 2,097,152 gives 25.0, then 25.
     */
    private int calculatePercent(long currentBytes, long totalBytes) {
        return ((Double) (((double) currentBytes / fileSize) * 100)).intValue();
    }

    private boolean hasStoragePermission() {
        // On Android 10 (Q) and above this reports permission without asking the system; below it,
        // WRITE_EXTERNAL_STORAGE must be granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return true;
        } else {
            return EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * One-button modal that back, outside touches and cancel cannot dismiss, so the activity
     * closes only when OK is pressed.
     */
    public void showFileDeletedDialog(String message) {
        dialog = new ChatDialog(this, message, ChatDialog.DialogStyle.NO_TITLE_ONE);
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consuming the first back press keeps the dialog open; any other key is handled
                // normally.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setPositiveText(getString(R.string.tm_sure));
        dialog.setDialogCallback(new ChatDialog.DialogCallback() {
            // The only callback that acts: pressing OK finishes the activity.
            @Override
            public void singleOk(String context, int dialogId) {
                finish();
            }

            @Override
            public void clickCancel(int dialogId) {
            }

            @Override
            public void clickOk(String context, int dialogId) {
            }
        });
    }

    /**
     * Replaces every field of the override with the base context's configuration except uiMode, so
     * only the requested uiMode survives; null is passed on unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Wraps the context in the configured locale, or in LocaleUtils' default locale when no
     * language config exists, before any resources are loaded.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        if (config != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, config.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    /**
     * Reports each touch to gesture instrumentation, then dispatches as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds localFile because initData leaves it unset when permission was missing at creation;
     * the path is storage root, "/Download/", then relativePath.
     */
    public void prepareAndDownload() {
        localFile = new File(StorageUtil.getStoragePath() + "/Download/" + relativePath);
        startDownload();
    }

    /**
     * Must run after initViews, since it writes the title, name, icon and progress views; onCreate
     * keeps that order.
     */
    public void initData() {
        // Starting with an empty status object keeps pauseDownload and the 604 notice from reading
        // null.
        fileStatus = new FileStatusInfo();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fileMeta = extras.getString("file_meta");
            fileType = extras.getInt("file_type");
            userId = extras.getString("userId");
            // Personal file: look up the row by fileId and msgId, then by fileId alone; the
            // download URL is built from the id and name.
            if (fileType == 0) {
                fileId = extras.getString("fileId");
                msgId = extras.getString("file_msg_id", "");
                chatId = extras.getString("chat_id_key", "");
                trackedFileId = fileId;
                fileInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, msgId);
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
                // Group file: the recid extra is both the download key and the tracked id; URL,
                // name, size, fileId and preview URL come from the group row.
                trackedFileId = groupRecId = extras.getString("recid_group");
                groupId = extras.getString("group_id");
                groupFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, groupRecId);
                if (StringUtils2.isNotNull(groupFileInfo)) {
                    downloadUrl = groupFileInfo.getDownloadUrl();
                    fileName = groupFileInfo.getFileName();
                    fileSize = groupFileInfo.getFileSize();
                    fileId = groupFileInfo.getFileId();
                    previewUrl = groupFileInfo.getPreviewUrl();
                }
            } else if (fileType == 4) {
                // Same lookups as type 0, plus a preview URL; chat_id_key is not read, so chatId
                // stays empty.
                fileId = extras.getString("fileId");
                msgId = extras.getString("file_msg_id", "");
                trackedFileId = fileId;
                fileInfo = MTCoreData.getDefault().findFileInfoByFildIdAndSvrMsgId(userId, fileId, msgId);
                if (StringUtils2.isNotNull(fileInfo)) {
                    fileName = fileInfo.getFileName();
                    fileSize = fileInfo.getFileSize();
                    downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                    previewUrl = AvatarUrlUtils.buildPreviewUrl(fileId, "sampleapp", fileName);
                } else {
                    fileInfo = MTCoreData.getDefault().findFileInfoByFildId(userId, fileId);
                    if (StringUtils2.isNotNull(fileInfo)) {
                        fileName = fileInfo.getFileName();
                        fileSize = fileInfo.getFileSize();
                        downloadUrl = AvatarUrlUtils.buildOnlineFileDownloadUrl(fileId, fileName);
                        previewUrl = AvatarUrlUtils.buildPreviewUrl(fileId, "sampleapp", fileName);
                    }
                }
            }
        }
        // The key chosen here names the local file and also selects which store row gives the
        // status.
        if (fileType == 1) {
            relativePath = groupRecId + localFileName(fileName);
            downloadState = queryFileStatus(userId, groupRecId);
        } else {
            relativePath = fileId + localFileName(fileName);
            downloadState = queryFileStatus(userId, fileId);
        }
        fileNameView.setText(fileName);
        titleName.setText(fileName);
        fileIcon.setImageDrawable(FileIconUtils.getFileIcon(TmRecordDownLoadActivity.this, fileName));

        // 605 progress, 606 error, 607 timeout, 608 finished, 609 exception
        eventSubscription = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {

            @Override
            public void accept(@io.reactivex.annotations.NonNull MessageModel event)
                    throws Exception {
                // Events for other downloads are dropped by comparing trackedFileId with the
                // status info's file id for 605 and with the param for 606 and 608; 607 and 609
                // are not filtered.
                if (event != null) {
                    switch (event.getType()) {
                        case 605:
                            if (!trackedFileId.equals(event.getStatusInfo().getFileId())) {
                                return;
                            }
                            // Percent of fileSize, truncated: 1,048,576 bytes read of 4,194,304
                            // gives 25.
                            int percent = ((Double) (((double) event.getStatusInfo().getHasReadLength() / fileSize) * 100)).intValue();
                            downloadProcessText.setVisibility(View.VISIBLE);
                            progressBar.setProgress(percent);
                            progressBar.refresh();
                            downloadProcessText.setText(formatProgressText(event.getStatusInfo().getHasReadLength(), fileSize));
                            break;
                        case 606:
                            // Stores status "2" unless already finished, so reopening the screen
                            // shows the paused layout.
                            if (!trackedFileId.equals(event.getParam())) return;
                            if (fileType == 1) {
                                if (!downloadComplete) {
                                    MTCoreData.getDefault().updateGroupFileStatus(userId, groupRecId, "2");
                                    fileStatus = new FileStatusInfo(fileId, "2", false);
                                }
                            } else {
                                if (!downloadComplete) {
                                    MTCoreData.getDefault().updatePersonFileStatus(userId, fileId, msgId, "2");
                                    fileStatus = new FileStatusInfo(fileId, "2", false);
                                }
                            }
                            break;
                        case 608:
                            // Stores status "1"; for personal files it also reports the download
                            // with the server time, unless chatId equals the current user's id.
                            if (!trackedFileId.equals(event.getParam())) return;
                            if (fileType == 1) {
                                MTCoreData.getDefault().updateGroupFileStatus(userId, groupRecId, "1");
                            } else {
                                MTCoreData.getDefault().updatePersonFileStatus(userId, fileId, msgId, "1");
                                long serverTime = DateTimeUtils.getServerTime();
                                if (!chatId.equals(MTCoreData.getDefault().getUserid())) {
                                    BlacklistHelper.reportFileDownloaded(chatId, fileId, msgId, fileMeta, serverTime);
                                }
                            }
                            // Set before the viewer opens so a later pause or 606 event cannot
                            // overwrite the finished status.
                            downloadComplete = true;
                            // Text files open in TxtReadActivity and this activity finishes;
                            // images go to openImagePreview, which finishes itself; other files
                            // stay here with the open button.
                            if (isPreviewable(fileName)) {
                                if (FileIconUtils.getExtension(fileName).equals("txt")) {
                                    Intent intent = new Intent(TmRecordDownLoadActivity.this, TxtReadActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    String fpath = getLocalFilePath();
                                    intent.putExtra("filename", fpath);
                                    intent.putExtra("titlename", fileName);
                                    intent.putExtra("isOfficail", false);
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
                                    finish();
                                } else {
                                    openImagePreview();
                                }
                            }
                            showIdleState();
                            pendingRetry = false;
                            break;
                        case 607:
                            // Shows a fixed timeout toast, then pauses, which cancels the transfer
                            // and shows the resume icon.
                            ToastUtil.showToast(TmRecordDownLoadActivity.this, "下载超时，请稍后重试");
                            pauseDownload();
                            break;
                        case 609:
                            // Only schedules handler message 5; this consumer does nothing else
                            // for 609.
                            handler.sendEmptyMessageDelayed(5, NETWORK_CHECK_DELAY_MS);
                            break;
                    }
                }
            }
        });

        // Without storage permission the saved state is not restored and localFile stays null
        // until prepareAndDownload builds it.
        if (hasStoragePermission()) {
            localFile = new File(StorageUtil.getStoragePath() + "/Download/" + relativePath);
            if (localFile.exists()) {
                // Already downloaded: e.g. status 1 with a 200 KB png holding 200 KB on disk opens
                // the viewer and finishes at once, so this screen is never shown.
                if (downloadState == 1 && localFile.length() == fileSize) {
                    downloadComplete = true;
                    showIdleState();
                    if (isPreviewable(fileName)) {
                        if (FileIconUtils.getExtension(fileName).equals("txt")) {
                            Intent intent = new Intent(TmRecordDownLoadActivity.this, TxtReadActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            String fpath = getLocalFilePath();
                            intent.putExtra("filename", fpath);
                            intent.putExtra("titlename", fileName);
                            intent.putExtra("isOfficail", false);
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
                            openImagePreview();
                        }
                        finish();
                    }
                } else if (downloadState == 2) {
                    // Paused: shows the resume icon and progress taken from the bytes on disk;
                    // paused true makes a tap resume.
                    paused = true;
                    downloadComplete = false;
                    progressLayout.setVisibility(View.VISIBLE);
                    resumePauseIcon.setVisibility(View.VISIBLE);
                    resumePauseIcon.setImageResource(R.drawable.tm_download);
                    downloadProcessText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    progressBar.setProgress(calculatePercent(localFile.length(), fileSize));
                    progressBar.refresh();
                    downloadProcessText.setText(R.string.tm_pause_download);
                } else if (downloadState == 3) {
                    // Downloading: shows progress from the bytes on disk, and paused false makes a
                    // tap pause; later progress arrives as 605 events.
                    paused = false;
                    downloadComplete = false;
                    progressLayout.setVisibility(View.VISIBLE);
                    resumePauseIcon.setVisibility(View.VISIBLE);
                    downloadProcessText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    progressBar.setProgress(calculatePercent(localFile.length(), fileSize));
                    downloadProcessText.setText(formatProgressText(localFile.length(), fileSize));
                    progressBar.refresh();
                }
            }
            // Finished status never auto-downloads; the open button replaces start only when the
            // length on disk matches fileSize.
            if (localFile.exists() && downloadState == 1) {
                if (localFile.length() == fileSize) {
                    othersStartButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
                return;
            }
            // Auto-download happens only when NetworkUtil allows it and the file is previewable,
            // and is skipped when a partial file is already marked downloading, so reopening does
            // not restart it.
            if (NetworkUtil.canAutoDownload(TmRecordDownLoadActivity.this)) {
                if (isPreviewable(fileName)) {
                    if (localFile.exists() && downloadState == 3) {
                        return;
                    }
                    startDownload();
                }
            }
        }
    }

    /**
     * Binds the views and their click listeners; the pause/resume icon stays hidden until a
     * download starts or a saved state is restored.
     */
    public void initViews() {

        titleBackLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        titleBackIcon = (ImageView) findViewById(R.id.view_title_iv_back);
        titleName = (TextView) findViewById(R.id.view_title_tv_name);

        resumePauseIcon = (ImageView) findViewById(R.id.resumeandpause);
        resumePauseIcon.setVisibility(View.GONE);

        downloadProcessText = (TextView) findViewById(R.id.down_process);

        progressBar = (TMMyProgressView) findViewById(R.id.progressbar);

        fileIcon = (ImageView) findViewById(R.id.file_icon);

        fileNameView = (TextView) findViewById(R.id.file_name);

        othersStartButton = (Button) findViewById(R.id.others_start);
        startButton = (Button) findViewById(R.id.start_download);
        startButton.setOnClickListener(this);
        othersStartButton.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.progressbar_lin);
        pauseLayout = (LinearLayout) findViewById(R.id.lin_pause);

        pauseLayout.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.trackClick(view);
        // paused starts true, so the first tap on the pause layout starts the download and later
        // taps alternate between pause and resume.
        if (view.getId() == R.id.lin_pause) {
            if (paused) {
                startDownload();
            } else {
                pauseDownload();
            }
        } else if (view.getId() == R.id.others_start) {
            // Opens an existing local file through FileOpenUtil, chosen by extension, and logs an
            // OpenFile event; does nothing when the file is absent.
            if (localFile.exists()) {
                FileOpenUtil.openFile(this, localFile, FileIconUtils.getExtension(fileName));
                TrackReporter.trackSimpleEvent(TrackEvent.OpenFile.eventName);
            }
        } else if (view.getId() == R.id.start_download) {
            // The early return calls the instrumentation exit itself so every click enter is
            // matched by an exit.
            if (!NetworkUtils2.isConnected(this)) {
                showAlert(R.string.tm_network_not_available);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            startDownload();
        } else if (view.getId() == R.id.view_title_ll_back) {
            this.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The connectivity receiver is registered before the layout, then views, data and
        // back-icon tweaks follow in that order.
        super.onCreate(savedInstanceState);
        alertHelper = new DialogManager(this);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new RtcNetWorkBroadcastReceiver(this);
        registerReceiver(networkReceiver, mFilter);

        setContentView(getLayoutId());
        this.initViews();
        this.initData();

        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(titleBackIcon);
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver, disposing the subscription and clearing handler messages
        // stops later callbacks from reaching this destroyed activity.
        super.onDestroy();

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        eventSubscription.dispose();
        eventSubscription = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChange(int netMobile) {
        // Zero: restarts an interrupted download unless it finished or timed out; ignored until a
        // non-zero call has happened.
        if (netMobile == 0) {
            if (!downloadComplete && !timedOut) {
                if (firstNetChange) return;
                if (pendingRetry) {
                    startDownload();
                }
            }
        } else {
            // Non-zero: pauses on every call except the first, which instead reschedules message 5
            // after 500 ms. Each call replaces any pending message 3 with one due in 30,000 ms, so
            // at most one is queued.
            if (!firstNetChange) {
                pauseDownload();
            }
            if (firstNetChange) {
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 500);
            }
            firstNetChange = false;
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 30 * 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
            // Only the first result is checked because only one permission is requested; a grant
            // builds localFile and starts, a denial shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareAndDownload();
            } else {
                showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_WRITE_STORAGE);
            }
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The first resume ends the page-load timer begun in onStart and tags it with this
        // activity's name; the double-brace map is an anonymous HashMap subclass.
        if (!pageLoadTracked) {
            pageLoadTracked = true;
            TrackReporter.endTimerWithProps(
                    TrackEvent.PageLoadTime.eventName,
                    new HashMap<String, String>() {{
                        put("name", "TmRecordDownLoadActivity");
                    }}
            );
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Starts the page-load timer only before the first resume, so a later restart does not
        // time the page again.
        if (!pageLoadTracked) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Layout inflated by onCreate before initViews looks up its views.
     */
    public int getLayoutId() {
        return R.layout.tm_activity_down_load;
    }

    public void showAlert(int msgId) {
        // Shows the message as a toast through DialogManager.
        alertHelper.showToast(msgId);
    }

    public void showPermissionRationale(String permission, int requestCode) {
        // Only the storage request code produces a toast; other codes are ignored.
        if (requestCode == REQUEST_PERMISSION_WRITE_STORAGE) {
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_storage_permission));
        }
    }

    public boolean isGroupFileMissing() {
        // True only for group files (type 1) whose store row can no longer be found; groupFileInfo
        // is refreshed as a side effect and queryFileStatus later falls back on it.
        if (fileType != 0
                && fileType != 4
                && fileType == 1) {
            groupFileInfo = MTCoreData.getDefault().findGroupFileByFildId(userId, groupId, groupRecId);
            return !StringUtils2.isNotNull(groupFileInfo);
        }
        return false;
    }


}
