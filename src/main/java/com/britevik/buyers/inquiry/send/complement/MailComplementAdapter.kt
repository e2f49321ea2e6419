package com.britevik.buyers.inquiry.send.complement

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.complement.AttributeItem
import com.britevik.buyers.inquiry.module.complement.CompanyInfoItem
import com.britevik.buyers.inquiry.module.complement.ComplementInfoType
import com.britevik.buyers.inquiry.module.complement.ConcernedItem
import com.britevik.buyers.inquiry.module.complement.PhoneItem
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.view.feature.MICAppCountrySelectActivity

/**
 * The rows of the complement dialog: product attributes, phone, company and concerns. Each row
 * writes what the buyer types or picks back into its item, which the dialog submits.
 */
class MailComplementAdapter(
    private val fragment: InquiryComplementFragment,
    items: MutableList<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(items) {

    init {
        addItemType(ComplementInfoType.COMPLEMENT_TYPE_ATTRIBUTE.ordinal, R.layout.item_mail_complement_attribyte)
        addItemType(ComplementInfoType.COMPLEMENT_TYPE_PHONE.ordinal, R.layout.item_mail_complement_phone)
        addItemType(ComplementInfoType.COMPLEMENT_TYPE_COM_INFO.ordinal, R.layout.item_mail_complement_compmay_info)
        addItemType(ComplementInfoType.COMPLEMENT_TYPE_CONCERNED.ordinal, R.layout.item_mail_complement_concerned)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is AttributeItem -> helper.getView<RecyclerView>(R.id.rv_attribyte).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = AttributeAdapter(item.attributeSet, item.attributeList)
            }
            is PhoneItem -> {
                helper.setText(R.id.tv_phone_country_code, "+" + item.countryTelCode)
                ImageLoaderHelper.loadImage(mContext, item.countryFlag, helper.getView(R.id.iv_country_flag))
                // A number that can't be sent shows the error until it is typed again.
                helper.setGone(R.id.tv_error, item.isInvalidInput())
                bindText(helper.getView(R.id.et_phone), item.phone) { item.phone = it }
                helper.getView<View>(R.id.view_choose_country).setOnClickListener {
                    fragment.startActivityForResult(Intent(mContext, MICAppCountrySelectActivity::class.java),
                        InquiryComplementFragment.photoPermissions)
                }
            }
            is CompanyInfoItem -> bindText(helper.getView(R.id.et_company_info), item.companyInfo) { item.companyInfo = it }
            is ConcernedItem -> {
                val flex = helper.getView<FlexboxLayout>(R.id.fl_concerned)
                flex.removeAllViews()
                item.concernedList.forEach { keyword ->
                    val chip = LayoutInflater.from(mContext).inflate(R.layout.item_select_concerned, flex, false)
                    val text = chip.findViewById<TextView>(R.id.tv_concerned)
                    val image = chip.findViewById<ImageView>(R.id.iv_selected)
                    text.text = keyword
                    showSelected(item.selectList.contains(keyword), text, image)
                    chip.setOnClickListener(ConcernedItemClickListener(item, keyword, text, this, image, helper))
                    flex.addView(chip)
                }
            }
        }
    }

    private fun bindText(edit: EditText, value: String?, onChange: (String) -> Unit) {
        (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
        edit.setText(value)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onChange(s?.toString() ?: "")
        }
        edit.addTextChangedListener(watcher)
        edit.tag = watcher
    }

    companion object {
        private fun showSelected(selected: Boolean, textView: TextView, imageView: ImageView) {
            textView.isSelected = selected
            imageView.visibility = if (selected) View.VISIBLE else View.GONE
        }

        /** A tap on a concern chip picks it, or drops it when it was picked. */
        @JvmStatic
        fun onConcernedItemClicked(concernedItem: ConcernedItem, keyword: String, textView: TextView,
                                   adapter: MailComplementAdapter, imageView: ImageView, holder: BaseViewHolder, v: View) {
            if (!concernedItem.selectList.remove(keyword)) concernedItem.selectList.add(keyword)
            showSelected(concernedItem.selectList.contains(keyword), textView, imageView)
        }
    }
}
