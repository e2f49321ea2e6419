/*
 * Runs queued tasks on the main thread, one at a time, when the main message queue goes idle. Any
 * thread can add tasks to pendingTasks under lock, and only the addition that finds scheduled
 * false posts a registration of idleHandler. Each idle pass runs the head task outside the lock
 * and stays registered while scheduled is true. removeTask and clear drop entries and, once
 * nothing is left, post an unregistration.
 */
package com.britevik.widget.common.util

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.prirator.frame.common.util.Logger
import java.util.concurrent.atomic.AtomicLong

object IdleTaskQueue {
    /**
     * Written under lock, but the idle handler's return value reads it without the lock.
     */
    @Volatile
    private var scheduled = false
    private val lock = Any()
    private val idCounter = AtomicLong(0)

    private data class TaskEntry(val id: String, val runnable: Runnable)

    private val pendingTasks = mutableListOf<TaskEntry>()

    // Runs one queued task per idle pass; stays registered while tasks remain.
    private val idleHandler: MessageQueue.IdleHandler = MessageQueue.IdleHandler {
        val batch = mutableListOf<Runnable>()
        synchronized(lock) {
            if (pendingTasks.isEmpty()) {
                scheduled = false
                return@IdleHandler false
            }
            // Only the head entry is taken, so tasks run first in, first out, one per idle pass:
            // three queued tasks need three idle passes.
            batch.add(pendingTasks.removeAt(0).runnable)
            if (pendingTasks.isEmpty()) scheduled = false
        }

        batch.forEach { r ->
            try {
                // Runs outside the lock so other threads can enqueue meanwhile, and a throwing
                // task is only logged, so later tasks still run.
                r.run()
            } catch (e: Throwable) {
                Logger.e("IdleTaskQueue", e.toString())
            }
        }
        return@IdleHandler scheduled
    }

    /**
     * 把一个任务加入队列。
     * 返回 taskId。
     */
    fun enqueue(task: () -> Unit): String {
        val taskId = idCounter.incrementAndGet().toString()
        val runnable = Runnable { task.invoke() }
        var needSchedule: Boolean
        synchronized(lock) {
            pendingTasks.add(TaskEntry(taskId, runnable))
            needSchedule = !scheduled
            if (needSchedule) scheduled = true
        }
        if (needSchedule) {
            Handler(Looper.getMainLooper()).post {
                // Called inside the post because Looper.myQueue() returns the calling thread's
                // queue, which here is the main queue.
                Looper.myQueue().addIdleHandler(idleHandler)
            }
        }
        return taskId
    }

    /**
     * 批量 enqueue，返回对应的 taskIds 列表
     */
    fun enqueueAll(vararg tasks: () -> Unit): List<String> {
        val ids = mutableListOf<String>()
        var needSchedule = false
        synchronized(lock) {
            if (!scheduled) {
                scheduled = true
                needSchedule = true
            }
            tasks.forEach { t ->
                val id = idCounter.incrementAndGet().toString()
                pendingTasks.add(TaskEntry(id, Runnable { t.invoke() }))
                ids.add(id)
            }
        }
        if (needSchedule) {
            Handler(Looper.getMainLooper()).post {
                Looper.myQueue().addIdleHandler(idleHandler)
            }
        }
        return ids
    }

    /** 根据 taskId 移除单个任务 */
    fun removeTask(taskId: String) {
        synchronized(lock) {
            pendingTasks.removeAll { it.id == taskId }
            if (pendingTasks.isEmpty() && scheduled) {
                scheduled = false
                // unregister idleHandler on main thread
                Handler(Looper.getMainLooper()).post {
                    Looper.myQueue().removeIdleHandler(idleHandler)
                }
            }
        }
    }

    /** 清空所有已排队任务并尝试移除 IdleHandler（在主线程上注销） */
    fun clear() {
        synchronized(lock) {
            pendingTasks.clear()
            if (scheduled) {
                scheduled = false
                Handler(Looper.getMainLooper()).post {
                    Looper.myQueue().removeIdleHandler(idleHandler)
                }
            }
        }
    }
}
