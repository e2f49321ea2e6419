/*
 * Shows a confirm dialog for reporting a chat user, titled with the reported name and carrying
 * message data from the fragment arguments. onCreateView binds the views, then initData copies the
 * arguments and the account token into fields, and the checkbox listener keeps blacklistChecked in
 * step with the box. Pressing ensure runs submitReport, which may move the user into the blacklist
 * group and posts the report asynchronously, then dismisses at once. A success toast arrives later
 * through the context given to setContext, every dismissal posts a notice on the bus, and the
 * lifecycle overrides only feed tracking hooks.
 */
package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.AppRespCallBack;
import com.tm.support.mic.tmsupmicsdk.http.Param;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;

import okhttp3.Response;

/**
 * submitReport and the success toast read the context field, which is set only through setContext,
 * so setContext has to be called before ensure is pressed.
 */
@NBSInstrumented
public class TMReportDialog extends DialogFragment
        implements View.OnClickListener {
    private TextView tipView;                   // 提示语
    private TextView editTitleView;             // 编辑提示标题
    private CheckBox checkBox;                  // 加入黑名单复选框
    private TextView cancelView;                // 取消按钮
    private TextView ensureView;                // 确认按钮

    /**
     * Read from the current account in initData, so it reflects whichever account was active when
     * the view was created.
     */
    private String token;                       // token
    private Context context;
    private String fromUserId;
    private String toUserId;
    /**
     * Empty defaults mean the request still sends these params when no arguments were given.
     */
    private String messages = "";
    /**
     * Read only once, when ensure is pressed.
     */
    private boolean blacklistChecked = false;  // 是否勾选加入黑名单
    private String serverMsgIds = "";

    /**
     * Must run after checkBox is found in onCreateView; each toggle simply copies isChecked into
     * the flag.
     */
    private void bindCheckListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) {
                    blacklistChecked = true;
                } else {
                    blacklistChecked = false;
                }
            }
        });
    }

    /**
     * Posting to the main looper keeps the toast on the UI thread whatever thread delivers the
     * HTTP callback. It uses the stored context because onClick has already dismissed the dialog
     * by the time the reply comes.
     */
    private void showReportSuccess() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                ToastUtil.showToast(context, context.getString(R.string.tm_report_success));
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Needs editTitleView already found. With no arguments every field keeps its default and the
     * title stays as in the layout. Example: report_username "user42" gives "<tip>: user42 ?",
     * with the Arabic question mark in an Arabic locale.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String report_username = bundle.getString("report_username", "");
            messages = bundle.getString("report_msg", "");
            if (LocaleUtils.isArabic(getActivity())) {
                editTitleView.setText(getContext().getString(R.string.tm_chat_report_tip) + ": " + report_username + " ؟");
            } else {
                editTitleView.setText(getContext().getString(R.string.tm_chat_report_tip) + ": " + report_username + " ?");
            }

            token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
            toUserId = bundle.getString("toUserId", "");
            fromUserId = ConversationManager.getInstance().getUserId();
            // No default here, so a missing svrMsgIds leaves this field null rather than empty.
            serverMsgIds = bundle.getString("svrMsgIds");
        }
    }

    /**
     * Steps run in order: the network check, the optional blacklist move, then the async POST.
     */
    private void submitReport() {

        // When offline it shows an error toast and returns before touching the blacklist or
        // sending anything.
        if (!common.NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getContext().getString(R.string.tm_common_net_error));
            return;
        }

        // 勾选后同时把对方加入黑名单分组
        if (blacklistChecked) {
            // The group is looked up for the logged-in user. If none is found, the blacklist step
            // is skipped silently and the report still goes out; the move never depends on the
            // report's result.
            String groupId = MTCoreData.getDefault().findBlackListGroupId(ConversationManager.getInstance().getUserId());
            if (common.StringUtils2.isNotEmpty(groupId)) {
                BlacklistHelper.moveToBlacklist(toUserId, groupId);
            }
        }

        // fromEquipment is "BUY" in the buyer app and "SUPPLY" otherwise.
        String url = AppConfig.getServerUrl() + "/im/report.json";
        String fromEquipment = "SUPPLY";
        if (AppConfig.isBuyerApp()) {
            fromEquipment = "BUY";
        }
        AppOkHttpUtils.requestAsyncPostByTag(url,
                new AppRespCallBack() {
                    @Override
                    public void onRespFail() {
                        // A failure is only printed; no toast is shown, and the dialog is already
                        // closed.
                        System.out.println("onRespFail");
                    }

                    @Override
                    public void onRespSuccess(Response resp) {
                        showReportSuccess();
                    }
                },
                new Param("fromUserId", fromUserId),
                new Param("toUserId", toUserId),
                new Param("srcDomain", "britevik"),
                new Param("dstDomain", "britevik"),
                new Param("messages", messages),
                new Param("svrMsgIds", serverMsgIds),
                new Param("reportTypes", "ADVIS"),
                new Param("fromEquipment", fromEquipment),
                new Param("token", token)
        );
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Cancel just closes. Ensure starts the request and closes right away without waiting for the
     * reply, so the outcome shows only through the later toast. Any other id gets the tracking
     * calls only.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        tracking.ClickTracker.onViewClick(v);
        int vID = v.getId();
        if (vID == R.id.tv_report_cancel) {
            dismiss();
        } else if (vID == R.id.tv_report_ensure) {
            submitReport();
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        // 不显示标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 点击Dialog外部不消失
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.tm_view_chat_report_dialog, container, false);
        editTitleView = v.findViewById(R.id.tv_report_edit_title);
        checkBox = v.findViewById(R.id.tv_report_check_box);
        tipView = v.findViewById(R.id.vw_report_tip);
        cancelView = v.findViewById(R.id.tv_report_cancel);
        ensureView = v.findViewById(R.id.tv_report_ensure);

        cancelView.setOnClickListener(this);
        ensureView.setOnClickListener(this);

        // The order matters: initData writes to editTitleView and bindCheckListener uses checkBox,
        // so both must follow the findViewById calls.
        initData();
        bindCheckListener();

        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for cancel, ensure and a back press alike, since a cancelled DialogFragment is
        // also dismissed, so subscribers get exactly one close notice per dialog.
        super.onDismiss(dialog);
        System.out.println("TMReportDialog onDismiss");
        // 通知举报窗口已关闭
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3056)));
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Passes the hidden state on to both tracking hooks; there is no dialog logic here.
        super.onHiddenChanged(hidden);
        ViewScreenTracker.trackFragmentHidden(this, hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        // Tracking only; it reports the pause after the normal fragment pause.
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The begin and end calls bracket super.onResume so the hook covers the whole resume.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        ViewScreenTracker.trackFragmentResume(this);
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        // The window can be null, so the soft keyboard mode is set only when one exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hands the new view to both tracking hooks after the normal setup.
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to both tracking hooks.
        super.setUserVisibleHint(isVisibleToUser);
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
