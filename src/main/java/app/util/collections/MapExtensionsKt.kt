/*
 * Declares two private inline Map helpers that call Java's getOrDefault and two-argument remove;
 * the suppression lets the file use the compiler-internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.collections

@kotlin.SinceKotlin(version = "1.2")
@kotlin.internal.InlineOnly
private inline fun <K, V> Map<out K, V>.getOrDefaultCompat(key: K, defaultValue: V): V {
    return (this as java.util.Map<K, V>).getOrDefault(key, defaultValue)
}

@kotlin.SinceKotlin(version = "1.2")
@kotlin.internal.InlineOnly
private inline fun <K, V> Map<out K, V>.removeEntryIfEquals(key: K, value: V): Boolean {
    return (this as MutableMap<K, V>).remove(key, value)
}
