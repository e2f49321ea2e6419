package com.britevik.widget.common.router

import android.net.Uri
import com.britevik.widget.common.module.RouterType

/**
 * One kind of route; [Router.register] keeps one router per [RouterType].
 */
abstract class BaseRouter {

    /**
     * Opens [routerUri] from [routerContext] (an Activity, Fragment or Context); a [requestCode]
     * above 0 asks for a result.
     */
    abstract fun route(routerContext: Any?, routerUri: Uri, requestCode: Int)

    abstract fun getRouterType(): RouterType
}
