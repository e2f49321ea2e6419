/*
 * Builds the quick-reply suggestions from string resources of the SDK's app context. The set is
 * chosen first by the SDK config's isInternal flag, then by AppConfig.isBuyer. This gives four
 * internal replies, four buyer replies or three supplier replies. A new list is built on each
 * call, so callers may change it freely.
 */
package com.zennoza.tm.tminner.util;

import android.util.Log;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.R;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyHelper {

    public static List<String> getQuickReplies() {
        // Logs the language of the app context's current configuration, which decides the
        // translation getString returns below.
        Log.i("language:           ", MTSDKCore.getDefault().getAppContext().getResources().getConfiguration().locale.getLanguage());
        List<String> quickReplies = new ArrayList<>();
        if (MTDtManager.getDefault().getSdkConfig().isInternal) { // 内网
            quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_internal_1));
            quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_internal_2));
            quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_internal_3));
            quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_internal_4));
        } else { // 外网
            // Only reached when isInternal is false; any caller that is not a buyer gets the
            // supplier set.
            if (AppConfig.isBuyer()) {// 买方c端
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_buyer_1));
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_buyer_2));
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_buyer_3));
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_buyer_4));
            } else { // 供应商
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_sup_1));
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_sup_2));
                quickReplies.add(MTSDKCore.getDefault().getAppContext().getString(R.string.tm_sdk_quick_reply_sup_3));
            }
        }
        return quickReplies;
    }
}
