package com.britevik.buyers.inquiry.module

/**
 * What the send form shows about the supplier before an inquiry is written.
 */
class PreSendMailContent {
    /** Whether the form offers to match the inquiry with other suppliers. */
    var isShowMatch: Boolean? = null

    /** Whether the supplier is a leading factory. */
    var leadingFactory: Boolean? = null
}
