/*
 * Adapter for the poster-editing list, which renders three row kinds: description (type 0),
 * product picker (type 1) and contact (type 2). Each row kind goes through a wrapper object that
 * owns the row's views. convert creates one wrapper per type on the first bind of that type and
 * afterwards only pushes the current entity into it. Callers register click and text callbacks
 * through the setters, and the wrappers receive those callbacks when they are built. Callers later
 * read the edited entities back through the typed lookup methods, which search the adapter's data
 * list rather than the views.
 */
package com.britevik.buyers.person.favorite.poster.edit

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.favorite.poster.edit.wrapper.EditPosterAddProductWrapper
import com.britevik.buyers.person.favorite.poster.edit.wrapper.EditPosterContactWrapper
import com.britevik.buyers.person.favorite.poster.edit.wrapper.EditPosterDescriptionWrapper
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterAddProductData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContactData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterDescriptionData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterMultiItemEntity
import com.britevik.buyers.person.module.myfavorite.poster.MyFavoriteShareProductData

/**
 * 描述：发布我的收藏海报 界面的适配器
 */
class EditPosterAdapter(mList: List<EditPosterMultiItemEntity>) :
    BaseMultiItemQuickAdapter<EditPosterMultiItemEntity, BaseViewHolder>(mList) {

    /**
     * Each entity's itemType must be one of these keys and match its class, because convert casts
     * the item by view type; an entity reporting type 1 that is not an EditPosterAddProductData
     * would throw ClassCastException.
     */
    init {
        addItemType(0, R.layout.item_edit_poster_description)
        addItemType(1, R.layout.item_edit_poster_add_product)
        addItemType(2, R.layout.item_edit_poster_contact)
    }

    /**
     * 发布简介
     */
    private var descriptionWrapper: EditPosterDescriptionWrapper? = null
    /**
     * 添加产品
     */
    private var addProductWrapper: EditPosterAddProductWrapper? = null
    /**
     * 联系人信息
     */
    private var contactWrapper: EditPosterContactWrapper? = null

    /**
     * Callbacks are handed to the wrappers as constructor arguments at first bind, so setting them
     * after a row of that type has been bound does not reach the existing wrapper.
     */
    private var onDescriptionClick: (() -> Unit)? = null
    private var onDescriptionViewClick: ((TextView) -> Unit)? = null
    private var onDescriptionTextChanged: ((TextView) -> Unit)? = null
    private var onAddProductClick: (() -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: EditPosterMultiItemEntity?) {
        if (helper != null && item != null) {
            when (helper.itemViewType) {
                0 -> {
                    // The wrapper is built only once, around the first item view bound for this
                    // type; any later bind skips construction and only pushes the new item's data
                    // into that same wrapper.
                    if (descriptionWrapper == null) {
                        descriptionWrapper = EditPosterDescriptionWrapper(
                            helper.itemView, item as EditPosterDescriptionData,
                            onDescriptionClick,
                            onDescriptionViewClick,
                            onDescriptionTextChanged
                        ).also { it.bind() }
                    }
                    descriptionWrapper?.bindData(item as EditPosterDescriptionData)
                }
                1 -> {
                    if (addProductWrapper == null) {
                        addProductWrapper =
                            EditPosterAddProductWrapper(this, helper.itemView, item as EditPosterAddProductData, onAddProductClick).also {
                                it.bind()
                            }
                    }
                    addProductWrapper?.renderProducts(item as EditPosterAddProductData)
                }
                2 -> {
                    if (contactWrapper == null) {
                        contactWrapper = EditPosterContactWrapper(helper.itemView, item as EditPosterContactData).also { it.refresh() }
                    }
                    contactWrapper?.bindData(item as EditPosterContactData)
                }
            }
        }
    }


    /**
     * 填充搜索到的产品
     */
    fun addSearchProduct(searchProduct: MyFavoriteShareProductData?) {
        // If the list holds no add-product entity, the product is dropped silently; this method
        // only changes the data object and refreshes no row itself.
        val addProductData = data.firstOrNull { it is EditPosterAddProductData } as? EditPosterAddProductData
        addProductData?.addProduct(searchProduct)
    }

    /**
     * Each lookup returns the first matching entity in list order, or null when the list holds
     * none of that type.
     */
    fun getDescriptionData(): EditPosterDescriptionData? {
        return data.firstOrNull { it is EditPosterDescriptionData } as? EditPosterDescriptionData
    }

    fun getAddProductData(): EditPosterAddProductData? {
        return data.firstOrNull { it is EditPosterAddProductData } as? EditPosterAddProductData
    }

    fun getContactData(): EditPosterContactData? {
        return data.firstOrNull { it is EditPosterContactData } as? EditPosterContactData
    }


    fun getOnAddProductClick(): (() -> Unit)? {
        return onAddProductClick
    }

    fun getOnDescriptionTextChanged(): ((TextView) -> Unit)? {
        return onDescriptionTextChanged
    }

    fun getOnDescriptionClick(): (() -> Unit)? {
        return onDescriptionClick
    }

    fun getOnDescriptionViewClick(): ((TextView) -> Unit)? {
        return onDescriptionViewClick
    }

    fun setOnDescriptionClick(onDescriptionClick: (() -> Unit)?) {
        this.onDescriptionClick = onDescriptionClick
    }

    fun setOnDescriptionViewClick(onDescriptionViewClick: ((TextView) -> Unit)?) {
        this.onDescriptionViewClick = onDescriptionViewClick
    }

    fun setOnDescriptionTextChanged(onDescriptionTextChanged: ((TextView) -> Unit)?) {
        this.onDescriptionTextChanged = onDescriptionTextChanged
    }

    fun setOnAddProductClick(onAddProductClick: (() -> Unit)?) {
        this.onAddProductClick = onAddProductClick
    }

}
