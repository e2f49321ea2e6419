/*
 * Declares PopupHelper as a Kotlin object singleton with no members or state.
 */
package app.popup

object PopupHelper {
}
