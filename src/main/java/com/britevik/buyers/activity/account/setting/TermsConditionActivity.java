/*
 * Shows a terms page in an X5 WebView. It loads the URL from the url intent extra or, when that
 * extra is null or empty, the address from UrlConstants.termsUrl. initView injects the views, sets
 * up the WebView, then loads the chosen URL and reports it to the analytics helper. The title-bar
 * back button goes through onBackPressed, and the lifecycle and input overrides wrap the default
 * behaviour with monitoring calls.
 */
package com.britevik.buyers.activity.account.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.britevik.business.annotation.InjectHelper;
import com.prirator.britevik.business.annotation.ViewId;
import com.britevik.buyers.activity.R;
import com.britevik.components.constant.UrlConstants;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClientX5;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import tracking.ClickTracker;

@NBSInstrumented
@Deprecated
public class TermsConditionActivity extends BaseCompatActivity {
    @ViewId(R.id.common_title_back_button)
    protected ImageView backButton;

    @ViewId(R.id.common_title_name)
    protected TextView titleName;

    /**
     * Injected by InjectHelper in initView and null until then.
     */
    @ViewId(R.id.wv_terms_condition)
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        InjectHelper.injectActivity(this);
        backButton.setImageResource(R.drawable.ic_title_back);
        titleName.setText(R.string.User_Agreement);
        backButton.setOnClickListener(this);

        // Returning false lets the WebView itself load any link tapped inside the page instead of
        // passing it to another app.
        webView.setWebViewClient(new NBSWebViewClientX5() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Passing true clears disk files as well as the memory cache, so the page is fetched fresh
        // each time the screen is created.
        webView.clearCache(true);

        String url = getIntent().getStringExtra("url");

        // Both branches do the same thing with different URLs: the instanceof check chooses
        // between a plain loadUrl and the monitoring wrapper, and loadUrl2 then records the load
        // for analytics.
        if (TextUtils.isEmpty(url)) {
            String termsUrl = UrlConstants.termsUrl();
            if (!(webView instanceof View)) {
                webView.loadUrl(termsUrl);
            } else {
                NBSWebLoadInstrument.loadUrl(webView, termsUrl);
            }
            SensorsDataAutoTrackHelper.loadUrl2(webView, termsUrl);
        } else {
            if (!(webView instanceof View)) {
                webView.loadUrl(url);
            } else {
                NBSWebLoadInstrument.loadUrl(webView, url);
            }
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        // The title-bar back button acts exactly like the system back key, since onBackPressed
        // only calls the default, which closes the activity.
        if (v.getId() == R.id.common_title_back_button) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Monitoring begin and end calls wrap each lifecycle step, as in the overrides below.
        // setContentView must come before initView so injection can find the views.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
