/*
 * An abstract search screen where the user types an account, sends it to the server's contact
 * search, lists the matches and starts the add-friend flow from a row. onCreate builds views, then
 * data and the event subscription, then listeners; subclasses supply the layout hook and
 * onAlreadyFriend. Row add buttons call back into onAddFriendClick, which runs local checks and
 * then asks MTSDKCore for the target's friend rule. The answer comes back as a bus event of type
 * 1050 and goes to handleFriendRule, which opens a validation screen, sends a request directly, or
 * shows a denial. The result list is one ArrayList shared with the adapter, so clearing or filling
 * it here changes what the adapter shows.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMValidateRule;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AddFriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.bean.search.AddFriendInfo;
import com.tm.support.mic.tmsupmicsdk.biz.contact.AddFriendAdapter;
import com.tm.support.mic.tmsupmicsdk.http.AppITRequestResult;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.Param;
import com.tm.support.mic.tmsupmicsdk.inteface.AddFriendListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmptyDataView;
import com.tm.support.mic.tmsupmicsdk.view.dialog.LoadingDialog;

import common.EmptyUtils;
import common.NetworkUtils2;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tracking.ClickTracker;

/**
 * 好友查询页面
 */
@NBSInstrumented
public abstract class SearchContactActivity extends NewBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, AddFriendListener {
    /**
     * Created in initData and used by showLoading, showAlert and hideLoading, so those helpers
     * must not run before initData.
     */
    public DialogManager loadingController;

    /**
     * Holds the bus subscription made in initData; onDestroy disposes it so events stop reaching a
     * finished screen.
     */
    public Disposable subscription;

    /**
     * Taken from the runtime class, so it is the concrete subclass's simple name; queryContact
     * passes it as the tag of its HTTP request.
     */
    public String className = getClass().getSimpleName();

    //搜索头部布局
    private LinearLayout headLayout;
    //取消按钮
    private TextView cancelView;
    //清除按钮
    private ImageView clearButton;
    //查询结果
    private ListView listView;
    //查询输入框
    private EditText searchInput;
    //结果为空图
    private EmptyDataView emptyView;
    //查询结果
    private List<AddFriendInfoVM> friendList = new ArrayList<>();
    //添加好友结果
    private AddFriendAdapter adapter;

    /**
     * Read from the "isGroup" intent extra in initData; when true, startSearch stops after the
     * network check and onItemClick does nothing, so only the hint differs visibly.
     */
    private boolean isGroup = false;
    /**
     * Cleared in onPause and set in onResume; the bus consumer drops events while it is false, so
     * results arriving in the background are lost rather than queued.
     */
    private boolean resumed = true;
    /**
     * Caret target computed by the watcher when it trims input; zero means no caret move is
     * pending.
     */
    private int cursorPosition;
    /**
     * May be null, so every tracking call checks it first; it is only assigned after initViews,
     * initData and bindListeners have run.
     */
    private AutoReplyTracker listener;
    private MessageEventHandler settings;

    // 限制查询内容输入框字符数量
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole new text is measured; when it exceeds 60 units, the inserted run is
            // re-added one character at a time until the budget is used, and the text is rebuilt.
            String input = s.toString();
            int byteLength = StringUtils2.getByteLength(input);
            if (byteLength > 60) {
                cursorPosition = start;
                // The edit is split into the text before it, the inserted run and the text after
                // it; only the inserted run is trimmed.
                String insertStr = input.substring(start, start + count);
                String frontStr = input.substring(0, start);
                String backStr = input.substring(start + count, input.length());

                // The budget starts from what the untouched text already costs.
                int allLength = StringUtils2.getByteLength(frontStr + backStr);
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");//中文字符
                // Splitting on the empty pattern yields one-character strings; an empty first
                // element, which split can produce, is skipped by the check below.
                String[] inserts = insertStr.split("");
                for (int i = 0; i < inserts.length; i++) {
                    if (i == 0 && inserts[i].isEmpty()) {
                        continue;
                    }
                    Matcher matcher = pattern.matcher(inserts[i]);
                    //输入中文的情况
                    if (matcher.matches()) {
                        // A character in the matched Chinese range costs 3. With 58 already used,
                        // inserting "中a" skips "中" (61 would exceed 60) but keeps "a" (59),
                        // because the loop continues rather than stopping.
                        if (allLength + 3 > 60) {
                            continue;
                        }
                        allLength += 3;
                        frontStr += inserts[i];
                        cursorPosition += 1;
                    }
                    //输入非中文的情况，含英文、数字、表情
                    else {
                        // Any other single element costs 1; with 58 used, inserting "abc" keeps
                        // "ab" and drops "c", leaving the caret at start plus 2.
                        if (allLength + 1 > 60) {
                            continue;
                        }
                        allLength += 1;
                        frontStr += inserts[i];
                        cursorPosition += 1;
                    }
                }
                searchInput.setSelection(cursorPosition);
                // setText fires this watcher again; if the rebuilt text measures at most 60, that
                // inner call takes the else branch below, which moves the caret to cursorPosition.
                searchInput.setText(frontStr + backStr);
            } else {
                // Applies a caret position left by an earlier trim once, then resets it so
                // ordinary edits do not move the caret.
                if (cursorPosition > 0) {
                    searchInput.setSelection(cursorPosition);
                    cursorPosition = 0;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change, including trims and the clear button's setText(""), so the
            // clear button shows exactly when there is text.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Ensures the page load timer is started in onStart and stopped in onResume only for the first
     * showing.
     */
    private boolean pageLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is overridable, so a subclass may supply another layout as long as it has
        // the ids looked up in initViews.
        setContentView(getLayoutId());
        if (!AppConfig.isTrackDisabled()) {
            TrackReporter.trackSimpleEvent(TrackEvent.AddFriendClick.eventName);
        }
        // Order matters: initData and bindListeners both use the views found by initViews.
        initViews();
        initData();
        bindListeners();
        listener = AppConfigManager.getInstance().getAutoReplyTracker();
        settings = AppConfigManager.getInstance().getMessageEventHandler();
    }

    public void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.ll_serach_head);
        cancelView = (TextView) findViewById(R.id.cancel_query);
        listView = (ListView) findViewById(R.id.list_view);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        emptyView = (EmptyDataView) findViewById(R.id.view_data_empty);
        emptyView.setEmptyDataText(R.string.tm_no_search_data);
        // Starts hidden; the adapter is handed this view in initData.
        emptyView.hideEmptyData();
        searchInput.setHint(getResources().getString(R.string.tm_search_add_hint));
        // This listener removes itself on the first global layout pass, so focus and the click
        // happen once.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                searchInput.requestFocus();
                // The layout pass comes after onCreate returns, so the click listener from
                // bindListeners is already set; onClick matches neither of its ids for the input,
                // so only the tracking hooks run.
                searchInput.performClick();
            }
        });
    }

    public void initData() {
        loadingController = new DialogManager(this);
        // The adapter gets the same friendList instance and this activity as its
        // AddFriendListener, so row add buttons call onAddFriendClick.
        adapter = new AddFriendAdapter(this, friendList, emptyView, listView, this);
        listView.setAdapter(adapter);
        isGroup = this.getIntent().getBooleanExtra("isGroup", false);
        if (isGroup) {
            // The group hint is a fixed string, not a resource, so it is not localized by
            // attachBaseContext.
            searchInput.setHint("请输入群号、群名称");
        }
        searchInput.requestFocus();
        // Every MessageModel posted on the bus arrives here; only the type codes below are
        // handled, and others are ignored.
        subscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                if (!resumed) return;
                if (messageModel != null) {
                    switch (messageModel.getType()) {
                        case 502:
                            showAlert(R.string.tm_add_friend_success);
                            if (null != adapter) {
                                // Redraws the rows after a successful add so each row can reflect
                                // the new state.
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 4001:
                            showAlert(R.string.tm_add_friend_fail);
                            break;
                        case 40011:
                            showAlert(R.string.tm_add_friend_fail);
                            break;
                        case 1050:
                            // Closes the progress dialog opened by checkFriendRule before acting
                            // on the returned rule; an empty rule is ignored.
                            dismissProgressDialog();
                            TMValidateRule rule = messageModel.getRuleBean();
                            if (EmptyUtils.isNotEmpty(rule)) {
                                //处理添加好友规则
                                handleFriendRule(rule);
                            }
                            break;
                        case 3013:
                            // Also closes the progress dialog, so a failed rule lookup does not
                            // leave it showing.
                            dismissProgressDialog();
                            showAlert(R.string.tm_operation_failure);
                            break;
                    }
                }
            }
        });
    }

    public void bindListeners() {
        // The input gets touch, focus and click handling; the header and list get touch handling
        // so touching them runs onTouch.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnTouchListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnClickListener(this);
        headLayout.setOnTouchListener(this);
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {//监听软键盘搜索按钮
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action starts a search; clearing focus first
                    // drops focus from the input.
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchInput.clearFocus();
                        startSearch();
                        break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    public void startSearch() {
        if (!AppConfig.isTrackDisabled()) {
            // The search event is tracked before the network check, so it is recorded even when no
            // request is sent.
            TrackReporter.trackSimpleEvent(TrackEvent.AddFriendSearch.eventName);
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showAlert(R.string.tm_network_not_available);
            return;
        }
        // The query is trimmed; a blank query only shows a prompt.
        String query_text = searchInput.getText().toString().trim();
        if (!isGroup) {
            if (EmptyUtils.isEmpty(query_text)) {
                showAlert(R.string.tm_query_content);
            } else {
                // 搜索
                if (listener != null) {
                    listener.onTMClickEvent("19009", "T0004", query_text);
                }
                // Search type "0" is the only value this screen sends.
                queryContact("0");
            }
        }
    }

    public void queryContact(String searchType) {
        // Focus is removed from the input during the search; onTouch makes it focusable again when
        // the user touches it.
        searchInput.setFocusable(false);
        // Old results are cleared and shown empty before the request, so stale matches never sit
        // next to new ones.
        friendList.clear();
        adapter.notifyDataSetChanged();
        showLoading(R.string.tm_query_ing);
        AppOkHttpUtils.requestAsyncGetEnqueueByTagWithNoCode(AvatarUrlUtils.getServerUrl() + "/im/search/contact.json", className, new AppITRequestResult<AddFriendInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(String msg, int errorCode, AddFriendInfo newData) {
                // An error code of -1 shows the localized no-network message; any other failure
                // shows the server's message text.
                if (errorCode == -1) {
                    ToastUtil.showToast(SearchContactActivity.this, R.string.tm_network_not_available);
                } else {
                    ToastUtil.showToast(SearchContactActivity.this, msg);
                }
                hideLoading();
            }

            @Override
            public void onSuccessful(List<AddFriendInfo> response) {
                hideLoading();
                // Results are appended to the list cleared at the start of queryContact, each
                // wrapped in a view model for the adapter.
                for (AddFriendInfo friendInfo : response) {
                    AddFriendInfoVM vm = new AddFriendInfoVM(friendInfo);
                    friendList.add(vm);
                }
                adapter.setData(friendList);
                adapter.notifyDataSetChanged();
            }

        }, AddFriendInfo.class, new Param("search_account_type", "britevik"),
                new Param("domain", "britevik"),
                new Param("lang", "zh_CN"),
                new Param("searchType", searchType),
                new Param("account", searchInput.getText().toString().trim()),
                new Param("page", "1"),
                new Param("userId", ConversationManager.getInstance().getUserId())
        );
    }

    public void showLoading(int resId) {
        loadingController.showLoadingDialog(resId);
    }

    public void showAlert(int resId) {
        loadingController.showToast(resId);
    }

    public void hideLoading() {
        loadingController.dismissLoading();
    }

    public void openFriendValidate(String userUid) {
        // The validation screen receives the target's id under the "friendUid" key.
        Intent intent = new Intent(this, AddFriendValidActivity.class);
        Bundle b = new Bundle();
        b.putString("friendUid", userUid);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only for a view with the text_query_del id: on focus it shows the clear button if
        // there is text, on blur it hides it.
        if (v.getId() == R.id.text_query_del) {
            if (hasFocus) {
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // A user id of "0" means no such user; the tracking exit call runs before the early return
        // so each enter has an exit.
        AddFriendInfoVM vm = adapter.getItem(position);
        if (vm != null) {
            if (!isGroup) {
                AddFriendInfo info = vm.getAddFriendInfo();
                if (EmptyUtils.isNotEmpty(info)) {
                    if (info.getUserId().equals("0")) {
                        showAlert(R.string.tm_user_no_exit);
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    // Tapping one's own row does nothing; this check uses the ConversationManager
                    // id, while onAddFriendClick uses MTCoreData's current user id.
                    if (!info.getUserId().equals(ConversationManager.getInstance().getUserId())) {
                        if (null != listener) {
                            listener.onTMClickEvent("20500");
                        }
                        onAlreadyFriend(info);
                    }
                }
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // Cancel hides the keyboard before finishing; clear empties the input, and the watcher
        // then hides the clear button.
        int id = v.getId();
        if (id == R.id.cancel_query) {
            if (null != listener) {
                listener.onTMClickEvent("19012");
            }
            hideKeyboard();
            finish();
        } else if (id == R.id.iv_clear) {
            if (null != listener) {
                listener.onTMClickEvent("19011");
            }
            this.searchInput.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void openKeyBoard(View view) {
        // Asks the input method to show the keyboard for the search input and then, implicitly,
        // for the touched view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(searchInput, 0);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Uses the decor view's window token, so whichever view has the keyboard open gets it
            // hidden.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onAddFriendClick(int pos) {
        // Checks run in this order: network, unknown user ("0"), self, existing friend; only when
        // all pass is the friend rule requested.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showAlert(R.string.tm_network_not_available);
            return;
        }
        AddFriendInfoVM vm = adapter.getItem(pos);
        if (vm != null) {
            AddFriendInfo info = vm.getAddFriendInfo();
            if (EmptyUtils.isNotEmpty(info)) {
                if (info.getUserId().equals("0")) {
                    showAlert(R.string.tm_user_no_exit);
                    return;
                }
                if (info.getUserId().equals(MTCoreData.getDefault().getCurrentUserId())) {
                    showAlert(R.string.tm_addmyselftip);
                    return;
                }
                // For an existing friend the success string is shown and the subclass's
                // onAlreadyFriend runs instead of a new request.
                if (MTCoreData.getDefault().getIsFriend(MTCoreData.getDefault().getCurrentUserId(), info.getUserId())) {
                    showAlert(R.string.tm_add_friend_success);
                    onAlreadyFriend(info);
                    if (null != listener) {
                        listener.onTMClickEvent("20500");
                    }
                    return;
                }
                checkFriendRule(info.getUserId());
            }
        }
    }

    /**
     * 无需申请
     */
    abstract protected void onAlreadyFriend(AddFriendInfo info);

    //检测添加好友规则
    private void checkFriendRule(String userId) {
        if (null != listener) {
            // Shows the shared progress dialog and asks the SDK core for the rule asynchronously;
            // the answer arrives on the bus as type 1050, which closes the dialog.
            listener.onTMClickEvent("20508", "T0010", userId);
        }
        showProgressDialog();
        MTSDKCore.getDefault().asyncGetFriendRule(userId);
    }

    //处理好友申请规则
    public void handleFriendRule(TMValidateRule validRule) {
        // Rule 1 opens the validation screen, 0 sends a request with an empty message, 2 shows the
        // deny-all notice after a 100 ms pause; any other value does nothing.
        int friendRule = validRule.getFriendRule();
        String userId = validRule.getFriendUserId();
        switch (friendRule) {
            case 1: //需要验证信息
                openFriendValidate(userId);
                break;
            case 0: //不需要验证信息
                BlacklistHelper.sendAddFriendRequest(userId, "");
                break;
            case 2: //拒绝所有
                try {
                    Thread.sleep(100);
                    showAlert(R.string.tm_denyall);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public int getLayoutId() {
        // Default layout; subclasses may override it.
        return R.layout.tm_search_and_add_activity;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override is replaced by the base context's current configuration, keeping only the
        // requested uiMode, so the localized resources from attachBaseContext stay in effect.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the configured language's locale when one is set, otherwise the device's default
        // locale from LocaleUtils.
        LanguageConfig language = AppConfigManager.getInstance().getLanguageConfig();
        if (language != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, language.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            // Disposing before super.onDestroy stops the bus consumer from touching views of a
            // destroyed screen.
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing makes the bus consumer ignore events until the next resume.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (null != listener) {
            // The page view event is sent on every resume; the load timer ends only on the first.
            listener.onTMActivityEvent("P0119");
        }
        if (!pageLoaded) {
            pageLoaded = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.eventName, new HashMap<String, String>() {{
                put("name", "SearchContactActivity");
                put("sdkVersion", "8.0.1.0");
            }});
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!pageLoaded) {
            // Starts the load timer for the first showing; onResume sets pageLoaded, so later
            // starts do not restart it.
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Touching the input tracks the tap and makes it focusable again after queryContact
        // disabled focus.
        if (id == R.id.et_search_input) {
            if (null != listener) {
                listener.onTMClickEvent("19008");
            }
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        } else if (id == R.id.line_click) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
            openKeyBoard(v);
        }
        // Returning false lets the touched view go on with its own handling, such as focusing,
        // clicking or scrolling.
        return false;
    }

    public void showProgressDialog() {
        // Uses the shared LoadingDialog instance, separate from loadingController, so it must be
        // closed through dismissProgressDialog.
        LoadingDialog.getInstance().showLoading(this, getResources().getString(R.string.tm_setting_progressing));
    }

    public void dismissProgressDialog() {
        LoadingDialog.getInstance().dismissLoading();
    }
}
