/*
 * Builds and drives the bottom input panel of a chat screen, which holds the text box, the emoji,
 * extension-menu, language, translation, AI, quick-message and voice sub-panels, and reply and FAQ
 * strips. It runs in two modes chosen by AppConfig.isBuyerMode(), which change the menu items, the
 * translation controls and the language pickers. Typing goes through a TextWatcher into a
 * main-thread Handler that debounces typing notices and translation requests. Clicks, touches and
 * menu picks switch which sub-panel inside bottomFunctionLayout is visible and report to the
 * ChatStatusListener. Several paths cast the context to ChatListActivity, and setListener must be
 * called before the user can interact, because most handlers call the listener without a null
 * check.
 */
package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.BehaviorType;
import com.zennoza.tm.tminner.util.decodeMessage.EmotionUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.ChatAutoResponseActivity;
import com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity;
import com.tm.support.mic.tmsupmicsdk.activity.ChatRtcSettingActivity;
import com.tm.support.mic.tmsupmicsdk.activity.DraftActivity;
import com.tm.support.mic.tmsupmicsdk.activity.TMAiAcceptSettingActivity;
import com.tm.support.mic.tmsupmicsdk.assign.AssignRecordManager;
import com.tm.support.mic.tmsupmicsdk.bean.LanguageType;
import com.tm.support.mic.tmsupmicsdk.bean.OperationModel;
import com.tm.support.mic.tmsupmicsdk.extendMenu.view.ChatExtendMenu;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageCodeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils;
import com.prirator.frame.common.util.KeyboardUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;
import com.tm.support.mic.tmsupmicsdk.view.scrollChoice.wheelPicker.NewWheelPicker;

import chat.ChatExtendMenuConfig;
import chat.ChatExtendMenuHost;

import common.StringUtils2;

import recording.InputLengthListener;

import tracking.ClickTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;

/**
 * 底部聊天功能面板视图，包含：
 *  1. 输入框（支持表情、语音、文本）
 *  2. 语言设置（输入/接收语言）
 *  3. 快捷消息、扩展功能菜单
 *  4. AI 辅助翻译、草稿箱操作
 *
 * 主要职责：
 *  - 切换键盘 / 输入模式（表情 ↔ 语音 ↔ 文本）
 *  - 展示/隐藏底部功能面板（语言、快捷消息、扩展菜单等）
 *  - 处理发送消息、AI翻译请求、引用消息等交互
 *  - 绑定用户点击事件并触发对应监听回调
 */
@NBSInstrumented
public class ChatOperationPanelView extends LinearLayout implements View.OnClickListener,
        TMEditText.TextCallBack, View.OnTouchListener, InputLengthListener {

    /**
     * Rebuilt on every buildExtendMenu call; some paths cast it to ChatExtendMenu to show or hide
     * an item's new-feature tag, so they need buildExtendMenu to have run first.
     */
    private ChatExtendMenuHost extendMenu;

    /******************** 主要控件 ***********************/
    private Context context;
    private View panelView;

    // 输入栏
    private LinearLayout inputLayout;
    /**
     * Public so callers can reach the text box directly; the panel's own send path reads its text,
     * and the typing, translation and send-button logic hang off its TextWatcher.
     */
    public TMEditText inputEditText;

    // 底部功能区根布局
    private LinearLayout bottomFunctionLayout;
    // 扩展菜单容器
    private FrameLayout extendMenuContainer;
    // 表情面板
    private BottomExpressionPageView expressionView;
    // 快捷消息面板
    private BottomQuickMessageView quickMessageLayout;
    private QuickMessageRecyclerView quickMessageView;
    // 买家端翻译设置面板
    private BottomTranslationSettingsView translationSettingsView;

    // 语音输入相关
    private LinearLayout voiceLayout;          // 语音面板
    private Button recordButton;               // 录音按钮
    /**
     * Filled from RecordPlayerManager.getInstance(), so the recording start, stop and cancel calls
     * in onTouch all go through that one instance.
     */
    private RecordPlayerManager audioRecorder; // 录音管理器实例

    // 输入模式控制按钮
    public RelativeLayout emojiLayout;          // 切换到表情
    public RelativeLayout keyboardLayout;       // 切换到键盘
    private RelativeLayout pictureLayout;       // 扩展功能按钮
    private RelativeLayout sendLayout;          // 发送按钮

    // 翻译相关
    private LinearLayout transViewLayout;       // 输入框上方的翻译结果区域
    public TextView translatedText;             // 翻译结果展示
    private LinearLayout transFunctionLayout;   // 翻译设置面板
    private ToggleButton transToggle;           // 翻译开关（卖家）
    private ImageView transWaitImage;           // 翻译等待标识图
    private ImageView transTipImage;            // 翻译提示图标
    private LinearLayout transSupLayout;        // 卖家翻译设置
    private LinearLayout transBuyerLayout;      // 买家翻译设置
    private ToggleButton transToggleBuyer;      // 翻译开关（买家）

    // 源/目标语言选择
    private TextView languageStatusText;        // 语言状态显示
    private LinearLayout languageLayout;        // 语言选择面板
    private RelativeLayout languageSettingLayout; // 语言设置入口
    private NewWheelPicker fromPicker;
    private LinearLayout fromToImageLayout;
    private NewWheelPicker toPicker;
    private TextView languageSuccessText;       // 语言设置确认

    // 买家接收语言选择
    private RelativeLayout changeAcceptLanguageLayout; // 切换接收语言布局
    private LinearLayout targetLanguageLayout;  // 接收语言面板
    private NewWheelPicker targetLanguagePicker;
    private TextView targetLanguageSuccessText; // 接收语言设置确认

    // 新功能标记
    private ImageView newTagImage;
    private ImageView newTagAiImage;

    // AI 相关
    private LinearLayout aiLayout;              // AI 面板
    private RelativeLayout aiRelativeLayout;    // AI 按钮
    private LinearLayout shangjiLayout;         // 商机按钮
    private LinearLayout aiButtonLayout;        // AI 接待设置按钮

    // 引用消息
    private RelativeLayout replyLayout;
    private TextView replyToText;
    private TextView replyMsgText;
    private LinearLayout replyDelLayout;

    /**
     * Emoji entries built by loadOperationModels, one per resource id and code pair, and handed to
     * the emoji pager each time that page is shown.
     */
    private ArrayList<OperationModel> operationModels;
    /**
     * Receives panel events such as typing, send, open-picker and panel toggles; many methods use
     * it without a null check, so it must be set through setListener before use.
     */
    private ChatStatusListener listener;
    /**
     * Second callback, used for the translation wait tip, for sending translated text from the
     * Handler, and for delivering the queued AI message in sendAiMessage.
     */
    ChatEventListener textCallBack;

    /******************** 语言数据 ***********************/
    // 卖家端语言数据
    private List<LanguageType> fromLanguages;
    private List<LanguageType> toLanguages;
    private List<LanguageType> allLanguages;
    // 买家端语言数据
    private List<LanguageType> buyerLanguages;
    /**
     * Preference name under which the language choices are stored; the seller key has the peer
     * user id added, so each conversation keeps its own pair, while buyers share one fixed key.
     */
    private String languagePrefKey;

    /******************** 状态缓存 ***********************/
    private String fromLanguageCode = "";
    private String toLanguageCode = "";
    /**
     * Cleared while a translation request is loading and set again when it ends;
     * sendTranslatedMessage refuses to send while it is false.
     */
    private boolean translationReady = true; // 翻译是否已完成
    private String targetLanguageCode = "";
    private float touchStartY = 0.0f;        // 录音按下时的Y坐标
    /**
     * Id of the message being quoted, passed with each send and reset to empty by clearReply.
     */
    private String replyMsgId = "";          // 引用消息ID
    /**
     * Sent text queued for the AI; appendTranslateText adds lines to it and sendAiMessage sends it
     * and empties it.
     */
    String pendingAiMessage = "";            // AI消息累积缓存

    /**
     * Used as a preference name for the panel height and, with the current user id added, as the
     * per-user name for the new-feature tag flags.
     */
    private String appPrefix = "com.zennoza.tm";
    /**
     * True while one of the bottom sub-panels is meant to be open in place of the keyboard; it
     * decides the icon rotation and whether updateKeyboardIcon acts.
     */
    public boolean bottomPanelShown = false; // 面板是否显示
    /**
     * Height in pixels given to every sub-panel; it starts at 280 dp, may be replaced by the
     * stored "keyBoardHeight" value, and is written back by setPanelHeight.
     */
    public int panelHeight = DisplayUtil.dpToPx(280.0F);

    /**
     * The FAQ strip is shown while either faqShown or faqForced is true; each setter hides it only
     * when the other flag is false as well.
     */
    private boolean faqShown = false;
    public boolean faqForced = false;

    /******************** 处理器 ***********************/
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Three message codes share this Handler: 0 sends a typing notice, 1 runs a
            // translation of the text in msg.obj, and 2 dismisses the PopupWindow held in msg.obj.
            // Callers remove the older message with the same code before posting, so each code
            // acts as a debounce.
            if (msg.what == 0) {
                listener.sendTyping();
            } else if (msg.what == 1) {
                // Result text goes into translatedText; the callback forwards the wait tip and
                // sending to textCallBack and routes the loading flag to setTranslateLoading,
                // which sets translationReady.
                ChatOperationHelper.translateText(context, (String) msg.obj, new ChatTranslationCallback() {
                    @Override
                    protected void requestLayout() {
                        // API level 11 predates every device in use, so this test passes and all
                        // sub-panels get a layout pass when the callback asks for one.
                        if (android.os.Build.VERSION.SDK_INT >= 11) {
                            requestLayoutAll();
                        }
                    }

                    @Override
                    protected void showWaitTransTip() {
                        textCallBack.showWaitTransTip();
                    }

                    @Override
                    protected void onSendMessage(String msg) {
                        textCallBack.onSendMessage(msg);
                    }

                    @Override
                    protected void setTranslateLoading(boolean loading) {
                        ChatOperationPanelView.this.setTranslateLoading(loading);
                    }
                }, translatedText);
            } else if (msg.what == 2) {
                // msg.obj holds the tip popup posted by showTransTip three seconds earlier; if the
                // user has already closed it, dismiss acts on a window that is no longer showing.
                PopupWindow popupWindow = (PopupWindow) msg.obj;
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    /******************** 焦点和文本监听 ***********************/
    // 输入框焦点变化
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus gain matters: the translation strip follows the stored setting and the
            // emoji button replaces the keyboard button, because the keyboard is about to show.
            if (hasFocus) {
                updateTransPanelVisibility();
                emojiLayout.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.GONE);

                // With the extension menu open, the plus icon is turned back from 135 to 0
                // degrees, since the keyboard takes over from the menu.
                if (bottomFunctionLayout.getVisibility() == View.VISIBLE && extendMenuContainer.getVisibility() == View.VISIBLE) {
                    resetFunctionIconRotation();
                }

                // When the stored panel height still equals the 280 dp default, an open extension
                // menu is also closed outright instead of being left behind the keyboard.
                if (isKeyboardHeightDefault() && bottomFunctionLayout.getVisibility() == View.VISIBLE && extendMenuContainer.getVisibility() == View.VISIBLE) {
                    hideBottomFunctionView(true);
                    resetFunctionIconRotation();
                }
            }
        }
    };

    // 输入内容变化监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change updates the send button's look and clickability and restarts the 1.5
            // second typing timer, so a typing notice goes out only after a pause.
            updateSendButton();
            scheduleTypingCheck();
            // The AI button may show only when the trimmed input is empty and a bottom panel is
            // open; any other state hides it.
            if (TextUtils.isEmpty(getInputContent().toString().trim()) && bottomPanelShown) {
                updateAiButton(true);
            } else {
                updateAiButton(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Live translation runs only for sellers whose "TransSetting" preference is "isOpen";
            // in every other case typing sends no translation request.
            if (!AppConfig.isBuyerMode()) {
                if ("isOpen".equals(PreferenceUtil.getString(context, "TransSetting"))) {
                    // When the box is cleared, the old translation is wiped and scrolled back to
                    // the top, so no stale result stays under an empty input.
                    if (StringUtils2.isBlank(s.toString().trim())) {
                        translatedText.setText("");
                        translatedText.scrollTo(0, 0);
                    }
                    transViewLayout.setVisibility(View.VISIBLE);
                    // 发送消息到 Handler，并延迟500毫秒执行
                    handler.removeMessages(1);
                    // The trimmed text travels in msg.obj; because earlier code-1 messages are
                    // removed first, typing "h", "he", "hel" within 500 ms gives one translation
                    // request, for "hel".
                    Message message = new Message();
                    message.obj = s.toString().trim();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 500);
                }
            }
        }
    };

    /**
     * All three constructors run the same order: initView inflates and looks up the child views,
     * initInputMode needs those views to style the cursor and pick the translation layout, and
     * bindListeners then attaches handlers to them.
     */
    public ChatOperationPanelView(Context context) {
        super(context);
        initView(context);
        initInputMode();
        bindListeners();
    }

    public ChatOperationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initInputMode();
        bindListeners();
    }

    public ChatOperationPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initInputMode();
        bindListeners();
    }

    /******************** 初始化视图 ***********************/
    private void initView(Context context) {
        this.context = context;
        // Inflated with this view as the parent, so the layout's children become children of this
        // LinearLayout and findViewById on this view reaches them.
        panelView = LayoutInflater.from(context).inflate(R.layout.tm_view_chat_operation_panel_layout, this, true);
        inputLayout = (LinearLayout) findViewById(R.id.chatting_bottom_input);
        initViews();
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        extendMenuContainer = (FrameLayout) findViewById(R.id.chatting_bottom_function_view_pic);
        expressionView = (BottomExpressionPageView) findViewById(R.id.expression_pager);
        emojiLayout = (RelativeLayout) findViewById(R.id.chatting_bottom_function_ll_emojion);
        keyboardLayout = (RelativeLayout) findViewById(R.id.chatting_bottom_function_ll_keyboard);
        pictureLayout = (RelativeLayout) findViewById(R.id.chatting_bottom_function_ll_picture);
        sendLayout = (RelativeLayout) findViewById(R.id.chatting_bottom_function_ll_send);
        inputEditText = (TMEditText) findViewById(R.id.chatting_bottom_function_et_content);
        bottomFunctionLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ll_view);
        transViewLayout = (LinearLayout) findViewById(R.id.tm_view_trans_chatting_bottom_lin);
        transFunctionLayout = (LinearLayout) findViewById(R.id.tm_chatting_bottom_function_trans_lin);
        transToggle = (ToggleButton) findViewById(R.id.tm_trans_toggle_button_setting);
        translatedText = (TextView) findViewById(R.id.chatting_bottom_trans_et_content);
        translatedText.setMovementMethod(ScrollingMovementMethod.getInstance());
        languageStatusText = (TextView) findViewById(R.id.language_setting_status_show);
        languageLayout = (LinearLayout) findViewById(R.id.tm_chatting_bottom_function_language_lin);
        languageSettingLayout = (RelativeLayout) findViewById(R.id.language_setting);
        fromPicker = (NewWheelPicker) findViewById(R.id.scroll_choice_from);
        fromToImageLayout = (LinearLayout) findViewById(R.id.from_to_image);
        toPicker = (NewWheelPicker) findViewById(R.id.scroll_choice_to);
        languageSuccessText = (TextView) findViewById(R.id.language_setting_success);
        transWaitImage = (ImageView) findViewById(R.id.trans_wait_image);
        transTipImage = (ImageView) findViewById(R.id.trans_tip_image);
        newTagImage = (ImageView) findViewById(R.id.tv_new_tag);
        newTagAiImage = (ImageView) findViewById(R.id.tv_new_tag_ai);
        transSupLayout = (LinearLayout) findViewById(R.id.trans_sup_lin);
        transBuyerLayout = (LinearLayout) findViewById(R.id.trans_buyer_lin);
        transToggleBuyer = (ToggleButton) findViewById(R.id.tm_trans_toggle_button_setting_buyer);
        changeAcceptLanguageLayout = (RelativeLayout) findViewById(R.id.chat_change_accept_language);
        targetLanguageLayout = (LinearLayout) findViewById(R.id.tm_chat_bottom_function_target_language_lin);
        targetLanguagePicker = (NewWheelPicker) findViewById(R.id.rtc_room_scroll_choice_target_language);
        targetLanguageSuccessText = (TextView) findViewById(R.id.rtc_room_target_language_setting_success);
        quickMessageLayout = (BottomQuickMessageView) findViewById(R.id.tm_chatting_bottom_function_quick_message_lin);
        quickMessageView = (QuickMessageRecyclerView) findViewById(R.id.quickMessageView);
        translationSettingsView = (BottomTranslationSettingsView) findViewById(R.id.tm_chatting_bottom_function_trans_settings_lin);
        aiLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ai);
        aiRelativeLayout = (RelativeLayout) findViewById(R.id.chatting_bottom_function_re_ai);
        shangjiLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ll_shangji);
        aiButtonLayout = (LinearLayout) findViewById(R.id.chatting_bottom_function_ll_ai);
        replyLayout = (RelativeLayout) findViewById(R.id.tm_view_reply_lin);
        replyToText = (TextView) findViewById(R.id.chat_reply_to_tv);
        replyMsgText = (TextView) findViewById(R.id.chat_reply_msg_tv);
        replyDelLayout = (LinearLayout) findViewById(R.id.chat_reply_del_lin);
        voiceLayout = (LinearLayout) findViewById(R.id.tm_chat_bottom_voice_lin);
        recordButton = (Button) findViewById(R.id.tv_record);
        ImageView languageChangeImageView = (ImageView) findViewById(R.id.trans_language_change_iv);
        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(languageChangeImageView);
        }

        // Caps the input at 3000 characters; longer pasted text is cut by the filter before it
        // reaches the TextWatcher.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});

        resetBottomViews();
        audioRecorder = RecordPlayerManager.getInstance();
        // A height saved earlier in preferences as a string replaces the 280 dp default before the
        // sub-panels are sized.
        String heightItem = PreferenceUtils.getString(context, appPrefix, "keyBoardHeight");
        if (StringUtils2.isNotBlank(heightItem)) {
            panelHeight = Integer.parseInt(heightItem);
        }
        // setPanelHeight also writes the value back, so the stored height exists after the first
        // build of this view.
        setPanelHeight(panelHeight);
        inputEditText.setIconDrawable(R.drawable.tm_chat_bottom_edittext_expand, 14);
    }

    /**
     * Start state of the input bar: emoji, send and extension buttons visible, keyboard button,
     * target-language panel and AI panel hidden.
     */
    private void resetBottomViews() {
        keyboardLayout.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.VISIBLE);
        pictureLayout.setVisibility(View.VISIBLE);
        targetLanguageLayout.setVisibility(View.GONE);
        aiLayout.setVisibility(View.GONE);
    }

    /******************** 输入模式初始化 ***********************/
    private void initInputMode() {
        // Loads the emoji list, then picks the mode-specific cursor drawable and translation
        // layout; API 29 and above have direct setters, older levels go through
        // TMEditText.setCursorDrawable.
        loadOperationModels();
        if (AppConfig.isBuyerMode()) {
            if (Build.VERSION.SDK_INT >= 29) {
                inputEditText.setTextCursorDrawable(R.drawable.tm_color_cursor_buyer);
                inputEditText.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(context, R.drawable.tm_color_cursor_buyer));
            } else {
                inputEditText.setCursorDrawable(inputEditText, R.drawable.tm_color_cursor_buyer);
            }
            transSupLayout.setVisibility(GONE);
            transBuyerLayout.setVisibility(VISIBLE);
            // Only buyer mode fills buyerLanguages, and the receive-language display and picker
            // read this list.
            buyerLanguages = LanguageUtils.getAllLanguagesNativeNamesAlt();
            transToggleBuyer.setOnClickListener(this);
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                inputEditText.setTextCursorDrawable(R.drawable.tm_color_cursor);
                inputEditText.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(context, R.drawable.tm_color_cursor));
            } else {
                inputEditText.setCursorDrawable(inputEditText, R.drawable.tm_color_cursor);
            }
            transBuyerLayout.setVisibility(GONE);
            transSupLayout.setVisibility(VISIBLE);
        }
        updateSendButton();
    }

    /**
     * 加载表情资源列表
     */
    private void loadOperationModels() {
        // Builds one OperationModel per index, taking nameArray[i] for idArray[i]; the code array
        // must be at least as long as the resource array or the loop throws.
        int[] idArray = EmotionUtils.getEmotionResIds();
        String[] nameArray = EmotionUtils.getEmotionCodes();
        operationModels = new ArrayList<>();
        for (int i = 0; i < idArray.length; i++) {
            operationModels.add(new OperationModel(idArray[i], nameArray[i], ""));
        }
    }

    /**
     * 加载表情到表情页
     */
    private void loadExpressionPage() {
        // Pages are laid out for the current panel height and screen width, so the emoji page is
        // rebuilt each time it is shown to pick up a changed panel height.
        expressionView.setupPages(operationModels, 4, 7, panelHeight, DisplayUtil.getDisplayWidth((ChatListActivity) context));
    }

    /**
     * 显示翻译提示
     */
    private void showTransTip(View view) {
        // measure(0, 0) asks for the content's unconstrained size, which is needed to place the
        // popup before it is drawn.
        View popupView = LayoutInflater.from(context).inflate(R.layout.tm_show_trans_tip, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupView.measure(0, 0);
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centers the popup over the anchor and puts it 20 px above it; for an anchor at x 100,
        // width 40, and a popup 200 wide, x is 100 + 20 - 100 = 20.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth() / 2 - popupWidth / 2,
                location[1] - popupHeight - 20);
        // The popup is dismissed through Handler code 2 after 3000 ms; cancelPendingMessages
        // removes that message too.
        Message message = new Message();
        message.obj = popupWindow;
        message.what = 2;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * 获取图片和视频相册访问权限
     */
    private String[] getPictureVideoAlbumPermission() {
        String[] permissions;
        // API 34 and up add READ_MEDIA_VISUAL_USER_SELECTED to the image and video read
        // permissions, API 33 uses just those two, and older levels ask for
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 34) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        } else if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    /******************** 语言选择 ***********************/
    /**
     * 获取所有语言列表（中文名）
     */
    private void loadAllLanguages() {
        allLanguages = new ArrayList<>();
        // The list made on the line above is replaced at once; allLanguages is what
        // findLanguageName searches.
        allLanguages = LanguageUtils.getAllLanguagesChineseNames();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateSendButton() {
        // A blank input removes the send click listener and shows the disabled background, so
        // tapping send with only spaces does nothing; text restores both.
        if (StringUtils2.isNotBlank(inputEditText.getText().toString())) {
            findViewById(R.id.chatting_bottom_function_ll_send).setOnClickListener(this);
            if (AppConfig.isBuyerMode()) {
                findViewById(R.id.chat_bottom_send_lin).setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send_buyer));
            } else {
                findViewById(R.id.chat_bottom_send_lin).setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send));
            }
        } else {
            findViewById(R.id.chatting_bottom_function_ll_send).setOnClickListener(null);
            if (AppConfig.isBuyerMode()) {
                findViewById(R.id.chat_bottom_send_lin).setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send_disable_buyer));
            } else {
                findViewById(R.id.chat_bottom_send_lin).setBackground(getResources().getDrawable(R.drawable.tm_bg_btn_chat_msg_send_disable));
            }
        }
    }

    /**
     * 初始化面板：扩展菜单、语言配置和新功能标记
     *
     * @param userId     对方用户ID
     * @param domain     询盘链接
     * @param activity   所在页面
     * @param excludeIds 需要移除的菜单项
     */
    public void setupPanel(String userId, String domain, Activity activity, int[] excludeIds) {
        // The menu is built first because setBuyerNewFunction and updateNewFunctionTags cast
        // extendMenu to mark items, and languagePrefKey must be set before the pickers read
        // preferences.
        buildExtendMenu(userId, domain, activity, excludeIds);
        if (AppConfig.isBuyerMode()) {
            languagePrefKey = "Personal_LanguageType_Buyer";
            updateAcceptLanguageName();
            setBuyerNewFunction(domain);
        } else {
            languagePrefKey = "Personal_LanguageType" + userId;
            // With translation on, a saved source language that is blank or not in the known codes
            // becomes "zh"; for example, a saved "xx" is stored again as "zh".
            if ("isOpen".equals(PreferenceUtil.getString(context, "TransSetting"))) {
                String fromLanguage = PreferenceUtils.getString(context, languagePrefKey, "Language_from");
                List<String> codes = LanguageUtils.getLanguageCodes();
                String savedFrom = StringUtils2.isBlank(fromLanguage) || !codes.contains(fromLanguage) ? "zh" : fromLanguage;
                PreferenceUtils.putString(context, languagePrefKey, "Language_from", savedFrom);
            }
            // Seller only: fills the source and target pickers, loads the name list used by
            // findLanguageName, sets the hint for the translation state, and updates the
            // new-feature tags.
            initLanguagePickers();
            loadAllLanguages();
            updateInputHint();
            updateNewFunctionTags();
        }
    }

    /**
     * 设置扩展功能菜单
     *
     * @param userId
     * @param domain
     * @param activity
     * @param excludeIds
     */
    public void buildExtendMenu(String userId, String domain, Activity activity, int[] excludeIds) {
        // Three parallel int arrays, string ids, icon drawables and item ids, describe the menu;
        // each add or remove is applied to all three together so entry i keeps its text, icon and
        // action.
        ChatExtendMenuConfig.reset();
        extendMenu = null;

        int[] iconStrings = ChatExtendMenuConfig.getStringIds();
        int[] iconDrawables = ChatExtendMenuConfig.getIconIds();
        int[] itemIds = ChatExtendMenuConfig.getItemIds();

        // Buyers start from the config defaults minus RTC settings, transfer and auto reply, then
        // gain send inquiry when a domain link is given, send order when the user flag allows it,
        // and voice when the app language is English.
        if (AppConfig.isBuyerMode()) {
            iconStrings = MessageUtils.subtractIntArrays(
                    iconStrings,
                    new int[]{R.string.tm_chat_rtc_setting, R.string.tm_transfer_to, R.string.tm_chat_auto_response}
            );
            iconDrawables = MessageUtils.subtractIntArrays(
                    iconDrawables,
                    new int[]{R.drawable.tm_rtc_setting_icon, R.drawable.tm_merge_icon, R.drawable.tm_auto_response}
            );
            itemIds = MessageUtils.subtractIntArrays(
                    itemIds,
                    new int[]{R.id.tm_extend_item_rtc_setting, R.id.tm_extend_item_transfer_to, R.id.tm_extend_item_auto_reply}
            );
            if (StringUtils2.isNotBlank(domain)) {
                iconStrings = MessageUtils.concatIntArrays(iconStrings, new int[]{R.string.tm_chat_send_inquiry});
                iconDrawables = MessageUtils.concatIntArrays(iconDrawables, new int[]{R.drawable.tm_chat_send_inquiry_icon});
                itemIds = MessageUtils.concatIntArrays(itemIds, new int[]{R.id.tm_extend_item_send_inquiry});
            }
            if (MessageUtils.isCurrentUserFlagTwo()) {
                iconStrings = MessageUtils.concatIntArrays(iconStrings, new int[]{R.string.tm_chat_send_order});
                iconDrawables = MessageUtils.concatIntArrays(iconDrawables, new int[]{R.drawable.tm_chat_bottom_send_order_icon});
                itemIds = MessageUtils.concatIntArrays(itemIds, new int[]{R.id.tm_extend_item_send_order});
            }

            LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
            // The English test compares the language code, so any English region matches whatever
            // the device language is.
            if (StringUtils2.isNonNull(config) && Locale.ENGLISH.getLanguage().equals(config.getLocale().getLanguage())) {
                iconStrings = MessageUtils.concatIntArrays(iconStrings, new int[]{R.string.tm_chat_voice});
                iconDrawables = MessageUtils.concatIntArrays(iconDrawables, new int[]{R.drawable.tm_voice_message});
                itemIds = MessageUtils.concatIntArrays(itemIds, new int[]{R.id.tm_extend_item_voice});
            }

            // Caller exclusions are removed by item id, with the matching string and icon ids
            // looked up through ChatExtendMenuConfig.
            if (excludeIds != null && excludeIds.length > 0) {
                int[] excludeIconDrawables = ChatExtendMenuConfig.getIconIdsFor(excludeIds);
                iconStrings = MessageUtils.subtractIntArrays(iconStrings,
                        ChatExtendMenuConfig.getStringIdsFor(excludeIds));
                iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, excludeIconDrawables);
                itemIds = MessageUtils.subtractIntArrays(itemIds, excludeIds);
            }
            ChatExtendMenuConfig.setMenuItems(iconStrings, iconDrawables, itemIds);
        } else {
            // 卖家端
            iconStrings = new int[]{
                    R.string.tm_chat_function_pic,
                    R.string.tm_chat_function_camera,
                    R.string.tm_file_chat,
                    R.string.tm_transfer_to,
                    R.string.tm_chat_send_order,
                    R.string.tm_chat_create_order,
                    R.string.tm_chat_send_product,
                    R.string.tm_chat_quick_message,
                    R.string.tm_chat_function_trans,
                    R.string.tm_chat_rtc_setting,
                    R.string.tm_chat_auto_response,
                    R.string.tm_chat_voice};

            iconDrawables = new int[]{
                    R.drawable.tm_bg_btn_chat_pic,
                    R.drawable.tm_bg_btn_chat_camera,
                    R.drawable.tm_chat_file,
                    R.drawable.tm_merge_icon,
                    R.drawable.tm_chat_bottom_send_order_icon,
                    R.drawable.tm_chat_bottom_create_order_icon,
                    R.drawable.tm_image_send_product,
                    R.drawable.tm_quick_message,
                    R.drawable.tm_trans_setting,
                    R.drawable.tm_rtc_setting_icon,
                    R.drawable.tm_auto_response,
                    R.drawable.tm_voice_message};

            itemIds = new int[]{
                    R.id.tm_extend_item_picture,
                    R.id.tm_extend_item_take_picture,
                    R.id.tm_extend_item_file,
                    R.id.tm_extend_item_transfer_to,
                    R.id.tm_extend_item_send_order,
                    R.id.tm_extend_item_create_order,
                    R.id.tm_extend_item_send_product,
                    R.id.tm_extend_item_quick_message,
                    R.id.tm_extend_item_trans,
                    R.id.tm_extend_item_rtc_setting,
                    R.id.tm_extend_item_auto_reply,
                    R.id.tm_extend_item_voice};

            // Sellers start from a fixed list of twelve items and remove some by user flags; any
            // exception stops the filtering and the arrays as filtered so far are installed below.
            try {
                String friendDomain = MTCoreData.getDefault().getFriendDomainUserId(ConversationManager.getInstance().getUserId(), userId);
                // Transfer stays only when assignment is enabled, or when the user has flag three,
                // role type two and the peer is in another domain; every other case removes it.
                if ((!MessageUtils.isCurrentUserFlagThree() || !MessageUtils.isRoleTypeTwo()
                        || MessageUtils.isSameDomain(friendDomain))
                        && !AssignRecordManager.Companion.isAssignEnabled()) {
                    iconStrings = MessageUtils.subtractIntArrays(iconStrings, new int[]{R.string.tm_transfer_to});
                    iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, new int[]{R.drawable.tm_merge_icon});
                    itemIds = MessageUtils.subtractIntArrays(itemIds, new int[]{R.id.tm_extend_item_transfer_to});
                }

                // Without flag one, send product is removed; without flag two, both send order and
                // create order are removed.
                if (!MessageUtils.isCurrentUserFlagOne()) {
                    iconStrings = MessageUtils.subtractIntArrays(iconStrings, new int[]{R.string.tm_chat_send_product});
                    iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, new int[]{R.drawable.tm_image_send_product});
                    itemIds = MessageUtils.subtractIntArrays(itemIds, new int[]{R.id.tm_extend_item_send_product});
                }

                if (!MessageUtils.isCurrentUserFlagTwo()) {
                    iconStrings = MessageUtils.subtractIntArrays(iconStrings, new int[]{R.string.tm_chat_send_order});
                    iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, new int[]{R.drawable.tm_chat_bottom_send_order_icon});
                    itemIds = MessageUtils.subtractIntArrays(itemIds, new int[]{R.id.tm_extend_item_send_order});
                    iconStrings = MessageUtils.subtractIntArrays(iconStrings, new int[]{R.string.tm_chat_create_order});
                    iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, new int[]{R.drawable.tm_chat_bottom_create_order_icon});
                    itemIds = MessageUtils.subtractIntArrays(itemIds, new int[]{R.id.tm_extend_item_create_order});
                }

                if (excludeIds != null && excludeIds.length > 0) {
                    int[] excludedIconDrawables = ChatExtendMenuConfig.getIconIdsFor(excludeIds);
                    iconStrings = MessageUtils.subtractIntArrays(iconStrings, ChatExtendMenuConfig.getStringIdsFor(excludeIds));
                    iconDrawables = MessageUtils.subtractIntArrays(iconDrawables, excludedIconDrawables);
                    itemIds = MessageUtils.subtractIntArrays(itemIds, excludeIds);
                }
            } catch (Exception e) {
                // ignore
            }

            ChatExtendMenuConfig.setMenuItems(iconStrings, iconDrawables, itemIds);
        }

        // extendMenu was set to null at the top of this method, so this branch runs on every call
        // and creates a new menu with the current items.
        if (extendMenu == null) {
            ChatExtendMenu menu = new ChatExtendMenu(getContext());
            extendMenu = menu;
            menu.initMenu();
        }

        // The container's old children are removed before the new menu is added, so repeated setup
        // calls leave one menu on screen.
        if (extendMenu instanceof View) {
            extendMenuContainer.setVisibility(GONE);
            extendMenuContainer.setVisibility(VISIBLE);
            extendMenuContainer.removeAllViews();
            extendMenuContainer.addView((View) extendMenu);
            extendMenu.setChatExtendMenuItemClickListener(new ChatExtendMenu.ChatExtendMenuItemClickListener() {
                @Override
                public void onItemClick(int itemId, @NonNull View itemView) {
                    System.out.println("onChatExtendMenuItemClick itemId = " + itemId);
                    // Maps each menu item id to its action; an id with no branch, such as one
                    // added later to the config, is ignored.
                    if (itemId == R.id.tm_extend_item_quick_message) {
                        showQuickMessagePanel(true);
                    } else if (itemId == R.id.tm_extend_item_picture) {
                        onPictureAlbumClick();
                    } else if (itemId == R.id.tm_extend_item_take_picture) {
                        onTakePictureClick();
                    } else if (itemId == R.id.tm_extend_item_file) {
                        onFileClick();
                    } else if (itemId == R.id.tm_extend_item_trans) {
                        showTransPanel(true);
                    } else if (itemId == R.id.tm_extend_item_auto_reply) {
                        openAutoResponse();
                    } else if (itemId == R.id.tm_extend_item_rtc_setting) {
                        openRtcSetting();
                    } else if (itemId == R.id.tm_extend_item_transfer_to) {
                        openTransferSettings();
                    } else if (itemId == R.id.tm_extend_item_send_product) {
                        onSendProduct();
                    } else if (itemId == R.id.tm_extend_item_send_inquiry) {
                        onSendInquiry(itemView);
                    } else if (itemId == R.id.tm_extend_item_send_order) {
                        onSendOrder();
                    } else if (itemId == R.id.tm_extend_item_create_order) {
                        onCreateOrderClick();
                    } else if (itemId == R.id.tm_extend_item_voice) {
                        showVoicePanel(true);
                    }
                }

                @Override
                public void onItemTrack(int itemId, @NonNull View itemView) {
                    try {
                        // Sends analytics for four items only; the inquiry event also reads
                        // companyId and productId from the domain URL's query, which are null when
                        // the URL lacks them.
                        if (itemId == R.id.tm_extend_item_send_inquiry) {
                            AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
                            if (StringUtils2.isNotBlank(domain) && tracker != null) {
                                Uri uri = Uri.parse(domain);
                                String companyId = uri.getQueryParameter("companyId");
                                String productId = uri.getQueryParameter("productId");
                                Map<String, String> extData = new HashMap<>();
                                extData.put("st", "24");
                                extData.put("module", "bottom_function");
                                extData.put("productId", productId);
                                extData.put("companyId", companyId);
                                tracker.trackClick(this.getClass().getName(), activity, itemView, extData);
                            }

                        } else if (itemId == R.id.tm_extend_item_send_order) {
                            AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
                            if (tracker != null) {
                                Map<String, String> extData = new HashMap<>();
                                extData.put("ele_st", "202");
                                extData.put("module_name", "tm_menu");
                                tracker.trackClick(this.getClass().getName(), activity, itemView, extData);
                            }
                        } else if (itemId == R.id.tm_extend_item_create_order) {
                            AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
                            if (tracker != null) {
                                Map<String, String> extData = new HashMap<>();
                                extData.put("ele_st", "94");
                                extData.put("module_name", "tm_menu");
                                tracker.trackClick(this.getClass().getName(), activity, itemView, extData);
                            }
                        } else if (itemId == R.id.tm_extend_item_transfer_to) {
                            AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
                            if (tracker != null) {
                                Map<String, String> extData = new HashMap<>();
                                extData.put("ele_st", "203");
                                extData.put("module_name", "tm_menu");
                                tracker.trackClick(this.getClass().getName(), activity, itemView, extData);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /******************** 事件绑定 ***********************/
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // Most controls route to this view's onClick, which dispatches on view id; the record
        // button uses onTouch to tell press, slide and release apart.
        keyboardLayout.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);

        aiRelativeLayout.setOnClickListener(this);
        shangjiLayout.setOnClickListener(this);
        aiButtonLayout.setOnClickListener(this);

        transToggle.setOnClickListener(this);
        languageSettingLayout.setOnClickListener(this);
        languageSuccessText.setOnClickListener(this);
        recordButton.setOnTouchListener(this);
        transTipImage.setOnClickListener(this);

        inputEditText.setOnFocusChangeListener(focusListener);
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setCallBack(this);

        changeAcceptLanguageLayout.setOnClickListener(this);
        targetLanguageSuccessText.setOnClickListener(this);

        // The emoji pager reports a resource id and a code; the code "*tmdel" means backspace, any
        // other non-empty code inserts that emoji.
        expressionView.setOnItemClickListener((resId, code) -> {
            if (StringUtils.isNotEmpty(code)) {
                if (code.equals("*tmdel")) {
                    Editable editText = inputEditText.getText();
                    int tmpCursor = inputEditText.getSelectionStart();
                    // A negative selection start means the text box has no cursor, so backspace
                    // does nothing.
                    if (tmpCursor >= 0) {
                        ImageSpan[] spans;
                        {
                            int start = inputEditText.getSelectionStart();
                            int end = inputEditText.getSelectionEnd();
                            // A selected range is deleted whole, like a normal backspace over a
                            // selection.
                            if (start != end) {
                                editText.delete(start, end);
                            } else {
                                if (tmpCursor > 0) {
                                    // An ImageSpan ending at the cursor means an emoji sits there,
                                    // and its whole span is deleted at once instead of one
                                    // character.
                                    spans = editText.getSpans(tmpCursor - 1, tmpCursor, ImageSpan.class);
                                    // 光标前是表情时整体删除，否则退格
                                    if (spans.length > 0) {
                                        int spanStart = editText.getSpanStart(spans[0]);
                                        int spanEnd = editText.getSpanEnd(spans[0]);
                                        editText.removeSpan(spans[0]);
                                        editText.delete(spanStart, spanEnd);

                                    } else {
                                        // 光标前为“]”时删除整个“[...]”表情文本
                                        int index = inputEditText.getSelectionStart();
                                        // Without a span, the text before the cursor is checked
                                        // for a "[...]" emoji code; the emptiness test guards the
                                        // substring below, which needs at least one character.
                                        String textBeforeCursor = inputEditText.getText().toString().substring(0, index);
                                        if (TextUtils.isEmpty(textBeforeCursor)) {
                                            return;
                                        }
                                        String temp = textBeforeCursor.substring(index - 1, index);
                                        if ("]".equals(temp)) {
                                            // For "hi[smile]" with the cursor at 9, the last "["
                                            // is at 2, so 2 to 9 is deleted and "hi" remains; a
                                            // "]" with no "[" before it deletes one character.
                                            int lastIndex = textBeforeCursor.lastIndexOf("[");
                                            if (lastIndex >= 0) {
                                                inputEditText.getText().delete(lastIndex, index);
                                            } else {
                                                inputEditText.getText().delete(index - 1, index);
                                            }
                                        } else {
                                            inputEditText.getText().delete(index - 1, index);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The emoji is stored as the text "[code]" covered by one image span; for code
                    // "smile" the text is 7 characters and the span covers 0 to 7, so sending
                    // keeps the code form.
                    Drawable drawable = ContextCompat.getDrawable(context, resId);
                    EmojiImageSpan emojiImageSpan = new EmojiImageSpan(drawable);
                    String emoji_text = "[" + code + "]";
                    SpannableString spannableString = new SpannableString(emoji_text);
                    spannableString.setSpan(emojiImageSpan, 0, emoji_text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    int index = inputEditText.getSelectionStart();
                    inputEditText.getText().insert(index, spannableString);
                }

            }
        });

        // After the quick-message edit dialog closes, the panel is re-shown on the next frame;
        // showEmojiOrPicPanel(false) opens the bottom area and showQuickMessagePanel then switches
        // it to quick messages.
        quickMessageView.setEditDialogListener(new QuickMessageRecyclerView.EditDialogListener() {
            @Override
            public void onDialogDismissed() {
                post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        showEmojiOrPicPanel(false);
                        showQuickMessagePanel(true);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onMessageSelected(String message) {
                // 填入输入框
                inputEditText.setText("");
                // The box is emptied first, so picking a quick message replaces the draft instead
                // of inserting into it.
                onPasteText(message);
            }
        });

        replyDelLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.rtc_room_target_language_setting_cancel)).setOnClickListener(this);

    }

    /**
     * The source picker holds the Chinese and English pair; each source pick reloads the target
     * list, since the allowed targets depend on the source.
     */
    private void initLanguagePickers() {
        toLanguages = new ArrayList<>();
        fromLanguages = LanguageUtils.getChineseEnglishPair();

        // 配置源语言选择器
        fromPicker.setData(fromLanguages);
        fromPicker.setSelectedItemPosition(0);
        fromPicker.setOnItemSelectedListener((picker1, data, position) -> {
            LanguageType fromLang = fromLanguages.get(position);
            fromLanguageCode = fromLang.getLanguageCode();
            loadTargetLanguages(fromLanguageCode);
        });

        toPicker.setOnItemSelectedListener(
                (picker, data, position) -> {
                    LanguageType toLang = toLanguages.get(position);
                    toLanguageCode = toLang.getLanguageCode();
                });

        // Restores from the stored source language, so the target list matches it before
        // applyLanguageSelection sets both pickers.
        loadTargetLanguages(PreferenceUtils.getString(context, languagePrefKey, "Language_from"));
        applyLanguageSelection();
    }

    /**
     * Buyer new-feature tags apply only when a domain link exists, which is also when the
     * send-inquiry menu item was added.
     */
    private void setBuyerNewFunction(String domain) {
        if (StringUtils2.isBlank(domain)) {
            return;
        }
        Long timestamp = System.currentTimeMillis();
        // After a fixed cutoff time in epoch milliseconds the tag is hidden for good; before it,
        // the tag shows until the per-user "seen" flag is stored.
        if (timestamp > 1707559511000L) {
            newTagImage.setVisibility(View.GONE);
        } else {
            if (PreferenceUtils.getBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_inquiry")) {
                newTagImage.setVisibility(View.GONE);
            } else {
                newTagImage.setVisibility(View.VISIBLE);
            }
            // The menu item's own tag shows until onSendInquiry stores its seen flag.
            if (!PreferenceUtils.getBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_send_inquiry")) {
                ((ChatExtendMenu) extendMenu).setItemTagVisible(R.id.tm_extend_item_send_inquiry, true);
            }
        }
    }

    /**
     * 卖家端新功能标记：过期后隐藏，已查看过的也隐藏
     */
    private void updateNewFunctionTags() {
        // Same cutoff rule as the buyer tags: the panel tag hides after its cutoff or once seen,
        // and the send-product item tag shows until onSendProduct stores its flag.
        Long timestamp = System.currentTimeMillis();
        if (timestamp > 1705680000000L) {
            newTagImage.setVisibility(View.GONE);
        } else {
            if (PreferenceUtils.getBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag")) {
                newTagImage.setVisibility(View.GONE);
            } else {
                newTagImage.setVisibility(View.VISIBLE);
            }
            if (!PreferenceUtils.getBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_product")) {
                ((ChatExtendMenu) extendMenu).setItemTagVisible(R.id.tm_extend_item_send_product, true);
            }
        }
        // The AI tag has a separate cutoff and no seen flag, so before that time it shows every
        // time this runs.
        if (timestamp > 1701532800000L) {
            newTagAiImage.setVisibility(View.GONE);
        } else {
            newTagAiImage.setVisibility(View.VISIBLE);
        }
    }

    /******************** 面板控制方法 ***********************/
    /**
     * 取消目标语言设置
     */
    private void cancelTargetLanguage() {
        // Cancel returns to the translation settings view when the picker is open, and the
        // displayed name is refreshed from the saved value, discarding the unconfirmed pick.
        if (targetLanguageLayout.getVisibility() == View.VISIBLE) {
            showTransPanel(true);
        }

        updateAcceptLanguageName();
    }

    private void resetFunctionIconRotation() {
        ImageView iconView = (ImageView) findViewById(R.id.chatting_bottom_function_iv_picture);
        // Rotation is set to an absolute angle, so calling this when the icon is already at 0 just
        // runs a 300 ms animation with no visible change.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation", 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Debounce: each call drops the pending typing message and posts a new one 1500 ms out;
     * keystrokes at 0 and 1000 ms produce one sendTyping call at 2500 ms.
     */
    private void scheduleTypingCheck() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    private void animateFunctionIcon() {
        ImageView iconView = (ImageView) findViewById(R.id.chatting_bottom_function_iv_picture);
        // The plus icon turns to 135 degrees while a bottom panel is marked shown and back to 0
        // when not, so callers set bottomPanelShown before calling this.
        float targetRotation = !bottomPanelShown ? 0f : 135f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation", targetRotation);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Shows only the AI panel inside the bottom area and hides the other sub-panels, then asks the
     * listener to scroll the chat to its end.
     */
    private void showAiPanel() {
        bottomFunctionLayout.setVisibility(VISIBLE);
        transFunctionLayout.setVisibility(GONE);
        languageLayout.setVisibility(GONE);
        targetLanguageLayout.setVisibility(GONE);
        extendMenuContainer.setVisibility(GONE);
        expressionView.setVisibility(GONE);
        aiLayout.setVisibility(VISIBLE);
        listener.smoothToBottom();
    }

    /**
     * Emoji mode rebuilds the emoji pages on each show; the other mode shows the extension menu.
     * Both hide the language, translation and AI panels first.
     */
    private void showEmojiOrPicPanel(boolean showEmoji) {
        bottomFunctionLayout.setVisibility(VISIBLE);
        if (showEmoji) {
            transFunctionLayout.setVisibility(GONE);
            languageLayout.setVisibility(GONE);
            targetLanguageLayout.setVisibility(GONE);
            extendMenuContainer.setVisibility(GONE);
            expressionView.setVisibility(VISIBLE);
            aiLayout.setVisibility(View.GONE);
            loadExpressionPage();
        } else {
            transFunctionLayout.setVisibility(GONE);
            languageLayout.setVisibility(GONE);
            targetLanguageLayout.setVisibility(GONE);
            aiLayout.setVisibility(View.GONE);
            extendMenuContainer.setVisibility(VISIBLE);
            expressionView.setVisibility(GONE);
        }

        listener.smoothToBottom();
    }

    /**
     * 显示/隐藏 发送语言设置面板
     * @param visible true: 显示
     */
    private void toggleLanguagePanel(boolean visible) {
        // Sellers only; pressing again while the language panel is open closes the whole bottom
        // area.
        if (AppConfig.isBuyerMode()) return;
        // 若已经显示了语言面板，则关闭
        if (languageLayout.getVisibility() == View.VISIBLE) {
            hideBottomFunctionView(true);
        } else {
            bottomFunctionLayout.setVisibility(VISIBLE);
            if (visible) {
                // With focus in the box, the keyboard is hidden and focus cleared first, and the
                // panel shows 100 ms later; without focus it shows at once.
                if (inputEditText.hasFocus()) {
                    listener.onOperationPanelToggle(true);
                    bottomPanelShown = true;
                    KeyboardUtil.hideKeyboard((ChatListActivity) context);
                    inputEditText.clearFocus();
                    inputEditText.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            showLanguageFromPanel();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                } else {
                    showLanguageFromPanel();
                }
            }
        }
    }

    /**
     * 显示语音输入面板
     */
    private void showVoicePanel(boolean visible) {
        // Unlike the other show methods, the quick-message panel is hidden here and the voice
        // panel is shown.
        bottomFunctionLayout.setVisibility(VISIBLE);

        if (visible) {
            extendMenuContainer.setVisibility(GONE);
            aiLayout.setVisibility(View.GONE);
            expressionView.setVisibility(GONE);
            languageLayout.setVisibility(GONE);
            targetLanguageLayout.setVisibility(GONE);
            transFunctionLayout.setVisibility(GONE);
            quickMessageLayout.setVisibility(GONE);
            voiceLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示快捷消息（常用语）面板
     * @param visible true: 显示
     */
    private void showQuickMessagePanel(boolean visible) {
        bottomFunctionLayout.setVisibility(VISIBLE);
        if (visible) {
            extendMenuContainer.setVisibility(GONE);
            aiLayout.setVisibility(View.GONE);
            expressionView.setVisibility(GONE);
            languageLayout.setVisibility(GONE);
            targetLanguageLayout.setVisibility(GONE);
            transFunctionLayout.setVisibility(GONE);
            voiceLayout.setVisibility(View.GONE);
            quickMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示翻译设置面板（买家端为翻译设置视图，卖家端为翻译开关面板）
     * @param visible true: 显示
     */
    private void showTransPanel(boolean visible) {
        bottomFunctionLayout.setVisibility(VISIBLE);
        if (visible) {
            // Buyer mode shows its own settings view over the panel and input bar; with
            // panelHeight 840 and a 150 px input bar, its height becomes 990. Other sub-panels are
            // not hidden in this branch.
            if (AppConfig.isBuyerMode()) {
                translationSettingsView.setVisibility(VISIBLE);
                translationSettingsView.getLayoutParams().height = panelHeight + inputLayout.getMeasuredHeight();
            } else {
                extendMenuContainer.setVisibility(GONE);
                expressionView.setVisibility(GONE);
                languageLayout.setVisibility(GONE);
                targetLanguageLayout.setVisibility(GONE);
                quickMessageLayout.setVisibility(GONE);
                voiceLayout.setVisibility(GONE);
                aiLayout.setVisibility(View.GONE);

                transFunctionLayout.setVisibility(VISIBLE);
                // The seller toggle reflects the stored setting; any value other than "isOpen",
                // including none, shows it off.
                String transSetting = PreferenceUtil.getString(context, "TransSetting");
                if ("isClose".equals(transSetting)) {
                    transToggle.setChecked(false);
                } else if ("isOpen".equals(transSetting)) {
                    transToggle.setChecked(true);
                } else {
                    transToggle.setChecked(false);
                }
            }
        }
    }

    /**
     * 显示接收语言设置面板
     */
    private void showTargetLanguagePanel() {
        // Shows the receive-language picker and preselects the saved receive language, or the
        // first entry when none is saved or it is not in the list.
        extendMenuContainer.setVisibility(GONE);
        aiLayout.setVisibility(View.GONE);
        expressionView.setVisibility(GONE);
        transFunctionLayout.setVisibility(GONE);
        targetLanguageLayout.setVisibility(GONE);
        languageLayout.setVisibility(GONE);
        targetLanguageLayout.setVisibility(VISIBLE);
        setTargetLanguage(PreferenceUtils.getString(context, "Personal_LanguageType_Buyer", "accept_target_language"));
    }

    /**
     * 显示发送语言选择面板
     */
    private void showLanguageFromPanel() {
        if (AppConfig.isBuyerMode()) {
            return;
        }
        extendMenuContainer.setVisibility(GONE);
        aiLayout.setVisibility(View.GONE);
        expressionView.setVisibility(GONE);
        transFunctionLayout.setVisibility(GONE);
        targetLanguageLayout.setVisibility(GONE);
        languageLayout.setVisibility(VISIBLE);
        // Reloads the target list for the saved source language and resets both pickers from
        // preferences, so unconfirmed scrolls from an earlier visit are dropped.
        loadTargetLanguages(PreferenceUtils.getString(context, languagePrefKey, "Language_from"));
        applyLanguageSelection();
        listener.smoothToBottom();
    }

    /**
     * 读取保存的面板高度，并判断是否为默认高度
     *
     * @return 是否为默认高度（false 代表自定义高度）
     */
    public boolean isKeyboardHeightDefault() {
        // Also refreshes panelHeight from preferences as a side effect, then compares it with the
        // 280 dp default.
        String heightItem = PreferenceUtils.getString(context, appPrefix, "keyBoardHeight");
        if (StringUtils2.isNotBlank(heightItem)) {
            panelHeight = Integer.parseInt(heightItem);
        }
        return panelHeight == DisplayUtil.dpToPx(280.0F);
    }

    /**
     * 隐藏底部功能面板
     */
    public void hideBottomFunctionView(boolean force) {
        // Hides every sub-panel and clears bottomPanelShown; voice and quick-message panels are
        // not hidden here, but their parent bottomFunctionLayout is.
        System.out.println("test hideBottomFunctionView");
        bottomPanelShown = false;
        bottomFunctionLayout.setVisibility(GONE);
        extendMenuContainer.setVisibility(GONE);
        expressionView.setVisibility(GONE);
        transFunctionLayout.setVisibility(GONE);
        languageLayout.setVisibility(GONE);
        targetLanguageLayout.setVisibility(GONE);
        aiLayout.setVisibility(View.GONE);
        // force makes the listener refresh its message list; the icon reset and the switch away
        // from input mode happen either way.
        if (force) listener.onMessagesChanged();
        resetFunctionIconRotation();
        listener.setInputMode(false);
    }


    private void showKeyboard() {
        // showSoftInput works only when the box already has focus, which is why callers request
        // focus first or go through showKeyboardDelayed.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
    }

    public void onFromLanguageConfirm() {
        if (AppConfig.isBuyerMode()) {
            return;
        }
        // Closes the picker if open, stores the chosen source and target codes, and updates the
        // status line, for example "zh > en".
        if (languageLayout.getVisibility() == View.VISIBLE) {
            hideBottomFunctionView(true);
        }

        PreferenceUtils.putString(context, languagePrefKey, "Language_from", fromLanguageCode);
        PreferenceUtils.putString(context, languagePrefKey, "Language_to", toLanguageCode);
        updateLanguageStatus(fromLanguageCode, toLanguageCode);
        // Once this flag is stored, setFromTransLanguage stops replacing the target language with
        // the peer's language.
        PreferenceUtils.putBoolean(context, languagePrefKey, "hasSetTranslateLanguage", true);
    }

    private void openAiAcceptSettings() {
        getContext().startActivity(new Intent(getContext(), TMAiAcceptSettingActivity.class));
    }

    private void onPictureAlbumClick() {
        // Without the media permissions, request code 103 is sent and the picker is not opened;
        // the user must tap again after granting.
        String[] perms = getPictureVideoAlbumPermission();
        if (!((ChatListActivity) context).hasPermissions(perms)) {
            ((ChatListActivity) context).requestPermissionsCompat(103, perms);
            return;
        }
        listener.openImagePicker();
    }

    private void openAutoResponse() {
        // The click event is reported only when a tracker is configured; the activity opens either
        // way.
        AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
        if (tracker != null) {
            tracker.onTMClickEvent("19021");
        }
        getContext().startActivity(new Intent(getContext(), ChatAutoResponseActivity.class));
    }

    private void onTakePictureClick() {
        // Camera capture needs both CAMERA and RECORD_AUDIO; if either is missing, both are
        // requested with code 100 and nothing opens.
        if (!((ChatListActivity) context).hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            ((ChatListActivity) context).requestPermissionsCompat(100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            return;
        }
        listener.openMediaPicker();
    }

    private void onSendProduct() {
        // Using send product stores its seen flag and hides the item's tag before the listener
        // handles the action.
        PreferenceUtils.putBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_product", true);
        ((ChatExtendMenu) extendMenu).setItemTagVisible(R.id.tm_extend_item_send_product, false);
        listener.sendProduct();
    }

    private void openTransferSettings() {
        listener.openTransfer();
    }

    private void onCreateOrderClick() {
        listener.openCreateOrder();
    }

    private void onFileClick() {
        // Storage read permission is checked only below API 29; from 29 on the file chooser opens
        // without it.
        if (Build.VERSION.SDK_INT < 29) {
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!((ChatListActivity) context).hasPermissions(perms)) {
                ((ChatListActivity) context).requestPermissionsCompat(111, perms);
                return;
            }
        }
        listener.openFileChooser();
    }

    private void openRtcSetting() {
        AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
        if (tracker != null) {
            tracker.onTMClickEvent("19026");
        }
        getContext().startActivity(new Intent(getContext(), ChatRtcSettingActivity.class));
    }

    private void onShangjiClick() {
        listener.onExtractionRequested();
    }

    /**
     * 在输入框的下一帧弹出软键盘
     */
    public void showKeyboardDelayed() {
        // Posting to the box's queue shows the keyboard on the UI thread after the current frame,
        // which also makes this safe to call from the Timer thread in requestInputFocus.
        inputEditText.post(() -> showKeyboard());
    }

    // 更新接收语言显示
    public void updateAcceptLanguageName() {
        // A saved receive language shows as its name plus code, for example "Name(de)"; a code not
        // in buyerLanguages falls back to "English(en)".
        String languageType = PreferenceUtils.getString(context, "Personal_LanguageType_Buyer", "accept_target_language");
        if (StringUtils2.isNotBlank(languageType)) {
            int languageIndex = LanguageUtils.indexOfLanguage(buyerLanguages, languageType);
            if (languageIndex != -1) {
                LanguageType languageType1 = buyerLanguages.get(languageIndex);
                ((TextView) findViewById(R.id.trans_name_accept_tv)).setText(languageType1.getLanguageName() + "(" + languageType + ")");
            } else {
                ((TextView) findViewById(R.id.trans_name_accept_tv)).setText("English(en)");
            }
        } else {
            // With nothing saved, the app locale's language is mapped to a language code and
            // looked up the same way; without a locale config the label is "English(en)".
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            if (languageConfig != null) {
                String languageTypes = LanguageCodeUtils.toLanguageCode(languageConfig.getLocale().getLanguage());
                int languageIndex = LanguageUtils.indexOfLanguage(buyerLanguages, languageTypes);
                if (languageIndex != -1) {
                    LanguageType languageType1 = buyerLanguages.get(languageIndex);
                    ((TextView) findViewById(R.id.trans_name_accept_tv)).setText(languageType1.getLanguageName() + "(" + languageTypes + ")");
                } else {
                    ((TextView) findViewById(R.id.trans_name_accept_tv)).setText("English(en)");
                }
            } else {
                ((TextView) findViewById(R.id.trans_name_accept_tv)).setText("English(en)");
            }
        }
    }

    /**
     * 更新翻译设置显示状态（显示/隐藏翻译面板）
     */
    public void updateTransPanelVisibility() {
        if (!AppConfig.isBuyerMode()) {
            // Seller only: the translation strip above the box is visible only when "TransSetting"
            // is "isOpen".
            String transSetting = PreferenceUtil.getString(context, "TransSetting");
            if ("isClose".equals(transSetting)) {
                transViewLayout.setVisibility(GONE);
            } else if ("isOpen".equals(transSetting)) {
                transViewLayout.setVisibility(VISIBLE);
            } else {
                transViewLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 控制输入框 切换到键盘输入模式 或 表情页
     *
     * @param showKeyboard true = 切换到键盘输入，false = 切换到表情page
     */
    public void toggleKeyboardMode(boolean showKeyboard) {
        // Keyboard mode requests focus and shows the keyboard 20 ms later; emoji mode marks the
        // panel shown, swaps the buttons, opens the emoji page and then drops focus and the
        // keyboard 20 ms later.
        if (showKeyboard) {
            inputEditText.requestFocus();
            inputEditText.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    KeyboardUtil.showKeyboard((ChatListActivity) context, inputEditText);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 20);
        } else {
            listener.onOperationPanelToggle(true);
            keyboardLayout.setVisibility(View.VISIBLE);
            emojiLayout.setVisibility(View.GONE);
            bottomPanelShown = true;
            showEmojiOrPicPanel(true);
            if (inputEditText.hasFocus()) {
                inputEditText.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        inputEditText.clearFocus();
                        KeyboardUtil.hideKeyboard((ChatListActivity) context);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 20);
            }
        }
    }

    /**
     * 应用语言设置到选择器和逻辑中
     */
    public void applyLanguageSelection() {
        if (AppConfig.isBuyerMode()) {
            return;
        }
        // Sets both pickers from stored codes; a blank source falls back to the first entry, and a
        // target not in the current list falls back to the first target, whose code is then used.
        String fromLanguage = PreferenceUtils.getString(context, languagePrefKey, "Language_from");
        String toLanguage = PreferenceUtils.getString(context, languagePrefKey, "Language_to");
        if (StringUtils2.isNotBlank(fromLanguage)) {
            int index = LanguageUtils.findLanguageIndex(fromLanguages, fromLanguage);
            fromPicker.setSelectedItemPosition(index);
            fromLanguageCode = fromLanguage;
        } else {
            fromPicker.setSelectedItemPosition(0);
            fromLanguageCode = fromLanguages.get(0).getLanguageCode();
        }

        if (StringUtils2.isNotBlank(toLanguage)) {
            int index = LanguageUtils.indexOfLanguage(toLanguages, toLanguage);
            if (index == -1) {
                toPicker.setSelectedItemPosition(0);
                toLanguageCode = toLanguages.get(0).getLanguageCode();
            } else {
                toPicker.setSelectedItemPosition(index);
                toLanguageCode = toLanguage;
            }
        } else {
            toPicker.setSelectedItemPosition(0);
            toLanguageCode = toLanguages.get(0).getLanguageCode();
        }

        updateLanguageStatus(fromLanguageCode, toLanguageCode);
    }

    public void requestLayoutAll() {
        // Every sub-panel gets a layout request, so height changes from setPanelHeight take effect
        // on the next pass.
        bottomFunctionLayout.requestLayout();
        expressionView.requestLayout();
        aiLayout.requestLayout();
        extendMenuContainer.requestLayout();
        transFunctionLayout.requestLayout();
        languageLayout.requestLayout();
        targetLanguageLayout.requestLayout();
        quickMessageLayout.requestLayout();
        voiceLayout.requestLayout();
    }

    /**
     * 展示或隐藏 AI 按钮
     */
    public void updateAiButton(boolean check) {
        if (AppConfig.isBuyerMode()) {
            return;
        }
        // Hidden for buyers and when the core service is disabled, since those returns leave the
        // button as it was.
        if (!MTCoreData.getDefault().serviceEnable) {
            return;
        }
        if (check) {
            // With check set, the button shows only while neither the send button nor a bottom
            // panel is visible; without check it is hidden.
            if (sendLayout.getVisibility() == View.VISIBLE || bottomPanelShown) {
                findViewById(R.id.chatting_bottom_function_re_ai).setVisibility(View.GONE);
            } else {
                findViewById(R.id.chatting_bottom_function_re_ai).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.chatting_bottom_function_re_ai).setVisibility(View.GONE);
        }
    }

    /**
     * 清除所有延迟消息
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            // Removes all three Handler message codes at once: a pending typing notice, a pending
            // translation, and the tip popup's timed dismissal.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 确认目标语言设置，保存配置
     */
    public void onTargetLanguageConfirm() {
        // Stores the picked receive language and returns to the translation settings view if the
        // picker is open.
        if (targetLanguageLayout.getVisibility() == View.VISIBLE) {
            showTransPanel(true);
        }

        PreferenceUtils.putString(context, "Personal_LanguageType_Buyer", "accept_target_language", targetLanguageCode);
        updateAcceptLanguageName();
    }

    /**
     * 移除引用消息
     */
    public void clearReply() {
        // Clears the quoted message so the next send has an empty reference id.
        replyMsgId = "";
        replyToText.setText("");
        replyMsgText.setText("");
        replyLayout.setVisibility(GONE);
    }

    /**
     * 根据语言code，查找对应的语言名称（中文名）
     *
     * @param code 语言代码
     * @return 匹配的语言名称，如果无匹配则返回空字符串
     */
    public String findLanguageName(String code) {
        // Linear search by code over allLanguages; the result is empty when the list was never
        // loaded, is empty, or has no match.
        if (StringUtils2.isNonNull(allLanguages) && allLanguages.size() > 0) {
            for (LanguageType languageType : allLanguages) {
                if (languageType.getLanguageCode().equals(code)) {
                    return languageType.getLanguageName();
                }
            }
        }
        return "";
    }

    public void sendTranslatedMessage(String msg) {
        // Seller with translation on: sending waits for the running translation; with no
        // translated text it sends the original, otherwise both original and translation, and the
        // input and translation are cleared.
        if ("isOpen".equals(PreferenceUtil.getString(context, "TransSetting")) && !AppConfig.isBuyerMode()) {
            // While a translation is loading, the text stays in the box and only the wait tip
            // appears, so the user can send again after the result arrives.
            if (!translationReady) {
                if (textCallBack != null) {
                    textCallBack.showWaitTransTip();
                }
                return;
            }
            // The translation is read before the box is cleared, because clearing the input fires
            // the watcher, which empties translatedText for blank input.
            String translated = translatedText.getText().toString();
            appendTranslateText(msg);
            // Plain sends pass through the blacklist filter; the translated send only unwraps
            // emoji codes in both texts.
            if (StringUtils2.isBlank(translated)) {
                inputEditText.setText("");
                translatedText.setText("");
                listener.sendTextMessages(BlacklistHelper.filterText(BehaviorType.unwrapEmotionCodes(msg)), replyMsgId);
                clearReply();
            } else {
                inputEditText.setText("");
                translatedText.setText("");
                // After a translated send, a tracking event records the stored source and target
                // language codes.
                listener.sendTranslatedText(BehaviorType.unwrapEmotionCodes(msg),
                        BehaviorType.unwrapEmotionCodes(translated), replyMsgId);
                clearReply();
                if (!AppConfig.isBuyerMode()) {
                    String sourceLang = PreferenceUtils.getString(getContext(), languagePrefKey, "Language_from");
                    String targetLang = PreferenceUtils.getString(getContext(), languagePrefKey, "Language_to");
                    TrackReporter.trackEventWithMap(TrackEvent.SendTranslationClick.eventName, new HashMap<String, String>() {
                        {
                            put("SourceLanguage", sourceLang);
                            put("TargetLanguage", targetLang);
                        }
                    });
                }

            }
        } else {
            // Without translation, blank text is ignored and other text is queued for the AI,
            // cleared from the box and sent with the current reply id.
            if (StringUtils2.isBlank(msg)) {
                return;
            }
            appendTranslateText(msg);
            inputEditText.setText("");
            listener.sendTextMessages(BlacklistHelper.filterText(BehaviorType.unwrapEmotionCodes(msg)), replyMsgId);
            clearReply();
        }
    }

    /**
     * 设置接收语言选择器的数据和选中项
     *
     * @param languageCode 已保存的接收语言
     */
    public void setTargetLanguage(String languageCode) {
        targetLanguagePicker.setData(buyerLanguages);
        if (StringUtils2.isNotBlank(languageCode)) {
            int index = LanguageUtils.indexOfLanguage(buyerLanguages, languageCode);
            if (index == -1) {
                targetLanguagePicker.setSelectedItemPosition(0);
                targetLanguageCode = buyerLanguages.get(0).getLanguageCode();
            } else {
                targetLanguagePicker.setSelectedItemPosition(index);
                targetLanguageCode = languageCode;
            }
        } else {
            targetLanguagePicker.setSelectedItemPosition(0);
            targetLanguageCode = buyerLanguages.get(0).getLanguageCode();
        }
        // The picker's pick only updates targetLanguageCode; nothing is saved until
        // onTargetLanguageConfirm.
        targetLanguagePicker.setOnItemSelectedListener((picker, data, position) -> {
            LanguageType targetLang = buyerLanguages.get(position);
            targetLanguageCode = targetLang.getLanguageCode();
        });
    }

    /**
     * 显示当前的源语言和目标语言
     */
    public void updateLanguageStatus(String fromLanguage, String toLanguage) {
        if (!AppConfig.isBuyerMode()) {
            // Buyers have no seller status line, so the text is left as it is for them.
            languageStatusText.setText(fromLanguage + " > " + toLanguage);
        }
    }

    /**
     * 让输入框获取焦点，光标移到末尾并弹出键盘
     */
    public void requestInputFocus() {
        // A synthetic ACTION_UP near the box's top-left corner stands in for a tap before focus is
        // requested and the cursor is moved to the end.
        inputEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, inputEditText.getLeft() + 5, inputEditText.getTop() + 5, 0));
        inputEditText.requestFocus();
        inputEditText.setSelection(inputEditText.getText().length());
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        // The Timer fires once after 300 ms on its own thread and cancels itself;
        // showKeyboardDelayed moves the keyboard call back to the UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboardDelayed();
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 设置引用消息区域内容
     *
     * @param to  被引用人
     * @param msg 被引用内容
     * @param ref 引用消息ID（后续发消息时使用）
     */
    public void showReply(String to, String msg, String ref) {
        // The ref id is kept until a send or clearReply, and each send passes it along with the
        // text.
        replyMsgId = ref;
        replyToText.setText(to);
        replyMsgText.setText(msg);
        replyLayout.setVisibility(VISIBLE);
    }

    /**
     * 有焦点时收起键盘，否则收起底部面板
     */
    public void collapseInput(Activity activity) {
        // The first back or outside press only closes the keyboard; a later one, with no focus,
        // closes the bottom panel and restores the emoji button.
        if (inputEditText.hasFocus()) {
            KeyboardUtil.hideKeyboard(activity);
            inputEditText.clearFocus();
        } else {
            hideBottomFunctionView(true);
            keyboardLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.VISIBLE);
            listener.onOperationPanelToggle(false);
            bottomPanelShown = false;
        }
    }

    /**
     * A touch on the chat's list: closes the keyboard or a shown bottom panel, as collapseInput does. With neither
     * shown it leaves all as it is (collapseInput would tell the list, which then jumps to its end).
     */
    public void hidePanel() {
        if (inputEditText.hasFocus() || bottomFunctionLayout.getVisibility() == VISIBLE) {
            collapseInput((Activity) context);
        }
    }

    public void openKeyboard() {

        // The message list is refreshed only when a bottom panel was open; either way all
        // sub-panels are hidden first.
        if (bottomPanelShown) {
            hideBottomFunctionView(true);
        } else {
            hideBottomFunctionView(false);
        }
        listener.onOperationPanelToggle(false);
        bottomPanelShown = false;

        // Focus and keyboard come 100 ms after the panels are hidden and the listener is told the
        // panel closed.
        inputEditText.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                inputEditText.requestFocus();
                KeyboardUtil.showKeyboard((ChatListActivity) context, inputEditText);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
    }

    public void setFaqForced(boolean faqForced) {
        this.faqForced = faqForced;
        // Forcing on always shows the FAQ strip; forcing off hides it only if it is not also
        // marked shown.
        if (faqForced) {
            findViewById(R.id.tm_view_faq_lin).setVisibility(VISIBLE);
        } else if (!faqShown) {
            findViewById(R.id.tm_view_faq_lin).setVisibility(GONE);
        }
    }

    public void setFaqShown(boolean faqShown) {
        this.faqShown = faqShown;
        // Shown state also applies the mode's background, icon and text color before making the
        // strip visible.
        if (faqShown) {
            if (AppConfig.isBuyerMode()) {
                ((LinearLayout) findViewById(R.id.faq_lin)).setBackgroundResource(R.drawable.tm_faq_bg_buyer);
                ((ImageView) findViewById(R.id.faq_img)).setImageResource(R.drawable.tm_faq_buyer);
                ((TextView) findViewById(R.id.faq_txt)).setTextColor(context.getResources().getColor(R.color.tm_color_222222));
            } else {
                ((LinearLayout) findViewById(R.id.faq_lin)).setBackgroundResource(R.drawable.tm_faq_bg);
                ((ImageView) findViewById(R.id.faq_img)).setImageResource(R.drawable.tm_faq);
                ((TextView) findViewById(R.id.faq_txt)).setTextColor(context.getResources().getColor(R.color.tm_color_007DFA));
            }
            findViewById(R.id.tm_view_faq_lin).setVisibility(VISIBLE);
        } else if (!faqForced) {
            findViewById(R.id.tm_view_faq_lin).setVisibility(GONE);
        }
    }

    /**
     * 获取输入框内容
     */
    public Editable getInputContent() {
        return inputEditText.getText();
    }

    public void getLanguageToDataForEn() {
        if (!AppConfig.isBuyerMode()) {
            // The list is replaced, not refilled; the picker needs setData with the new list,
            // which loadTargetLanguages does.
            toLanguages.clear();
            toLanguages = LanguageUtils.getForeignLanguagesChineseNames();
        }
    }

    public void getLanguageToDataForZh() {
        if (!AppConfig.isBuyerMode()) {
            toLanguages.clear();
            toLanguages = LanguageUtils.getForeignLanguagesEnglishFirst();
        }
    }


    @Override
    public void onReachMaxLength(String filePath, long second) {
        // Recorder callback named for reaching the length limit; the file and its length are sent
        // as a voice message without waiting for release.
        System.out.println("ACTION_UP onReachMaxLenth");
        listener.sendAudioRecord(second, filePath);
    }

    /**
     * 设置翻译加载状态
     */
    public void setTranslateLoading(boolean loading) {
        if (AppConfig.isBuyerMode()) return;
        // Loading shows an animated GIF through Glide and blocks sending; finishing puts the same
        // drawable back as a still image and allows sending.
        if (loading) {
            translationReady = false;
            Glide.with(context).asGif().load(R.drawable.tm_trans_loading).into(transWaitImage);
        } else {
            translationReady = true;
            transWaitImage.setImageResource(R.drawable.tm_trans_loading);
        }
    }

    /**
     * 根据源语言加载目标语言列表，并恢复目标语言的选中项
     */
    public void loadTargetLanguages(String fromLangCode) {
        if (AppConfig.isBuyerMode())
            return;
        // Source "zh" or a blank source loads the English-first foreign list, "en" loads the
        // Chinese-name foreign list, and any other code keeps the current list.
        if (StringUtils2.isNotBlank(fromLangCode)) {
            if (fromLangCode.equals("zh")) {
                getLanguageToDataForZh();
            } else if (fromLangCode.equals("en")) {
                getLanguageToDataForEn();
            }
        } else {
            getLanguageToDataForZh();
        }
        toPicker.setData(toLanguages);
        // A current target not in the new list falls back to the first entry; with no current
        // target, the stored "Language_to" is tried first.
        if (StringUtils2.isNotBlank(toLanguageCode)) {
            int index = LanguageUtils.indexOfLanguage(toLanguages, toLanguageCode);
            if (index == -1) {
                toPicker.setSelectedItemPosition(0);
                toLanguageCode = toLanguages.get(0).getLanguageCode();
            } else {
                toPicker.setSelectedItemPosition(index);
            }
        } else {
            String toLang = PreferenceUtils.getString(context, languagePrefKey, "Language_to");
            if (StringUtils2.isNotBlank(toLang)) {
                int index = LanguageUtils.indexOfLanguage(toLanguages, toLang);
                if (index == -1) {
                    toPicker.setSelectedItemPosition(0);
                    toLanguageCode = toLanguages.get(0).getLanguageCode();
                } else {
                    toPicker.setSelectedItemPosition(index);
                    toLanguageCode = toLang;
                }
            } else {
                toPicker.setSelectedItemPosition(0);
                toLanguageCode = toLanguages.get(0).getLanguageCode();
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.onViewClick(view);
        // Each click first asks the listener to close its popups, then dispatches on the clicked
        // view id; the instrumentation calls before and after only record the click.
        listener.onPopupDismiss();
        int id = view.getId();
        if (R.id.chat_change_accept_language == id) {
            showTargetLanguagePanel();
        } else if (R.id.rtc_room_target_language_setting_success == id) {
            onTargetLanguageConfirm();
        } else if (R.id.tm_trans_toggle_button_setting_buyer == id) {
            // 买家翻译开关无需处理
        } else if (R.id.trans_tip_image == id) {
            showTransTip(view);
        } else if (R.id.language_setting_success == id) {
            onFromLanguageConfirm();
        } else if (R.id.tm_trans_toggle_button_setting == id) {
            // The seller toggle stores "isOpen" or "isClose" in "TransSetting", the key that the
            // watcher, hint, send path and strip visibility all read; an analytics event fires
            // only when turning it on.
            if (transToggle.isChecked()) {
                if (!AppConfig.isBuyerMode()) {
                    TrackReporter.trackSimpleEvent(TrackEvent.InputTranslation_Enable.eventName);
                }

                PreferenceUtil.putString(context, "TransSetting", "isOpen");
            } else {

                PreferenceUtil.putString(context, "TransSetting", "isClose");
            }
            updateTransPanelVisibility();

            updateInputHint();

        } else if (R.id.chatting_bottom_function_ll_emojion == id) {
            toggleKeyboardMode(false);
        } else if (R.id.chatting_bottom_function_ll_picture == id) {
            onPictureFunctionClick();
        } else if (R.id.language_setting == id) {
            toggleLanguagePanel(true);
        } else if (R.id.chatting_bottom_function_ll_keyboard == id) {
            toggleKeyboardMode(true);
        } else if (R.id.chatting_bottom_function_ll_send == id) {
            sendTranslatedMessage(inputEditText.getText().toString());
        } else if (R.id.rtc_room_target_language_setting_cancel == id) {
            cancelTargetLanguage();
        } else if (R.id.chat_reply_del_lin == id) {
            clearReply();
        } else if (R.id.chatting_bottom_function_ll_shangji == id) {
            onShangjiClick();
        } else if (R.id.chatting_bottom_function_re_ai == id) {
            onAiButtonClick();
        } else if (R.id.chatting_bottom_function_ll_ai == id) {
            openAiAcceptSettings();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 未手动设置过翻译语言时，根据对方语言设置默认目标语言
     */
    public void setFromTransLanguage(String language) {
        // Default target from the peer's language, which applies only until the user confirms a
        // language pair; a blank value is treated as "en".
        System.out.println("setFromTransLanguage fromTransLanguage = " + language);
        if (StringUtils2.isBlank(language)) {
            language = "en";
        }
        language = LanguageCodeUtils.toLanguageCode(language);
        // After the user has confirmed a pair, or when the stored target already matches, nothing
        // changes.
        boolean hasSetLanguage = PreferenceUtils.getBoolean(context, languagePrefKey, "hasSetTranslateLanguage");
        if (hasSetLanguage) {
            System.out.println("setFromTransLanguage 2 = ");
            return;
        }
        String fromToLanguage = PreferenceUtils.getString(getContext(), languagePrefKey, "Language_to");
        if (language.equals(fromToLanguage)) {
            System.out.println("setFromTransLanguage 3 = ");
            return;
        }

        // An unsupported code falls back to "en"; for example, "xx" is stored as "en" and both
        // pickers are reset from preferences.
        List<String> config = LanguageUtils.getLanguageCodes();
        if (!config.contains(language)) {
            System.out.println("setFromTransLanguage 4 = ");
            language = "en";
        }


        PreferenceUtils.putString(context, languagePrefKey, "Language_to", language);
        applyLanguageSelection();

        System.out.println("setFromTransLanguage 5 = ");
    }

    public void onAiButtonClick() {
        // A second tap while the AI panel is open closes the bottom area; otherwise the keyboard
        // is hidden and the AI panel opens 100 ms later.
        if (aiLayout.getVisibility() == View.VISIBLE && aiLayout.getVisibility() == View.VISIBLE) {
            hideBottomFunctionView(true);
            listener.onOperationPanelToggle(false);
            bottomPanelShown = false;
        } else {
            listener.onOperationPanelToggle(true);
            bottomPanelShown = true;
            KeyboardUtil.hideKeyboard((ChatListActivity) context);
            inputEditText.clearFocus();
            inputEditText.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    showAiPanel();
                    emojiLayout.setVisibility(View.VISIBLE);
                    keyboardLayout.setVisibility(View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 100);
        }
    }

    public void animatePanel(boolean isShowing) {
        // Showing slides the panel up from panelHeight to 0 over 300 ms, but only when the bottom
        // area was hidden; hiding runs only when it is visible.
        if (isShowing) {
            if (bottomFunctionLayout.getVisibility() == View.GONE) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, panelHeight, 0);
                animation.setDuration(300);
                animation.setFillAfter(true);
                animation.setInterpolator(new DecelerateInterpolator());
                panelView.startAnimation(animation);
            }
        } else {
            if (bottomFunctionLayout.getVisibility() == View.VISIBLE) {
                // setFillAfter keeps the panel offset by panelHeight after the slide, so the end
                // handler must clear it.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, panelHeight);
                animation.setDuration(300);
                animation.setFillAfter(true);
                animation.setInterpolator(new DecelerateInterpolator());

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // At the end, the sub-panels are hidden and a 100 ms zero translation
                        // replaces the kept offset, putting the view back at its place for the
                        // next show.
                        hideBottomFunctionView(true);
                        TranslateAnimation animResetTransY = new TranslateAnimation(0, 0, 0, 0);
                        animResetTransY.setDuration(100);
                        panelView.startAnimation(animResetTransY);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                panelView.startAnimation(animation);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press-to-talk on the record button; false is returned so the button's own touch handling
        // still runs.
        if (v.getId() == R.id.tv_record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press position is kept so release and move can measure the upward slide
                    // from it.
                    touchStartY = event.getY();
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            String[] perms;
                            // From API 29 only RECORD_AUDIO is needed; older levels also need
                            // WRITE_EXTERNAL_STORAGE. Missing permissions are requested with code
                            // 101 and no recording starts.
                            if (Build.VERSION.SDK_INT >= 29) {
                                perms = new String[]{Manifest.permission.RECORD_AUDIO};
                            } else {
                                perms = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            }
                            if (!((ChatListActivity) context).hasPermissions(perms)) {
                                ((ChatListActivity) context).requestPermissionsCompat(101, perms);
                                return false;
                            }
                            ((TextView) findViewById(R.id.tv_record_text)).setText(R.string.tm_stop_talk);
                            recordButton.setBackgroundResource(R.drawable.tm_bottom_audio_iv_black);
                            audioRecorder.startRecord(context);
                            audioRecorder.setRecordCallback(this);
                        } catch (Exception e) {
                            Log.i("RECORD_AUDIO", "onTouch: ");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Positive when the finger moved up: a press at y 800 and release at 650 gives
                    // 150.
                    float touchEndY_ACTION_CANCEL = touchStartY - event.getY();  // 松开时的上滑距离
                    recordButton.setBackgroundResource(R.drawable.tm_bottom_audio_iv_grey);
                    ((TextView) findViewById(R.id.tv_record_text)).setText(R.string.tm_focus_talk);
                    try {
                        if (audioRecorder != null) {
                            audioRecorder.stopRecord();
                            if (audioRecorder.hasRecordFile()) {
                                String recordFilePath = audioRecorder.getRecordFilePath();

                                // A slide of more than 100 px up discards the file; 150 deletes
                                // it, while 50 sends it if it is shorter than 60 seconds.
                                boolean shouldDeleteFile = touchEndY_ACTION_CANCEL > 100;
                                if (shouldDeleteFile) {
                                    File fileToDelete = new File(recordFilePath);
                                    if (fileToDelete.exists()) {
                                        fileToDelete.delete();
                                    }
                                } else if (audioRecorder.getRecordDuration() < 60) {
                                    // A zero-length recording is sent as 1 second; lengths of 60
                                    // or more are not sent from here, and onReachMaxLength is the
                                    // other path that sends a recording.
                                    long recordDuration = audioRecorder.getRecordDuration();
                                    if (recordDuration == 0L) {
                                        recordDuration = 1L;
                                    }
                                    System.out.println("ACTION_UP");
                                    listener.sendAudioRecord(recordDuration, recordFilePath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recordButton.setBackgroundResource(R.drawable.tm_bottom_audio_iv_grey);
                    ((TextView) findViewById(R.id.tv_record_text)).setText(R.string.tm_focus_talk);
                    try {
                        if (audioRecorder != null) {
                            // A cancelled gesture ends the recording and deletes any file, so
                            // nothing is sent.
                            audioRecorder.cancelRecord();
                            if (audioRecorder.hasRecordFile()) {
                                String recordFilePath = audioRecorder.getRecordFilePath();
                                File fileToDelete = new File(recordFilePath);
                                if (fileToDelete.exists()) {
                                    fileToDelete.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The cancel flag follows the current slide: over 100 px up passes false,
                    // anything less passes true.
                    float slideVoice = (touchStartY - event.getY());// 移动中动态设置录音状态
                    if (audioRecorder == null) {
                        return false;
                    } else if (slideVoice > 100) {
                        audioRecorder.setCancelRecord(false);
                    } else {
                        audioRecorder.setCancelRecord(true);
                    }
                    break;
            }
        }

        return false;
    }

    private void onSendOrder() {
        // Only forwards to the listener, which opens the order picker.
        listener.openOrderSelector();
    }

    // 隐藏询盘回复提示
    public void hideInquiryResp() {
        ((RelativeLayout) findViewById(R.id.tm_view_inquiry_resp_lin)).setVisibility(GONE);
    }

    // 根据设置显示询盘回复提示，点击关闭后不再显示
    public void updateInquiryResp() {
        // The tip shows only while its setting is open; the close button updates that setting so
        // later calls keep it hidden.
        RelativeLayout inquiryRespView = (RelativeLayout) findViewById(R.id.tm_view_inquiry_resp_lin);
        if (!MessageUtils.isInquiryRespTipOpen()) {
            inquiryRespView.setVisibility(GONE);
        } else {
            inquiryRespView.setVisibility(VISIBLE);
            ((LinearLayout) findViewById(R.id.chat_inquiry_resp_del_lin)).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MessageUtils.updateInquiryRespTipSetting();
                    inquiryRespView.setVisibility(GONE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void refreshBottomView() {
        // Acts only while the quick-message edit dialog is showing, so the quick-message panel
        // returns on the next frame after a panel refresh.
        if (quickMessageView != null && quickMessageView.isEditDialogShowing()) {
            post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    System.out.println("test refreshBottomFunctionView");
                    showEmojiOrPicPanel(false);
                    showQuickMessagePanel(true);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * 点击扩展功能按钮：显示扩展菜单面板，已显示时收起键盘或关闭面板状态
     */
    private void onPictureFunctionClick() {
        // Tapping the plus button stores both panel tag seen flags for the current user and hides
        // the tag.
        PreferenceUtils.putBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag", true);
        PreferenceUtils.putBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_inquiry", true);
        newTagImage.setVisibility(View.GONE);

        // With the menu already open and the keyboard up, the keyboard is closed and the menu
        // re-shown after 100 ms; the early return leaves the panel state as open.
        if (bottomFunctionLayout.getVisibility() == View.VISIBLE && extendMenuContainer.getVisibility() == View.VISIBLE) {
            if (inputEditText.hasFocus()) {
                KeyboardUtil.hideKeyboard((ChatListActivity) context);
                inputEditText.clearFocus();
                inputEditText.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        showEmojiOrPicPanel(false);
                        emojiLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.GONE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100);
                animateFunctionIcon();
                return;
            }
            // With the menu open and no focus, the listener is told the panel closed, and the icon
            // turns back to 0 below.
            listener.onOperationPanelToggle(false);
            bottomPanelShown = false;
        } else {
            listener.onOperationPanelToggle(true);
            bottomPanelShown = true;
            KeyboardUtil.hideKeyboard((ChatListActivity) context);
            inputEditText.clearFocus();
            inputEditText.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    showEmojiOrPicPanel(false);
                    emojiLayout.setVisibility(View.VISIBLE);
                    keyboardLayout.setVisibility(View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 100);
        }
        animateFunctionIcon();
    }

    private void onSendInquiry(View view) {
        // Stores the send-inquiry seen flag and hides its item tag before the listener sends the
        // inquiry from the tapped view.
        PreferenceUtils.putBoolean(context, appPrefix + ConversationManager.getInstance().getUserId(), "new_function_tag_send_inquiry", true);
        ((ChatExtendMenu) extendMenu).setItemTagVisible(R.id.tm_extend_item_send_inquiry, false);
        listener.sendInquiry(view);

    }

    public void appendTranslateText(String text) {
        // Placeholders are stripped first, then the text is added to the AI queue, separated by a
        // newline; "a" then "b" gives "a\nb". The typing timer restarts.
        text = LanguageUtils.stripPlaceholders(text);
        if (StringUtils2.isNotBlank(pendingAiMessage)) {
            pendingAiMessage = pendingAiMessage + "\n" + text;
        } else {
            pendingAiMessage = text;
        }
        scheduleTypingCheck();
    }

    public void sendAiMessage() {
        // Sends the whole queue in one call and empties it; with nothing queued, nothing is sent.
        if (StringUtils2.isNotBlank(pendingAiMessage)) {
            Log.i("ddddd", "handleAIMessage() 开始发送AI消息 " + pendingAiMessage);
            textCallBack.onSendAiMessage(pendingAiMessage);
            pendingAiMessage = "";
        }
    }

    public void updateKeyboardIcon(Boolean needKeyboard) {
        // Acts only while a bottom panel is marked shown; it swaps between the keyboard and emoji
        // buttons.
        if (!bottomPanelShown) {
            return;
        }
        if (needKeyboard) {
            keyboardLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.VISIBLE);
            emojiLayout.setVisibility(View.GONE);
        }
    }

    public void setCloseTransPanelStatus(boolean isClose) {
        // Sellers only: closing hides the strip, otherwise its visibility follows the stored
        // translation setting.
        if (AppConfig.isBuyerMode()) return;
        if (isClose) {
            transViewLayout.setVisibility(GONE);
        } else {
            updateTransPanelVisibility();
        }
    }

    public void setPanelHeight(int panelHeight) {
        // Stores the height as a string under "keyBoardHeight", the value read at startup and by
        // isKeyboardHeightDefault, then sets it on every sub-panel's layout params.
        PreferenceUtils.putString(context, appPrefix, "keyBoardHeight", "" + panelHeight);

        bottomFunctionLayout.getLayoutParams().height = panelHeight;
        expressionView.getLayoutParams().height = panelHeight;
        aiLayout.getLayoutParams().height = panelHeight;
        extendMenuContainer.getLayoutParams().height = panelHeight;
        transFunctionLayout.getLayoutParams().height = panelHeight;
        languageLayout.getLayoutParams().height = panelHeight;
        targetLanguageLayout.getLayoutParams().height = panelHeight;
        quickMessageLayout.getLayoutParams().height = panelHeight;
        voiceLayout.getLayoutParams().height = panelHeight;
    }

    public void setListener(ChatStatusListener listener) {
        this.listener = listener;
    }

    public void setTextCallBack(ChatEventListener chatEventListener) {
        this.textCallBack = chatEventListener;
    }

    /**
     * 翻译开启时显示输入提示，否则清空提示
     */
    public void updateInputHint() {
        // The hint shows only while seller translation is on; buyers keep whatever hint they have.
        if (!AppConfig.isBuyerMode()) {
            if ("isOpen".equals(PreferenceUtil.getString(context, "TransSetting"))) {
                inputEditText.setHint(getResources().getString(R.string.tm_edit_text_hint));
            } else {
                inputEditText.setHint("");
            }
        }
    }

    /**
     * 拦截粘贴内容，用于表情处理
     * @param text
     */
    @Override
    public void onPasteText(String text) {
        // Pasted text is encoded with emoji codes and inserted at the cursor, as quick messages
        // are.
        int cursor = inputEditText.getSelectionStart();
        inputEditText.getText().insert(cursor, EmotionUtils.encodeEmotions(text));
    }

    /**
     * 点击输入框展开按钮，打开全屏草稿编辑页
     */
    @Override
    public void onIconClick() {
        // The expand icon closes the keyboard and opens the full-screen draft editor with the
        // current text, emoji codes unwrapped, after a 100 ms delay.
        if (inputEditText.hasFocus()) {
            KeyboardUtil.hideKeyboard((ChatListActivity) context);
        }
        DraftActivity.DraftCallBack draftCallback = new DraftActivity.DraftCallBack() {
            @Override
            public void onInputChanged(@NonNull String text) {
                // Each draft change replaces the box text and restarts the 500 ms translation
                // timer with the raw draft text.
                inputEditText.setText(EmotionUtils.encodeEmotions(EmotionUtils.convertEmotionText(EmotionUtils.prepareText(text))));
                handler.removeMessages(1);
                Message message = new Message();
                message.obj = text;
                message.what = 1;
                handler.sendMessageDelayed(message, 500);
            }

            @Override
            public void onDraftSaved(@NonNull String text) {
                // A saved draft replaces the box text, moves the cursor to the end, and brings the
                // keyboard back after 500 ms.
                inputEditText.setText(EmotionUtils.encodeEmotions(EmotionUtils.convertEmotionText(text)));
                inputEditText.setSelection(inputEditText.getText().length());
                inputEditText.requestFocus();
                inputEditText.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        KeyboardUtil.showKeyboard((ChatListActivity) context, inputEditText);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
            }

            @Override
            public void onSendMessage(@NonNull String text, @Nullable Function1<? super Boolean, Unit> callback) {
                sendTranslatedMessage(text);
                // The editor's callback gets TRUE only when translationReady is true after the
                // send attempt; a send refused while a translation is loading gives no callback.
                if (callback != null && translationReady) {
                    callback.invoke(Boolean.TRUE);
                }
            }
        };
        inputEditText.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                DraftActivity.Companion.start(context,
                        BehaviorType.unwrapEmotionCodes(inputEditText.getText().toString()), draftCallback);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
    }

    public void animateHidePanel() {
        if (bottomFunctionLayout.getVisibility() == View.VISIBLE) {
            // Same as hiding in animatePanel but with zero duration, so the panel is hidden at
            // once and its offset reset by the short zero translation.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, panelHeight);
            animation.setDuration(0);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideBottomFunctionView(true);
                    TranslateAnimation animResetTransY = new TranslateAnimation(0, 0, 0, 0);
                    animResetTransY.setDuration(100);
                    panelView.startAnimation(animResetTransY);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            panelView.startAnimation(animation);
        }
    }
}
