/*
 * A no-argument action that, when invoked, reinitializes the fragment's views from its host.
 */
package com.britevik.buyers.activity.company.advance

class FragmentRefreshAction(private val fragment: CompanyInfoFragment) : () -> Unit {
    override fun invoke() {
        CompanyInfoFragment.initViewsFromHost(fragment)
    }
}
