/*
 * Lets the user report the other side of a chat by choosing one of three mutually exclusive report
 * types, writing a description within a weighted 250-unit limit, and optionally adding the peer to
 * the blacklist. On creation it finds the views, reads the peer id from the extras and fetches the
 * conversation's messages from the report endpoint in the background, keeping the ones that are
 * not filtered out in reportMessages. The checkbox and text listeners all call updateSubmitButton,
 * which enables the button only when a type is chosen and the trimmed text fits the limit.
 * Submitting posts the type, the description and the collected messages, then shows a toast and
 * closes on success. attachBaseContext applies the SDK language config's locale to this screen.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.bean.report.ReportMsg;
import com.tm.support.mic.tmsupmicsdk.bean.report.ReportMsgResponse;
import com.tm.support.mic.tmsupmicsdk.bean.report.ReportResp;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.AppRespCallBack;
import com.tm.support.mic.tmsupmicsdk.http.Param;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.EmojiFilter;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import tracking.ClickTracker;

import common.NetworkUtils2;
import common.StringUtils2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Response;

@NBSInstrumented
public class TMReportActivity extends NewBaseActivity {

    /**
     * Measured in the weighted units of calcReportLength, not in characters: 84 CJK characters
     * weigh 252 units and already exceed it.
     */
    private static final int MAX_INPUT_LENGTH = 250;  //最大字符输入限制

    private LinearLayout rootLayout;
    private LinearLayout backLayout;
    private TextView titleView;
    private ImageView backImage;
    private CheckBox advCheckBox;
    private CheckBox fraudCheckBox;
    private CheckBox otherCheckBox;
    private EditText inputEditText;
    private TextView wordCountView;
    private TextView errorView;
    private TextView submitButton;
    private CheckBox blackListCheckBox;
    /**
     * Last token of the current account, or null when there is none; it is sent with both the
     * message fetch and the submission.
     */
    private String token;

    /**
     * 是否将对方加入到黑名单
     */
    private boolean blackListChecked = false;

    /**
     * 举报类型
     */
    public enum ReportType {

        /**
         * Each constant's value is sent as the reportTypes parameter on submission.
         */
        ADV("ADVIS"),
        FRAUD("FRAUD"),
        OTHER("OTHER");

        private String value;

        ReportType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public DialogManager alertHelper;
    private String toUserId;
    private String fromUserId;
    private String language;
    /**
     * Null while no type box is checked; onSubmitClick refuses to submit in that state.
     */
    private ReportType reportType = null;
    /**
     * Serialized to JSON as the svrMsgId parameter; if the fetch failed or has not finished, an
     * empty JSON array is sent.
     */
    private List<ReportMsg> reportMessages = new ArrayList<>();

    /**
     * Weights each piece of the text: a character in the basic CJK range counts 3, a piece whose
     * first char EmojiFilter flags counts 4, and anything else counts 1. For example "ab中" gives 1
     * + 1 + 3 = 5, and the empty string returns 0 at once.
     */
    private int calcReportLength(String words) {
        int len = 0;
        if ("".equals(words)) {
            return len;
        }
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
        String[] chars = words.split("");
        for (int i = 0; i < chars.length; i++) {
            // An empty leading element from split is counted as one unit and skipped, so charAt is
            // never called on an empty string, which would throw.
            if (i == 0 && StringUtils2.isEmpty(chars[0])) {
                len++;
                continue;
            }

            if (pat.matcher(chars[i]).matches()) {
                len += 3;
            } else {
                if (EmojiFilter.isEmojiChar(chars[i].charAt(0))) {
                    len += 4;
                } else {
                    len++;
                }
            }
        }
        return len;
    }


    /**
     * Recomputes the counter, the over-limit warning and the button state after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {  //监听输入框文字变化

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable editable) {
            // The counter weighs the untrimmed text, while the warning and the button weigh the
            // trimmed text: 249 letters plus two trailing spaces show "251/250" with no warning
            // shown.
            int len = calcReportLength(editable.toString());
            wordCountView.setText(len + "/" + MAX_INPUT_LENGTH);

            String content = inputEditText.getText().toString().trim();
            int totalLen = calcReportLength(content);
            if (totalLen <= MAX_INPUT_LENGTH) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(getResources().getString(R.string.tm_report_input_large));
            }

            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Buyers send the SDK config's locale language as lang, and every other role sends "zh". The
     * message fetch starts only when the Intent carries extras; without them, toUserId and
     * fromUserId stay null.
     */
    private void initData() {
        alertHelper = new DialogManager(this);
        Bundle bundle = getIntent().getExtras();
        if (MTCoreData.getDefault().getCurrentAccount() != null) {
            this.token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
        }
        if (bundle != null) {
            toUserId = bundle.getString("toUserId", "");
            fromUserId = ConversationManager.getInstance().getUserId();
            if (AppConfig.isBuyer()) {
                language = MTDtManager.getDefault().getSdkConfig().getLocale().getLanguage();
            } else {
                language = "zh";
            }
            requestReportMsgs();
        }
    }

    private void initListener() {
        backLayout.setOnClickListener(v -> onBackClick(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        advCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAdvChecked(buttonView, isChecked));
        fraudCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onFraudChecked(buttonView, isChecked));
        otherCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onOtherChecked(buttonView, isChecked));
        inputEditText.addTextChangedListener(textWatcher);
        // Mirrors the box state into blackListChecked, which submitReport reads to decide whether
        // to move the peer to the blacklist.
        blackListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) {
                    blackListChecked = true;
                } else {
                    blackListChecked = false;
                }
            }
        });
    }

    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.tm_input_report_activity);
        backLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        backImage = (ImageView) findViewById(R.id.view_title_iv_back);
        backImage.setImageResource(R.drawable.tm_ic_title_back_new);
        titleView = (TextView) findViewById(R.id.view_title_tv_name);
        titleView.setText(R.string.tm_chat_more_report);
        advCheckBox = (CheckBox) findViewById(R.id.checkbox_adv);
        fraudCheckBox = (CheckBox) findViewById(R.id.checkbox_fraud);
        otherCheckBox = (CheckBox) findViewById(R.id.checkbox_other);
        inputEditText = (EditText) findViewById(R.id.tm_input_report_et);
        wordCountView = (TextView) findViewById(R.id.tm_input_report_tv);
        errorView = (TextView) findViewById(R.id.tm_input_report_tv_error);
        submitButton = (TextView) findViewById(R.id.tm_report_submit_btn);
        blackListCheckBox = (CheckBox) findViewById(R.id.tm_report_black_list_check_box);

        // Sets the starting state before typing begins, because the text watcher fires only on
        // later edits.
        errorView.setVisibility(View.GONE);
        wordCountView.setText("0/" + MAX_INPUT_LENGTH);

        // Buyers and other roles get different drawables and text colors. The button starts with
        // the disabled look because no type is chosen yet.
        if (AppConfig.isBuyer()) {
            submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable);
            advCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type);
            fraudCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type);
            otherCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type);
            advCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text));
            fraudCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text));
            otherCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text));
        } else {
            submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable_suppiler);
            advCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type_supplier);
            fraudCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type_supplier);
            otherCheckBox.setBackgroundResource(R.drawable.tm_selector_report_select_type_supplier);
            advCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text_supplier));
            fraudCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text_supplier));
            otherCheckBox.setTextColor(getResources().getColor(R.color.tm_color_compass_checkbox_radio_text_supplier));
        }
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // A repeated tap, as reported by the base class, is dropped. Every early return calls
        // onClickEventExit so each onClickEventEnter stays paired.
        if (isDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int len = calcReportLength(inputEditText.getText().toString().trim());
        // Re-checks the limit at click time and forces the disabled state instead of submitting.
        if (len > MAX_INPUT_LENGTH) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (reportType == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        submitReport();
        NBSActionInstrumentation.onClickEventExit();
    }

    @SensorsDataInstrumented
    private void onAdvChecked(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        ClickTracker.trackCheckedChange(buttonView, isChecked);
        // reportType is set only after the other boxes are cleared. Clearing a checked box fires
        // its listener with false, which sets reportType to null, so setting it first would be
        // overwritten. Switching from FRAUD to ADV runs onFraudChecked(false) inside this call
        // before ADV is stored. Clearing a box that is already clear fires nothing.
        if (isChecked) {
            fraudCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
            reportType = ReportType.ADV;
        } else {
            reportType = null;
        }

        updateSubmitButton();
    }

    @SensorsDataInstrumented
    private void onFraudChecked(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        ClickTracker.trackCheckedChange(buttonView, isChecked);
        // Same order as onAdvChecked: the other boxes are cleared before FRAUD is stored, so their
        // null does not overwrite it.
        if (isChecked) {
            advCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
            reportType = ReportType.FRAUD;
        } else {
            reportType = null;
        }

        updateSubmitButton();
    }

    @SensorsDataInstrumented
    private void onOtherChecked(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        ClickTracker.trackCheckedChange(buttonView, isChecked);
        // Same order as onAdvChecked: the other boxes are cleared before OTHER is stored.
        if (isChecked) {
            advCheckBox.setChecked(false);
            fraudCheckBox.setChecked(false);
            reportType = ReportType.OTHER;
        } else {
            reportType = null;
        }

        updateSubmitButton();
    }

    /**
     * 将举报消息处理
     */
    private void processReportMsgs(ReportResp reportResp) {
        // getMessages may return null; the check below covers both null and empty.
        List<ReportMsgResponse> reportMsgs = reportResp.getMessages();

        //将请求回来的消息转换为举报消息给后台
        if (StringUtils2.isNotNull(reportMsgs) && reportMsgs.size() > 0) {
            for (ReportMsgResponse respons : reportMsgs) {
                // Custom messages and the three inquiry-assign message types are left out; every
                // other message adds its id and text.
                if (respons.getType() == MTMessageType.CUSTOMISE.value() || respons.getType() == MTMessageType.INQUIRY_ASSIGN_N2B.value() ||
                        respons.getType() == MTMessageType.INQUIRY_ASSIGN_B2N.value() || respons.getType() == MTMessageType.INQUIRY_ASSIGN_B2O.value()) {
                    continue;
                }
                ReportMsg reportMsg = new ReportMsg(respons.getId(), respons.getMsg());
                reportMessages.add(reportMsg);
            }
        }
        System.out.println("TMReportActivity:processReportMsg" + reportMessages);
    }

    /**
     * 获取所有的举报消息
     */
    private void requestReportMsgs() {
        // The fetch and the submission use the same endpoint, here with GET and in submitReport
        // with POST.
        String reportMsgUrl = AppConfig.getServerUrl() + "/im/report.json";
        AppOkHttpUtils.requestAsyncGetByTag(reportMsgUrl, new AppRespCallBack() {
            // A failed fetch is ignored, and the report can still be submitted with an empty
            // message list.
            @Override
            public void onRespFail() {

            }

            @Override
            public void onRespSuccess(Response response) {
                // Parsing happens inside the callback, and the list update is posted to the main
                // looper, so reportMessages only changes on the UI thread where submitReport reads
                // it. Any parse or read exception is only logged and leaves the list empty.
                try {
                    String result = response.body().string();
                    System.out.println("TMReportActivity:queryReportMsg" + result);
                    ReportResp reportResp = JSON.parseObject(result, ReportResp.class);
                    if (StringUtils2.isNotNull(reportResp)) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                processReportMsgs(reportResp);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Param("fromUserId", fromUserId), new Param("toUserId", toUserId), new Param("token", token),
                new Param("lang", language));
    }

    /**
     * 显示举报成功并且关闭页面
     */
    private void showSuccessAndFinish() {
        // Posted to the main looper so the toast and finish run on the UI thread, whatever thread
        // the HTTP callback uses.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                ToastUtil.show(TMReportActivity.this, TMReportActivity.this.getResources().getString(R.string.tm_report_success));
                finish();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }


    /**
     * 提交举报
     */
    private void submitReport() {
        // Checks run in this order: network, then a non-blank trimmed description, then the
        // optional blacklist move, then the POST. A blank description is rejected here even though
        // the button is enabled as soon as a type is chosen.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.tm_common_net_error));
            return;
        }

        String reportDesc = inputEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(reportDesc)) {
            ToastUtil.show(this, getResources().getString(R.string.tm_report_input_hint));
            return;
        }

        // The blacklist request is sent before the report is posted and does not depend on its
        // result. It is skipped when no blacklist group id is found for the current user.
        if (blackListChecked) {    //将对方加入到黑名单
            String groupId = MTCoreData.getDefault().findBlackListGroupId(ConversationManager.getInstance().getUserId());
            if (StringUtils2.isNotEmpty(groupId)) {
                MTSDKCore.getDefault().asyncMoveFriendToBlackListReq(toUserId, groupId);
            }
        }

        String reportMsgUrl = AppConfig.getServerUrl() + "/im/report.json";
        String equipment = "";
        // fromEquipment is "BUY" for buyers and "SUPPLY" for every other role.
        if (AppConfig.isBuyer()) {
            equipment = "BUY";
        } else {
            equipment = "SUPPLY";
        }
        // Only success closes the screen. A failure is just printed, so the user stays on the page
        // with no message and can tap submit again.
        AppOkHttpUtils.requestAsyncPostByTag(reportMsgUrl, new AppRespCallBack() {
            @Override
            public void onRespFail() {
                System.out.println("onRespFail");
            }

            @Override
            public void onRespSuccess(Response response) {
                showSuccessAndFinish();
            }
        }, new Param("fromUserId", fromUserId), new Param("toUserId", toUserId), new Param("srcDomain", "britevik"),
                new Param("dstDomain", "britevik"), new Param("svrMsgId", JSON.toJSONString(reportMessages)),
                new Param("description", reportDesc), new Param("reportTypes", reportType.getValue()),
                new Param("fromEquipment", equipment), new Param("token", token));

    }

    /**
     * Called from the text watcher and the three type listeners. For example, type OTHER with 83
     * CJK characters (249 units) enables the button, while 84 characters (252 units) disables it.
     */
    private void updateSubmitButton() {
        if (reportType == null) {
            submitButton.setEnabled(false);
            if (AppConfig.isBuyer()) {
                submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable);
            } else {
                submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable_suppiler);
            }
        } else {
            String content = inputEditText.getText().toString().trim();
            int totalLen = calcReportLength(content);
            if (totalLen <= MAX_INPUT_LENGTH) {
                submitButton.setEnabled(true);
                if (AppConfig.isBuyer()) {
                    submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn);
                } else {
                    submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_supplier);
                }
            } else {
                submitButton.setEnabled(false);
                if (AppConfig.isBuyer()) {
                    submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable);
                } else {
                    submitButton.setBackgroundResource(R.drawable.tm_bg_report_submit_btn_disable_suppiler);
                }
            }
        }
    }

    /**
     * Replaces the override with the base context's configuration but keeps the override's uiMode,
     * so only its night/day mode flags survive.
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
     * Wraps the base context in one localized to the SDK language config's locale, or to the
     * device default locale when no config is set.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (null != languageConfig) {
            Locale lang = languageConfig.getLocale();
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, lang));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // initView must run before initData and initListener, because both use the views it finds.
        setContentView(R.layout.tm_input_report_activity);
        initView();
        initData();
        initListener();

        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(backImage);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
        NBSActionInstrumentation.onKeyDownAction(_keyCode);
        return super.onKeyDown(_keyCode, _event);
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

    /**
     * Relies on alertHelper, which initData creates, so it works only after onCreate has run.
     */
    public void showAlert(int alertType) {
        alertHelper.showToast(alertType);
    }
}
