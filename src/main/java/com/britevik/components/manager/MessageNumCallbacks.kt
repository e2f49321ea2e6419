/*
 * Bundles the listeners for message counts, with one Int callback per category, a no-argument
 * close callback and a status-list callback, all replaceable and defaulting to no-ops.
 */
package com.britevik.components.manager

import com.prirator.britevik.business.module.PersonalMessageStatus

/**
 * The shared noOpCallback takes Any?, so it can serve as the default for both the Int and the List
 * parameters.
 */
class MessageNumCallbacks @JvmOverloads constructor(
    var allNumCallback: (Int) -> Unit = noOpCallback,
    var inquiryNumCallback: (Int) -> Unit = noOpCallback,
    var quotationNumCallback: (Int) -> Unit = noOpCallback,
    var myOrderNumCallback: (Int) -> Unit = noOpCallback,
    var eventNumCallback: (Int) -> Unit = noOpCallback,
    var subscriptionNumCallback: (Int) -> Unit = noOpCallback,
    var allClose: () -> Unit = {},
    var statusCallback: (List<PersonalMessageStatus>) -> Unit = noOpCallback
)

/** The callback that ignores its count or list. */
val noOpCallback: (Any?) -> Unit = {}
