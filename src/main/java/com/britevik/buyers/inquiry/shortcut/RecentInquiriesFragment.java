/*
 * Shows the signed-in buyer's recent inquiry mails as swipeable pages, or a sign-in prompt when no
 * user is logged in. On view creation it wires the pager and indicator, then either requests the
 * mail list through InquiryRequestCenter or shows the sign-in layout. The sign-in button opens the
 * login screen for a result, and a successful login starts the request. The response is reduced to
 * one mail per summary and passed to the pager adapter, while the progress bar, empty image and
 * sign-in layout are switched and an optional StateListener is told of state changes.
 */
package com.britevik.buyers.inquiry.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prirator.frame.common.util.Logger;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.adapter.RecentInquiriesPagerAdapter;
import com.britevik.buyers.inquiry.http.InquiryRequestCenter;
import com.britevik.buyers.inquiry.module.Mail;
import com.britevik.buyers.inquiry.module.Mails;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.common.fragment.BaseFragment;
import com.britevik.widget.viewpagerindictor.ImagePagerIndicator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import router.Router;
import app.util.SafeListeners;

@NBSInstrumented
public class RecentInquiriesFragment extends BaseFragment implements View.OnClickListener {
    protected ViewPager viewPager;
    protected ImagePagerIndicator pagerIndicator;
    protected View emptyView;
    protected LinearLayout signInLayout;
    protected Button signInButton;
    protected BuyerProgressBar progressBar;
    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 0;
    private RecentInquiriesPagerAdapter pagerAdapter;
    /**
     * Optional and set through setStateListener; it only hears about changes made after it is set.
     */
    private StateListener stateListener;
    private View rootView;
    /**
     * Latest successful response, read by showMails.
     */
    private Mails mails;
    /**
     * Callback for the mail list request; a success that arrives after the fragment has left its
     * activity is dropped before any view is touched.
     */
    private DefaultCallback<Mails> requestCallback = new DefaultCallback<Mails>() {
        @Override
        public void onMicSuccess(Mails bean) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            showLoading(false);
            mails = bean;
            showMails();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            if (stateListener != null) {
                stateListener.onStateChanged(StateListener.STATE_LOADING);
            }
            showEmpty(true);
        }
    };

    /**
     * The progress bar is shown before the asynchronous request; requestCallback later hides it or
     * shows the empty image.
     */
    private void loadRecentInquiries() {
        if (stateListener != null) {
            stateListener.onStateChanged(StateListener.STATE_LOADING);
        }
        showLoading(true);
        InquiryRequestCenter.getMailList(requestCallback);
    }

    /**
     * Each of the three show helpers hides the other two views when it shows its own; hiding
     * touches only its own view.
     */
    private void showSignInView(boolean show) {
        signInLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            emptyView.setVisibility(View.GONE);
            signInLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides answering, this reports a state to the listener, loading when a user exists and
     * hidden when not, so every caller notifies the listener as a side effect.
     */
    private boolean isUserLoggedIn() {
        User user = UserManager.INSTANCE.getCurrentUser();
        boolean isLoggedIn = user != null;
        if (stateListener != null) {
            stateListener.onStateChanged(isLoggedIn ? StateListener.STATE_LOADING : StateListener.STATE_HIDDEN);
        }
        return isLoggedIn;
    }

    private void goToLogin() {
        // Started for a result from this fragment, so the outcome comes back to onActivityResult
        // with REQUEST_LOGIN.
        Router.Companion.getInstance().buildRouteMeta("LoginActivity").navigateForResult(this, REQUEST_LOGIN);
    }

    /**
     * Text of the page currently shown; pagerAdapter is created in initViews, so this needs the
     * view to have been created.
     */
    public String getCurrentInquiry() {
        return pagerAdapter.getInquiryText(viewPager.getCurrentItem());
    }

    protected void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerIndicator = (ImagePagerIndicator) rootView.findViewById(R.id.pager_tab);
        emptyView = (View) rootView.findViewById(R.id.iv_empty);
        signInLayout = (LinearLayout) rootView.findViewById(R.id.ll_sign_in);
        signInButton = (Button) rootView.findViewById(R.id.btn_sign_in);
        progressBar = (BuyerProgressBar) rootView.findViewById(R.id.progressbar_layout);
        signInButton.setOnClickListener(this);
        // Starts with null data; pages arrive later through setData in showMails.
        pagerAdapter = new RecentInquiriesPagerAdapter(getActivity(), null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerIndicator.setViewPager(viewPager);
        // In the signed-out branch the listener receives hidden from isUserLoggedIn, followed by
        // loading from the else branch.
        if (isUserLoggedIn()) {
            loadRecentInquiries();
        } else {
            if (stateListener != null) {
                stateListener.onStateChanged(StateListener.STATE_LOADING);
            }
            showSignInView(true);
        }
    }

    protected void showMails() {
        // A missing response, null content and an empty list all end at the empty image without
        // touching the pager.
        if (mails == null || mails.content == null || mails.content.isEmpty()) {
            if (stateListener != null) {
                stateListener.onStateChanged(StateListener.STATE_LOADING);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // keep only the first mail of each summary
        ArrayList<Mail> inquires = new ArrayList<>();
        // For each input mail the kept list is scanned with equals on summary; summaries A, B, A,
        // C keep mails one, two and four in that order, and the cost grows with the square of the
        // list size.
        for (int i = 0; i < mails.content.size(); i++) {
            boolean isContinue = false;
            for (int j = 0; j < inquires.size(); j++) {
                if (mails.content.get(i).summary.equals(inquires.get(j).summary)) {
                    isContinue = true;
                    break;
                }
            }

            if (isContinue)
                continue;

            inquires.add(mails.content.get(i));
        }

        // Only a non-empty list reaches the adapter, after which the listener is told the pages
        // are shown.
        pagerAdapter.setData(inquires);
        if (stateListener != null) {
            stateListener.onStateChanged(StateListener.STATE_SHOWN);
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    protected void showEmpty(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            signInLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * States reported to the container as plain ints: hidden, shown and loading.
     */
    public interface StateListener {
        int STATE_HIDDEN = 0;
        int STATE_SHOWN = 1;
        int STATE_LOADING = 2;

        void onStateChanged(int state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.a("RecentInquiresFragment", "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Requires both an OK result and a current user; isUserLoggedIn also reports the
                // state, and on any other outcome the sign-in view stays as it is.
                if (resultCode == Activity.RESULT_OK && isUserLoggedIn()) {
                    loadRecentInquiries();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        if (v.getId() == R.id.btn_sign_in) {
            goToLogin();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        rootView = inflater.inflate(R.layout.recent_inquiries_layout, null);
        initViews(rootView);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
