package callback

/** The rows of a supplier's profile that open more: main products (or the profile tab), business licence, ratings. */
interface ProfileClickListener {
    fun onProfileClick(isFreeSupplier: Boolean)

    fun onBizLicenceClick()

    fun onRatingListClick()
}
