package com.tm.support.mic.tmsupmicsdk.bean.micResponse;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.TmUserInfo;

/** One user of a TmUserRespInfo answer: the SDK's TmUserInfo under the name the screens give it. */
public class TmUserBean extends TmUserInfo {
}
