/*
 * Page name strings for tracked events, grouped by area under the section comments. Each value is
 * lower snake case. The three listing names match the ModuleKeys list prefixes once the leading
 * "m_" and the trailing underscore are removed.
 */
package constants

object PageNames {
    // ─── Home ───
    const val homePage = "home"

    // ─── Listing pages ───
    const val cateListPage = "cate_list"
    const val mostPopularListPage = "most_popular_list"
    const val lowMoqProductsListPage = "low_moq_products_list"

    // ─── Search pages ───
    const val featuredPage = "featured"
    const val productSearchListPage = "product_search_list"
    const val keywordSearchListPage = "keyword_search_list"
    const val cateSearchListPage = "cate_search_list"

    // ─── Inquiry pages ───
    const val sendInquiryPage = "send_inquiry"
    const val sendInquirySucPage = "send_inquiry_suc"

    // ─── VO pages ───
    const val voSubscriptionListPage = "vo_subscription_list"
    const val voHistoryListPage = "vo_history_list"
    const val voFavoritesPage = "vo_favorites"

    // ─── Misc ───
    const val specialPage = "special"

    // ─── Venue (Smart Expo) pages ───
    const val smartExpoHomeYmlListPage = "smart_expo_home_yml_list"
    const val smartExpoPrePage = "smart_expo_pre"
    const val smartExpoHomePage = "smart_expo_home"
    const val smartExpoVenuePage = "smart_expo_venue"
    const val smartExpoSearchPage = "smart_expo_search"
    /**
     * Product and supplier search pages have names separate from the general smart expo search
     * page.
     */
    const val smartExpoProdSearchPage = "smart_expo_prod_search"
    const val smartExpoSupSearchPage = "smart_expo_sup_search"

    // ─── Supplier Showroom pages ───
    const val supplierShowroomFeePage = "supplier_showroom_fee"
    /**
     * Fee and free differ by one letter, so check which one a showroom page uses.
     */
    const val supplierShowroomFreePage = "supplier_showroom_free"
    const val supplierShowroomProdPage = "supplier_showroom_prod"


}
