/*
 * Runs the customer-service chat screen. It shows the cached conversation in a pull-to-refresh
 * list and lets the user send text, emoji, gallery photos, camera shots and files. It also
 * switches the bottom bar between a manual input row and a robot input row. Most outgoing messages
 * take one path: build a Message through NetworkUtils2, wrap it in a TMXyzMessage with send state
 * 1, store it in the shared TMMessageCacheData, append it to ChatListAdapter, then refresh the
 * list. Send results and evaluation updates come back through a broadcast receiver, and session
 * changes arrive as EventBus events handled on the main thread. Most handlers use the cache,
 * adapter and presenters that initData creates, so they assume it has already run.
 */
package cn.pelmelix.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pelmelix.R;
import cn.pelmelix.SdkCore;
import cn.pelmelix.TMCustomerAPI;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.adapter.ChatListAdapter;
import cn.pelmelix.biz.ChatEvaluatePresenter;
import cn.pelmelix.impl.ChatActionListener;
import cn.pelmelix.impl.ChatCallback;
import cn.pelmelix.impl.ChatInputListener;
import cn.pelmelix.impl.RobotClickCallback;
import cn.pelmelix.impl.WindowCloseCallback;
import cn.pelmelix.model.TMConstants;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.model.TMExpressions;
import cn.pelmelix.model.TMFootprintItemInfo;
import cn.pelmelix.model.TMIMXYZData;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMOperation;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.TMEvent;
import cn.pelmelix.tm.TMExtensionItemCallback;
import cn.pelmelix.tm.PELMELIXCallback;
import cn.pelmelix.tm.PELMELIXPermissionManager;
import cn.pelmelix.tm.TMViewAddCallback;
import cn.pelmelix.utils.DialogUtils;
import cn.pelmelix.utils.DensityUtils;
import cn.pelmelix.utils.EmailVerifyPresenter;
import cn.pelmelix.utils.FileCompressUtils;
import cn.pelmelix.utils.FileTimeComparator;
import cn.pelmelix.utils.FileUtils;
import cn.pelmelix.utils.NetworkUtils2;
import cn.pelmelix.utils.ToastUtils;
import cn.pelmelix.view.CopyChoiceDialog;
import cn.pelmelix.view.TMBottomExpressionPageView;
import cn.pelmelix.view.TMBottomOperatePageView;
import cn.pelmelix.view.TMResizeLayout;
import cn.pelmelix.view.TurnManualDialogFragment;
import cn.pelmelix.view.pulltorefreshlistview.internal.TMPullToRefreshBase;
import cn.pelmelix.view.pulltorefreshlistview.internal.TMPullToRefreshListView;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.db.gen.Message;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nineoldandroids.view.ViewHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.AppContext;
import tracking.ClickTracker;

/**
 * The activity is the listener for nearly everything on the screen. initListener registers it on
 * its own views, and initData passes it to ChatListAdapter four times. Because of that, clicks
 * inside list rows (picture, resend, evaluate submit, copy) also reach onClick and onLongClick
 * here, where they are told apart by view id.
 */
@NBSInstrumented
public class TMChatListActivity extends BaseActivity implements TMPullToRefreshBase.OnRefreshListener<ListView>, View.OnTouchListener, TextWatcher, ChatInputListener, View.OnLongClickListener, TMResizeLayout.OnResizeListener, TMBottomExpressionPageView.OnItemClickListener, TMBottomOperatePageView.OnItemClickListener, ChatActionListener {

    private static final String TAG = "TMChatListActivity";

    /**
     * Key of the intent extra read in initData. Its value is kept in pagerValue and passed on to
     * applyForService, requestManual and viewAddCallback.
     */
    public static final String PAGER_KEY = "pager";

    /**
     * 最外层整个包含布局
     */
    private TMResizeLayout rootLayout;

    /**
     * 点击弹出表情、添加、发送键区域
     */
    private LinearLayout actionBarLayout;

    /**
     * 发送键，添加键切换键
     */
    private Button sendAddSwitchButton;

    /**
     * 表情按钮
     */
    private Button emotionButton;

    /**
     * 录音按钮
     */
    private Button recordButton;

    /**
     * 键盘，语音切换按钮
     */
    private Button keyboardAudioSwitchButton;

    /**
     * 消息文本输入框
     */
    private EditText inputText;

    /**
     * 下拉刷新
     */
    private TMPullToRefreshListView refreshListView;

    /**
     * 消息列表
     */
    private ListView messageListView;

    /**
     * 表情界面显示区域
     */
    private TMBottomExpressionPageView expressionPage;

    private TMBottomOperatePageView operatePage;

    /**
     * 消息列表适配器
     */
    private ChatListAdapter chatAdapter;

    /**
     * 拍照后生成的文件
     */
    private File cameraFile;

    private float keyboardRatio = 0;

    /**
     * 键盘显示时的高度
     */
    private int keyboardHeight = 600;

    /**
     * 键盘的显示状态
     */
    private boolean keyboardVisible = false;

    /**
     * 输入框中的输入记录
     */
    private String currentInput = "";

    /**
     * 底部表情其他操作的内容list数据
     */
    private ArrayList<TMOperation> expressionOperations;

    /**
     * 客户用户信息
     */
    private TMIMXYZData.User user;

    /**
     * 当前用户信息缓存
     */
    private TMMessageCacheData messageCache;

    /**
     * 页面参数
     */
    private String pagerValue;

    /**
     * 热点跳转 切换到自助机器人的时候 顶部布局
     */
    private LinearLayout rotbotActionBar;

    /**
     * 热点跳转 切换到自助机器人的时候 切换按钮
     */
    private Button rotbotTurnButton;

    /**
     * 热点跳转 切换到自助机器人的时候 输入框
     */
    private EditText rotbotInputText;

    /**
     * 热点跳转 切换到自助机器人的时候 发送按钮
     */
    private Button rotbotSendButton;

    /**
     * 转人工dialog
     */
    private TurnManualDialogFragment turnDialog;

    /**
     * A new dialog is created on every qualifying long-click. This field only holds the most
     * recent one.
     */
    private CopyChoiceDialog mChoiceDialog;

    /**
     * 满意度评价
     */
    private ChatEvaluatePresenter evaluatePresenter;

    /**
     * Assigned at the end of initData. afterMessageSent is called on it after each batch of
     * outgoing user messages.
     */
    private EmailVerifyPresenter emailVerifyPresenter;
    /**
     * 自助转人工的标识
     */
    private boolean robotToManual;


    /**
     * Both screen sizes stay 0 until initScreenMetrics runs in initData. They are passed to the
     * expression and operation pages to size their grids.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Alpha used for every disabled input control, so a disabled control is drawn at 30% opacity.
     * A value of 1.0 restores it.
     */
    private float disabledAlpha = 0.3f;

    private Handler handler;

    /**
     * Taken from PELMELIXCallback in onCreate. It is told true in onDestroy once the screen's
     * cleanup is done.
     */
    public WindowCloseCallback windowCloseCallback;

    /**
     * 相册需要申请的权限
     */
    private String[] imagePermissions = getImagePermissions();


    /*************************************************************************************************/


    /**
     * 跳转聊天页面扩展点
     */
    public static TMExtensionItemCallback extensionCallback;

    /**
     * Static, so it is shared by all instances. It is called 100 ms after NEW_SERVICE_MSG or
     * ROTBOT_CONNET with the position of the last adapter item.
     */
    public static TMViewAddCallback viewAddCallback;

    /**
     * Static hook used only by the adapter's onOpenCustomPage callback. When it is null, custom
     * page links do nothing.
     */
    public static ChatCallback chatCallback;

    /**
     * Static, so a host can install the callback before any chat screen is opened. Setting it
     * again replaces the previous callback for every instance.
     */
    public static void setChatCallback(ChatCallback callback) {
        chatCallback = callback;
    }

    /*************************************************************************************************/

    /**
     * 底部状态初始化
     */
    private void setBottomPanelState(int requestCode, boolean panelState) {
        // Only request code 0 resets the input row: the text field is shown and the add icon and
        // "add" tag are restored. With panelState false, the row is left visible but disabled and
        // dimmed. With true, the window is switched to resize mode and the list is refreshed.
        if (requestCode == 0) {
            inputText.setVisibility(View.VISIBLE);
            sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
            sendAddSwitchButton.setTag("add");
            //机器人模式下设置底部UI
            if (AppContext.isRobotMode) {
                setRotbotMode(true);
            }
            //是否可用输入框
            if (!panelState) {
                inputText.setEnabled(panelState);
            } else {
                //调整输入模式并刷新列表
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Code 126 is the same message refreshAdapter sends, so the list is redrawn after
                // the soft-input mode change.
                chatAdapter.handler.sendEmptyMessage(126);
            }
        }
        //不可用时的页面状态
        if (!panelState) {
            // Only the disabled case is handled here. Re-enabling, including the alpha and the
            // normal background, goes through setInputEnabled.
            emotionButton.setEnabled(panelState);
            sendAddSwitchButton.setEnabled(panelState);
            ViewHelper.setAlpha(emotionButton, disabledAlpha);
            ViewHelper.setAlpha(sendAddSwitchButton, disabledAlpha);
            inputText.setBackgroundResource(R.drawable.tm_activity_chat_edt_disable_bg);
        }
    }

    /**
     * 显示表情选择布局
     */
    private void showEmotionPanel() {
        //隐藏键盘
        FileUtils.hideKeyboard(inputText);
        //延迟切换状态
        actionBarLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                //判断页面是否显示
                if (expressionPage.getVisibility() == View.VISIBLE) {
                    expressionPage.setVisibility(View.GONE);
                    emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
                } else {
                    expressionPage.setVisibility(View.VISIBLE);
                    emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_p_icon);
                    //判断其他页面是否显示
                    if (operatePage.getVisibility() == View.VISIBLE) {
                        operatePage.setVisibility(View.GONE);
                    }
                    // Only the icon follows the current text here. The "send"/"add" tag that
                    // onClick checks is set only in afterTextChanged.
                    if (StringUtils.isEmpty(currentInput)) {
                        sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
                    } else {
                        sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_send_msg_icon);
                    }

                    refreshExpressionPage();

                    // The page takes the last measured keyboard height, so the bottom area keeps
                    // the same size when switching between keyboard and emoji.
                    expressionPage.getLayoutParams().height = keyboardHeight;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);

    }

    /**
     * 用于显示附加功能操作项的展示
     */
    private void showOperatePanel() {
        //隐藏键盘
        FileUtils.hideKeyboard(inputText);
        //打开相关展示页面，延时处理
        actionBarLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Same toggle pattern as the emoji panel: opening it hides the emoji page and
                // resets its icon, so at most one of the two pages is visible.
                if (operatePage.getVisibility() == View.VISIBLE) {
                    operatePage.setVisibility(View.GONE);
                    sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
                } else {
                    expressionPage.setVisibility(View.GONE);
                    emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
                    operatePage.setVisibility(View.VISIBLE);
                    sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_p_icon);

                    // Sized like the keyboard. The always-hidden soft-input state keeps the
                    // keyboard from reappearing over the page.
                    operatePage.getLayoutParams().height = keyboardHeight;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);
    }


    /**
     * 机器人, 热点跳转时候调用
     */
    private void setRotbotMode(boolean open) {
        // The robot bar and the manual row are mutually exclusive. Opening robot mode hides the
        // emoji button, the send/add button and the text field, and closing it restores all three.
        if (open) {
            rotbotActionBar.setVisibility(View.VISIBLE);
            emotionButton.setVisibility(View.GONE);
            sendAddSwitchButton.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
        } else {
            rotbotActionBar.setVisibility(View.GONE);
            emotionButton.setVisibility(View.VISIBLE);
            sendAddSwitchButton.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置底部输入区域是否可用
     *
     * @param enabled   是否可用
     * @param robotMode true 为机器人输入区域，false 为人工输入区域
     */
    public void setInputEnabled(boolean enabled, boolean robotMode) {
        // robotMode picks which row is changed; the other row is left as it is. Disabling either
        // row also collapses the keyboard and the panels through hideInputPanels.
        if (robotMode) {
            rotbotActionBar.setEnabled(enabled);
            rotbotTurnButton.setEnabled(enabled);
            rotbotInputText.setEnabled(enabled);
            rotbotSendButton.setEnabled(enabled);
            if (enabled) {
                ViewHelper.setAlpha(rotbotTurnButton, 1.0F);
                ViewHelper.setAlpha(rotbotInputText, 1.0F);
                ViewHelper.setAlpha(rotbotSendButton, 1.0F);
                rotbotInputText.setBackgroundResource(R.drawable.tm_activity_chat_edt_bg);
            } else {
                ViewHelper.setAlpha(rotbotTurnButton, disabledAlpha);
                ViewHelper.setAlpha(rotbotInputText, disabledAlpha);
                ViewHelper.setAlpha(rotbotSendButton, disabledAlpha);
                rotbotInputText.setBackgroundResource(R.drawable.tm_activity_chat_edt_disable_bg);
                hideInputPanels();
            }
        } else {
            emotionButton.setEnabled(enabled);
            sendAddSwitchButton.setEnabled(enabled);
            inputText.setEnabled(enabled);
            if (enabled) {
                ViewHelper.setAlpha(emotionButton, 1.0F);
                ViewHelper.setAlpha(sendAddSwitchButton, 1.0F);
                inputText.setBackgroundResource(R.drawable.tm_activity_chat_edt_bg);
            } else {
                ViewHelper.setAlpha(emotionButton, disabledAlpha);
                ViewHelper.setAlpha(sendAddSwitchButton, disabledAlpha);
                inputText.setBackgroundResource(R.drawable.tm_activity_chat_edt_disable_bg);
                hideInputPanels();
            }
        }
    }

    /**
     * 收起键盘，关闭表情和操作面板
     */
    private void hideInputPanels() {
        // keyboardVisible is kept by onResize. The keyboard is hidden from whichever text field
        // belongs to the current mode.
        if (keyboardVisible) {
            if (!AppContext.isRobotMode) {
                FileUtils.hideKeyboard(inputText);
            } else {
                FileUtils.hideKeyboard(rotbotInputText);
            }
        }
        // In robot mode the emoji and operation pages are hidden already by setRotbotMode, so they
        // are only collapsed in manual mode.
        if (!AppContext.isRobotMode) {
            if (expressionPage.getVisibility() == View.VISIBLE) {
                expressionPage.setVisibility(View.GONE);
                emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
            }
            if (operatePage.getVisibility() == View.VISIBLE) {
                operatePage.setVisibility(View.GONE);
                sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
            }
        }
    }

    /**
     * 权限请求通过通知
     */
    private void onPermissionGranted(int requestCode) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.kefu_tm_activity_chat_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleView.setText(getString(R.string.tm_online_custom_service));
    }

    @Override
    public void initView(Context context, View view) {
        // Sets a light grey window background behind the chat layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EEEEEE")));
        rootLayout = (TMResizeLayout) findViewById(R.id.root_layout);
        actionBarLayout = (LinearLayout) findViewById(R.id.activity_chat_action_bar_rl);
        sendAddSwitchButton = (Button) findViewById(R.id.activity_chat_send_add_switch_btn);
        emotionButton = (Button) findViewById(R.id.activity_chat_emotion_btn);
        recordButton = (Button) findViewById(R.id.activity_chat_record_btn);
        keyboardAudioSwitchButton = (Button) findViewById(R.id.activity_chat_keyboard_audio_switch_btn);
        expressionPage = (TMBottomExpressionPageView) findViewById(R.id.expression_pager);
        inputText = (EditText) findViewById(R.id.activity_chat_msg_edt);
        refreshListView = (TMPullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Messages live in the inner ListView; the pull-to-refresh wrapper only supplies the pull
        // gesture that triggers onRefresh.
        messageListView = (ListView) refreshListView.getRefreshableView();
        messageListView.setSelector(R.color.kefu_tm_transparent);
        // No selector highlight and no overscroll glow on the message list.
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        operatePage = (TMBottomOperatePageView) findView(R.id.operate_viewpager);
        rotbotActionBar = (LinearLayout) findViewById(R.id.rotbot_chat_action_bar_rl);
        rotbotTurnButton = (Button) findViewById(R.id.rotbot_chat_turn_btn);
        rotbotInputText = (EditText) findViewById(R.id.rotbot_chat_msg_edt);
        rotbotSendButton = (Button) findViewById(R.id.rotbot_chat_send_btn);
    }

    @Override
    public void initListener() {
        // Both buttons, and the two robot buttons below, are routed to this class's onClick, which
        // dispatches on the view id.
        sendAddSwitchButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
        // Any touch on the message list collapses the keyboard and panels. Returning false lets
        // the list still scroll and handle the touch.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideInputPanels();
                return false;
            }
        });
        inputText.addTextChangedListener(this);
        inputText.setOnTouchListener(this);
        rootLayout.setOnResizeListener(this);
        expressionPage.setOnItemClickListener(this);
        operatePage.setOnItemClickListener(this);
        rotbotTurnButton.setOnClickListener(this);
        rotbotSendButton.setOnClickListener(this);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerSendReceiver();
    }

    /**
     * 键盘点开，表情菜单关闭
     */
    private void showKeyboardAndHidePanels() {
        // Resize mode makes the layout shrink when the keyboard opens, which fires onResize and
        // updates keyboardVisible and keyboardHeight. The panels are hidden 50 ms later, once the
        // keyboard has started to open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        actionBarLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                expressionPage.setVisibility(View.GONE);
                emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
                operatePage.setVisibility(View.GONE);
                if (StringUtils.isEmpty(currentInput)) {
                    sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
                } else {
                    sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_send_msg_icon);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);
    }

    /**
     * Every list refresh in this class goes through adapter handler message 126, whether it is
     * sent here or directly.
     */
    public void refreshAdapter() {
        chatAdapter.handler.sendEmptyMessage(126);
    }

    /**
     * 已聊记录加载
     */
    private void loadMessages() {
        // Clearing first keeps a reload from duplicating messages. Selecting position getCount()
        // scrolls to the end. mChatActExist is set back to false in onDestroy.
        chatAdapter.clearMessages();
        List<TMXyzMessage> all = messageCache.getAllMsgList();
        chatAdapter.addMessages(all);
        messageListView.setSelection(chatAdapter.getCount());
        messageCache.mChatActExist = true;
    }

    /**
     * 加载操作结构数据列表
     *
     * @param others 追加的操作项
     */
    private void showOperateItems(List<TMOperation>... others) {
        // Only the first varargs list is used, and it is appended after the user-based defaults
        // from TMExpressions. The call relies on keyboardHeight and the screen size fields, so it
        // must come after initScreenMetrics.
        ArrayList<TMOperation> datas = TMExpressions.getOpeByUser(user);
        if (others.length > 0) datas.addAll(others[0]);
        operatePage.setOperations(datas, 2, 4, keyboardHeight, screenHeight, screenWidth);
    }

    @Override
    public void initData() {
        // Pulling is allowed only from the top, and onRefresh loads older history.
        refreshListView.setMode(TMPullToRefreshBase.Mode.PULL_FROM_START);
        //把未读信息条数置零
        PELMELIXCallback.getInstance().setUnReadMsgCount(0);
        messageCache = TMMessageCacheData.getInstance();
        //标记为申请到客服信息
        messageCache.addApplyToGetService();
        // The presenter needs messageCache, so the cache must be fetched first. The adapter
        // created next is also what refreshAdapter posts to.
        evaluatePresenter = new ChatEvaluatePresenter(this, messageCache);
        //消息列表适配器
        chatAdapter = new ChatListAdapter(this, this, this, this);
        //刷新列表
        refreshAdapter();

        // The adapter calls back here when a robot answer item is tapped. Each send follows the
        // usual path, and the robot-client variant also marks the message as robot-enabled.
        chatAdapter.setChatCallback(new RobotClickCallback() {

            @Override
            public void onRobotSend(Context context, int sessionId, String questionId, String fileId, boolean isFiles) {

                // An empty questionId ignores the tap entirely. isFiles picks the file message;
                // otherwise a non-empty fileId picks the client message and an empty one the
                // question message.
                if (!TextUtils.isEmpty(questionId)) {
                    Message sendMessage = null;
                    if (isFiles) {
                        sendMessage = NetworkUtils2.createRobotFileMessage(questionId, sessionId);
                    } else {
                        if (!TextUtils.isEmpty(fileId))
                            sendMessage = NetworkUtils2.createRobotClientMessage(questionId, sessionId, fileId);
                        else
                            sendMessage = NetworkUtils2.createRobotQuestionMessage(questionId, sessionId);
                    }
                    if (sendMessage != null) {
                        TMXyzMessage message = new TMXyzMessage(sendMessage);
                        message.setMsgSendFlag(0);
                        message.setSendState(1);
                        messageCache.addXyzMsgToMemory(message);
                        chatAdapter.addMessage(message);
                    }
                    // emailVerifyPresenter is assigned at the end of initData, so it is set by the
                    // time a user can tap a robot item.
                    emailVerifyPresenter.afterMessageSent();
                    refreshAdapter();
                }
            }

            @Override
            public void onFootprintClick(Context context, TMFootprintItemInfo itemInfo) {

            }

            @Override
            public void onRobotSendWithClientId(Context context, int sessionId, String itemId, String clienId) {
                // An empty client id ignores the tap. A null message from NetworkUtils2 skips the
                // list entry but still runs afterMessageSent and the refresh.
                if (!TextUtils.isEmpty(clienId)) {
                    Message message = NetworkUtils2.createRobotClientMessage(clienId, sessionId, itemId);
                    if (message != null) {
                        TMXyzMessage sendMessage = new TMXyzMessage(message);
                        sendMessage.setMsgSendFlag(0);
                        sendMessage.setSendState(1);
                        sendMessage.setEnableRotbot(true);
                        messageCache.addXyzMsgToMemory(sendMessage);
                        chatAdapter.addMessage(sendMessage);
                    }
                    //附加提示信息
                    emailVerifyPresenter.afterMessageSent();
                    refreshAdapter();
                }
            }

            @Override
            public void onOpenCustomPage(Context context, String url) {
                // Does nothing when no static chatCallback has been set.
                if (chatCallback != null) {
                    chatCallback.openPage(context, url);
                }
            }
        });

        // The intent must carry extras, because getString is called on the bundle without a null
        // check.
        Bundle bundle = getIntent().getExtras();

        pagerValue = bundle.getString(PAGER_KEY);

        // Already connected in robot mode means a manual session is open. The posted event is the
        // one the ROBOT_TO_MANUAL case below handles by requesting manual service.
        if (TMMessageCacheData.getInstance().mServiceState == TMConstants.SerState.CONNECTED && AppContext.isRobotMode) {
            EventBus.getDefault().post(new TMEventBusBean(TMEvent.ROBOT_TO_MANUAL));
        }

        // A missing "userBean" extra falls back to a user built by DefaultUserFactory.
        user = (TMIMXYZData.User) bundle.getSerializable("userBean");
        if (user == null) {
            user = new DefaultUserFactory().create();
        }
        // expressionImgs and expressionImgNames are read as parallel arrays by index, so the names
        // array must be at least as long as the images array.
        expressionOperations = new ArrayList<>();
        //初始化表情操作数据
        for (int i = 0; i < TMExpressions.expressionImgs.length; i++) {
            expressionOperations.add(new TMOperation(TMExpressions.expressionImgs[i], TMExpressions.expressionImgNames[i], ""));
        }
        chatAdapter.setListView(messageListView);
        if (user != null) {
            chatAdapter.setClientHeadUrl(user.getHeadPicUrl());
        }

        // Screen sizes must be known before any expression or operation page is built.
        initScreenMetrics();

        refreshListView.setAdapter(chatAdapter);
        messageListView.setDivider(null);
        // Cached messages are loaded only after the adapter is attached to the list. The bottom
        // bar is then set from the service state.
        loadMessages();
        // Only CONNECTED enables input. TIME_OUT, DEFAULT and NOSERVICE also start a new service
        // request; CLOSED and CONNECTING just wait disabled.
        switch (messageCache.mServiceState) {
            case CLOSED: {
                setBottomPanelState(0, false);
                break;
            }
            case CONNECTED: {
                setBottomPanelState(0, true);
                break;
            }
            //再次请求客服进行处理
            case TIME_OUT:
            case DEFAULT:
            case NOSERVICE: {
                NetworkUtils2.applyForService(user, null, pagerValue);
                setBottomPanelState(0, false);
                break;
            }

            case CONNECTING: {
                setBottomPanelState(0, false);
                break;
            }
            default:
        }

        emailVerifyPresenter = EmailVerifyPresenter.getInstance();
    }

    /**
     * Tip messages use type 7 and go through the cache's observer method only; unlike
     * applyNewService, the message is not added to the adapter here.
     */
    public void addTipMessage(String content) {
        TMXyzMessage mTextTipMessage = new TMXyzMessage(7, content);
        messageCache.addXyzMsgToMemoryObserver(mTextTipMessage);

    }

    /**
     * 处理列表刷新事件
     *
     * @param refreshView 刷新的列表
     */
    @Override
    public void onRefresh(TMPullToRefreshBase<ListView> refreshView) {
        // The pull result comes back as GET_HISTORY_MSG_SUCCESS or GET_HISTORY_MSG_FAIL, and both
        // end the refresh animation in onEventMainThread.
        evaluatePresenter.loadHistoryMsg();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code openCamera uses. If cameraFile is missing or empty, the file
        // that getLatestPhotoFile picks from the camera directory is sent instead.
        if (requestCode == 1001) {
            hidePanelsDelayed();
            if (resultCode == RESULT_OK) {
                //处理相机返回的图片 判断是否存在
                String path = cameraFile != null && cameraFile.exists() && cameraFile.length() > 0 ?
                        cameraFile.getAbsolutePath() : getLatestPhotoFile().getAbsolutePath();
                File file = new File(path);
                {
                    try {
                        // Files over 102400 bytes are compressed. For example, a 250000-byte photo
                        // is sent from the compressed path, while an 80000-byte one keeps its
                        // original path.
                        String newPath = file.length() > 102400L ? FileCompressUtils.compress(this, file) : path;
                        // Without a network the method returns quietly, after any compression and
                        // with nothing added to the list. Exceptions in this block are caught, so
                        // a failure adds nothing.
                        if (!NetworkUtils2.isNetworkAvailable(this)) {
                            return;
                        }
                        Message mMessage = NetworkUtils2.createImageMessage(newPath);
                        if (mMessage != null) {
                            TMXyzMessage sendMessage = new TMXyzMessage(mMessage);
                            sendMessage.setLocalFilePath(newPath);
                            sendMessage.setSendState(1);
                            messageCache.addXyzMsgToMemory(sendMessage);
                            chatAdapter.addMessage(sendMessage);
                            //附加提示信息
                            emailVerifyPresenter.afterMessageSent();
                            refreshAdapter();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requestCode == 1002) {
            hidePanelsDelayed();
            //跳转相册多选页面发送消息
            ArrayList<String> imgPaths = new ArrayList<>();
            // 1002 is the picker's request code. On RESULT_OK the paths come from the
            // "imagePathList" extra. On any other result the cache's selected list is taken and
            // then cleared, so it cannot be sent twice.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle binddle = data.getExtras();
                    imgPaths.addAll(binddle.getStringArrayList("imagePathList"));
                }
            } else {
                //处理选择的图片列表
                imgPaths.addAll(messageCache.getSelectedList());
                messageCache.clearSelectedPathList();
            }
            //处理发送
            if (!imgPaths.isEmpty()) {
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    return;
                }
                // Each path becomes its own image message, and a failure on one path skips only
                // that path. afterMessageSent and the refresh run once for the whole batch.
                for (int i = 0; i < imgPaths.size(); i++) {
                    String path = imgPaths.get(i);
                    try {
                        Message originMsg = NetworkUtils2.createImageMessage(path);
                        if (originMsg != null) {
                            TMXyzMessage message = new TMXyzMessage(originMsg);
                            message.setLocalFilePath(path);
                            message.setSendState(1);
                            messageCache.addXyzMsgToMemory(message);
                            chatAdapter.addMessage(message);
                        }
                    } catch (Exception e) {
                    }
                }
                //附加提示信息
                emailVerifyPresenter.afterMessageSent();
                refreshAdapter();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer, in order: keyboard, emoji page, operation page. Only
        // when none is open does handleBack decide whether to leave.
        if (keyboardVisible) {
            if (!AppContext.isRobotMode) {
                FileUtils.hideKeyboard(inputText);
            } else {
                FileUtils.hideKeyboard(rotbotInputText);
            }
        } else if (expressionPage.getVisibility() == View.VISIBLE) {
            expressionPage.setVisibility(View.GONE);
            emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
        } else if (operatePage.getVisibility() == View.VISIBLE) {
            operatePage.setVisibility(View.GONE);
            sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
        } else {
            handleBack();
        }
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        //服务未开始或已结束  直接退出
        if (StringUtils.isEmpty(messageCache.sessionId)) {
            // An empty session id means no session to keep, so the cached messages and their file
            // are deleted before leaving.
            TMMessageCacheData.getInstance().deleteMemoryAndFile();
            super.onBackPressed();
        } else if (!(messageCache.isNoticeEvluateWhenBack && !messageCache.mHasEvaluated)) {
            if (serviceUnavailable) {
                //无客服状态
                super.onBackPressed();
            } else if (!messageCache.mServiceState.equals(TMConstants.SerState.CONNECTED)) {
                //客服已断开
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            //需要返回时提示评价并且未评价过
            evaluatePresenter.showEvaluateDialog(true, true);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every early return below calls onClickEventExit first, so each enter call stays paired
        // with one exit call.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);

        // For the send/add button, the tag set in afterTextChanged picks the branch: "send" when
        // the trimmed input is non-empty, otherwise "add".
        int id = v.getId();
        if (id == R.id.comm_header_leftbtn) {
            //处理后退
            handleBack();
        } else if (id == R.id.comm_header_rightlin) {
        } else if (id == R.id.activity_chat_send_add_switch_btn) {
            //发送/添加切换按钮
            if (v.getTag().equals("send")) {
                //发送文本内容消息
                if (!TextUtils.isEmpty(currentInput)) {
                    if (!NetworkUtils2.isNetworkAvailable(this)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Long input may be split into several parts. Each part becomes its own text
                    // message, and a null or empty split sends nothing.
                    List<String> textMsgs = NetworkUtils2.splitText(currentInput);
                    if (textMsgs == null || textMsgs.isEmpty()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    for (String content : textMsgs) {
                        Message originMessage = NetworkUtils2.createTextMessage(content);
                        if (originMessage != null) {
                            TMXyzMessage message = new TMXyzMessage(originMessage);
                            message.setSendState(1);
                            messageCache.addXyzMsgToMemory(message);
                            chatAdapter.addMessage(message);
                        }
                    }
                    //附加提示信息
                    emailVerifyPresenter.afterMessageSent();
                    refreshAdapter();
                    // Clearing the field fires afterTextChanged, which turns the button back to
                    // "add".
                    inputText.setText("");
                }

            } else if (v.getTag().equals("add")) {
                // The operation items are rebuilt from NetworkUtils2.bottomOperations on each
                // open, and the extension hook is told before the panel toggles.
                refreshAdapter();
                showOperateItems(NetworkUtils2.bottomOperations);
                if (extensionCallback != null) {
                    extensionCallback.openExtension();
                }
                showOperatePanel();
            }
        } else if (id == R.id.activity_chat_emotion_btn) {
            //点显示表情布局
            refreshAdapter();
            showEmotionPanel();
        } else if (id == R.id.kefu_receive_picture_iv || id == R.id.kefu_send_picture_iv) {
            //跳转查看图片
            String fileID = (String) v.getTag();
            // The picture view's tag holds the file id. A single-item id list is passed with it as
            // the first file to TMDownloadImgActivity.
            if (StringUtils.isNotEmpty(fileID)) {
                ArrayList<String> fileIds = new ArrayList<>();
                fileIds.add(fileID);
                Bundle bundle = new Bundle();
                bundle.putString("firstFileId", fileID);
                bundle.putStringArrayList("fileIds", fileIds);
                openActivity(TMDownloadImgActivity.class, bundle);
            }
        } else if (id == R.id.send_text_state_ibtn) {
            // 重新发送消息
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            TMXyzMessage tmpMsg = (TMXyzMessage) v.getTag();
            if (tmpMsg == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (AppContext.isRobotMode) {
                // Type 13 messages carry a travel card. It is re-sent as a card message, using the
                // one-line name when present and the product name otherwise.
                if (tmpMsg.getMsgType() == 13) {
                    TMFootprintItemInfo info = tmpMsg.getTravelCard();
                    Message sendMsg = NetworkUtils2.createCardMessage(info.getOneLineName() == null ? info.getProdName() : info.getOneLineName(), info.getIntentJson());
                    TMXyzMessage sendMessage = new TMXyzMessage(sendMsg);
                    sendMessage.setEnableRotbot(true);
                    // The client id string must parse as a long, or Long.parseLong throws and the
                    // click ends without replacing the message.
                    sendMessage.setmClientMsgId(Long.parseLong(sendMsg.getClientId()));
                    sendMessage.setTravelCard(info);
                    sendMessage.setMsgType(13);
                    messageCache.updateResendXyzMsgToMemoryAction(tmpMsg, sendMessage);
                    chatAdapter.replaceMessage(tmpMsg, sendMessage);
                } else {
                    Message originalMsg = NetworkUtils2.createRobotTextMessage(tmpMsg.getTxtMsg());
                    if (originalMsg == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    TMXyzMessage sendMessage = new TMXyzMessage(originalMsg);
                    sendMessage.setSendState(1);
                    messageCache.updateResendXyzMsgToMemoryAction(tmpMsg, sendMessage);
                    chatAdapter.replaceMessage(tmpMsg, sendMessage);
                }
            } else {
                //处理不同类型的消息
                Message imMessage = NetworkUtils2.createResendMessage(tmpMsg);
                if (imMessage == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                try {
                    // Manual-mode resends clone the old message, mark it sending and take the new
                    // Message's timestamp. A failed clone is caught and leaves the old entry in
                    // place.
                    TMXyzMessage sendMessage = tmpMsg.clone();
                    sendMessage.setSendState(1);
                    //重置消息时间戳
                    sendMessage.setTimeStamp(imMessage.getTimestamp());
                    messageCache.updateResendXyzMsgToMemoryAction(tmpMsg, sendMessage);
                    chatAdapter.replaceMessage(tmpMsg, sendMessage);
                } catch (Exception e) {
                }
            }
            refreshAdapter();
        } else if (id == R.id.evaluate_submit_tv) {
            //提交评价信息
            int score = (int) v.getTag();
            // Scores below 10 are rejected with a toast. The broadcast receiver applies the same
            // threshold to evaluation updates.
            if (score < 10) {
                ToastUtils.show(TMChatListActivity.this, R.string.tm_notice_choose_evaluate);
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                evaluatePresenter.submitEvaluate(score);
            }
        } else if (id == R.id.rotbot_chat_turn_btn) {
            // Only posts CLICK_TO_MANUAL. The tip and the turnToManual(1) request are made in
            // onEventMainThread.
            EventBus.getDefault().post(new TMEventBusBean(TMEvent.CLICK_TO_MANUAL));
        } else if (id == R.id.rotbot_chat_send_btn) {

            //发送文本内容消息
            if (!TextUtils.isEmpty(rotbotInputText.getText().toString())) {
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Same flow as the manual send, but it reads the robot text field directly and
                // builds robot text messages.
                List<String> textMsgs = NetworkUtils2.splitText(rotbotInputText.getText().toString());
                if (textMsgs == null || textMsgs.isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                for (String content : textMsgs) {
                    Message originMessage = NetworkUtils2.createRobotTextMessage(content);
                    if (originMessage != null) {
                        TMXyzMessage message = new TMXyzMessage(originMessage);
                        message.setSendState(1);
                        messageCache.addXyzMsgToMemory(message);
                        chatAdapter.addMessage(message);
                    }
                }
                //附加提示信息
                emailVerifyPresenter.afterMessageSent();
                refreshAdapter();
                rotbotInputText.setText("");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Replaces the 600 field default with 220 dp in pixels. That value is the starting panel
        // height and the minimum height change that onResize treats as a keyboard.
        keyboardHeight = DensityUtils.dpToPx(this, 220f);
        windowCloseCallback = PELMELIXCallback.getInstance().getWindowCloseCallBack();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the adapter's handler and observer are released.
        // messageCache.mChatActExist is set back to false, undoing loadMessages.
        super.onDestroy();
        if (sendReceiver != null) {
            unregisterReceiver(sendReceiver);
        }
        chatAdapter.releaseHandler();
        chatAdapter.unregisterObserver();
        messageCache.mChatActExist = false;
        // 默认值为0
        PELMELIXCallback.getInstance().setUnReadMsgCount(0);
        // The cache is deleted when no service was found or the session is closed, so the next
        // chat starts empty.
        if (serviceUnavailable || messageCache.mServiceState == TMConstants.SerState.CLOSED) {
            messageCache.deleteMemoryAndFile();
        }
        if (windowCloseCallback != null) {
            windowCloseCallback.onWindowClose(true);
        }
    }

    @Override
    public void onFileSelected(String path, long size) {
        // Called by the adapter or file picker with a path and size. With no network, nothing is
        // added.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            return;
        }
        Message message = NetworkUtils2.createFileMessage(path, size);
        if (message != null) {
            TMXyzMessage tmMessage = new TMXyzMessage(message);
            tmMessage.setLocalFilePath(path);
            tmMessage.setSendState(1);
            messageCache.addXyzMsgToMemory(tmMessage);
            chatAdapter.addMessage(tmMessage);
            //附加提示信息
            emailVerifyPresenter.afterMessageSent();
            refreshAdapter();
        }
    }

    /**
     * 底部操作项点击
     */
    @Override
    public void onOperateClick(int resId, String name, int position) {
        // Without image permission, request 1013 is made and the picker is opened later from
        // onRequestPermissionsResult. With permission, it opens now with a maximum count of 6 and
        // the current count from TMConstants.mPhotoCount.
        if (resId == R.drawable.tm_activity_chat_picture_icon) {
            String[] permissions = imagePermissions;
            if (!hasImagePermission()) {
                requestAppPermissions(1013, permissions);
                return;
            }
            Intent intent = new Intent(this, TMNewPhotosActivity.class);
            intent.putExtra("pic_selector_type", -1);
            intent.putExtra("pic_selector_max_count", 6);
            intent.putExtra("pic_selector_current_count", TMConstants.mPhotoCount);
            startActivityForResult(intent, 1002);
        } else if (resId == R.drawable.tm_activity_chat_camera_icon) {
            String[] permissions = {Manifest.permission.CAMERA};
            // Camera permission uses request code 1011, whose result opens the camera or shows a
            // notice.
            if (!NetworkUtils2.hasPermissions(this, permissions)) {
                requestAppPermissions(1011, permissions);
                return;
            }
            openCamera();
        } else if (resId == R.drawable.tm_activity_chat_rate_icon) {
            // An evaluation is offered only once per session and only after a session id exists.
            // Otherwise a type 10 message with content "50" is added locally and not sent.
            if (messageCache.mHasEvaluated) {
                DialogUtils.show(this, R.string.tm_toast_has_evaluated, 0x00, R.string.tm_sure);
                return;
            }
            if (StringUtils.isEmpty(messageCache.sessionId)) {
                DialogUtils.show(this, R.string.tm_evaluate_after_moment, 0x00, R.string.tm_sure);
                return;
            }
            TMXyzMessage message = new TMXyzMessage(10, "50");
            messageCache.addXyzMsgToMemory(message);
            chatAdapter.addMessage(message);
            refreshAdapter();
        } else {
            // Any other item goes to the static extension hook. Without one, the click does
            // nothing.
            if (extensionCallback != null) {
                extensionCallback.extensionClick(this, resId, name, position);
            }
        }
    }

    /**
     * 表情点击，插入表情或删除
     */
    @Override
    public void onExpressionClick(int resId, String name) {
        if (StringUtils.isNotEmpty(name)) {
            if (name.equals("del")) {
                // Delete works on the text before the cursor. If it ends in "]", everything from
                // the last "[" onward is removed. For example, "hi[smile]" with the cursor at 9
                // becomes "hi". Without a "[", one character is removed.
                int selectionStart = inputText.getSelectionStart();
                if (selectionStart > 0) {
                    String before = inputText.getText().toString().substring(0, selectionStart);
                    if (!TextUtils.isEmpty(before)) {
                        int end = selectionStart - 1;
                        //整体删除一个表情
                        if ("]".equals(before.substring(end, selectionStart))) {
                            int lastIndexOf = before.lastIndexOf("[");
                            if (lastIndexOf >= 0) {
                                inputText.getText().delete(lastIndexOf, selectionStart);
                                return;
                            }
                        }
                        inputText.getText().delete(end, selectionStart);
                    }
                }
            } else {
                // The emoji is inserted as the text "[name]" covered by one 24 dp ImageSpan, so
                // the sent text keeps the bracketed name that delete relies on.
                Drawable drawable = ContextCompat.getDrawable(this, resId);
                drawable.setBounds(0, 0, DensityUtils.dpToPx(this, 24.0F), DensityUtils.dpToPx(this, 24.0F));
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                String text = "[" + name + "]";
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int selectionStart = inputText.getSelectionStart();
                inputText.getText().insert(selectionStart, spannable);
            }
        }
    }

    /**
     * 重新申请客服
     */
    @Override
    public void applyNewService() {
        // Only DEFAULT and TIME_OUT start a new request. Every other state is ignored, so repeated
        // taps while connecting do not resend.
        switch (messageCache.mServiceState) {
            case DEFAULT:
            case TIME_OUT: {
                TMXyzMessage message = new TMXyzMessage(7,
                        SdkCore.getInstance().getContext().getString(R.string.tm_applying_to_get_new_service));
                messageCache.addXyzMsgToMemory(message);
                chatAdapter.addMessage(message);
                refreshAdapter();
                NetworkUtils2.applyForService(user, null, pagerValue);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The trimmed text drives both the icon and the tag. Input of only spaces counts as empty
        // and keeps "add".
        currentInput = editable.toString().trim();
        if (currentInput.length() > 0) {
            sendAddSwitchButton.setTag("send");
            sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_send_msg_icon);
        } else {
            sendAddSwitchButton.setTag("add");
            sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view);

        int id = view.getId();
        // Sent and received text bubbles get a one-item copy menu. The text comes from the view's
        // tag, and null or empty text is not copied.
        if (id == R.id.kefu_send_text_msg_ll) {
            List<String> sendMsgChoices = new ArrayList<>();
            sendMsgChoices.add(getString(R.string.tm_xyz_copy));
            mChoiceDialog = new CopyChoiceDialog(this);
            mChoiceDialog.show(view, sendMsgChoices, new CopyChoiceDialog.OnChoiceListener() {

                @Override
                public boolean shouldShow(View anchorView, View view, int position) {
                    return true;
                }

                @Override
                public void onItemSelected(View anchorView, int position, int popPosition) {
                    if (popPosition == 0) {
                        ClipboardManager cmb = (ClipboardManager) TMChatListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyText = (String) view.getTag();
                        if (copyText != null && !copyText.equals("")) {
                            cmb.setText(copyText);
                        }
                    }
                }
            });
        } else if (id == R.id.kefu_receive_text_rl) {
            List<String> copylist = new ArrayList<>();
            copylist.add(getString(R.string.tm_xyz_copy));
            mChoiceDialog = new CopyChoiceDialog(this);
            mChoiceDialog.show(view, copylist, new CopyChoiceDialog.OnChoiceListener() {

                @Override
                public boolean shouldShow(View anchorView, View view, int position) {
                    return true;
                }

                @Override
                public void onItemSelected(View anchorView, int position, int popPosition) {
                    if (popPosition == 0) {
                        ClipboardManager cmb = (ClipboardManager) TMChatListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyText = (String) view.getTag();
                        if (copyText != null && !copyText.equals("")) {
                            cmb.setText(copyText);
                        }
                    }
                }
            });
        }
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera checks only the first grant result. The album case ignores grantResults and calls
        // hasImagePermission again, so the result of any accepted image permission opens the
        // picker.
        switch (requestCode) {
            case 1011:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                else
                    DialogUtils.show(this,
                            R.string.tm_take_camera_permission, 0x00, R.string.tm_sure);
                break;
            case 1013:
                if (hasImagePermission()) {
                    Intent intent = new Intent(this, TMNewPhotosActivity.class);
                    intent.putExtra("pic_selector_type", -1);
                    intent.putExtra("pic_selector_max_count", 6);
                    intent.putExtra("pic_selector_current_count",
                            TMConstants.mPhotoCount);
                    startActivityForResult(intent, 1002);
                } else
                    DialogUtils.show(this,
                            R.string.tm_album_permission, 0x00, R.string.tm_sure);
                break;
        }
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
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the measured keyboard height under "mKeyBoardHeight".
        outState.putInt("mKeyBoardHeight", keyboardHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // The open keyboard is dismissed when the screen stops, using the text field of the
        // current mode.
        if (keyboardVisible) {
            if (!AppContext.isRobotMode) {
                FileUtils.hideKeyboard(inputText);
            } else {
                FileUtils.hideKeyboard(rotbotInputText);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the manual text field reacts. Returning false lets the EditText still take focus
        // and place the cursor.
        if (v.getId() == R.id.activity_chat_msg_edt) {
            refreshAdapter();
            showKeyboardAndHidePanels();
        }
        return false;
    }

    public void initScreenMetrics() {
        // Reads the full display size in pixels into the two fields used by the bottom pages.
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
        this.screenHeight = outMetrics.heightPixels;
    }

    /**
     * 检查打开相册权限
     */
    private boolean hasImagePermission() {
        // Android 13+ (API 33+): Use READ_MEDIA_IMAGES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, READ_MEDIA_IMAGES is enough. On API 34 and up, the partial
            // visual-user-selected grant also counts. Any other case falls back to
            // READ_EXTERNAL_STORAGE.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        // Android 14+ (API 34+): Also check READ_MEDIA_VISUAL_USER_SELECTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        // Otherwise: Use READ_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 弹出拍照界面
     */
    public void openCamera() {
        // Any exception while preparing or launching the camera shows the camera-permission notice
        // instead.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String dir = FileUtils.getCameraDir(TMChatListActivity.this);
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            cameraFile = null;
            cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");

            // The camera writes to this temp file, and onActivityResult reads cameraFile back for
            // request 1001.
            cameraFile = createImageFile();

            Uri imageUri;
            // Custom deployment check
            if ("britevik".equals(AppConfig.getChannel())) {
                // The FileProvider authority depends on the channel: one channel value takes it
                // from AppConfig, and all others use the package name plus ".fileprovider".
                imageUri = FileProvider.getUriForFile(TMChatListActivity.this, AppConfig.getFileProviderAuthority(), cameraFile);
            } else {
                // Dynamic authority for package-name-specific FileProvider
                imageUri = FileProvider.getUriForFile(TMChatListActivity.this,
                        getPackageName() + ".fileprovider", cameraFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1001);
        } catch (Exception exception) {
            DialogUtils.show(this, R.string.tm_take_camera_permission, 0x00, R.string.tm_sure);
        }
    }

    /**
     * 申请权限
     */
    public void requestAppPermissions(int requestCode, @NonNull String... permissions) {
        // System requests come back through onRequestPermissionsResult. The injected requester
        // reports a grant to onPermissionGranted instead. If neither path is available, nothing is
        // requested.
        if (AppConfig.isSystemPermissionRequest()) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else if (PELMELIXPermissionManager.getMInjectRequestPermission() != null) {
            PELMELIXPermissionManager.getMInjectRequestPermission().invoke(this, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> list) {
                    onPermissionGranted(requestCode);
                    return null;
                }
            }, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> list) {
                    return null;
                }
            }, permissions);
        }
    }

    /**
     * 创建时间戳为文件名的图片文件供相机使用
     */
    private File createImageFile() throws IOException {
        // The name is "JPEG_" plus a yyyyMMdd_HHmmss stamp; createTempFile adds a unique suffix
        // and ".jpg" inside the app's external pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * 获取需要请求的图片权限数组
     */
    private String[] getImagePermissions() {
        // Runs during field initialisation to fill imagePermissions. For example, API 34 yields
        // two media permissions, API 33 one, and lower levels READ_EXTERNAL_STORAGE.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+: Request both full image access and visual user selected
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13: READ_MEDIA_IMAGES
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            // Android 12 and below: READ_EXTERNAL_STORAGE
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 获取最新一张图片
     */
    private File getLatestPhotoFile() {
        // Lists the camera directory and returns the file that FileTimeComparator orders first.
        File cameraPath = new File(FileUtils.getCameraDir(this));
        File[] files = cameraPath.listFiles();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            fileList.add(files[i]);
        }
        Collections.sort(fileList, new FileTimeComparator());
        return fileList.get(0);
    }

    /**
     * 延迟隐藏界面
     */
    private void hidePanelsDelayed() {
        // The 200 ms delay lets the camera or picker result settle before both pages close. In
        // robot mode the send icon is shown disabled.
        FileUtils.hideKeyboard(inputText);
        actionBarLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                operatePage.setVisibility(View.GONE);
                sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_add_n_icon);

                expressionPage.setVisibility(View.GONE);
                emotionButton.setBackgroundResource(R.drawable.tm_activity_chat_emotion_n_icon);
                // 机器人模式下显示不可用的发送按钮
                if (AppContext.isRobotMode) {
                    sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_send_msg_icon);
                    sendAddSwitchButton.setEnabled(false);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200L);
    }

    /**
     * 显示发送按钮
     */
    private void showSendButtonDelayed() {
        // Closes both pages after 200 ms and shows the send icon, without changing the button's
        // tag or enabled state.
        actionBarLayout.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                operatePage.setVisibility(View.GONE);
                sendAddSwitchButton.setBackgroundResource(R.drawable.tm_activity_chat_send_msg_icon);
                expressionPage.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200L);
    }

    private void refreshExpressionPage() {
        // Rebuilt on each emoji open, so the page uses the latest keyboard height and screen size.
        expressionPage.setExpressions(expressionOperations, 4, 6, keyboardHeight, screenHeight, screenWidth);
    }

    /**
     * 无客服标志
     */
    public boolean serviceUnavailable = false;

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        //初始化 键盘状态
        keyboardVisible = false;
        // Any resize first clears keyboardVisible. A shrink at least as large as keyboardHeight
        // records that height and marks the keyboard open. For example, 1800 to 1000 with
        // keyboardHeight 660 stores 800, while 1800 to 1500 leaves the keyboard marked closed.
        int keyboardDetHeight = Math.abs(oldHeight - height);
        //高度变小且变化量不小于记录的键盘高度时，认为键盘弹出
        if (height < oldHeight && keyboardDetHeight >= keyboardHeight) {
            keyboardHeight = keyboardDetHeight;
            keyboardVisible = true;
        }

    }

    /**
     * 接收发送结果
     */
    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SEND_MSG_UPDATE updates a message's state and server path by client id. Missing
            // extras read as 0 or null from the Bundle.
            String action = intent.getAction();
            if (action.equals("cn.xyz.model.TMConstants.Action.SEND_MSG_UPDATE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    long clientMsgId = bundle.getLong("clientMsgId");
                    int sendStatus = bundle.getInt("sendStatus");
                    String filePath = bundle.getString("serverFilePath");
                    chatAdapter.updateSendStateByClientId(clientMsgId, sendStatus, filePath);
                }
            } else if (action.equals("cn.xyz.model.TMConstants.Action.EVALUATE_MSG_UPDATE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int evaluateCode = bundle.getInt("evaluateCode");
                    // Evaluation codes under 10 are ignored, matching the submit check in onClick.
                    if (evaluateCode < 10) {
                        return;
                    }
                    chatAdapter.markRobotEvaluated(evaluateCode);
                }
            }
        }
    };

    /**
     * 注册接收发送结果的广播
     */
    private void registerSendReceiver() {
        IntentFilter intentFilter = new IntentFilter("cn.xyz.model.TMConstants.Action.SEND_MSG_UPDATE");
        intentFilter.addAction("cn.xyz.model.TMConstants.Action.EVALUATE_MSG_UPDATE");
        // API 34 and up must register with an explicit exported flag, so the receiver is
        // registered as not exported there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sendReceiver, intentFilter);
        } else {
            registerReceiver(sendReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 添加自定义消息
     *
     * @param msg 自定义消息
     */
    private void addCustomMessage(TMXyzMessage msg) {
        // The message is stored first and then, when it has text, stamped as type 8 from a freshly
        // built text message. createTextMessage must return non-null and give a numeric client id.
        messageCache.addXyzMsgToMemory(msg);
        if (!TextUtils.isEmpty(msg.getTxtMsg())) {
            Message originMessage = NetworkUtils2.createTextMessage(msg.getTxtMsg());
            msg.setMsgType(8);
            msg.setTimeStamp(originMessage.getTimestamp());
            msg.setmClientMsgId(Long.parseLong(originMessage.getClientId()));
            msg.setMsgSendFlag(0);
            msg.setSendState(1);
            emailVerifyPresenter.afterMessageSent();
        }
        chatAdapter.addMessage(msg);
        refreshAdapter();
    }

    /****************************************  EventBus start  ******************************************/
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TMEventBusBean event) {
        // Runs on the main thread via EventBus, so view changes here are safe to make directly.
        switch (event.getEvent()) {
            /**
             * 获取历史消息失败
             */
            case GET_HISTORY_MSG_FAIL:
                // Both history results only stop the pull animation; the adapter is expected to
                // show any loaded messages.
                refreshListView.onRefreshComplete();
                break;
            /**
             * 获取历史消息列表成功
             */
            case GET_HISTORY_MSG_SUCCESS:
                refreshListView.onRefreshComplete();
                break;
            case NO_SERVICE: {
                // The flag later makes onDestroy delete the cache.
                serviceUnavailable = true;
                break;
            }
            //被踢出
            case KICKOUT: {
                // Being kicked out or a closed session disables whichever input row the current
                // mode shows.
                setInputEnabled(false, AppContext.isRobotMode);
                break;
            }
            //会话结束
            case SESSION_CLOSE: {
                if (turnDialog != null) {
                    turnDialog.dismiss();
                    turnDialog = null;
                }
                setInputEnabled(false, AppContext.isRobotMode);
                // The evaluation dialog opens only when none has been given and it is not already
                // showing, so repeated close events open it once.
                if (!messageCache.mHasEvaluated && !evaluatePresenter.isEvaluateDialogShowing()) {
                    evaluatePresenter.showEvaluateDialog(false, false);
                }
                break;
            }
            /**
             * 机器人转接人工服务，转接人工成功
             * */
            case TURN_TO_MANUAL_SUCCESS: {
                //隐藏机器人布局
                setInputEnabled(true, false);
                setRotbotMode(false);
                //谨防转人工弹框还在的情况  要dismiss
                if (turnDialog != null) {
                    turnDialog.dismiss();
                    turnDialog = null;
                }
                // robotToManual is true only after ROBOT_TO_MANUAL. A transfer started by a click
                // or by two failed matches skips this "manual turned" tip.
                if (robotToManual) {
                    addTipMessage(getString(R.string.tm_manual_turned));
                }
                // The welcome tip follows 100 ms later, after the row switch and the "manual
                // turned" tip.
                new android.os.Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        addTipMessage(TMConstants.welComeTip);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100L);
                break;
            }
            /**
             * 客服端请求转移
             * */
            case SERVICER_REQUIRED_TURN: {
                // A transfer requested by the agent always adds the "manual turned" tip, then the
                // same welcome tip follows after the delay.
                addTipMessage(getString(R.string.tm_manual_turned));
                //隐藏机器人布局
                setInputEnabled(true, false);
                setRotbotMode(false);
                //谨防转人工弹框还在的情况  要dismiss
                if (turnDialog != null) {
                    turnDialog.dismiss();
                    turnDialog = null;
                }
                new android.os.Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        addTipMessage(TMConstants.welComeTip);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100L);
                break;
            }
            /**
             * 机器人转人工
             * */
            case ROBOT_TO_MANUAL: {
                try {
                    // The flag is set before the request, so a later TURN_TO_MANUAL_SUCCESS adds
                    // the "manual turned" tip. Exceptions from the request are only printed.
                    robotToManual = true;
                    TMCustomerAPI.getInstance().requestManual(pagerValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshAdapter();
                messageListView.setSelection(chatAdapter.getCount());
                break;
            }
            /**
             * 手动点击触发转人工
             * */
            case CLICK_TO_MANUAL: {
                addTipMessage(getString(R.string.tm_turning_manual));
                robotToManual = false;
                try {
                    // Clicking and two unmatched answers pass different codes to turnToManual and
                    // clear robotToManual.
                    TMCustomerAPI.getInstance().turnToManual(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshAdapter();
                messageListView.setSelection(messageListView.getBottom());
                break;
            }
            /**
             * 两次无匹配    触发转人工
             * */
            case TWO_NO_MATCH: {
                addTipMessage(getString(R.string.tm_turning_manual));
                robotToManual = false;
                try {
                    TMCustomerAPI.getInstance().turnToManual(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshAdapter();
                messageListView.setSelection(messageListView.getBottom());
                break;
            }
            /**
             * 新客服消息，切换到人工输入
             */
            case NEW_SERVICE_MSG: {
                // A new agent message forces manual mode and its input row. The view hook runs 100
                // ms later at the last adapter position.
                AppContext.isRobotMode = false;
                setInputEnabled(true, false);
                setRotbotMode(false);
                chatAdapter.handler.sendEmptyMessage(126);
                new android.os.Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (viewAddCallback != null)
                            viewAddCallback.viewNeedCreate(TMChatListActivity.this, 9, chatAdapter.getCount() - 1, pagerValue, 0, 0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100L);
                break;
            }
            /**
             * 热点跳转 切换到自助机器人
             */
            case ROTBOT_CONNET: {
                // Switches to robot mode with the robot row enabled, then calls the same delayed
                // view hook.
                AppContext.isRobotMode = true;
                setInputEnabled(true, true);
                setRotbotMode(true);
                new android.os.Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (viewAddCallback != null)
                            viewAddCallback.viewNeedCreate(TMChatListActivity.this, 9, chatAdapter.getCount() - 1, pagerValue, 0, 0);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 100L);
                break;
            }
            /**
             * 添加底部操作项
             */
            case ADD_BOTTOM_ITEM:
                showOperateItems(NetworkUtils2.bottomOperations);
                break;

            /**
             * 更新商品View
             */
            case UPDATE_GOODS_VIEW:
                //需要更新的服务端发送过来的消息
                TMXyzMessage updateMsg = event.getXyzMessage();
                // Every cached message with the same server id gets the new view and type and is
                // marked not robot-enabled. The adapter entry at the event code is then replaced.
                for (int i = 0; i < messageCache.getAllMsgList().size(); i++) {
                    if (messageCache.getAllMsgList().get(i).getSvrMsgId() != null && messageCache.getAllMsgList().get(i).getSvrMsgId().equals(updateMsg.getSvrMsgId())) {
                        messageCache.getAllMsgList().get(i).setView(updateMsg.getView());
                        messageCache.getAllMsgList().get(i).setMsgType(updateMsg.getMsgType());
                        messageCache.getAllMsgList().get(i).setEnableRotbot(false);
                    }
                }
                chatAdapter.replaceWithView(event.getCode(), updateMsg);
                break;
            /**
             * 添加自定义类型
             */
            case ADD_CUSTOM_ITEM:
                addCustomMessage(event.getXyzMessage());
                break;
            case SEND_CUSTOM_MSG:
                // The event's Message is added as sending, without afterMessageSent.
                TMXyzMessage sendMessage = new TMXyzMessage(event.getMessage());
                sendMessage.setSendState(1);
                messageCache.addXyzMsgToMemory(sendMessage);
                chatAdapter.addMessage(sendMessage);
                refreshAdapter();
                break;
            case RSP_FOOT_PRINT: {
                // The robot keyboard is hidden, and 150 ms later any open transfer dialog is
                // replaced, so this path keeps at most one dialog.
                FileUtils.hideKeyboard(rotbotInputText);

                new android.os.Handler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (turnDialog != null) {
                            turnDialog.dismiss();
                            turnDialog = null;
                        }
                        FragmentManager fm = getFragmentManager();
                        turnDialog = new TurnManualDialogFragment();
                        turnDialog.show(fm, TurnManualDialogFragment.class.getName());
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 150L);
            }
            break;

            /**
             * 删除提示消息
             */
            case DELETE_TIP_XYZMESSAGE:
                // Removes every adapter message of type 71.
                chatAdapter.removeMessagesByType(71);
                break;
            default:
                break;
        }
    }
}
