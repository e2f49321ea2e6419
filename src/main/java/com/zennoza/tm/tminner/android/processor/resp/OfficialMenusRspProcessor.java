package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.OfficialMenu;
import greendao.gen.OfficialMenuDao;

/**
 * An official account's menus: stored in place of the user's earlier ones of that account, and its screen told (716).
 */
public class OfficialMenusRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.OfficialMenusRsp rsp = Messages.OfficialMenusRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        OfficialMenuDao dao = db().getDaoSession().getOfficialMenuDao();
        dao.deleteInTx(MTCoreData.getDefault().findOfficialMenus(currentUserId(), rsp.getOfficialAccountId()));
        for (Messages.OfficialAccountMenu menu : rsp.getMenusList()) {
            dao.insert(new OfficialMenu(null, currentUserId(), rsp.getOfficialAccountId(), menu.getMenuId(), menu.getMenuName(),
                    String.valueOf(menu.getMenuType()), menu.getMenuLink(), String.valueOf(menu.getIndex())));
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(716, rsp.getOfficialAccountId())));
    }
}
