package com.britevik.devtools.applet

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prirator.components.applet.data.repository.AppletPreferenceRepository
import com.britevik.devtools.DevToolsBaseActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Dev tools screen: the applets kept on this device, each with the version unpacked for it. */
class AppletVersionActivity : DevToolsBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = TextView(this)
        list.setPadding(32, 32, 32, 32)
        setContentView(list)
        lifecycleScope.launch {
            val applets = AppletPreferenceRepository(this@AppletVersionActivity).getLocalAppletInfos().first()
            list.text = applets.joinToString("\n") { "${it.appletId}  ${it.version}" }
        }
    }
}
