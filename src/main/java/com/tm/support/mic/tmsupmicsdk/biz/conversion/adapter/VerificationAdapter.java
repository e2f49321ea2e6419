/*
 * Shows verification rows and handles the two click targets on each row. getView binds the
 * VerificationVm at a position, then initListener stores that position in the tags of the agree
 * button and the row container, and both click handlers read the tag back to look the item up in
 * mList. Tapping the row passes the item to the callback's onAcceptClick. Tapping agree does one
 * of two things. If the users are already friends, it marks the item agreed in the local store on
 * a background thread. Otherwise it checks the network and the TCP link, notifies the callback,
 * shows a toast and asks BlacklistHelper to set the status to agreed.
 */
package com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.StatusCode;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.VerificationItemBinding;
import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;
import com.tm.support.mic.tmsupmicsdk.inteface.VerificationCallback;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;

import app.util.SafeListeners;

import greendao.gen.Verification;

import common.NetworkUtils2;
import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VerificationAdapter extends BaseAdapter implements View.OnClickListener {
    private List<VerificationVm> verificationVms = new ArrayList<>();
    /**
     * Item of the latest click, shared by both click handlers and overwritten on each click.
     */
    private VerificationVm verificationVm;
    private Context mContext;
    /**
     * Backing list for all position lookups. The constructor and setData keep the caller's list
     * object itself, so later outside edits show up on the next notifyDataSetChanged.
     */
    private List<VerificationVm> mList;
    /**
     * Current user's id, read once in the constructor and used for the friend check and the local
     * store write.
     */
    private String userId;
    private VerificationCallback mListener;

    public VerificationAdapter(Context context, List<VerificationVm> verificationVms, VerificationCallback mListener) {
        mContext = context;
        mList = verificationVms;
        userId = ConversationManager.getInstance().getUserId();
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        if (mList != null) return mList.size();
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch slot for the binding of the row now being bound; each row's own binding lives in its
     * view tag.
     */
    private VerificationItemBinding binding;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                    , R.layout.tm_item_verification, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (VerificationItemBinding) convertView.getTag();
        }

        // The data is bound before listeners are attached, so the tags set next refer to the same
        // position as the shown item.
        binding.setVm(mList.get(position));
        binding.executePendingBindings();

        View view = binding.getRoot();
        // Listeners and tags are reset on every bind because a recycled row may have shown a
        // different position before.
        initListener(view, position);
        return view;
    }

    /**
     * Both click paths cast the tag back to int, so these tags must always hold an Integer
     * position.
     */
    public void initListener(View view, int position) {
        ((TextView) view.findViewById(R.id.agree_text)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.agree_text)).setTag(position);

        ((LinearLayout) view.findViewById(R.id.tm_item_linear)).setTag(position);
        ((LinearLayout) view.findViewById(R.id.tm_item_linear)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every return path below calls onClickEventExit to pair this enter call.
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                int tag = (int) v.getTag();
                // A tag of -1 is treated as no item, and the tap is dropped.
                if (tag == -1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The tag is compared with the position captured when this listener was created,
                // and the item is forwarded only when the two match.
                if (tag == position) {
                    verificationVm = mList.get(tag);
                    // onAcceptClick fires only when the request has a non-empty source user id.
                    if (StringUtils2.isNotEmpty(verificationVm.getVerification().getSrcUserId()))
                        mListener.onAcceptClick(verificationVm);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void initView(VerificationVm verificationVm, View view) {
        verificationVm.isShow_ask_add_friend();
    }

    public void setData(List<VerificationVm> verificationVms) {

        mList = verificationVms;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        int position = (int) v.getTag();
        verificationVm = mList.get(position);
        // An existing friendship skips the agree flow: the item is marked agreed locally, a toast
        // is shown, and no callback or server update happens.
        if (MTCoreData.getDefault().getIsFriend(userId, verificationVm.getVerification().getSrcUserId())) {
            //不去重复添加
            Verification verification = verificationVm.getVerification();
            // Status is stored as text, so the AGREE code is converted to a string.
            verification.setStatus(StatusCode.AGREE.getCode() + "");
            //更新数据库表
            updateStatus(verification);
            ToastUtil.showToastById(mContext, R.string.tm_verification_have_agreed);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.agree_text) {
            // Network availability is checked before the TCP link. Either failure shows its own
            // toast and leaves the item unchanged.
            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                ToastUtil.showToastById(mContext, R.string.tm_network_not_available);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (!MTSDKCore.getDefault().onTcpConnectStatus()) {
                ToastUtil.showToastById(mContext, R.string.tm_network_not_available_tip);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (verificationVm == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The callback is optional on this path; the toast and status update below run whether
            // or not it is set.
            if (mListener != null)
                mListener.onClickAction(verificationVm.getVerification().getSrcUserId());
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.tm_verification_agreed_tip));

            // The status change is sent with both the source user id and the verification uuid.
            BlacklistHelper.updateVerification(verificationVm.getVerification().getSrcUserId(), StatusCode.AGREE.getCode(), verificationVm.getVerification().getUuid());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //更新数据库表
    public void updateStatus(Verification verification) {
        // The store write runs on a new thread so the click handler does not wait on it. The bus
        // notice is posted on the same thread after the write, so it always follows the update.
        Thread updateThread = new Thread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                MTCoreData.getDefault().addOrUpdateVerification(userId, verification);
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(601)));
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        updateThread.start();
    }
}
