/*
 * Selects which branch of ConfigLoader.parseConfig handles a loaded array.
 */
package app.sensors

enum class ConfigType {
    ConfigTypeAutoTrack,
    ConfigTypeCustomEvent,
}
