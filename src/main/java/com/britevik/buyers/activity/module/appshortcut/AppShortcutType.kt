/*
 * Enumerates five app shortcut kinds, each carrying a fixed id string.
 */
package com.britevik.buyers.activity.module.appshortcut

enum class AppShortcutType(private val shortcutId: String) {
    SEARCH("app_short_cut_search"),
    MESSAGES("app_short_cut_message"),
    TOP_RANKING("app_short_cut_top_ranking"),
    POST_RFQ("app_short_cut_post_rfq"),
    SHARE_APP("app_short_cut_share_app");

    /**
     * Yields the id string instead of the constant name.
     */
    override fun toString(): String {
        return shortcutId
    }
}
