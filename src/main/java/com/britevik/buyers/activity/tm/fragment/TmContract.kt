/*
 * Pairs an empty presenter marker with a view contract that supplies its host Activity.
 */
package com.britevik.buyers.activity.tm.fragment

import android.app.Activity

interface TmContract {
    interface TmPresenterContract
    interface TmViewContract {
        fun getHostActivity(): Activity?
    }
}
