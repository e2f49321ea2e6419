/*
 * Shows the detail of one broadcast message. onCreate sets the layout and calls initView, which
 * injects the annotated views, reads the messageId and readState extras and starts loadDetail;
 * onNewIntent swaps in new extras and loads again. detailCallback hides the progress bar, fills
 * the title, time and body, then marks the message read unless readState is "1". Apart from
 * onNewIntent, each override calls NBS instrumentation hooks around or before its super call.
 */
package com.britevik.buyers.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tracking.ClickTracker;
import com.prirator.britevik.business.annotation.InjectHelper;
import com.prirator.britevik.business.annotation.ViewId;
import com.prirator.britevik.business.http.BroadCastApi;
import com.prirator.britevik.business.module.BroadCastDetailContent;
import com.prirator.britevik.business.module.BroadCastDetailRsp;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.components.manager.UserManager;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广播消息详情界面
 */
@NBSInstrumented
public class NotificationDetailActivity extends BaseCompatActivity {

    @ViewId(R.id.common_title_back_button)
    protected ImageView backButton;

    @ViewId(R.id.common_title_name)
    protected TextView titleView;

    @ViewId(R.id.tv_notification_title)
    protected TextView notificationTitleView;

    @ViewId(R.id.tv_time)
    protected TextView timeView;

    @ViewId(R.id.tv_content)
    protected TextView contentView;

    @ViewId(R.id.progressbar_layout)
    protected BuyerProgressBar progressBar;

    /**
     * Both come from intent extras and are null when the extra is absent. messageId selects the
     * message for the load and read-state calls, and a readState of "1" skips marking the message
     * read.
     */
    private String messageId;
    private String readState;

    protected void initView() {
        // Must run before any annotated field is used, because the fields stay null until
        // injection binds them to views in the layout set in onCreate.
        InjectHelper.injectActivity(this);
        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.Details);
        messageId = getIntent().getStringExtra("messageId");
        readState = getIntent().getStringExtra("readState");
        // Called after the extras are read, because the request uses messageId.
        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored, so the screen keeps showing the earlier message.
        if (intent != null) {
            messageId = intent.getStringExtra("messageId");
            readState = intent.getStringExtra("readState");
            loadDetail();
        }
    }

    private void loadDetail() {
        // Shown for the request and hidden again by detailCallback on both success and failure.
        progressBar.setVisibility(View.VISIBLE);
        UserManager userManager = UserManager.INSTANCE;
        // Asynchronous: the result arrives in detailCallback, not as a return value.
        BroadCastApi.getBroadCastDetail(userManager.getCompanyId(), userManager.getOperatorId(), messageId, detailCallback);
    }

    /**
     * 加载消息详情监听器
     */
    private DefaultCallback<BroadCastDetailRsp> detailCallback = new DefaultCallback<BroadCastDetailRsp>() {
        @Override
        public void onMicSuccess(BroadCastDetailRsp rsp) {
            progressBar.setVisibility(View.GONE);
            showContent(rsp.getContent());
            // Runs only after a successful load, so a failed request sends no read update.
            markAsRead();
        }

        @Override
        public void onFailure(String code, String message) {
            // Only the bar is hidden; the text views keep whatever they showed before.
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * 标为已读
     */
    protected void markAsRead() {
        // Any readState other than "1", including null, sends the update, with null passed as the
        // callback. readState is not changed here, so a later successful load with the same extras
        // sends the update again.
        if (!"1".equals(readState)) {
            UserManager userManager = UserManager.INSTANCE;
            BroadCastApi.updateReadState(userManager.getCompanyId(), userManager.getOperatorId(), messageId, null);
        }
    }

    protected void showContent(BroadCastDetailContent content) {
        if (content != null) {
            notificationTitleView.setText(content.getMsgTopic());
            timeView.setText(formatTime(content.getAddTime()));
            contentView.setText(content.getMsgContent());
        }
    }

    /**
     * time must be a decimal count of epoch milliseconds, or Long.valueOf throws
     * NumberFormatException. Times at or after ActivityUtil2.getTodayStartMillis() show only hour
     * and minute, such as "09:30", in the locale from ActivityUtil2.getLocale(). Earlier times are
     * passed to ActivityUtil2.formatDate.
     */
    private String formatTime(String time) {
        if (Long.valueOf(time) >= ActivityUtil2.getTodayStartMillis()) {
            return new SimpleDateFormat("HH:mm", ActivityUtil2.getLocale()).format(new Date(Long.valueOf(time)));
        } else {
            return ActivityUtil2.formatDate(time);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter hook runs first and onClickEventExit last, so both trackers and the back check
        // fall inside the instrumented span. Only the title back button finishes the screen.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        if (v.getId() == R.id.common_title_back_button) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The begin hook runs before super.onCreate and the end hook after initView, so the
        // measured span covers inflation and the start of the detail request.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Must come before initView, whose injection looks up views in this layout.
        setContentView(R.layout.activity_notification_detail);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /*
     *dispatchTouchEvent是事件分发中的重要方法，Android事件分发时序图中提到的关于Activity，ViewGroup，View之间关于事件的传递顺序就是由这个方法以及onInterceptTouchEvent()、
     *onTouchEvent()这三个方法之间的传递来完成。本质就是对从屏幕顶层传下来的事件的拦截。
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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

    @Override
    public void onResume() {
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
        // Unlike onStart, onResume and onRestart, this runs a single hook before super.onStop,
        // with no end hook.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
