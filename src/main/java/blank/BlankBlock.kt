package blank

import android.content.Context
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetBlankAdapterData
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil

/**
 * The home page's blank block: a gap of the configured height (dp) in the block's background.
 */
class BlankBlock(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    private val blankData: WidgetBlankAdapterData
) : BlockViewHolder(fragment, context, helper) {

    init {
        setBackground(blankData.adapterData)
        helper.itemView.layoutParams?.let {
            it.height = DensityUtil.dpToPx(blankData.adapterData?.height?.toFloatOrNull()?.toInt() ?: 0)
            helper.itemView.layoutParams = it
        }
    }
}
