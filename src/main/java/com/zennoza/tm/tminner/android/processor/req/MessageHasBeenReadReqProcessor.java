package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.utility.TimeUtils;
import java.util.Map;

/**
 * Marks a whole chat read, here and on the server.
 */
public class MessageHasBeenReadReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        int type = (Integer) data.get("sessionType");
        String sessionId = (String) data.get("sessionId");
        ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(sessionId, type);
        if (model != null) {
            model.setUnread(0);
            db().getConversationService().addOrUpdate(model.getConversation());
            conversationHelper.updateConversation(type, sessionId);
            BizRxBus.getDefault().post(new MessageModel(3002, model.getConversation())); // the list counts its unread total again
        }
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_MSGHASBEENREAD.getValue(), Messages.MessageReadReq.newBuilder()
                    .setType(Messages.RecentContactType.forNumber(type)).setSessionId(sessionId)
                    .setTimestamp(TimeUtils.now()).build());
        }
        return super.execute(data);
    }
}
