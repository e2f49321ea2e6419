package callback

/** The supplier screen: its back-to-top button shows while a tab's list can scroll up. */
interface ScrollTopListener {
    fun setScrollTopVisible(visible: Boolean)
}
