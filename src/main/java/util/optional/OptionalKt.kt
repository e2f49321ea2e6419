package util.optional

import java.util.Optional

/**
 * Returns a [Sequence] containing the value passed to this function if it is
 * present, otherwise an empty [Sequence].
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<out T>.toSequence(): Sequence<T> {
    // An empty optional yields an empty sequence; get() runs only after isPresent, so it never
    // throws here.
    return when {
        isPresent -> sequenceOf(get())
        else -> emptySequence()
    }
}

/**
 * Returns the present value of this optional, or failing that, the provided [defaultValue].
 *
 * If the value is not present, the [defaultValue] is returned, otherwise
 * this optional's present value is returned.
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<out T>.getOrDefault(defaultValue: T): T {
    // defaultValue is evaluated by the caller even when a value is present; use getOrElse to defer
    // that work.
    return when {
        isPresent -> get()
        else -> defaultValue
    }
}

/**
 * Returns the present value of this optional, or failing that, the result
 * of the provided [defaultValue] function.
 *
 * If this optional value is present, its present value is returned,
 * otherwise the `defaultValue` function is invoked and its result returned.
 */
@SinceKotlin("1.8")
public inline fun <T : Any> Optional<out T>.getOrElse(defaultValue: () -> T): T {
    // defaultValue() runs only when the optional is empty, so its cost and side effects never
    // occur for a present value.
    return when {
        isPresent -> get()
        else -> defaultValue()
    }
}

/**
 * Returns the present value of this optional or `null` if the value is not
 * present.
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<T>.getOrNull(): T? {
    // Lets Kotlin callers use null checks in place of Optional methods.
    return orElse(null)
}

/**
 * Appends the value of this optional to the given [destination] collection if it
 * is present.
 *
 * @return the [destination] collection.
 */
@SinceKotlin("1.8")
public fun <T : Any, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // An empty optional leaves destination unchanged; it is returned either way so calls can be
    // chained.
    if (isPresent) destination.add(get())
    return destination
}

/**
 * Converts this `Optional<out T>` to a [List]
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<out T>.toList(): List<T> {
    return when {
        // The result always has zero or one element.
        isPresent -> listOf(get())
        else -> emptyList()
    }
}

/**
 * Converts this `Optional<out T>` to a [Set].
 */
@SinceKotlin("1.8")
public fun <T : Any> Optional<out T>.toSet(): Set<T> {
    return when {
        isPresent -> setOf(get())
        else -> emptySet()
    }
}
