package com.tm.support.mic.tmsupmicsdk.inteface;

import com.tm.support.mic.tmsupmicsdk.bean.chat.SupplierInfo;

/** Handed the chat partner's supplier facts and company name as the app looked them up. */
public interface SupplierCallback {

    void onGetSupplierInfo(SupplierInfo info);

    void onGetSupplierFullName(String tmUserId, String domainUserId, String fullName);
}
