/*
 * Module name strings for tracked events, all starting with "m_" except yml. Names ending in an
 * underscore are prefixes completed by appending a value; the rest are used as they stand.
 */
package constants

object ModuleKeys {
    const val cateListPrefix = "m_cate_list_"
    const val mostPopularListPrefix = "m_most_popular_list_"
    const val lowMoqProductsListPrefix = "m_low_moq_products_list_"

    const val youMayLike = "m_you_may_like"
    const val video = "m_video"

    const val product = "m_product"
    const val supplier = "m_supplier"

    const val supplierAdsTable = "m_supplier_ads_table"
    const val productAdsTable = "m_product_ads_table"

    /**
     * listPrefix and list differ only by the trailing underscore.
     */
    const val listPrefix = "m_list_"
    const val list = "m_list"

    const val meet = "m_meet"
    const val venuePrefix = "m_venue_"
    const val exhibitors = "m_exhibitors"
    const val yml = "YML"
}
