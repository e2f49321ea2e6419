/*
 * A list entry of item type 1 that holds chosen products; both edit methods return this.
 */
package com.britevik.buyers.person.module.myfavorite.poster

data class EditPosterAddProductData(
        var list: ArrayList<MyFavoriteShareProductData> = arrayListOf()
) : EditPosterMultiItemEntity {
    override fun getItemType(): Int = 1

    fun addProduct(product: MyFavoriteShareProductData?): EditPosterAddProductData {
        if (product != null) {
            // Removing matches by prodId first keeps ids unique and moves the product to the end.
            list.removeAll { it.prodId == product.prodId }
            list.add(product)
        }
        return this
    }

    fun removeProduct(position: Int): EditPosterAddProductData {
        list.removeAt(position)
        return this
    }
}
