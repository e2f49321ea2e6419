/*
 * Function object that copies a Boolean flag into the fragment's callSupplierFlag.
 */
package com.britevik.buyers.widget.product.detail.active

class CallSupplierFlagCallback(
    private val fragment: ActiveProductDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        fragment.callSupplierFlag = flag
    }

}
