/*
 * Property keys with a literal leading dollar sign, escaped so Kotlin does not read it as a
 * template.
 */
package app.sensors

enum class PropertyName (val propName: String) {
    APP_CLICK_EVENT_NAME("\$AppClick"),
    ELEMENT_ID("\$element_id"),
    ELEMENT_TYPE("\$element_type"),
    ELEMENT_CONTENT("\$element_content"),
    ELEMENT_POSITION("\$element_position"),
    ELEMENT_SELECTOR("\$element_selector"),
    ELEMENT_PATH("\$element_path"),
    SCREEN_NAME("\$screen_name"),
    TITLE("\$title");
}
