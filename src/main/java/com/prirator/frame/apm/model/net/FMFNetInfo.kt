package com.prirator.frame.apm.model.net

/** A network record: the request and response and how long each phase took, in milliseconds. */
class FMFNetInfo {
    var infoId: String? = null
    var infoCreateTime: String? = null
    var url: String? = null
    var requestParams: String = ""
    var requestBodySize: Int? = null
    var responseContent: String = ""
    var responseBodySize: Int? = null
    var totalSpendTime = 0
    var dnsSpendTime = 0
    var connectSpendTime = 0
    var tlsSpendTime = 0
    var requestHeadersSpendTime = 0
    var requestBodySpendTime = 0
    var responseHeadersSpendTime = 0
    var responseBodySpendTime = 0
}
