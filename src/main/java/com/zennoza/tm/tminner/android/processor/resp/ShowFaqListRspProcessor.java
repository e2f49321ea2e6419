package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact's FAQ list: an FAQ list message of the contact to the user, its questions in the server meta, posted as
 * notice 3042 for the chat to show (the chat keeps it by its timestamp, once).
 */
public class ShowFaqListRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.ShowFaqListRsp rsp = Messages.ShowFaqListRsp.parseFrom(protocol.getBody());
        if (rsp.getFaqQuestionsCount() == 0) {
            return;
        }
        List<MessageMeta.FaqQuestion> questions = new ArrayList<>();
        for (Messages.FaqQuestion faq : rsp.getFaqQuestionsList()) {
            MessageMeta.FaqQuestion question = new MessageMeta.FaqQuestion();
            question.setFaqId(faq.getFaqId());
            question.setQuestion(faq.getQuestion());
            questions.add(question);
        }
        MessageMeta meta = new MessageMeta();
        meta.setServerMeta(new MessageMeta.ServerMeta());
        meta.getServerMeta().setFaqQuestionList(questions);
        MessageInfo message = new MessageInfo();
        message.setSvrMsgId(rsp.getSvrMsgId());
        message.setFromUserId(rsp.getUserId());
        message.setToUserId(currentUserId());
        message.setContactType(0);
        message.setMsgType(MTMessageType.FAQ_LIST);
        message.setMessage(rsp.getTitle());
        message.setMsgMeta(meta);
        message.setTimestamp(rsp.getTimestamp());
        message.setSendStatus(1);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3042, message)));
    }
}
