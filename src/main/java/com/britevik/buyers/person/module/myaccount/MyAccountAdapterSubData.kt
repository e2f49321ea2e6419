package com.britevik.buyers.person.module.myaccount

/** One item of an account menu: what it opens, and whether it shows the unread dot. */
class MyAccountAdapterSubData {
    var dataType: MyAccountDataType? = null
    var hasUnread: Boolean = false
}
