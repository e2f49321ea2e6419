/*
 * Renders one entry in a merged message list that carries access-page details. bindHolder first
 * decides whether to show a date header by comparing this message's timestamp with the previous
 * message's. It then stores the context and parses the message meta JSON. For an access-page
 * message it shows a device label and a detail line whose link part is made clickable. A tap goes
 * to the AccessPageListener configured in AppConfigManager, which opens the product when a product
 * id exists and otherwise opens the access page.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import json.GsonUtils;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.AccessPageUtils;

import common.StringUtils2;

import java.util.List;

public class MergeAccessPageMsgViewHolder extends RecyclerView.ViewHolder {

    private TextView eq_tv;
    private TextView access_page_tv;
    private LinearLayout access_page_lin;
    /**
     * Set in bindHolder and read when a span is tapped, so a tap uses the context from the most
     * recent bind.
     */
    public Context context;
    private LinearLayout time_head;

    public MergeAccessPageMsgViewHolder(View view) {
        super(view);
        time_head = view.findViewById(R.id.time_lin);
        eq_tv = view.findViewById(R.id.access_page_eq_tv);
        access_page_tv = view.findViewById(R.id.access_page_detail_tv);
        access_page_lin = view.findViewById(R.id.access_page_lin);
    }

    /**
     * 处理更新的数据详情
     */
    private void processAccessPageViewMsgData(MessageInfo msgInfo) {

        // If the meta fails to parse or is not an access page, the views are left untouched; on a
        // recycled holder they keep the previous item's text and visibility.
        MessageMeta messageMeta = GsonUtils.fromJson(msgInfo.getMsgMeta(), MessageMeta.class);
        if (messageMeta == null || !messageMeta.isAccessPage()) {
            return;
        }

        // Once isAccessPage is true, the custom meta and its descriptor are used without a null
        // check.
        MessageMeta.ExtraAccessPageDescriptor accessPageData = messageMeta.getCustomMeta().getAccessPageDescriptor();
        AccessPageInfo accessPageInfo = AccessPageUtils.toAccessPageInfo(accessPageData);
        eq_tv.setText(getEquipmetName(accessPageData.getEq()));
        // Device codes 3 and 4 return at the end of this block. Every other code falls through to
        // the equivalent visibility and link logic below.
        if(accessPageData.getEq() == 4 || accessPageData.getEq() == 3) {
            //判断是否有分页信息，就是判断是否在当前浏览询盘
            if (AccessPageUtils.hasAccessPageData(accessPageData)) {
                access_page_lin.setVisibility(View.VISIBLE);
                String displayContent = AccessPageUtils.getDisplayName(accessPageData);
                if (StringUtils2.isNotEmpty(displayContent)) {
                    // Type 2 without an inquiry id shows the name as plain text with no link.
                    // Every other case gets the clickable prefix.
                    if(accessPageData.getType() == 2 && StringUtils2.isEmpty(accessPageData.getInquiryId())) {
                        access_page_tv.setText(displayContent);
                    }else {
                        // The prefix is four characters and the span runs from 0 to 4 with an
                        // exclusive end, so only the prefix is clickable. For a name like ABC,
                        // only the first four characters of the wrapped text react to taps.
                        displayContent = "查看详情（" + displayContent + "）";
                        setSpannableText(access_page_tv,displayContent, 0, 4, accessPageInfo);
                    }
                } else {
                    //如果name 为空，就展示点击查看详情
                    String content = "查看详情";
                    // With no display name, only the four-character prefix is shown, and all of it
                    // is the link.
                    setSpannableText(access_page_tv, content, 0, 4, accessPageInfo);
                }
            } else {
                // Without page data the whole access-page row is hidden.
                access_page_lin.setVisibility(View.GONE);
            }
            return;
        }

        //判断是否有分页信息，就是判断是否在当前浏览询盘
        if (AccessPageUtils.hasAccessPageData(accessPageData)) {
            access_page_lin.setVisibility(View.VISIBLE);
            String displayContent = AccessPageUtils.getDisplayName(accessPageData);
            if (StringUtils2.isNotEmpty(displayContent)) {
                if(accessPageData.getType() == 2 && StringUtils2.isEmpty(accessPageData.getInquiryId())) {
                    access_page_tv.setText(displayContent);
                }else {
                    displayContent = "查看详情（" + displayContent + "）";
                    setSpannableText(access_page_tv,displayContent, 0, 4, accessPageInfo);
                }
            } else {
                //如果name 为空，就展示点击查看详情
                String content = "查看详情";
                setSpannableText(access_page_tv, content, 0, 4, accessPageInfo);
            }
        } else {
            access_page_lin.setVisibility(View.GONE);
        }
    }

    /**
     * 消息头是否展示时间
     *
     * @param time_head
     * @param msgInfo
     * @param messages
     * @param position
     */
    private void processShowTime(LinearLayout time_head, MessageInfo msgInfo, List<MessageInfo> messages, int position) {
        //展示时间数据
        if (position == 0) {
            // The first message always shows its date header.
            time_head.setVisibility(View.VISIBLE);
            TextView time = time_head.findViewById(R.id.merge_first_time_tv);
            time.setText(TimeUtil.formatTime(msgInfo.getTimestamp()));
        } else {
            // Reads the previous entry, so messages must be the same ordered list that position
            // indexes. A header appears only when the day changes, e.g. 23:50 followed by 00:10 on
            // the next day shows one.
            MessageInfo sessionChatInfo = messages.get(position - 1);
            long timestamp = sessionChatInfo.getTimestamp();
            boolean sameDay = TimeUtil.isSameDay(timestamp, msgInfo.getTimestamp());
            if (sameDay) {
                time_head.setVisibility(View.GONE);
            } else {
                time_head.setVisibility(View.VISIBLE);
                TextView time = time_head.findViewById(R.id.merge_first_time_tv);
                time.setText(TimeUtil.formatTime(msgInfo.getTimestamp()));
            }
        }
    }

    public void bindHolder(Context context,
                           MessageInfo session,
                           ChatUserInfoBean chatUserInfo,
                           View.OnClickListener listener,
                           List<MessageInfo> messages,
                           int position) {
        //展示时间
        processShowTime(time_head, session, messages, position);
        // The context is stored before the spans are built; the spans read it only at tap time.
        this.context = context;
        processAccessPageViewMsgData(session);
    }


    /**
     * Maps device codes to labels. Codes 3 and 4 and any unknown code get the default app label.
     */
    public String getEquipmetName(int eq) {
        String eqName = "Made-in-China App";
        switch (eq) {
            case 1:
                eqName = "PC客户端";
                break;
            case 2:
                eqName = "电脑网页";
                break;
            case 3:
                eqName = "Made-in-China App";
                break;
            case 4:
                eqName = "Made-in-China App";
                break;
            case 5:
                eqName = "手机网页";
                break;
        }
        return eqName;
    }

    /**
     * Spans are clickable only when the TextView uses LinkMovementMethod, which is set below;
     * start is inclusive and end is exclusive.
     */
    public void setSpannableText(TextView textView, String text, int start, int end, AccessPageInfo accessPageInfo) {
        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                String productId = accessPageInfo.getProductId();
                AccessPageListener accessPageListener = AppConfigManager.getInstance().getAccessPageListener();
                // With no listener configured, a tap does nothing beyond the analytics calls.
                if(accessPageListener == null){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A product id takes priority: with one, the product opens; without one, the
                // access page opens.
                if (StringUtils2.isNotEmpty(productId)) {
                    accessPageListener.onProductClick(context,productId);
                }else if(StringUtils2.isNotNull(accessPageInfo)) {
                    accessPageListener.openAccessPage(context,accessPageInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in opaque blue (0, 141, 242) without an underline.
                ds.setColor(Color.argb(255, 0, 141, 242)); // 设置文本颜色
                ds.setUnderlineText(false); // 设置不显示下划线
            }
        };

        spannableString.setSpan(clickableSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 设置点击事件
        // A transparent highlight hides the default flash when the span is tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }
}
