/*
 * Binds each LanguageContent row to the item_setting_language_list layout. The row shows the name
 * from the item's string resource, plus a check mark only when its languageType equals the current
 * language type.
 */
package com.britevik.buyers.activity.account.setting.language

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.components.module.LanguageContent
import com.britevik.widget.common.util.FeatureUtils

class LanguageListAdapter(languageList: ArrayList<LanguageContent>) : BaseQuickAdapter<LanguageContent, BaseViewHolder>(R.layout.item_setting_language_list, languageList) {

    override fun convert(helper: BaseViewHolder, item: LanguageContent) {
        helper.setText(R.id.language_name, item.languageNameResId)
        // Both branches set visibility because recycled rows may still carry the previous row's
        // state. GONE also removes the mark's space from the row.
        if (FeatureUtils.getCurrentLanguageType() == item.languageType) {
            (helper.getView<View>(R.id.language_selected) as ImageView).visibility = View.VISIBLE
        } else {
            (helper.getView<View>(R.id.language_selected) as ImageView).visibility = View.GONE
        }
    }
}
