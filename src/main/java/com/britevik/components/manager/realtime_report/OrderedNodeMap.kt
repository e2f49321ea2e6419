/*
 * Keeps values in a concurrent hash map and their keys in a deque that records order: put appends
 * or re-appends a key at the back, and touch moves it to the front. Index lookups walk the deque.
 * Mutations are synchronized so that map and order change together, but reads are not.
 */
package com.britevik.components.manager.realtime_report

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Thread-safe map that also keeps its keys in an ordered deque.
 */
class OrderedNodeMap<K, V> {
    private val map = ConcurrentHashMap<K, V>()
    private val order = ConcurrentLinkedDeque<K>()

    fun hasKey(key: K): Boolean = map.containsKey(key)

    fun get(key: K): V? = map[key]

    fun getAt(index: Int): V? {
        if (index < 0 || index >= order.size) return null
        return map[order.elementAt(index)]
    }

    fun keyAt(index: Int): K? =
        if (index in order.indices) order.elementAt(index) else null

    fun lastValue(): V? {
        // The back key is the latest put unless it was later touched to the front.
        val lastKey = order.lastOrNull()
        return lastKey?.let { map[it] }
    }

    fun isEmpty(): Boolean = map.isEmpty()

    /**
     * Copies the keys in deque order, so later changes do not affect the returned list.
     */
    fun keys(): MutableList<K> = ArrayList(order)

    // Moves an existing key to the front of the order.
    @Synchronized
    fun touch(key: K) {
        if (!map.containsKey(key)) return
        order.remove(key)
        order.addFirst(key)
    }

    @Synchronized
    fun put(key: K, value: V) {
        map[key] = value
        order.remove(key)
        order.addLast(key)
    }

    @Synchronized
    fun remove(key: K) {
        map.remove(key)
        order.remove(key)
    }

    fun size(): Int = map.size
}
