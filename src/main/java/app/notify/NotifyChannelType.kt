package app.notify

/**
 * 描述：渠道类型
 */

enum class NotifyChannelType(
    var channelId: String, //唯一id
    var channelName: String, //渠道名
    var desc: String//渠道描述
) {
    //普通通知
    SOUND("NotifyChannel_Normal", "normal notification", ""),

    //自定义声音通知
    CUSTOM_SOUND("NotifyChannel_Custom", "other notification", ""),

    //语音/视屏通话渠道
    TM_CALL("NotifyChannel_Call", "Voice and video calls", "Voice and video calls notification")



}
