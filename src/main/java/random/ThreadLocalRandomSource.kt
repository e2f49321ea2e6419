package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

// 基于 ThreadLocalRandom 的实现
class ThreadLocalRandomSource : kotlin.random.a_2() {

    /**
     * ThreadLocalRandom rejects a bound of zero or less with IllegalArgumentException.
     */
    override fun p(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun i(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun n(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun q(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    /**
     * Returns the current thread's generator, which must not be shared with other threads.
     */
    override fun r(): Random =
        ThreadLocalRandom.current()
}
