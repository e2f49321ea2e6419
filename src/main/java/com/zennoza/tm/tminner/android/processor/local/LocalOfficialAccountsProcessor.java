package com.zennoza.tm.tminner.android.processor.local;

import com.zennoza.tm.tminner.android.pojo.sdkbean.official.AllOfficialInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.OfficialInfoModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.OfficialAccountInfo;
import greendao.gen.OfficialAccountInfoDao;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's (data: the user id) official accounts as stored, handed to the screens as the server's list is
 * (OfficialAccountsRspProcessor), before that list arrives.
 */
public class LocalOfficialAccountsProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object userId) {
        List<OfficialInfoModel> accounts = new ArrayList<>();
        for (OfficialAccountInfo account : db().getDaoSession().getOfficialAccountInfoDao().queryBuilder()
                .where(OfficialAccountInfoDao.Properties.UserId.eq(userId)).list()) {
            accounts.add(new OfficialInfoModel(account));
        }
        AllOfficialInfoModel all = new AllOfficialInfoModel();
        all.setOfficialInfos(accounts);
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllOfficialDivide(all);
        }
        return super.execute(userId);
    }
}
