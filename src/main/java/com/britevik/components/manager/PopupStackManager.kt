package com.britevik.components.manager

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用来处理全局的弹窗栈的请求和显示。
 *
 * 对于需要弹出的窗口，显示的先后顺序如下:
 * 1. 之前弹出但是没有显示的窗口。
 * 2. 新弹出的窗口。
 *
 */
object PopupStackManager {
    private var enabled = false
    /**
     * Copy-on-write list, so reset() can destroy entries while iterating over a snapshot without a
     * concurrent modification error.
     */
    private val popupStack = CopyOnWriteArrayList<PopupLifecycle>()
    var currentPopup: PopupLifecycle? = null
    var isShowing = false

    fun enqueue(lifecycle: PopupLifecycle){
        popupStack.add(lifecycle)
        // While disabled, popups only queue. enable() starts the first one later.
        if (enabled && !isShowing){
            showNext()
        }
    }

    fun pushFront(lifecycle: PopupLifecycle){
        // Only while a popup is showing does this go to the queue head. Otherwise it starts at
        // once, bypasses the queue and leaves isShowing false.
        if (isShowing){
            popupStack.add(0, lifecycle)
        } else {
            lifecycle.start()
        }
    }

    fun showNext(){
        if (!enabled || popupStack.isEmpty()){
            isShowing = false
            currentPopup = null
            return
        }

        isShowing = true
        // The empty check above means removeAt(0) does not throw here.
        currentPopup = popupStack.removeAt(0)
        currentPopup?.start()
    }


    fun enable(){
        if (enabled) return
        enabled = true
        showNext()
    }

    fun dismiss(popName: String){
        // The showing popup has already left the stack, so it is matched first, as when it was
        // the stack's head.
        val popup = currentPopup?.takeIf { it.name == popName } ?: popupStack.firstOrNull {
            it.name == popName
        }
        // Only the first entry with a matching name is destroyed. It leaves the stack first, so
        // the showNext() that its destroy() runs cannot start it again.
        if (popup != null) popupStack.remove(popup)
        popup?.destroy()
    }

    fun reset(){
        // Disabling first keeps enqueue() from showing anything until enable() is called again.
        enabled = false
        // The showing popup has already left the stack, so it is destroyed on its own.
        currentPopup?.destroy()
        popupStack.forEach {
            it.destroy()
        }
        popupStack.clear()
        isShowing = false
        currentPopup = null
    }
}
