/*
 * Sets the activity's filterPanelBottomPadding back to full opacity, alpha 1, whatever fade was
 * applied before.
 */
package com.britevik.buyers.search.textsearch.result

class ResetAlphaAction(private val activity: SearchResultActivity) : Function0<Unit> {
    override fun invoke() {
        activity.filterPanelBottomPadding.alpha = 1F
    }
}
