/*
 * Lists friend verification requests for the current user and leaves the effect of accepting one
 * to a subclass's processVerification. onCreate builds the views, then initData looks up the
 * conversation, attaches the adapter and starts loadVerifications. That load queries on a new
 * thread, stores the result in verifications and posts message 1, and VerificationHandler turns it
 * into view models on the main thread. A MessageModel of type 601 on RxBus triggers another load,
 * and TMessageEvent events are forwarded to a configured handler only between onResume and
 * onPause. onDestroy marks the conversation read and records the server time as its last-read
 * time.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;
import com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter.VerificationAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.VerificationCallback;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Verification;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import checks.StringUtils;
import app.util.SafeListeners;

import converter.ConversationVmConverter;

@NBSInstrumented
public abstract class VerificationActivity extends NewBaseActivity implements View.OnClickListener,
        VerificationCallback {

    /**
     * Used in onDestroy to note a missing conversation.
     */
    private final Logger logger = new Logger(VerificationActivity.class
            .getSimpleName());
    /**
     * A VerificationHandler, created with the activity and so bound to the main thread's looper.
     * It rebuilds the list on message 1 and reloads on message 2.
     */
    private final Handler handler = new VerificationHandler(this);

    /**
     * Package-private so VerificationHandler can fill it; it holds the same list as
     * verificationVms.
     */
    VerificationAdapter adapter;
    /**
     * Rebuilt on the main thread by the handler and shown by the adapter.
     */
    List<VerificationVm> verificationVms = new ArrayList<>();
    /**
     * Replaced wholesale by the background thread in loadVerifications, then read by the handler
     * on message 1.
     */
    List<Verification> verifications = new ArrayList<>();
    /**
     * Stays null when no conversation of the TIMEOUT_MEDIUM type exists, and onDestroy then only
     * logs a warning.
     */
    private ConversationVm conversationVm;

    /**
     * Reloads the list on type-601 messages; disposed in onDestroy.
     */
    public Disposable messageDisposable;

    /**
     * 订阅的信息
     */
    public Disposable eventDisposable;

    /**
     * 标题根布局
     */
    private LinearLayout rootLayout;
    /**
     * 标题返回
     */
    private LinearLayout backLayout;
    /**
     * 标题返回按钮
     */
    private ImageView backImage;
    /**
     * 标题文字
     */
    private TextView titleView;
    /**
     * 自定义事件监听接口
     */
    private MessageEventHandler eventHandler;

    /**
     * 好友列表
     */
    private ListView listView;

    /**
     * 打点接口回调
     */
    private AutoReplyTracker listener;

    /**
     * Keeps the page-load timer to one start and one report per activity instance.
     */
    private boolean pageLoaded = false;


    /**
     * 处理验证
     */
    protected abstract void processVerification(Verification verification);

    public int getLayoutId() {
        return R.layout.tm_activity_verification;
    }


    private void initListener() {
        backLayout.setOnClickListener(this);
    }

    private void initView() {
        rootLayout = findViewById(R.id.view_title_ll_root);
        backLayout = findViewById(R.id.view_title_ll_back);
        backImage = findViewById(R.id.view_title_iv_back);
        titleView = findViewById(R.id.view_title_tv_name);
        titleView.setText(getResources().getString(R.string.tm_verification_titie));

        listView = findViewById(R.id.friend_verification_list);

        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(backImage);
        }
    }

    /**
     * Does nothing without a tracker. The TM channel reports a fixed event code, and other
     * channels pass the click type on.
     */
    @Override
    public void onClickAction(String type) {
        if (StringUtils.isNotNull(listener)) {
            if (AppConfig.isTmChannel()) {
                listener.onTMClickEvent("200025");
            } else {
                listener.trackClick(type);
            }
        }
    }

    /**
     * A null verification returns before any tracking or processing. Otherwise the accept is
     * tracked first, then handed to the subclass.
     */
    @Override
    public void onAcceptClick(VerificationVm verificationVm) {
        Verification verification = verificationVm.getVerification();

        if (!StringUtils.isNotNull(verification)) {
            return;
        }

        if (StringUtils.isNotNull(listener)) {
            if (AppConfig.isTmChannel()) {
                listener.onTMClickEvent("200007",
                        "T0006", verification.getSrcUserId());
            } else {
                listener.trackAccept();
            }
        }
        processVerification(verification);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // May be null; subscribeEvents then drops every event.
        eventHandler = AppConfigManager.getInstance().getMessageEventHandler();

        ConversationInfoModel conversationInfoModel = MTCoreData.getDefault().getAllConversationInfoModel()
                .getConversionVmByType(ChatConfig.TIMEOUT_MEDIUM);
        if (null != conversationInfoModel) {
            conversationVm = ConversationVmConverter.convert(conversationInfoModel);
        } else {
            // When the conversation is missing, message 2 is sent after two seconds; the handler
            // reloads the verification list but does not repeat this lookup.
            handler.sendEmptyMessageDelayed(2, 2000);
        }
        // The adapter starts on the empty shared list and is filled once the first load posts
        // message 1.
        adapter = new VerificationAdapter(this, verificationVms, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Runs the load after the adapter exists, because the handler calls adapter.setData.
        loadVerifications();


        // Only messages of type 601 trigger a reload; others and nulls are ignored.
        messageDisposable = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel messageModel) throws Exception {
                if (null != messageModel && messageModel.getType() == 601) {
                    loadVerifications();
                }
            }
        });
    }


    /**
     * Each call starts its own thread. Overlapping calls each replace verifications and each post
     * message 1, so the handler uses whichever list was stored last.
     */
    public void loadVerifications() {
        new Thread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                verifications = MTCoreData.getDefault().findAllVerification(ConversationManager.getInstance().getUserId());
                // what 1 tells VerificationHandler the load is done.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).start();
    }

    /**
     * Only the back layout is handled. It tracks the back action if a tracker exists and then
     * finishes.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        if (R.id.view_title_ll_back == v.getId()) {
            if (StringUtils.isNotNull(listener)) {
                if (AppConfig.isTmChannel()) {
                    listener.onTMClickEvent("200024");
                } else {
                    listener.trackBack();
                }
            }
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 取消订阅事件
     */
    public void unsubscribeEvents() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    /**
     * 订阅事件
     */
    public void subscribeEvents() {
        eventDisposable = RxBus.getInstance().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@NonNull TMessageEvent tMessageEvent) throws Exception {
                if (null != tMessageEvent && null != eventHandler) {
                    eventHandler.onMessageEvent(VerificationActivity.this, tMessageEvent);
                }
            }
        });
    }


    /**
     * Wraps the base context in the configured locale, or in the context's default locale when no
     * language config is set.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (null != languageConfig) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, languageConfig.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase,
                    LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    /**
     * Replaces the override with the base context's configuration, which carries the locale set in
     * attachBaseContext, and keeps only the override's uiMode.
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
     * initView runs before initData because initData sets the adapter on listView. The tracker is
     * fetched last, so it is still null while initData runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();

        listener = AppConfigManager.getInstance().getAutoReplyTracker();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * Sets unread to 0 and stores the current server time as the last-read time for this user's
     * conversation of the TIMEOUT_MEDIUM type.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        long curTime = DateTimeUtils.getServerTime();
        if (null == conversationVm || null == conversationVm.getConversation()) {
            logger.warn("conversationVm为空");
        } else {
            conversationVm.setUnread(0);
            MTCoreData.getDefault()
                    .addOrUpdateLastTime(ConversationManager.getInstance()
                                    .getUserId(),
                            conversationVm.getConversation().getRecentId(),
                            ChatConfig.TIMEOUT_MEDIUM, curTime
                    );
        }
        if (null != messageDisposable) {
            messageDisposable.dispose();
            messageDisposable = null;
        }

        // Drops pending messages, including a delayed retry, so they do not run after the screen
        // is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeEvents();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The page-show event is tracked on every resume, while the load timer is reported only the
     * first time.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        subscribeEvents();

        if (StringUtils.isNotNull(listener)) {
            if (AppConfig.isTmChannel()) {
                listener.onTMActivityEvent("P0114");
            } else {
                listener.trackPageShow();
            }
        }


        if (!pageLoaded) {
            pageLoaded = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.code, new HashMap<String, String>() {{
                put("name", VerificationActivity.class.getSimpleName());
                put("sdkVersion", "8.0.1.0");
            }});
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The timer starts only before the first resume; onResume ends it.
     */
    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        if (!pageLoaded) {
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
