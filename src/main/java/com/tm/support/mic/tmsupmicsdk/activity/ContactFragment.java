/*
 * Abstract contacts screen that shows a grouped friend list, keeps it in step with friend-group
 * and per-user refresh events from RxBus, and opens a chat when a friend row is tapped.
 * onCreateView sets the call order. onViewInflated binds the list and both containers, then
 * initData builds the adapter that later redraws fill. subscribeEvents attaches the bus listeners,
 * and loadAllFriends schedules the first batch of info beans. All delayed work goes through one
 * MessageHandler, whose pending messages and runnables onDestroy clears; subclasses supply the
 * login-prompt view and receive each batch through onFriendInfosLoaded.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.utility.RxBus;
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker;
import com.talvino.tm_mid_transform_lib.RxBusBiu.MidDataModel;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.ContractBind;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.FragmentContract;
import com.tm.support.mic.tmsupmicsdk.bean.ContactInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.contact.FriendDivideAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.view.contact.CustomExpandableListView;

import greendao.gen.Friend;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import io.reactivex.functions.Consumer;

import app.util.SafeListeners;

import common.StringUtils2;

import com.prirator.frame.common.util.Logger;

@NBSInstrumented
public abstract class ContactFragment extends Fragment implements FragmentContract, ExpandableListView.OnChildClickListener {

    /**
     * One handler serves the delayed info callbacks and the bus listeners; it turns codes 1, 3 and
     * 4 back into calls on this fragment, so every scheduled redraw runs on the looper of the
     * thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MessageHandler(this);
    private ContractBind binding = null;
    Logger logger = new Logger(ContactFragment.class.getSimpleName());
    private CustomExpandableListView listView;
    private FriendDivideAdapter adapter;
    private LinearLayout emptyContainer, notLoginContainer;

    /**
     * Rebuilt on every resume; null means no prompt, which hides the prompt container.
     */
    private View currentContentView; // 当前页面的登录提示图
    /**
     * Public and replaced on each subscribeEvents call; onDestroy disposes and nulls both.
     */
    public Disposable midDataSubscription;
    public Disposable messageSubscription;
    /**
     * Fetched from AppConfigManager in onCreateView and may be null, so clicks check it before
     * reporting event 19006.
     */
    private AutoReplyTracker clickListener;// 点击监听器

    /**
     * Set once a non-empty list reaches onRefreshOtherInfo, even when no entry in it has a company
     * name.
     */
    private boolean hasRefreshed = false;

    /**
     * Called on every onResume; a non-null view replaces the list with a prompt, and null hides
     * the prompt container.
     */
    protected abstract View createContentView();

    /**
     * Receives, 500 ms after loadAllFriends or refreshFriendInfo, beans that pair a chat user id
     * with its domain user id; the list may be empty.
     */
    protected abstract void onFriendInfosLoaded(List<ContactInfoBean> infoBeans);

    /**
     * Only a non-null, non-empty group set is handed to the adapter, so a null or empty set leaves
     * the adapter's earlier data in place. Handler codes 1 and 3 call this, so it relies on
     * initData having created the adapter.
     */
    final void showFriendGroups(AllFriendGroupsVM allFriendGroupsVm) {
        logger.log("ContactFragment:setAdapterSource");
        if (allFriendGroupsVm != null && allFriendGroupsVm.getFriendGroups().size() > 0) {
            logger.log("ContactFragment:mFriendEmpty");
            emptyContainer.setVisibility(View.GONE);
            adapter.setDataSrc(allFriendGroupsVm);
            logger.log("ContactFragment:groupAdapter");
        } else {
            logger.log("ContactFragment:mFriendEmpty null");
            emptyContainer.setVisibility(View.GONE);
            logger.log("ContactFragment:mFriendEmpty null");
        }
    }

    /**
     * 更新当前页面
     *
     * @param contentView 对应状态话的view
     */
    private void showContentView(View contentView) {
        // A prompt view takes over the page: the empty and list views are hidden, and the
        // container is emptied before adding, so repeated resumes leave at most one prompt inside.
        // With null only the prompt container is hidden; the list's visibility is not restored
        // here.
        if (contentView != null) {
            emptyContainer.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            notLoginContainer.setVisibility(View.VISIBLE);
            notLoginContainer.removeAllViews();
            notLoginContainer.addView(contentView);
        } else {
            notLoginContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Depends on onViewInflated having bound listView.
        listView.setOnChildClickListener(this);
    }


    @Override
    public boolean isInterceptBack() {
        // This fragment never intercepts back presses.
        return false;
    }


    /**
     * Returns true at the first bean that passes StringUtils2.isNotNull and has a non-empty
     * company name. An exception inside the loop, such as from a null list or a null company name,
     * is caught and the result is false.
     */
    protected boolean hasCompanyName(List<ContactInfoBean> companyNames) {
        try {
            for (ContactInfoBean companyName : companyNames) {
                if (StringUtils2.isNotNull(companyName)) {
                    if (!companyName.getCompanyName().equals("")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Looks up refreshUserId among the current user's local friends and wraps it in a single bean
     * only when it has a non-empty domain id. The callback still fires after 500 ms, with an empty
     * list, when the friend is missing or has no domain id.
     */
    protected void refreshFriendInfo(final String refreshUserId) {
        // 本地好友中存在该用户时，延迟回调刷新其信息
        Friend friend = MTCoreData.getDefault().getFriendByFriendUid(ConversationManager.getInstance().getUserId(), refreshUserId);
        final List<ContactInfoBean> infoBeanList = new ArrayList<>();
        if (StringUtils2.isNotNull(friend)) {
            String hcId = friend.getDomainUserId();
            if (StringUtils2.isNotEmpty(hcId)) {
                ContactInfoBean beeInfoBean = new ContactInfoBean();
                beeInfoBean.setChatUserId(friend.getFriendUserId());
                beeInfoBean.setDominUserId(hcId);
                infoBeanList.add(beeInfoBean);
            }
        }

        // The runnable captures the final list; if the fragment is destroyed first,
        // removeCallbacksAndMessages in onDestroy drops it.
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                onFriendInfosLoaded(infoBeanList);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }

    /**
     * Returns with no callback at all while ConversationManager has no friend-group model.
     * Otherwise it turns each friend with a usable domain id into a bean and delivers the batch
     * after 500 ms, even when the batch is empty.
     */
    protected void loadAllFriends() {

        if (ConversationManager.getInstance().getFriendGroupsVm() == null) {
            return;
        }
        List<FriendInfoVM> vmList = ConversationManager.getInstance().getFriendGroupsVm().getAllFriendVM();
        final List<ContactInfoBean> infoBeanList = new ArrayList<>();
        if (StringUtils2.isNotNull(vmList) && vmList.size() > 0) {
            String hcId;
            for (FriendInfoVM friendInfoVM : vmList) {
                hcId = friendInfoVM.getDomainUserId();
                // Friends whose domain id is empty or equals the literal "madeInChina" are left
                // out; for example, three friends with ids "a", "" and "madeInChina" yield one
                // bean.
                if (StringUtils2.isNotEmpty(hcId) && !hcId.equals("madeInChina")) {
                    ContactInfoBean beeInfoBean = new ContactInfoBean();
                    beeInfoBean.setChatUserId(friendInfoVM.getFriendUid());
                    beeInfoBean.setDominUserId(hcId);
                    infoBeanList.add(beeInfoBean);
                }
            }
        }

        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                onFriendInfosLoaded(infoBeanList);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void initData() {
        // The adapter is also registered on ConversationManager, so the instance that handler
        // redraws fill is the same one reachable there.
        adapter = new FriendDivideAdapter(getActivity(), listView, emptyContainer);
        ConversationManager.getInstance().setFriendDivideAdapter(adapter);
        // The header is inflated against listView without attaching, so its layout params come
        // from the list; the footer is inflated with no parent.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.tm_item_friend_list_header_view, listView, false);

        View friendFootView = LayoutInflater.from(getActivity()).inflate(R.layout.tm_list_foot_contact, null);

        listView.setHeaderView(headView);
        listView.setAdapter(adapter);
        listView.addFooterView(friendFootView);
        // 10秒后从本地加载好友分组
        handler.sendEmptyMessageDelayed(4, 10 * 1000);
    }

    /**
     * Public entry for a batch of company names. Nothing happens for a null or empty list, and no
     * update is sent when no bean has a company name.
     */
    public void onRefreshOtherInfo(List<ContactInfoBean> companyNames) {
        // 根据公司名称列表更新联系人的公司名
        logger.log("ContactFragment:onRefreshOtherInfo");
        if (StringUtils2.isNotNull(companyNames) && companyNames.size() > 0) {
            hasRefreshed = true;
            if (!hasCompanyName(companyNames)) {
                logger.log("ContactFragment:isFreash is not");
                return;
            }
            Map<String, String> companyNameMap = new HashMap<>();//key：chatUserId
            for (ContactInfoBean companyName : companyNames) {
                // Beans without a domain user id are skipped. When two beans share a chat user id,
                // the later name overwrites the earlier one in the map.
                if (StringUtils2.isNotEmpty(companyName.getDominUserId())) {
                    companyNameMap.put(companyName.getChatUserId(), companyName.getCompanyName());
                }
            }
            logger.log("ContactFragment:asyncUpdateContactCompanyName");
            BlacklistHelper.asyncUpdateContactCompanyName(companyNameMap);
        }
    }

    /**
     * Earlier subscriptions are disposed first, so calling this again never leaves duplicate
     * listeners on RxBus.
     */
    protected void subscribeEvents() {
        if (midDataSubscription != null) {
            midDataSubscription.dispose();
        }
        if (messageSubscription != null) {
            messageSubscription.dispose();
        }
        //监听处理几种特殊的中台数据
        midDataSubscription = RxBus.getDefault().toObservable(MidDataModel.class).subscribe(new Consumer<MidDataModel>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull MidDataModel midDataModel) throws Exception {
                if (midDataModel != null) {
                    // Type 101 carries a full friend-group set; it is forwarded as handler code 3
                    // after 2 seconds, and each such event schedules its own redraw.
                    if (midDataModel.getType() == 101) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = midDataModel.getAllFriendGroupsVM();
                        handler.sendMessageDelayed(message, 2 * 1000);
                    }
                }

            }
        });
        messageSubscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel messageModel) throws Exception {
                if (messageModel != null) {
                    // Type 3018 names one user whose info must be reloaded; refreshFriendInfo then
                    // posts the resulting callback to the handler.
                    if (messageModel.getType() == 3018) {
                        final String refreshUserId = messageModel.getParam();
                        refreshFriendInfo(refreshUserId);
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Each tap is first passed to the tracking helpers. Only taps on the friend-group list
		// report event 19006, when a tracker exists, and open a chat; returning false leaves the
		// click unconsumed.
		SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
		SafeListeners.onGroupChildClick(parent, v, groupPosition, childPosition, id);
        if (parent.getId() == R.id.friend_groups_list) {
            FriendInfoVM vm = (FriendInfoVM) adapter.getChild(groupPosition, childPosition);
            if (vm != null) {
                if (StringUtils2.isNotNull(clickListener)) {
                    clickListener.onTMClickEvent("19006");
                }
                openChatWith(vm);
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Views must be bound here first, because initData and initViews use listView and
        // emptyContainer directly.
        onViewInflated(getActivity(), binding.getRoot());

        // Order matters: the adapter must exist before the click listener and the bus events can
        // trigger redraws, and loadAllFriends runs after the subscriptions are in place.
        initData();
        initViews();
        subscribeEvents();
        loadAllFriends();

        // 获取当前的点击监听器
        clickListener = AppConfigManager.getInstance().getAutoReplyTracker();

        View root = binding.getRoot();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    /**
     * Both subscriptions are disposed and nulled, so a later subscribeEvents starts fresh. The
     * handler holds a strong reference to this fragment, so its pending runnables and codes 1, 3
     * and 4 are dropped to keep them from reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (midDataSubscription != null) {
            midDataSubscription.dispose();
            midDataSubscription = null;
        }

        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }

        if (handler != null) {
            // 取消消息
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViewScreenTracker.trackFragmentHidden(this, hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        ViewScreenTracker.trackFragmentResume(this);
        super.onResume();

        // On each resume the prompt is rebuilt and code 1 is queued, so the list is redrawn from
        // ConversationManager's latest group model whenever the fragment returns.
        currentContentView = createContentView();
        showContentView(currentContentView);

        handler.sendEmptyMessage(1);
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Starts ChatListActivity with chat type 0 and request code 105, marked as coming from this
     * screen; friendInfoVM.getFriend() must be non-null.
     */
    public void openChatWith(FriendInfoVM friendInfoVM) {
        Intent intent = new Intent(getActivity(), ChatListActivity.class);
        Bundle bundle = new Bundle();
        String chatId = friendInfoVM.getFriend().getFriendUserId();
        bundle.putInt("chat_type_key", 0);
        bundle.putString("chat_id_key", chatId);
        bundle.putString("flag", "friendGroupFragment");
        bundle.putBoolean("isTmChatEntry", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 105);
    }

	@Override
    public int getLayoutId() {
        return R.layout.tm_fragment_contracts;
    }

    @Override
    public void onViewInflated(Context context, View view) {
        // Binds the three views that the other methods use; onCreateView calls this before
        // initData.
        listView = view.findViewById(R.id.friend_groups_list);
        emptyContainer = view.findViewById(R.id.ll_friend_empty_data);
        notLoginContainer = view.findViewById(R.id.not_login_empty_data);
    }
}
