package com.prirator.library_rtc.call.utils;

/**
 * States of a call, the floating window's broadcasts and the screens' extras.
 */
public class Contants {

    /** Ringing: the call is not answered yet. */
    public static final int AUDIO_CALLING = 0;
    /** Both sides are in the room. */
    public static final int AUDIO_COMMUNICATE = 1;

    public static final String ACTION_DISMISS_FLOATING = "com.prirator.library_rtc.action.DISMISS_FLOATING";
    public static final String ACTION_UPDATE_TIME_FLOATING = "com.prirator.library_rtc.action.UPDATE_TIME_FLOATING";
    public static final String ACTION_UPDATE_VIEW_FLOATING = "com.prirator.library_rtc.action.UPDATE_VIEW_FLOATING";

    public static final String EXTRA_AUDIO_PARAM = "extra_audio_param";
    public static final String EXTRA_TIME_COUNT = "extra_time_count";
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_USERID_AVATOR = "extra_userid_avator";
    public static final String EXTRA_AUDIO_STATUS = "extra_audio_status";
    public static final String EXTRA_ANSWER = "extra_answer";
}
