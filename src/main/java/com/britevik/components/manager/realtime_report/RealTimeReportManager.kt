/*
 * Tracks user behavior as a trail of nodes grouped per activity instance, links each new node to a
 * parent node, and emits the filled node to the debug log. Public calls launch on a main-thread
 * scope. `createNode` then switches to the IO dispatcher and locks the page's `OrderedNodeMap`
 * while it checks for a duplicate, builds the node, stores it and fills it. Parent lookup walks
 * this page's map first and falls back to the previous activity's map. Removal, move-to-top and
 * bulk clearing all work on the shared `pageNodeMapping`, keyed by activity simple name plus hash
 * code.
 */
package com.britevik.components.manager.realtime_report

import android.view.View
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.Logger
import com.britevik.components.manager.UserManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RealTimeReportManager {
    // 首页不做清理
    private const val homeActivityName = "HomeActivity"

    // 页面节点映射表
    private val pageNodeMapping = ConcurrentHashMap<String, OrderedNodeMap<String, BehaviorNode>>()

    // 协程作用域（用于异步操作）
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * 延迟插入节点并上报（针对菜单跳转页面时因为页面跳转需要毫秒级延迟）
     * @param behaviorType 行为ID 针对所有节点
     * @param data 行为参数 针对所有节点
     * @param view 用于延迟执行的View，传null时不插入节点
     * @param delay 延迟时间，默认200毫秒
     */
    fun postBehaviorWithDelay(
        behaviorType: BehaviorType,
        data: ExtraParam? = null,
        subPageTag: String? = "",
        view: View?,
        delay: Long = 200L
    ) {
        // Nothing is scheduled when view is null. Otherwise the insert runs on the view's UI
        // thread after `delay` ms, and then goes through the normal launch path.
        view?.postDelayed({
            reportBehaviorNodeDelayed(behaviorType, data, subPageTag)
        }, delay)
    }

    /**
     * 插入节点，可以配置是否上报
     * @param behaviorType 行为ID 针对所有节点
     * @param data 行为参数 针对所有节点
     * @param subPageTag 当前页面下的子标识，为空时以当前页面名作为节点key
     * @param needReport 插入节点后是否需要上报数据，默认上报
     * @param needUpdateNode 是否需要更新节点。默认不更新 保证节点的唯一性，最早添加进来的是有效的，以后添加的根据needUpdateNode标识判断是否进行更新
     * @param moveTop 为true且subPageTag不为null时，将subPageTag对应节点移至栈顶 ; 对应调用删除接口删除
     */
    fun createBehaviorNode(
        behaviorType: BehaviorType,
        data: ExtraParam? = null,
        subPageTag: String? = "",
        needReport: Boolean? = true,
        needUpdateNode: Boolean? = false,
        moveTop: Boolean? = false
    ) {
        // The move-to-top runs in the same coroutine after `createNode` returns, so the node it
        // targets has already been stored. Once `cancelAll` has run, nothing launched here
        // executes.
        scope.launch {
            createNode(behaviorType, subPageTag, data, needReport, needUpdateNode)
            if (subPageTag != null && moveTop == true) {
                RealTimeReportManager.moveStackTop(subPageTag)
            }
        }
    }

    /**
     * Inserts and reports a page's node at once, keyed by pageName; isLogin says whether the page is one a
     * signed-in buyer reaches (the node carries the user's ids whenever someone is signed in).
     */
    fun report(behaviorType: BehaviorType, pageName: String? = "", isLogin: Boolean = false) =
        createBehaviorNode(behaviorType, subPageTag = pageName)

    // 上报逻辑
    private fun reportBehaviorNodeDelayed(
        behaviorId: BehaviorType,
        extraParam: ExtraParam?,
        subPageTag: String?
    ) {
        // `needUpdateNode` is false, so a delayed post for a key that already exists is dropped.
        createBehaviorNode(behaviorId, extraParam, subPageTag, true, false)
    }

    /**
     * 创建页面节点
     * @param behaviorId 行为ID
     * @param behaviorParam 行为参数
     * @param subPageTag 当前页面下的子标识，为空时以当前页面名作为节点key
     * @param needReport 插入节点后是否需要上报数据
     * @param needUpdateNode 是否需要更新节点。默认不更新 保证节点的唯一性，最早添加进来的是有效的，以后添加的根据needUpdateNode标识判断是否进行更新
     */
    private suspend fun createNode(
        behaviorId: BehaviorType,
        subPageTag: String?,
        behaviorParam: ExtraParam?,
        needReport: Boolean?,
        needUpdateNode: Boolean?
    ) = withContext(Dispatchers.IO) { // 切换到IO线程执行耗时操作
        if (needReport == false) {
            Logger.debug("RealTimeReportManager 节点上报:", "$subPageTag" + "------")
        }
        // Without a top activity there is no page key, so the call ends without storing anything.
        val currentActivity = ActivityStackManager.top() ?: return@withContext
        // Two instances of one activity class get separate maps, for example "OrderActivity" plus
        // 12345 gives "OrderActivity12345".
        val currentPageName = currentActivity.javaClass.simpleName + currentActivity.hashCode()

        // 获取或创建当前页面的节点映射表
        val activityPageNodeMapping =
            pageNodeMapping.computeIfAbsent(currentPageName) {
                OrderedNodeMap()
            }
        var behaviorNode: BehaviorNode?
        // 如果 subPageTag 为空，使用当前页面名作为key
        val key = subPageTag.takeIf { !it.isNullOrEmpty() } ?: currentPageName

        // 判断behaviorNode是否已经被创建，如果被创建则直接返回 不更新节点信息，保证behaviorNode的唯一性
        synchronized(activityPageNodeMapping) {
        // The first node stored under a key wins. A later call replaces it only when
        // `needUpdateNode` is true, and the check and the put sit under the same lock.
        if (needUpdateNode != true && activityPageNodeMapping.hasKey(key)) {
            return@withContext
        }

        behaviorNode = BehaviorNode().apply {
            this.behaviorId = generateUniqueId()
            // The parent is resolved before the put, so the new node can never find itself as its
            // own parent.
            this.parentBehaviorId = findNodeForPage(currentPageName)?.behaviorId
            this.behaviorTime = System.currentTimeMillis().toString()
            this.behaviorType = behaviorId.type.toString()
            this.data = behaviorParam
        }

        // `put` does not run when the duplicate check returns early, so the stored node and the
        // reported node are the same object.
        activityPageNodeMapping.put(key, behaviorNode)

        // 填充节点并上报
        if (needReport == true) {
            // The fill happens while the page map is still locked.
            fillNodeAndReport(behaviorNode)
        }
        }
    }

    // 生成唯一ID
    private fun generateUniqueId(): String {
        // Milliseconds in radix 32 plus three hex digits for 0 to 4095, so the value 10 gives
        // "00a". Two ids made in the same millisecond differ only in that suffix.
        val timestamp =
            System.currentTimeMillis().toString(32) // 使用Base-32编码
        val random = Random.nextInt(4096).toString(16).padStart(3, '0')
        return timestamp + random
    }

    // 查找页面的最新节点
    private fun findNodeForPage(currentPage: String): BehaviorNode? {
        //  如果当前页面已经有行为轨迹
        val pageNodes = pageNodeMapping[currentPage]
        // This branch is taken only when the page map's first key is a sub-page tag. If the first
        // node was stored under the page name itself, the lookup goes to the previous activity
        // instead, even when this page already has nodes.
        if (pageNodes != null && pageNodes.size() > 0 && pageNodes.keyAt(0) != currentPage) {
            val lastNode = pageNodes.lastValue()
            // A last node of type `UNKNOW` yields no parent rather than being used as one.
            return if (lastNode?.behaviorType == BehaviorType.UNKNOW.type.toString()) null else lastNode
        } else {
            // 否则，从当前页面的前一个页面开始回溯
            var previousActivity = ActivityStackManager.getActivityStack()
                .dropLast(1)
                .lastOrNull()
            // The previous page is the entry before the last one in the activity stack.
            if (previousActivity != null) {
                val previousPage =
                    previousActivity.javaClass.simpleName + previousActivity.hashCode()
                if ((pageNodeMapping[previousPage]?.size() ?: 0) > 0) {
                    return pageNodeMapping[previousPage]?.lastValue()
                } else {
                    // Reached when the previous page's map is missing or empty.
                    return pageNodeMapping[previousPage]?.get(previousPage)
                }
            } else {
                // 前一个页面不存在，返回 null
                return null
            }
        }
    }

    // 将当前页面下subPageTag指向的节点移至栈顶
    private fun moveStackTop(subPageTag: String) {
        scope.launch {
            // The current activity is read when the coroutine runs, not when `moveStackTop` was
            // called.
            val currentActivity = ActivityStackManager.top() ?: return@launch
            val currentPageName = currentActivity.javaClass.simpleName + currentActivity.hashCode()
            if (!pageNodeMapping.containsKey(currentPageName)) {
                return@launch
            }
            // `touch` is given the raw tag. A node stored under the page name because of an empty
            // tag is looked up under the empty string here.
            pageNodeMapping[currentPageName]?.touch(subPageTag)
        }
    }

    /**
     * 删除当前页面下subPageTag指向的节点，在实际页面中自行调用
     * @param subPageTag 当前节点下添加的子标签
     */
    private suspend fun removeCurrentActivityNodeByTag(subPageTag: String?) {
        // Unlike `createNode`, this path does not lock the page map.
        withContext(Dispatchers.IO) {  // 切换到IO线程执行耗时操作
            val currentActivity = ActivityStackManager.top() ?: return@withContext
            val currentPageName = currentActivity.javaClass.simpleName + currentActivity.hashCode()

            // 如果当前页面的映射表不存在，直接返回
            if (!pageNodeMapping.containsKey(currentPageName)) return@withContext

            // 获取当前页面的节点映射表
            val activityNode = pageNodeMapping[currentPageName]

            // 如果当前页面的映射表为空，直接返回
            if (activityNode != null) {
                // 如果 subPageTag 为空，使用当前页面名作为key
                val key = subPageTag.takeIf { !it.isNullOrEmpty() } ?: currentPageName

                // 删除指定节点
                activityNode.remove(key)

                // 如果删除后映射表为空，直接移除当前页面的条目
                if (activityNode.isEmpty()) {
                    // Dropping the emptied map means the next insert on this page starts a fresh
                    // `OrderedNodeMap`.
                    pageNodeMapping.remove(currentPageName)
                }
            }
        }
    }

    // 填充节点并上报
    private fun fillNodeAndReport(node: BehaviorNode) {
        // Home nodes and nodes that already carry a trail are left as they are. Otherwise the
        // trail uses up to three stack entries, for example
        // "HomeActivity->ListActivity->DetailActivity", and null entries are skipped.
        if (node.lastTreePages.isNullOrEmpty() && node.behaviorType != BehaviorType.MAIN_HOME.type.toString()) {
            // 收集当前页面及其前两个页面的名称
            node.lastTreePages = ActivityStackManager.getActivityStack()
                .takeLast(3) // 取最后3个
                .mapNotNull { it?.javaClass?.simpleName }.joinToString("->")
        }

        // 用户信息用于上报
        if (UserManager.isLoggedIn) {
            // When no one is signed in, these fields keep whatever the node already holds.
            node.comIdL = UserManager.companyId
            node.operatorNo = UserManager.operatorId
        }
        Logger.debug("RealTimeReportManager 节点上报:", node.toString())
    }

    // 取消所有协程
    fun cancelAll() {
        // A cancelled scope stays cancelled, so every later `createBehaviorNode`,
        // `removeBehaviorNode` or `moveStackTop` launch is cancelled before its body runs.
        scope.cancel() // 取消所有协程
    }

    /**
     * 返回当前页面最新节点的id
     */
    fun getCurrentPageName(): String? {
        // Returns "" when there is no activity, but null when no parent node is found. The value
        // is a node id, not a page name.
        val currentActivity = ActivityStackManager.top() ?: return ""
        val currentPageName = currentActivity.javaClass.simpleName + currentActivity.hashCode()
        val lastNode = findNodeForPage(currentPageName)
        return lastNode?.behaviorId
    }

    /**
     * Passing null or "" removes the node that was stored under the page name.
     */
    fun removeBehaviorNode( subPageTag: String?) {
        scope.launch {
            removeCurrentActivityNodeByTag(subPageTag)
        }
    }

    // 清除非首页的页面节点
    fun clearNonHomeNodes() {
        // 收集所有键
        val keysToRemove = pageNodeMapping.keys.filter {
            // The keys are snapshotted before removal, so the live map is not changed while being
            // filtered. Any activity whose simple name begins with "HomeActivity" is kept,
            // whatever its hash.
            !it.startsWith(homeActivityName)
        }
        // 逐个删除
        keysToRemove.forEach { key ->
            pageNodeMapping.remove(key)
        }
    }

    const val PARENT_BEHAVIOR_ID_KEY = "parentBehaviorId"
}
