/*
 * Routes integer-coded messages to the owning conversation fragment, so each update runs on the
 * thread whose looper this handler was created on. The message's what field picks the fragment
 * action, and for codes 2 and 3 msg.obj carries the payload.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

@NBSInstrumented
class ConversationHandler extends Handler {
    final TMNewConversationFragment fragment;

    ConversationHandler(TMNewConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.logger.log("createFragment:HandlerLeak");
                // Code 1 reads the conversation data from the shared ConversationManager
                // singleton, while code 3 uses the instance the sender placed in msg.obj.
                AllConversationVm allConversationVm = ConversationManager.getInstance().getConversationVm();
                fragment.setAdapterSource(allConversationVm);
                break;
            case 2:
                // The cast expects the sender to put a String in obj; any other type throws
                // ClassCastException here.
                String userId = (String) msg.obj;
                fragment.fetchConversationInfo(userId);
                break;
            case 3:
                AllConversationVm allConversationVm2 = (AllConversationVm) msg.obj;
                fragment.setAdapterSource(allConversationVm2);
                break;
            case 4:
                fragment.checkEmptyState();
                break;
            case 5:
                fragment.showFetchEnd();
                break;
            case 6:
                fragment.loadNationalConversationInfo();
                break;
            case 7:
                // While adapter is null, a code 7 refresh does nothing rather than failing.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            // Unrecognised codes are silently ignored.
            default:
        }
    }
}
