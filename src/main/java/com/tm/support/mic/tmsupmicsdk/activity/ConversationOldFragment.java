/*
 * Shows the conversation list and keeps it current from RxBus events. onCreateView runs a fixed
 * sequence: inflate the binding, build the footer, add the search header, run initData (adapter,
 * first fill, network banner, delayed empty check), subscribe to events, wire the list listeners
 * and attach the footer. Each step uses views or fields set by an earlier one. Background events
 * are turned into MainHandler messages by code so that list updates run on the handler's Looper: 1
 * refill, 2 single contact info, 3 sorted refill, 4 empty check, 5 hide loading. Subclasses supply
 * the footer, contact loading, empty state and navigation hooks.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import checks.StringUtils;
import tracking.ClickTracker;
import com.prirator.frame.common.util.Logger;
import provider.ConversationVmProvider;

import com.zennoza.tm.tminner.ExtraParam;
import com.zennoza.tm.tminner.android.pojo.TMSensorEventContent;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker;
import com.talvino.tm_mid_transform_lib.RxBusBiu.MidDataModel;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.ConversationDatabind;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.FragmentContract;
import com.tm.support.mic.tmsupmicsdk.bean.ConversationInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter.ConversationAdapter;
import com.tm.support.mic.tmsupmicsdk.event.NetStatusEvent;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.officialAccount.TmOfficialAccountActivity;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.SessionManager;
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2;
import com.tm.support.mic.tmsupmicsdk.utils.TrackUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.SearchView;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupPosition;

import greendao.gen.ChatDraftMsg;
import greendao.gen.Conversation;
import greendao.gen.Friend;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base. The list, its clicks and all event subscriptions live here, while subclasses
 * decide where taps lead, how contact info is fetched, what the footer looks like and how the
 * empty state is drawn.
 */
@NBSInstrumented
public abstract class ConversationOldFragment extends Fragment implements FragmentContract,
        PopupMenu.PopupItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {


    /**
     * Binding of R.layout.tm_fragment_converation. It is null until onCreateView inflates it, and
     * every view helper here dereferences it, so none of them may run earlier.
     */
    private ConversationDatabind binding = null;
    Logger logger = new Logger(ConversationOldFragment.class.getSimpleName());
    /**
     * Becomes true only in initData, when the login status read there equals 2, and is never
     * reset. onCreateView then preloads pending contact info right away instead of waiting for a
     * 1053 event.
     */
    private boolean loggedIn = false;
    /**
     * Set on every non-empty fill and cleared in onPause. Stranger-person (603) updates are
     * applied only while it is true.
     */
    private boolean conversationLoaded = false;
    /**
     * Counts every refreshOtherInfo call, including calls whose list carries no contact info. From
     * the eleventh call on, nothing more is refreshed for this fragment instance.
     */
    private int refreshCount = 0;
    /**
     * Guards the load-end report and onConversationReady so they happen at most once per fragment
     * instance, unlike conversationLoaded, which resets on every pause.
     */
    private boolean conversationLoadEndHandled = false;
    private ConversationAdapter conversationAdapter;
    private MessageEventHandler messageEventHandler;
    @SuppressLint("HandlerLeak")
    private Handler handler = new MainHandler(this);
    /**
     * The menu from the most recent long press. A new one replaces it on every long press, and any
     * list scroll dismisses it.
     */
    private PopupMenu longPressPopup;
    private AutoReplyTracker conversationListener;
    public Disposable midDataDisposable;
    private Disposable networkDisposable;
    private Disposable messageDisposable;
    /**
     * Lives only from onResume to onPause. The other four private or public subscriptions live
     * from subscribeEvents until onDestroy.
     */
    private Disposable tMessageEventDisposable;
    private Disposable loginoutDisposable;
    public Disposable conversationUpdateDisposable;
    /**
     * Built in onCreateView before the header exists and reused by attachFooter. Cleared in
     * onDestroy.
     */
    private View footerView;
    private LinearLayout linTipNotify;
    private SearchView searchView;
    private TextView offlineMsgText;
    private LinearLayout linearNotify;
    private LinearLayout networkLoseLayout;
    private View emptyView;

    /**
     * Passes super.onAttach a copy of the host context localised to the configured locale. When no
     * language config is set, the device default locale reported by LocaleUtils is used.
     */
    @Override
    public void onAttach(Context context) {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            super.onAttach(LocaleUtils.createLocalizedContext(context, languageConfig.getLocale()));
        } else {
            super.onAttach(LocaleUtils.createLocalizedContext(context,
                    LocaleUtils.getDefaultLocale(context)));
        }

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_fragment_converation;
    }

    /**
     * Must run after onViewInflated, because handleNetStatusEvent writes to networkLoseLayout and
     * offlineMsgText, which are set there. Message 1 fills the list from ConversationManager on a
     * later handler turn. Message 4 runs checkEmptyConversation 3000 ms later.
     */
    @Override
    public void initData() {
        logger.log("createFragment:initData");
        if (MTDtManager.getDefault().getLoginStatus() == 2) {
            loggedIn = true;
        }
        conversationAdapter = new ConversationAdapter();
        binding.setAdapter(conversationAdapter);
        handler.sendEmptyMessage(1);
        messageEventHandler = AppConfigManager.getInstance().getMessageEventHandler();
        conversationListener = AppConfigManager.getInstance().getAutoReplyTracker();
        // Applies the connection state already stored in SessionManager, so the offline banner
        // matches the current link before any NetworkEvent arrives.
        NetStatusEvent event = new NetStatusEvent(SessionManager.getInstance().connectState);
        handleNetStatusEvent(event);
        handler.sendEmptyMessageDelayed(4, 3000);
    }


    protected abstract void openServiceEntry();

    protected abstract void onConversationReady();

    @Override
    public void initViews() {
        binding.listView.setOnItemLongClickListener(this);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every return path of this handler calls onItemClickExit to pair this enter call.
                NBSActionInstrumentation.onItemClickEnter(view, position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // List position 0 is the search header added in onViewInflated, so the adapter
                // index is position - 1. A tap on list row 3 reads adapter item 2. A null item or
                // a null conversation ends the click with nothing opened.
                ConversationVm vm = (ConversationVm) conversationAdapter.getItem(position - 1);
                if (vm == null || vm.getConversation() == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                int cType = vm.getConversation().getRecentContactType();
                // Ids in the core contact set are not opened here. The subclass receives the
                // conversation message as a string, the row's unread count is zeroed, and the
                // current server time is stored as this user's last read time for that
                // conversation.
                if (MTCoreData.getDefault().getContactIds()
                        .contains(vm.getConversation().getRecentId())) {

                    onChatMessageClicked(vm.getConversationMessage().toString());
                    //更新本地最后阅读时间和未读数
                    long currentTime = DateTimeUtils.getServerTime();
                    vm.setUnread(0);
                    MTCoreData.getDefault().addOrUpdateLastTime(
                            ConversationManager.getInstance().getUserId(),
                            vm.getConversation().getRecentId(),
                            cType,
                            currentTime);
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Service-entry rows notify the listener (a TM click event on TM clients,
                // onServiceEntryClick otherwise), are marked read the same way as contact rows,
                // and leave navigation to the subclass's openServiceEntry.
                if (cType == ChatConfig.TIMEOUT_MEDIUM) {
                    if (conversationListener != null) {
                        if (ExtraParam.isTmClient()) {
                            conversationListener.onTMClickEvent(
                                    "200020"
                            );
                        } else {
                            conversationListener.onServiceEntryClick();
                        }

                    }
                    //更新本地的最后阅读时间和未读状态
                    long currentTime = DateTimeUtils.getServerTime();
                    vm.setUnread(0);
                    MTCoreData.getDefault().addOrUpdateLastTime(
                            ConversationManager.getInstance().getUserId(),
                            vm.getConversation().getRecentId(),
                            cType,
                            currentTime);
                    openServiceEntry();
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                } else if (cType == ChatConfig.TIMEOUT_LONG) {
                    //草稿
                    Bundle bundle = new Bundle();
                    // Draft rows look up the stored draft for the current user, contact type and
                    // id. When a draft exists and its chat type is not 3, the chat opens with the
                    // draft's chat type instead of the conversation type. With no draft, or a
                    // draft of type 3, control falls through to the generic chat opening at the
                    // end of this method, which uses the conversation's own type.
                    String userId = MTCoreData.getDefault().getUserid();
                    ChatDraftMsg chatMsg =
                            MTCoreData.getDefault().findChatDraftMsgFromDB(
                                    userId, vm.getConversation().getRecentContactType(),
                                    vm.getConversation().getRecentId());
                    if (StringUtils.isNotNull(chatMsg)) {
                        cType = chatMsg.getChatType();
                        if (cType != 3) {
                            //进入Chat界面
                            if (conversationListener != null) {
                                String conversationId = vm.getConversation().getRecentId();
                                if (StringUtils.isNotNull(conversationId)) {
                                    if (ExtraParam.isTmClient()) {
                                        conversationListener.onTMClickEvent(
                                                "200001",
                                                "T0006",
                                                conversationId
                                        );
                                    } else {
                                        conversationListener.onChatClick(conversationId);
                                    }
                                }
                            }
                            // ChatListActivity is opened with these keys from both chat paths.
                            // companyName comes from companyNameToJumpChatlist rather than the
                            // display name, and isTmChatEntry is true on both paths.
                            bundle.putInt("chat_type_key",
                                    cType);
                            bundle.putString("chat_id_key",
                                    vm.getConversation().getRecentId());
                            bundle.putString(
                                    "chat_default_name",
                                    vm.getConversationName());
                            //详情数据带进去
                            bundle.putString("companyId",
                                    vm.getCompanyId());
                            bundle.putString("companyName",
                                    vm.companyNameToJumpChatlist());
                            bundle.putString("companyStatus",
                                    vm.getCompanyStatus());
                            bundle.putBoolean("isTmChatEntry", true);
                            Intent intent = new Intent(getActivity(), ChatListActivity.class);
                            // With NEW_TASK and CLEAR_TOP, an instance of ChatListActivity already
                            // running in the task is brought forward and the activities above it
                            // are closed, instead of another copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                    }
                    //如果是平台号
                } else if (cType == 3) {
                    //跳转到平台号详情
                    //热点数据单独统计-列表中企业信息
                    if (StringUtils.isNotEmpty(vm.getConversationName())) {
                        // The rank sent is the raw list position, which includes the header row,
                        // so the first conversation reports 1.
                        trackContactRank(vm.getConversationName(), position);
                    }
                    // Official-account rows (type 3) open TmOfficialAccountActivity with the
                    // official_* keys and the slide transition, then return. getActivity() is
                    // dereferenced, so the fragment must still be attached.
                    Bundle bundle = new Bundle();
                    bundle.putInt("official_chat_type_key",
                            vm.getConversation().getRecentContactType());
                    bundle.putString("official_chat_id_key",
                            vm.getConversation().getRecentId());
                    bundle.putString("official_chat_default_name",
                            vm.getConversationName());
                    Intent intent = new Intent(getActivity(), TmOfficialAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    NBSActionInstrumentation.onItemClickExit();
                    return;

                }
                // Ordinary chats and drafts that could not be opened above reach this point. The
                // listener is told the conversation id, and the call is skipped when the id is
                // null.
                if (conversationListener != null) {
                    String conversationId = vm.getConversation().getRecentId();
                    if (StringUtils.isNotNull(conversationId)) {
                        if (ExtraParam.isTmClient()) {
                            conversationListener.onTMClickEvent(
                                    "200001",
                                    "T0006",
                                    conversationId
                            );
                        } else {
                            conversationListener.onChatClick(conversationId);
                        }
                    }
                }

                try {
                    // Outside TM clients, the stored timestamp for this user and conversation is
                    // read. One AccessPageShow event is reported for each unread access page
                    // counted from that timestamp, so a count of 3 sends three events. Any
                    // exception is printed and does not stop the chat from opening.
                    if (!ExtraParam.isTmClient()) {
                        long last_timestamp = DBHelper.getDefault().getLastTimestampService().
                                getDataTimestamp(MTCoreData.getDefault().getUserid()
                                        , vm.getConversation().getRecentId()
                                        , vm.getConversation().getRecentContactType());

                        int num = MTCoreData.getDefault()
                                .getUnReadAccessPageNum(String.valueOf(last_timestamp));
                        for (int i = 0; i < num; i++) {
                            //每个未读的AccessPage上报一次展示
                            TrackReporter.trackSimpleEvent(TrackEvent.AccessPageShow.eventName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //进入Chat界面
                Bundle bundleChatList = new Bundle();
                bundleChatList.putInt(
                        "chat_type_key",
                        vm.getConversation().getRecentContactType());
                bundleChatList.putString("chat_id_key",
                        vm.getConversation().getRecentId());
                bundleChatList.putString("chat_default_name",
                        vm.getConversationName());
                //详情数据带进去
                bundleChatList.putString("companyId",
                        vm.getCompanyId());
                bundleChatList.putString("companyName",
                        vm.companyNameToJumpChatlist());
                bundleChatList.putString("companyStatus",
                        vm.getCompanyStatus());
                bundleChatList.putBoolean("isTmChatEntry", true);
                Intent intent = new Intent(getActivity(), ChatListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundleChatList);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        binding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //longPressPopup：on list scroll
                if (longPressPopup != null) {
                    longPressPopup.dismiss();
                }
            }
        });

    }

    /**
     * The counter is bumped before both checks, so calls without contact info also use up the
     * budget: after ten earlier calls, the eleventh returns even if it carries data. A qualifying
     * list is written on a CmdWorker background thread, with one onSetAndUpdateConversationInfo
     * per non-null bean, using type 0 and empty strings for the last two fields.
     */
    public void refreshOtherInfo(final List<ConversationInfoBean> mList) {
        refreshCount++;
        // The instance is read here and captured, so the background task updates this object even
        // if ConversationManager holds another one by the time the task runs.
        final AllConversationVm allConversation = ConversationManager.getInstance().getConversationVm();
        boolean isFreash = hasContactInfo(mList);
        if (!isFreash) {
            logger.log("createFragment:isFreash is not");
            return;
        }
        //防止过多刷新

        if (refreshCount > 10) {
            return;
        }
        logger.log("createFragment:onRefreshOtherInfo");
        CmdWorker.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (final ConversationInfoBean bean : mList) {
                    if (StringUtils.isNotNull(bean)) {
                        allConversation.onSetAndUpdateConversationInfo(bean.getChatUserId(), Integer.valueOf(0), bean.getCompanyName(),
                                bean.getFullName(), bean.getCompanyId(), bean.getCompanyStatus(), "", "");

                    }
                }
            }
        });

    }

    protected abstract View createFooterView();


    public View getLinTipNotifyView() {
        return linTipNotify;
    }

    /**
     * The popup reports its type first and the list position last. removeConversation takes them
     * in the opposite order.
     */
    @Override
    public void onPopupItemClick(int stype, String id , int position) {
        //移除一个会话,删除会话
        removeConversation(position, stype );
    }

    /**
     * 获取联系人信息
     *
     * @param mList 信息实体
     */
    protected abstract void loadContactInfoList(List<ConversationInfoBean> mList);

    protected abstract void refreshConversations();

    //填充会话列表
    final void setAdapterSource(AllConversationVm all) {
        // Null or empty input gives the adapter a fresh empty AllConversationVm rather than null
        // and keeps emptyTip hidden, unless this is a TM client with a live TCP connection, in
        // which case the empty view is shown. Non-empty input first marks the load as finished
        // (one-time report and onConversationReady), then hides the loading view and installs the
        // list.
        logger.log("createFragment:setAdapterSource");
        if (all == null||all.getConversations().size()<=0) {
            AllConversationVm allConversationVm = new AllConversationVm();
            conversationAdapter.setDataSource(allConversationVm);
            binding.emptyTip.setVisibility(View.GONE);
            if(MTSDKCore.getDefault().onTcpConnectStatus()&&ExtraParam.isTmClient()) {
                showEmptyView();
            }
        } else {
            logger.log("createFragment:setAdapterSource 2");
            onConversationLoadEnd();
            binding.emptyTip.setVisibility(View.GONE);
            hideFetchLoading();
            conversationAdapter.setDataSource(all);
        }
    }

    private void onConversationLoadStart() {
        // On non-TM clients this marks the start of conversation-load timing. The matching report
        // is sent from onConversationLoadEnd.
        logger.log("createFragment:onLoadConversationStart");
        if (!ExtraParam.isTmClient()) {
            TrackReporter.markConversationStart();
        }
    }

    /**
     * The search header is added as a non-selectable list header, which is why every adapter
     * lookup subtracts one from the list position. The same inflated header holds linearNotify,
     * linTipNotify, networkLoseLayout and offlineMsgText, so this must run before initData and
     * attachFooter use them.
     */
    @Override
    public void onViewInflated(Context context, View view) {
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.tm_search_view_conversion, null);
        searchView = headerView.findViewById(R.id.search_view);
        linearNotify = headerView.findViewById(R.id.linear_notify);
        linTipNotify = headerView.findViewById(R.id.lin_tip_notify);
        networkLoseLayout = headerView.findViewById(R.id.con_ll_network_lose);
        offlineMsgText = headerView.findViewById(R.id.off_line_msg_tv);
        searchView.setOnClickListener(this);
        binding.listView.addHeaderView(headerView, null, false);
        if (ExtraParam.isTmClient()) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The stored footer is first taken out of its current parent by clearing all of that parent's
     * children, because a View with a parent cannot be added elsewhere. Without a stored footer, a
     * new one is requested from the subclass and added but not kept in footerView. A null result
     * leaves linearNotify untouched.
     */
    private void attachFooter(LinearLayout linearNotify) {
        //填充footerView
        if (footerView != null) {
            linearNotify.removeAllViews();
            ViewGroup parent = (ViewGroup) footerView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            linearNotify.addView(footerView);
        } else {
            View footerView = createFooterView();
            if (footerView != null) {
                linearNotify.removeAllViews();
                linearNotify.addView(footerView);
            }
        }
    }

    /**
     * conversationLoaded is set on every call, while the tracking report and onConversationReady
     * fire only on the first call for this instance.
     */
    private void onConversationLoadEnd() {
        conversationLoaded = true;
        if (!conversationLoadEndHandled) {
            logger.log("createFragment:onLoadConversationEnd");
            conversationLoadEndHandled = true;
            TrackReporter.reportConversationLoad();
            onConversationReady();
        }
    }

    /**
     * Only the search header reacts. It notifies the listener, records a search click and opens
     * LocalSearchConversionActivity. Clicks on any other view only pass through the click
     * trackers.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.search_view) {
            if (conversationListener != null) {
                conversationListener.onSearchClick();

            }
            trackSearchClick();
            //搜索界面
            startActivity(new Intent(getActivity(), LocalSearchConversionActivity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean isInterceptBack() {
        return false;
    }

    @Override
    public String getName() {
        return "";
    }

    /**
     * on chat message clicked
     */
    protected abstract void onChatMessageClicked(String id);

    /**
     * Order matters: the binding must exist before any view is touched, the footer is built before
     * the header, onViewInflated sets the header views before initData updates the network banner,
     * and initData sets loggedIn before the final check. When logged in, pending contact info is
     * requested here; otherwise it waits for a 1053 MessageModel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        footerView = createFooterView();
        onConversationLoadStart();
        onViewInflated(getActivity(), binding.getRoot());
        initData();
        subscribeEvents();
        initViews();
        attachFooter(linearNotify);
        if (loggedIn) loadPendingContactInfo();
        View mView = binding.getRoot();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return mView;
    }

    /**
     * Disposes and nulls the five subscriptions made in subscribeEvents and drops every queued
     * handler message. This covers the 800 ms contact load, the 3000 ms empty check and the 5000
     * ms loading timeout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkDisposable != null) {
            networkDisposable.dispose();
            networkDisposable = null;
        }
        if (midDataDisposable != null) {
            midDataDisposable.dispose();
            midDataDisposable = null;
        }
        if (messageDisposable != null) {
            messageDisposable.dispose();
            messageDisposable = null;
        }
        if (conversationUpdateDisposable != null) {
            conversationUpdateDisposable.dispose();
            conversationUpdateDisposable = null;
        }
        if (loginoutDisposable != null) {
            loginoutDisposable.dispose();
            loginoutDisposable = null;
        }
        if (footerView != null) {
            footerView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds a new top-centred menu from R.array.tm_chat_msg_action for the pressed row and gives
     * it the raw list position. Returning true consumes the press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getContext();
        longPressPopup = new PopupMenu(context, true);
        longPressPopup.setItems(context.getResources()
                .getStringArray(R.array.tm_chat_msg_action),
                PopupPosition.TOP_CENTER, position);
        longPressPopup.show(view);
        longPressPopup.setOnPopupItemClickListener(this);
        return true;
    }

    /**
     * Stops forwarding TMessageEvents while the fragment is not resumed. Clears
     * conversationLoaded, so 603 updates are ignored until the next non-empty fill.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tMessageEventDisposable != null) {
            tMessageEventDisposable.dispose();
            tMessageEventDisposable = null;
        }

        conversationLoaded = false;
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * A new TMessageEvent subscription is made on each resume. onPause disposes it, so at most one
     * is active at a time.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        ViewScreenTracker.trackFragmentResume(this);
        super.onResume();
        subscribeTMessageEvent();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    private void subscribeTMessageEvent() {
        tMessageEventDisposable = RxBus.getInstance().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@NonNull TMessageEvent tMessage) throws Exception {
                // The event goes to the configured MessageEventHandler together with the host
                // activity. When no handler is configured, the event is dropped.
                if (tMessage != null && messageEventHandler != null) {
                    messageEventHandler.onMessageEvent(getActivity(), tMessage);
                }
            }
        });
    }

    /**
     * 搜索按钮track
     */
    public void trackSearchClick() {
        // The content-click record gets a fresh track id, fixed st and module values, and this
        // class's name as the screen name.
        TMSensorEventContent tmSensorEventContent = new TMSensorEventContent();
        tmSensorEventContent.setTrackId(TrackUtils.generateTrackId());
        tmSensorEventContent.setSt("38");
        tmSensorEventContent.setModule("message top_function");
        tmSensorEventContent.setScreen_name(ConversationOldFragment.class.getName());
        TrackReporter.reportContentClick(tmSensorEventContent);
    }

    /**
     * 热点数据单独统计-列表中企业信息
     */
    public void trackContactRank(String id, int position) {
        // Only names containing this fixed literal are reported. The rank is the list position,
        // including the header row.
        if (id.contains("示例商贸平台")) {
            TMSensorEventContent tmSensorEventContent = new TMSensorEventContent();
            tmSensorEventContent.setTrackId(TrackUtils.generateTrackId());
            tmSensorEventContent.setRankNumber("" + position);
            tmSensorEventContent.setElementContent(id);
            tmSensorEventContent.setModule("message list");
            tmSensorEventContent.setScreen_name(ConversationOldFragment.class.getName());
            TrackReporter.reportContentClick(tmSensorEventContent);
        }
    }

    /**
     * postion is a list position, so the adapter index is postion - 1, as in the click handler.
     * Only type 0 removes anything: the row leaves the adapter first, then BlacklistHelper deletes
     * the stored conversation by contact type and id. A null item or conversation changes nothing.
     */
    public void removeConversation(int postion, int conversationType) {
        if (conversationType == 0) {
            ConversationVm item = (ConversationVm) conversationAdapter.getItem(postion - 1);
            if (item != null && item.getConversation() != null) {
                conversationAdapter.removeItemAtPosition(postion - 1);
                int recentContactType = item.getConversation().getRecentContactType();
                String id = item.getConversation().getRecentId();
                BlacklistHelper.deleteConversation(
                        recentContactType,
                        id
                );

            }
        }
    }

    protected void hideFetchLoading() {
        logger.log("showFetchEnd");
        binding.loadingView.setVisibility(View.GONE);
    }

    private void showFetchLoading() {
        // Skipped when conversations are already shown. Otherwise the loading view appears and
        // message 5 is queued to hide it after 5000 ms, so the spinner ends even without a 3050
        // event. For example, a 3049 at t=0 with no 3050 after it hides the view at t=5 s.
        logger.log("showFetchLoading");
        AllConversationVm conversationVm = ConversationManager.getInstance().getConversationVm();
        if (conversationVm != null && conversationVm.getConversations().size() > 0) {
            return;
        }
        Message message = new Message();
        message.what = 5;
        handler.sendMessageDelayed(message, 5000);
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Disposes without nulling. Because subscribeEvents calls this first, running it again
     * replaces each earlier subscription instead of adding a second listener.
     */
    private void disposeSubscriptions() {
        if (midDataDisposable != null) {
            midDataDisposable.dispose();
        }
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }
        if (loginoutDisposable != null) {
            loginoutDisposable.dispose();
        }
        if (conversationUpdateDisposable != null) {
            conversationUpdateDisposable.dispose();
        }
    }

    /**
     * 监听消息列表刷新数据
     */
    protected void subscribeEvents() {
        // Clears any earlier set of subscriptions before creating the five listed below.
        disposeSubscriptions();

        // Only type 103 is acted on: the carried AllConversationVm is sent as message 3, to be
        // top-sorted and shown.
        midDataDisposable = RxBus.getInstance().toObservable(MidDataModel.class)

                .subscribe((MidDataModel midDataModel) -> onMidDataModel(midDataModel));

        // Two subscribers watch MessageModel. This one drives loading, contact-info and refill
        // work through the handler. The one further down edits the shared AllConversationVm
        // directly.
        messageDisposable = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel msg) throws Exception {
                if (msg != null) {
                    Message message;
                    switch (msg.getType()) {

                        case 1052:
                            // A 1052 event's getParam is passed on as message 2 and is later cast
                            // to a String id for a single contact-info load 800 ms after the
                            // event.
                            logger.log("createFragment:subscribe_msg");
                            message = new Message();
                            message.what = 2;
                            message.obj = msg.getParam();
                            handler.sendMessageDelayed(message, 800);
                            break;
                        case 3049:
                            showFetchLoading();
                            break;
                        case 3050:
                            hideFetchLoading();
                            break;
                        case 1053:
                            //加载本地联系人信息
                            loadPendingContactInfo();
                            break;
                    }
                }
            }
        });

        networkDisposable = RxBus.getInstance().toObservable(NetworkEvent.class)
                .subscribe(new Consumer<NetworkEvent>() {
                    @Override
                    public void accept(@NonNull NetworkEvent networkEvent) throws Exception {

                        logger.log("网络变化了, type:" + networkEvent.getEventType().name());
                        NetworkEvent.EVENTTYPE eventType = networkEvent.getEventType();
                        handleNetworkEventType(eventType);
                    }
                });

        // Any login or logout event triggers message 1, which refills the list from
        // ConversationManager.
        loginoutDisposable = RxBus.getInstance().toObservable(LoginoutModel.class).subscribe(new Consumer<LoginoutModel>() {
            @Override
            public void accept(@NonNull LoginoutModel loginoutModel) throws Exception {
                handler.sendEmptyMessage(1);
            }
        });
        conversationUpdateDisposable = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel msg) throws Exception {
                if (msg != null) {
                    // With no scheduler given, these updates run on the thread that emitted the
                    // event. They target the AllConversationVm held by ConversationVmProvider, not
                    // the one from ConversationManager.
                    AllConversationVm allConversationVm = ConversationVmProvider.getInstance().getAllConversationVm();
                    switch (msg.getType()) {
                        case 3002:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationUnread(msg.getConversation().getRecentContactType(), msg.getConversation().getRecentId());
                            break;
                        case 10551:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationInfo(3, msg.getParam());
                            break;
                        case 1056:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationAvator(0, msg.getParam());
                            // fall through
                        case 1057:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationAvator(0, msg.getParam());
                            break;
                        case 1059:
                            //更新或创建的会话
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversation(
                                    msg.getConversationInfoModel().getConversation().getRecentContactType(),
                                    msg.getConversationInfoModel().getConversation().getRecentId(),
                                    msg.getMessage(), msg.getLastUnreadTimeStamp(),
                                    msg.getConversationInfoModel().isOffline());
                            break;
                        case 1060:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationPublicIcon(1, msg.getParam());
                            break;
                        case 1058:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationAvator(1, msg.getParam());

                            break;
                        //更新会话名
                        case 1062:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationName(0, msg.getParam());

                            break;
                        case 1061:
                            ConversationVmProvider.getInstance().getAllConversationVm().updateConversationName(1, msg.getParam());
                            break;
                        case 1063:
                            //更新发送状态
                            allConversationVm.updateConversationSendStatus(0, msg.getParam());
                            break;
                        case 1064:
                            //更新接受状态
                            allConversationVm.updateConversationSendStatus(1, msg.getParam());
                            break;
                        case 603:
                            // Stranger-person info is applied only after a non-empty fill since
                            // the last pause.
                            if (conversationLoaded){
                                logger.log("WHAT_STRANGER_RSP, type:");
                                ConversationVmProvider.getInstance().getAllConversationVm().updateConversationInfoForStrangePerson(0, msg.getParam());

                            }
                            break;
                    }
                }
            }
        });

    }

    private void handleNetworkEventType(NetworkEvent.EVENTTYPE eventType) {
        // Connect and fetch states hide the offline layout, while LOST_CONNECT and
        // CONNECT_FETCH_TIMEOUT show it. Any other event type leaves it as it is.
        logger.log("ConversionFragment processStatus 中接收到的网络状态" + eventType);
        if (eventType == NetworkEvent.EVENTTYPE.CONNECT_START) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_BEGIN) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_END) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (eventType == NetworkEvent.EVENTTYPE.LOST_CONNECT) {
            setOfflineBannerVisible(Boolean.FALSE);
        } else if (eventType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_TIMEOUT) {
            setOfflineBannerVisible(Boolean.FALSE);
        }
    }

    private void handleNetStatusEvent(NetStatusEvent event) {
        // Same mapping as handleNetworkEventType, applied to the NetStatusEvent that initData
        // builds from SessionManager's stored state.
        logger.log("ConversionFragment processNetStatus 中接收到的网络状态" + event);
        if (event.getStatus() == NetStatusEvent.Status.CONNECT_START) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (event.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_BEGIN) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (event.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_END) {
            setOfflineBannerVisible(Boolean.TRUE);
        } else if (event.getStatus() == NetStatusEvent.Status.LOST_CONNECT) {
            setOfflineBannerVisible(Boolean.FALSE);
        } else if (event.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_TIMEOUT) {
            setOfflineBannerVisible(Boolean.FALSE);
        }
    }

    private void setOfflineBannerVisible(Boolean isShow) {
        // TRUE hides networkLoseLayout and FALSE shows it with localised text. The argument is
        // unboxed, so a null would throw.
        if (isShow) {
            networkLoseLayout.setVisibility(View.GONE);
        } else {
            networkLoseLayout.setVisibility(View.VISIBLE);

            // Compared with equals, so any Locale equal to Locale.CHINA selects the Chinese text.
            // Other locales, or no language config, get the buyer text.
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            if (languageConfig != null && Locale.CHINA.equals(languageConfig.getLocale())) {
                offlineMsgText.setText(getString(R.string.tm_support_conversion_off_line));
            } else {
                offlineMsgText.setText(getString(R.string.tm_support_conversion_off_line_for_buyer));
            }

        }
    }


    protected boolean hasContactInfo(List<ConversationInfoBean> mList) {
        // Returns true as soon as a non-null bean has a non-empty company name or full name. Any
        // exception, for example from a null list or a null name, is swallowed and yields false.
        // So a null company name on an early bean ends the scan before later beans are checked.
        try {
            for (ConversationInfoBean bean : mList) {
                if (StringUtils.isNotNull(bean)) {
                    if (!bean.getCompanyName().equals("")) {
                        return true;
                    }
                    if (!bean.getFullName().equals("")) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    private void loadPendingContactInfo() {
        // Keeps only type 0 conversations whose friend record has a non-empty domain user id,
        // skipping one fixed literal id. The batch goes to loadContactInfoList 500 ms later
        // through a Handler bound to the calling thread's Looper. A missing or empty conversation
        // list returns at once, and an empty batch is never delivered.
        AllConversationVm vm = ConversationManager.getInstance().getConversationVm();
        if (vm == null || vm.getConversations().size() <= 0) {
            return;
        }
        List<ConversationVm> conversations = vm.getConversations();
        final List<ConversationInfoBean> list_con = new ArrayList<>();
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (!StringUtils.isNotNull(conversation)) {
                continue;
            }
            if (conversation.getRecentContactType() != 0) {
                continue;
            }
            String sayid = conversation.getRecentId();
            String domainUserId = getDomainUserId(sayid);
            if (!StringUtils.isNotEmpty(domainUserId)) {
                continue;
            }
            if (domainUserId.equals("madeInChina")) {
                continue;
            }
            ConversationInfoBean bean = new ConversationInfoBean();
            bean.setChatUserId(sayid);
            bean.setDominUserId(domainUserId);
            list_con.add(bean);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotNull(list_con) && list_con.size() > 0) {
                    loadContactInfoList(list_con);
                }
            }
        }, 500);
    }

    private String getDomainUserId(String sayid) {
        //查询数据库获取实体类
        Friend f =
                MTCoreData.getDefault().getFriendByFriendUid(ConversationManager
                                .getInstance()
                                .getUserId(),
                        sayid
                );

        if (StringUtils.isNotNull(f)) {
            String domainUserId = f.getDomainUserId();
            if (StringUtils.isNotEmpty(domainUserId)) {
                return domainUserId;
            }
        }
        return "";
    }

    final void loadContactInfo(String sayId) {

        // Single-id version of the batch load, reached through message 2 after a 1052 event.
        // Nothing is requested when no domain id is found.
        List<ConversationInfoBean> list_con = new ArrayList<ConversationInfoBean>();
        String domainUserId = getDomainUserId(sayId);
        if (StringUtils.isNotEmpty(domainUserId)) {
            ConversationInfoBean bean = new ConversationInfoBean();
            bean.setDominUserId(domainUserId);
            bean.setChatUserId(sayId);
            list_con.add(bean);
            loadContactInfoList(list_con);
        }
    }

    //显示空白页
    public void showEmptyView() {
        // Ends any loading view and then shows R.string.tm_chat_empty in emptyTip.
        hideFetchLoading();
        binding.emptyTip.setVisibility(View.VISIBLE);
        binding.emptyTip.setText(getString(R.string.tm_chat_empty));
    }

    protected abstract void showEmptyState();

    public void checkEmptyConversation(){
        // Run by message 4, 3000 ms after initData. When there are no conversations and the TCP
        // link is not in its disconnected state, the subclass shows its empty state.
        AllConversationVm conversationVm = ConversationManager.getInstance().getConversationVm();
        if ((conversationVm == null||conversationVm.getConversations().size()<=0)&&!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            showEmptyState();
        }

    }

    private void onMidDataModel(MidDataModel midDataModel) throws Exception {
        if (midDataModel != null) {
            switch (midDataModel.getType()) {
                case 103:
                    logger.log("allConversationVm  size: " + midDataModel.getAllConversationVm().getConversations().size() + "end");
                    // Sent to the handler instead of being applied here, so topSort and
                    // setAdapterSource run on the handler's Looper and not on the emitting thread.
                    Message message = new Message();
                    message.what = 3;
                    message.obj = midDataModel.getAllConversationVm();
                    handler.sendMessage(message);
                    break;
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Reports visibility changes to both tracking libraries after the framework call.
        super.setUserVisibleHint(isVisibleToUser);
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViewScreenTracker.trackFragmentHidden(this, hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
