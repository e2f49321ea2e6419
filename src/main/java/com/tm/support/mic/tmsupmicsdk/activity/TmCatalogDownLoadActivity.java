/*
 * Shows a file attached to a message and lets the user download it into the shared Download
 * folder, then open it. initData reads the file name, URL and message id from the intent and
 * derives a local file name. If that file is already on disk, the screen skips straight to an open
 * button or an image preview. A download click goes through checkAndDownload, which first asks for
 * write permission on older Android versions and resumes through prepareLocalFile once permission
 * is granted. requestFileInfo then fetches the URL on a background thread and either saves the
 * body or turns a JSON error code into a message, posting every view change to the main looper.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.frame.httpclient.HttpClientConfigHelper;
import com.prirator.frame.httpclient.cookie.FMFCookieManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileOpenUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.upload.FileTypeUtils;
import app.util.SafeListeners;
import common.NetworkUtils2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import permission.PermissionRequesterProvider;

/**
 * The download button, progress layout and open button are toggled together to show which step the
 * screen is in: ready to download, downloading, or downloaded.
 */
@NBSInstrumented
public class TmCatalogDownLoadActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Display name from the intent; its extension drives the icon, the image check and the type
     * passed when opening.
     */
    private String fileName = "";
    private ImageView fileIcon;
    private TextView fileNameText;
    private Button downloadButton;
    private Button othersStartButton;
    /**
     * Set in initData only when permission is already held, otherwise in prepareLocalFile; the
     * open button is made visible only after one of these has run.
     */
    private File targetFile;
    private String downloadUrl = "";
    private String fileMsgId = "";
    /**
     * First six characters of the message id followed by the file name; see initData.
     */
    private String localFileName = "";
    public DialogManager alertHelper;
    private LinearLayout progressLayout;
    /**
     * Becomes true on the first onResume, so the page-load timer is started and ended only once
     * per instance.
     */
    private boolean pageLoaded = false;

    /**
     * Takes the base resources' configuration but keeps the incoming uiMode, so the override
     * changes only the night-mode bits.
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
     * Wraps the base context in the configured language's locale, falling back to the device
     * default when no language config exists.
     */
    @Override
    protected void attachBaseContext(Context base) {
        LanguageConfig lang = AppConfigManager.getInstance().getLanguageConfig();
        if (null != lang) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(base, lang.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(base, LocaleUtils.getDefaultLocale(base)));
        }
    }

    /**
     * Lets the gesture instrumentation see each touch before normal dispatch; the return value
     * comes unchanged from the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs asynchronously, and the callback runs off the main thread. For that reason, every UI
     * change below is posted to the main looper or goes through showNetworkError and showAlert,
     * which post their own work.
     */
    private void requestFileInfo() {
        OkHttpClient.Builder builder = new HttpClientConfigHelper.ClientFactory().configureClientBuilder(true, 30 * 1000L, 30 * 1000L, 30 * 1000L);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // These overwrite the builder's timeouts with the same 30-second values, expressed in
        // milliseconds.
        builder.connectTimeout(30 * 1000, unit)
                .readTimeout(30 * 1000, unit)
                .writeTimeout(30 * 1000, unit).cookieJar(new CookieJar() {
                    @NonNull
                    @Override
                    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                        // Cookies for one fixed host are sent whatever the request URL is.
                        return FMFCookieManager.getCookiesForHost("app.trade-portal.example");
                    }

                    // Response cookies are discarded, so the session cookies above are never
                    // updated by this request.
                    @Override
                    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {

                    }
                });
        Request request = null;
        // The domain user id header is added only when the id contains the "_001" marker;
        // otherwise the request carries only cookies.
        if (MTCoreData.getDefault().domainUserid.contains("_001")) {
            request = new Request.Builder().get().addHeader("tm-domain-user-id", MTCoreData.getDefault().domainUserid).url(downloadUrl).build();
        } else {
            request = new Request.Builder().get().url(downloadUrl).build();
        }
        NBSOkHttp3Instrumentation.builderInit(builder).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                showNetworkError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // Failed status, a missing Content-Type and any content type other than the
                    // two exact strings below all end in showNetworkError.
                    if (response.isSuccessful()) {
                        String header = response.headers().get("Content-Type");
                        if (header != null) {
                            // Exact string comparison: a JSON body here carries an error code
                            // rather than file data, and a differently cased or spaced charset
                            // falls through to the error branch.
                            if (header.equals("application/json;charset=UTF-8")) {
                                ResponseBody json = response.body();
                                if (null != json) {
                                    // The body is parsed on the network thread, and only the
                                    // extracted code is handed to the main thread.
                                    JSONObject jsonObject = JSON.parseObject(json.string());
                                    String code = jsonObject.getString("code");
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                        @Override
                                        public void run() {
                                            NBSRunnableInstrumentation.preRunMethod(this);
                                            showErrorCode(code);
                                            NBSRunnableInstrumentation.sufRunMethod(this);
                                        }
                                    });
                                }
                            } else if (header.equals("application/pdf;charset=ISO8859-1")) {
                                ResponseBody body = response.body();
                                if (null != body) {
                                    // The stream is written to disk here on the background thread,
                                    // before anything is posted to the UI.
                                    boolean result = saveResponseBody(body);
                                    if (result) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                            @Override
                                            public void run() {
                                                NBSRunnableInstrumentation.preRunMethod(this);
                                                onPdfDownloaded();
                                                NBSRunnableInstrumentation.sufRunMethod(this);
                                            }
                                        });
                                    } else {
                                        showNetworkError();
                                    }
                                }
                            } else {
                                showNetworkError();
                            }
                        } else {
                            showNetworkError();
                        }
                    } else {
                        showNetworkError();
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON parse failure, resets the UI through
                    // showNetworkError.
                    e.printStackTrace();
                    showNetworkError();
                }
            }
        });
    }

    /**
     * From Android 10 on, writing is treated as allowed without a check; below that, the runtime
     * WRITE_EXTERNAL_STORAGE grant decides.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Case-sensitive match on five lowercase extensions, so "photo.JPG" is not treated as an
     * image.
     */
    private boolean isImageFile(String fileName) {
        return FileTypeUtils.getFileExtension(fileName).equals("bmp") ||
                FileTypeUtils.getFileExtension(fileName).equals("gif") ||
                FileTypeUtils.getFileExtension(fileName).equals("jpg") ||
                FileTypeUtils.getFileExtension(fileName).equals("jpeg") ||
                FileTypeUtils.getFileExtension(fileName).equals("png");
    }

    /**
     * Rebuilds the target path and re-enters checkAndDownload; the permission callbacks call this
     * after a grant, so the download continues without another click.
     */
    public void prepareLocalFile() {
        targetFile = new File(StorageUtil.getStoragePath() + "/Download/" + localFileName);
        checkAndDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Created before any callback can call showAlert, which uses it.
        alertHelper = new DialogManager(this);
        setContentView(getLayoutId());
        // Views must be looked up before initData writes text and visibility into them and before
        // titleBackIcon is adjusted below.
        initViews();
        initData();
        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(titleBackIcon);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Kotlin-facing callback for the custom permission requester; it re-checks the permission
     * itself before downloading and returns null in place of a Unit value.
     */
    private Unit onStoragePermissionGranted(String[] permissions, List GrantPermissions) {
        if (EasyPermissions.hasPermissions(TmCatalogDownLoadActivity.this, permissions)) {
            prepareLocalFile();
        }
        return null;
    }

    /**
     * Does nothing on denial, so the screen simply stays in its ready-to-download state.
     */
    private static Unit onStoragePermissionDenied(List DeniedPermissions) {
        return null;
    }

    public int getLayoutId() {
        return R.layout.tm_activity_catalog_down_load;
    }

    /**
     * Can be called from any thread. The view reset is posted after 100 ms to the main looper, and
     * the toast is posted separately through showAlert.
     */
    private void showNetworkError() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                downloadButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                othersStartButton.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
        showAlert(R.string.tm_network_not_available);
    }

    /**
     * Image files go straight to the preview screen; other files switch the layout to the open
     * button.
     */
    private void onPdfDownloaded() {
        if (isImageFile(fileName)) {
            openPreviewActivity();
            finish();
        } else {
            progressLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            othersStartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Reverses the given list in place and keeps only the first cookie of each name.
    public static List<Cookie> deduplicateCookies(List<Cookie> cookies) {
        List<Cookie> uniqueCookies = new ArrayList<>();
        List<String> seenNames = new ArrayList<>();
        // The input is reversed first, so for each name the later cookie wins. For example, [a=1,
        // b=2, a=3] becomes [a=3, b=2, a=1] and returns [a=3, b=2].
        Collections.reverse(cookies);
        for (Cookie cookie : cookies) {
            // Linear lookup in a list, so the cost grows with the square of the cookie count.
            boolean isDuplicate = seenNames.contains(cookie.name());
            if (!isDuplicate) {
                uniqueCookies.add(cookie);
                seenNames.add(cookie.name());
            }
        }
        return uniqueCookies;
    }

    /**
     * Posts the toast 100 ms later on the main looper, so it is usable from network threads.
     */
    public void showAlert(int msgRes) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                alertHelper.showToast(msgRes);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
    }

    /**
     * Maps server error codes to string resources; any code not listed keeps the
     * network-not-available message. The layout is then reset so the user can retry.
     */
    private void showErrorCode(String code) {
        int msgRes = R.string.tm_network_not_available;
        switch (code) {
            case "100001":
                msgRes = R.string.tm_by_ai_file_not_support;
                break;
            case "100002":
                msgRes = R.string.tm_by_ai_file_not_available;
                break;
            case "100003":
                msgRes = R.string.tm_by_ai_file_frequent;
                break;
            case "100004":
                msgRes = R.string.tm_by_ai_file_alawys_download_20;
                break;
            case "100005":
                msgRes = R.string.tm_by_ai_file_alawys_download_100;
                break;
            case "100006":
                msgRes = R.string.tm_by_ai_file_download_100;
                break;
        }
        showAlert(msgRes);
        downloadButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        othersStartButton.setVisibility(View.GONE);
    }

    /**
     * Without permission it asks and returns. The request code 103 is matched in
     * onRequestPermissionsResult, and the custom requester's callbacks are wired here. If neither
     * path is available, nothing happens.
     */
    private void checkAndDownload() {
        if (!hasStoragePermission()) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (AppConfig.useSystemPermissionDialog()) {
                ActivityCompat.requestPermissions(this, permissions, 103);
            } else if (null != PermissionRequesterProvider.getRequester()) {
                PermissionRequesterProvider.getRequester().invoke(this,
                        (Function1<List<String>, Unit>) GrantPermissions -> onStoragePermissionGranted(permissions, GrantPermissions),
                        (Function1<List<String>, Unit>) TmCatalogDownLoadActivity::onStoragePermissionDenied, permissions);
            }
            return;
        }
        // Shows the progress layout in place of the download button before the asynchronous
        // request starts.
        downloadButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        requestFileInfo();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        if (v.getId() == R.id.others_start) {
            // A missing file is ignored silently, with no message.
            if (targetFile.exists()) {
                FileOpenUtil.openFile(this, targetFile, FileTypeUtils.getFileExtension(fileName));
                TrackReporter.trackSimpleEvent(TrackEvent.OpenFile.eventName);
            }
        } else if (v.getId() == R.id.start_download) {
            // Checks connectivity before touching permissions; this early return must end the
            // click instrumentation itself because the call at the bottom is skipped.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showAlert(R.string.tm_network_not_available);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            checkAndDownload();
        } else if (v.getId() == R.id.view_title_ll_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes a one-element path list with index 0, which are the extras the preview activity
     * reads.
     */
    private void openPreviewActivity() {
        Intent intent = new Intent(this, TMPreFileImageShowActivity.class);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(targetFile.getPath());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pre_photo", arrayList);
        bundle.putInt("index", 0);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private LinearLayout titleBackLayout;
    private ImageView titleBackIcon;
    private TextView titleNameText;

    public void initViews() {
        titleBackLayout = findViewById(R.id.view_title_ll_back);
        titleBackIcon = findViewById(R.id.view_title_iv_back);
        titleNameText = findViewById(R.id.view_title_tv_name);
        fileIcon = findViewById(R.id.file_icon);
        fileNameText = findViewById(R.id.file_name);
        othersStartButton = findViewById(R.id.others_start);
        downloadButton = findViewById(R.id.start_download);
        downloadButton.setOnClickListener(this);
        othersStartButton.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        progressLayout = findViewById(R.id.chat_pb_progress);
    }

    /**
     * Missing extras leave the fields at their empty defaults.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = bundle.getString("fileName");
            downloadUrl = bundle.getString("downloadUrl");
            fileMsgId = bundle.getString("file_msg_id");
        }
        fileNameText.setText(fileName);
        titleNameText.setText(fileName);
        // Expects a message id of at least six characters. getName drops any directory parts, so
        // "abcdef123" with "report.pdf" gives "abcdefreport.pdf".
        localFileName = new File(fileMsgId.substring(0, 6) + fileName).getName();
        fileIcon.setImageDrawable(FileIconUtils.getFileIcon(this, fileName));
        // A file already on disk is reused, so its status is only checked when permission is
        // already held; otherwise the user starts from the download button.
        if (hasStoragePermission()) {
            targetFile = new File(StorageUtil.getStoragePath() + "/Download/" + localFileName);
            if (targetFile.exists()) {
                // An existing image opens the preview directly; any other existing file shows the
                // open button instead of the download button.
                if (isImageFile(fileName) && !fileName.contains("txt")) {
                    openPreviewActivity();
                    finish();
                } else {
                    othersStartButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                }
            }
        }
    }

    // Writes the body to the download folder; returns false if writing or closing fails.
    private boolean saveResponseBody(ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            File outputFile = null;
            try {
                String dirPath = StorageUtil.getStoragePath();
                // Creates the Download folder if needed; the mkdirs result is not checked, so a
                // failure surfaces as an exception when the stream is opened.
                File dir = new File(dirPath + "/Download");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                outputFile = new File(dirPath + "/Download/", localFileName);
                // Requires the canonical parent of the target to equal the Download folder itself;
                // a name resolving elsewhere, such as one containing "../", returns false before
                // anything is written.
                if (!dir.getCanonicalPath().equals(outputFile.getCanonicalFile().getParent())) {
                    return false;
                }
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int length;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                return true;
            } catch (Exception e) {
                // The partial file is deleted only if the output stream had been opened, meaning
                // the file may already exist with partial content.
                if (outputStream != null) {
                    outputFile.delete();
                }
            } finally {
                // If closing throws here, that exception replaces the earlier return true, and the
                // outer catch turns it into false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // ignored
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, since this screen requests a single permission under
        // code 103.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (103 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareLocalFile();
            } else {
                showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
            }
        }
    }

    /**
     * Only request code 103 produces the no-storage-permission toast; other codes are ignored.
     */
    public void showPermissionRationale(String permission, int requestCode) {
        if (requestCode == 103) {
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_storage_permission));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to instrumentation and leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Ends the page-load timer on the first resume only; later resumes after navigation are
        // not measured.
        if (!pageLoaded) {
            pageLoaded = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {{
                put("name", "TmCatalogDownLoadActivity");
            }});
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Starts the timer on every start until the first resume completes, so the measurement
        // covers the path from start to first resume.
        if (!pageLoaded) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Passes the lifecycle event to instrumentation; no screen state is saved here.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        // Restart is wrapped by instrumentation only; the download state is kept by the instance
        // fields.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
