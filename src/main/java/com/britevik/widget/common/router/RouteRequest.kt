package com.britevik.widget.common.router

import android.net.Uri
import app.router.AppRouter
import com.britevik.widget.common.manager.ComponentsExpandManager

/**
 * A route URL, `<scheme>://<host>/<path>?<params>`, the scheme being the app's router base
 * ([AppRouter.getRouterBaseUrl]). Built by [Builder] and opened by [Router].
 */
class RouteRequest private constructor() {

    class Builder {
        private var path: String = ""
        private val params = LinkedHashMap<String, Any?>()

        /** host/path, e.g. "MemberCenter/MyFavorites" */
        fun path(path: String) = apply { this.path = path }

        fun url(path: String) = path(path)

        /** A later value for the same key replaces the earlier one; null is sent as Uri.Builder sends it. */
        fun param(key: String, value: Any?) = apply { params[key] = value }

        fun withParam(key: String, value: Any?) = param(key, value)

        fun addParam(key: String, value: Any?) = param(key, value)

        fun putParam(key: String, value: Any?) = param(key, value)

        fun build(): String {
            val base = ComponentsExpandManager.findExpandListener(AppRouter::class.java).getRouterBaseUrl()
            val uri = Uri.parse("$base://$path").buildUpon()
            params.forEach { (key, value) -> uri.appendQueryParameter(key, value?.toString()) }
            return uri.build().toString()
        }

        fun buildUrl() = build()
    }
}
