/*
 * Shows the conversation list fragment inside a screen with a white title bar, and decides where
 * back navigation goes. onCreate inflates the layout, marks the conversation start for tracking,
 * and binds the title views. It wires the back button to this activity's onClick and adds a
 * TmConversationFragment only if the container holds none. onResume copies the "loginTarget" extra
 * into sourceTarget, which goBack later reads. The title back button and the hardware back key
 * both go through goBack. The login and refresh callbacks only hide the title progress bar, and
 * the lifecycle and touch overrides wrap their super calls in instrumentation begin and end calls.
 */
package com.britevik.buyers.activity.tm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennoza.tm.tminner.util.TrackReporter;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.tm.fragment.TmConversationFragment;
import com.britevik.components.listener.LoginStateListener;
import com.britevik.components.utils.HomeBottomNavigationType;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.SafeListeners;

/**
 * 消息页面，承载TM会话列表Fragment
 */
@NBSInstrumented
public class TMMessageActivity extends BaseCompatActivity implements LoginStateListener {
    /**
     * Holds either the fragment the manager restored into the container or the new one added in
     * onCreate.
     */
    Fragment fragment;
    private ProgressBar progressBar;
    private TextView titleView;
    private View titleBar;
    private ImageView backButton;
    // 跳转来源
    private String sourceTarget;

    @Override
    public void onLoginChanged(boolean isLogin) {
        // Hides the progress bar whether isLogin is true or false; nothing else reacts to the
        // login change here.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataRefreshed() {
        progressBar.setVisibility(View.GONE);
    }

    private void goBack() {
        // Only a "loginTarget" of exactly "TMMessage" starts HomeActivity first. It passes
        // targetBottomNavType as MY_ACCOUNT, so the home screen opens on the account tab. For any
        // other or missing value, the activity just finishes.
        if (sourceTarget != null && TextUtils.equals(sourceTarget, "TMMessage")) {
            Intent intent = new Intent(TMMessageActivity.this, HomeActivity.class);
            intent.putExtra("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString());
            startActivity(intent);
        }
        finish();
    }

    /**
     * Called once from onCreate, before any view is looked up, so the conversation start is marked
     * before the list is shown.
     */
    private void initPelmeLix() {
        TrackReporter.markConversationStart();
    }

    private Fragment getFragment() {
        return new TmConversationFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_message);
        initPelmeLix();
        backButton = (ImageView) findViewById(R.id.common_title_back);
        titleBar = findViewById(R.id.rl_common_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        progressBar = (ProgressBar) findViewById(R.id.common_title_progressbar);
        titleView = (TextView) findViewById(R.id.common_title_name);
        titleView.setText(R.string.Messages);
        backButton.setImageResource(R.drawable.ic_title_back);
        // Clicks arrive in this activity's onClick, which acts only on the common_title_back id.
        backButton.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment into the
        // container, so it is reused here. Adding unconditionally would stack a second list on
        // top.
        fragment = fm.findFragmentById(R.id.id_fragment_container);
        if (fragment == null) {
            fragment = getFragment();
            fm.beginTransaction().add(R.id.id_fragment_container, fragment).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        // Other views that share this listener pass through the tracking calls and are otherwise
        // ignored.
        if (v.getId() == R.id.common_title_back) {
            goBack();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        switch (keyCode) {
            // Returning true consumes the key, so the default back handling does not also run
            // after goBack.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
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
        // Read on every resume, not in onCreate. If the extra is absent, sourceTarget keeps its
        // earlier value, which is null until first set, and goBack simply finishes.
        if (getIntent() != null && getIntent().hasExtra("loginTarget")) {
            sourceTarget = getIntent().getStringExtra("loginTarget");
        }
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
