/*
 * Runs after a start-order click: trade buyers get the product's order page, and every other user
 * gets the blacklist route page instead.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalMultiContent.MultiProduct
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.components.manager.UserManager
import com.britevik.widget.common.router.Router
import app.router2.ReactPageRouter

internal class LoginRedirectAction(
    private val context: Context,
    private val type: WidgetHomeAdapterType
) : () -> Unit {

    override fun invoke() {
        if (UserManager.isTradeBuyer()) {
            // The cast needs type to be a MultiProduct; sendInquiryClick builds this action only
            // from items it has already cast that way.
            Router.openUrl(
                context,
                ReactPageRouter.productOrderUrl((type as MultiProduct).product.prodId)
            )
        } else {
            Router.openUrl(context, ReactPageRouter.blackListRouteUrl())
        }
    }

}
