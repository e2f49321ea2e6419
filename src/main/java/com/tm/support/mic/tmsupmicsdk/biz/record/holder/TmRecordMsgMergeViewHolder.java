/*
 * Renders one assignment-record message as a card inside a RecyclerView row, with the message time
 * above it. bindHolder stores the context, the shared user map and the two party ids, then
 * processAssignMsg builds a new card through getAssignView and puts it in the row container.
 * getAssignView reads keys from the message metadata and fills in text for four assignment message
 * types. It takes nicknames from msgUserBeanMap, and when a name is missing it calls
 * queryStrangerInfo. That query writes the user into the same map and rebuilds the card if the
 * holder still shows that message. Click handlers on the card open a history dialog, expand
 * earlier assignment records from the cache or the network, or open a chat list.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.TMMessageRecordActivity;
import com.tm.support.mic.tmsupmicsdk.assign.AssignRecordManager;
import com.tm.support.mic.tmsupmicsdk.assign.TMShowAssignHistoryDialogFragment;
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignRecordItem;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.AssignMsgExpandManager;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.UserQueryCallback;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Views are looked up once per item view. Every other field is overwritten on each bindHolder
 * call, so a recycled holder renders from its latest bind, and callbacks from earlier binds read
 * the updated fields.
 */
public class TmRecordMsgMergeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Row container that processAssignMsg empties and refills on every render, so it holds at most
     * the one card added by addFullView.
     */
    public LinearLayout record_extend_ll;
    private TextView time_tv;
    /**
     * Set in bindHolder and used for inflation, strings, toasts and click handlers.
     * showAssignHistoryDialog casts it to TMMessageRecordActivity, so it must be that activity
     * whenever the history link is tapped.
     */
    public Context context;
    /**
     * Receiving party id: looked up in msgUserBeanMap for a nickname, passed to the admin check,
     * and queried when not found.
     */
    private String targetDomainUserId;
    /**
     * Source party id: gives the source nickname in the BOM_ASSIGN_B2N branch and becomes the
     * history dialog's target id in the BOM_ASSIGN_N2B branch.
     */
    private String srcDomainUserId;
    /**
     * Map supplied by the caller and kept by reference. Query callbacks here put entries into it
     * under both the domain user id and the tm user id, so the caller and any other holder given
     * the same map see those entries too.
     */
    private Map<String, RecordUserInfoBean> msgUserBeanMap;
    /**
     * Message of the latest bind, compared by reference in queryStrangerInfo so that a late reply
     * rebuilds the card only if this holder still shows the message it was queried for.
     */
    private MessageInfo boundMsgInfo;

    /**
     * Looks up the container and the time view once. Later binds reuse them instead of searching
     * the view tree again.
     */
    public TmRecordMsgMergeViewHolder(View itemView) {
        super(itemView);
        record_extend_ll = itemView.findViewById(R.id.record_assigned_ll);
        time_tv = itemView.findViewById(R.id.time_tv);
    }

    public void bindHolder(Context context, MessageInfo msgInfo, RecordUserInfoBean
            users, View.OnClickListener longClick, Map<String, RecordUserInfoBean> msgUserBeanMap, String targetDomainUserId,String srcDomainUserId) {
        // All fields are assigned before any rendering because processAssignMsg, the click
        // handlers and the query callbacks read them. boundMsgInfo in particular must already hold
        // this message before processAssignMsg starts queries, or the identity check in their
        // callbacks would compare against the previous message.
        this.context = context;
        this.msgUserBeanMap = msgUserBeanMap;
        this.targetDomainUserId = targetDomainUserId;
        this.srcDomainUserId = srcDomainUserId;
        this.boundMsgInfo = msgInfo;

        showUserInfo(context, users);

        // Formats the message timestamp with the FORMAT_CHINESE_FULL_DATE_TIME pattern from
        // DateTimeUtils.
        time_tv.setText(DateTimeUtils.format2(msgInfo.getTimestamp(), DateTimeUtils.FORMAT_CHINESE_FULL_DATE_TIME));
        processAssignMsg(record_extend_ll, msgInfo);
    }

    private void showUserInfo(Context context, RecordUserInfoBean recordUserInfo) {

    }


    /**
     * Android refuses to add a view that already has a parent, so if the card is still attached,
     * all children of its old parent are removed first. A card inflated by getAssignView has no
     * parent, so this branch only matters for a view that is already attached. The card is given a
     * fixed width of 280 dp, converted to pixels, and its height wraps its content.
     */
    private void addFullView(LinearLayout viewGroup, View view) {
        ViewGroup viewGroup1 = (ViewGroup) view.getParent();
        if (viewGroup1 != null) {
            viewGroup1.removeAllViews();
        }
        viewGroup.addView(view, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(280), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 处理分配消息
     */
    private void processAssignMsg(LinearLayout record_extend_ll, MessageInfo msgBean) {
        // Emptying the container first means that a rebind, or a rebuild after a user query,
        // replaces the old card instead of stacking a second one. The new card is also stored on
        // the MessageInfo through setView before it is attached. This runs from bindHolder and
        // again from queryStrangerInfo's success callback.
        record_extend_ll.removeAllViews();
        MessageInfo tmUiMessage = msgBean;
        tmUiMessage.setView(getAssignView(context, msgBean));
        addFullView(record_extend_ll, tmUiMessage.getView());
    }

    /**
     * 获取分配View
     */
    private View getAssignView(Context context, MessageInfo msgBean) {
        // Inflating with a null root drops the layout root's parameters, and addFullView supplies
        // width and height instead. The remark and the more-records link start hidden, and each
        // branch shows them only when its metadata asks for them. A message type outside the four
        // handled ones returns the card with its layout defaults.
        View assignView = LayoutInflater.from(context).inflate(R.layout.tm_chat_assign_msg_item, null);
        LinearLayout expandIv = assignView.findViewById(R.id.expand_iv);
        LinearLayout unExpandIv = assignView.findViewById(R.id.unexpand_iv);
        LinearLayout addMoreAssignLin = assignView.findViewById(R.id.add_more_assign_lin);
        LinearLayout assignMoreLin = assignView.findViewById(R.id.assign_more_lin);
        TextView assignHistoryTv = assignView.findViewById(R.id.assign_history_tv);
        TextView assignTitleTv = assignView.findViewById(R.id.assign_title_tv);
        TextView assignRemarkTv = assignView.findViewById(R.id.assign_remark_tv);
        assignRemarkTv.setVisibility(View.GONE);
        assignMoreLin.setVisibility(View.GONE);
        // Dispatches on the four types BOM_ASSIGN_B2N, BOM_ASSIGN_B2O, BOM_ASSIGN_O2B and
        // BOM_ASSIGN_N2B. Each branch picks its own metadata keys, title builder and links.
        MTMessageType msgType = msgBean.getMsgType();
        if (msgType == MTMessageType.BOM_ASSIGN_B2N) {
            // Each value is read by key from the merged message metadata. Any of them may be
            // missing, and later checks treat a null or empty value as absent.
            String assignId = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "assignId");
            String oriFollower = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "oriFollower");
            String hasHistory = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "hasHistory");
            String timestamp = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "beforeTimestamp");
            String remark = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "remark");
            String firstAssign = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "firstAssign");
            // A non-empty remark is shown after a fixed label prefix. For example, remark "x"
            // displays as the label followed by "x", and an empty remark hides the line.
            if (StringUtils2.isNotEmpty(remark)) {
                assignRemarkTv.setVisibility(View.VISIBLE);
                assignRemarkTv.setText("备注："+remark);
            } else {
                assignRemarkTv.setVisibility(View.GONE);
            }

            // Nicknames start empty so the title can be built right away. A name that is not yet
            // cached shows as empty until queryStrangerInfo stores it and rebuilds the card.
            String oriFollowerNick = "";
            String srcUserNick = "";
            String receiveBuyerNick = "";
            String receiveBuyerDomainUserId = "";
            // Three lookups: the original follower comes from the metadata, and the receiving and
            // source ids come from bindHolder. Each miss starts a query. For example, if
            // targetDomainUserId is not in the map, receiveBuyerNick stays "" for now; once the
            // query stores the user, the rebuild finds the entry and fills the name.
            RecordUserInfoBean oriFollowerRecordUserInfoBean = msgUserBeanMap.get(oriFollower);
            RecordUserInfoBean receiveBuyerRecordUserInfoBean = msgUserBeanMap.get(targetDomainUserId);
            RecordUserInfoBean oriFollowerNickRecordUserInfoBean = msgUserBeanMap.get(srcDomainUserId);
            if (oriFollowerRecordUserInfoBean != null) {
                oriFollowerNick = oriFollowerRecordUserInfoBean.getUserNickname();

            } else {
                queryStrangerInfo(oriFollower, msgBean);
            }
            if (receiveBuyerRecordUserInfoBean != null) {
                receiveBuyerNick = receiveBuyerRecordUserInfoBean.getUserNickname();
                receiveBuyerDomainUserId = receiveBuyerRecordUserInfoBean.getDomainUserId();
            } else {
                queryStrangerInfo(targetDomainUserId, msgBean);
            }
            if (oriFollowerNickRecordUserInfoBean != null) {
                srcUserNick = oriFollowerNickRecordUserInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(srcDomainUserId, msgBean);
            }
            // The admin check on the receiving id is passed to the title builder together with the
            // three nicknames.
            boolean isAdminUserId = MessageUtils.isAdminUserId(targetDomainUserId);
            String keyWordsStr = MessageUtils.buildAssignMessageWithVisitor(context, oriFollowerNick, srcUserNick, receiveBuyerNick, msgType, isAdminUserId);

            // When firstAssign is exactly "false", the built title is replaced by the reassignment
            // string, which contains only the original follower's nickname. A null value or any
            // other text keeps the built title. The null check comes before equals.
            if (firstAssign != null && firstAssign.equals("false")){
                keyWordsStr = context.getString(R.string.tm_assign_msg_to_new_supplier_again,oriFollowerNick);
            }
            assignTitleTv.setText(keyWordsStr);
            // Keywords can include empty strings when lookups missed, and they are passed to
            // highlightKeywords unchanged, together with the value 700.
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(oriFollowerNick);
            keywords.add(srcUserNick);
            keywords.add(receiveBuyerNick);
            MessageUtils.highlightKeywords(context, assignTitleTv, keyWordsStr, keywords, 700);

            String msg = context.getString(R.string.tm_assign_msg_to_new_tip_without_supplier);
            // The history link appears only when the message carries an assignId. Its text is a
            // fixed string with no names in it.
            if (StringUtils2.isNotEmpty(assignId)) {
                assignHistoryTv.setVisibility(View.VISIBLE);
                assignHistoryTv.setText(msg);
            } else {
                assignHistoryTv.setVisibility(View.GONE);
            }

            // Copied into an effectively final local so the anonymous listener can capture it. The
            // listener keeps the id known at render time, and a rebuild after a query creates a
            // new card and listener with the updated id.
            String finalReceiveBuyerDomainUserId = receiveBuyerDomainUserId;
            assignHistoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens history with the original follower as the source, the receiving
                    // party's domain id as the target, and the beforeTimestamp value. The last
                    // argument is empty.
                    showAssignHistoryDialog(oriFollower, finalReceiveBuyerDomainUserId, timestamp, assignId, "");
                }
            });

            // The more-records link is shown only when hasHistory is exactly "true". Otherwise it
            // stays hidden from the initial state, although its listener is still attached.
            if ("true".equals(hasHistory)) {
                assignMoreLin.setVisibility(View.VISIBLE);
            }
            assignMoreLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cached records for this assignId are used first, and a non-empty cache
                    // expands immediately. A null or empty cache falls through to a network fetch.
                    List<AssignRecordItem> assignRecordItems = AssignRecordManager.INSTANCE.getCachedRecords(assignId);
                    if (assignRecordItems != null && !assignRecordItems.isEmpty()) {
                        // Takes two lambdas over the shared map: one tells whether an id has an
                        // entry, the other returns that entry's nickname or null. The expanded
                        // rows therefore use whatever names are in the map when they are built.
                        AssignMsgExpandManager.INSTANCE.expandMoreAssignMsg(context, addMoreAssignLin, unExpandIv, expandIv, assignRecordItems, msgType, s -> {
                            return msgUserBeanMap.containsKey(s);

                        }, s -> {
                            if (msgUserBeanMap.get(s) != null) {
                                return msgUserBeanMap.get(s).getUserNickname();
                            } else {
                                return null;
                            }
                        });
                        // After expanding, the expand indicator is hidden and the collapse
                        // indicator shown, so the card reads as opened.
                        expandIv.setVisibility(View.GONE);
                        unExpandIv.setVisibility(View.VISIBLE);
                    } else {
                        // fetchRecords takes two callbacks: one for the record list and one for
                        // the users those records involve. A null or empty record list shows the
                        // network-unavailable toast and expands nothing.
                        AssignRecordManager.INSTANCE.fetchRecords(assignId,
                                new Function1<List<AssignRecordItem>, Unit>() {
                                    @Override
                                    public Unit invoke(List<AssignRecordItem> result) {
                                        if (result == null || result.isEmpty()) {
                                            ToastUtil.showToastById(context,
                                                    R.string.tm_network_not_available);
                                            return null;
                                        } else {
                                            AssignMsgExpandManager.INSTANCE.expandMoreAssignMsg(context, addMoreAssignLin, unExpandIv, expandIv, result, msgType, s -> {
                                                return msgUserBeanMap.containsKey(s);
                                            }, s -> {
                                                if (msgUserBeanMap.get(s) != null) {
                                                    return msgUserBeanMap.get(s).getUserNickname();
                                                } else {
                                                    return null;
                                                }
                                            });
                                            expandIv.setVisibility(View.GONE);
                                            unExpandIv.setVisibility(View.VISIBLE);
                                        }
                                        return null;
                                    }
                                }, new Function1<List<? extends TmUserBean>, Unit>() {
                                    @Override
                                    public Unit invoke(List<? extends TmUserBean> users) {
                                        // Each returned user is stored under its domain user id
                                        // and its tm user id when those are non-empty, so name
                                        // lookups in expanded rows can resolve them. This callback
                                        // does not rebuild the card.
                                        if (users != null && !users.isEmpty()) {
                                            for (TmUserBean bean : users) {
                                                RecordUserInfoBean recordUserInfoBean = new RecordUserInfoBean();
                                                recordUserInfoBean.setUserNickname(bean.getUserNickName());
                                                recordUserInfoBean.setDomainUserId(bean.getDomainUserId());
                                                recordUserInfoBean.setTmUserId(bean.getTmUserId());
                                                recordUserInfoBean.setUserAvatarUrl(bean.getUserAvatarUrl());
                                                if (StringUtils2.isNotEmpty(recordUserInfoBean.getDomainUserId())) {
                                                    msgUserBeanMap.put(recordUserInfoBean.getDomainUserId(), recordUserInfoBean);
                                                }
                                                if (StringUtils2.isNotEmpty(recordUserInfoBean.getTmUserId())) {
                                                    msgUserBeanMap.put(recordUserInfoBean.getTmUserId(), recordUserInfoBean);
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                });
                    }

                }
            });

        } else if (msgType == MTMessageType.BOM_ASSIGN_B2O) {
            // BOM_ASSIGN_B2O uses only remark and newFollower. The history link is always hidden,
            // and the more-records link keeps its hidden initial state because no listener or
            // visibility change is applied.
            String remark = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "remark");
            String newFollower = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "newFollower");
            if (StringUtils2.isNotEmpty(remark)) {
                assignRemarkTv.setVisibility(View.VISIBLE);
                assignRemarkTv.setText("备注："+remark);
            } else {
                assignRemarkTv.setVisibility(View.GONE);
            }
            String newFollowerNick = "";
            String fromBuyerNick = "";

            RecordUserInfoBean newFollowerRecordUserInfoBean = msgUserBeanMap.get(newFollower);
            if (newFollowerRecordUserInfoBean != null) {
                newFollowerNick = newFollowerRecordUserInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(newFollower, msgBean);
            }

            RecordUserInfoBean buyerNickInfoBean = msgUserBeanMap.get(targetDomainUserId);
            if (buyerNickInfoBean != null) {
                fromBuyerNick = buyerNickInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(targetDomainUserId, msgBean);
            }

            // The first name argument is passed as "", so only the new follower and the receiving
            // party fill the built title.
            String keyWordsStr = MessageUtils.buildAssignMessageWithVisitor(context, "", newFollowerNick, fromBuyerNick, msgType,MessageUtils.isAdminUserId(targetDomainUserId));
            assignTitleTv.setText(keyWordsStr);
            assignHistoryTv.setVisibility(View.GONE);
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(newFollowerNick);
            keywords.add(fromBuyerNick);
            MessageUtils.highlightKeywords(context, assignTitleTv, keyWordsStr, keywords, 700);
        } else if (msgType == MTMessageType.BOM_ASSIGN_O2B) {
            // BOM_ASSIGN_O2B reads only newFollower. The remark line keeps the hidden state set at
            // the start of getAssignView.
            String newFollower = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "newFollower");
            String followerNick = "";
            String nickId = "";

            RecordUserInfoBean newFollowerRecordUserInfoBean = msgUserBeanMap.get(newFollower);
            if (newFollowerRecordUserInfoBean != null) {
                followerNick = newFollowerRecordUserInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(newFollower, msgBean);
            }

            RecordUserInfoBean receiveBuyerInfoBean = msgUserBeanMap.get(targetDomainUserId);
            if (receiveBuyerInfoBean != null) {
                nickId = receiveBuyerInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(targetDomainUserId, msgBean);
            }

            // buyerNick is always empty here, so the title comes from the receiving party's
            // nickname and the follower's nickname.
            String buyerNick = "";
            String keywordStr = MessageUtils.buildAssignMessage(context, nickId, followerNick, buyerNick, msgType);
            assignTitleTv.setText(keywordStr);
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(followerNick);
            keywords.add(nickId);
            MessageUtils.highlightKeywords(context, assignTitleTv, keywordStr, keywords, 700);
            // The link is visible only when newFollower is non-empty, and its text is set either
            // way. The text includes followerNick, which is "" until a query fills the map and the
            // card is rebuilt.
            if (StringUtils2.isNotEmpty(newFollower)) {
                assignHistoryTv.setVisibility(View.VISIBLE);
            } else {
                assignHistoryTv.setVisibility(View.GONE);
            }
            String msg = context.getString(R.string.tm_assign_msg_to_new_tip_buyer, followerNick);
            assignHistoryTv.setText(msg);
            String finalToDomainUserId = newFollower;//new follower
            // If the follower is cached, a tap opens the chat list with the follower's tm user id
            // and nickname. Otherwise the tap starts a query, and its success rebuilds the card,
            // so a later tap finds the entry and opens the chat.
            assignHistoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordUserInfoBean follower = msgUserBeanMap.get(finalToDomainUserId);
                    if (follower != null) {
                        MessageUtils.openChatList(context, follower.getTmUserId(), follower.getUserNickname());
                    } else {
                        queryStrangerInfo(finalToDomainUserId, msgBean);
                    }
                }
            });
        } else if (msgType == MTMessageType.BOM_ASSIGN_N2B) {

            // BOM_ASSIGN_N2B reads the same history keys as BOM_ASSIGN_B2N but has no remark or
            // firstAssign handling.
            String assignId = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "assignId");
            String oriFollower = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "oriFollower");
            String hasHistory = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "hasHistory");
            String timestamp = MessageUtils.getMergeMsgFlag(msgBean.getMsgMeta(), "beforeTimestamp");

            String originBuyerNick = "";
            String nickId = "";
            String nickName = "";
            RecordUserInfoBean originBuyerRecordUserInfo = msgUserBeanMap.get(oriFollower);
            if (originBuyerRecordUserInfo != null) {
                originBuyerNick = originBuyerRecordUserInfo.getUserNickname();
            } else {
                queryStrangerInfo(oriFollower, msgBean);
            }
            RecordUserInfoBean receiveOrderInfoBean = msgUserBeanMap.get(targetDomainUserId);
            if (receiveOrderInfoBean != null) {
                nickId = receiveOrderInfoBean.getUserNickname();
            } else {
                queryStrangerInfo(targetDomainUserId, msgBean);
            }

            String keywordStr = MessageUtils.buildAssignMessage(context, originBuyerNick, nickId, nickName, msgType);
            assignTitleTv.setText(keywordStr);
            ArrayList<String> keywords = new ArrayList<>();
            keywords.add(originBuyerNick);
            keywords.add(nickId);
            MessageUtils.highlightKeywords(context, assignTitleTv, keywordStr, keywords, 700);


            // The history tip names the original follower when that nickname is known. For
            // example, when oriFollower is not cached, originBuyerNick is "" and the generic tip
            // shows until the rebuild switches it to the named one.
            String msg = context.getString(R.string.tm_assign_msg_view_history_tip_without_buyer);
            if (StringUtils2.isNotEmpty(originBuyerNick)) {
                msg = context.getString(R.string.tm_assign_msg_view_history_tip_buyer, originBuyerNick);
            }
            if (StringUtils2.isNotEmpty(assignId)) {
                assignHistoryTv.setVisibility(View.VISIBLE);
                assignHistoryTv.setText(msg);
            } else {
                assignHistoryTv.setVisibility(View.GONE);
            }

            // Unlike BOM_ASSIGN_B2N, which passes the receiving party's id, this branch passes
            // srcDomainUserId as the history dialog's target.
            String finalToDomainUserId = srcDomainUserId;
            assignHistoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAssignHistoryDialog(oriFollower, finalToDomainUserId, timestamp, assignId, "");
                }
            });
            if ("true".equals(hasHistory)) {
                assignMoreLin.setVisibility(View.VISIBLE);
            }
            // Uses the same flow as in BOM_ASSIGN_B2N: cached records expand at once; otherwise a
            // fetch either expands or shows the network toast and stores the returned users in the
            // shared map.
            assignMoreLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<AssignRecordItem> assignRecordItems = AssignRecordManager.INSTANCE.getCachedRecords(assignId);
                    if (assignRecordItems != null && !assignRecordItems.isEmpty()) {
                        AssignMsgExpandManager.INSTANCE.expandMoreAssignMsg(context, addMoreAssignLin, unExpandIv, expandIv, assignRecordItems, msgType, s -> {
                            return msgUserBeanMap.containsKey(s);

                        }, s -> {
                            if (msgUserBeanMap.get(s) != null) {
                                return msgUserBeanMap.get(s).getUserNickname();
                            } else {
                                return null;
                            }
                        });
                        expandIv.setVisibility(View.GONE);
                        unExpandIv.setVisibility(View.VISIBLE);
                    } else {
                        AssignRecordManager.INSTANCE.fetchRecords(assignId,
                                new Function1<List<AssignRecordItem>, Unit>() {
                                    @Override
                                    public Unit invoke(List<AssignRecordItem> result) {
                                        if (result == null || result.isEmpty()) {
                                            ToastUtil.showToastById(context,
                                                    R.string.tm_network_not_available);
                                            return null;
                                        } else {
                                            AssignMsgExpandManager.INSTANCE.expandMoreAssignMsg(context, addMoreAssignLin, unExpandIv, expandIv, result, msgType, s -> {
                                                return msgUserBeanMap.containsKey(s);
                                            }, s -> {
                                                if (msgUserBeanMap.get(s) != null) {
                                                    return msgUserBeanMap.get(s).getUserNickname();
                                                } else {
                                                    return null;
                                                }
                                            });
                                            expandIv.setVisibility(View.GONE);
                                            unExpandIv.setVisibility(View.VISIBLE);
                                        }
                                        return null;
                                    }
                                }, new Function1<List<? extends TmUserBean>, Unit>() {
                                    @Override
                                    public Unit invoke(List<? extends TmUserBean> users) {
                                        if (users != null && !users.isEmpty()) {
                                            for (TmUserBean bean : users) {
                                                RecordUserInfoBean recordUserInfoBean = new RecordUserInfoBean();
                                                recordUserInfoBean.setUserNickname(bean.getUserNickName());
                                                recordUserInfoBean.setDomainUserId(bean.getDomainUserId());
                                                recordUserInfoBean.setTmUserId(bean.getTmUserId());
                                                recordUserInfoBean.setUserAvatarUrl(bean.getUserAvatarUrl());
                                                if (StringUtils2.isNotEmpty(recordUserInfoBean.getDomainUserId())) {
                                                    msgUserBeanMap.put(recordUserInfoBean.getDomainUserId(), recordUserInfoBean);
                                                }
                                                if (StringUtils2.isNotEmpty(recordUserInfoBean.getTmUserId())) {
                                                    msgUserBeanMap.put(recordUserInfoBean.getTmUserId(), recordUserInfoBean);
                                                }
                                            }
                                        }
                                        return null;
                                    }
                                });
                    }

                }
            });
        }
        // The card is returned detached. processAssignMsg attaches it to the row and stores it on
        // the message.
        return assignView;
    }

    /**
     * A null or empty id returns without a request. On success, the first returned user becomes
     * one bean that is stored under both its tm user id and its domain user id, so lookups by
     * either id find it. A failure changes nothing, so the name stays empty. Every rebuild repeats
     * lookups, and starts queries, for any id still missing from the map.
     */
    private void queryStrangerInfo(String unionId, MessageInfo msgBean) {
        if (StringUtils2.isEmpty(unionId)) return;
        MessageUtils.fetchTmUsers(unionId, new UserQueryCallback() {
            @Override
            public void onSuccess(List<TmUserBean> result) {
                TmUserBean user = result.get(0);
                RecordUserInfoBean unionUserBean = new RecordUserInfoBean();
                unionUserBean.setUserNickname(user.getUserNickName());
                unionUserBean.setDomainUserId(user.getDomainUserId());
                unionUserBean.setTmUserId(user.getTmUserId());
                unionUserBean.setUserAvatarUrl(user.getUserAvatarUrl());
                if (StringUtils2.isNotEmpty(user.getTmUserId())) {
                    msgUserBeanMap.put(user.getTmUserId(), unionUserBean);
                }
                if (StringUtils2.isNotEmpty(user.getDomainUserId())) {
                    msgUserBeanMap.put(user.getDomainUserId(), unionUserBean);
                }
                // Re-render the assign message now that the user info is cached, if this holder
                // still shows that message
                if (msgBean == boundMsgInfo) {
                    processAssignMsg(record_extend_ll, msgBean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    /**
     * The fast-double-click guard drops a repeated tap so only one dialog opens. The dialog is
     * shown through the support fragment manager of the record activity with an empty tag, and its
     * last argument is empty.
     */
    private void showAssignHistoryDialog(String fromUserId, String toDomainUserId, String timestamp, String assignId, String domainUserId) {
        if (ActivityUtil2.isFastDoubleClick()) {
            return;
        }
        TMShowAssignHistoryDialogFragment dialog = TMShowAssignHistoryDialogFragment.Factory.newInstance(fromUserId, toDomainUserId, timestamp, assignId, domainUserId, "");
        dialog.show(((TMMessageRecordActivity) context).getSupportFragmentManager(), "");
    }

}
