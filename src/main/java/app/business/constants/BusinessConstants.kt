/*
 * Holds shared business constants: integer type codes, string yes/no flags, map keys for business
 * type, purchase frequency and annual purchase data, and a request code.
 */
package app.business.constants

/**
 * Description: 业务相关常量
 */
object BusinessConstants {
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
    const val FLAG_NO = "0"
    const val FLAG_YES = "1"

    // 业务类型Key
    const val businessTypesKey = "businessTypes"
    // 业务类型显示文本key
    const val businessTypeTextKey = "businessTypeText"
    // 购买频率key
    const val purchaseFrequencyKey = "purchaseFrequency"
    // 年购买量key
    const val annualPurchaseKey = "annualPurchase"

    const val REQUEST_CODE_SELECT = 101

}
