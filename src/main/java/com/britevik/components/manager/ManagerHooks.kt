package com.britevik.components.manager

import android.content.Context

/**
 * Holds replaceable callbacks; until assigned, predicate returns false and both actions do
 * nothing.
 */
object ManagerHooks {
    var predicate: (String) -> Boolean = { false }

    var contextAction: (Context, String) -> Unit = { _, _ -> }

    var dialogAction: (Context, String, (() -> Unit)?) -> Unit = { _, _, _ -> }
}
