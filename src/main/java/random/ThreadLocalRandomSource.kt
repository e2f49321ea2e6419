/*
 * Adapts ThreadLocalRandom to Kotlin's Random by subclassing the internal AbstractPlatformRandom,
 * which the file-level suppression makes reachable. Each call fetches ThreadLocalRandom.current(),
 * so every thread draws from its own generator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

// 基于 ThreadLocalRandom 的实现
internal class ThreadLocalRandomSource : kotlin.random.AbstractPlatformRandom() {

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override val impl: Random get() =
        ThreadLocalRandom.current()
}
