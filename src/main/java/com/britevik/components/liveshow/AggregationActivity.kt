package com.britevik.components.liveshow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ToastUtil
import com.britevik.components.R
import com.britevik.components.module.live.ExpoPageTypeEnum
import com.britevik.components.module.live.LiveShowData
import com.britevik.widget.common.activity.BaseCompatActivity

/**
 * An expo's live shows: a main venue's (encodedVenueId) or, opened as ExpoDetailActivity, one
 * expo's (eExpoId). Each show can be subscribed to, to be reminded when it starts.
 */
class AggregationActivity : BaseCompatActivity(), LiveShowContract.ExpoLiveShowView, LiveStartContract.LiveStartView {
    private val liveShowLoader = ExpoLiveShowLoader()
    private val liveStartPresenter = LiveStartPresenterImpl()
    private val liveShowsLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_live_shows) }
    private val statusText: TextView by lazy { findViewById<TextView>(R.id.tv_status) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_activity_expo_live_shows)
        liveShowLoader.attachView(this)
        liveStartPresenter.attachView(this)
        val venueId = intent.getStringExtra("encodedVenueId")
        val expoId = intent.getStringExtra("eExpoId")
        val pageType = if (expoId.isNullOrEmpty()) ExpoPageTypeEnum.VENUE else ExpoPageTypeEnum.EXPO
        liveShowLoader.loadLiveShows(pageType, venueId, expoId)
    }

    override fun onDestroy() {
        liveShowLoader.detachView()
        liveStartPresenter.detachView()
        super.onDestroy()
    }

    override fun getContext(): Context = this

    override fun showLiveShows(liveShowDatas: List<LiveShowData>?) {
        statusText.visibility = View.GONE
        liveShowsLayout.removeAllViews()
        liveShowDatas?.forEach { data ->
            val row = LayoutInflater.from(this).inflate(R.layout.components_item_expo_live_show, liveShowsLayout, false)
            row.findViewById<TextView>(R.id.tv_live_title).text = data.eventTitle
            row.findViewById<TextView>(R.id.tv_live_company).text = data.comName
            row.findViewById<View>(R.id.btn_subscribe).setOnClickListener { liveStartPresenter.startLive(data.eventId) }
            liveShowsLayout.addView(row)
        }
    }

    override fun showLoadError(errMsg: String?) {
        statusText.visibility = View.VISIBLE
        statusText.text = errMsg
    }

    override fun onStartSuccess() =
        ToastUtil.showLongResource(this, R.string.Subscribed_successfullyX_We_will_remind_you_when_the_live_show_startsX)

    override fun onStartError(errMsg: String?) = ToastUtil.showText(this, errMsg)
}
