/*
 * Presenter for one official account's per-user setting switch. setOfficialId stores the account
 * id and subscribes to MessageModel events on the RxBus, reacting by event type.
 * setOfficialSetting turns the requested on/off state into a 1 or 0 update request and hands it to
 * the MessageType2 request handler. The two methods share isChecked: setOfficialSetting records
 * the requested state, and both the offline branch and the type 706 bus handler pass it to the
 * view. setOfficialId should run first, so that officialId is set and the subscription is live
 * before any event arrives.
 */
package com.tm.support.mic.tmsupmicsdk.biz.official;

import android.content.Context;

import com.zennoza.tm.tminner.android.pojo.req.UpdateOfficialAccountUserSettingData;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.utility.RxBus;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;

import common.NetworkUtils2;

import io.reactivex.disposables.Disposable;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

public class OfficialSettingPresenter extends BasePresenter<IOfficialSettingView> {
    /**
     * Handle to the bus subscription made in setOfficialId; disposing it stops the event handling
     * below.
     */
    public Disposable subscribe;
    private String officialId;
    /**
     * Last state passed to setOfficialSetting, read later by the 706 handler.
     */
    private boolean isChecked;
    public void setOfficialId(Context mAppContext, String officialId) {
        this.officialId = officialId;
        // The callbacks call mvpView directly, so a view must be attached whenever an event can
        // arrive.
        subscribe = RxBus.getInstance().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel messageModel) throws Exception {
                if (messageModel != null) {
                    // Event types are numeric codes; any type not listed falls through the switch
                    // and is ignored.
                    switch (messageModel.getType()) {
                        case 705:
                            Integer.parseInt(MTCoreData.getDefault().findOfficialAccount(MTCoreData.getDefault().getUserid(), officialId).getMessageSetting());
                            break;
                        case 706:
                            // Puts the switch back: isChecked holds the last requested state, and the
                            // view sets the opposite.
                            mvpView.resetOfficialSetting(isChecked);
                            break;
                        case 10551://公众号详情更新
                            mvpView.refreshView();
                            break;
                    }
                }
            }
        });
    }

    public void setOfficialSetting(Context context, String id, boolean checked) {
        // With no network nothing is sent. The requested state is pushed to the view, which
        // sets the switch back to the opposite, and a network message is shown.
        isChecked = checked;
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            mvpView.resetOfficialSetting(isChecked);
            mvpView.showMsg(mAppContext.getString(R.string.tm_network_not_available));
            return;
        }
        UpdateOfficialAccountUserSettingData data = null;
        // The request carries 1 for on and 0 for off, with the given account id.
        if (checked) {
            data = new UpdateOfficialAccountUserSettingData(id, 1);
        } else {
            data = new UpdateOfficialAccountUserSettingData(id, 0);
        }
        // The request is dispatched through the handler registered for this request type; nothing
        // is returned here to the caller.
        MessageType2.filterDisabled(
                MessageType2.REQ_UPDATE_OFFICIALACCOUNTUSER_SETTING)
                .getHandler()
                .handle(data);
    }
}
