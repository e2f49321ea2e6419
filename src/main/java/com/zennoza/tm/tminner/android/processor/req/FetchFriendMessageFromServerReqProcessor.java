package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.utility.TimeUtils;
import greendao.gen.PersonMessage;
import java.util.Collections;
import java.util.List;

/**
 * Fetches a chat's messages from before the earliest one stored (older history; FetchMessageRsp answers).
 */
public class FetchFriendMessageFromServerReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String chatId) {
        List<PersonMessage> stored = getPersonMessageService().getMessages(currentUserId(), chatId, 1000);
        long before = stored == null || stored.isEmpty() ? TimeUtils.now() : stored.get(stored.size() - 1).getTimestamp();
        for (PersonMessage message : stored == null ? Collections.<PersonMessage>emptyList() : stored) {
            before = Math.min(before, message.getTimestamp());
        }
        if (getConnection().isConnected()) {
            send("FetchMessageReq", Messages.FetchMessageReq.newBuilder().setTargetId(chatId).setTimestamp(before).setBefore(true)
                    .setCount(20).setReqId(1).setType(Messages.RecentContactType.PERSON).build());
        }
        return super.execute(chatId);
    }
}
