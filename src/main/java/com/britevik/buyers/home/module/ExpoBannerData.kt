package com.britevik.buyers.home.module

/** One expo venue; expoType says which of the response's venues it came from. */
class ExpoBannerData {
    var expoType: ExpoType? = null

    enum class ExpoType { Ongoing, Upcoming, Conduct }
}
