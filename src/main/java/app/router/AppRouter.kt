/*
 * Router service contract: enable check, setup with a nullable context, base URL, and parsing a
 * host-and-path string into an array.
 */
package app.router

import android.content.Context

interface AppRouter : BaseService {
    fun isRouterEnabled(): Boolean

    fun initRouter(context: Context?)

    fun getRouterBaseUrl(): String

    fun parseRouterPath(routerHostAndPath: String?): Array<String>

}
