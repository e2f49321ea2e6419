// Stand-in for the Kotlin Android helper library's support part (no registry here serves it): the helpers the app
// calls, on AndroidX's Fragment and ViewPager.
package org.jetbrains.anko.support.v4

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

inline fun <reified T : View> Fragment.find(id: Int): T = view?.findViewById<T>(id) as T

fun ViewPager.onPageChangeListener(init: PageChangeListener.() -> Unit) {
    addOnPageChangeListener(PageChangeListener().apply(init))
}

/** Calls the blocks given to it; a callback with no block does nothing. */
class PageChangeListener : ViewPager.OnPageChangeListener {
    private var selected: ((Int) -> Unit)? = null

    fun onPageSelected(listener: (Int) -> Unit) {
        selected = listener
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
