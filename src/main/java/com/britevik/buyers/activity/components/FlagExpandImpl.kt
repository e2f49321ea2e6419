/*
 * Reports the flag as never selectable, never editable and never visible, with no conditions.
 */
package com.britevik.buyers.activity.components

import expand.FlagExpand

class FlagExpandImpl : FlagExpand {
    override fun isSelectable(): Boolean = false

    override fun isEditable(): Boolean = false

    override fun isVisible(): Boolean = false
}
