/*
 * Shows whether AI reception is on for the current domain user and lets the user turn it off.
 * onCreate binds the views, sends a settings query unless in offline mode, then subscribes to the
 * event bus. Bus messages of type 3058 carry the settings map, and types 3060 and 30601 report the
 * outcome of a close request. The toggle starts out clickable; showDisabledState removes its
 * listener and showEnabledState restores it. Confirming the dialog sends the close request, and
 * the UI switches to disabled only when a successful 3060 reply arrives.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.utility.RxBus;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import common.StringUtils2;
import io.reactivex.functions.Consumer;
import tracking.ClickTracker;

@NBSInstrumented
public class TMAiAcceptSettingActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Created on the first toggle tap and reused; its key listener and callbacks are set again on
     * each show.
     */
    private ChatDialog confirmDialog;

    private ImageView toggleView;
    private TextView tipView;
    private ImageView backView;
    /**
     * Disposed and nulled in onDestroy.
     */
    private Disposable messageSubscription;

    /**
     * Shows the off image, clears the toggle's listener so the close dialog can't open, and shows
     * a fixed hint telling the user where to turn AI reception back on.
     */
    private void showDisabledState() {
        toggleView.setImageResource(R.drawable.tm_ai_accept_end);
        toggleView.setOnClickListener(null);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText("请至 “Virtual Office-商机-TM接待设置-AI接待” 中开启");
    }

    /**
     * Ignores a null or empty map and any map without aiReceptionEnable, and expects Boolean and
     * String values. When reception is on, the enabled state is shown only if domainUserId equals
     * the current user; otherwise the UI stays as it is. When reception is off, the disabled state
     * is shown for any user id. A missing serviceTimeRange becomes "".
     */
    private void handleSettingMap(Map<String, Object> settings) {
        if (settings != null && settings.size() > 0) {
            if (settings.containsKey("aiReceptionEnable")) {
                Boolean aiToggle = (Boolean) (settings.get("aiReceptionEnable"));
                String userId = (String) (settings.get("domainUserId"));

                if (aiToggle) {
                    if (userId.equals(MTCoreData.getDefault().domainUserid)) {
                        String timeRange="";
                        if(settings.containsKey("serviceTimeRange")){
                            timeRange = (String) (settings.get("serviceTimeRange"));
                        }
                        showEnabledState(timeRange);
                    }
                } else {
                    showDisabledState();
                }
            }
        }
    }

    /**
     * Only shows a toast; the toggle keeps its enabled look and listener, so the user can try
     * again.
     */
    private void aiSettingFail() {
        ToastUtil.show(this, getString(R.string.tm_by_ai_close_fail));
    }

    /**
     * A confirmed close switches the UI to the disabled state.
     */
    private void aiSettingSuccess() {
        showDisabledState();
    }

    // 设置UI为“开启”状态的方法
    private void showEnabledState(String timeRange) {
        // Reattaches the click listener, so an on state reached after an off state can be closed
        // again.
        toggleView.setImageResource(R.drawable.tm_ai_accept_start);
        toggleView.setOnClickListener(this);
        // An empty time range hides the tip; otherwise it shows the range after a fixed prefix.
        if(StringUtils2.isEmpty(timeRange)){
            tipView.setVisibility(View.GONE);
            tipView.setText("运行时段：" + timeRange);
        }else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("运行时段：" + timeRange);
        }
    }

    private void initData() {

        // The reply to this query comes back asynchronously as a type 3058 bus message.
        if (!AppConfig.isOfflineMode()) {
            BlacklistHelper.queryAiReceptionSetting(MTCoreData.getDefault().domainUserid);
        }
    }

    private void initListener() {
        toggleView.setOnClickListener(this);

        messageSubscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {

            @Override
            public void accept(MessageModel messageBody) throws Exception {
                if (messageBody == null) {
                    return;
                }

                int type = messageBody.getType();
                // 3058 carries the settings map; for 3060, isActive chooses success or failure;
                // 30601 is always a failure; every other type is ignored.
                switch (type) {
                    case 3058:
                        Map<String, Object> settings = messageBody.getMap_micKey();
                        handleSettingMap(settings);
                        break;
                    case 3060:
                        if (messageBody.isActive()) {
                            aiSettingSuccess();
                        } else {
                            aiSettingFail();
                        }
                        break;
                    case 30601:
                        aiSettingFail();
                        break;
                }

            }
        });
    }


    /**
     * Cancel dismisses the dialog; OK sends a request to turn AI reception off for the current
     * user. The UI changes only when the bus reply arrives. Button texts are set after show().
     */
    public void showCloseConfirmDialog() {

        if (confirmDialog == null) {
            String hint = getString(R.string.tm_by_ai_close_tip);
            confirmDialog = new ChatDialog(this, hint, ChatDialog.DialogStyle.NO_TITLE_TWO);
        }
        confirmDialog.setCancelable(false);

        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed so the dialog stays open; touches outside are
                // disabled as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        confirmDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickCancel(int position) {
                confirmDialog.dismiss();
            }

            @Override
            public void clickOk(String s, int position) {
                BlacklistHelper.setAiReception(MTCoreData.getDefault().domainUserid, false);
            }

            @Override
            public void singleOk(String s, int position) {

            }
        });
        confirmDialog.show();
        confirmDialog.setNegativeText(getString(R.string.tm_assign_tip_cancel));
        confirmDialog.setPositiveText(getString(R.string.tm_assign_tip_sure));
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.tm_ai_setting_toggle) {
            showCloseConfirmDialog();
        } else if (id == R.id.view_title_iv_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_ai_accept_setting);
        TextView titleTv = findViewById(R.id.view_title_tv_name);
        backView = findViewById(R.id.view_title_iv_back);
        backView.setOnClickListener(this);
        titleTv.setText("AI接待设置");
        toggleView = findViewById(R.id.tm_ai_setting_toggle);
        tipView = findViewById(R.id.tm_ai_setting_tip_tv);

        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();

    }
}
