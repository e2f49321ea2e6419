/*
 * Maps chat message events to error displays on the given activity, ignoring calls that have no
 * activity or no event.
 */
package com.britevik.tm.config.delegate

import android.app.Activity
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent
import com.britevik.tm.utils.TmErrorHandler
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler

/*
* 用来处理消息错误码显示
* */
class TMessageEventHandler : MessageEventHandler {
    override fun onMessageEvent(activity: Activity?, event: TMessageEvent?) {
        if (activity == null || event == null) {
            return
        }
        when (event.type) {
            // Types 3004 and 3006 both show the fixed code 10003; any type other than these and
            // 3009 shows nothing.
            3004, 3006 -> {
                TmErrorHandler.getInstance().showErrorCode(
                    activity,
                    10003
                )
            }
            3009 -> {
                val userInfoModel = event.userInfoModel
                // The code comes from the event's user info, and nothing shows if that is absent.
                if (userInfoModel != null) {
                    val errorCode = userInfoModel.code
                    TmErrorHandler.getInstance().showErrorCode(activity, errorCode)
                }
            }
        }
    }
}
