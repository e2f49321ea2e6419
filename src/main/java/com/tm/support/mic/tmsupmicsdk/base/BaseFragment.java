/*
 * Base fragment that inflates its layout once and caches the view, then runs setup hooks in a
 * fixed order: Glide request manager, onViewInflated, action bar, initViews, initData. Later
 * onCreateView calls reuse the cached view after detaching it from its old parent. Navigation
 * helpers build explicit intents, and lifecycle, visibility and click callbacks are passed to
 * several analytics trackers. The presenter is detached when the fragment is destroyed.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMActionBar;
import tracking.ClickTracker;
import com.prirator.frame.common.util.Logger;

@NBSInstrumented
public abstract class BaseFragment<V extends BasePresenter> extends Fragment
        implements FragmentContract, ActivityNavigator, View.OnClickListener, TMActionBar.ActionBarListener {

    /**
     * The logger and className below use the runtime subclass's simple name, not BaseFragment's.
     */
    protected Logger logger2 = new Logger(getClass().getSimpleName());
    protected View rootView = null;

    public final String className = this.getClass().getSimpleName();
    /**
     * Assigned by subclasses; onDestroy calls detachView on it when it is non-null.
     */
    public V presenter;

    /**
     * Bound to this fragment through Glide.with, so its loads follow the fragment's lifecycle; it
     * is set only on the first inflation while the activity is alive, otherwise it stays null.
     */
    protected RequestManager requestManager;

    /**
     * Null when the layout has no view with id sf_header.
     */
    public TMActionBar actionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The view is inflated and set up only once; attach-to-root is false because the fragment
        // manager adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

            // With no activity, or one that is finishing, the view is returned without running the
            // setup hooks; rootView is now set, so a later call takes the cached branch and these
            // hooks do not run for it either.
            if (getActivity() == null || getActivity().isFinishing()) {
                View result = rootView;
                NBSFragmentSession.fragmentOnCreateViewEnd(this);
                return result;
            } else {
                // The request manager and action bar exist before initViews and initData, so
                // subclasses can use them there.
                requestManager = Glide.with(this);
                onViewInflated(getActivity(), rootView);
                initActionBar(rootView);
                initViews();
                initData();
            }
        } else {
            // A cached view may still sit in the container from an earlier view creation, and
            // adding a view that already has a parent throws, so it is removed first.
            ViewParent parent = rootView.getParent();

            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        View result = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return result;
    }

    @Override
    public void onDestroy() {
        // A failure in detachView is caught and printed so super.onDestroy still runs, which
        // Fragment requires.
        try {
            if (presenter != null) {
                presenter.detachView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViewScreenTracker.trackFragmentHidden(this, hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        ViewScreenTracker.trackFragmentResume(this);
        super.onResume();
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
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initActionBar(View root) {
        // findViewById returns null when the layout has no sf_header, which leaves the action bar
        // unset and skips the listener.
        actionBar = root.findViewById(R.id.sf_header);

        if (actionBar != null) {

            setActionBarLeftText();

            actionBar.setTMActionBarListener(this);

        }
    }

    /**
     * Needs actionBar to be non-null; the left text comes from getActionBarTitle, which subclasses
     * override.
     */
    public void setActionBarLeftText() {
        actionBar.setActionLeftTxt(getActionBarTitle());
    }

    public String getActionBarTitle() {
        return "";
    }
    @Override
    public boolean isInterceptBack() {
        return false;
    }

    @Override
    public void navigateTo(Class<?> toActivity, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), toActivity);
        // Only the ChatListActivity target gets NEW_TASK and CLEAR_TOP, so an existing instance in
        // the task is reused and the activities above it are finished.
        if(toActivity.getSimpleName().equals("ChatListActivity"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);

    }

    /**
     * Starts the activity from the host activity, so the result goes to the activity's
     * onActivityResult instead of being routed to this fragment as navigateForResult does.
     */
    public void navigateToForResult(Class<?> desActivity, int rquestCode, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), desActivity);
        if(desActivity.getSimpleName().equals("ChatListActivity"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivityForResult(intent, rquestCode);
    }

    @Override
    public void navigateForResult(Class<?> desActivity, int requestCode, @Nullable Bundle bundle) {
        Intent intent = new Intent(getActivity(), desActivity);
        if(desActivity.getSimpleName().equals("ChatListActivity"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * Only reports the clicked view to the tracking hooks; it reacts to no view itself.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.onViewClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ViewScreenTracker.trackFragmentVisibility(this,isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
