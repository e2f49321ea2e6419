/*
 * Displays the settings of one official account (avatar, nickname, signature and a
 * message-reminder toggle) and lets the user change the toggle. initData reads the "officialId"
 * intent extra, gives it to the presenter and attaches this view. It then loads the account record
 * for the current user from MTCoreData, fills the views and sends a single-account request. The
 * presenter answers through the IOfficialSettingView methods, which repaint from a fresh lookup or
 * set the toggle directly. Lifecycle, touch and key methods wrap their superclass calls with NBS
 * instrumentation hooks.
 */
package com.tm.support.mic.tmsupmicsdk.officialAccount;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import tracking.ClickTracker;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BaseActivity;
import com.tm.support.mic.tmsupmicsdk.biz.official.IOfficialSettingView;
import com.tm.support.mic.tmsupmicsdk.biz.official.OfficialSettingPresenter;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlPatterns;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMRoundImageView;
import com.tm.support.mic.tmsupmicsdk.view.official.HeadZoomScrollView;

import greendao.gen.OfficialAccountInfo;

import common.StringUtils2;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Description : 公众号设置
 */
@NBSInstrumented
public class TmOfficialSettingActivity extends BaseActivity<OfficialSettingPresenter> implements IOfficialSettingView, View.OnClickListener, HeadZoomScrollView.OnScrollListener {
    /**
     * Checked means reminders are on; it mirrors the record's message setting and is sent to the
     * presenter on each tap.
     */
    private   ToggleButton remindToggle;
    private   TMRoundImageView avatarView;
    private   TextView nameView;
    private   TextView signView;
    /**
     * Comes from the "officialId" intent extra; when it is empty, initData and refreshView leave
     * the views as the layout drew them.
     */
    private   String   officialId;

    /**
     * Last record read from MTCoreData for the current user and officialId, or null when the
     * lookup finds nothing; requestOfficialAccount reads its id, so it is only called after a
     * non-null lookup.
     */
    private OfficialAccountInfo officialInfo = null;
    private TextView            titleView;
    private ImageView           backButton;

    @Override
    public int getLayoutId() {
        return R.layout.tm_activity_official_setting;
    }

    @Override
    public void initViews(Context context, View view) {
        nameView = (TextView) findViewById(R.id.official_name);
        avatarView = (TMRoundImageView) findViewById(R.id.avatar);
        signView = (TextView) findViewById(R.id.official_sign);
        remindToggle = (ToggleButton) findViewById(R.id.official_remind);
        backButton = (ImageView) findViewById(R.id.view_title_iv_back);
        titleView = (TextView) findViewById(R.id.view_title_tv_name);
        // initData and onClick use this presenter, and bindListeners and initData use the views
        // found above, so this method has to run before them.
        presenter = new OfficialSettingPresenter();
    }

    @Override
    public void bindListeners() {
        remindToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public String getName() {
        return getResources().getString(R.string.tm_setting);
    }

    private void requestOfficialAccount() {
        // Fetches the handler for the single-account request through MessageType2.filterDisabled
        // and passes it the stored record's account id.
        MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_SINGLE_ACCOUNT).getHandler().handle(officialInfo.getOfficialAccountId());
    }

    @Override
    public void initData() {
        officialId = getIntent().getStringExtra("officialId");
        // The presenter gets the id and this view before the empty check, so it is set up even
        // when no account can be shown.
        presenter.setOfficialId(this, officialId);
        ((OfficialSettingPresenter) presenter).attachView(this);
        presenter.setEventConf();
        if (StringUtils2.isEmpty(officialId)) {
            // Returning here also skips the language-based styling below, leaving the toggle with
            // its layout background.
            return;
        }
        officialInfo = MTCoreData.getDefault().
                findOfficialAccount(MTCoreData.getDefault().getUserid(), officialId);
        if (officialInfo != null) {
            imageLoader.load(formatHeadUrl(officialInfo.getHeadId())).into(avatarView);
            nameView.setText(officialInfo.getNickName());
            signView.setText(officialInfo.getSignature());
            // A message setting of "0" unchecks the toggle; any other value, such as "1", checks
            // it.
            remindToggle.setChecked(!officialInfo.getMessageSetting().equals("0"));
            titleView.setText(getName());
            // Sent only after the views show the locally stored copy, so the screen is filled
            // before any reply arrives.
            requestOfficialAccount();
        }

        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        // A null language config gets the default slider, the same as the Locale.CHINA case.
        if (StringUtils2.isNotNull(languageConfig)) {
            // A locale equal to Locale.CHINA picks the default slider. Any other locale gets the
            // buyer slider and the back-button adjustment.
            if (StringUtils2.isNotNull(languageConfig.getLocale()) && Locale.CHINA.equals(languageConfig.getLocale())) {
                remindToggle.setBackground(getResources().getDrawable(R.drawable.tm_common_slider_btn));
            } else {
                remindToggle.setBackground(getResources().getDrawable(R.drawable.tm_common_slider_btn_buyer));
                if (BackIconUtils.shouldAdjust()) {
                    BackIconUtils.adjust(backButton);
                }
            }
        } else {
            remindToggle.setBackground(getResources().getDrawable(R.drawable.tm_common_slider_btn));
        }

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // The tracking calls run before the click is dispatched, and onClickEventExit at the end
        // closes the onClickEventEnter above.
        int id = v.getId();
        // A ToggleButton flips its checked state before its click listener runs, so isChecked()
        // already holds the state the user chose; with no presenter the tap changes only the
        // toggle.
        if (id == R.id.official_remind) {
            if (presenter != null) {
                ((OfficialSettingPresenter) presenter).setOfficialSetting(this, officialId, remindToggle.isChecked());
            }

        } else if (id == R.id.view_title_iv_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Runs the superclass teardown first, then disposes the presenter's subscription and
        // clears that field.
        super.onDestroy();
        ((OfficialSettingPresenter) presenter).subscribe.dispose();
        ((OfficialSettingPresenter) presenter).subscribe = null;
    }

    public String formatHeadUrl(String headID) {
        // MessageFormat puts headID into placeholder {0} of HEAD_IMAGE_PATTERN, and the result is
        // appended to the server URL.
        return AvatarUrlUtils.getServerUrl() + MessageFormat.format(AvatarUrlPatterns.HEAD_IMAGE_PATTERN, headID);
    }

    /**
     * 刷新视图
     */
    @Override
    public void refreshView() {
        // Repaints from a fresh MTCoreData lookup like initData, but applies AVATAR_OPTIONS to the
        // avatar load and sends no request.
        if (StringUtils2.isEmpty(officialId)) {
            return;
        }
        officialInfo = MTCoreData.getDefault().
                findOfficialAccount(MTCoreData.getDefault().getUserid(), officialId);
        if (officialInfo != null) {
            imageLoader.load(formatHeadUrl(officialInfo.getHeadId())).apply(ImageOptions.AVATAR_OPTIONS).into(avatarView);
            nameView.setText(officialInfo.getNickName());
            signView.setText(officialInfo.getSignature());
            remindToggle.setChecked(!officialInfo.getMessageSetting().equals("0"));
            titleView.setText(getName());
        }
    }

    @Override
    public void resetOfficialSetting(boolean isChecked) {
        // Sets the toggle to the opposite of isChecked: true leaves it unchecked, false leaves it
        // checked.
        if (isChecked) {
            remindToggle.setChecked(false);
        } else {
            remindToggle.setChecked(true);
        }

    }

    @Override
    public void setOfficialSetting(long position) {
        // A position of 0 unchecks the toggle; any other value, for example 1 or -1, checks it.
        if (position == 0) {
            remindToggle.setChecked(false);
        } else {
            remindToggle.setChecked(true);
        }

    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture hook sees each event first; the result is the superclass result unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRestart() {
        // Each begin hook and end hook wraps exactly the matching superclass lifecycle call;
        // onStop has a single hook, placed before its superclass call.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is reported to the hook before the default handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
