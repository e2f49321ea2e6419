package com.britevik.components.module.push

/** The notification channels the app's notifications go to; a channel's id is its name. */
enum class NotifyChannel { TM, MAIL, RFQ, OTHER, UPDATE }
