package com.zennoza.tm.tminner;

/**
 * Which kind of client the chat screens run in: this one is the buyer app, not the desktop IM client.
 */
public final class ExtraParam {
    private ExtraParam() {
    }

    public static boolean isBuyer() {
        return AppConfig.isBuyer();
    }

    public static boolean isTmClient() {
        return AppConfig.isTmClient();
    }

    /** The buyer app shows the state of a file in a chat. */
    public static boolean isHideFileStatus() {
        return false;
    }

    public static boolean isRemarkHidden() {
        return false;
    }
}
