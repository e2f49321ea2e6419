package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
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
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.bean.RecordSearchInfoVm;
import com.tm.support.mic.tmsupmicsdk.biz.search.RecordSearchAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.SearchHighlighter;
import com.tm.support.mic.tmsupmicsdk.utils.SdkConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmptyDataView;
import com.tm.support.mic.tmsupmicsdk.view.conversion.TMSearchAndDelView;

import greendao.gen.PersonMessage;

import common.StringUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import annotations.NotNull;

import functions.ValueConsumer;

/**
 * Searches the message records of one chat, given by the "chatId" extra, and opens the chat at the
 * chosen message.
 */
@NBSInstrumented
public class RecordSearchActivity extends NewBaseActivity implements AdapterView.OnItemClickListener, TMSearchAndDelView.SearchRecordListener {

    private TMSearchAndDelView searchView;
    private ListView listView;
    private ImageView imageView;
    private EmptyDataView emptyView;
    private RecordSearchAdapter adapter;
    public DialogManager presenter;
    private String chatId;
    private List<RecordSearchInfoVm> records = new ArrayList<>();
    public Disposable subscription;
    private MessageEventHandler messageHandler;
    private boolean pageLoaded = false;
    private AutoReplyTracker searchCallback;

    public static void showSoftKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void initListener() {
        searchView.setSearchRecordListener(this);
    }

    @Override
    public void onSearchCancel() {

        if (searchCallback != null) {
            searchCallback.onCancel();
        }

        finish();

    }

    @Override
    public void onSearchClear() {
        if (searchCallback != null) {
            searchCallback.onClear();
        }
    }

    /**
     * Clearing the field makes repeated calls, such as a pause without a matching resume, a no-op.
     */
    public void disposeSubscription(){
        if(subscription != null){
            subscription.dispose();
            subscription = null;
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) {
            // The decor view's token hides the keyboard whichever view currently has focus.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void subscribeEvents() {
        subscription = RxBus.getDefault().toObservable(TMessageEvent.class).subscribe(new ValueConsumer<TMessageEvent>() {
            @Override
            public void accept(@NotNull TMessageEvent evt) throws Exception {
                // Events are dropped when no handler is configured.
                if(evt != null && null != messageHandler) {
                    messageHandler.handleEvent(RecordSearchActivity.this, evt);
                }
            }
        });

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        // Take the base context's configuration but keep the requested ui mode
        if (overrideConfiguration != null) {
            // setTo overwrites every field, uiMode included, so the requested uiMode is saved
            // first and restored after the copy. A null configuration goes to super unchanged.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The base context is wrapped before anything else so that every resource lookup in this
        // screen uses the SDK's configured language. Without an SDK config it falls back to the
        // device default locale.
        SdkConfig config = AppConfigManager.getInstance().getSdkConfig();

        if (config != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, config.getLanguage()));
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
    public void onSearchTextChanged(String text) {

        if (searchCallback != null) {
            searchCallback.onTextChanged(text);
        }

    }

    public void initData() {
        presenter = new DialogManager(this);
        chatId = getIntent().getStringExtra("chatId");
        emptyView.setEmptyDataText(R.string.tm_no_record_search);
        adapter = new RecordSearchAdapter(this, listView, emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        (new Handler()).postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                showSoftKeyboard(RecordSearchActivity.this, searchView.getEditText());
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200L);
        messageHandler = AppConfigManager.getInstance().getMessageEventHandler();

    }

    public void initViews() {
        searchView = (TMSearchAndDelView)findViewById(R.id.tm_title_serach);
        listView = (ListView)findViewById(R.id.list_view);
        emptyView = (EmptyDataView)findViewById(R.id.view_data_empty);
    }

    @Override
    public void onSearch(String query) {

        // An empty query only shows a toast. The callback is not notified and the previous results
        // stay on screen.
        if(!query.equals("")) {

            if (searchCallback != null) {
                searchCallback.onSearch(query);
            }

            // Results are rebuilt from scratch on each search. The adapter holds this same list,
            // so it must not be replaced with a new instance.
            records.clear();
            List<PersonMessage> searchList = MTCoreData.getDefault().searchPersonMsgByKeyWord(MTCoreData.getDefault().getUserid(),chatId,query);
            if (searchList != null) {
                // Keep only messages whose decoded text contains the keyword
                for(PersonMessage message : searchList){
                    String content = MessageDecoder.getDisplayText(message.getMsg(),false);
                    // Both sides are lowercased, so a query of "HeL" matches the text "hello".
                    if(content.toLowerCase().contains(query.toLowerCase())){
                        RecordSearchInfoVm vm = new RecordSearchInfoVm(message);
                        vm = SearchHighlighter.highlight(vm,query.toLowerCase());
                        // Entries the highlighter leaves null are skipped.
                        if (StringUtils2.isNotNull(vm)) {
                            records.add(vm);
                        }
                    }
                }

            }
            // Focus is cleared and the keyboard hidden so the results list is not covered.
            searchView.getEditText().clearFocus();
            hideSoftKeyboard();
            adapter.setList(records);
            adapter.notifyDataSetChanged();

        } else{
            ToastUtil.show(this, R.string.tm_record_empty);
            return;
        }
    }

    public int getLayoutId() {
        return R.layout.tm_activity_record_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        // Views must be found before initData uses listView and emptyView, and before initListener
        // uses searchView.
        this.initViews();
        this.initData();
        this.initListener();
        // The callback is assigned last, so any searchCallback use during setup sees null. Every
        // use is null-checked.
        searchCallback = AppConfigManager.getInstance().getAutoReplyTracker();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // The position indexes records directly. This works because the adapter was given this
        // same list in onSearch.
        PersonMessage personMessage = records.get(position).getPersonMessage();

        if (searchCallback != null) {
            searchCallback.onRecordClick(personMessage.getSvrMsgId());
        }

        Bundle bundle = new Bundle();
        // These keys and the flag value are what the opened chat screen receives. Change both
        // sides together.
        bundle.putString("chat_id_key", chatId);
        bundle.putString("chat_msg_id", personMessage.getSvrMsgId());
        bundle.putInt("chat_type_key", 0);
        Intent intent = new Intent(this, ChatListActivity.class);
        bundle.putString("flag", "isFromRecordSerachActivity");
        intent.putExtras(bundle);
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        disposeSubscription();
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
        // A fresh subscription is made on every resume and disposed in onPause, so message events
        // reach this screen only while it is in the foreground.
        subscribeEvents();

        if (searchCallback != null) {
            searchCallback.onPageResume();
        }

        // The page-load timer is started in onStart and ended here only on the first resume. Later
        // stop/start or pause/resume cycles neither restart nor report it.
        if (!pageLoaded) {
            pageLoaded = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventKey, new HashMap<String, String>() {
                {

                    put("name", RecordSearchActivity.class.getSimpleName());
                    put("sdkVersion", "8.0.1.0");
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // onStart always runs before onResume, so the timer measures from start to the first
        // resume.
        if(!pageLoaded) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventKey);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();

    }

}
