/*
 * Decides whether a main-frame WebView navigation is intercepted and opened natively. Rules loaded
 * by loadRules from an asset JSON are checked first, and then the product link patterns handled by
 * ProductLinkTransManager. Until loadRules has succeeded, only product links are considered.
 * Regexes built from pattern strings go through one small LRU cache, which ProductLinkTransManager
 * uses as well.
 */
package com.britevik.components.view.webview

import android.app.Activity
import android.content.Context
import androidx.collection.LruCache
import com.alibaba.fastjson.JSON
import com.britevik.components.module.SimpleUrlToNative
import com.britevik.widget.common.router.Router
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

/**
 * 统一管理 H5 页面跳转 URL 的改造/重写逻辑。
 */
internal object WebViewOverrideUrlManager {

    private var rules: SimpleUrlToNative? = null
    private var regexCache = LruCache<String, Regex>(20)

    private fun tryProductLink(
        activity: Activity?,
        url: String,
        transFail: (() -> Unit)? = null,
    ): Boolean {
        return if (ProductLinkTransManager.isProductLink(url)) {
            ProductLinkTransManager.dealWithProductLink(activity, url, transFail)
        } else {
            false
        }
    }

    /**
     * A miss compiles the pattern and stores it; with 20 entries, more distinct patterns than that
     * are recompiled after eviction.
     */
    fun compileRegex(pattern: String): Regex =
        regexCache.get(pattern) ?: pattern.toRegex().also { regexCache.put(pattern, it) }

    /**
     * Any failure, such as a missing asset or bad JSON, is only printed and leaves the previous
     * rules in place.
     */
    fun loadRules(context: Context) {
        try {
            val jsonStr = context.assets.open("WebViewOverloadUrlRules.json")
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
            rules = JSON.parseObject(jsonStr, SimpleUrlToNative::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun matchesAnyRule(url: String, rules: List<String>): Boolean {
        return rules.any { compileRegex(it).containsMatchIn(url) }
    }

    fun shouldOverrideUrl(
        activity: Activity?,
        request: WebResourceRequest?,
        view: WebView?,
    ): Boolean {
        // Subframe requests and a null request are never overridden.
        if (request?.isForMainFrame != true) return false
        val url = request.url.toString()
        // A local copy allows the null check and the smart cast on one snapshot of the mutable
        // field.
        val rules = rules
        if (rules?.hasRules() == true) {
            rules.simpleRules?.forEach { rule ->
                if (rule.isMatch(url)) {
                    Router.open(activity, rule.nativeUrl)
                    // The first matching rule wins, so the rule order in the JSON sets precedence,
                    // and product links are then skipped.
                    return true
                }
            }
        }
        // No callback is passed, so a cached product URL without an ID returns false and the page
        // loads normally, while a started fetch returns true.
        if (tryProductLink(activity, url)) return true
        return false
    }
}
