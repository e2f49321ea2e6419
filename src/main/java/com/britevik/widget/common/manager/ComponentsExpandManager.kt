/*
 * Keeps three registries of pluggable services, each in registration order, and lets callers find
 * an implementation by interface rather than by concrete class. Registering ignores an object
 * whose runtime class matches one already stored, so the first one stays. Lookups return the first
 * entry whose class directly declares an interface with the requested name; two lookups return
 * null on no match, while findExpandListener throws.
 */
package com.britevik.widget.common.manager

import app.router.AabExpandListener
import app.router.BaseService
import app.router.ModuleConfigListener
import annotations.PublicApi

/**
 * 扩展管理
 */
object ComponentsExpandManager {

    private val expandListeners = ArrayList<BaseService>()

    private val aabExpandListeners = ArrayList<AabExpandListener>()

    private val moduleConfigListeners = ArrayList<ModuleConfigListener>()

    @JvmStatic
    @PublicApi
    fun registerAabExpandListener(aabExpandListener: AabExpandListener) {
        for (expandListener in aabExpandListeners) {
            // Only identical runtime classes count as duplicates; a subclass of a registered class
            // is still added.
            if (expandListener::class.java === aabExpandListener::class.java) {
                return
            }
        }
        aabExpandListeners.add(aabExpandListener)
    }

    /**
     * 注册扩展服务
     */
    @JvmStatic
    @PublicApi
    fun registerExpandListener(expandListener: BaseService) {
        for (expandListener1 in expandListeners) {
            if (expandListener1::class.java === expandListener::class.java) {
                return
            }
        }
        expandListeners.add(expandListener)
    }
    @JvmStatic
    @PublicApi
    fun registerModuleConfigListener(moduleConfigListener: ModuleConfigListener){
        for (moduleConfigListener1 in moduleConfigListeners){
            if(moduleConfigListener1::class.java === moduleConfigListener::class.java){
                return
            }
        }
        moduleConfigListeners.add(moduleConfigListener)
    }

    @JvmStatic
    @PublicApi
    fun <T : AabExpandListener> findAabExpandListener(targetClass: Class<T>): T? {
        for (listener in aabExpandListeners) {
            // getInterfaces lists only interfaces declared on this class itself, not those
            // inherited from a superclass or a parent interface.
            for (c in listener::class.java.interfaces) {
                // Comparing toString output compares the word interface plus the qualified name,
                // so matching is by name rather than by Class identity.
                if (c.toString() == targetClass.toString()) {
                    return listener as T
                }
            }
        }
        return null
    }

    @JvmStatic
    @PublicApi
    fun <T : ModuleConfigListener> findModuleConfigListener(targetClass: Class<T>): T? {
        for(listener in moduleConfigListeners){
            for(c: Class<*> in listener::class.java.interfaces){
                if(c.toString() == targetClass.toString()){
                    return listener as T?
                }
            }
        }
        return null
    }

    @JvmStatic
    @PublicApi
    fun <T : BaseService> findExpandListener(targetClass: Class<T>): T {
        for (listener in expandListeners) {
            for (c in listener::class.java.interfaces) {
                if (c.toString() == targetClass.toString()) {
                    return listener as T
                }
            }
        }

        // The base fragments' login check calls this directly, so a missing AppRouter registration
        // surfaces here.
        throw NullPointerException("Target Listener not found::$targetClass")
    }
}
