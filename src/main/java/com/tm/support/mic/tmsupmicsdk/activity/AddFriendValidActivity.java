/*
 * Shows a screen where the user edits a verification message and sends a friend request to the uid
 * passed in the launching intent. onCreate inflates the layout and then calls initView, initData
 * and initListener in that order, because the later two use the view fields that initView fills.
 * initData prefills the text box with a message containing the current account's user name and
 * opens the keyboard shortly afterwards. The title-bar send button checks the network, sends the
 * trimmed text through BlacklistHelper, shows a toast and closes the screen, or shows a tip dialog
 * when offline. Lifecycle overrides wrap their calls in instrumentation hooks and time the first
 * page load with the pageLoaded flag.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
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
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMNoMenuEditText;
import com.tm.support.mic.tmsupmicsdk.view.dialog.BaseDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.TipDialog;

import greendao.gen.Account;

import common.NetworkUtils2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class AddFriendValidActivity extends NewBaseActivity {

    // UI elements
    private TipDialog tipDialog;
    /**
     * These view fields stay null until initView runs after setContentView.
     */
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView titleName;
    private TextView functionText;
    private TextView tipText;
    private TMNoMenuEditText inputEdit;
    private RelativeLayout inputLayout;

    // Data
    private String friendUid;
    /**
     * Fetched in initData and used by subscribeMessageEvents. It may be null, so each event checks
     * it before use.
     */
    private MessageEventHandler messageHandler;
    private AutoReplyTracker eventListener;

    // Tracking
    private boolean pageLoaded;

    /**
     * Set by subscribeMessageEvents. disposeMessageSubscription disposes it and sets it to null,
     * so a second call does nothing.
     */
    public Disposable messageSubscription;
    /**
     * Created in initData, so showAlert only works after onCreate has reached that step.
     */
    public DialogManager alertHelper;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The counter appears only past 90 characters and shows the characters left out of
            // 100. For example, 95 characters shows "5".
            if (s.length() > 90) {
                int remaining = 100 - s.length();
                tipText.setText(Integer.toString(remaining));
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes the action only when it comes from an Enter key event. IME actions with a
            // null event return false and get the default handling.
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    };

    private void resizeFunctionText() {
        try {
            // The cast only succeeds when the parent is a LinearLayout. Any exception is swallowed
            // and the view keeps its old size.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) functionText.getLayoutParams();
            params.width = DisplayUtil.dpToPx(45.0F);
            params.height = DisplayUtil.dpToPx(45.0F);
            functionText.setLayoutParams(params);
        } catch (Exception ignored) {}
    }

    private void initView() {
        // findViewById needs the content view, so this must run after setContentView.
        backLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);

        backIcon = (ImageView) findViewById(R.id.view_title_iv_back);
        backIcon.setImageResource(R.drawable.tm_ic_title_back_new);

        titleName = (TextView) findViewById(R.id.view_title_tv_name);
        titleName.setText(R.string.tm_inputvalidation);

        functionText = (TextView) findViewById(R.id.view_title_tv_function);
        functionText.setText(R.string.tm_rtc_send);
        functionText.setTextColor(getResources().getColor(R.color.tm_color_222222));
        functionText.setVisibility(View.VISIBLE);

        inputEdit = (TMNoMenuEditText) findViewById(R.id.tm_input_validation_EditText);
        tipText = (TextView) findViewById(R.id.tm_input_valitation_tipTextView);
        inputLayout = (RelativeLayout) findViewById(R.id.tm_input_validation_RelativeLayout);
    }

    private void postShowKeyboard() {
        // Delays 100 ms so the keyboard request runs after onCreate has finished setting up the
        // layout.
        inputEdit.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // Instrumentation hooks wrap the body of the posted task.
                NBSRunnableInstrumentation.preRunMethod(this);
                showKeyboard(AddFriendValidActivity.this, inputEdit);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
    }

    private void showKeyboard(Activity activity, View view) {
        // Any failure is printed and ignored, and the keyboard simply stays hidden.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initData() {
        alertHelper = new DialogManager(this);
        messageHandler = AppConfigManager.getInstance().getMessageEventHandler();

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // friendUid stays null when there are no extras or no such key. The null is then
            // passed unchanged to sendAddFriendRequest.
            friendUid = arguments.getString("friendUid");
        }

        postShowKeyboard();
        // Runs before initListener adds the text watcher, so the counter is not updated for the
        // prefilled text until the user edits it.
        fillDefaultMessage();
    }

    private void initListener() {
        backLayout.setOnClickListener(clickListener);
        functionText.setOnClickListener(clickListener);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(editorActionListener);
        inputLayout.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            int viewId = v.getId();
            // Clicks are dispatched on the view id; ids not matched here do nothing beyond the
            // tracking calls.
            if (viewId == R.id.view_title_ll_back) {
                finish();
            } else if (viewId == R.id.view_title_tv_function) {
                if (eventListener != null) {
                    eventListener.onTMClickEvent("20519");
                }

                // Only network reachability is checked. An empty trimmed message is still sent as
                // it is.
                if (NetworkUtils2.isNetworkAvailable(AddFriendValidActivity.this)) {
                    String validationMessage = inputEdit.getText().toString().trim();
                    BlacklistHelper.sendAddFriendRequest(friendUid, validationMessage);
                    // The toast is shown and the screen closed right after the send call returns;
                    // its result is not read here.
                    showAlert(R.string.tm_send_validation_success);
                    finish();
                } else {
                    showNetworkError();
                }
            } else if (viewId == R.id.tm_input_validation_RelativeLayout) {
                // Tapping the area around the text box focuses it and opens the keyboard.
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the incoming uiMode and copies everything else from the base context. The
        // locale set in attachBaseContext therefore survives the override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the locale from the shared language config when one exists, otherwise the context's
        // default locale.
        LanguageConfig langConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (langConfig != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, langConfig.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    public void disposeMessageSubscription() {
        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }
    }

    public void subscribeMessageEvents() {
        // Listens for every TMessageEvent on the shared bus and passes each non-null event to
        // messageHandler together with this activity.
        messageSubscription = RxBus.getDefault().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull TMessageEvent event) throws Exception {
                if (event != null && messageHandler != null) {
                    messageHandler.onMessageEvent(AddFriendValidActivity.this, event);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    protected void showNetworkError() {
        // Reuses an open dialog if there is one. Confirming dismisses it and clears the field, so
        // the next error builds a new dialog.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setMessage(getString(R.string.tm_network_not_available_tip))
                .setOnConfirmListener(new BaseDialog.DialogActionListener() {
                    @Override
                    public void onAction() {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                })
                .setShowCancel(false)
                .setConfirmText(getString(R.string.tm_dialog_confirm_chinese))
                .showDialog();
    }

    public void fillDefaultMessage() {
        // With no current account the text box is left as the layout defines it.
        Account account = MTCoreData.getDefault().getCurrentAccount();
        if (account != null) {
            String defaultMsg = getString(R.string.tm_messagevalidation, account.getUserName());
            inputEdit.setText(defaultMsg);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Instrumentation begin and end calls bracket the whole setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_input_validation_activity);
        initView();
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        if (eventListener != null) {
            eventListener.onTMActivityEvent("P0120");
        }

        // onStart starts the timer only while pageLoaded is false. The first onResume ends it and
        // sets the flag, so later start and resume cycles are not timed again.
        if (!pageLoaded) {
            pageLoaded = true;
            TrackReporter.endTimerWithProps(
                    TrackEvent.PageLoadTime.eventName,
                    new HashMap<String, String>() {
                        {
                            put("name", "AddFriendValidActivity");
                            put("sdkVersion", "8.0.1.0");
                        }
                    }
            );
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();

        if (!pageLoaded) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    public void showAlert(int resId) {
        alertHelper.showToast(resId);
    }
}
