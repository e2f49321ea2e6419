/*
 * RecyclerView row that renders an inquiry-assignment record as a card. bindHolder stores the
 * context, the caller's user-info map and the source and target domain user ids, then
 * processAssignMsg inflates a fresh card from getNewMergeView into the row container. The card
 * text depends on the message type (B2O, B2N or N2B), and names are looked up in the map by domain
 * user id. When a name is not cached, queryStrangerInfo fetches the user, adds it to the map and
 * rebuilds the card if the row still holds the same message, so one bind can render the card
 * twice.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoza.tm.tminner.ExtraParam;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.UserQueryCallback;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TmRecordMsgAssignViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public LinearLayout record_extend_ll;
    private TextView time_tv;
    private String targetDomainUserId;
    private String srcDomainUserId;
    /**
     * The same map object the caller passes to bindHolder; queryStrangerInfo writes into it, so
     * users fetched here are visible to every holder given that map.
     */
    private Map<String, RecordUserInfoBean> msgUserBeanMap;
    /**
     * Message most recently bound to this row; the query callback compares it by reference to
     * decide whether a fetched result may redraw this row.
     */
    private MessageInfo boundMsgBean;


    public TmRecordMsgAssignViewHolder(View itemView) {
        super(itemView);
        record_extend_ll = (LinearLayout) itemView.findViewById(R.id.record_assigned_ll);
        time_tv = (TextView) itemView.findViewById(R.id.time_tv);
    }

    /**
     * Android refuses to add a view that already has a parent, so any old parent is emptied first;
     * removeAllViews drops all of that parent's children, not only mView. The card is added at a
     * fixed 280dp width.
     */
    private void addFullView(LinearLayout layout, View mView) {
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(mView, layoutParams);
    }

    private View getMergeView(Context mContext, MessageInfo msgBean) {
        View mMergeView = null;
        mMergeView = LayoutInflater.from(mContext).inflate(R.layout.tm_chat_merge_msg_item, null, false);
        TextView textTitle = (TextView) mMergeView.findViewById(R.id.merge_msg_item_title_tv);
        TextView mDetailTv = (TextView) mMergeView.findViewById(R.id.merge_msg_item_operate_tv);

        TextView remarkTv = (TextView) mMergeView.findViewById(R.id.merge_msg_item_remark_tv);

        String inquiryCount = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "inquiryCount");
        String msgCount = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "msgCount");

        String strRemark = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "remark");

        MTMessageType msgType = msgBean.getMsgType();

        if (StringUtils2.isEmpty(strRemark)) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText("备注：" + strRemark);
        }
        String followName = "";
        String fromOssCheck = "false";
        if (msgType == MTMessageType.INQUIRY_ASSIGN_B2N) {
            followName = getFollowerName(msgBean.getToDomainUserId());
            if (StringUtils2.isEmpty(followName)) {
                queryStrangerInfo(msgBean.getToDomainUserId(), msgBean);
            }
        }else if (msgType == MTMessageType.INQUIRY_ASSIGN_B2O) {
            fromOssCheck = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "fromOssCheck");
            String followDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "newFollower");
            followName = getFollowerName(followDomainUserId);
            if (StringUtils2.isEmpty(followName)) {
                queryStrangerInfo(followDomainUserId, msgBean);
            }
        }
        String titleStr = MessageUtils.buildAssignTitle(mContext, inquiryCount, msgCount, followName, msgType, fromOssCheck);

        textTitle.setText(titleStr);
        mDetailTv.setVisibility(View.GONE);

        return mMergeView;
    }

    /**
     * Builds the assignment card on a fresh inflate each call. The remark and the "more" row start
     * hidden, and the detail line becomes visible in each of the three type branches.
     */
    private View getNewMergeView(Context mContext, MessageInfo msgBean) {
        View mMergeView = null;
        mMergeView = LayoutInflater.from(mContext).inflate(R.layout.tm_chat_assign_msg_item, null, false);

        LinearLayout mMoreLinearLayout = (LinearLayout) mMergeView.findViewById(R.id.assign_more_lin);
        TextView mDetailTv = (TextView) mMergeView.findViewById(R.id.assign_history_tv);
        TextView textTitle = (TextView) mMergeView.findViewById(R.id.assign_title_tv);

        TextView remarkTv = (TextView) mMergeView.findViewById(R.id.assign_remark_tv);
        remarkTv.setVisibility(View.GONE);
        mMoreLinearLayout.setVisibility(View.GONE);

        String strRemark = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "remark");
        // The remark shows only when it is present and ExtraParam does not hide remarks; the
        // OSS-check note further down can still take over this view.
        if (StringUtils2.isEmpty(strRemark) || ExtraParam.isRemarkHidden()) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText("备注：" + strRemark);
        }

        RecordUserInfoBean follower = msgUserBeanMap.get(targetDomainUserId);

        MTMessageType msgType = msgBean.getMsgType();
        // Chooses what a tap on the detail line does: only B2O switches to chatting, while every
        // other type keeps openMergeMsg.
        String operateStatus = "openMergeMsg";
        String fromOssCheck = "false";
        // B2O: the new follower comes from the newFollower meta key; if it is uncached, the name
        // stays empty now and is filled on the redraw after the query.
        if (msgType == MTMessageType.INQUIRY_ASSIGN_B2O) {
            String followDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "newFollower");
            String name = "";
            RecordUserInfoBean follower1 = msgUserBeanMap.get(followDomainUserId);
            if (follower1 != null) {
                name = follower1.getUserNickname();
            } else {
                queryStrangerInfo(followDomainUserId, msgBean);
            }
            String strAssign = MessageUtils.buildAssignMessage(mContext, "", name, "", msgType);
            textTitle.setText(strAssign);
            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(name);
            MessageUtils.highlightKeywords(context, textTitle, strAssign, tagList, 700);

            String viewHistory = context.getString(R.string.tm_assign_msg_to_new_tip_buyer, name);
            mDetailTv.setText(viewHistory);
            operateStatus = "chatting";
            mDetailTv.setVisibility(View.VISIBLE);
        } else if (msgType == MTMessageType.INQUIRY_ASSIGN_B2N) {
            String followDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "oriFollower");
            String follower1Name = "";
            String follower2Name = "";
            RecordUserInfoBean follower1Bean = msgUserBeanMap.get(followDomainUserId);
            RecordUserInfoBean follower2Bean = msgUserBeanMap.get(targetDomainUserId);

            if (follower1Bean != null) {
                follower1Name = follower1Bean.getUserNickname();
            } else {
                queryStrangerInfo(followDomainUserId, msgBean);
            }

            if (follower2Bean != null) {
                follower2Name = follower2Bean.getUserNickname();
            }

            String newAssignStr = MessageUtils.buildAssignMessage(mContext, follower1Name, follower2Name, "", msgType);
            String viewHistory = context.getString(R.string.tm_assign_msg_view_history_tip_without_buyer);
            if (StringUtils2.isNotEmpty(follower1Name)) {
                viewHistory = context.getString(R.string.tm_assign_msg_view_history_tip_buyer, follower1Name);
            }

            textTitle.setText(newAssignStr);
            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(follower1Name);
            tagList.add(follower2Name);
            MessageUtils.highlightKeywords(context, textTitle, newAssignStr, tagList, 700);

            mDetailTv.setText(viewHistory);
            mDetailTv.setVisibility(View.VISIBLE);
        } else if (msgType == MTMessageType.INQUIRY_ASSIGN_N2B) {
            String followDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "fromOssCheck");
            fromOssCheck = followDomainUserId;
            String followerOriDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "oriFollower");

            RecordUserInfoBean senderUserInfo = msgUserBeanMap.get(srcDomainUserId);

            //获取原接线人
            RecordUserInfoBean oriFollower = msgUserBeanMap.get(followerOriDomainUserId);
            //获取新接线人
            RecordUserInfoBean follower2 = msgUserBeanMap.get(targetDomainUserId);

            String oriName = "";
            String msgSenderName = "";//信息发送者昵称
            String newFollowerName = "";
            if (oriFollower != null) {
                oriName = oriFollower.getUserNickname();
            } else {
                queryStrangerInfo(followerOriDomainUserId, msgBean);
            }

            if (follower2 != null) {
                newFollowerName = follower2.getUserNickname();
            }

            RecordUserInfoBean newFollower = msgUserBeanMap.get(srcDomainUserId);
            if (newFollower != null) {
                msgSenderName = newFollower.getUserNickname();
            } else {
                // A missing sender is queried by the message's fromDomainUserId, not by
                // srcDomainUserId, so the redraw fills the name only when those two ids match.
                queryStrangerInfo(msgBean.getFromDomainUserId(), msgBean);
            }

            // The last argument tells the builder whether the target id is an admin id.
            String newAssignStr = MessageUtils.buildAssignMessageWithVisitor(mContext, oriName, msgSenderName, newFollowerName, msgType, MessageUtils.isAdminUserId(targetDomainUserId));
            String detailTip = context.getString(R.string.tm_assign_msg_to_new_tip_without_supplier);

            textTitle.setText(newAssignStr);
            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(oriName);
            tagList.add(newFollowerName);
            MessageUtils.highlightKeywords(context, textTitle, newAssignStr, tagList, 700);

            mDetailTv.setText(detailTip);
            mDetailTv.setVisibility(View.VISIBLE);
        }

        // Only the N2B branch sets fromOssCheck here. When it is "true", this shows the OSS note
        // even when the remark was hidden, and it replaces any remark text.
        if ("true".equals(fromOssCheck)) {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(context.getResources().getString(R.string.tm_assign_msg_from_oss_check));
        }

        // Effectively final copy for the anonymous listener.
        String finalOperateStatus = operateStatus;

        mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With openMergeMsg, a tap opens the merge screen by server message id. With
                // chatting (B2O only), it opens the chat with the cached new follower; if the
                // follower is not cached, that tap only starts a query and opens nothing.
                if (finalOperateStatus.equals("openMergeMsg")) {
                    MessageUtils.openMergeActivity(mContext, msgBean.getSvrMsgId(), null,"");
                } else if (finalOperateStatus.equals("chatting")) {
                    String followerNewDomainUserId = MessageUtils.getMergeMsgDetail(msgBean.getMsgMeta(), "newFollower");
                    RecordUserInfoBean follower2 = msgUserBeanMap.get(followerNewDomainUserId);
                    if (follower2 != null) {
                        MessageUtils.openChatList(mContext, follower2.getTmUserId(), follower2.getUserNickname());
                    } else {
                        queryStrangerInfo(followerNewDomainUserId, msgBean);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return mMergeView;
    }

    /**
     * Clearing the container first makes a redraw replace the old card instead of stacking a
     * second one.
     */
    private void processAssignMsg(LinearLayout layout, MessageInfo msgBean) {
        layout.removeAllViews();
        View mMergeView = getNewMergeView(context, msgBean);

        // The card is stored on the message and added from there, so the message object holds this
        // row's latest card.
        msgBean.setView(mMergeView);

        addFullView(layout, msgBean.getView());
    }

    /**
     * An empty id does nothing. A failure is ignored. On success the first returned user is cached
     * under its tmUserId and its domainUserId, and the card is rebuilt if this row still shows the
     * same message, so the list must not be empty.
     */
    private void queryStrangerInfo(String strangerUserId, MessageInfo msgBean) {
        if (StringUtils2.isEmpty(strangerUserId)) {
            return;
        }
        MessageUtils.fetchTmUsers(strangerUserId, new UserQueryCallback() {
            @Override
            public void onSuccess(List<TmUserBean> users) {
                TmUserBean bean = users.get(0);
                RecordUserInfoBean tempBean = new RecordUserInfoBean();
                tempBean.setUserNickname(bean.getUserNickName());
                tempBean.setDomainUserId(bean.getDomainUserId());
                tempBean.setTmUserId(bean.getTmUserId());
                tempBean.setUserAvatarUrl(bean.getUserAvatarUrl());
                // Both keys point to the same bean; lookups in this class use the domain user id.
                msgUserBeanMap.put(bean.getTmUserId(), tempBean);
                msgUserBeanMap.put(bean.getDomainUserId(), tempBean);

                // A recycled row has a different boundMsgBean, so a late result for its old
                // message only updates the map.
                if (boundMsgBean == msgBean) {
                    processAssignMsg(record_extend_ll, msgBean);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Linear scan over the map values by domainUserId; returns the first match in iteration order.
     * It returns "" when the map is null or empty, when no value matches, or when any exception
     * occurs, for example a bean with a null domainUserId.
     */
    public String getFollowerName(String followerDomainId) {
        String followerName = "";
        try {
            if (msgUserBeanMap != null && msgUserBeanMap.size() > 0) {
                Iterator<Map.Entry<String, RecordUserInfoBean>> iterator = msgUserBeanMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, RecordUserInfoBean> entry = iterator.next();
                    RecordUserInfoBean chatUserBean = entry.getValue();
                    //已存在
                    if (chatUserBean.getDomainUserId().equals(followerDomainId)) {
                        followerName = entry.getValue().getUserNickname();
                        return followerName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return followerName;
    }


    private void showUserInfo(Context context, RecordUserInfoBean userBean) {

    }

    /**
     * The fields must be set before processAssignMsg, because getNewMergeView and the query
     * callbacks read them.
     */
    public void bindHolder(Context context, MessageInfo msgBean, RecordUserInfoBean userBean,
                           View.OnClickListener listener, Map<String, RecordUserInfoBean> msgUserBeanMap, String targetDomainUserId, String srcDomainUserId) {
        this.context = context;
        this.msgUserBeanMap = msgUserBeanMap;
        this.targetDomainUserId = targetDomainUserId;
        this.srcDomainUserId = srcDomainUserId;
        this.boundMsgBean = msgBean;
        showUserInfo(context, userBean);
        time_tv.setText(DateTimeUtils.format2(msgBean.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        processAssignMsg(record_extend_ll, msgBean);
    }

}
