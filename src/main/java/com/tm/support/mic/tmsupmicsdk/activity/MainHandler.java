/*
 * Runs the fragment's queued work on the Looper this handler was created on. Code 1 refills from
 * ConversationManager, 2 loads contact info for the String id in obj, 3 top-sorts the
 * AllConversationVm in obj and shows it, 4 runs the empty check, and 5 hides the loading view.
 * Other codes are ignored.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

@NBSInstrumented
class MainHandler extends Handler {

    final ConversationOldFragment fragment;

    MainHandler(ConversationOldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.logger.log("createFragment:HandlerLeak");
                AllConversationVm allVm = ConversationManager.getInstance().getConversationVm();
                fragment.setAdapterSource(allVm);
                break;
            case 2:
                fragment.loadContactInfo((String) msg.obj);
                break;
            case 3:
                // obj must be an AllConversationVm. It is sorted in place before display.
                AllConversationVm newAvmToTsort = (AllConversationVm) msg.obj;
                newAvmToTsort.topSort();
                fragment.setAdapterSource(newAvmToTsort);
                break;
            case 4:
                fragment.checkEmptyConversation();
                break;
            case 5:
                fragment.hideFetchLoading();
                break;
            default:
                break;
        }
    }
}
