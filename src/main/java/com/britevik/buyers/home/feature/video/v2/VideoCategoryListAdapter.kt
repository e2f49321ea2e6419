package com.britevik.buyers.home.feature.video.v2

import com.britevik.buyers.home.R
import com.britevik.components.module.category.Category
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The category dialog's rows: each category's name, with a mark on the one chosen. */
class VideoCategoryListAdapter(categories: List<Category>, private var selectedCatCode: String?) :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.widget_home_dialog_video_category_item, categories) {

    fun getSelectedCatCode(): String? = selectedCatCode

    fun setSelectedCatCode(catCode: String?) {
        selectedCatCode = catCode
    }

    override fun convert(helper: BaseViewHolder, item: Category) {
        helper.setText(R.id.tv_category_name, item.catNameByLanguage)
        helper.setVisible(R.id.iv_category_selected, item.catCode == selectedCatCode)
    }
}
