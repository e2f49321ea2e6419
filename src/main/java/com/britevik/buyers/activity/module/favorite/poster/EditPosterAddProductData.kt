/*
 * Poster product list reported as item type 1; both mutators return this for chaining.
 */
package com.britevik.buyers.activity.module.favorite.poster

import com.britevik.buyers.person.module.myfavorite.poster.EditPosterMultiItemEntity
import com.britevik.components.module.search.SearchProduct

data class EditPosterAddProductData(var list: ArrayList<SearchProduct> = arrayListOf()
): EditPosterMultiItemEntity {
  override fun getItemType(): Int {
    return 1
  }

  fun addProduct(product: SearchProduct?): EditPosterAddProductData {
    product?.let {
      // Drops any entry sharing the productId first, so re-adding a product moves it to the end
      // without duplicates.
      this.list.removeAll { it.productId == product.productId }
      this.list.add(it)
    }
    return this
  }

  fun removeProduct(position: Int): EditPosterAddProductData {
    // An out-of-range position throws IndexOutOfBoundsException.
    this.list.removeAt(position)
    return this
  }

}
