/*
 * Shows an on-device overlay that lists analytics events as they are tracked, with live counts
 * split into page view, exposure, click and other tabs. show() hooks the analytics SDK so that
 * each tracked event's JSON goes to AcceptanceViewModel. It then opens three floating windows: a
 * 56dp tab bar, a detail panel below it, and a switch near the bottom of the screen. Data flows
 * one way: taps call AcceptanceViewModel, and coroutines on the main thread collect its flows to
 * update the counts, tab highlight, pause state, list and selected event. Handlers find windows
 * again by the names given in show(), so show() must run before any of them fires.
 */
package com.dalvidex.fasacceptance

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvidex.fasacceptance.floatwindow.FloatWindowManager
import com.dalvidex.fasacceptance.floatwindow.ScreenUtils
import com.dalvidex.fasacceptance.jsonviewer.JsonRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject
import tracking.ClickTracker

/**
 * Singleton that holds the overlay's only state, the init flag and the shared list adapter; the
 * three window names "acceptance", "acceptanceContent" and "control" act as keys for later
 * FloatWindowManager.find calls.
 */
@NBSInstrumented
object AcceptanceOverlay {

    /**
     * Creates the event bar, the event detail window and the on/off switch once.
     */
    @Synchronized
    fun show(context: Context) {
        // A second call returns here even if it passes a different context; @Synchronized makes
        // this check and the set below one step across threads.
        if (initialized) return

        initialized = true
        // The windows are built on the application context, not the caller's; the cast throws if
        // applicationContext is not an Application.
        val application = context.applicationContext as Application

        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            // Each tracked event is wrapped as {"eventJSON": ...} under the name "trackEvent"
            // before it reaches the view model; the other listener callbacks do nothing.
            override fun trackEvent(eventJSON: JSONObject) = dispatchFunctionCall("trackEvent", JSONObject().put("eventJSON", eventJSON))
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        })

        FloatWindowManager.create(application)
            .setView(view = createFloatView(application))
            .setWeight(widthType = 0, width = 1f)
            .setHeight(DensityUtils.dpToPx(application, 56f).toInt())
            .setType(1)
            .setFocusable(false)
            .setName(name = "acceptance")
            .show()

        // The panel is as tall as the screen minus the bar and starts below it: if 56dp gives 154
        // px on a 2400 px screen, it is 2246 px high with a top margin of 154.
        FloatWindowManager.create(application)
            .setView(view = createContentView(application))
            .setWeight(widthType = 0, width = 1f)
            .setHeight(
                ScreenUtils.getScreenHeight(application) - DensityUtils.dpToPx(
                    application,
                    56f
                ).toInt()
            )
            .setType(1)
            .setMarginTop(DensityUtils.dpToPx(application, 56f).toInt())
            .setFocusable(false)
            .setName(name = "acceptanceContent")
            .show()

        val switch = Switch(application)
        // Starts checked to match both windows, which are shown at creation.
        switch.isChecked = true
        switch.id = R.id.bt_float_show
        switch.setOnCheckedChangeListener { view ,isChecked->
            onSwitchChecked(view,isChecked)
        }
        // With a 160 px height and y = screen height - 160, the switch's bottom edge lands at the
        // screen bottom; on a 2400 px screen y is 2240.
        FloatWindowManager.create(application)
            .setView(view = switch)
            .setWidth(width = 160)
            .setHeight(height = 160)
            .setY(y = ScreenUtils.getScreenHeight(application) - 160)
            .setScale(horizontalType = 1, scale = 0.5f)
            .setType(type = 3)
            .setEnterAnimation(duration = 500, BounceInterpolator())
            .setFocusable(false)
            .setName(name = "control")
            .show()


    }

    @SensorsDataInstrumented
    private fun onSwitchChecked(view: CompoundButton, isChecked: Boolean){
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.SafeListeners.onCheckedChanged(view, isChecked)
        if (isChecked) {
            FloatWindowManager.find(name = "acceptance").show()
            FloatWindowManager.find(name = "acceptanceContent").show()
        } else {
            FloatWindowManager.find(name = "acceptance").hide()
            FloatWindowManager.find(name = "acceptanceContent").hide()
        }
    }

    private fun createContentView(context: Context): View {
        // Inflated with a null parent, since the view becomes the root of a floating window rather
        // than part of a layout.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.acceptance_content, null)

        val pauseBg = view.findViewById<View>(R.id.vw_pause_bg)
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.cornerRadius = DensityUtils.dpToPx(context, 12f)
        bg.setColor(Color.parseColor("#3A3E50"))
        pauseBg.background = bg

        val pauseImage = view.findViewById<ImageView>(R.id.iv_pause_image)
        pauseBg.setOnClickListener {
            onPauseClicked(it)
        }

        val pauseText = view.findViewById<TextView>(R.id.tv_pause_hint)
        // pauseState false shows the pause icon and label, true shows the play icon and label; the
        // click handler only toggles the view model, and this collector is what changes the
        // button.
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.pauseState.collect {
                if (!it) {
                    pauseImage.setImageResource(R.drawable.ic_event_pause)
                    pauseText.text = "暂停"
                } else {
                    pauseImage.setImageResource(R.drawable.ic_event_play)
                    pauseText.text = "继续"
                }
            }
        }

        val eventList = view.findViewById<RecyclerView>(R.id.rv_event_list)
        eventList.setPadding(
            DensityUtils.dpToPx(context, 4f).toInt(),
            0,
            DensityUtils.dpToPx(context, 4f).toInt(),
            0
        )
        val eventText = view.findViewById<TextView>(R.id.tv_event_name)
        val eventTextJson = view.findViewById<TextView>(R.id.tv_event_time)
        val iconCloseImage = view.findViewById<ImageView>(R.id.iv_icon_close)
        val viewer = view.findViewById<JsonRecyclerView>(R.id.jr_json_content)
        eventList.layoutManager = LinearLayoutManager(context)
        eventList.adapter = eventAdapter

        // Each emission replaces the adapter's items with a mutable copy of the whole list.
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.eventList.collect {
                eventAdapter.setItems(it.toMutableList())
            }
        }
        // A null selection clears the name, time and JSON viewer; otherwise the viewer gets the
        // event JSON and is refreshed.
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.selectedEvent.collect {
                when (it) {
                    null -> {
                        eventText.text = ""
                        eventTextJson.text = ""
                        viewer.clearJson()
                    }

                    else -> {
                        eventText.text = it.name
                        eventTextJson.text = it.time
                        viewer.setJson(it.json)
                        viewer.refresh()
                    }
                }
            }
        }

        iconCloseImage.setOnClickListener {
            onCloseClicked(it)
        }

        // A tapped row goes to selectEvent, and its details come back through the selectedEvent
        // collector above.
        eventAdapter.setOnItemClick { _, data -> AcceptanceViewModel.selectEvent(data) }

        return view
    }

    @SensorsDataInstrumented
    private fun onPauseClicked(it: View) {
        // The enter and exit calls bracket the click work, so exit is reached only if nothing
        // inside throws.
        NBSActionInstrumentation.onClickEventEnter(it)
        run {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.SafeListeners.onViewClick(it)
            AcceptanceViewModel.togglePause()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onCloseClicked(it: View) {
        NBSActionInstrumentation.onClickEventEnter(it)
        run {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.SafeListeners.onViewClick(it)
            // Only the panel is hidden; the switch stays checked, and a single tap on a tab shows
            // the panel again.
            FloatWindowManager.find("acceptanceContent").hide()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun createFloatView(context: Context): View {
        val floatRootView: View =
            LayoutInflater.from(context).inflate(R.layout.acceptance_view, null)

        val viewScreen = floatRootView.findViewById<TextView>(R.id.tv_float_vs)
        val expo = floatRootView.findViewById<TextView>(R.id.tv_float_expo)
        val click = floatRootView.findViewById<TextView>(R.id.tv_float_click)
        val other = floatRootView.findViewById<TextView>(R.id.tv_float_other)
        val cleanAll = floatRootView.findViewById<ImageView>(R.id.tv_float_clean_all)

        // Each counter's text is its label, two spaces and the latest count from its own flow.
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.viewCount.collect {
                viewScreen.text = "页面浏览  $it"
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.expoCount.collect {
                expo.text = "曝光事件  $it"
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.clickCount.collect {
                click.text = "点击事件  $it"
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.otherCount.collect {
                other.text = "其他事件  $it"
            }
        }

        cleanAll.setOnClickListener {
            onClearAllClicked(it)
        }

        // Each tab gets its own detector and listener bound to that TextView, so the listener
        // tells tabs apart by view id; DensityUtils.GestureTouchListener receives the detector.
        viewScreen.setOnTouchListener(
            DensityUtils.GestureTouchListener(
                GestureDetectorCompat(viewScreen.context, GestureDectorCompat(viewScreen))
            )
        )
        expo.setOnTouchListener(
            DensityUtils.GestureTouchListener(
                GestureDetectorCompat(expo.context, GestureDectorCompat(expo))
            )
        )
        click.setOnTouchListener(
            DensityUtils.GestureTouchListener(
                GestureDetectorCompat(click.context, GestureDectorCompat(click))
            )
        )
        other.setOnTouchListener(
            DensityUtils.GestureTouchListener(
                GestureDetectorCompat(other.context, GestureDectorCompat(other))
            )
        )


        // The selected tab gets opaque white and the other three get the same white with alpha
        // 0x7A; any other value leaves the colours as they were.
        GlobalScope.launch(Dispatchers.Main) {
            AcceptanceViewModel.currentType.collect {
                when (it) {
                    AcceptanceViewModel.BehaviorType.VIEW_SCREEN -> {
                        viewScreen.setTextColor(Color.parseColor("#FFFFFF"))
                        expo.setTextColor(Color.parseColor("#7AFFFFFF"))
                        click.setTextColor(Color.parseColor("#7AFFFFFF"))
                        other.setTextColor(Color.parseColor("#7AFFFFFF"))
                    }

                    AcceptanceViewModel.BehaviorType.EXPO -> {
                        viewScreen.setTextColor(Color.parseColor("#7AFFFFFF"))
                        expo.setTextColor(Color.parseColor("#FFFFFF"))
                        click.setTextColor(Color.parseColor("#7AFFFFFF"))
                        other.setTextColor(Color.parseColor("#7AFFFFFF"))
                    }

                    AcceptanceViewModel.BehaviorType.CLICK -> {
                        viewScreen.setTextColor(Color.parseColor("#7AFFFFFF"))
                        expo.setTextColor(Color.parseColor("#7AFFFFFF"))
                        click.setTextColor(Color.parseColor("#FFFFFF"))
                        other.setTextColor(Color.parseColor("#7AFFFFFF"))
                    }

                    AcceptanceViewModel.BehaviorType.OTHER -> {
                        viewScreen.setTextColor(Color.parseColor("#7AFFFFFF"))
                        expo.setTextColor(Color.parseColor("#7AFFFFFF"))
                        click.setTextColor(Color.parseColor("#7AFFFFFF"))
                        other.setTextColor(Color.parseColor("#FFFFFF"))
                    }

                    else -> {}
                }
            }
        }

        return floatRootView
    }


    /**
     * Single tap selects the tab's event type and opens the detail window,
     * double tap clears the events of that type.
     */
    private class GestureDectorCompat(private val view: TextView) :
        GestureDetector.SimpleOnGestureListener() {

        /**
         * GestureDetector calls onSingleTapUp on the first tap even when a double tap follows, so
         * a double tap also records the type and shows the panel before it clears. An unknown id
         * records nothing but still shows the panel.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {

            when (view.id) {
                R.id.tv_float_vs -> {
                    AcceptanceViewModel.recordBehavior(AcceptanceViewModel.BehaviorType.VIEW_SCREEN)
                }

                R.id.tv_float_expo -> {
                    AcceptanceViewModel.recordBehavior(AcceptanceViewModel.BehaviorType.EXPO)
                }

                R.id.tv_float_click -> {
                    AcceptanceViewModel.recordBehavior(AcceptanceViewModel.BehaviorType.CLICK)
                }

                R.id.tv_float_other -> {
                    AcceptanceViewModel.recordBehavior(AcceptanceViewModel.BehaviorType.OTHER)
                }
            }

            FloatWindowManager.find("acceptanceContent").show()
            // Returning true marks the tap as handled.
            return true
        }

        /**
         * Clears only the events of the tapped tab's type; clean-all is a separate button.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            when (view.id) {
                R.id.tv_float_vs -> {
                    AcceptanceViewModel.clearViewScreen()
                }

                R.id.tv_float_expo -> {
                    AcceptanceViewModel.clearExpo()
                }

                R.id.tv_float_click -> {
                    AcceptanceViewModel.clearClick()
                }

                R.id.tv_float_other -> {
                    AcceptanceViewModel.clearOther()
                }
            }
            return true
        }
    }

    /**
     * Set once by show() and never reset in this object, so the overlay can be built only once per
     * process.
     */
    private var initialized: Boolean = false

    /**
     * Forwards the name and args unchanged; it is the only route from the SDK listener to the view
     * model.
     */
    private fun dispatchFunctionCall(name: String, args: JSONObject) {
        AcceptanceViewModel.handleFunctionCall(name, args)
    }

    @SensorsDataInstrumented
    private fun onClearAllClicked(it: View) {
        NBSActionInstrumentation.onClickEventEnter(it)
        run {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.SafeListeners.onViewClick(it)
            // Clears every type at once; the counts and list update through their collectors.
            AcceptanceViewModel.clearAll()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * One adapter is created with an empty list when the object initialises, and createContentView
     * attaches it to the event list and sets its row click.
     */
    private val eventAdapter = TrackEventAdapter(mutableListOf())
}
