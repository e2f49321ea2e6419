/*
 * Converts between Kotlin durations and java.time.Duration by splitting into, or adding together,
 * whole seconds and a nanosecond remainder.
 */
package app.duration

import java.time.Duration as JavaDuration
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * 描述：kotlin持续时间兼容类
 */

@OptIn(ExperimentalTime::class)
@SinceKotlin("1.6")
fun Duration.toJavaDuration(): JavaDuration =
    toComponents { seconds, nanoseconds -> JavaDuration.ofSeconds(seconds, nanoseconds.toLong()) }

/**
 * Seconds 2 with nano 500000000 yields a 2.5-second Kotlin duration.
 */
@OptIn(ExperimentalTime::class)
@SinceKotlin("1.6")
fun JavaDuration.toKotlinDuration(): Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
