/*
 * A list consumer that ignores its argument and does nothing.
 */
package com.britevik.components.manager

object NoopListConsumer: (List<String>) -> Unit{
    override fun invoke(it: List<String>) {

    }
}
