/*
 * Network kinds as bits; TYPE_ALL, 0xFF, sets every bit and so covers all the others.
 */
package app.sensors

enum class NetworkType2(val type: Int) {
    TYPE_NONE(0),
    TYPE_2G(1),
    TYPE_3G(2),
    TYPE_4G(4),
    TYPE_WIFI(8),
    TYPE_5G(16),
    TYPE_ALL(0xFF),
}
