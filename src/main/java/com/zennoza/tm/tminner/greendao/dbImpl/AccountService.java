package com.zennoza.tm.tminner.greendao.dbImpl;

import com.zennoza.tm.tminner.android.pojo.sdkenum.AccountLastAction;

import greendao.gen.Account;
import greendao.gen.AccountDao;
import greendao.gen.DaoSession;

import java.util.List;

/**
 * The accounts that signed in on this device, one per user id.
 */
public class AccountService {
    private final AccountDao dao;

    public AccountService(DaoSession daoSession) {
        dao = daoSession.getAccountDao();
    }

    public Account getAccount(String userId) {
        return dao.queryBuilder().where(AccountDao.Properties.UserId.eq(userId)).build().forCurrentThread().unique();
    }

    /** Stores the account over the stored one of its user; a field left null keeps the stored value. */
    public Account addOrUpdate(Account account) {
        Account stored = getAccount(account.getUserId());
        if (stored != null) {
            account.setId(stored.getId());
            if (account.getUserName() == null) account.setUserName(stored.getUserName());
            if (account.getPassword() == null) account.setPassword(stored.getPassword());
            if (account.getUserNickName() == null) account.setUserNickName(stored.getUserNickName());
            if (account.getUserHeadId() == null) account.setUserHeadId(stored.getUserHeadId());
            if (account.getUserHeadType() == null) account.setUserHeadType(stored.getUserHeadType());
            if (account.getUserAvatarUrl() == null) account.setUserAvatarUrl(stored.getUserAvatarUrl());
            if (account.getLastToken() == null) account.setLastToken(stored.getLastToken());
            if (account.getDomainUserId() == null) account.setDomainUserId(stored.getDomainUserId());
            if (account.getRole() == null) account.setRole(stored.getRole());
            if (account.getLastAction() == null) account.setLastAction(stored.getLastAction());
        }
        dao.insertOrReplace(account);
        return account;
    }

    /** Every other account stored here is marked signed out. */
    public void updaterOtherAccount(String userId) {
        List<Account> others = dao.queryBuilder().where(AccountDao.Properties.UserId.notEq(userId)).list();
        for (Account account : others) {
            account.setLastAction(AccountLastAction.ACTION_OUT.value());
        }
        dao.updateInTx(others);
    }
}
