/*
 * Logs the current user out and clears local session state. For most apps, execute sends LogoutReq
 * with a RequestTask; onReceive then runs handleLogout(true), or onTimeout runs
 * handleLogout(false). When the resolved app name is "britevik", it sends without a task (only
 * when connected) and runs handleLogoutWithToken(true) at once, unless a widget click consumes the
 * call. Both handlers post a LoginoutModel with the outcome and current user id. Their finally
 * block then clears the reconnect flag, blanks the stored userid, marks the self account as logged
 * out and resets both caches.
 */
package com.zennoza.tm.tminner.android.processor.req;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkenum.AccountLastAction;
import com.zennoza.tm.tminner.android.pojo.sdkenum.LoginOutType;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import com.zennoza.tm.tminner.util.ChatConfig;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;

import greendao.gen.Account;

/**
 * LogoutProcessor
 */

public class LogoutProcessor extends BaseProcessor<Void, Void> {
    private final Logger logger = new Logger(getClass().getSimpleName());

    /**
     * Passed as both time arguments of the RequestTask built in execute.
     */
    final int timeoutSeconds = 30;

    /**
     * The post sits in try so that a failing post still reaches the cleanup in finally. Cleanup
     * runs for success and timeout alike.
     */
    private void handleLogout(boolean success) {
        try {
            if (success) {
                BizRxBus.getDefault().post(new LoginoutModel(LoginOutType.LOGOUT_SUCCESS.getValue(),
                getCurrentUserId()));
            } else {
                BizRxBus.getDefault().post(new LoginoutModel(LoginOutType.LOGOUT_OUT_TIME.getValue(),
                getCurrentUserId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MTCoreService.setIsReconnectSuccess(false);
            // Blanks userid in the "loginuser" preferences. commit writes synchronously, unlike
            // the apply used in handleLogoutWithToken.
            SharedPreferences preferences = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userid", "");
            editor.commit();
            UserInfoModel selfUser = MTCoreData.getDefault().getSelfInfo();
            // Only a self user that has an account is updated. Its last action becomes ACTION_OUT
            // and a non-null user name is lower-cased, e.g. "Alice" to "alice", before addOrUpdate
            // saves it.
            if (StringUtils2.isNotNull(selfUser) && StringUtils2.isNotNull(selfUser.getAccount())) {
                Account acc = selfUser.getAccount();
                acc.setLastAction(AccountLastAction.ACTION_OUT.value());

                if (acc.getUserName() != null) {
                    acc.setUserName(acc.getUserName().toLowerCase());
                }
                getAccountService().addOrUpdate(acc);
            }
            // 清除
            MTCoreData.getDefault().resetAllCache();
            MTDtManager.getDefault().resetAllStroeCache();
        }
    }

    /**
     * Same steps as handleLogout, plus it clears the login-with-token flag that
     * LoginWithTokenProcessor sets.
     */
    private void handleLogoutWithToken(boolean success) {
        try {
            if (success) {
                BizRxBus.getDefault().post(new LoginoutModel(LoginOutType.LOGOUT_SUCCESS.getValue(),
                getCurrentUserId()));
            } else {
                BizRxBus.getDefault().post(new LoginoutModel(LoginOutType.LOGOUT_OUT_TIME.getValue(),
                getCurrentUserId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MTCoreService.setIsReconnectSuccess(false);
            MTDtManager.getDefault().setLoginWithToken(false);
            SharedPreferences preferences = MTSDKCore.getDefault().getAppContext().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userid", "");
            // apply saves the preference asynchronously, so this step does not block the cleanup
            // that follows.
            editor.apply();
            UserInfoModel selfUser = MTCoreData.getDefault().getSelfInfo();
            if (StringUtils2.isNotNull(selfUser) && StringUtils2.isNotNull(selfUser.getAccount())) {
                Account acc = selfUser.getAccount();
                acc.setLastAction(AccountLastAction.ACTION_OUT.value());

                if (acc.getUserName() != null) {
                    acc.setUserName(acc.getUserName().toLowerCase());
                }
                getAccountService().addOrUpdate(acc);
            }
            // 清除
            MTCoreData.getDefault().resetAllCache();
            MTDtManager.getDefault().resetAllStroeCache();
        }
    }

    @Override
    public Void execute(Void data) {
        Messages.LogoutReq.Builder builder = Messages.LogoutReq.newBuilder();
        MessageType2 messageType = MessageType2.REQ_LOGOUT;
        // For "britevik", a set widget-click flag consumes this logout once: the flag is cleared,
        // nothing is sent and no local state is reset.
        if ("britevik".equals(ChatConfig.resolveAppName())) {
            if (MTDtManager.getDefault().isOnClickWidget) {
                logger.info("退出，isOnClickWidget");
                MTDtManager.getDefault().isOnClickWidget = false;
            } else {
                // The request goes out only when connected and reconnected, but the local logout
                // below runs either way and does not wait for a reply.
                if (getConnection().isConnected() && MTCoreService.isReconnectSuccess()) {
                    send(messageType.getValue(), builder.build());
                }

                handleLogoutWithToken(true);
            }
        } else {
            // Nothing is reset locally here; cleanup waits for onReceive or onTimeout.
            sendWithTask(messageType.getValue(), builder.build(),
                    new RequestTask<>(messageType.getValue(), timeoutSeconds,
                            timeoutSeconds,
                            1, data));
        }

        return super.execute(data);
    }

    @Override
    public void onTimeout(Void request) {
        // super.onTimeout is not called here, and "britevik" ignores the timeout since its state was
        // already cleared in execute.
        if (!"britevik".equals(ChatConfig.resolveAppName())) {
            handleLogout(false);
        }
    }

    /**
     * Any received logout packet counts as success. For "britevik" the cleanup already ran in
     * execute, so nothing runs here. Returns true in every case.
     */
    @Override
    public boolean onReceive(final TMProtocol request) {
        logger.info("退出成功，收到退出报文");
        if (!"britevik".equals(ChatConfig.resolveAppName())) {
            handleLogout(true);
        }
        return true;
    }

}
