/*
 * Event kinds with distinct bit values, so several can be combined with or, e.g. APP_START or
 * APP_CLICK = 5.
 */
package app.sensors

enum class EventType(val type: Int) {
    TYPE_NONE(0),
    APP_START(1),
    APP_END(2),
    APP_CLICK(4),
    APP_VIEW_SCREEN(8);
}
