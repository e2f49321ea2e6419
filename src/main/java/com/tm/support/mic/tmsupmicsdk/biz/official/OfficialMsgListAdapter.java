package com.tm.support.mic.tmsupmicsdk.biz.official;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgFromTypeEnum;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgShowTypeEnum;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.MsgListPos;
import com.tm.support.mic.tmsupmicsdk.bean.ObserverMessage;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import greendao.gen.OfficialAccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The messages of an official account's chat, oldest first: the user's own texts (with a resend button when
 * sending failed), the account's chat texts, and its push messages (a title over the body's paragraphs). It
 * follows ConversationManager: a loaded page of history goes on top, a new or updated message of this chat in place.
 */
public class OfficialMsgListAdapter extends BaseAdapter implements Observer {

    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_PUSH = 2;

    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ListView listView;
    private final String userId;
    private final String chatId;
    private final IOfficialView officialView;
    private final BundleInitListener linkListener;
    private final List<MessageInfo> messages = new ArrayList<>();
    private String officialName = "";

    /** Message 107 scrolls the list to its last message. */
    public final Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 107 && getCount() > 0) {
                listView.setSelection(getCount() - 1);
            }
        }
    };

    public OfficialMsgListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                  ListView listView, String userId, String chatId, IOfficialView officialView,
                                  BundleInitListener linkListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.listView = listView;
        this.userId = userId;
        this.chatId = chatId;
        this.officialView = officialView;
        this.linkListener = linkListener;
        ConversationManager.getInstance().addObserver(this);
    }

    /** The account's name, shown over its messages. */
    public void initChatUserInfo() {
        OfficialAccountInfo info = MTCoreData.getDefault().findOfficialAccount(userId, chatId);
        officialName = info == null || info.getNickName() == null ? "" : info.getNickName();
    }

    public void removeObserver() {
        ConversationManager.getInstance().deleteObserver(this);
        updateHandler.removeCallbacksAndMessages(null);
    }

    public void setData(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void addMsg(MessageInfo message) {
        messages.add(message);
    }

    public void removeMsg(MessageInfo message) {
        messages.remove(message);
        notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof MsgListPos && chatId.equals(((MsgListPos) data).getMyId())) {
            messages.addAll(0, ((MsgListPos) data).getMsgList());
            notifyDataSetChanged();
            officialView.stopPullRefresh();
        } else if (data instanceof ObserverMessage && chatId.equals(((ObserverMessage) data).getmChatId())) {
            MessageInfo message = ((ObserverMessage) data).getMsg();
            int index = messages.indexOf(message);
            if (index < 0) {
                messages.add(message);
                updateHandler.sendEmptyMessageDelayed(107, 200);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo message = getItem(position);
        if (message.getFromType() == OfficialMsgFromTypeEnum.MSG_FROM_CLI_MSG) {
            return TYPE_SEND;
        }
        return message.getShowType() == OfficialMsgShowTypeEnum.OFFICIAL_MSG_SHOW_MSG ? TYPE_RECEIVE : TYPE_PUSH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo message = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_SEND: {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.tm_item_official_send_text, parent, false);
                View bubble = view.findViewById(R.id.official_send_text_ll);
                bindText(view.findViewById(R.id.official_send_text_tv), bubble, message);
                View resend = view.findViewById(R.id.official_send_text_state_ibtn);
                // 0: the message didn't go out; the button sends it again.
                resend.setVisibility(message.getSendStatus() == 0 ? View.VISIBLE : View.GONE);
                resend.setTag(message);
                resend.setOnClickListener(clickListener);
                return view;
            }
            case TYPE_RECEIVE: {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.tm_item_official_receive_text, parent, false);
                ((TextView) view.findViewById(R.id.official_name_tv)).setText(officialName);
                bindText(view.findViewById(R.id.official_receive_text_tv), view.findViewById(R.id.official_receive_text_ll), message);
                return view;
            }
            default: {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.tm_item_official_push, parent, false);
                View card = view.findViewById(R.id.lin_push_official);
                LinearLayout body = view.findViewById(R.id.official_chat_item_push_info);
                ((TextView) view.findViewById(R.id.official_push_title_tv)).setText(message.getTitle());
                List<SpannableString> paragraphs = new ArrayList<>();
                for (String paragraph : ChatTextHelper.getInstance().getPlainText(message.getMessage()).split("\n")) {
                    paragraphs.add(new SpannableString(paragraph));
                }
                officialView.showSpannableList(context, body, paragraphs);
                for (View tapped : new View[]{card, body}) {
                    tapped.setTag(message);
                    tapped.setTag(R.id.position, position);
                    tapped.setOnClickListener(clickListener);
                }
                card.setOnLongClickListener(longClickListener);
                return view;
            }
        }
    }

    private void bindText(TextView textView, View bubble, MessageInfo message) {
        ChatTextHelper.getInstance().setLinkText(textView, message.getMessage() == null ? "" : message.getMessage(), linkListener);
        bubble.setTag(message);
        bubble.setOnLongClickListener(longClickListener);
    }
}
