package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;

import app.util.SafeListeners;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@NBSInstrumented
public class TxtReadActivity extends NewBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout headLayout;//头部
    private LinearLayout backLayout;//返回
    private ImageView backImage;//返回
    private TextView titleView;//标题
    private WebView webView;
    private FrameLayout webViewContainer;


    /**
     * The file being shown; it stays null when the "filename" extra is absent, and initData then
     * finishes the activity.
     */
    private File file;
    private String filemeta;
    private String title;

    /**
     * Defaults to -1 when the extra is missing; only the value 1 takes the group branch that fills
     * groupID and recidGroup, and any other value fills fileID.
     */
    private int fileType;
    private String fileID;
    private String groupID;
    private String recidGroup;
    private String dirpath;

    //是否为官方信息
    private boolean isOfficial = false;
    /**
     * Set by detectEncoding; stays null if detection throws, and is still passed to the WebView
     * settings.
     */
    private String encoding;

    /**
     * Raw screen Y of the last ACTION_DOWN on the WebView, compared against on ACTION_UP in
     * onTouch.
     */
    private float touchStartY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public void initData() {
        if (getIntent() != null) {
            fileType = getIntent().getIntExtra("file_type", -1);
            filemeta = getIntent().getStringExtra("file_meta");
            isOfficial = getIntent().getBooleanExtra("isOfficail", false);
            title = getIntent().getStringExtra("titlename");

            // 1 为群文件
            if (fileType != 1) {
                fileID = getIntent().getStringExtra("fileId");
            } else {
                groupID = getIntent().getStringExtra("group_id");
                recidGroup = getIntent().getStringExtra("recid_group");
            }
            // The file is resolved only when a "filename" extra is present; a "dirpath" extra,
            // when given, is used directly as the file path and skips the folder check below.
            if (getIntent().getStringExtra("filename") != null) {
                if (getIntent().getStringExtra("dirpath") != null) {
                    dirpath = getIntent().getStringExtra("dirpath");
                    file = new File(dirpath);
                } else {
                    File downloadDir = new File(StorageUtil.getStoragePath() + "/Download/");
                    File candidate = new File(StorageUtil.getStoragePath() + "/Download/"
                            + getIntent().getStringExtra("filename"));
                    // A name such as "../x" canonicalises outside the Download folder, so the
                    // screen closes without loading anything.
                    if (!isInsideFolder(downloadDir, candidate)) {
                        finish();
                        return;
                    }
                    file = candidate;
                }
                // A detection failure is only printed; loading still goes ahead with a null
                // encoding.
                try {
                    encoding = FileIconUtils.detectEncoding(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached with a null file when no "filename" extra was sent, so nothing is loaded and
            // the screen closes.
            if (file == null) {
                finish();
                return;
            }
            webView.getSettings().setDefaultTextEncodingName(encoding);//设置编码格式
            String url = "file://" + file.getAbsolutePath();
            NBSWebLoadInstrument.loadUrl(webView, url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            titleView.setText(title);

        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the prefix check. A
     * separator is appended to the base so that, for example, base "/s/Download" does not accept
     * "/s/Download2/a.txt". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File candidate) {
        try {
            String base = folder.getCanonicalPath();
            String target = candidate.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Must run before initData. The WebView is built in code with the application context and
     * added to the container rather than being taken from the layout.
     */
    public void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.head_lin);
        webViewContainer = (FrameLayout) findViewById(R.id.webviewfr);
        backLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        backImage = (ImageView) findViewById(R.id.view_title_iv_back);
        titleView = (TextView) findViewById(R.id.view_title_tv_name);

        webView = new WebView(getApplicationContext());
        webViewContainer.addView(webView);

        //设置不用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Taps on the WebView reach onTouch, which decides whether to toggle the title bar.
        webView.setOnTouchListener(this);
        backLayout.setOnClickListener(this);
        titleView.setSingleLine();
        // Middle ellipsis keeps both the start and the end of a long file name visible, including
        // its extension.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        if (v.getId() == R.id.webview) {
            if (headLayout.getVisibility() == View.GONE) {
                headLayout.setVisibility(View.VISIBLE);
            } else {
                headLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.view_title_ll_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public int getLayoutId() {
        return R.layout.tm_activity_txt_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The WebView is detached from its container, cleared, pointed at about:blank, then destroyed
     * and nulled, so later calls must not use it.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webViewContainer.removeView(webView);
            webView.clearHistory();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearFormData();
            webView.setWebChromeClient(null);
            NBSWebLoadInstrument.setWebViewClient(webView, null);
            webView.clearDisappearingChildren();
            NBSWebLoadInstrument.loadUrl(webView, "about:blank");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;

        }
        // CookieSyncManager needs createInstance before getInstance can be called. removeAllCookie
        // then clears cookies for the whole app, not only for this screen.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * On the first resume only, this ends the page-load timer that onStart started; the flag keeps
     * later resumes from reporting again.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (!pageLoadReported) {
            pageLoadReported = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.code, new HashMap<String, String>() {{
                put("name", TxtReadActivity.class.getSimpleName());
                put("sdkVersion", "8.0.1.0");
            }});
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 该属性用于监测打点事件，不会影响App的逻辑。
     */
    private boolean pageLoadReported = false;


    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        if (!pageLoadReported) {
            // 第一次才启动计时器, 来监测页面的初始化或第一次加载的耗时操作。
            TrackReporter.startTimer(TrackEvent.PageLoadTime.code);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }


    /**
     * Detects a tap rather than a scroll. For example, down at Y 300 and up at 330 moves 30
     * pixels, which is under 50, so the title bar toggles and the event is consumed. An up at 400
     * moves 100 pixels, so false is returned and the WebView keeps the gesture. A start Y of 0 or
     * less never toggles.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取Y坐标
            touchStartY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float range = event.getRawY() - touchStartY;
            if (Math.abs(range) < 50 && touchStartY > 0) {
                if (headLayout.getVisibility() == View.GONE) {
                    headLayout.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
