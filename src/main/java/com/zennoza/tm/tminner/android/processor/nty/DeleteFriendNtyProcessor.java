package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.resp.DeleteFriendRspProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * A friend was deleted elsewhere (by the friend, or on the user's other device): dropped here as well.
 */
public class DeleteFriendNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.DeleteFriendNty nty = Messages.DeleteFriendNty.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), nty);
        ((DeleteFriendRspProcessor) MessageType2.RSP_DELETEFRIEND.getProcessor()).dropFriend(nty.getFriendUserId());
    }
}
