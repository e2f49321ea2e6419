/*
 * Inserts queued WebConfigInfo records at the top of a list one at a time, blocking touches while
 * records are pending. enqueue only appends to a queue. A main-dispatcher loop started at
 * construction polls the queue, inserts the head at position 0 and then waits 300 ms. When the
 * queue is empty, it removes the touch blocker and rechecks every 50 ms.
 */
package com.britevik.devtools.util

import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.devtools.model.WebConfigInfo
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecordQueueProcessor(
    private val recyclerView: RecyclerView,
    private val adapter: BaseQuickAdapter<WebConfigInfo,BaseViewHolder>
) {
    /**
     * Records are polled from the head and each goes to position 0. So after enqueue(A) then
     * enqueue(B), B ends up above A.
     */
    private val pendingRecords = LinkedList<WebConfigInfo>()
    private var isTouchBlocked = false
    private val processCoroutine = CoroutineScope(Dispatchers.Main)

    /**
     * Intercepting every event means that, while attached, the list and its items get no touches:
     * no scrolling, no taps.
     */
    private val touchBlocker = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = true
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {}
    }

    init {
        processCoroutine.launch {
            while (isActive) {
                when {
                    pendingRecords.isNotEmpty() -> {
                        startBlocking()
                        // The non-null assertion relies on the isNotEmpty check just above, with
                        // no suspension point between the check and the poll.
                        insertRecord(pendingRecords.poll()!!)
                        delay(300)
                    }
                    else -> {
                        stopBlocking()
                        delay(50)
                    }
                }
            }
        }
    }

    fun enqueue(item: WebConfigInfo) {
        pendingRecords.add(item)
    }

    private fun insertRecord(item: WebConfigInfo) {
        try {
            // Halts any ongoing fling before the adapter changes.
            recyclerView.stopScroll()
            adapter.apply {
                addData(0, item)
                // The scroll to the top waits for the next pre-draw after addData and is then
                // posted, so it runs once layout includes the new item. The listener removes
                // itself, so it fires once per insert.
                recyclerView.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                            recyclerView.post {
                                try {
                                    recyclerView.scrollToPosition(0)
                                } catch (e: Exception) {
                                    Log.w("RecordQueueProcessor", "scroll failed", e)
                                }
                            }
                            // Returning true lets the current frame draw.
                            return true
                        }
                    }
                )
            }
        } catch (e: Exception) {
            Log.e("RecordQueueProcessor", "Add item failed", e)
        }
    }

    /**
     * The loop calls this on every pass while records are pending. The flag makes sure the blocker
     * is added only once.
     */
    private fun startBlocking() {
        if (!isTouchBlocked) {
            recyclerView.stopScroll()
            recyclerView.addOnItemTouchListener(touchBlocker)
            isTouchBlocked = true
        }
    }

    /**
     * The loop calls this on every idle pass. The flag makes sure the blocker is removed only if
     * it was added.
     */
    private fun stopBlocking() {
        if (isTouchBlocked) {
            recyclerView.removeOnItemTouchListener(touchBlocker)
            isTouchBlocked = false
        }
    }
}
