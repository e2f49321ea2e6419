/*
 * Recycler list holder for a text reply row. `bindHolder` shows name and avatar and sets the
 * divider, which is visible on every row except the last in the data list. It then sets the time
 * and picks the text: a removed-message tip for type values 200 and 201, an unsupported-type tip
 * for ChatConfig's system message types, and otherwise decoded text with link handling. Unlike the
 * stand-alone text view, this holder keeps the divider and binds into the `itemView` it was
 * created with.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.StringUtils2;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

import java.util.List;

//普通文本
public class ViewReplyTextViewHolder extends RecyclerView.ViewHolder{

    public TextView textView;

    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    /**
     * Divider between rows; `processLastLinearView` toggles it on each bind.
     */
    private View lineraView;

    /**
     * `bindHolder` uses its own context parameter, not this field.
     */
    public Context context;

    public ViewReplyTextViewHolder(View itemView) {
        super(itemView);

        textView=itemView.findViewById(R.id.msg_tv);
        imageView=(ImageView)itemView.findViewById(R.id.head_iv);
        time_tv=(TextView)itemView.findViewById(R.id.time_tv);
        name_tv=(TextView)itemView.findViewById(R.id.name_tv);
        lineraView =itemView.findViewById(R.id.line_lin);

    }

    /**
     * `dataSource` and `position` are used only to decide divider visibility.
     */
    public void bindHolder(Context context,MessageInfo msgInfo,ChatUserInfoBean chatUserInfoBean,List<MessageInfo> dataSource,int position){
        showUserInfo(context,chatUserInfoBean);
        processLastLinearView(lineraView,dataSource,position);
        time_tv.setText(DateTimeUtils.formatSmartDateTime(msgInfo.getTimestamp()));
        if (msgInfo.getMsgType().value()== 200 || msgInfo.getMsgType().value() ==201){
            // This holder uses the `tm_sdk_msg_remove` string for type values 200 and 201, not the
            // revoke string used by `ViewReplyText`.
            textView.setText(context.getString(R.string.tm_sdk_msg_remove));
        }else {
            // System message types are checked before decoding, so they show a type-specific
            // unsupported tip instead of raw content.
            if (ChatConfig.getSystemMessageTypes().contains(msgInfo.getMsgType().value())) {
                textView.setText(MessageUtils.getUnsupportedMsgTip(msgInfo.getMsgType().value(), context));
            } else {
                ChatTextHelper.getInstance().setLinkText(textView, MessageDecoder.decode(msgInfo), new BundleInitListener() {
                    @Override
                    public void msgLinkType(int linkType, String title) {
                        // Only link type 1 is forwarded, and only when a `LinkHandler` is
                        // registered.
                        switch (linkType) {
                            case 1:
                                LinkHandler linkHandler = AppConfigManager.getInstance().getLinkHandler();
                                if (linkHandler != null) {
                                    linkHandler.handleLink(title);
                                }
                                break;
                        }


                    }
                });
            }
        }
    }


    //用户名称、头像信息
    private void showUserInfo(Context context, ChatUserInfoBean chatUserInfoBean) {
        // With no user info, the recycled holder keeps the name and avatar of its previous
        // binding.
        if(chatUserInfoBean==null){
            return;
        }
        name_tv.setText(chatUserInfoBean.getChatUserName());

        String avatarUrl = AvatarUrlUtils.getHeadImageUrl(chatUserInfoBean.getChatUserHeadType(), chatUserInfoBean.getChatUserHeadId());
        if (StringUtils2.hasText(chatUserInfoBean.getChatMasterUrl())) {
            avatarUrl = chatUserInfoBean.getChatMasterUrl();
        }
        Glide.with(context).load(avatarUrl)
            .apply(ImageOptions.defaultOptions)
            .into(imageView);
    }

    /**
     * Shows the divider first because holders are recycled: a holder once bound as the last row
     * may later be reused at another position. For example, with 5 items, position 4 hides it and
     * positions 0 to 3 show it. With an empty list the last index is -1, which no position
     * matches.
     */
    private void processLastLinearView(View lineLinearView,List<MessageInfo> dataSource, int currentPos) {
        lineLinearView.setVisibility(View.VISIBLE);
        if(currentPos==(dataSource.size()-1)){
            lineLinearView.setVisibility(View.GONE);
        }
    }
}
