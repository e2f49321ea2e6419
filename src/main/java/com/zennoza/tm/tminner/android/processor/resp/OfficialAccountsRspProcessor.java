package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.AllOfficialInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.OfficialInfoModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The official accounts the user follows: each stored (and its menus asked for), and the list handed to the screens.
 */
public class OfficialAccountsRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.OfficialAccountsRsp rsp = Messages.OfficialAccountsRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        List<OfficialInfoModel> accounts = new ArrayList<>();
        for (Messages.OfficialAccount account : rsp.getOfficialAccountsList()) {
            accounts.add(new OfficialInfoModel(OfficialAccountRspProcessor.store(currentUserId(), account)));
            MessageType2.filterDisabled(MessageType2.REQ_OFFICIAL_MENUS).getProcessor().process(account.getOfficialAccountId());
        }
        AllOfficialInfoModel all = new AllOfficialInfoModel();
        all.setOfficialInfos(accounts);
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllOfficialDivide(all);
        }
    }
}
