/*
 * Screen for editing the user's auto-reply setting: an on/off switch, an all-day or custom time
 * window, and the reply text. initData reads the stored setting from the user's settings record,
 * fills the views and snapshots that state. From then on the views hold the editable state, until
 * submitAutoReply copies them into an AutoReplyBean, merges it under "autoReply" into the settings
 * JSON and sends the update. The outcome arrives later on the RxBus subscription, which closes the
 * loading dialog and either finishes the screen or shows a timeout toast. Back navigation compares
 * the views with the snapshot and asks before discarding changes, and the reply text is capped by
 * a weighted length rather than a plain character count.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.bean.AutoReplyBean;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.EmojiFilter;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.SwitchButton;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ConfirmDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.TMAutoReplySettingTimeDialog;

import tracking.ClickTracker;

import greendao.gen.Settings;

import common.StringUtils2;
import common.NetworkUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.regex.Pattern;

@NBSInstrumented
public class ChatAutoResponseActivity extends NewBaseActivity implements View.OnClickListener, TextWatcher {
    private TextView startTimeText;
    private TextView endTimeText;
    private SwitchButton autoReplySwitch;
    private RadioGroup timeSelector;
    private ConstraintLayout settingLayout;
    private ConstraintLayout startTimeLayout;
    private ConstraintLayout endTimeLayout;
    private EditText replyEdit;
    private ConstraintLayout timeLayout;
    /**
     * Mirrors the radio group and is set by initData and by the radio listener; submit uses it
     * only for tracking, while the saved bean reads the radio group directly.
     */
    private int replyType = TYPE_ALL_DAY;
    private AutoReplyBean autoReply;
    private TextView replyCountText;
    /**
     * Limit on the weighted length from countChars, not on String.length(): 1000 allows, for
     * example, 333 Chinese characters (999) plus one letter.
     */
    private final int maxLength = 1000;
    /**
     * Caret position computed while trimming over-long input; it survives the re-entrant
     * onTextChanged call caused by setText and is applied and reset to 0 there.
     */
    private int cursorPos;
    private String lastText = "";
    private TextView submitText;
    private Disposable subscription;
    private DialogManager loadingDialog;
    /**
     * Snapshot fields filled at the end of initData from the views themselves; handleBack compares
     * the current views against them.
     */
    private boolean initialOpened;
    private int initialReplyType;
    private String initialStartTime;
    private String initialEndTime;
    private String initialReplyMsg;

    private ImageView back_btut;
    private AutoReplyTracker tracker;
    /**
     * Set on the first onResume so the page-load timer is started and reported only once per
     * instance.
     */
    private boolean pageTracked;

    /**
     * Values of replyType; TYPE_CUSTOM corresponds to the rb_auto_reply_cus button, and any other
     * selection counts as all-day.
     */
    public static final int TYPE_ALL_DAY = 0;
    public static final int TYPE_CUSTOM = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are reported to the instrumentation agent first, then dispatched normally.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the configured language's locale so resources resolve in
        // that language; without a config the locale from LocaleUtils.getDefaultLocale is used.
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        if (config != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, config.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public void applyOverrideConfiguration(android.content.res.Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Only uiMode is taken from the incoming override; the rest is replaced by the base
            // context's configuration, which carries the locale applied in attachBaseContext, so
            // the override does not undo it.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // tracker may be null; every use below checks for that.
        tracker = AppConfigManager.getInstance().getAutoReplyTracker();
        setContentView(R.layout.tm_activity_auto_response);
        loadingDialog = new DialogManager(this);
        back_btut = findViewById(R.id.view_title_iv_back);
        back_btut.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.view_title_tv_name)).setText(getResources().getString(R.string.tm_auto_response_setting));
        // initView must run first because initData and bindListeners use the views it looks up;
        // bindListeners runs last so the text watcher and radio listener are not triggered while
        // initData fills in the views.
        initView();
        initData();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Settings settings = DBHelper.getDefault().getSettingService().getUserSetting(MTCoreData.getDefault().getUserid());

        // commonSettings is a JSON object that may hold other keys; only "autoReply" is read here,
        // and a missing or unparsable value leaves autoReply null so the defaults below apply:
        // switch off, editor disabled, settings hidden, all-day.
        if (settings != null && StringUtils2.isNotEmpty(settings.getCommonSettings())) {
            JSONObject jsonObject = JSON.parseObject(settings.getCommonSettings());
            if (jsonObject.containsKey("autoReply")) {
                String autoString = jsonObject.getString("autoReply");
                if ((StringUtils2.isNotEmpty(autoString))) {
                    try {
                        autoReply = JSON.parseObject(autoString, AutoReplyBean.class);
                    } catch (Exception e) {
                        // 解析失败时保持默认设置
                    }
                }
            }
        }

        if (autoReply != null) {
            replyEdit.setEnabled(autoReply.isOpened());
        } else {
            replyEdit.setEnabled(false);
        }

        if (autoReply != null) {
            autoReplySwitch.setChecked(autoReply.isOpened());
        } else {
            autoReplySwitch.setChecked(false);
        }

        // Hidden unless a stored setting exists and is switched on.
        settingLayout.setVisibility((autoReply == null || !autoReply.isOpened()) ? View.GONE : View.VISIBLE);

        if (autoReply != null) {
            replyType = (autoReply.isCustomed() ? TYPE_CUSTOM : TYPE_ALL_DAY);
        } else {
            replyType = TYPE_ALL_DAY;
        }

        if (replyType == TYPE_ALL_DAY) {
            timeSelector.check(R.id.rb_auto_reply_all_day);
            timeLayout.setVisibility(View.GONE);
        } else {
            timeSelector.check(R.id.rb_auto_reply_cus);
            timeLayout.setVisibility(View.VISIBLE);
        }

        // Time texts are only overwritten when stored; otherwise the layout's initial text stays
        // and becomes part of the snapshot.
        if (autoReply != null && autoReply.getTime() != null && autoReply.getTime().getStartTime() != null) {
            setStartTimeText(autoReply.getTime().getStartTime());
        }

        if (autoReply != null && autoReply.getTime() != null && autoReply.getTime().getEndTime() != null) {
            setEndTimeText(autoReply.getTime().getEndTime());
        }

        if (autoReply != null && autoReply.getReplyMsg() != null) {
            replyEdit.setText(autoReply.getReplyMsg());
        } else {
            replyEdit.setText(getString(R.string.tm_auto_reply_default));
        }

        // The text watcher is not attached yet, so the counter is filled here; for example "Hi 你好"
        // counts 1+1+1+3+3 = 9 and shows "9/1000".
        replyCountText.setText(countChars(replyEdit.getText().toString().trim()) + "/" + maxLength);

        // 记录初始状态，用于退出时判断是否有修改
        initialOpened = autoReplySwitch.isChecked();
        initialReplyType = timeSelector.getCheckedRadioButtonId() == R.id.rb_auto_reply_cus ? TYPE_CUSTOM : TYPE_ALL_DAY;
        initialStartTime = startTimeText.getText().toString();
        initialEndTime = endTimeText.getText().toString();
        initialReplyMsg = replyEdit.getText().toString();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        autoReplySwitch = findViewById(R.id.sv_switvh_view);
        autoReplySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // The editor is only editable while auto-reply is on, and the settings block is
                // shown or hidden together with the switch.
                replyEdit.setEnabled(isChecked);
                if (isChecked) {
                    if (!AppConfig.isTrackDisabled()) {
                        // Enabling also reports an analytics event unless tracking is disabled;
                        // switching off reports nothing.
                        TrackReporter.trackSimpleEvent(TrackEvent.Automaticresponse_Enable.eventName);
                    }
                    if (tracker != null) {
                        tracker.onTMClickEvent("19022");
                    }
                    settingLayout.setVisibility(View.VISIBLE);
                } else {
                    settingLayout.setVisibility(View.GONE);
                }
            }
        });
        timeSelector = findViewById(R.id.rg_auto_response_time_selector);
        timeLayout = findViewById(R.id.ct_time);
        startTimeLayout = findViewById(R.id.ct_start_time);
        settingLayout = findViewById(R.id.ct_response_time_setting);
        endTimeLayout = findViewById(R.id.ct_end_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        replyEdit = findViewById(R.id.et_replay_edit_eidt);
        replyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the editor, the enclosing view is asked not to intercept,
                // so the editor can scroll its own text; the request is lifted on ACTION_UP.
                // Returning false lets the EditText still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        replyCountText = findViewById(R.id.tv_replay_edit_text_number);
        submitText = findViewById(R.id.tv_auto_response_submit);
    }

    private void bindListeners() {
        back_btut.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        replyEdit.addTextChangedListener(this);
        submitText.setOnClickListener(this);

        // Receives the result of the settings update sent by submitAutoReply; the subscription is
        // disposed in onDestroy.
        subscription = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel messageModel) throws Exception {
                if (messageModel == null) {
                    return;
                }
                if (messageModel.getType() == 1104) { // 设置成功
                    // On this result the loading dialog closes, the setting type goes back to 0
                    // and the screen finishes.
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    MTDtManager.getDefault().setUserSettingType(0);
                    ToastUtil.show(ChatAutoResponseActivity.this, R.string.tm_setting_success);
                    ChatAutoResponseActivity.this.finish();
                } else if (messageModel.getType() == 1105) { // 设置超时
                    // On this result the screen stays open with its edits so the user can submit
                    // again; the setting type is also reset to 0.
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    MTDtManager.getDefault().setUserSettingType(0);
                    ToastUtil.show(ChatAutoResponseActivity.this, R.string.tm_common_time_out_and_retry);
                }
            }
        });

        timeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The change is passed to the analytics helper before the screen's own handling.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                if (checkedId == R.id.rb_auto_reply_all_day) {
                    if (tracker != null) {
                        tracker.onTMClickEvent("19023");
                    }
                    replyType = TYPE_ALL_DAY;
                    timeLayout.setVisibility(View.GONE);
                } else {
                    if (tracker != null) {
                        // The custom choice is reported together with the current window formatted
                        // as "start:end".
                        tracker.onTMClickEvent("19023", new String[]{"T000", startTimeText.getText().toString() + ":" + endTimeText.getText().toString()});
                    }
                    replyType = TYPE_CUSTOM;
                    timeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Also used as the time dialog callback, so a picked time goes straight into the view that
     * submit and handleBack read.
     */
    private void setStartTimeText(String startTimeText) {
        this.startTimeText.setText(startTimeText);
    }

    private void setEndTimeText(String endTimeText) {
        this.endTimeText.setText(endTimeText.toString());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.onViewClick(v);
        int id = v.getId();
        if (id == R.id.ct_start_time) {
            // 选择开始时间
            TMAutoReplySettingTimeDialog dialog = new TMAutoReplySettingTimeDialog();
            // The start-time dialog is bounded by the current end time, and the end-time dialog
            // below by the start time; each opens preselected on its view's current value.
            dialog.setLimitTime(endTimeText.getText().toString());
            dialog.setSelectedTime(startTimeText.getText().toString());
            dialog.setOnTimeSelectedListener(this::setStartTimeText);
            dialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.ct_end_time) {
            // 选择结束时间
            TMAutoReplySettingTimeDialog dialog2 = new TMAutoReplySettingTimeDialog();
            dialog2.setLimitTime(startTimeText.getText().toString());
            dialog2.setSelectedTime(endTimeText.getText().toString());
            dialog2.setOnTimeSelectedListener(this::setEndTimeText);
            dialog2.show(getSupportFragmentManager(), "");
        } else if (id == R.id.tv_auto_response_submit) {
            // For a custom window the range is reported again before the submit event.
            if (replyType != TYPE_ALL_DAY) {
                if (tracker != null) {
                    tracker.onTMClickEvent("19023", new String[]{"T000", startTimeText.getText().toString() + ":" + endTimeText.getText().toString()});
                }
            }
            if (tracker != null) {
                tracker.onTMClickEvent("19024");
            }
            submitAutoReply();
        } else if (id == R.id.view_title_iv_back) {
            if (tracker != null) {
                tracker.onTMClickEvent("19025");
            }
            handleBack();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void submitAutoReply() {
        // Checks run in order: no network, then an empty trimmed reply while switched on; an empty
        // reply is accepted when the switch is off. Each failure shows a toast and sends nothing.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.tm_network_not_available);
            return;
        }
        if (autoReplySwitch.isChecked() && replyEdit.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, R.string.tm_auto_reply_empty_hint);
            return;
        }
        // Without a stored settings record the method returns silently, with no toast and no
        // loading dialog.
        Settings settings = DBHelper.getDefault().getSettingService().getUserSetting(ConversationManager.getInstance().getUserId());
        if (settings == null) {
            return;
        }
        // The bean is built from the views, not from autoReply, and the start and end times are
        // sent even for all-day.
        AutoReplyBean autoReplyBean = new AutoReplyBean();
        autoReplyBean.setOpened(autoReplySwitch.isChecked());
        autoReplyBean.setCustomed(timeSelector.getCheckedRadioButtonId() == R.id.rb_auto_reply_cus);
        autoReplyBean.setReplyMsg(replyEdit.getText().toString());
        AutoReplyBean.Time time1 = new AutoReplyBean.Time();
        time1.setStartTime(startTimeText.getText().toString());
        time1.setEndTime(endTimeText.getText().toString());
        autoReplyBean.setTime(time1);
        Messages.UpdateUserSettingReq.Builder req = Messages.UpdateUserSettingReq.newBuilder();
        JSONObject swhObj = new JSONObject();
        swhObj.put("autoReply", autoReplyBean);
        // This value is always replaced in one of the two branches below.
        req.setCommonSettings(swhObj.toJSONString());
        // Existing keys in commonSettings are kept and only "autoReply" is replaced; with nothing
        // stored, a new object holding just "autoReply" is sent.
        if (StringUtils2.isNotEmpty(settings.getCommonSettings())) {
            JSONObject jsonObject = JSON.parseObject(settings.getCommonSettings());
            jsonObject.put("autoReply", autoReplyBean);
            req.setCommonSettings(jsonObject.toJSONString());
        } else {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("autoReply", autoReplyBean);
            req.setCommonSettings(jsonObject1.toJSONString());
        }
        if (loadingDialog != null) {
            loadingDialog.showLoadingDialog(R.string.tm_loading);
        }
        // Set to 2 before sending; the RxBus handler resets it to 0 on either of its two results.
        MTDtManager.getDefault().setUserSettingType(2);
        BlacklistHelper.updateUserSetting(req.build());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String use = s.toString();
        int useLeng = countChars(use);
        // Over the limit, the text is rebuilt from the part before the insertion (pre), the part
        // after it (last) and as many inserted characters as still fit. Characters that don't fit
        // are dropped one by one, and later lighter ones may still be kept. Example: with pre+last
        // weighing 998, pasting "中a" drops 中 (998+3 > 1000) and keeps a (999).
        if (useLeng > maxLength) { // 当前长度大于阈值时，截取字符
            cursorPos = start;
            String sub = use.substring(start, start + count); // 新增的字符

            int subLeng;
            // 光标之前的文字，用于字符串拼接
            String pre = use.substring(0, start);
            // 新增字符之后的文字
            String last = use.substring(sub.length() + start, use.length());
            // Weight of the text without the insertion; the loop adds each kept character's weight
            // to it.
            subLeng = countChars(pre + last);

            // 判断每一个字符的长度
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
            String[] chars = sub.split("");// 新增的字符拆分成单个字符数组
            for (int j = 0; j < chars.length; j++) {
                if (j == 0 && chars[j].isEmpty()) { // 开头第一个字符单独判断
                    // 不需要执行以下判断
                } else if (pattern.matcher(chars[j]).matches()) { // 中文字符3
                    if ((subLeng + 3) <= maxLength) { // 如果新加字符不超总长度
                        subLeng = subLeng + 3;
                        pre = pre + chars[j];
                        // cursorPos starts at start and moves one step per kept character, so it
                        // ends just after the last kept one.
                        cursorPos++;
                    } else {  // 如果新加字符超出总长度 。移除单个字符
                        continue;
                    }

                } else if (EmojiFilter.isEmojiChar(chars[j].charAt(0))) { // 表情4
                    if ((subLeng + 4) <= maxLength) { // 如果新加字符不超总长度
                        subLeng = subLeng + 4;
                        pre = pre + chars[j];
                        cursorPos++;
                    } else { // 如果新加字符超出总长度 。移除单个字符
                        continue;
                    }
                } else { // 空格，数字，大小写字母
                    if ((subLeng + 1) <= maxLength) { // 如果新加字符不超总长度
                        subLeng = subLeng + 1;
                        pre = pre + chars[j];
                        cursorPos++;
                    } else { // 如果新加字符超出总长度 。移除单个字符
                        continue;
                    }
                }
            }

            // 最后效果展示
            replyCountText.setText(subLeng + "/" + maxLength);
            // 在合成的文字中 永远保持光标的在新增字符处。
            replyEdit.setSelection(cursorPos);
            // setText calls onTextChanged again; the rebuilt text is within the limit, so the else
            // branch runs and applies cursorPos there.
            replyEdit.setText(pre + last);

            // 记录最后的数据
            lastText = pre + last;
        } else { // 当前长度小于阈值时，直接设置
            // Only non-zero after a trim, and consumed once. A trim at position 0 that kept
            // nothing leaves cursorPos at 0, and the caret is not moved.
            if (cursorPos > 0) { // 当前光标处于我们期待的位置
                replyEdit.setSelection(cursorPos);
                cursorPos = 0;
            }
            replyCountText.setText(useLeng + "/" + maxLength);
            lastText = use;
        }
    }

    /**
     * Weights each element of split(""): characters from U+4E00 to U+9FA5 count 3, characters
     * EmojiFilter.isEmojiChar accepts count 4, and all others count 1. Example: "ok表情" gives
     * 1+1+3+3 = 8; an empty string gives 0.
     */
    private int countChars(String input) { // 计算字符的长度
        if ("".equals(input)) {
            return 0;
        }
        // 判断每一个字符的长度
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        String[] chars = input.split("");// 拆分成单个字符
        int count = 0;
        for (int j = 0; j < chars.length; j++) {
            if (j == 0 && StringUtils2.isBlank(chars[j])) { // 开头为空白时按一个字符计算
                count = count + 1;
            } else if (pattern.matcher(chars[j]).matches()) { // 中文字符3
                count = count + 3;
            } else if (EmojiFilter.isEmojiChar(chars[j].charAt(0))) { // 表情4
                count = count + 4;
            } else {
                count = count + 1;
            }
        }
        return count;
    }

    private void showQuitDialog() {
        // The dialog cannot be dismissed without a choice: abandon finishes without saving, and
        // submit sends the current values.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.tm_auto_reply_quit_hint))
                .setOnCancelListener(() -> onLeaveConfirmed(confirmDialog))
                .setOnConfirmListener(() -> onSubmitConfirmed(confirmDialog))
                .setDialogCancelable(false)
                .setCancelText(getString(R.string.tm_abandon))
                .setConfirmText(getString(R.string.tm_submit))
                .showDialog();
    }

    private void onLeaveConfirmed(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        finish();
    }

    private void onSubmitConfirmed(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        // If submitAutoReply stops at one of its checks, the dialog is already closed and the
        // screen stays open with the edits.
        submitAutoReply();
    }

    private void handleBack() {
        // If any of the five values differs from the snapshot, the user is asked before leaving;
        // only an unchanged screen finishes directly.
        if (initialOpened != autoReplySwitch.isChecked()) {
            showQuitDialog();
            return;
        }
        if (initialReplyType != (timeSelector.getCheckedRadioButtonId() == R.id.rb_auto_reply_cus ? TYPE_CUSTOM : TYPE_ALL_DAY)) {
            showQuitDialog();
            return;
        }
        if (initialStartTime != null && !initialStartTime.equals(startTimeText.getText().toString())) {
            showQuitDialog();
            return;
        }
        if (initialEndTime != null && !initialEndTime.equals(endTimeText.getText().toString())) {
            showQuitDialog();
            return;
        }
        if (initialReplyMsg != null && !initialReplyMsg.equals(replyEdit.getText().toString())) {
            showQuitDialog();
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // The back key is consumed and routed through handleBack, so it behaves like the title-bar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // The page-load timer is started on the first start only; onResume ends it.
        if (!pageTracked) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onDestroy() {
        // Stops RxBus results from reaching the screen after it is destroyed.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        // Reported once, with the page name and SDK version as properties; later resumes skip it.
        if (!pageTracked) {
            pageTracked = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>(){
                {
                    put("name","ChatAutoResponseActivity");
                    put("sdkVersion", "8.0.1.0");
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
