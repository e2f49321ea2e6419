/*
 * Shows an official-account chat: a pull-to-refresh list of pushed and sent messages, a title bar,
 * and an operation panel for typing text and picking menu items. The activity is the view for
 * OfficialPresenter. initData creates and attaches the presenter and hands it the intent extras,
 * and the presenter calls back through methods such as onChatMsgWithTypeAndId, addMsgToChatList,
 * showLoading and stopPullRefresh to fill the list and show state. Clicks and long clicks on
 * message rows open links through the LinkHandler held by AppConfigManager, resend failed
 * messages, or offer copy popups. msgListAdapter is created only in onChatMsgWithTypeAndId, so
 * anything that touches it, scrollToBottomDelayed included, relies on that callback having run
 * first.
 */
package com.tm.support.mic.tmsupmicsdk.officialAccount;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgTypeEnum;
import com.zennoza.tm.tminner.android.pojo.req.OfficialMenuClickReqData;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.official.IOfficialView;
import com.tm.support.mic.tmsupmicsdk.biz.official.OfficialMsgListAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.official.OfficialPresenter;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatPopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.britevik.widget.pulltorefresh.PullToRefreshBase;
import com.britevik.widget.pulltorefresh.PullToRefreshListView;
import com.tm.support.mic.tmsupmicsdk.view.official.OfficialOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.official.PanelCallback;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupMenu;
import com.tm.support.mic.tmsupmicsdk.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import common.StringUtils2;
import rom.RomUtil;
import tracking.ClickTracker;

/**
 * 官方账号界面
 */
@NBSInstrumented
public class TmOfficialAccountActivity extends BasePermissionActivity<OfficialPresenter>
        implements IOfficialView, PanelCallback, View.OnClickListener, View.OnLongClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        UnChooseMergeUserListener, ChatEventListener, BundleInitListener, ChatDialogHelper.ChoiceDialogListener {

    /**
     * 官方号聊天回话id
     */
    public String chatId = "";

    /**
     * Reports layout size changes to the listener installed by setupSizeChangeListener.
     */
    private ResizeRelativeLayout rootLayout;
    /**
     * Holds inputEdit, whose text is the draft and the typed message, plus the official menu list;
     * hideEdtAndSet hides all of it.
     */
    private OfficialOperationPanelView operationPanel;
    private PullToRefreshListView pullRefreshList;
    /**
     * Inner list of pullRefreshList, taken in initViews; the adapter is attached here, not to the
     * wrapper.
     */
    private ListView listView;
    /**
     * Null until onChatMsgWithTypeAndId, which builds a new adapter on each call and drops the old
     * one.
     */
    private OfficialMsgListAdapter msgListAdapter;

    //标题层
    private LinearLayout titleLayout;
    private LinearLayout backButton;
    /**
     * Hidden until ShowSettingIcon; a click on it reaches the settings branch of onClick.
     */
    private ImageView functionIcon;
    /**
     * processUnReadCount and withoutUnReadCount both reset this image.
     */
    private ImageView backIcon;
    private TextView titleText;

    private PopupMenu popupWindow;

    /**
     * Replaced by a new ChatPopupMenu on every handled long click; dismissPopHelperBg closes
     * whichever one is current.
     */
    private ChatPopupMenu popHelper;// 复制消息内容弹框
    private ChatDialog tipDialog;
    /**
     * Call/copy chooser for a phone number in a message. It is nulled on dismiss and on any
     * choice, so the next number gets a freshly built dialog.
     */
    private ChatDialogHelper actionDialog;
    /**
     * Rebuilt on each type-0 link; item order is call, then copy.
     */
    private List<String> actionItems;

    /**
     * Only cancelled and cleared in onChoiceClick here.
     */
    private ChatDialogHelper menuDialog;

    /**
     * 监听根布局尺寸变化，尺寸变化时延迟滚动到底部
     */
    private void setupSizeChangeListener() {
        // Any size change first closes the copy popup, because the popup and a dialog must not be
        // shown together.
        rootLayout.setmOnSizeChangeListener(new ResizeRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChanged(boolean sizeChange, int height) {

                //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
                dismissPopHelperBg();

                // Only a real size change scrolls. The 100 ms post plus the 200 ms delay inside
                // scrollToBottomDelayed puts the scroll about 300 ms after the resize, once the
                // new layout has settled.
                if (sizeChange) {
                    operationPanel.inputEdit.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            // These calls bracket the work for runtime instrumentation; keep the
                            // scroll call between them.
                            NBSRunnableInstrumentation.preRunMethod(this);
                            scrollToBottomDelayed();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sets the upper time bound for the history request. Example: if the top, oldest item has
        // timestamp 1000, endTime is 999, so that message is not fetched again. With an empty list
        // the current server time is used instead.
        long endTime;
        // 获取消息数量大于0
        if (msgListAdapter.getCount() > 0) {
            // 取出第一条数据（最上面最早的数据）的时间戳减一
            endTime = msgListAdapter.getItem(0).getTimestamp() - 1;
        } else {
            // 获取当前时间
            endTime = DateTimeUtils.getServerTime();
        }
        // The presenter loads with this bound; it later calls stopPullRefresh to end the refresh
        // animation.
        presenter.pullDownRefresh(endTime);
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * These two values are what permissionAction is set to in onPermissionsDenied, for the
     * rationale dialog and the go-to-settings dialog.
     */
    public static final int STATE_RATIONALE = 0x07;
    public static final int STATE_GO_SETTING = 0x05;
    /**
     * -1 until a CALL_PHONE denial has shown one of the two dialogs.
     */
    private int permissionAction = -1;

    /**
     * 进入官方帐号设置中
     */
    @Override
    public void openOfficialSetting() {
        Intent intent = new Intent(TmOfficialAccountActivity.this, TmOfficialSettingActivity.class);
        // The presenter's chat id is passed as "officialId"; the slide animation matches the one
        // used when opening a web page.
        intent.putExtra("officialId", presenter.mChatId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onChoiceClick(String text, String param) {
        // Both dialogs are closed and cleared before acting, so the next link or menu builds fresh
        // ones.
        if (null != actionDialog) {
            actionDialog.cancel();
            actionDialog = null;
        }
        if (null != menuDialog) {
            menuDialog.cancel();
            menuDialog = null;
        }

        String callStr = getResources().getString(R.string.tm_call_str);
        // The choice is matched by its localized text, so it must equal the strings msgLinkType
        // put into actionItems. For example, choosing the call string with param "123" opens the
        // dialer with "tel:123".
        if (callStr.equals(text)) {
            // ACTION_DIAL only fills in the dialer and places no call, so this path needs no
            // CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + param);
            intent.setData(data);
            startActivity(intent);
        } else {
            String copyStr = getResources().getString(R.string.tm_copy_str);
            if (copyStr.equals(text)) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Empty or missing params leave the clipboard unchanged.
                if (StringUtils2.hasText(param)) {
                    cmb.setText(param);
                }
            }
        }
    }

    /**
     * 事件的监听
     */
    @Override
    public void bindListeners() {
        // Uses views assigned in initViews, so those must already be found before this runs.
        functionIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pullRefreshList.setOnRefreshListener(this);

        // Touching the list closes the copy popup and hides the keyboard. Returning false lets the
        // list still scroll and deliver row clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
                dismissPopHelperBg();

                dialogHelper.hideKeyboard(v);

                return false;
            }
        });
    }

    @Override
    public void onDialogVisibility(boolean isShow) {

    }

    /**
     * 标题栏功能按钮
     */
    @Override
    public void ShowSettingIcon(int resId) {
        // Shows the icon and sets its image; a later click opens settings through onClick.
        functionIcon.setVisibility(View.VISIBLE);
        functionIcon.setImageResource(resId);
    }

    @Override
    public void showSpannableList(Context context, LinearLayout messageParent, List<SpannableString> spannableList) {
        // An empty list adds nothing. Link clicks inside the added views come back to this
        // activity, which is passed as the handler.
        if (StringUtils2.isNotEmpty(spannableList)) {
            ChatTextHelper.getInstance().addSpannableViews(context, messageParent, spannableList, false, this);
        }
    }

    @Override
    public void addMsgToChatList(MessageInfo messageInfo) {
        // The scroll is queued with a 200 ms delay, so notifyDataSetChanged below runs before the
        // list scrolls to the new last row.
        msgListAdapter.addMsg(messageInfo);

        //滚动到底部
        scrollToBottomDelayed();

        msgListAdapter.notifyDataSetChanged();
    }

    /**
     * 收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
     */
    @Override
    public void dismissPopHelperBg() {
        // Safe to call before any long click, because popHelper is null until then.
        if (null != popHelper) {
            popHelper.dismissPopup();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Lets the gesture instrumentation see each event, then dispatches normally.
        NBSGestureInstrument.dispatchTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSettingsReturned() {
    }

    @Override
    public String getChatDraftMsg() {
        // Current text of the input box; setDraftMsgToTextView is the counterpart that restores a
        // draft.
        return operationPanel.inputEdit.getText().toString();
    }

    @Override
    public String getName() {
        // Always returns null, so callers must handle a null name.
        return null;
    }

    @Override
    public void hideEdtAndSet() {
        // Hides the whole input and menu panel, not just the text field; officialAccountDel uses
        // this.
        operationPanel.setVisibility(View.GONE);
    }

    /**
     * 初始化一些数据
     */
    @Override
    public void initData() {

        // Order matters. The panel gets its callback, the presenter is created and attached, and
        // only then does it receive the intent extras, so any view calls it makes during
        // initBundle reach this activity.
        operationPanel.setmListner(this);
        presenter = new OfficialPresenter();
        presenter.attachView(this);
        presenter.setEventConf();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            presenter.initBundle(bundle);
        }

        // Menus are looked up for the current user and chatId, and chatId is "" unless
        // onChatMsgWithTypeAndId has already run. refreshMenu repeats the same lookup later.
        operationPanel.setMenuList(MTCoreData.getDefault().findOfficialMenus(MTCoreData.getDefault().getUserid(), chatId));

    }

    @Override
    public boolean isDialogShow() {
        // True while the base dialog helper is showing a dialog.
        return dialogHelper.isShowing();
    }

    @Override
    public void loadUrl(String url) {
        try {
            // A value containing "textLink" is parsed as JSON and replaced by that field. For
            // example, {"textLink":"u"} opens u. Other values are opened as they are.
            if (StringUtils2.hasText(url) && url.contains("textLink")) {
                JSONObject jb = JSON.parseObject(url);
                url = jb.getString("textLink");
            }

            // Without a configured LinkHandler nothing opens. A parse failure is caught, and then
            // nothing opens either.
            LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
            if (linkHandler != null) {
                linkHandler.openUrl(url);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void msgLinkType(int type, String param) {
        // Type 0 offers call or copy for the number in param. Type 1 opens param in
        // WebViewActivity. Other types are ignored.
        switch (type) {
            case 0:
                actionItems = new ArrayList<>();
                actionItems.add(getResources().getString(R.string.tm_call_str));
                actionItems.add(getResources().getString(R.string.tm_copy_str));
                // An existing dialog is reused. The dismiss listener clears the field, so after a
                // dismiss the next number builds its own dialog.
                if (actionDialog == null) {
                    actionDialog = new ChatDialogHelper(this, this, actionItems, param);
                }
                actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (actionDialog != null) {
                            actionDialog.cancel();
                            actionDialog = null;
                        }
                    }
                });
                actionDialog.show();
                break;
            case 1:
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // WebViewActivity reads the address under the key "web_view_url".
                bundle.putString("web_view_url", param);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopPullRefresh() {
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void officialAccountDel() {
        // Hides the input panel and shows the fetch-failure toast.
        hideEdtAndSet();
        ToastUtil.showToastById(this, R.string.tm_msg_get_fail);
    }

    @Override
    public void onChatMsgWithTypeAndId(int messageType, String chatId, List<MessageInfo> mCacheMsgList) {
        // Refresh is allowed only from the top, the direction onPullDownToRefresh uses to load
        // older history.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.chatId = chatId;

        // A new adapter is built for the given chat on each call; this activity is passed for
        // several of its listener roles.
        msgListAdapter = new OfficialMsgListAdapter(this,
                this, this,
                listView,
                presenter.getCurrentUserId(), chatId, this, this);

        // User info is set up before the adapter is attached and filled.
        msgListAdapter.initChatUserInfo();

        listView.setAdapter(msgListAdapter);
        msgListAdapter.setData(mCacheMsgList);

        //滚动到底部
        scrollToBottomDelayed();

        // With no cached messages, the adapter count is 0, so onPullDownToRefresh uses the server
        // time as the bound and loads the latest history at once.
        if (mCacheMsgList.isEmpty()) {
            onPullDownToRefresh(pullRefreshList);
        }
    }

    /**
     * 控件的点击事件
     * 1.打开推送消息中的链接
     * 2.重发消息
     * 3.返回
     * 4.跳转设置页面
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each return path below calls onClickEventExit, keeping enter and exit calls paired.
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.trackClick(view);

        //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
        dismissPopHelperBg();

        int id = view.getId();
        // Push rows carry the MessageInfo as their tag and an int under R.id.position, which is
        // passed to the presenter as msgType.
        if (id == R.id.lin_push_official || id == R.id.official_chat_item_push_info) {
            MessageInfo msg = (MessageInfo) view.getTag();
            if (StringUtils2.isEmpty(msg)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            int msgType = (int) view.getTag(R.id.position);
            try {
                // Only link and media-link messages act. Their meta string is JSON that may hold
                // "textLink", "page" or both, and when both are present each reports the click and
                // opens its target.
                int typeValue = msg.getOfficialMsgType().value();
                if (typeValue == OfficialMsgTypeEnum.OFFICIAL_MSG_LINK.value() || typeValue == OfficialMsgTypeEnum.OFFICIAL_MSG_MEDIA_LINK.value()) {
                    String mate = msg.getOfficialMsgMate();
                    if (StringUtils2.hasText(mate)) {
                        JSONObject mateJson = JSON.parseObject(mate);
                        String textLink = (String) mateJson.get("textLink");
                        if (StringUtils2.hasText(textLink)) {
                            presenter.onAccountMsgHasLink(msgType, msg.getSvrMsgId());
                            LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                            if (linkHandler != null) {
                                linkHandler.openUrl(textLink);
                            }
                        }
                        // A "page" object opens a chat page instead of a URL. For example,
                        // {"page":{"url":"u"}} gives link=u, param="", prod chosen by
                        // AppConfig.isMicProduct, and an empty mId.
                        JSONObject pageObject = (JSONObject) mateJson.get("page");
                        if (StringUtils2.isNotEmpty(pageObject)) {
                            presenter.onAccountMsgHasLink(msgType, msg.getSvrMsgId());
                            LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                            if (linkHandler != null) {
                                String url = pageObject.getString("url");
                                String param = pageObject.getString("parameter");
                                if (StringUtils2.isEmpty(param)) {
                                    param = "";
                                }
                                Map<String, String> exParams = new HashMap<>();
                                exParams.put("link", url);
                                exParams.put("param", param);
                                if (AppConfig.isMicProduct()) {
                                    exParams.put("prod", "mic");
                                } else {
                                    exParams.put("prod", "supplier");
                                }
                                exParams.put("mId", "");
                                linkHandler.openChatPage(this, exParams);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // A failed-send row: the message is taken out of the list, then the presenter resends
            // it. A null tag does nothing.
            if (id == R.id.official_send_text_state_ibtn) {
                MessageInfo sendingMsg = (MessageInfo) view.getTag();
                if (null == sendingMsg) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                msgListAdapter.removeMsg(sendingMsg);
                presenter.reSendMsg(sendingMsg);
            } else {
                // The back button goes through goBack, so the popup is closed before finishing.
                if (id == R.id.view_title_ll_back) {
                    goBack();
                } else {
                    if (id == R.id.view_title_iv_function2) {
                        openOfficialSetting();
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wraps super.onCreate with create-timing instrumentation.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Removes the adapter's observer, tells the presenter the chat window is closed, and
        // clears pending messages on its handler, so no delayed callback reaches a destroyed
        // activity.
        if (null != msgListAdapter) {
            msgListAdapter.removeObserver();
        }

        if (null != presenter) {
            presenter.closeOfficialChatWindow(true);
            presenter.handler.removeCallbacksAndMessages(null);
        }
        try {
            // Only a request for garbage collection; the runtime may ignore it.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 获得聊天对方名字
     *
     * @param messageType
     * @param nick
     */
    @Override
    public void onGetChatName(int messageType, String nick) {
        // The nick becomes the title-bar text.
        titleText.setText(nick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(final View target) {
        // Sent, received and push rows each get a one-item copy popup. Returning true always
        // consumes the long press, so no click follows.
        NBSActionInstrumentation.onLongClickEventEnter(target);

        //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
        dismissPopHelperBg();

        int id = target.getId();
        if (id == R.id.official_send_text_ll) {
            List<String> itemList = new ArrayList<>();
            itemList.add(getString(R.string.tm_copy));
            popHelper = new ChatPopupMenu(this);
            popHelper.show(target, itemList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View view, View anchorView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View bgView, int itemId, final int position) {
                    if (position == 0) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The tag is read when the copy item is chosen, not at the long press
                        // itself. Text is decoded before copying.
                        MessageInfo messageInfo = (MessageInfo) target.getTag();

                        String msg = MessageDecoder.decodeText(messageInfo.getMessage());

                        if (StringUtils2.hasText(msg)) {
                            cmb.setText(msg);
                        }
                    }
                }

                @Override
                public void onTextClick(View bgView, String text, int position) {
                }

            });
        } else if (id == R.id.official_receive_text_ll) {
            List<String> itemList = new ArrayList<>();
            itemList.add(getString(R.string.tm_copy));
            popHelper = new ChatPopupMenu(this);
            popHelper.show(target, itemList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View view, View anchorView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View bgView, int itemId, final int position) {
                    if (position == 0) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        MessageInfo messageInfo = (MessageInfo) target.getTag();

                        String msg = MessageDecoder.decodeText(messageInfo.getMessage());

                        if (StringUtils2.hasText(msg)) {
                            cmb.setText(msg);
                        }
                    }
                }

                @Override
                public void onTextClick(View bgView, String text, int position) {
                }

            });
        } else if (id == R.id.lin_push_official) {
            List<String> itemList = new ArrayList<>();
            itemList.add(getString(R.string.tm_copy));
            popHelper = new ChatPopupMenu(this);
            popHelper.show(target, itemList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View view, View anchorView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View bgView, int itemId, final int position) {
                    if (position == 0) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        MessageInfo messageInfo = (MessageInfo) target.getTag();

                        // A push message is copied as its title, a newline and then the plain
                        // body. For example, title "A" and body "b" give "A\nb".
                        String title = messageInfo.getTitle();
                        String msg = ChatTextHelper.getInstance().getPlainText(messageInfo.getMessage());

                        msg = title + "\n" + msg;
                        if (StringUtils2.hasText(msg)) {
                            cmb.setText(msg);
                            target.setBackgroundResource(R.drawable.tm_item_push_bg);
                        }

                    }
                }

                @Override
                public void onTextClick(View bgView, String text, int position) {
                }

            });
            // Sets the push-row background as soon as the popup shows; a copy sets it again.
            target.setBackgroundResource(R.drawable.tm_item_push_bg);
        }

        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras, and the presenter is
        // re-initialised from them.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        presenter.initBundle(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 105 is paired with CALL_PHONE. A denial goes to onPermissionsDenied. A
        // grant shows a non-cancelable one-button notice, but only on the one ROM type RomUtil
        // checks for.
        if (requestCode == 105 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(105, "android.permission.CALL_PHONE");
            } else {
                if (RomUtil.getInstance().getRomType().name().equals("xiaomi")) {
                    dialogHelper.showConfirmDialog("示例应用正在申请拨打电话权限", ChatDialog.DialogStyle.NO_TITLE_ONE, "");
                    dialogHelper.getMessageDialog().setPositiveText("确定");
                    dialogHelper.getMessageDialog().setCancelable(false);
                    dialogHelper.getMessageDialog().setCanceledOnTouchOutside(false);
                    dialogHelper.getMessageDialog().show();
                }
            }
        }
    }

    @Override
    public void onRestart() {
        // Restart, start and stop are only wrapped with lifecycle instrumentation.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        if (null != presenter) {
            // Opens the presenter's chat window before super.onResume; onDestroy closes it again.
            presenter.openOfficialChatWindow();
        }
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
    public void onPermissionsDenied(int requestCode, @NotNull String... perms) {
        if (requestCode == 105) {
            // Both branches show the same message. They differ only in the positive button
            // (confirm or go to settings) and in the permissionAction value they record.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                permissionAction = STATE_RATIONALE;
                String callinfo = String.format(getString(R.string.tm_permission_tip_new), getString(R.string.tm_call), getString(R.string.tm_permission_tip_call_tip));
                dialogHelper.showTwoTitleDialog(getString(R.string.tm_call), callinfo);
                dialogHelper.getMessageDialog().setNegativeText(getString(R.string.tm_cancel));
                dialogHelper.getMessageDialog().setPositiveText(getString(R.string.tm_sure));
            } else {
                permissionAction = STATE_GO_SETTING;
                String callinfo = String.format(getString(R.string.tm_permission_tip_new), getString(R.string.tm_call), getString(R.string.tm_permission_tip_call_tip));
                dialogHelper.showTwoTitleDialog(getString(R.string.tm_call), callinfo);
                dialogHelper.getMessageDialog().setNegativeText(getString(R.string.tm_cancel));
                dialogHelper.getMessageDialog().setPositiveText(getString(R.string.tm_go_setting));
            }
        }

        // The dialog is told which request it belongs to and is made non-cancelable, so the user
        // has to pick a button.
        dialogHelper.getMessageDialog().setRequestCode(requestCode);
        dialogHelper.getMessageDialog().setCancelable(false);
        dialogHelper.getMessageDialog().setCanceledOnTouchOutside(false);
        dialogHelper.getMessageDialog().show();
    }

    public void scrollToBottomDelayed() {
        // Queues empty message 107 on the adapter's updateHandler with a 200 ms delay; each call
        // queues its own message. msgListAdapter must already exist.
        msgListAdapter.updateHandler.sendEmptyMessageDelayed(107, 200);
    }

    @Override
    public void processUnReadCount(String unReadCunt) {
        // The unread count string is not used; the back icon is set to the same image as in
        // withoutUnReadCount.
        backIcon.setImageResource(R.drawable.tm_ic_title_back_new);
    }

    @Override
    public void refreshMenu() {
        // Reloads menus for the current user and chatId, for example after the presenter learns
        // they changed.
        operationPanel.setMenuList(MTCoreData.getDefault().findOfficialMenus(MTCoreData.getDefault().getUserid(), chatId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_activity_officail_account;
    }

    @Override
    public void sendMenuMsg(String menuId, String code) {
        // Shows a progress dialog, lets the presenter record the click time, then sends the menu
        // id and code as a menu-click request through the message handler registered for
        // REQ_OFFICIAL_MENU_CLICK.
        dialogHelper.showProgressByRes(R.string.tm_msg_getting);
        presenter.setClickOutTime();
        MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_MENU_CLICK)
                .getHandler()
                .handle(new OfficialMenuClickReqData(menuId, code));
    }

    @Override
    public void sendOfficialMsg(String text) {
        //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
        dismissPopHelperBg();
        // The popup is closed, and the text passes through BlacklistHelper.filterText before the
        // presenter sends it.
        presenter.sendTextMsg(BlacklistHelper.filterText(text));
    }

    /**
     * 设置消息编辑框的草稿（当前聊天对象之前的草稿）
     *
     * @param draftMsg
     */
    @Override
    public void setDraftMsgToTextView(SpannableString draftMsg) {
        // Replaces the whole input text with the draft for this chat.
        operationPanel.inputEdit.setText(draftMsg);
    }

    @Override
    public void setPenelViewOpen() {
        operationPanel.toggleMenu();
    }

    public void showAlarmDialog(String msg) {
        dialogHelper.showConfirmDialog(msg, ChatDialog.DialogStyle.NO_TITLE_ONE, "");
        // Non-cancelable, so only its button closes it.
        dialogHelper.setCancelable(false);
    }

    @Override
    public void showAlert(int type) {
        // Both this and showErrorOrFailedMsg show a toast for the given id.
        dialogHelper.showToast(type);
    }

    @Override
    public void showErrorOrFailedMsg(int msgId) {
        dialogHelper.showToast(msgId);
    }

    /**
     * 显示进度条
     *
     * @param isShow
     * @param msgId
     */
    @Override
    public void showLoading(boolean isShow, int msgId) {
        // One entry point both shows progress with a message resource and dismisses it.
        if (isShow) {
            dialogHelper.showProgressByRes(msgId);
        } else {
            dialogHelper.dismissProgress();
        }
    }

    public void showMsg(String msg) {
        dialogHelper.showMessage(msg);
    }

    @Override
    public void smoothToBottom() {

    }

    @Override
    public void handleLinkMsg(int msgType, String param1, String param2, String param3, String param4) {
        // Only type 2 acts. param1 is JSON whose "url" is opened, and param2 is reported to the
        // presenter as the message id with type 0. For example, param1 {"url":"u"} opens u. param3
        // and param4 are not used.
        if (msgType == 2) {
            JSONObject jsonObject = JSON.parseObject(param1);
            if (StringUtils2.isNotEmpty(jsonObject)) {
                String link = jsonObject.getString("url");
                if (StringUtils2.hasText(link)) {
                    presenter.onAccountMsgHasLink(0, param2);
                    LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                    if (linkHandler != null) {
                        linkHandler.openUrl(link);
                    }
                }
            }
        }
    }

    /**
     * 页面相关控件获取
     *
     * @param activity
     * @param view
     */
    @Override
    public void initViews(Context activity, View view) {
        // 页面相关控件获取
        rootLayout = (ResizeRelativeLayout) findViewById(R.id.official_rootlayout);
        operationPanel = (OfficialOperationPanelView) findViewById(R.id.view_panel);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The adapter and the touch listener are attached to this inner ListView.
        listView = pullRefreshList.getRefreshableView();
        // A transparent selector means tapped rows show no highlight.
        listView.setSelector(R.color.tm_translucent);
        // Five times the default friction, so flings slow down faster and travel shorter
        // distances.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 5);

        // Needs rootLayout, so it has to come after that view is found.
        setupSizeChangeListener();

        // 标题栏
        titleLayout = (LinearLayout) findViewById(R.id.title_lin);
        backButton = (LinearLayout) findViewById(R.id.view_title_ll_back);
        backIcon = (ImageView) findViewById(R.id.view_title_iv_back);
        titleText = (TextView) findViewById(R.id.view_title_tv_name);
        functionIcon = (ImageView) findViewById(R.id.view_title_iv_function2);
        // The back icon is adjusted only when BackIconUtils reports it should be.
        if (BackIconUtils.shouldAdjust()) {
            BackIconUtils.adjust(backIcon);
        }
    }

    @Override
    public void goBack() {
        //收起弹框高级选项气泡背景（弹框及该气泡不可同时有）
        dismissPopHelperBg();
        // The popup is closed before finishing so it is not left attached to a dead window.
        finish();
    }

    @Override
    public void withoutUnReadCount() {
        backIcon.setImageResource(R.drawable.tm_ic_title_back_new);
    }

}
