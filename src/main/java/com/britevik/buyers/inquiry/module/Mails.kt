package com.britevik.buyers.inquiry.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * One page of a mailbox.
 */
class Mails : BaseResponse() {
    @JvmField var content: ArrayList<Mail> = ArrayList()
}
