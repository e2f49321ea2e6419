/*
 * Preset event names; the backslash keeps the leading dollar sign literal instead of starting a
 * Kotlin string template. FA_EVENT_NAME_APP_CRASHED is the one name without that prefix.
 */
package app.sensors

enum class FaEventName(val eventName: String) {
    FA_EVENT_NAME_APP_START("\$AppStart"),
    FA_EVENT_NAME_APP_END("\$AppEnd"),
    FA_EVENT_NAME_APP_VIEW_SCREEN("\$AppViewScreen"),
    FA_EVENT_NAME_APP_CLICK("\$AppClick"),
    FA_EVENT_NAME_APP_START_PASSIVELY("\$AppStartPassively"),
    FA_EVENT_NAME_APP_SIGN_UP("\$SignUp"),
    FA_EVENT_NAME_APP_CRASHED("AppCrashed"),
    FA_EVENT_NAME_APP_REMOTE_CONFIG_CHANGED("\$AppRemoteConfigChanged"),
    FA_EVENT_NAME_APP_INSTALL("\$AppInstall");
}
