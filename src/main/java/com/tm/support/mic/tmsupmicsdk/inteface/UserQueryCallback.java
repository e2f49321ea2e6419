package com.tm.support.mic.tmsupmicsdk.inteface;

import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;

import java.util.List;

/** Hears the chat users a query found, or why it failed. */
public interface UserQueryCallback {
    void onSuccess(List<TmUserBean> users);

    void onFailure(String code, String msg);
}
