/*
 * Adapts a MessageInfo into a MultiItemEntity so a multi-type list adapter can pick a row layout.
 * getItemType maps the message's raw numeric type onto one of the row-type constants declared
 * here, and several raw codes share one row type. Types flagged unsupported in MTCoreData, codes
 * matching no branch, and media or access-page messages whose meta does not confirm the kind all
 * become UN_KNOW.
 */
package com.tm.support.mic.tmsupmicsdk.bean.msgRecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

public class MsgRecordItem implements MultiItemEntity {
    /**
     * Row-type codes returned by getItemType; they are distinct from the raw message types they
     * are mapped from.
     */
    public static final int Text = 1;//文本消息
    public static final int Image = 2;//图片消息
    public static final int Audio = 3;//音频消息
    public static final int File = 4;//文件消息
    public static final int Rtc = 5;//实时音视频
    public static final int AUTO_REPLY = 6;//自动回复消息
    public static final int Access_page = 7;//用户访问
    public static final int SELF_REVOKE_MESSAGE = 8;//自撤回消息
    public static final int REVOKE_MESSAGE = 9;//撤回消息
    public static final int SOCIAL_RISK = 10;//安全问题
    public static final int SHORT_VIDEO = 11;//短视频
    public static final int FAQ_LIST = 12;//FAQ问题列表
    public static final int FAQ_QUESTION = 13;//FAQ问题
    public static final int FAQ_ANSWER_TEXT = 14;//文本答案
    public static final int FAQ_ANSWER_CARD = 15;//卡片答案
    public static final int FAQ_ANSWER_VIDEO = 16;//视频答案
    public static final int INQUIRY_MSG = 17;//询价消息
    public static final int ASSIGN_MSG = 18;//分单信息
    public static final int CATALOG_MSG = 19;//目录详情
    public static final int ORDER_MSG = 21;//订单详情
    public static final int NEW_ASSIGN_MSG = 22;//新分单信息
    public static final int NEW_VISITOR_REGISTED_MSG = 23;//游客到注册用户
    public static final int UN_KNOW = 99;//未知消息

    private MessageInfo messageInfo;

    public MsgRecordItem(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    @Override
    public int getItemType() {
        // The unsupported-type check comes first, so a flagged type becomes UN_KNOW even when a
        // branch below would match it.
        int msgType = messageInfo.getMsgType().value();
        if (MTCoreData.getDefault().isExitUnSupportMsgType(msgType)) {
            return UN_KNOW;
        }
        if (msgType == 0) {//文本消息
            return Text;
        } else if (msgType == 1) {//媒体消息
            // Media messages are split by their meta: a null meta, or one that is neither picture
            // nor audio, drops to the final UN_KNOW, so msgType 1 with no meta gives 99.
            MessageMeta messageMeta = messageInfo.getMsgMeta();
            if (messageMeta != null && messageMeta.isPic())//图片消息
                return Image;
            else if (messageMeta != null && messageMeta.isAudio())///音频消息
                return Audio;
        } else if (msgType == 7) {//文件消息
            return File;
        } else if (msgType == 36 || msgType == 37) {
            //实时音视频
            return Rtc;
        } else if (msgType == 5) {//自动回复
            return AUTO_REPLY;
        } else if (msgType == MTMessageType.ACCESS_PAGE_MESSAGE.value()) {//用户的访问记录
            MessageMeta messageMeta = messageInfo.getMsgMeta();
            // An access-page message needs its meta to confirm isAccessPage; otherwise it also
            // becomes UN_KNOW.
            if (messageMeta != null && messageMeta.isAccessPage())
                return Access_page;
        } else if (msgType == 200) {//自撤回消息
            return SELF_REVOKE_MESSAGE;
        } else if (msgType == 201) {//撤回消息
            return REVOKE_MESSAGE;

        } else if (msgType == 46) {//短视频
            return SHORT_VIDEO;

        } else if (msgType == 49) {//faq列表
            return FAQ_LIST;

        } else if (msgType == 50) {//faq问题
            return FAQ_QUESTION;

        }else if (msgType == 51) {//文本答案
            return FAQ_ANSWER_TEXT;

        }else if (msgType == 52) {//卡片答案
            return FAQ_ANSWER_CARD;

        }else if (msgType == 53 || msgType == 67) {//视频答案
            return FAQ_ANSWER_VIDEO;

        } else if (msgType == 55) {///询价单
            return INQUIRY_MSG;

        } else if (msgType == 56 || msgType == 57 || msgType == 58) {///分单消息
            return ASSIGN_MSG;

        } else if (msgType == 66) {//图片类型
            return Image;
        }else if (msgType == 74) {//目录详情
            return CATALOG_MSG;
        }else if (msgType == 73) {//订单详情
            return ORDER_MSG;
        }else if (msgType == 76 || msgType == 77 ||
                msgType == 78 || msgType == 79) {///新分单消息
            return NEW_ASSIGN_MSG;

        }else if (msgType == 80 || msgType == 81 ||
                msgType == 82 || msgType == 83) {///游客注册成功消息
            return NEW_VISITOR_REGISTED_MSG;
        }

       return UN_KNOW;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }
}
