package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.FilePathUtils;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ChatOperationPanelView;
import com.tm.support.mic.tmsupmicsdk.view.chatView.RoundedCornersTransform2;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;
import com.tm.support.mic.tmsupmicsdk.view.impl.PullToRefreshListView;
import common.CheckUtils;
import app.upload.FileTypeUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView,
        ChatStatusListener, View.OnClickListener,
        View.OnLongClickListener,
        ChatDialog.DialogCallback, UnChooseMergeUserListener,
        ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener,
        BundleInitListener, ChatEventListener, FetchMsgFailListener, ChatActionListener,
        order.OrderCallback {


    protected RequestManager requestManager;

    private MessageListAdapter messageAdapter;

    private ChatOperationPanelView operationPanel;

    private ChatDialog chatDialog;

    private AccessPageListener chatEventHandler;

    private AutoReplyTracker eventListener;

    private TextView mergeTipText;

    private ImageView bottomImageView;

    private LinearLayout bottomLayout2;

    private LinearLayout chatBottomLayout;

    private LinearLayout inquiryFloatLayout;

    private ImageView titleIconView;

    private TextView titleView;

    private TextView bottomLeftView;

    private TextView bottomRightView;

    private PullToRefreshListView refreshListView;

    private boolean inquiryFloatDismissed;

    private LinearLayout fetchEmptyLayout;

    private PopupWindow morePopupWindow;

    private List<String> selectedMsgIds;

    private List<MessageInfo> selectedMessages;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler;

    //权限相关
    String[] menuLabels = getMediaPermissions();
    String[] cameraPermissions = getLegacyStoragePermissions();

    private void setupWindowInsets() {
        // Listens on the decor view so the operation panel follows keyboard height changes.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Runs on every insets dispatch. The keyboard icon is updated whether the keyboard
                // is shown or hidden, but the panel height only changes while the keyboard is
                // visible, so it keeps the last keyboard height after hiding.
                boolean keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                operationPanel.updateKeyboardIcon(keyboardVisible);
                if (keyboardVisible) {
                    Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                    Insets systemBarInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars());
                    // When the keyboard inset reaches past the system bar inset, the bar height is
                    // subtracted so the panel matches the keyboard alone. For example, an IME
                    // bottom of 900 px over a 48 px navigation bar gives 852 px. When the IME
                    // inset is not larger, it is used as is.
                    int imeHeight = imeInsets.bottom > systemBarInsets.bottom
                            ? imeInsets.bottom - systemBarInsets.bottom
                            : imeInsets.bottom;
                    // Insets are dispatched often. Only a real height change resizes the panel and
                    // requests layout, which avoids layout passes on every dispatch.
                    if (operationPanel.panelHeight != imeHeight) {
                        operationPanel.panelHeight = imeHeight;
                        operationPanel.setPanelHeight(imeHeight);
                        operationPanel.requestLayoutAll();
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

    private void initTitleBar() {
        titleIconView = findViewById(R.id.view_title_iv_back);
        titleView = findViewById(R.id.view_title_tv_name);
        bottomLeftView = findViewById(R.id.status_tv);
        bottomRightView = findViewById(R.id.local_time_tv);

        // The chat bottom layout is fixed at 44 dp tall, filling the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(44));
        chatBottomLayout.setLayoutParams(layoutParams);
        bottomImageView = findViewById(R.id.view_title_iv_function2);
        bottomImageView.setVisibility(View.VISIBLE);
        bottomImageView.setImageResource(R.drawable.tm_chat_more_new);
        bottomImageView.setOnClickListener(this);
        titleIconView.setOnClickListener(this);
        bottomImageView.setImageResource(R.drawable.tm_chat_more_new);

        titleIconView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_ic_title_back_new);
        // In right-to-left locales, the back icon is mirrored so it points the right way.
        if (StringUtils2.isRtl()) {
            StringUtils2.mirrorView(titleIconView);
        }
    }

    private void showInquiryFloat(final InquiryInfo inquiryInfo) {
        ImageView inquiryImg = inquiryFloatLayout.findViewById(R.id.inquiry_image_iv);
        TextView inquiryTitle = inquiryFloatLayout.findViewById(R.id.inquiry_title_tv);
        LinearLayout iqClose = inquiryFloatLayout.findViewById(R.id.inquiry_close);

        // The picture is hidden when the inquiry has no image URL. The title is always set.
        if (CheckUtils.isNotEmpty(inquiryInfo.getInquiryPic())) {
            inquiryImg.setVisibility(View.VISIBLE);
            // The image is drawn with a 10-unit corner radius.
            int cornerRadius = 10;
            RequestOptions mRequestOptions = new RequestOptions()
                    .centerCrop()
                    .frame(0L)
                    .transform(new RoundedCornersTransform2(cornerRadius));
            Glide.with(inquiryImg).load(inquiryInfo.getInquiryPic()).j(
                    new RequestOptions().timeout(15000)).apply(mRequestOptions).thumbnail(Glide.with(inquiryImg).load(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_mic_load_fail)).into(inquiryImg);
        } else {
            inquiryImg.setVisibility(View.GONE);
        }
        inquiryTitle.setText(inquiryInfo.getInquiryTitle());

        iqClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the user closed the float.
                inquiryFloatDismissed = true;
                inquiryFloatLayout.setVisibility(View.GONE);
            }
        });
        inquiryFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only when chatEventHandler is set. The click is tracked in
                // either case.
                if (chatEventHandler != null) {
                    chatEventHandler.onInquiryTapped(inquiryInfo.getInquiryId());
                }
                Map<String, String> property = new HashMap<>();
                property.put("st", "85");
                eventListener.trackClick(getClass().getName(), ChatListActivity.this,inquiryFloatLayout, property);
            }
        });
    }

    private void resetListViewHeight() {
        ViewGroup.LayoutParams lp = refreshListView.getLayoutParams();
        // Resets the list height to WRAP_CONTENT so it sizes to its content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshListView.setLayoutParams(lp);
    }

    private void handleFileIntent(Intent data) {
        // A null result intent is ignored without a toast. A path that cannot be resolved gets the
        // not-exist toast.
        if (data == null) return;
        String filePath = FilePathUtils.getFilePath(this, data.getData());
        if (filePath == null) {
            ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_file_not_exist_notify);
            return;
        } else {
            String fileExt = FileTypeUtils.getFileExtension(filePath);
            if (!FileTypeUtils.isDocumentOrImage(fileExt)) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_not_support_this_file_type);
                return;
            }
            long order = FileTypeUtils.getFileSize(filePath);
            // A zero-length file is refused, and the toast names the file.
            if (order == 0) {
                String msg = String.format(getResources().getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_file_length_null), FileIconUtils.getFileName(filePath));
                ToastUtil.showToast(this, msg);
                return;
            }
            // Files of 51,200,000 bytes (about 48.8 MiB) or more are rejected. Checks run in this
            // order: type, empty, size, risk list. The first failure shows its toast and stops the
            // send.
            if (order >= 51_200_000) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_file_large_tip);
                return;
            }
            // The extension is checked against the core risk list even after it passed the
            // document-or-image check.
            if (MTCoreData.getDefault().riskFileTypes.contains(fileExt)) {
                ToastUtil.showToastById(this, com.tm.support.mic.tmsupmicsdk.R.string.tm_not_support_this_file_type);
                return;
            }
        }
        chatSession.sendMediaFile(filePath);
    }

    private void showAssignDialog(int chatId, List<String> msgIds, int cardCount) {
        // The dialog is built only while chatDialog is null, so its text and style come from
        // whichever method created it first. Later calls only rebind the key listener and the
        // callback.
        if (chatDialog == null) {
            String tipText = String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_inquiry_assigned), chatId + "");
            chatDialog = new ChatDialog(this, tipText, ChatDialog.DialogStyle.NO_TITLE_TWO);
        }
        chatDialog.setCancelable(false);
        chatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // This consumes the first back press. With setCancelable(false), the dialog stays
                // until a button is tapped.
                return i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
            }
        });
        chatDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickOk(String content, int flag) {
                // With an empty selection or no chatEventHandler, confirming does nothing.
                if (msgIds.size() > 0) {
                    if (chatEventHandler != null) {
                        // The friend's domain user id is looked up from the current user and the
                        // chat id at confirm time, not when the dialog opens.
                        String domainUserId = MTCoreData.getDefault().getFriendDomainUserId(chatSession.getCurrentUserId(), chatSession.mChatId);
                        chatEventHandler.assignMessages(msgIds, cardCount, domainUserId);
                    }
                }

            }

            @Override
            public void clickCancel(int flag) {

            }

            @Override
            public void singleOk(String content, int flag) {

            }
        });
        chatDialog.show();
        chatDialog.setCancelText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tip_cancel));
        chatDialog.setOkText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tip_sure));
        chatDialog.setCanceledOnTouchOutside(false);
    }

    private void showRtcGuidePopup() {
        View popView = getLayoutInflater().inflate(com.tm.support.mic.tmsupmicsdk.R.layout.tm_chat_rtc_guide_pop, null);
        TextView guideTip = popView.findViewById(R.id.guide_tip);
        ImageView guideCloseView = popView.findViewById(R.id.guide_close_iv);
        guideCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMorePopup();
            }
        });
        morePopupWindow = new PopupWindow(popView, DisplayUtil.dpToPx(280), DisplayUtil.dpToPx(110));
        // 需要设置一下此参数，点击外边可消失
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        // 设置Popupwindow背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 0.7 alpha while the popup is shown. The dismiss
        // listener below restores it to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        morePopupWindow.update();
        morePopupWindow.showAsDropDown(findViewById(R.id.view_title_iv_function1_supplier), 0, DisplayUtil.dpToPx(20));

        // Highlights the guide text from character index 11 to its end.
        highlightText(guideTip, guideTip.getText().toString(), 11, guideTip.getText().toString().length());
        // The listener is set after showAsDropDown. Closing through the close icon or an outside
        // touch both go through dismiss and restore the alpha.
        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1;
                getWindow().setAttributes(lp1);
            }
        });

    }

    private void showRevokeDialog(final MessageInfo messageInfo) {
        if (chatDialog == null) {
            chatDialog = new ChatDialog(this, getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_tip),
                    ChatDialog.DialogStyle.NO_TITLE_ONE);
        }
        chatDialog.setCancelable(false);
        chatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
            }
        });
        chatDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickOk(String content, int flag) {
            }

            @Override
            public void clickCancel(int flag) {
            }

            @Override
            public void singleOk(String content, int flag) {
                Context appContext = MTSDKCore.getDefault().getAppContext();
                SharedPreferences sp = appContext.getSharedPreferences("revokeMsg", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isRevoke", true);
                editor.commit();
                // The overtime toast appears only when the message is revokable and older than two
                // minutes. Every other case, including a non-revokable message, posts message 2
                // with the message after 1500 ms. The "isRevoke" flag is committed synchronously
                // before this check on every confirm.
                if (CheckUtils.isRevokable(messageInfo) && !DateTimeUtils.isWithinTwoMinutes(System.currentTimeMillis(), messageInfo.getTimestamp())) {
                    toastHelper.showToastById(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_overtime);
                } else {
                    toastHelper.showToastSimple(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_ing);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = messageInfo;
                    mainHandler.sendMessageDelayed(message, 1500);
                }
            }
        });
        chatDialog.show();
        chatDialog.setSingleText(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_revoke_overtime_know));
        chatDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Supplier variant of the title bar. It uses the supplier view ids and icons and hides the
     * follow-up layout.
     */
    private void initSupplierTitleBar() {
        titleIconView = findViewById(R.id.view_title_iv_back_supplier);
        titleView = findViewById(R.id.view_title_tv_name_supplier);
        bottomLeftView = findViewById(R.id.status_tv_supplier);
        bottomRightView = findViewById(R.id.local_time_tv_supplier);

        bottomImageView = findViewById(R.id.view_title_iv_function2_supplier);
        bottomImageView.setVisibility(View.VISIBLE);
        bottomImageView.setOnClickListener(this);
        titleIconView.setOnClickListener(this);
        bottomImageView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_chat_more_new_supplier);

        titleIconView.setImageResource(com.tm.support.mic.tmsupmicsdk.R.drawable.tm_ic_title_back_supplier);
        bottomLayout2 = (LinearLayout) findViewById(R.id.follow_up_ll_supplier);
        bottomLayout2.setVisibility(View.GONE);
    }

    /**
     * Below Android Q (API 29) this requires READ_EXTERNAL_STORAGE. From Q on it always returns
     * true.
     */
    private boolean hasLegacyStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * On API 33+, either images or video access is enough. On API 34+, partial user-selected
     * access also counts. Otherwise it falls back to READ_EXTERNAL_STORAGE on every version.
     */
    private boolean hasMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("StringFormatMatches")
    private void toggleMessageSelection(MessageInfo messageInfo, boolean isLongClick) {
        if (messageInfo == null) return;

        // A cached file message cannot be selected. It shows an alarm and leaves the selection
        // unchanged.
        if (MessageUtils.isFileCached(messageInfo)) {
            showAlarmDialog(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_delete_file_msg));
            return;
        }

        if (isLongClick) {
            if (selectedMsgIds.contains(messageInfo.getSvrMsgId())) {
                selectedMsgIds.remove(messageInfo.getSvrMsgId());
                if (selectedMessages.contains(messageInfo)) {
                    selectedMessages.remove(messageInfo);
                }
            }
        } else {
            if (selectedMsgIds.contains(messageInfo.getSvrMsgId())) {
                selectedMsgIds.remove(messageInfo.getSvrMsgId());
                if (selectedMessages.contains(messageInfo)) {
                    selectedMessages.remove(messageInfo);
                }
            } else {
                selectedMsgIds.add(messageInfo.getSvrMsgId());
                selectedMessages.add(messageInfo);
            }
        }

        // The over-limit toast fires only when the count equals exactly 30. This method does not
        // block further additions.
        if (selectedMsgIds.size() == 30) {
            ToastUtil.showToast(this, getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_msg_over));
        }

        int cardCount = 0;
        for (MessageInfo _info : selectedMessages) {
            if (MessageUtils.isInquiryCard(_info)) cardCount++;
        }
        // The tip has three forms: no inquiry cards, all cards, or mixed. For example, 5 selected
        // with 2 cards uses the mixed text with 5 and 2.
        if (selectedMessages.size() > 0) {
            String tipText = cardCount == 0
                    ? String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_tm_msg_tip, selectedMessages.size() + ""))
                    : (cardCount == selectedMessages.size())
                    ? String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_inquiry_msg_tip, cardCount + ""))
                    : String.format(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_assign_msg_tip, selectedMessages.size() + "", cardCount + ""));
            mergeTipText.setText(tipText);
            mergeTipText.setVisibility(View.VISIBLE);
        } else {
            mergeTipText.setVisibility(View.GONE);
        }

        // The adapter receives the id list, so its highlighting follows selectedMsgIds.
        messageAdapter.setPosSelect(selectedMsgIds);
        messageAdapter.notifyDataSetChanged();
    }

    private void trackMenuClick(View view, String item) {
        // Only the reply and translate items are tracked. The item is matched against the
        // localized menu string.
        if (eventListener != null && item.equals(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_reply))) {
            Map<String, String> property = new HashMap<>();
            property.put("st", "93");
            eventListener.trackClick(getClass().getName(), this, view, property);
        } else if (eventListener != null && item.equals(getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_trans))) {
            Map<String, String> property = new HashMap<>();
            property.put("st", "249");
            eventListener.trackClick(getClass().getName(), this, view, property);
        }
    }

    /**
     * Safe to call before any popup was created.
     */
    private void dismissMorePopup() {
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
    }

    private void trackRankEvent(String eventName) {
        String rankLevel = AppConfigManager.getInstance().getConfig().getRankLevel();
        // Buyers report the rank under "star_buyer", everyone else under "supplier_rank". Both use
        // the configured rank level.
        if (AppConfig.isBuyer()) {
            TrackReporter.trackEventWithMap(eventName, new HashMap<String, String>() {{
                put("star_buyer", rankLevel);
            }});
        } else {
            TrackReporter.trackEventWithMap(eventName, new HashMap<String, String>() {{
                put("supplier_rank", rankLevel);
            }});
        }
    }

    private String[] getLegacyStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Returns the permission set for the running SDK level: three media permissions on 34+, images
     * and video on 33, and legacy storage read below that.
     */
    private String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }


}
