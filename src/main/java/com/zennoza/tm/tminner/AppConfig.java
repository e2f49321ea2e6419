package com.zennoza.tm.tminner;

/**
 * How this build of the IM SDK is set up: a buyer app, overseas, its IM web host, and the placeholder texts that
 * stand for a picture, a voice or a video in a message's text.
 */
public final class AppConfig {
    private static final String SERVER_URL = "https://webchat.example";
    private static final String IMAGE_TEXT = "[Image]";
    private static final String AUDIO_TEXT = "[Voice]";
    private static final String VIDEO_TEXT = "[Video]";

    private AppConfig() {
    }

    public static String getServerUrl() {
        return SERVER_URL;
    }

    public static String getBaseUrl() {
        return SERVER_URL;
    }

    public static String getOsType() {
        return "android";
    }

    public static String getImageMessageText() {
        return IMAGE_TEXT;
    }

    public static String imageMessageText() {
        return IMAGE_TEXT;
    }

    public static String getPictureMessageText() {
        return IMAGE_TEXT;
    }

    public static String getImageMsgContent() {
        return IMAGE_TEXT;
    }

    public static String getImageMarker() {
        return IMAGE_TEXT;
    }

    public static String getImageTag() {
        return IMAGE_TEXT;
    }

    public static String getAudioMessageText() {
        return AUDIO_TEXT;
    }

    public static String audioMessageText() {
        return AUDIO_TEXT;
    }

    public static String getAudioMsgContent() {
        return AUDIO_TEXT;
    }

    public static String getVoiceMessageText() {
        return AUDIO_TEXT;
    }

    public static String getVideoMessageText() {
        return VIDEO_TEXT;
    }

    public static String videoMessageText() {
        return VIDEO_TEXT;
    }

    public static String getVideoMarker() {
        return VIDEO_TEXT;
    }

    public static boolean isBuyer() {
        return true;
    }

    public static boolean isBuyerApp() {
        return true;
    }

    public static boolean isBuyerMode() {
        return true;
    }

    public static boolean isBuyerSide() {
        return true;
    }

    public static boolean isSupplier() {
        return false;
    }

    public static boolean isMainApp() {
        return true;
    }

    public static boolean isMicProduct() {
        return false;
    }

    public static boolean isTmChannel() {
        return false;
    }

    public static boolean isTmClient() {
        return false;
    }

    public static boolean isSdkMode() {
        return false;
    }

    public static boolean isSupportMode() {
        return false;
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isOfflineMode() {
        return false;
    }

    public static boolean isRestrictedMode() {
        return false;
    }

    public static boolean isOverseas() {
        return true;
    }

    /** Words of the app's languages are set apart by spaces. */
    public static boolean isSpaceLanguage() {
        return true;
    }

    public static boolean isEnglish() {
        return true;
    }

    /** The SDK runs in the language its SdkConfig names rather than the device's. */
    public static boolean isUseExpandLanguage() {
        return true;
    }

    /** Requests name the SDK's language (otherwise "zh"). */
    public static boolean useSdkLanguage() {
        return true;
    }

    public static boolean isEnableDebug() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    public static boolean isAccessPageMessageEnabled() {
        return true;
    }

    public static boolean isRtcEnabled() {
        return true;
    }

    public static boolean isNewTrackMode() {
        return true;
    }

    public static boolean isClickTrackEnabled() {
        return true;
    }

    public static boolean isTrackDisabled() {
        return false;
    }

    public static boolean isTrackingDisabled() {
        return isTrackDisabled();
    }

    public static boolean canRequestPermissionDirectly() {
        return true;
    }

    public static boolean useSystemPermissionRequest() {
        return true;
    }

    public static boolean usesSystemPermissionRequest() {
        return useSystemPermissionRequest();
    }

    public static boolean useSystemPermissionDialog() {
        return useSystemPermissionRequest();
    }
}
