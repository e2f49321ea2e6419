package com.britevik.components.module

/**
 * 只有单条rules的Bean
 * 例如这样
 * {
 *   "buyerRules": [
 *     {
 *       "nativePage": "MIHCSMyStorePage",
 *       "param": {
 *         "companyId": "$0"
 *       }
 *     }
 *   ]
 * }
 */
data class SimpleUrlToNative(var simpleRules: List<UrlToNativeRule>) {

    /**
     * False for an empty rule list, meaning there is no native page to map to.
     */
    fun hasRules(): Boolean {
        return simpleRules.isNotEmpty()
    }

}
