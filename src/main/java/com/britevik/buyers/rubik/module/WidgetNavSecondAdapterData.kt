package com.britevik.buyers.rubik.module

/** A second-level tab of a nav block: its parent block, the tab's product kind and the type value its query sends. */
class WidgetNavSecondAdapterData(val parentItem: WidgetNavFirstAdapterData, val eleProdType: String?, val type: String?) :
    WidgetHomeAdapterType(parentItem.blockId, parentItem.blockConfig, 13)
