/*
 * Marks a network message as an outgoing request or incoming response.
 */
package app.netlog

/**
 * 描述：网络请求的方向
 */
enum class MessageDirection(val desc: String) {
    REQUEST("请求发送"), RESPONSE("请求响应")

}
