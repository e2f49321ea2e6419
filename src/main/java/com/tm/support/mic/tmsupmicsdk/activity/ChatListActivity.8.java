package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.decodeMessage.EmotionTable;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.AudioPlayerManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatPopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import common.NetworkUtils;
import checks.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen activity. Its long-press handler builds a context menu for each kind of message
 * bubble, and its popup callbacks run reply, translate, copy, revoke and audio-route actions.
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener,
        View.OnClickListener, View.OnLongClickListener, ChatDialog.DialogCallback, UnChooseMergeUserListener, ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener, FetchMsgFailListener, ChatActionListener, order.OrderEventListener {
    /**
     * This runs while the object is being constructed, before onCreate or any other lifecycle
     * callback.
     */
    String[] menuLabels = buildMenuLabels();
    /**
     * Each revoke tap overwrites this from the "revokeMsg" preferences just before it is read, so
     * a value left over from an earlier tap is never used.
     */
    private boolean isRevoke;
    private boolean isLoadingMore = false;
    private boolean isAtBottom;
    private RelativeLayout accountFrozenLayout;
    /**
     * Revoke taps on the delayed path post here with what 2 and the MessageInfo as obj, 1500 ms
     * after the loading tip appears.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler;
    private ChatDialogHelper moreDialog;
    private ChatPopupMenu popHelper;
    private TextView titleView;
    private TextView bottomRightView;

    /**
     * Dispatches on the pressed bubble's view id and shows a popup whose labels depend on message
     * state. It always returns true, so the long press is consumed and no click follows it. Every
     * return is preceded by onLongClickEventExit to pair with the enter call below; an early
     * return without it leaves the pair unbalanced.
     */
    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view);
        dismissPopHelperBg();
        int viewId = view.getId();
        if (viewId == R.id.send_picture_iv) {
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            List<String> contentList = new ArrayList<>();
            // Reply and revoke are offered only when the chat type is not 4 and the send status is
            // 1. Otherwise the list stays empty and the popup is shown with no items. When
            // present, reply is type 0 and revoke is type 1.
            if (ChatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_reply));
                if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                    contentList.add(getString(R.string.tm_revoke));
                }
            }
            // Each long press replaces this field, so it always refers to the most recently shown
            // popup.
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    // The type values handled in each onItemClick match the order labels were
                    // added to that branch's contentList. Reordering or inserting a label changes
                    // which action a tap runs.
                    if (type == 1) {
                        if (isActionBlocked()) {
                            return;
                        }
                        // The network and time-window checks run again at tap time because the
                        // menu was built earlier. If the window closes while the menu is open, the
                        // user gets the overtime tip instead of a revoke.
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo message1 = (MessageInfo) view.getTag(R.id.tm_msg);
                        if (StringUtils.isNotNull(message1) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message1.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        // Without an app context the preference cannot be read, so the delayed
                        // path is taken.
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        // When the preference is true, the loading tip shows at once and the
                        // revoke runs 1500 ms later from mainHandler. When it is false,
                        // revokeMessage runs immediately and no loading tip is shown.
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            // the revoke itself runs from mainHandler after the delay
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message1;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(message1);
                        }
                    } else if (type == 0) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });

        } else if (viewId == R.id.send_text_ll || viewId == R.id.send_quote_text_ll) {
            MessageInfo message = (MessageInfo) view.getTag();
            // Messages that MessageUtils marks non-operable get no menu at all. The press is still
            // consumed.
            if (MessageUtils.isNonOperable(message)) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            // Message types outside ChatConfig's list get no menu.
            if (!ChatConfig.getAllMessageTypes().contains(message.getMsgType().value())) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            // Order here is reply 0, translate 1, copy 2, revoke 3, matching the type branches
            // below.
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            contentList.add(getString(R.string.tm_trans));
            contentList.add(getString(R.string.tm_copy));
            // Revoke is appended last, so leaving it out never shifts the indexes of reply,
            // translate or copy.
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && ChatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 2) {
                        // Hot-emotion codes are bracketed before copying. An empty result leaves
                        // the clipboard unchanged.
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = EmotionTable.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 0) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    } else if (type == 1) {
                        // The translation request gets the bracketed text together with the
                        // original MessageInfo.
                        MessageInfo message = (MessageInfo) view.getTag();
                        String msg = EmotionTable.bracketHotEmotionCodes(message.getMessage());
                        translateMessage(msg, message);
                    } else if (type == 3) {
                        if (isActionBlocked()) {
                            return;
                        }
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(messageInfo);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_text_ll || viewId == R.id.receive_quote_text_ll) {
            MessageInfo message = (MessageInfo) view.getTag();
            // Order is copy 0, translate 1, reply 2. For an AI welcome message reply is left out,
            // so type 2 cannot occur for one.
            if (!ChatConfig.getAllMessageTypes().contains(message.getMsgType().value())) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_copy));
            contentList.add(getString(R.string.tm_trans));
            // Reply goes last so that leaving it out does not move copy or translate.
            if (!message.isAiWelcomMsg) {
                contentList.add(getString(R.string.tm_reply));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = EmotionTable.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 1) {
                        MessageInfo message = (MessageInfo) view.getTag();
                        String msg = EmotionTable.bracketHotEmotionCodes(message.getMessage());
                        translateMessage(msg, message);
                    } else if (type == 2) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_trans_text_ll) {
            final MessageInfo message = (MessageInfo) view.getTag();
            List<String> contentList = new ArrayList<>();
            // Order is reply 0, copy 1, revoke 2. Revoke needs the same time, chat-type and
            // send-status conditions as sent text.
            contentList.add(getString(R.string.tm_reply));
            contentList.add(getString(R.string.tm_copy));
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && ChatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = EmotionTable.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else if (type == 0) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    } else if (type == 2) {
                        if (isActionBlocked()) {
                            return;
                        }
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(messageInfo);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_trans_text_ll) {
            final MessageInfo message = (MessageInfo) view.getTag();
            List<String> contentList = new ArrayList<>();
            // Order is copy 0, reply 1. Reply is absent for an AI welcome message, which leaves
            // only copy.
            contentList.add(getString(R.string.tm_copy));
            if (!message.isAiWelcomMsg) { contentList.add(getString(R.string.tm_reply)); }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String msg = EmotionTable.bracketHotEmotionCodes(((MessageInfo) view.getTag()).getMessage());
                        if (StringUtils.isNotEmpty(msg)) {
                            clipboard.setText(msg);
                        }
                    } else
                    if (type == 1) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_audio_ll) {
            final MessageInfo message = (MessageInfo) view.getTag();
            // True means playback is currently in call mode, so the label offers the other route.
            // The value is captured when the menu is built, and the tap switches according to that
            // captured state, not the state at tap time.
            boolean playNormal = AudioPlayerManager.getInstance().isInCallMode();
            List<String> contentList = new ArrayList<>();
            // Order is reply 0, route toggle 1, revoke 2.
            contentList.add(getString(R.string.tm_reply));
            if (playNormal) {
                contentList.add(getString(R.string.tm_play_normal));
            } else {
                contentList.add(getString(R.string.tm_play_in_call));
            }
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && ChatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 2) {
                        if (isActionBlocked()) {
                            return;
                        }
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }

                        MessageInfo messageInfo = (MessageInfo) view.getTag();
                        if (StringUtils.isNotNull(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                        isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = messageInfo;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(messageInfo);
                        }
                    } else if (type == 1) {
                        // Playback is stopped before the route changes, so no clip keeps playing
                        // on the old output.
                        stopAudioPlayback();
                        if (playNormal) {
                            AudioPlayerManager.getInstance().switchToNormal(ChatListActivity.this);
                            tipHelper.showTip(R.string.tm_switch_to_play_normal);
                        } else {
                            AudioPlayerManager.getInstance().switchToInCall(ChatListActivity.this);
                            tipHelper.showTip(R.string.tm_switch_to_play_in_call);
                        }
                    } else if (type == 0) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_audio_rl) {
            // Order is reply 0, route toggle 1. No MessageInfo is read while building this menu;
            // reply reads the view tag only when tapped.
            boolean playNormal = AudioPlayerManager.getInstance().isInCallMode();
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (playNormal) {
                contentList.add(getString(R.string.tm_play_normal));
            } else {
                contentList.add(getString(R.string.tm_play_in_call));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        stopAudioPlayback();
                        if (playNormal) {
                            AudioPlayerManager.getInstance().switchToNormal(ChatListActivity.this);
                            tipHelper.showTip(R.string.tm_switch_to_play_normal);
                        } else {
                            AudioPlayerManager.getInstance().switchToInCall(ChatListActivity.this);
                            tipHelper.showTip(R.string.tm_switch_to_play_in_call);
                        }
                    } else
                    if (type == 0) {
                        if (isActionBlocked()) {
                            return;
                        }
                        final MessageInfo messageInfo = (MessageInfo) view.getTag();
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_video_iv) {
            // The blocked check runs before any menu is built, so a blocked state shows nothing.
            // The revoke tap below has no second blocked check.
            if (isActionBlocked()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            // With no message in the tag there is nothing to reply to or revoke, so no menu is
            // shown.
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            // Order is reply 0, revoke 1.
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            if (StringUtils.isNotNull(message) && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp()) && ChatSession.getmChatType() != 4 && message.getSendStatus() == 1) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 1) {
                        // Network and time window are checked again at tap time because the menu
                        // may have stayed open past the window.
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        MessageInfo message1 = (MessageInfo) view.getTag(R.id.tm_msg);
                        if (StringUtils.isNotNull(message1) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message1.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        if (MTSDKCore.getDefault().getAppContext() != null) {
                            SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                    .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                            isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        } else {
                            isRevoke = true;
                        }
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message1;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(message1);
                        }
                    } else if (type == 0) {
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, true);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.receive_picture_iv || viewId == R.id.receive_video_iv) {
            // Received pictures and videos offer only reply, at type 0.
            if (isActionBlocked()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        final MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_extend_ll || viewId == R.id.receive_extend_ll || viewId == R.id.send_product_ll || viewId == R.id.receive_product_ll) {
            if (isActionBlocked()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            List<String> contentList = new ArrayList<>();
            // In restricted mode with reply disabled, no menu is shown. This check comes before
            // any label is added.
            if (AppConfig.isRestrictedMode() && MessageUtils.isReplyDisabled()){
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            // Each check compares against a different message type, so at most one reply label is
            // added. Any other type leaves the list empty and the popup is shown with no items.
            if (message.getMsgType() == MTMessageType.CUSTOMISE && message.isOperation) {
                contentList.add(getString(R.string.tm_reply));
            }
            // Order messages also need isOperation, like customised messages. The two extend types
            // below do not.
            if (message.getMsgType() == MTMessageType.ORDER_MESSAGE && message.isOperation) {
                contentList.add(getString(R.string.tm_reply));
            }
            if (message.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
                contentList.add(getString(R.string.tm_reply));
            }
            if (message.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
                contentList.add(getString(R.string.tm_reply));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    if (type == 0) {
                        MessageInfo messageInfo = (MessageInfo) view.getTag(R.id.tm_msg);
                        showReplyQuote(messageInfo, false);
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        } else if (viewId == R.id.send_file_msg_ll || viewId == R.id.rece_file_msg_ll) {
            if (isActionBlocked()) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            final MessageInfo message = (MessageInfo) view.getTag(R.id.tm_msg);
            if (message == null) {
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            // Order is reply 0, revoke 1.
            List<String> contentList = new ArrayList<>();
            contentList.add(getString(R.string.tm_reply));
            // Here revoke depends on the message being self-sent, having a non-empty media URL,
            // send status 1 and the time window. The chat type is not checked, unlike the other
            // sent-message branches.
            if (MessageUtils.isSelfSent(message) && StringUtils.isNotEmpty(message.getMediaUrl()) && message.getSendStatus() == 1 && DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                contentList.add(getString(R.string.tm_revoke));
            }
            popHelper = new ChatPopupMenu(this);
            popHelper.show(view, contentList, new ChatPopupMenu.PopupMenuListener() {
                @Override
                public boolean onItemLongClick(View anchorView, View adapterView, int position) {
                    return true;
                }

                @Override
                public void onItemClick(View Tag, int position, int type) {
                    // File actions use the message captured when the menu was built and do not
                    // re-read the view tag.
                    if (type == 0) {
                        showReplyQuote(message, false);
                    } else if (type == 1) {
                        if (!NetworkUtils.isConnected(ChatListActivity.this)) {
                            ToastUtil.showToast(ChatListActivity.this, R.string.tm_revoke_fail);
                            return;
                        }
                        // The window is checked again because the tap can come after the menu was
                        // opened.
                        if (StringUtils.isNotNull(message) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), message.getTimestamp())) {
                            tipHelper.showTip(R.string.tm_revoke_overtime);
                            return;
                        }
                        // Same preference switch as the other branches: true delays the revoke
                        // 1500 ms behind a loading tip, false revokes at once.
                        SharedPreferences sharedPreferences = MTSDKCore.getDefault().getAppContext()
                                .getSharedPreferences("revokeMsg", MODE_PRIVATE);
                        isRevoke = sharedPreferences.getBoolean("isRevoke", false);
                        if (isRevoke) {
                            tipHelper.showLoading(R.string.tm_revoke_ing);
                            Message m = new Message();
                            m.what = 2;
                            m.obj = message;
                            mainHandler.sendMessageDelayed(m, 1500);
                        } else {
                            revokeMessage(message);
                        }
                    }
                }

                @Override
                public void onTextClick(View anchorView, String text, int position) {
                    handlePopupText(anchorView, text);
                }
            });
        }
        // Unmatched view ids fall through to here, showing no menu while still consuming the
        // press.
        NBSActionInstrumentation.onLongClickEventExit();
        return true;
    }
}
