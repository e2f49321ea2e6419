/*
 * Lets the user choose when RTC calls are accepted, either all day or within a custom start and
 * end time, and submit that choice. On create it asks for the current setting through
 * BlacklistHelper and subscribes to RxBus MessageModel events. A type 3031 event for the current
 * user fills allDay, startTime and endTime and refreshes the views. Types 3032 and 3033 end a
 * pending submit with a failure or success toast. Submitting reads the labels and radio group and
 * hands them to MTSDKCore asynchronously. Leaving compares those loaded fields with the views and
 * asks before discarding changes.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.SafeListeners;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.dialog.TMAutoReplySettingTimeDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ConfirmDialog;

import common.NetworkUtils2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class ChatRtcSettingActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Created in initData, so showLoading and hideLoading only work once onCreate has run.
     */
    public DialogManager loadingHelper;
    /**
     * May be null; every tracking call checks it first.
     */
    private AutoReplyTracker trackListener;

    // 页面控件
    private ImageView backButton;
    private TextView submitButton;
    private ConstraintLayout responseTimeLayout;
    private RadioGroup timeModeGroup;
    private ConstraintLayout customTimeLayout;

    private ConstraintLayout startTimeLayout;
    private ConstraintLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;

    // 页面变量
    private boolean allDay = false;
    /**
     * Defaults shown until a setting arrives, and restored by refreshTimeViews when the loaded
     * start time is empty.
     */
    private String startTime = "08:00";
    private String endTime = "22:00";
    /**
     * Snapshot of the values sent by the last submitSetting call.
     */
    private boolean sentAllDay = false;
    private String startTimeText = "";
    private String endTimeText = "";
    /**
     * True while refreshTimeViews checks the radio group in code, so the check-change listener
     * skips click tracking for changes the user did not make.
     */
    private boolean updatingViews = false;

    // 订阅事件
    private Disposable messageSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Read before the views exist because initListener and onClick use it.
        trackListener = AppConfigManager.getInstance().getAutoReplyTracker();
        setContentView(R.layout.tm_activity_rtc_setting);
        // Views must be bound before initData checks the radio group and before initListener
        // attaches to it.
        initView();
        // Runs before initListener, so the initial radio check in initData reaches no listener and
        // fires no tracking.
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageSubscription != null) {
            // Stops RxBus events from calling into this activity after it is destroyed.
            messageSubscription.dispose();
            messageSubscription = null;
        }
    }

    /**
     * Lets the page-load timer start in the first onStart and end in the first onResume only;
     * later start and resume cycles skip it.
     */
    private boolean pageLoadTracked = false;

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        if (!pageLoadTracked) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.EVENT);
        }
        NBSAppInstrumentation.activityStartEndIns();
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
        if (!pageLoadTracked) {
            pageLoadTracked = true;
            // Ends the timer started in onStart and reports it with the page name and SDK version.
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.EVENT,
                    new HashMap<String, String>() {{
                        put("name", "ChatRtcSettingActivity");
                        put("sdkVersion", "8.0.1.0");
                    }});
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private void initData() {
        loadingHelper = new DialogManager(this);
        // Custom mode is preselected until the stored setting arrives.
        timeModeGroup.check(R.id.rb_rtc_setting_cus);
        // The answer comes back later as a type 3031 event on RxBus, not as a return value.
        requestRtcSetting();
        messageSubscription = RxBus.getInstance().toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(MessageModel msg) throws Exception {
                        if (msg == null) {
                            return;
                        }
                        if (msg.getType() == 3031) {
                            Map<String, Object> mapData = msg.getMap_micKey();
                            // Events addressed to a different user are ignored.
                            String targetId = (String) mapData.get("targetUserId");
                            if (!targetId.equals(ConversationManager.getInstance().getUserId())) {
                                return;
                            }
                            // These fields also become the baseline that checkAndExit compares the
                            // views against.
                            allDay = (boolean) mapData.get("allDay");
                            startTime = (String) mapData.get("startTime");
                            endTime = (String) mapData.get("endTime");
                            refreshTimeViews();
                        } else if (msg.getType() == 3032) {
                            // On failure the page stays open with its current values, so the user
                            // can submit again.
                            hideLoading();
                            ToastUtil.showToast(ChatRtcSettingActivity.this, "设置失败");
                        } else if (msg.getType() == 3033) {
                            hideLoading();
                            ToastUtil.showToast(ChatRtcSettingActivity.this, "设置成功");
                            // On success the page closes, so the quit dialog is not shown.
                            finish();
                        }
                    }
                });
    }

    private void initView() {
        backButton = (ImageView) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.view_title_iv_back);
        timeModeGroup = (RadioGroup) findViewById(R.id.rg_auto_response_time_selector);
        customTimeLayout = (ConstraintLayout) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.ct_time);
        startTimeLayout = (ConstraintLayout) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.ct_start_time);
        responseTimeLayout = (ConstraintLayout) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.ct_response_time_setting);
        endTimeLayout = (ConstraintLayout) findViewById(R.id.ct_end_time);
        startTimeView = (TextView) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.tv_start_time);
        endTimeView = (TextView) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.tv_end_time);
        submitButton = (TextView) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.view_title_tv_function);
        ((TextView) findViewById(com.tm.support.mic.tmsupmicsdk.R.id.view_title_tv_name))
                .setText(getResources().getString(R.string.tm_auto_rtc_setting));
        // The title bar's function text is reused as the submit button.
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("提交");
        submitButton.setTextColor(getResources().getColor(R.color.tm_color_ff00a3eb));
    }

    private void initListener() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        timeModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                // Choosing custom mode resets both labels to the loaded startTime and endTime,
                // dropping unsaved picks. For example, if 08:00 was loaded and 09:00 picked,
                // switching to all day and back shows 08:00 again.
                if (checkedId == R.id.rb_rtc_setting_cus) {
                    customTimeLayout.setVisibility(View.VISIBLE);
                    startTimeView.setText(startTime);
                    endTimeView.setText(endTime);
                    // track
                    if (trackListener != null && !updatingViews) {
                        // The range is sent as start and end joined by a colon, e.g.
                        // "08:00:22:00".
                        trackListener.onTMClickEvent("19033", "T000", startTime + ":" + endTime);
                    }
                } else {
                    customTimeLayout.setVisibility(View.GONE);
                    // track
                    if (trackListener != null && !updatingViews) {
                        trackListener.onTMClickEvent("19033");
                    }
                }
            }
        });
    }

    private void setStartTimeText(String text) {
        startTimeView.setText(text);
    }

    private void setEndTimeText(String text) {
        // Called with the text chosen in the end-time picker.
        endTimeView.setText(text.toString());
    }

    private void dismissAndFinish(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        // Closes the page without submitting.
        finish();
    }

    private void dismissAndSubmit(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        // Submits, so success and failure are handled by the RxBus events.
        submitSetting();
    }

    private void requestRtcSetting() {
        BlacklistHelper.queryRtcAcceptTime(ConversationManager.getInstance().getUserId());
    }

    private void submitSetting() {
        // When offline, it returns before the loading dialog is shown, so nothing is left
        // spinning.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.showToastById(this, R.string.tm_network_not_available);
            return;
        }

        showLoading(R.string.tm_rtc_setting_tip);
        // The times are taken from the labels, not the fields, so picks the user has not submitted
        // are included.
        startTimeText = startTimeView.getText().toString();
        endTimeText = endTimeView.getText().toString();
        // All-day is true whenever the custom button is not checked. Start and end labels are
        // still sent in that case.
        sentAllDay = timeModeGroup.getCheckedRadioButtonId() == R.id.rb_rtc_setting_cus
                ? false
                : true;

        // Asynchronous; the loading dialog stays up until a type 3032 or 3033 event hides it.
        MTSDKCore.getDefault().asynUpdateRtcAcceptableReq(sentAllDay, startTimeText, endTimeText);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same unsaved-change check as the title bar back
        // button.
        checkAndExit();
    }

    private void showQuitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // Cancel discards and closes, and confirm submits. Because the dialog cannot be cancelled,
        // the user must pick one.
        confirmDialog.setMessage(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_auto_reply_quit_hint))
                .setOnCancelListener(() -> dismissAndFinish(confirmDialog))
                .setOnConfirmListener(() -> dismissAndSubmit(confirmDialog))
                .setDialogCancelable(false)
                .setCancelText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_dialog_cancel_chinese))
                .setConfirmText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }

    private void refreshTimeViews() {
        updatingViews = true;
        // Checking a button fires the check-change listener, which also sets the labels. The
        // updatingViews flag only suppresses tracking.
        if (!allDay) {
            timeModeGroup.check(R.id.rb_rtc_setting_cus);
        } else {
            timeModeGroup.check(R.id.rb_rtc_setting_all_day);
        }

        // An empty loaded start time counts as no setting, so both times fall back to 08:00–22:00,
        // even if the end time was not empty.
        if (startTime.equals("")) {
            startTime = "08:00";
            endTime = "22:00";
        }
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        updatingViews = false;
    }

    private void checkAndExit() {
        // If the mode differs from the loaded allDay, the dialog is shown at once. Otherwise the
        // labels are compared with the loaded strings. For example, with loaded 08:00–22:00,
        // custom still checked and the end label now 23:00, the dialog appears. If nothing
        // differs, the page simply finishes.
        if (allDay == (timeModeGroup.getCheckedRadioButtonId() == R.id.rb_rtc_setting_all_day)) {
            if (startTime != null && !startTime.equals(startTimeView.getText().toString())) {
                showQuitDialog();
                return;
            }
            if (endTime != null && !endTime.equals(endTimeView.getText().toString())) {
                showQuitDialog();
                return;
            }
            finish();
        } else {
            showQuitDialog();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        int id = v.getId();
        // The start picker is bounded by the current end label and opens at the current start
        // label. A pick changes only the label, so checkAndExit sees it as an unsaved change.
        if (id == com.tm.support.mic.tmsupmicsdk.R.id.ct_start_time) {
            TMAutoReplySettingTimeDialog timeDialog = new TMAutoReplySettingTimeDialog();
            timeDialog.setLimitTime(endTimeView.getText().toString());
            timeDialog.setSelectedTime(startTimeView.getText().toString());
            timeDialog.setOnTimeSelectedListener(text -> setStartTimeText(text));
            timeDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.ct_end_time) {
            TMAutoReplySettingTimeDialog timeDialog = new TMAutoReplySettingTimeDialog();
            // The end picker is bounded by the current start label, the mirror of the start
            // picker.
            timeDialog.setLimitTime(startTimeView.getText().toString());
            timeDialog.setSelectedTime(endTimeView.getText().toString());
            timeDialog.setOnTimeSelectedListener(text -> setEndTimeText(text));
            timeDialog.show(getSupportFragmentManager(), "");
        } else if (id == com.tm.support.mic.tmsupmicsdk.R.id.view_title_tv_function) {
            submitSetting();
        } else if (id == com.tm.support.mic.tmsupmicsdk.R.id.view_title_iv_back) {
            // track
            if (trackListener != null) {
                // The back click is tracked before the unsaved-change check, whether or not the
                // page then closes.
                trackListener.onTMClickEvent("19032");
            }
            checkAndExit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showLoading(int textToast) {
        // The int is a string resource id for the dialog text.
        loadingHelper.showLoadingDialog(textToast);
    }

    public void hideLoading() {
        loadingHelper.dismissLoading();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the configured locale when one is set, else the device default. The context is
        // wrapped before attach so resources resolve in that language.
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        Locale saveLanguage;
        if (languageConfig != null) {
            saveLanguage = languageConfig.getLocale();
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, saveLanguage));
        } else {
            saveLanguage = LocaleUtils.getDefaultLocale(newBase);
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, saveLanguage));
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Replaces the incoming override with the base context's configuration, keeping only its
        // uiMode. The localized base configuration therefore survives while the requested UI mode
        // still applies.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
