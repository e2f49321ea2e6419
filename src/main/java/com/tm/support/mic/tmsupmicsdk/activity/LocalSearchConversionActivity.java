/*
 * Provides a search screen that filters local conversations as the user types and opens the chosen
 * one in ChatListActivity. onCreate runs initViews, initData and setListeners in that order, so
 * views exist before the adapter, listeners and the message-bus subscription are attached. Each
 * text change passes through the TextWatcher: onTextChanged trims input to a 60-unit budget, and
 * afterTextChanged asks LocalSearchHelper for matches, refills the shared searchResults list and
 * switches between the list and the empty view. An optional AutoReplyTracker gets user actions,
 * and onStart/onResume time the first page load.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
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
import com.tm.support.mic.tmsupmicsdk.bean.SearchResultInfo;
import com.tm.support.mic.tmsupmicsdk.biz.search.LocalConversionSearchAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.LocalSearchHelper;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmptyDataView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;


/**
 * 搜索会话页
 */
@NBSInstrumented
public class LocalSearchConversionActivity extends NewBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * 关键字相关
     */
    private EditText searchInput;
    /**
     * Produces the filtered conversation list for a keyword; created in initData and released in
     * onDestroy.
     */
    private LocalSearchHelper searchHelper;
    /**
     * Carries the cursor position from the pass that trims over-long input to the next
     * onTextChanged pass. That next pass is triggered by the resulting setText, and it applies the
     * position and resets the field to 0.
     */
    private int cursorPosition;

    /**
     * UI相关
     */
    private TextView cancelQueryView;
    private LinearLayout searchHeadLayout;
    private ListView listView;
    private EmptyDataView emptyDataView;
    private ImageView clearButton;

    private LocalConversionSearchAdapter searchAdapter;
    /**
     * Backing list shared with searchAdapter. It is cleared and refilled on every text change, and
     * onItemClick indexes into it by list position.
     */
    private ArrayList<SearchResultInfo> searchResults = new ArrayList<>();

    /**
     * Holds the message-bus subscription made in setListeners so onDestroy can dispose it.
     */
    public Disposable eventSubscription;
    private AutoReplyTracker presenter;
    private MessageEventHandler messageEventHandler;
    /**
     * Ensures the page-load timer is started and ended only for the first onStart/onResume pair of
     * this instance.
     */
    private boolean pageLoadReported = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the configured app locale, or in the default locale when no
        // language configuration exists.
        LanguageConfig mLanguageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (mLanguageConfig != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, mLanguageConfig.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Order matters: initData and setListeners use the views that initViews looks up, and the
        // subscription in setListeners uses the handler initData fetches.
        setContentView(getLayoutId());
        initViews();
        initData();
        setListeners();
        // Assigned after the listeners are attached, so the TextWatcher and click handlers check
        // it for null before use.
        presenter = AppConfigManager.getInstance().getAutoReplyTracker();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    public int getLayoutId() {
        return R.layout.tm_activity_local_search;

    }

    public void setListeners() {
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnTouchListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnClickListener(this);
        searchHeadLayout.setOnTouchListener(this);
        cancelQueryView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        listView.setOnTouchListener(this);
        // On the keyboard's search action, the field loses focus and the keyboard is hidden;
        // results already follow each keystroke, so no extra search runs here.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.clearFocus();
                    hideKeyboard();
                }
                // Returning false lets the default editor-action handling continue.
                return false;
            }
        });
        // Forwards every TMessageEvent on the RxBus to the configured handler while this activity
        // is alive. Events arriving with no handler set are dropped.
        eventSubscription = RxBus.getInstance().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@NonNull TMessageEvent event) throws Exception {
                if (event != null && messageEventHandler != null) {
                    messageEventHandler.onMessageEvent(LocalSearchConversionActivity.this, event);
                }
            }
        });
    }

    /**
     * 沿用基础上下文的配置，仅保留 uiMode
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // Replaces the incoming override with the base context's configuration, so the locale
            // applied in attachBaseContext is not overridden; only the night/day uiMode from the
            // override survives.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's window token is used, so the keyboard hides no matter which view
            // has focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);
    }

    public void initData() {
        searchHelper = new LocalSearchHelper();
        // The adapter is built around the same searchResults instance that afterTextChanged
        // mutates.
        searchAdapter = new LocalConversionSearchAdapter(this, searchResults);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);
        Handler handler = new Handler();
        // The keyboard is requested 100 ms later, after the window has had time to attach and the
        // input to take focus.
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                showKeyboard();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
        messageEventHandler = AppConfigManager.getInstance().getMessageEventHandler();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String oldString = s.toString();
            // Input is capped at 60 units, counted with StringUtils2.getByteLength. When a change
            // exceeds it, only as much of the inserted text as fits is kept.
            if (StringUtils2.getByteLength(oldString) > 60) {
                cursorPosition = start;
                // Splits the text into the inserted chunk (addStr), the part before it (ba) and
                // the part after it (aa); inputLength starts as the size without the insertion.
                String addStr = oldString.substring(start, start + count);
                String ba = oldString.substring(0, start);
                String aa = oldString.substring(start + count, oldString.length());
                int inputLength = StringUtils2.getByteLength(ba + aa);

                // Characters in the CJK ideograph range cost 3 units; every other character costs
                // 1.
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                // Splitting on the empty pattern yields single characters. The isEmpty check below
                // skips a leading empty element if one appears.
                String[] temp = addStr.split("");
                for (int i = 0; i < temp.length; i++) {
                    if (!temp[i].isEmpty()) {
                        if (p.matcher(temp[i]).matches()) {
                            // A character that does not fit is skipped, but later, cheaper ones
                            // may still fit. Example: inputLength 58 and an insertion of CJK
                            // character then "a" gives 58+3=61, so the CJK character is dropped;
                            // then 58+1=59, so "a" is kept and the cursor advances 1.
                            if (inputLength + 3 <= 60) {
                                inputLength = inputLength + 3;
                                ba = ba + temp[i];
                                cursorPosition = cursorPosition + 1;
                            }
                        } else {
                            if (inputLength + 1 <= 60) {
                                inputLength = inputLength + 1;
                                ba = ba + temp[i];
                                cursorPosition = cursorPosition + 1;
                            }
                        }
                    }
                }
                // Rebuilds the text as kept prefix plus accepted characters plus suffix. The
                // setText re-enters this watcher, where the else branch restores cursorPosition.
                searchInput.setSelection(cursorPosition);
                searchInput.setText(ba + aa);
            } else if (cursorPosition > 0) {
                searchInput.setSelection(cursorPosition);
                cursorPosition = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (presenter != null) {
                // Reports the trimmed keyword to the tracker on every change, including the change
                // made by the clear button.
                presenter.onSearchTextChanged(searchInput.getText().toString().trim());
            }
            // The clear button is visible only while the field holds any text, including
            // whitespace only.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // Results are recomputed from scratch with the trimmed keyword, so leading or trailing
            // spaces do not change the matches.
            searchResults.clear();
            List<SearchResultInfo> temp = searchHelper.getFilterConversions(searchInput.getText().toString().trim());
            // A null or empty result leaves searchResults empty, which selects the empty-data view
            // below.
            if (common.StringUtils2.isNotNull(temp) && temp.size() > 0) {
                searchResults.addAll(temp);
            }
            if (searchResults != null && searchResults.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyDataView.setVisibility(View.GONE);
            } else {
                emptyDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // The keyword is passed along with the data so the adapter has the current term for
            // each row.
            searchAdapter.setData(searchResults, searchInput.getText().toString().trim());
            searchAdapter.notifyDataSetChanged();
        }
    };

    public void initViews() {
        searchHeadLayout = findViewById(R.id.ll_serach_head);
        cancelQueryView = findViewById(R.id.cancel_query);
        listView = findViewById(R.id.list_view);
        searchInput = findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.iv_clear);
        emptyDataView = findViewById(R.id.view_data_empty);
        // The empty view gets its "no search data" text once here; afterTextChanged later only
        // toggles its visibility.
        emptyDataView.setEmptyDataText(R.string.tm_no_search_data);
        emptyDataView.updateView();
        searchInput.setHint(getResources().getString(R.string.tm_search_hint));
        // This listener removes itself on the first layout pass, so focus and a click on the
        // search box are triggered only once.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                searchInput.requestFocus();
                searchInput.performClick();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // position indexes searchResults directly, which matches the adapter because both share
        // that list.
        SearchResultInfo searchResultInfo = searchResults.get(position);
        if (common.StringUtils2.isNotNull(searchResultInfo) && common.StringUtils2.isNotNull(searchResultInfo)) {
            if (presenter != null) {
                presenter.onResultClick(searchResultInfo.getId());
            }
            // Opens the conversation with its type and id. The flag extra marks that the chat
            // screen was opened from this search page.
            Intent sessionIntent = new Intent(this, ChatListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chat_type_key", searchResultInfo.getType());
            bundle.putString("chat_id_key", searchResultInfo.getId());
            bundle.putString("flag", "isFromLocalSerachActivity");
            sessionIntent.putExtras(bundle);
            startActivity(sessionIntent);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        tracking.ClickTracker.trackClick(view);
        int viewId = view.getId();
        // Cancel reports to the tracker, hides the keyboard and closes the screen.
        if (viewId == R.id.cancel_query) {
            //取消
            if (presenter != null) {
                presenter.onCancelClick();
            }
            hideKeyboard();
            finish();
        } else if (viewId == R.id.iv_clear) {
            if (presenter != null) {
                // The clear action is reported only when there was a non-empty keyword to clear.
                String oldKeywork = searchInput.getText().toString();
                if (common.StringUtils2.isNotEmpty(oldKeywork)) {
                    presenter.onClearClick(oldKeywork);
                }
            }
            // Emptying the text runs afterTextChanged, which hides the clear button and shows the
            // empty view.
            searchInput.setText("");
        } else if (viewId == R.id.ll_serach_head) {
            // Tapping the header area makes the input focusable again, which a list touch may have
            // turned off.
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();

        } else if (viewId == R.id.et_search_input) {
            if (presenter != null) {
                presenter.onSearchInputClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch handlers only adjust focus and keyboard state, then return false so the normal
        // click and cursor handling still runs.
        int viewId = view.getId();
        if (viewId == R.id.iv_clear) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        } else if (viewId == R.id.list_view) {
            // Touching the result list hides the keyboard and makes the input non-focusable;
            // touching the header or input restores focusability.
            hideKeyboard();
            searchInput.setFocusable(false);
        } else if (viewId == R.id.ll_serach_head) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            openKeyBoard(view);
        } else if (viewId == R.id.et_search_input) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        }
        return false;
    }

    public void openKeyBoard(View view) {
        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            //允许使用软键盘
            imm.showSoftInput(searchInput, 0);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        // For the clear button: losing focus hides it, and gaining focus shows it only if the
        // field has text.
        if (viewId == R.id.iv_clear) {
            if (!hasFocus) {
                clearButton.setVisibility(View.GONE);
            } else {
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchResults = null;
        // Lets the helper free its resources after the activity is gone.
        searchHelper.release();
        if (eventSubscription != null) {
            // Disposing stops bus events from reaching this activity after destruction.
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // Starts the page-load timer only on the first start of this instance; later restarts do
        // not restart it.
        if (!pageLoadReported) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (presenter != null) {
            presenter.onPageResume();
        }
        // Ends the timer on the first resume and sets the flag, so the load time is reported once
        // per instance with the page name attached.
        if (!pageLoadReported) {
            pageLoadReported = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {{
                put("name", "LocalSearchConversionActivity");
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
}
