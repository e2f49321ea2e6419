package com.britevik.future.tabs.model

import androidx.fragment.app.Fragment

/** A tab over a pager of fragments: its title and the fragment its page shows. */
open class FutureTabFragmentAdapterData(var title: String?, var fragment: Fragment?)
