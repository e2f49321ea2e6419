/*
 * A single enum constant paired with its string key value.
 */
package app.sensors

enum class CaptureKey(val key: String) {

    FAValueCaptureKey("IAMValueCapture")
}
