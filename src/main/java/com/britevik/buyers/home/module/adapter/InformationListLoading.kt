package com.britevik.buyers.home.module.adapter

import com.britevik.components.module.information.InformationListAdapterType

class InformationListLoading : InformationListAdapterType() {
    override fun getItemType(): Int = 2
}
