package callback

/** A tab of the supplier screen: it scrolls back to the top and tells the screen whether it can scroll up. */
interface TabFragmentCallback {
    fun setPageCallback(listener: ScrollTopListener?)

    fun scrollToTop()

    fun canScrollUp(): Boolean

    /** Whether the screen's back-to-top button may show over this tab. */
    fun shouldShowScrollTop(): Boolean = true
}
