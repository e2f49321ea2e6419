/*
 * Screen listing the cached request records. onCreate inflates the layout and then calls initView,
 * which wires the title bar and binds a vertical list to an adapter built from
 * TestDataCacheStore.requestList. The status bar is set up last.
 */
package com.britevik.devtools.testmode

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.devtools.DevToolsBaseActivity
import com.britevik.devtools.R
import com.prirator.frame.common.util.StatusBarUtils

class TestDataCacheRequestActivity: DevToolsBaseActivity() {
    // UI组件懒加载
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val titleView: TextView by lazy { findViewById(R.id.common_title_name) }
    private val dataListView: RecyclerView by lazy { findViewById(R.id.test_data_request_list) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_data_cache_request)
        initView()
        //自定义 statusBar
        StatusBarUtils.initStatusBar(this)
        //Set the status bar's background color to white
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 255f)
    }

    private fun initView() {
        // Going through onBackPressedDispatcher lets any registered back callbacks run instead of
        // finishing the activity directly.
        backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        titleView.setText(R.string.open_test_data)
        val layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL, false)
        dataListView.layoutManager = layoutManager
        // The store keeps its list newest first, so the latest request appears as the top row.
        val historyAdapter = CacheRequestListAdapter(TestDataCacheStore.requestList)
        dataListView.adapter = historyAdapter
    }
}
