package com.britevik.components.manager

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.britevik.components.R

/**
 * The rating prompt RateAppManager shows: "Rate now" records the click and starts the rating
 * (in-app review or the store), "Not now" just closes it. Its argument intent_key_rate_app_from
 * says where it was shown.
 */
class RateAppDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ratingFrom = arguments?.getString("intent_key_rate_app_from")
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.Enjoying_the_appX_Rate_us_on_Google_PlayX)
            .setPositiveButton(R.string.Rate_now) { _, _ ->
                RateAppManager.recordClickCompletedNow()
                RateAppManager.showRateDialog(activity, ratingFrom)
                RateAppManager.dialog = null
            }
            .setNegativeButton(R.string.Not_now) { _, _ -> RateAppManager.dialog = null }
            .create()
    }
}
