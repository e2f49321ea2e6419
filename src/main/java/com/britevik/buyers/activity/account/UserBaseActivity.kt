/*
 * Base for account screens that pop up a centered gender picker over a dimmed full-screen
 * backdrop. onCreate sets listWidth to three quarters of the screen width, and showPopup reads it,
 * so showPopup is meant to run after onCreate. showPopup hides the keyboard and builds an adapter
 * from the gender names for the current language. It wraps the adapter in a ListView layout,
 * stacks that over a translucent black image, and hands the result to PopupManager. Subclasses can
 * override the open factory methods, most likely getItemClickListener, which returns null here so
 * rows do nothing on tap.
 */
package com.britevik.buyers.activity.account

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources

import tracking.ClickTracker
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.components.manager.PopupManager
import com.britevik.components.module.UserGenderType
import com.britevik.widget.common.activity.BaseCompatActivity

@Suppress("ImplicitThis")
abstract class UserBaseActivity : BaseCompatActivity() {

    /**
     * Pixel width given to the ListView by createListLayout; it stays 0 until onCreate runs.
     */
    var listWidth = 0

    protected open fun createBackgroundView(bgClickListener: View.OnClickListener?): ImageView? {
        val bgView = ImageView(this)
        bgView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bgView.setImageResource(R.color.black)
        // Black at alpha 0.6 dims the screen behind the popup, and the match-parent size lets a
        // tap anywhere outside the list reach bgClickListener.
        bgView.alpha = 0.6f
        bgView.setOnClickListener(bgClickListener)
        return bgView
    }

    protected open fun createContainerLayout(contentView: View?, bgClickListener: View.OnClickListener?): RelativeLayout? {
        val containerLayout = RelativeLayout(this)
        // The background is added first so it sits below the content in the RelativeLayout, and
        // the list is drawn over the dimmed backdrop.
        containerLayout.addView(createBackgroundView(bgClickListener))
        containerLayout.addView(contentView)
        return containerLayout
    }


    protected open fun createGenderAdapter(): GenderSpinnerAdapter? {
        val genderList = UserGenderType.getNameListByLanguage(this)
        return GenderSpinnerAdapter(this@UserBaseActivity, genderList.toTypedArray())
    }


    protected open fun createListLayout(spinnerAdapter: GenderSpinnerAdapter?, listener: AdapterView.OnItemClickListener?): LinearLayout? {
        val listLayout = LinearLayout(this)
        listLayout.setBackgroundResource(R.color.mic_white)
        val listLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centers the list block inside the full-screen container built by createContainerLayout.
        listLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        listLayout.layoutParams =listLayoutParams
        listLayout.orientation = LinearLayout.VERTICAL
        val listView = ListView(this)
        val listViewLayoutParams = LinearLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        listView.layoutParams = listViewLayoutParams
        listView.cacheColorHint = 0
        listView.selector = AppCompatResources.getDrawable(this@UserBaseActivity,R.color.transparent)
        listView.divider = AppCompatResources.getDrawable(this@UserBaseActivity,R.color.line_divider)
        listView.dividerHeight = ScreenUtils.dpToPx(0.5f)
        listView.onItemClickListener = listener
        listView.adapter = spinnerAdapter
        listLayout.addView(listView)
        return listLayout
    }

    protected open fun getItemClickListener(): AdapterView.OnItemClickListener? {
        return null
    }

    var bgClickListener =
        View.OnClickListener { view ->
            ClickTracker.trackClick(view)
            // Tapping the dim backdrop dismisses whatever PopupManager is currently showing.
            PopupManager.getInstance().dismiss()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screenWidth = ScreenUtils.getScreenWidth()
        // Division runs before multiplication, in integers: for a 1080-pixel screen, 1080 / 4 =
        // 270, and 270 * 3 = 810.
        listWidth = screenWidth / 4 * 3
    }

    protected open fun showPopup() {
        KeyboardUtil.hideSoftInput(this)
        val spinnerAdapter = createGenderAdapter()
        val listLayout = createListLayout(spinnerAdapter, getItemClickListener())
        val containerView = createContainerLayout(listLayout, bgClickListener)
        PopupManager.getInstance().showFullWidthCenter(containerView)
    }
}
