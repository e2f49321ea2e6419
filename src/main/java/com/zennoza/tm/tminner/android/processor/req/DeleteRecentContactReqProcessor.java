package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import java.util.Map;

/**
 * Removes a conversation from the user's list, here and on the server.
 */
public class DeleteRecentContactReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        int type = (Integer) data.get("sessionType");
        String contactId = (String) data.get("sessionId");
        getConversationService().delete(currentUserId(), contactId, type);
        ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel().getConversionVmByRecentId(contactId, type);
        if (model != null) {
            MTCoreData.getDefault().getAllConversationInfoModel().getConversationList().remove(model);
        }
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_DELETEConverstaion.getValue(), Messages.DeleteRecentContactReq.newBuilder()
                    .setType(Messages.RecentContactType.forNumber(type)).setContactId(contactId).build());
        }
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllConversions(MTCoreData.getDefault().getAllConversationInfoModel());
        }
        return super.execute(data);
    }
}
