package com.tm.support.mic.tmsupmicsdk.utils.message;

import common.StringUtils2;

import greendao.gen.Account;

/** The name the chat shows for the signed-in account. */
public final class AccountNameUtils {
    private AccountNameUtils() {
    }

    /** The nickname, else the user name; "" without an account. */
    public static String getDisplayName(Account account) {
        if (account == null) {
            return "";
        }
        return StringUtils2.isNotEmpty(account.getUserNickName()) ? account.getUserNickName()
                : account.getUserName() == null ? "" : account.getUserName();
    }
}
