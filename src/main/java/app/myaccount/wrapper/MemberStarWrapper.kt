/*
 * Binds the star-buyer card of an account row from global UserManager state, doing all the work
 * from init, so each new wrapper rebinds the given view holder. It sets the title and level, picks
 * two tip texts, shows or hides the customer-service button by star level, and fills every
 * ProgressBar child of the progress container from the ratio of completed to total profile items.
 * Clicks go to MyAccountItemClickCallback, and the "go" view reports a head click.
 */
package app.myaccount.wrapper

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.components.manager.UserManager
import com.britevik.widget.common.util.ViewUtils

import app.myaccount.callback.MyAccountItemClickCallback

/**
 * StarBuyer会员样式Wrapper
 */
class MemberStarWrapper(
    private val viewHolder: BaseViewHolder,
    private val clickCallback: MyAccountItemClickCallback
) {
    init {
        bindStarInfo()
    }

    private fun bindStarInfo() {
        if (UserManager.isStarBuyer) {
            viewHolder.setText(R.id.member_star_title, R.string.Star_Buyer)
        } else {
            viewHolder.setText(R.id.member_star_title, R.string.Not_a_Star_Buyer)
        }

        // Star Buyer
        viewHolder.setText(R.id.member_level_number, UserManager.companyStarLevel)
        ViewUtils.mirrorForRtl(viewHolder.getView(R.id.member_level_bg))
        // 设置提示语
        if (UserManager.starLevelValue >= 2) {
            viewHolder.setText(
                R.id.member_star_service_tips,
                R.string.Please_click_here_for_your_exclusive_customer_service
            )
            viewHolder.setVisible(R.id.btn_custom_service, true)
            viewHolder.getView<View>(R.id.btn_custom_service)
                .setOnClickListener { onCustomServiceClick(it) }
        } else {
            viewHolder.setText(
                R.id.member_star_service_tips,
                R.string.Suppliers_want_to_know_more_about_youX
            )
            viewHolder.setVisible(R.id.btn_custom_service, false)
        }

        // The profile counts as complete only when progressValue equals totalItemValue and the
        // email is verified; failing either check shows the "complete your profile" tip.
        if (UserManager.progressValue != UserManager.totalItemValue || !UserManager.isEmailVerified) {
            viewHolder.setText(
                R.id.member_star_progress_tips,
                R.string.Complete_your_profile_to_be_more_trustableX
            )
        } else {
            viewHolder.setText(
                R.id.member_star_progress_tips,
                R.string.Manage_your_profile_to_get_more_trade_opportunitiesX
            )
        }
        viewHolder.getView<View>(R.id.member_star_go)
            .setOnClickListener { onGoClick(it) }

        val progressContainer = viewHolder.getView<LinearLayout>(R.id.my_account_progress_container)
        // The bars split the overall ratio into equal slices. For example, with 3 of 5 items done
        // and 4 bars, each bar gets 2.4 minus its index: bars 0 and 1 reach 100, bar 2 gets 40 and
        // bar 3 gets -60, which ProgressBar clamps to its minimum.
        for (index in 0 until progressContainer.childCount) {
            // A child that is not a ProgressBar becomes null and is skipped through safe calls,
            // but it still counts in childCount and so takes a slice.
            updateProgressBar(
                index,
                progressContainer.getChildAt(index) as? ProgressBar,
                progressContainer.childCount
            )
        }
    }

    private fun updateProgressBar(
        progressPosition: Int,
        progressBar: ProgressBar?,
        totalProgressNum: Int
    ) {
        // A zero total would divide by zero, and zero progress needs no maths, so both cases empty
        // the bar.
        if (UserManager.totalItemValue != 0 && UserManager.progressValue != 0) {
            val progress =
                UserManager.progressValue / UserManager.totalItemValue.toFloat() * totalProgressNum - progressPosition
            if (progress >= 1f) {
                progressBar?.progress = 100
            } else {
                progressBar?.progress = (progress * 100).toInt()
            }
        } else {
            progressBar?.progress = 0
        }
    }

    private fun onCustomServiceClick(view: View?) {
        clickCallback.onCustomServiceClick()
    }

    private fun onGoClick(view: View?) {
        clickCallback.onHeadClick()
    }
}
