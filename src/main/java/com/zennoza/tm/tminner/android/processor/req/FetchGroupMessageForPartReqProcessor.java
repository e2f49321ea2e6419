package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import greendao.gen.GroupMessageDB;
import java.util.List;

/**
 * Fetches a group's messages sent after the newest one stored (all of them for a group with none stored);
 * FetchGroupMessageRsp answers, page by page.
 */
public class FetchGroupMessageForPartReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String groupId) {
        if (groupId != null && getConnection().isConnected()) {
            send("FetchMessageReq", Messages.FetchMessageReq.newBuilder().setTargetId(groupId).setTimestamp(newest(groupId))
                    .setCount(50).setType(Messages.RecentContactType.GROUP).build());
        }
        return super.execute(groupId);
    }

    private long newest(String groupId) {
        List<GroupMessageDB> stored = getGroupMessageService().getMessages(currentUserId(), groupId, Long.MAX_VALUE, 1);
        return stored.isEmpty() ? 0 : stored.get(0).getTimestamp();
    }
}
