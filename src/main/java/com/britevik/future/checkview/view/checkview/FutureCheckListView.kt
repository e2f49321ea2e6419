package com.britevik.future.checkview.view.checkview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.checkview.R
import com.britevik.future.checkview.model.FutureCheckDrawableType
import com.britevik.future.checkview.model.FutureCheckViewBean
import com.britevik.future.checkview.model.FutureCheckViewGroupBean
import com.britevik.future.checkview.model.FutureCheckViewGroupItemBean
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.model.select.FutureBaseSelectBean
import com.britevik.future.common.utils.DisplayUtils

/**
 * A Custom RadioGroup or CheckBoxGroup of CheckBox and RadioButton
 */
open class FutureCheckListView @RequiresApi(Build.VERSION_CODES.LOLLIPOP) @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), CustomViewBeanBinder<FutureCheckViewGroupBean> {
    /**
     * Initialized before the init block runs, so applyAttributes and bindCustomViewBean start from
     * these defaults.
     */
    protected open var mCheckViewGroupBean: FutureCheckViewGroupBean = getInitialCustomViewBean()
    protected open var mCheckSelectAdapter: FutureBaseChooseAdapter<FutureCheckViewGroupItemBean, FutureBaseSelectBean<FutureCheckViewGroupItemBean>>? =
        null
    /**
     * Lazy keeps the first result, even null. It must not be read before the layout is inflated in
     * init.
     */
    protected open val mContentRv: RecyclerView? by lazy {
        findViewById(R.id.lib_future_checkbox_group_id_rv_content)
    }


    /**
     * Inflate first so the RecyclerView exists when bindCustomViewBean calls setupAdapter. Read
     * XML attributes before binding so their id and orientation are applied.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.lib_future_checkview_group, this, true)
        gravity = Gravity.CENTER_VERTICAL

        applyAttributes(attrs)

        // bindCustomViewBean
        bindCustomViewBean(mCheckViewGroupBean)
    }

    /**
     * apply-To XML Attributes
     *
     * @param attrs The attribute set for the checkbox.
     */
    override fun applyAttributes(attrs: AttributeSet?) {
        // Obtain a typed array of attributes
        if (context != null && attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.FutureCheckViewGroup
            )
            // Extract custom attributes into member variables
            try {
                // The current bean values serve as defaults, so attributes missing from XML leave
                // the bean unchanged.
                mCheckViewGroupBean.id = a.getResourceId(
                    R.styleable.FutureCheckViewGroup_android_id,
                    mCheckViewGroupBean.id
                )
                // Uses the LinearLayout orientation constants: 0 is horizontal and 1 is vertical.
                mCheckViewGroupBean.orientation = a.getInteger(
                    R.styleable.FutureCheckViewGroup_android_orientation,
                    mCheckViewGroupBean.orientation
                )
            } finally {
                // Release the TypedArray so that it can be reused.
                a.recycle()
            }
        }
    }

    /**
     * 设置 RecyclerView 的 Adapter
     */
    open fun setupAdapter(
        checkViewBean: FutureCheckViewBean,
        selectBean: FutureBaseSelectBean<FutureCheckViewGroupItemBean>,
        spanCount: Int
    ) {
        // 重置 spanCount
        mCheckViewGroupBean.spanCount = spanCount
        // 刷新 CheckViewBean 和 SelectBean
        mCheckViewGroupBean.checkViewBean = checkViewBean
        // Every call builds a new adapter and layout manager. The adapter copies the current items
        // and shares these same bean objects.
        mCheckViewGroupBean.selectBean = selectBean
        // 设置 CheckView 的样式
        mCheckSelectAdapter = FutureBaseChooseAdapter(
            mSelectBean = mCheckViewGroupBean.selectBean,
            mCheckBean = mCheckViewGroupBean.checkViewBean,
            itemLayoutId = mCheckViewGroupBean.checkAdapterLayoutId
        )

        // The list scrolls in the group's orientation and is never reversed.
        mContentRv?.layoutManager = LinearLayoutManager(
            context,
            mCheckViewGroupBean.orientation,
            false
        )
        mContentRv?.adapter = mCheckSelectAdapter
    }

    open fun setData(
        data: List<FutureCheckViewGroupItemBean>,
        checkedListener: FutureBaseChooseAdapter.ItemCheckedListener? = null,
        imgCheckDrawableType: FutureCheckDrawableType? = null
    ) {
        // 重置 Data
        mCheckViewGroupBean.selectBean.items.clear()
        // The items list is replaced in place. Because the adapter holds a copy, the setupAdapter
        // call below is what makes the new data visible.
        mCheckViewGroupBean.selectBean.items.addAll(data)
        // 重置默认设置
        mCheckViewGroupBean.checkViewBean.run {
            // Overwritten on every call, so passing null clears a listener or drawable type set
            // earlier.
            onCheckedChangeListener = checkedListener
            checkDrawableType = imgCheckDrawableType
        }
        // 传递 CheckView 的样式
        setupAdapter(
            mCheckViewGroupBean.checkViewBean,
            mCheckViewGroupBean.selectBean,
            mCheckViewGroupBean.spanCount
        )
    }

    /**
     * Returns the current bean, not a fresh set of defaults.
     */
    override fun getDefaultCustomViewBean(): FutureCheckViewGroupBean {
        return mCheckViewGroupBean
    }

    /**
     * Applies id and orientation and rebuilds the adapter. setCustomViewBean only swaps the
     * reference.
     */
    override fun bindCustomViewBean(bean: FutureCheckViewGroupBean) {
        mCheckViewGroupBean = bean
        id = bean.id
        setContentOrientation(bean.orientation)

        // 传递 CheckView 的样式
        setupAdapter(
            mCheckViewGroupBean.checkViewBean,
            mCheckViewGroupBean.selectBean,
            mCheckViewGroupBean.spanCount
        )
    }

    override fun getCustomViewBean(): FutureCheckViewGroupBean {
        return mCheckViewGroupBean
    }

    override fun setCustomViewBean(bean: FutureCheckViewGroupBean) {
        // Nothing is reapplied here. The view keeps its old id, orientation and adapter until
        // bindCustomViewBean runs.
        mCheckViewGroupBean = bean
    }

    /**
     * Get all selected checked item list
     *
     * @return list of selected checked items
     */
    open val selectedData: List<FutureCheckViewGroupItemBean>?
        get() = mCheckSelectAdapter?.checkedItems

    /**
     * Set the content orientation of this checkbox group
     *
     * @param orientation Set the vertical or horizontal orientation of checkbox in group
     */
    open fun setContentOrientation(@IntRange(from = LinearLayout.HORIZONTAL.toLong(), to = LinearLayout.VERTICAL.toLong()) orientation: Int) {
        mCheckViewGroupBean.orientation = orientation
        setOrientation(orientation)
    }

    /**
     * Set the items of this checkbox group and checkbox gravity in a group
     *
     * @param drawableGravity One of left, right, top, bottom, start or end to represent which
     * direction the drawable of the checkbox should show
     */
    open fun setDrawableGravity(drawableGravity: Int) {
        // The adapter shares this checkViewBean, so the change shows when rows are next bound.
        mCheckViewGroupBean.checkViewBean.drawableGravity = drawableGravity
    }

    /**
     * Set the items of this checkbox group can be multi-selected
     *
     * @param isMultiChoose whether the checkbox can be muti-selected
     */
    open fun setIsMultiChoose(isMultiChoose: Boolean) {
        // The adapter reads this flag on each tap through the shared selectBean, so it takes
        // effect on the next tap without a rebuild.
        mCheckViewGroupBean.selectBean.isMultiChoose = isMultiChoose
    }

    /**
     * if you want to custom item view layout to implement effect of CheckBox multiple selection,
     * you can call the function setItemLayoutId(@LayoutRes int layoutId)
     * to set your custom layout id, the custom item view layout contain a 'FutureCheckView' as sample below:
     *
     * <com.britevik.future.checkview.view.checkview.FutureCheckView
     * android:id="@+id/lib_future_checkbox_id_cb_item_select"
     * style="@style/StyleCheckView"
     * android:layout_width="match_parent"
     * android:layout_height="wrap_content"
     * android:paddingStart="@dimen/lib_frame_common_dimens_16dp"
     * android:paddingTop="@dimen/lib_frame_common_dimens_12dp"
     * android:paddingEnd="@dimen/lib_frame_common_dimens_16dp"
     * android:paddingBottom="@dimen/lib_frame_common_dimens_12dp" />
     *
     * @param layoutId custom item layout id
     */
    open fun setItemLayoutId(@LayoutRes layoutId: Int) {
        // The layout id is only read when an adapter is built, so it applies after the next
        // setData, setupAdapter or bindCustomViewBean.
        mCheckViewGroupBean.checkAdapterLayoutId = layoutId
    }

    /**
     * 初始的 CustomViewBean
     *
     * @return 初始的 CustomViewBean
     */
    override fun getInitialCustomViewBean(): FutureCheckViewGroupBean {
        // Checked and unchecked text use the same colour resource. Disabled text uses a separate
        // one.
        return FutureCheckViewGroupBean().also {
            it.checkViewBean.also { cb ->
                // 未选中时文字颜色
                cb.textColor =
                    ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
                // 选中后文字颜色
                cb.textCheckedColor =
                    ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
                // 不可选时文字颜色
                cb.textDisableColor =
                    ContextCompat.getColor(context, R.color.lib_widget_common_color_b3b3b3)

                cb.textSize = DisplayUtils.sp(context, 14f)
                // The converted 8dp value is truncated to whole pixels.
                cb.drawablePadding = DisplayUtils.dp(context, 8f).toInt()
            }
        }
    }
}
