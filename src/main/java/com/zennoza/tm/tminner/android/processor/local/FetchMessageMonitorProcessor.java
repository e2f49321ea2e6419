package com.zennoza.tm.tminner.android.processor.local;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

/**
 * Watches the fetch of messages after a login: when the last page of a kind has come, the screens are told the fetch ended.
 */
public class FetchMessageMonitorProcessor extends BaseProcessor<Object, Void> {

    public void onFetchMessageResult(Messages.RecentContactType type, String targetId, boolean hasMore) {
        if (!hasMore) {
            MTDtManager.getDefault().setFetchFirstEnd(true);
            BizRxBus.getDefault().post(new NetworkEvent(NetworkEvent.EVENTTYPE.CONNECT_FETCH_END));
        }
    }
}
