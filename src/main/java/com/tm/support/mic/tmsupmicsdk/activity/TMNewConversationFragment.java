package com.tm.support.mic.tmsupmicsdk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clickguard.DoubleUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennoza.tm.tminner.android.pojo.TMSensorEventContent;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.RxBus;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.talvino.tm_mid_transform_lib.RxBusBiu.MidDataModel;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationComparator;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.FragmentContract;
import com.tm.support.mic.tmsupmicsdk.bean.ConversationInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter.NewDataBindingConversationAdapter;
import com.tm.support.mic.tmsupmicsdk.event.NetStatusEvent;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.officialAccount.TmOfficialAccountActivity;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.SessionManager;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.TrackUtils;
import com.tm.support.mic.tmsupmicsdk.view.chatView.SearchView;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupPosition;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.TmPromptView;
import com.tm.support.mic.tmsupmicsdk.view.refresh.TmPullToRefreshView;

import common.NetworkUtils2;
import common.StringUtils2;

import greendao.gen.ChatDraftMsg;
import greendao.gen.Conversation;
import greendao.gen.Friend;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.prirator.frame.common.util.Logger;


@NBSInstrumented
public abstract class TMNewConversationFragment  extends Fragment implements FragmentContract, View.OnClickListener {
    Logger logger = new Logger(TMNewConversationFragment.class.getSimpleName());
    NewDataBindingConversationAdapter adapter;
    private MessageEventHandler conversationEventListener;
    private AutoReplyTracker clickListener;
    private PopupMenu popupWindow;
    private boolean loggedIn = false;
    private boolean conversationLoaded = false;
    private int refreshCount = 0;
    private boolean loadEnded = false;
    private boolean unreadFilterOn = false;
    private List<ConversationVm> conversations = new ArrayList<>();
    private Disposable tMessageSubscription;
    private Disposable networkSubscription;
    private Disposable messageSubscription;
    private Disposable loginoutSubscription;
    public Disposable midDataSubscription;
    public Disposable conversationSubscription;
    private CompositeDisposable disposables = new CompositeDisposable();

    private TmPullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private TextView emptyTipText;
    private LinearLayout notifyLayout;
    private LinearLayout tipNotifyLayout;
    private LinearLayout networkLoseLayout;
    private TextView offlineMsgText;
    private LinearLayout unreadLayout;
    private LinearLayout unreadChooseLayout;
    private TextView unreadCountText;
    private SearchView searchView;
    private View headerView;
    private FrameLayout noDataFrame;
    private LinearLayout otherAccountLayout;
    private LinearLayout fetchLoadingLayout;
    private View emptyView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ConversationHandler(this);

    /**
     * Only model type 103 is acted on. Its AllConversationVm is passed through message 3, so
     * setAdapterSource runs from the handler rather than inside the bus callback. Null models are
     * ignored.
     */
    private void onConversationsReadyCheck(MidDataModel model) throws Exception {
        if (model == null) {
            return;
        }

        if (model.getType() == 103) {
            logger.log("allConversationVm  size: " + model.getAllConversationVm().getConversations().size() + "end");
            Message msg = new Message();
            msg.what = 3;
            msg.obj = model.getAllConversationVm();
            handler.sendMessage(msg);
        }
    }

    /**
     * onResume中订阅，onPause中关闭。
     */
    private void subscribeTMessageEvent() {
        tMessageSubscription = RxBus.getDefault().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull TMessageEvent tMessageEvent) throws Exception {
                // Events are dropped when no handler is configured.
                if (tMessageEvent != null && conversationEventListener != null) {
                    conversationEventListener.onMessageEvent(getActivity(), tMessageEvent);
                }
            }
        });
    }

    private void showFetchLoading() {
        logger.log("showFetchLoading");

        final AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        // The loading bar is only shown when there is no cached conversation to display.
        if (allConversationVm != null
                && !allConversationVm.getConversations().isEmpty()) {
            return;
        }
        // Message 5 hides the loading bar after 5000 ms, even if the fetch-end event never
        // arrives.
        Message msg = new Message();
        msg.what = 5;
        handler.sendMessageDelayed(msg, 5*1000);
        fetchLoadingLayout.setVisibility(View.VISIBLE);

    }

    protected void showFetchEnd() {
        logger.log("showFetchEnd");
        fetchLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * The lookup runs on the io scheduler and the result is delivered on the main thread. The
     * disposable is cleared in onDestroy.
     */
    final void fetchConversationInfo(final String userId) {
        Disposable sourceObservable = Observable.create((ObservableOnSubscribe<List<ConversationInfoBean>>) emitter ->
                emitConversationInfo(userId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> updateConversationInfo2(list));
        disposables.add(sourceObservable);
    }

    /**
     * Emits a single-item list only when the user has a domain id. Otherwise it completes without
     * calling updateConversationInfo2.
     */
    private void emitConversationInfo(String userId, ObservableEmitter<List<ConversationInfoBean>> emitter) throws Exception {
        String dominUserId = getDomainUserId(userId);
        List<ConversationInfoBean> list = new ArrayList<>();
        if (StringUtils2.isNotEmpty(dominUserId)) {
            ConversationInfoBean bean = new ConversationInfoBean();
            bean.setDominUserId(dominUserId);
            bean.setChatUserId(userId);
            list.add(bean);
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    /**
     * 初始化搜索布局
     * @param container
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onViewInflated(Context context, View container) {
        headerView = LayoutInflater.from(context).inflate(R.layout.tm_search_view_conversion, null);
        searchView = headerView.findViewById(R.id.search_view);
        notifyLayout = headerView.findViewById(R.id.linear_notify);
        tipNotifyLayout = headerView.findViewById(R.id.lin_tip_notify);
        networkLoseLayout = headerView.findViewById(R.id.con_ll_network_lose);
        offlineMsgText = headerView.findViewById(R.id.off_line_msg_tv);
        unreadLayout = headerView.findViewById(R.id.lin_unread);
        unreadChooseLayout = unreadLayout.findViewById(R.id.lin_unread_choose);
        unreadCountText = unreadLayout.findViewById(R.id.unread_count_tv);
        noDataFrame = headerView.findViewById(R.id.frame_no_data);
        otherAccountLayout = headerView.findViewById(R.id.lin_other_account);

        fetchLoadingLayout = container.findViewById(R.id.fetch_msg_loading_lin);
        refreshView = container.findViewById(R.id.conversation_refresh);
        recyclerView = container.findViewById(R.id.rv_conversation_content);
        emptyTipText = container.findViewById(R.id.tv_empty_data_tip);
    }

    private void updateOfflineView(Boolean isConnected) {
        if (isConnected) {
            networkLoseLayout.setVisibility(View.GONE);
        } else {
            networkLoseLayout.setVisibility(View.VISIBLE);
            // A locale equal to Locale.CHINA gets the default offline text; any other locale, or
            // no language config, gets the _for_buyer string.
            LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
            if (languageConfig != null && Locale.CHINA.equals(languageConfig.getLocale())) {
                offlineMsgText.setText(getString(R.string.tm_support_conversion_off_line));
            } else {
                offlineMsgText.setText(getString(R.string.tm_support_conversion_off_line_for_buyer));
            }
        }
    }

    /**
     * Connect start and fetch begin and end hide the offline bar. Lost connection and fetch
     * timeout show it. Any other type leaves it as it is.
     */
    private void processStatus(NetworkEvent.EVENTTYPE evntType) {
        logger.log("ConversionFragment processStatus 中接收到的网络状态" + evntType);
        if (evntType == NetworkEvent.EVENTTYPE.CONNECT_START) {
            updateOfflineView(true);
        } else if (evntType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_BEGIN) {
            updateOfflineView(true);
        } else if (evntType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_END) {
            updateOfflineView(true);
        } else if (evntType == NetworkEvent.EVENTTYPE.LOST_CONNECT) {
            updateOfflineView(false);
        } else if (evntType == NetworkEvent.EVENTTYPE.CONNECT_FETCH_TIMEOUT) {
            updateOfflineView(false);
        }
    }


    /**
     * Same mapping as processStatus, applied to a NetStatusEvent.
     */
    private void processNetStatus(NetStatusEvent statusEvent) {
        logger.log("ConversionFragment processNetStatus 中接收到的网络状态" + statusEvent);
        if (statusEvent.getStatus() == NetStatusEvent.Status.CONNECT_START) {
            updateOfflineView(true);
        } else if (statusEvent.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_BEGIN) {
            updateOfflineView(true);
        } else if (statusEvent.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_END) {
            updateOfflineView(true);
        } else if (statusEvent.getStatus() == NetStatusEvent.Status.LOST_CONNECT) {
            updateOfflineView(false);
        } else if (statusEvent.getStatus() == NetStatusEvent.Status.CONNECT_FETCH_TIMEOUT) {
            updateOfflineView(false);
        }

    }

    /**
     * Removes every entry whose recent id and contact type both match, not only the first. A null
     * or empty list is a no-op.
     */
    private void removeConversation(ConversationVm conversationVm) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }

        String chatUserId = conversationVm.getConversation().getRecentId();
        int contactType = conversationVm.getConversation().getRecentContactType();
        Iterator<ConversationVm> it = conversations.iterator();
        while(it.hasNext()) {
            ConversationVm vm = it.next();
            if (vm.getConversation().getRecentId().equals(chatUserId) &&
                    vm.getConversation().getRecentContactType().intValue() == contactType) {
                it.remove();
            }
        }
    }

    protected abstract void setHasData(boolean hasData);

    protected abstract void resetTabState();
    /**
     * Does nothing until initData has created the adapter. Clears the filtered list so the next
     * merge starts from nothing, and restores the unselected button style.
     */
    private void resetUnreadFilter() {

        if (adapter == null) {
            return;
        }

        conversations.clear();

        unreadLayout.findViewById(R.id.lin_unread_choose_btn).setBackground(getResources().getDrawable(R.drawable.tm_unread_unchoose_bg_buyer));
        ((TextView) unreadLayout.findViewById(R.id.unread_tip_tv)).setTextColor(getResources().getColor(R.color.tm_color_222222));

        unreadFilterOn = false;
        unreadChooseLayout.findViewById(R.id.tv_unread_choose_tip).setVisibility(View.GONE);
        if (adapter.getFooterLayout() != null) {
            adapter.removeAllFooterView();
        }
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
    }

    protected abstract void updateConversationInfo2Start();

    private void onConversationLoadEnd() {
        // conversationLoaded is cleared on every onPause and set again here; it gates event type
        // 603. loadEnded is never cleared, so the load report and updateConversationInfo2Start run
        // once per fragment instance.
        conversationLoaded = true;
        if (!loadEnded) {
            logger.log("createFragment:onLoadConversationEnd");
            loadEnded = true;
            TrackReporter.reportConversationLoad();
            updateConversationInfo2Start();
        }
    }

    final void setAdapterSource(AllConversationVm allConversationVm) {
        logger.log("createFragment:setAdapterSource");
        if (allConversationVm != null && !allConversationVm.getConversations().isEmpty()) {
            logger.log("createFragment:setAdapterSource" + allConversationVm.getConversations().size());
            allConversationVm.topSort();
            updateUnreadCount();
            setHasData(true);
            // With the unread filter on, the visible list is merged rather than replaced, and the
            // load-end bookkeeping is skipped.
            if (unreadFilterOn) {
                conversations = mergeUnreadConversations(allConversationVm);
                updateEmptyTip(conversations);
                adapter.setNewData(conversations);
            } else {
                logger.log("createFragment:setAdapterSource 2");
                onConversationLoadEnd();
                emptyTipText.setVisibility(View.GONE);
                showFetchEnd();
                adapter.setNewData(allConversationVm.getConversations());
                // Skipped when a footer is present, because addFooterView has already turned load-more
                // off.
                if (refreshView != null && adapter.getFooterLayout() == null) {
                    refreshView.setEnableLoadMore(true);
                }
            }
        } else {
            // A null or empty model clears the adapter but never marks the load as ended.
            adapter.setNewData(new ArrayList<>());
            emptyTipText.setVisibility(View.GONE);
            if (AppConfig.isBuyerMode()) {
                unreadLayout.setVisibility(View.GONE);
                showEmpty();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUnreadCount() {
        if (AppConfig.isBuyerMode()) {
            unreadLayout.setVisibility(View.VISIBLE);
            int count = ConversationManager.getInstance().getConversationVm().allUnreadCount();
            // Counts 1 to 99 are shown as they are, 100 or more as "99+", and zero or below hides
            // the badge. Only buyer mode shows the unread bar.
            if (count > 0 && count < 100) {
                unreadCountText.setVisibility(View.VISIBLE);
                unreadCountText.setText(count + "");
            } else if (count >= 100) {
                unreadCountText.setVisibility(View.VISIBLE);
                unreadCountText.setText("99+");
            } else {
                unreadCountText.setVisibility(View.GONE);
            }
        }
    }

    public FrameLayout getNoDataFrame() {
        return noDataFrame;
    }

    public LinearLayout getOtherAccountLayout() {
        return otherAccountLayout;
    }

    public View getTipNotifyView() {
        return tipNotifyLayout;
    }

    public void refreshOtherInfo(final List<ConversationInfoBean> infos){
        refreshCount += 1;
        final AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        if(allConversationVm == null){
            return;
        }
        if(!hasValidInfo(infos)){
            logger.log("createFragment:isFreash is not");
            return;
        }

        // refreshCount is private and only ever incremented, and it is counted before the null and
        // validity checks. So calls 1 to 100 can apply info, and every call from the 101st on
        // returns here.
        if (refreshCount > 100){
            return;
        }
        logger.log("createFragment:onRefreshOtherInfo");
        CmdWorker.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (ConversationInfoBean item : infos) {
                    if (StringUtils2.isNotNull(item)) {
                        allConversationVm.onSetAndUpdateConversationInfo(
                                item.getChatUserId(), 0, item.getCompanyName(), item.getFullName(),
                                item.getCompanyId(), item.getCompanyStatus(),
                                item.getFlagUrl(),item.getCountryCodeName());
                    }
                }
                // The list is redrawn one second later through handler message 7, not from inside
                // this background runnable.
                handler.sendEmptyMessageDelayed(7, 1000);
            }
        });

    }

    /**
     * True as soon as one non-null bean has a non-empty company name or full name. Any exception,
     * such as a null list or a null name, is swallowed and ends the scan with false, even if a
     * later bean would qualify.
     */
    protected boolean hasValidInfo(List<ConversationInfoBean> infoBeans){
        try {
            for (ConversationInfoBean bean : infoBeans) {
                if (StringUtils2.isNotNull(bean)) {
                    if (!bean.getCompanyName().equals("")) {
                        return true;
                    }
                    if (!bean.getFullName().equals("")) {
                        return true;
                    }
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    private void showNationalInfo(List<ConversationInfoBean> list) {
        if (!list.isEmpty()) {
            updateConversationInfo2(list);
        }
    }
    /**
     * Posted on a new Handler 500 ms later. Empty lists are not forwarded.
     */
    private void postShowNationalInfo(List<ConversationInfoBean> list) throws Exception {
        new Handler().postDelayed(() -> showNationalInfo(list), 500);
    }

    private void onLoadConversationStart() {

        logger.log("createFragment:onLoadConversationStart");
        if (AppConfig.isBuyerMode()) {
            return;
        }

        TrackReporter.markConversationStart();

    }
    /**
     * Emits a copy of the cached list. A null or empty model completes without emitting, so
     * nothing is collected.
     */
    private static void emitNationalConversations(ObservableEmitter<List<ConversationVm>> emitter) throws Exception {
        AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        if (allConversationVm != null && !allConversationVm.getConversations().isEmpty()) {
            List<ConversationVm> conversations = new ArrayList<>(allConversationVm.getConversations());
            emitter.onNext(conversations);
        }
        emitter.onComplete();
    }
    /**
     * Same as collectConversationInfos, but only for conversations with a non-blank national URL.
     * Non-zero contact types are skipped. Friends without a domain user id, or with the single
     * excluded literal id, are left out.
     */
    private List collectNationalInfos(List<ConversationVm> conversations) throws Exception {
        List<ConversationInfoBean> list = new ArrayList<>();
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils2.isNotNull(conversation)
                    && StringUtils2.isNotBlank(conversationVm.getNationalUrl())) {
                if (conversation.getRecentContactType().intValue() != 0) {
                    // 只更新个人
                    continue;
                }

                String chatUserId = conversation.getRecentId();
                String dominUserId = getDomainUserId(chatUserId);
                if (StringUtils2.isNotEmpty(dominUserId) && !dominUserId.equals("madeInChina")) {
                    ConversationInfoBean bean = new ConversationInfoBean();
                    bean.setChatUserId(chatUserId);
                    bean.setDominUserId(dominUserId);
                    list.add(bean);
                }
            }
        }

        return list;
    }
    final void loadNationalConversationInfo() {
        TMNewConversationFragment that = this;
        // The snapshot is taken on the main thread, friend lookups run on the io scheduler, and
        // the result comes back to the main thread. Display is then delayed another 500 ms.
        Disposable sourceObservable = Observable.create((ObservableOnSubscribe<List<ConversationVm>>)
                emitter -> emitNationalConversations(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<List<ConversationVm>, List>() {
                    @Override
                    public List apply(List<ConversationVm> list) throws Exception {
                        return that.collectNationalInfos(list);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List conversationInfoBeans) throws Exception {
                        that.postShowNationalInfo(conversationInfoBeans);
                    }
                });
        disposables.add(sourceObservable);
    }
    protected abstract void onConversationsReady();

    protected abstract View createEmptyView();

    /**
     * A view can have only one parent, so a reused emptyView is detached first.
     * removeAllViewsInLayout clears every child of that old parent, not just emptyView. Without a
     * cached view a new one is created; if that is null, the layout is left untouched.
     */
    private void attachEmptyView(LinearLayout notifyLayout) {
        if (emptyView != null) {
            notifyLayout.removeAllViews();
            ViewGroup parent = (ViewGroup) emptyView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            notifyLayout.addView(emptyView);
        } else {
            View view = createEmptyView();
            if (view != null) {
                notifyLayout.removeAllViews();
                notifyLayout.addView(view);
            }
        }
    }

    protected abstract void showConnectTip();

    /**
     * The tip text is set but stays hidden. setHasData(false) reports the empty state to the
     * subclass.
     */
    public void showEmpty() {
        showFetchEnd();
        emptyTipText.setVisibility(View.GONE);
        emptyTipText.setText(getString(R.string.tm_chat_empty));
        setHasData(false);
        if (refreshView != null) {
            refreshView.setEnableLoadMore(false);
        }
    }

    /**
     * The connect tip shows only when there is no cached conversation and onTcpDisConnectStatus()
     * returns false.
     */
    public void checkEmptyState() {
        final AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        if ((allConversationVm == null || allConversationVm.getConversations().isEmpty())
                && !MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            showConnectTip();
        }
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishRefresh(200);
        }
    }

    protected abstract void updateConversationInfo2(List<ConversationInfoBean> conversationInfoBeans);

    public void updateConversationOption(int recentContactType, int which) {
        // recentContactType is passed to adapter.getItem, so it is used as the list position.
        // which is the popup item index: 0 deletes, 1 toggles top.
        ConversationVm conversationVM = (ConversationVm) this.adapter.getItem(recentContactType);
        if ((conversationVM == null) || (conversationVM.getConversation() == null)) {
            return;
        }

        if (which == 0) {
            if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast(getActivity(),  getString(R.string.tm_network_not_available));
                return;
            }
            int contactType = conversationVM.getConversation().getRecentContactType();
            String contactId = conversationVM.getConversation().getRecentId();
            removeConversation(conversationVM);
            BlacklistHelper.deleteConversation(contactType, contactId);
            // The delete is sent first. The top flag is cleared 500 ms later if the removed view
            // model still reports being topped at that time.
            new Handler().postDelayed(() -> {
                if (conversationVM.isTop()) {
                    BlacklistHelper.setConversationTop(contactType, contactId, 0);
                }
            }, 500);
        } else if (which == 1) {
            if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast(getActivity(),  getString(R.string.tm_network_not_available));
                return;
            }
            int contactType = conversationVM.getConversation().getRecentContactType();
            int top = conversationVM.isTop() ? 1: 0;
            String contactId = conversationVM.getConversation().getRecentId();
            // 1 ^ top flips the flag: a topped conversation (top 1) sends 0, and any other sends
            // 1.
            BlacklistHelper.setConversationTop(contactType, contactId, 1 ^ top);
        }
    }

    protected abstract void onConversationMessageClick(String item);

    /**
     * Sorts first so the filtered list keeps the top ordering, then keeps only entries with unread
     * above 0. The conversations field is replaced by the new list.
     */
    private void loadUnreadConversations() {
        final AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        List<ConversationVm> list = new ArrayList();
        if (allConversationVm != null && !allConversationVm.getConversations().isEmpty()) {
            allConversationVm.topSort(); //先排序
            for (ConversationVm vm : allConversationVm.getConversations()) {
                if (vm.getUnread() > 0) {
                    list.add(vm);
                }
            }
        }

        updateEmptyTip(list);

        conversations = list;
        adapter.setNewData(list);
    }

    /**
     * The choose tip shows only when the filtered list is empty.
     */
    private void updateEmptyTip(List<ConversationVm> list) {
        if (!list.isEmpty()) {
            unreadChooseLayout.findViewById(R.id.tv_unread_choose_tip).setVisibility(View.GONE);
        } else {
            unreadChooseLayout.findViewById(R.id.tv_unread_choose_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Merges fresh unread entries into the list already shown, so a conversation that was read
     * while the filter is on stays visible until the filter is reset. Entries that are now unread
     * are taken out of the old list and re-added. Read but topped entries move into the top group.
     * Example: shown [A top unread, B unread]; B is then read and C arrives unread, giving [A, B,
     * C]. This mutates and returns the conversations field itself.
     */
    private List<ConversationVm> mergeUnreadConversations(AllConversationVm allConversationVm) {

        List<ConversationVm> listUnread = new ArrayList();
        List<ConversationVm> topUnread = new ArrayList();

        for (ConversationVm vm : allConversationVm.getConversations()) {
            if (vm.getUnread() > 0) {
                String chatUserId = vm.getConversation().getRecentId();
                int contactType = vm.getConversation().getRecentContactType();
                Iterator<ConversationVm> it = conversations.iterator();
                while(it.hasNext()) {
                    ConversationVm vmCur = it.next();
                    if (vmCur.getConversation().getRecentId().equals(chatUserId) &&
                            vmCur.getConversation().getRecentContactType().intValue() == contactType) {
                        it.remove(); // 删除对应的联系人
                    }
                }
                if (vm.isTop()) {
                    topUnread.add(vm);
                } else {
                    listUnread.add(vm);
                }
            }
        }

        Iterator<ConversationVm> it = conversations.iterator();
        while(it.hasNext()) {
            ConversationVm vmCur = it.next();
            if (vmCur.getUnread() == 0 && vmCur.isTop()) {
                topUnread.add(vmCur);
                it.remove();
            }
        }

        // 未读会话排序
        Collections.sort(topUnread, new ConversationComparator());
        Collections.sort(listUnread, new ConversationComparator());

        conversations.addAll(0, topUnread);
        conversations.addAll(listUnread);

        return conversations;
    }

    /**
     * Bottom conversations are dropped unless the abnormal-account fetch flag is set; in that case
     * everything is copied. A new list is always returned and the input is left as is.
     */
    private List<ConversationVm> filterBottomConversations(List<ConversationVm> conversations) {
        List<ConversationVm> list = new ArrayList();
        if (MTCoreData.getDefault().isFetchAbnormalAccount) {
            list.addAll(conversations);
        } else {
            for (ConversationVm vm : conversations) {
                if (!vm.isBottom()) {
                    list.add(vm);
                }
            }
        }

        return list;
    }

    @SuppressLint("StringFormatInvalid")
    private void addFooterView() {
        // In buyer mode no footer is added while the unread bar is hidden. The footer is 78 dp
        // high and shows the update time relative to now.
        if (AppConfig.isBuyerMode()) {
            if (unreadLayout.getVisibility() == View.GONE) {
                return;
            }

            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.tm_conversation_foot_view_buyer, null);
            TextView timeText = (TextView)footer.findViewById(R.id.tm_conversation_update_time);
            String value = DateTimeUtils.formatRelativeDate(TimeUtils.now());
            timeText.setText(getResources().getString(R.string.tm_conversation_update_tip, value));
            footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dpToPx(78.0F)));

            adapter.addFooterView(footer);
            refreshView.finishLoadMore();
            refreshView.setEnableLoadMore(false);
        } else {
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.tm_conversation_foot_view, null);
            TextView timeText = (TextView)footer.findViewById(R.id.tm_conversation_update_time);
            String value = DateTimeUtils.formatRelativeDate(TimeUtils.now());
            timeText.setText(getResources().getString(R.string.tm_conversation_update_tip, value));
            footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dpToPx(78.0F)));

            adapter.addFooterView(footer);
            refreshView.finishLoadMore();
            refreshView.setEnableLoadMore(false);
        }


    }

    /**
     * A topped conversation gets the disTop action set, so the menu labels follow the current top
     * state. A null item falls back to the default set.
     */
    private String[] getItemActions(int position) {
        ConversationVm ct = (ConversationVm)this.adapter.getItem(position);
        if ((ct == null) || (ct.getConversation() == null)) {
            return getResources().getStringArray(R.array.tm_chat_msg_action);
        }
        if (ct.isTop()) {
            return getResources().getStringArray(R.array.tm_chat_msg_action_disTop);
        } else {
            return getResources().getStringArray(R.array.tm_chat_msg_action);
        }
    }

    public void trackTopFunctionClick() {
        TMSensorEventContent event = new TMSensorEventContent();
        event.setTrackId(TrackUtils.generateTrackId());
        event.setSt("38");
        event.setModule("message top_function");
        event.setScreen_name(TMNewConversationFragment.class.getName());
        TrackReporter.reportContentClick(event);
    }

    /**
     * Reported only when the name contains the fixed marker text. The position is sent as the
     * rank.
     */
    public void trackConversationClick(String friendCompanyName, int position) {
        if (friendCompanyName.contains("中国制造网")) {
            TMSensorEventContent event = new TMSensorEventContent();
            event.setTrackId(TrackUtils.generateTrackId());
            event.setRankNumber(position + "");
            event.setElementContent(friendCompanyName);
            event.setModule("message list");
            event.setScreen_name(TMNewConversationFragment.class.getName());
            TrackReporter.reportContentClick(event);
        }

    }

    protected abstract void refreshConversations();

    private void refreshAll() {
        checkEmptyState();
        refreshConversations();
    }

    private void loadConversationInfo() {
        TMNewConversationFragment that = this;
        Disposable sourceObservable = Observable.create((ObservableOnSubscribe<List<ConversationVm>>)
                emitter -> emitConversations(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<List<ConversationVm>, List>() {
                    @Override
                    public List apply(List<ConversationVm> list) throws Exception {
                        return that.collectConversationInfos(list);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List conversationInfoBeans) throws Exception {
                        that.postShowConversationInfo(conversationInfoBeans);
                    }
                });
        disposables.add(sourceObservable);
    }
    /**
     * Emits a copy of the cached conversations, so the io-side work never iterates the live list.
     * A null or empty model completes without emitting.
     */
    private static void emitConversations(ObservableEmitter<List<ConversationVm>> emitter) throws Exception {
        AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
        if (allConversationVm != null && !allConversationVm.getConversations().isEmpty()) {
            List<ConversationVm> conversations = new ArrayList<>(allConversationVm.getConversations());
            emitter.onNext(conversations);
        }
        emitter.onComplete();
    }

    /**
     * Returns "" rather than null when the friend is unknown or has no domain id.
     */
    private String getDomainUserId(String recentId) {
        Friend friend = MTCoreData.getDefault().getFriendByFriendUid(ConversationManager.getInstance().getUserId(), recentId);
        if (StringUtils2.isNotNull(friend)) {
            String dominUserId = friend.getDomainUserId();
            if (StringUtils2.isNotEmpty(dominUserId)) {
                return dominUserId;
            }
        }
        return "";
    }

    /**
     * Builds one info bean per conversation of contact type 0 whose friend has a domain user id,
     * excluding the single literal id.
     */
    private List collectConversationInfos(List<ConversationVm> conversations) throws Exception {
        List<ConversationInfoBean> list = new ArrayList<>();
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils2.isNotNull(conversation)) {
                if (conversation.getRecentContactType().intValue() != 0) {
                    // 只更新个人
                    continue;
                }
                String chatUserId = conversation.getRecentId();
                String dominUserId = getDomainUserId(chatUserId);
                if (StringUtils2.isNotEmpty(dominUserId) && !dominUserId.equals("madeInChina")) {
                    ConversationInfoBean bean = new ConversationInfoBean();
                    bean.setChatUserId(chatUserId);
                    bean.setDominUserId(dominUserId);
                    list.add(bean);
                }
            }
        }

        return list;
    }

    private void showConversationInfo(List<ConversationInfoBean> list) {
        if (!list.isEmpty()) {
            updateConversationInfo2(list);
        }
    }
    /**
     * Posted on a new Handler 500 ms later. Empty lists are not forwarded.
     */
    private void postShowConversationInfo(List<ConversationInfoBean> list) throws Exception {
        new Handler().postDelayed(() -> showConversationInfo(list), 500);
    }

    @Override
    public void initViews() {
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                    refreshView.finishRefresh();
                    ToastUtil.showToastById(getActivity(), R.string.tm_rtc_network_tip);
                    return;
                }
                refreshAll();
            }
        });

        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {

                // Older conversations are paged from the timestamp of the last non-bottom item,
                // 100 at a time. With nothing to page from, load-more ends without a request.
                if (!adapter.getData().isEmpty()) {
                    List<ConversationVm> sources  = filterBottomConversations(adapter.getData());
                    if (!sources.isEmpty()) {
                        BlacklistHelper.loadOlderConversations(
                                sources.get(sources.size() - 1).getConversation().getTimestamp(), 100);
                    } else {
                        refreshView.finishLoadMore();
                    }
                } else {
                    refreshView.finishLoadMore();
                }
            }
        });

        refreshView.setEnableLoadMore(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConversationVm conversation = (ConversationVm) adapter.getItem(position);
                if ((conversation == null) || (conversation.getConversation() == null)) {
                    return;
                }
                final Bundle bundle = new Bundle();
                int chatType = conversation.getConversation().getRecentContactType();

                // A conversation whose recent id is in the contact id set only reports the click
                // and clears its unread count locally with the server time. Nothing is opened.
                if (MTCoreData.getDefault().getContactIds().contains(conversation.getConversation().getRecentId())) {
                    onConversationMessageClick(conversation.getConversationMessage().toString());
                    // 消除未读数
                    long lastTime = DateTimeUtils.getServerTime();
                    conversation.setUnread(0);
                    MTCoreData.getDefault().addOrUpdateLastTime(ConversationManager.getInstance().getUserId(), conversation.getConversation().getRecentId(), chatType, lastTime);
                    return;
                }

                // This contact type never opens a chat. It fires the callback, clears the unread
                // count and resets the tab state.
                if (chatType == ChatConfig.TIMEOUT_MEDIUM) {
                    if (clickListener != null) {

                        if (AppConfig.isBuyerMode()) {
                            clickListener.onTMClickEvent("200020");
                        } else {
                            clickListener.onUnloginClick();
                        }
                    }

                    // 消除未读数
                    long lastTime = DateTimeUtils.getServerTime();
                    conversation.setUnread(0);
                    MTCoreData.getDefault().addOrUpdateLastTime(ConversationManager.getInstance().getUserId(), conversation.getConversation().getRecentId(), chatType, lastTime);

                    resetTabState();
                    return;
                } else if (chatType == ChatConfig.TIMEOUT_LONG) {
                    String myUserid = MTCoreData.getDefault().getUserid();
                    final ChatDraftMsg chatDraftMessage = MTCoreData.getDefault()
                            .findChatDraftMsgFromDB(myUserid,conversation.getConversation().getRecentContactType(), conversation.getConversation().getRecentId());
                    if(StringUtils2.isNotNull(chatDraftMessage)){
                        int itemType = chatDraftMessage.getChatType();
                        if(itemType != 3){
                            if (clickListener != null) {
                                String id = conversation.getConversation().getRecentId();
                                if (StringUtils2.isNotNull(id)) {

                                    if (AppConfig.isBuyerMode()) {
                                        clickListener.onTMClickEvent("200001", "T0006", id);
                                    } else {
                                        clickListener.onChatClick(id);
                                    }
                                }
                            }

                            String chatId = conversation.getConversation().getRecentId();
                            if (MessageDecoder.isMergedConversation(conversation.getConversation())) {
                                chatId = conversation.getConversation().getMergeBuyerUserId();
                            }
                            bundle.putInt("chat_type_key", itemType);
                            bundle.putString("chat_id_key", chatId);
                            bundle.putString("chat_default_name", conversation.getConversationName());
                            bundle.putString("companyId", conversation.getCompanyId());
                            bundle.putString("companyName", conversation.companyNameToJumpChatlist());
                            bundle.putString("companyStatus", conversation.getCompanyStatus());
                            bundle.putBoolean("isTmChatEntry", true);
                            Intent intent = new Intent(getActivity(), ChatListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return;
                        }
                    }
                } else if(chatType == 3) {
                    if (StringUtils2.isNotEmpty(conversation.getConversationName())) {
                        trackConversationClick(conversation.getConversationName(), position);
                    }
                    bundle.putInt("official_chat_type_key", conversation.getConversation().getRecentContactType());
                    bundle.putString("official_chat_id_key", conversation.getConversation().getRecentId());
                    bundle.putString("official_chat_default_name", conversation.getConversationName());
                    Intent intent = new Intent(getActivity(), TmOfficialAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    return;
                }

                if (clickListener != null) {
                    String id = conversation.getConversation().getRecentId();

                    // Merged buyers are addressed by the merge user id, both for the callback and
                    // for the chat extras.
                    if (MessageDecoder.isMergedConversation(conversation.getConversation())) {
                        id = conversation.getConversation().getMergeBuyerUserId();
                    }
                    if (StringUtils2.isNotNull(id)) {

                        if (AppConfig.isBuyerMode()) {
                            clickListener.onTMClickEvent("200001", "T0006", id);
                        } else {
                            clickListener.onChatClick(id);
                        }
                    }
                }

                String chatId = conversation.getConversation().getRecentId();
                if (MessageDecoder.isMergedConversation(conversation.getConversation())) {
                    chatId = conversation.getConversation().getMergeBuyerUserId();
                }
                bundle.putInt("chat_type_key", conversation.getConversation().getRecentContactType());
                bundle.putString("chat_id_key", chatId);
                bundle.putString("chat_default_name", conversation.getConversationName());
                bundle.putString("companyId", conversation.getCompanyId());
                bundle.putString("companyName", conversation.companyNameToJumpChatlist());
                bundle.putString("companyStatus", conversation.getCompanyStatus());
                bundle.putBoolean("isTmChatEntry", true);
                Intent intent = new Intent(getActivity(), ChatListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // 长按事件
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                String[] itemActions = getItemActions(position);
                ConversationVm conversationVm = (ConversationVm) TMNewConversationFragment.this.adapter.getItem(position);
                // Kept in a field so that scrolling the list can dismiss it.
                popupWindow = new PopupMenu(getActivity(), true);
                popupWindow.setOnPromptItemClickListener(new TmPromptView.PromptItemClickListener() {
                    @Override
                    public void onPromptItemClick(int position, View view) {
                        AutoReplyTracker tracker = AppConfigManager.getInstance().getAutoReplyTracker();
                        if (tracker != null) {
                            Map<String, String> params = new HashMap<>();
                            // Only popup index 1 is tracked. The code sent depends on whether the
                            // conversation is currently topped.
                            if (position == 1) {
                                if (conversationVm != null && conversationVm.isTop()) {
                                    params.put("st", "248");
                                } else {
                                    params.put("st", "247");
                                }
                                tracker.trackClick(getClass().getName(), getActivity(), view, params);
                            }

                        }
                    }
                });
                popupWindow.setItems(itemActions, PopupPosition.TOP_CENTER, position);

                popupWindow.show(view);
                popupWindow.setOnPopupItemClickListener(new PopupMenu.PopupItemClickListener() {
                    @Override
                    public void onPopupItemClick(int index, String item, int position) {
                        updateConversationOption(position, index);
                    }
                });
                return true;
            }
        });


        // Toggles the unread filter. Turning it off restores the full list from DataWatcher and
        // shows the footer again if one exists. Turning it on hides the footer and lists only
        // unread conversations.
        unreadLayout.findViewById(R.id.lin_unread_choose_btn).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (unreadFilterOn) {
                    unreadLayout.findViewById(R.id.lin_unread_choose_btn).setBackground(getResources().getDrawable(R.drawable.tm_unread_unchoose_bg_buyer));
                    ((TextView) unreadLayout.findViewById(R.id.unread_tip_tv)).setTextColor(getResources().getColor(R.color.tm_color_222222));

                    unreadFilterOn = false;
                    setAdapterSource(ConversationManager.getInstance().getConversationVm());

                    unreadChooseLayout.findViewById(R.id.tv_unread_choose_tip).setVisibility(View.GONE);
                    if (adapter.getFooterLayout() != null) {
                        adapter.getFooterLayout().setVisibility(View.VISIBLE);
                        refreshView.setEnableLoadMore(false);

                    } else {
                        refreshView.setEnableLoadMore(true);
                        refreshView.setEnableRefresh(true);
                    }
                } else {
                    unreadLayout.findViewById(R.id.lin_unread_choose_btn).setBackground(getResources().getDrawable(R.drawable.tm_unread_choose_bg_buyer));
                    ((TextView) unreadLayout.findViewById(R.id.unread_tip_tv)).setTextColor(getResources().getColor(R.color.tm_color_ffffff));

                    unreadFilterOn = true;

                    if (adapter.getFooterLayout() != null) {
                        adapter.getFooterLayout().setVisibility(View.GONE);
                    }
                    refreshView.setEnableLoadMore(false);
                    loadUnreadConversations();
                }
            }
        });
    }

    @Override
    public String getName() {
        return "";
    }

    protected void subscribeEvents() {
        TMNewConversationFragment that = this;
        midDataSubscription = RxBus.getDefault().toObservable(MidDataModel.class).subscribe((model)-> that.onConversationsReadyCheck(model));

        // Two subscribers listen for MessageModel, and each sees every event. This one handles
        // loading and info-fetch types; conversationSubscription below handles list updates.
        messageSubscription = RxBus.getDefault()
                .toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageModel messageModel) throws Exception {
                        if (messageModel != null) {
                            switch (messageModel.getType()) {
                                case 3049:
                                    showFetchLoading();
                                    break;
                                case 3050:
                                    showFetchEnd();
                                    break;
                                case 1053:
                                    loadConversationInfo();
                                    break;
                                case 1052:
                                    logger.log("createFragment:subscribe_msg");
                                    String chatUserId = messageModel.getParam();
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = chatUserId;
                                    // Info for this user is fetched 800 ms later through message
                                    // 2.
                                    handler.sendMessageDelayed(msg,  800);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });


        networkSubscription = RxBus.getDefault().toObservable(NetworkEvent.class)
                .subscribe(new Consumer<NetworkEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull NetworkEvent networkEvent) throws Exception {
                        logger.log("网络变化了, type:" + networkEvent.getEventType().name());
                        NetworkEvent.EVENTTYPE evntType = networkEvent.getEventType();
                        processStatus(evntType);
                    }
                });

        loginoutSubscription = RxBus.getDefault().toObservable(LoginoutModel.class).subscribe(new Consumer<LoginoutModel>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginoutModel loginoutModel) throws Exception {
                // 切换账号时恢复到默认模式
                resetUnreadFilter();
                // Switching account turns the filter off first, then message 1 reloads the full
                // list.
                handler.sendEmptyMessage(1);
            }
        });

        conversationSubscription = RxBus.getDefault()
                .toObservable(MessageModel.class)
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(MessageModel model) throws Exception {
                        if (model != null) {
                            // Captured once per event. Types 1063 and 1064 use it; the other types
                            // read the store again.
                            final AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
                            switch (model.getType()) {
                                case 603:
                                    // Ignored until the list has been set since the last onPause.
                                    if (conversationLoaded) {
                                        logger.log("WHAT_STRANGER_RSP, type:");
                                        ConversationManager.getInstance().getConversationVm().updateConversationInfoForStrangePerson(0, model.getParam());
                                    }
                                    break;
                                case 3070:
                                    AllConversationVm allConversationVm2 = ConversationManager.getInstance().getConversationVm();
                                    allConversationVm2.topSort();
                                    logger.log("createFragment:WHAT_UPDATE_TOP_LIST_SUCCESS");
                                    setAdapterSource(allConversationVm2);
                                    break;
                                case 3068:
                                    addFooterView();
                                    break;

                                case 3067:
                                    refreshView.finishLoadMore();
                                    // The national info is reloaded one second later through
                                    // message 6.
                                    handler.sendEmptyMessageDelayed(6, 1000);
                                    break;
                                case 3066:
                                    refreshView.finishLoadMore();
                                    ToastUtil.showToastById(getActivity(), R.string.tm_rtc_network_tip);
                                    break;

                                case 1062:
                                    ConversationManager.getInstance().getConversationVm().updateConversationName(0, model.getParam());
                                    break;
                                case 1061:
                                    ConversationManager.getInstance().getConversationVm().updateConversationName(1, model.getParam());
                                    break;
                                case 1060:
                                    ConversationManager.getInstance().getConversationVm().updateConversationPublicIcon(1, model.getParam());
                                    break;
                                case 1056:
                                    ConversationManager.getInstance().getConversationVm().updateConversationAvator(0, model.getParam());
                                    // no break: 1056 also runs the 1057 update
                                case 1057:
                                    ConversationManager.getInstance().getConversationVm().updateConversationAvator(0, model.getParam());
                                    break;
                                case 1058:
                                    ConversationManager.getInstance().getConversationVm().updateConversationAvator(1, model.getParam());
                                    break;
                                case 10551:
                                    ConversationManager.getInstance().getConversationVm().updateConversationInfo(3, model.getParam());
                                    break;
                                case 1063:
                                    allConversationVm.updateConversationSendStatus(0, model.getParam());
                                    break;
                                case 1064:
                                    allConversationVm.updateConversationSendStatus(1, model.getParam());
                                    break;

                                case 3002:
                                    ConversationManager.getInstance().getConversationVm().updateConversationUnread(
                                            model.getConversation().getRecentContactType(),
                                            model.getConversation().getRecentId());
                                    updateUnreadCount();
                                    break;
                                case 1059:
                                    ConversationManager.getInstance().getConversationVm().updateConversation(
                                            model.getConversationInfoModel().getConversation().getRecentContactType(),
                                            model.getConversationInfoModel().getConversation().getRecentId(),
                                            model.getMessage(),
                                            model.getLastUnreadTimeStamp(),
                                            model.getConversationInfoModel().isOffline()
                                    );
                                    // The list is rebuilt from DataWatcher after each update, so
                                    // sorting, the unread filter and the count are applied again.
                                    setAdapterSource(ConversationManager.getInstance().getConversationVm());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public boolean isInterceptBack() {
        return false;
    }

    @Override
    public void initData() {
        logger.log("createFragment:initData");
        // Only login status 2 marks the fragment as logged in, which enables loadConversationInfo
        // in onCreateView.
        int storeLoginStatus = MTDtManager.getDefault().getLoginStatus();
        MTDtManager.getDefault();
        if (storeLoginStatus == 2) {
            loggedIn = true;
        }
        // The adapter must exist before initViews and the event handlers use it.
        adapter = new NewDataBindingConversationAdapter(R.layout.tm_item_chat_view,  new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Message 1 fills the list from the cached model. Message 4 checks the empty state again
        // after 3000 ms.
        handler.sendEmptyMessage(1);
        conversationEventListener = AppConfigManager.getInstance().getMessageEventHandler();
        clickListener = AppConfigManager.getInstance().getAutoReplyTracker();
        processNetStatus(new NetStatusEvent(SessionManager.getInstance().connectState));
        handler.sendEmptyMessageDelayed(4, 3000);

    }

    @Override
    public void onAttach(Context context) {
        // Attaches with a context localized to the configured locale, or to the device default
        // when there is no language config, so getString follows that locale.
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        if (config != null) {
            super.onAttach(LocaleUtils.createLocalizedContext(context, config.getLocale()));
        } else {
            super.onAttach(LocaleUtils.createLocalizedContext(context, LocaleUtils.getDefaultLocale(context)));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        DoubleUtils.setSafetyClick(view);
        int id = view.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Order matters. onViewInflated finds the views that initData uses. initData creates the
        // adapter that subscribeEvents and initViews rely on. attachEmptyView needs the
        // notifyLayout found by onViewInflated.
        View v = inflater.inflate(R.layout.tm_fragment_converation_new, container, false);
        // Created before the views are bound, so attachEmptyView can reuse it.
        emptyView = createEmptyView();
        onLoadConversationStart();
        onViewInflated(getActivity(), v);
        initData();
        subscribeEvents();
        initViews();
        attachEmptyView(notifyLayout);
        if (loggedIn) {
            loadConversationInfo();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkSubscription != null) {
            networkSubscription.dispose();
            networkSubscription = null;
        }

        if (midDataSubscription != null) {
            midDataSubscription.dispose();
            midDataSubscription = null;
        }

        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }

        if (conversationSubscription != null) {
            conversationSubscription.dispose();
            conversationSubscription = null;
        }

        if (loginoutSubscription != null) {
            loginoutSubscription.dispose();
            loginoutSubscription = null;
        }

        // clear disposes the pending fetches but leaves the composite usable.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }

        if (emptyView != null) {
            emptyView = null;
        }
        if (handler != null) {
            // Drops pending delayed messages so they cannot reach the destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }

        // Resets the global flag so later fragments filter out bottom conversations again.
        MTCoreData.getDefault().isFetchAbnormalAccount = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViewScreenTracker.trackFragmentHidden(this, hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TMessageEvent subscription lives only between onResume and onPause.
        if (tMessageSubscription != null) {
            tMessageSubscription.dispose();
            tMessageSubscription = null;
        }
        // Stops type 603 updates until the list is set again.
        conversationLoaded = false;
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        ViewScreenTracker.trackFragmentResume(this);
        super.onResume();

        subscribeTMessageEvent();

        NBSFragmentSession.fragmentResumeEnd(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }




    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_fragment_converation;
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
