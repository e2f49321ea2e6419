/*
 * Plain data holder for two mutable strings, lgToken and idc.
 */
package com.britevik.buyers.qrcode.module

data class QRScanResult(
        var lgToken:String="",
        var idc: String = ""
)
