/*
 * Key strings for tracked event parameters, covering page, module, rank, ad, company and product.
 */
package constants

object EventParamKeys {
    const val pageName = "page_name"
    const val moduleName = "module_name"
    const val rankNumber = "rank_number"
    const val adsId = "ads_id"
    const val adsType = "ads_type"
    const val comId = "com_id"
    const val productId = "product_id"
}
