/*
 * Builds two float windows through FloatWindowManager: a full-width, 300dp config panel that lists
 * WebView config records, and a 50dp draggable control button that toggles it. Both windows are
 * registered by tag and looked up again by tag, so the panel must be built before floatWindow is
 * first read. Records reach the list through a DevToolsManager callback that feeds a
 * RecordQueueProcessor. An enable flag is kept in shared preferences.
 */
package com.britevik.devtools.webview

import android.app.Application
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvidex.fasacceptance.floatwindow.FloatWindow
import com.dalvidex.fasacceptance.floatwindow.FloatWindowManager
import com.dalvidex.fasacceptance.floatwindow.ScreenUtils
import com.prirator.frame.common.util.DensityUtil
import com.britevik.devtools.DevToolsManager
import com.britevik.devtools.R
import com.britevik.devtools.util.RecordQueueProcessor
import com.britevik.devtools.util.SharedPrefsHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
object WebConfigFloatManager {
    /**
     * Set once per process and never reset, so after the close button is used, showFloatWindow
     * does not rebuild the windows.
     */
    private var floatShown = false
    /**
     * Looked up lazily by the "webConfig" tag, and first read only after the panel has been built.
     */
    private val floatWindow: FloatWindow by lazy {
        FloatWindowManager.get("webConfig")
    }

    @Synchronized
    fun showFloatWindow(context: Context?) {
        // A null context returns without setting the flag, so a later call can still build the
        // windows.
        if (floatShown || context == null) return
        floatShown = true
        val application = context.applicationContext as Application
        // webview配置信息
        FloatWindowManager
            .with(application)
            .setView(createConfigView(application))
            .setWidth(0, 1.0f)
            .setHeight(DensityUtil.dp2px(300.0f))
            .setMoveType(1)
            .setDesktopShow(false)
            .setTag("webConfig")
            .build()
        // The panel starts hidden and appears only when the control button is tapped.
        floatWindow.hide()
        //控制按钮
        val controlView = LayoutInflater.from(application).inflate(R.layout.webview_config_float, null)
        // hide
        val closeButton = controlView.findViewById<View>(R.id.icon_close)
        controlView.setOnClickListener {
            if (floatWindow.isShowing()) {
                floatWindow.hide()
            } else {
                floatWindow.show()
                // keep the control button below the config window
                if (FloatWindowManager.get("control_webview").getY() < floatWindow.getY() + DensityUtil.dp2px(500.0f)) {
                    FloatWindowManager.get("control_webview").updateY(floatWindow.getY() + DensityUtil.dp2px(500.0f))
                }
            }
        }
        // Closing hides both windows and stores the disabled flag, which isWebviewConfigEnabled
        // then reads back.
        closeButton.setOnClickListener {
            floatWindow.hide()
            FloatWindowManager.get("control_webview").hide()
            setWebviewConfigEnabled(application, false)
        }
        controlView.z = 100.0f
        FloatWindowManager
            .with(application)
            .setView(controlView)
            .setWidth(DensityUtil.dp2px(50.0f))
            .setHeight(DensityUtil.dp2px(50.0f))
            .setX(ScreenUtils.getScreenWidth(application) - DensityUtil.dp2px(50.0f))
            .setY(1, 0.8f)
            .setMoveType(3)
            .setMoveStyle(500, BounceInterpolator())
            .setDesktopShow(false)
            .setTag("control_webview")
            .build()
    }

    private fun createConfigView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.webconfig_view, null)
        val recycler = view.findViewById<RecyclerView>(R.id.list_data)
        val adapter = WebviewConfigAdapter(mutableListOf())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        val processor = RecordQueueProcessor(recycler, adapter)
        // Non-null records are queued for the list, and null ones are dropped.
        DevToolsManager.setWebConfigCallback {
            it?.let(processor::enqueue)
        }
        val gestureDetector =
            GestureDetector(context, DoubleTapListener())
        // A double tap anywhere on the list hides the panel through DoubleTapListener.
        recycler.setOnTouchListener(GestureTouchListener(gestureDetector))
        return view
    }

    class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (floatWindow.isShowing()) {
                floatWindow.hide()
            }
            return true
        }
    }

    class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            // A null event is reported as not handled.
            return motionEvent?.let { detector.onTouchEvent(it) } ?: false
        }
    }

    /**
     * Returns false when the key has never been written.
     */
    fun isWebviewConfigEnabled(context: Context?): Boolean {
        return SharedPrefsHelper.getValue(
            context,
            "enable_webview_config",
            false
        ) as Boolean
    }

    fun setWebviewConfigEnabled(context: Context?, enable: Boolean) {
        SharedPrefsHelper.putValue(context, "enable_webview_config", enable)
    }
}
