/*
 * Service contract, extending BaseService, that builds divider decorations for plain and grid
 * RecyclerViews and supplies a BaseCacheViewFragment.
 */
package app.module

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.router.BaseService
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.widget.common.fragment.BaseCacheViewFragment

interface ListDecorationProvider : BaseService {
    fun createDividerItemDecoration(
        context: Context,
        recyclerView: RecyclerView
    ): DividerItemDecoration

    /**
     * Grid variant takes the GridLayoutManager as well as the RecyclerView.
     */
    fun createGridDividerItemDecoration(
        context: Context,
        layoutManager: GridLayoutManager,
        recyclerView: RecyclerView
    ): DividerItemDecoration

    fun createCacheViewFragment(): BaseCacheViewFragment
}
