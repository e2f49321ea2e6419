/*
 * Lowers the alpha of the activity's filterPanelBottomPadding as the Long input grows, using float
 * division: 0 gives 1, 150 gives 0.5 and 300 gives 0.
 */
package com.britevik.buyers.search.textsearch.result

class AlphaFadeAction(private val activity: SearchResultActivity) : Function1<Long, Unit> {
    override fun invoke(it: Long) {
        activity.filterPanelBottomPadding.alpha = 1 - it / 300F
    }
}
