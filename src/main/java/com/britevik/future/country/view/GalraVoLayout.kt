package com.britevik.future.country.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx
import com.britevik.future.country.R
import com.britevik.future.country.model.FutureLetterEntity
import com.britevik.future.country.model.FuturePopularCountryBean
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.country.model.IFuturePinYin
import future.pinyin.FuturePinYinCallback

/**
 * The country picker's list: the popular countries under their title (when shown), then every
 * country under its first letter, with a bar of those letters at the side to jump to them. A tap
 * chooses one country, or, in multi-select, checks it up to the limit; the callback gets the
 * chosen countries.
 */
class GalraVoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** How the list chooses and what it shows. */
    class Bean : FutureBaseBean() {
        var isSingleSelect = true
        var isShowFlag = true
        var isShowPopular = true
    }

    val customViewBean = Bean()
    var multiSelectLimit = Int.MAX_VALUE
    var popularTitle: String? = null
    var countryTip: String? = null
    var isUseSideBar = false
        set(value) {
            field = value
            sideBar.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** Countries shown as chosen, matched by name or by value. */
    var selectedCountry: List<GalraVoBean> = emptyList()

    private var callback: FuturePinYinCallback? = null
    private val rows = ArrayList<IFuturePinYin>()
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val sideBar = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(sideBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        list.adapter = RowAdapter()
    }

    fun showFlag(show: Boolean) {
        customViewBean.isShowFlag = show
    }

    fun singleSelect(single: Boolean) {
        customViewBean.isSingleSelect = single
    }

    fun setIsShowPopularCountry(show: Boolean) {
        customViewBean.isShowPopular = show
    }

    fun setOnCountryClickListener(callback: FuturePinYinCallback?) {
        this.callback = callback
    }

    /** Shows these countries; popular ones (FuturePopularCountryBean) go in their own section. */
    fun setCountry(countries: List<IFuturePinYin>) {
        rows.clear()
        val chosen = selectedCountry
        val beans = countries.filterIsInstance<GalraVoBean>().onEach { bean ->
            if (chosen.any { (it.name != null && it.name == bean.name) || (it.value != null && it.value == bean.value) }) bean.isSelected = true
        }
        val popular = beans.filterIsInstance<FuturePopularCountryBean>()
        if (customViewBean.isShowPopular && popular.isNotEmpty()) {
            rows.add(FutureLetterEntity(popularTitle))
            rows.addAll(popular)
        }
        countryTip?.let { rows.add(FutureLetterEntity(it)) }
        beans.filter { it !is FuturePopularCountryBean }
            .sortedBy { (it.pinyin ?: it.name).orEmpty().lowercase() }
            .groupBy { (it.pinyin ?: it.name).orEmpty().take(1).uppercase() }
            .forEach { (letter, group) ->
                rows.add(FutureLetterEntity(letter))
                rows.addAll(group)
            }
        list.adapter?.notifyDataSetChanged()
        fillSideBar()
    }

    private fun fillSideBar() {
        sideBar.removeAllViews()
        rows.forEachIndexed { index, row ->
            val letter = (row as? FutureLetterEntity)?.letter ?: return@forEachIndexed
            if (letter.length != 1) return@forEachIndexed
            sideBar.addView(TextView(context).apply {
                text = letter
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setPadding(8.toPx().toInt(), 1, 8.toPx().toInt(), 1)
                setOnClickListener { (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0) }
            })
        }
    }

    private fun onCountryClicked(bean: GalraVoBean) {
        if (customViewBean.isSingleSelect) {
            callback?.onPinYinListLoaded(listOf(bean))
            return
        }
        val checked = rows.filterIsInstance<GalraVoBean>().filter { it.isSelected }
        if (!bean.isSelected && checked.size >= multiSelectLimit) return
        bean.isSelected = !bean.isSelected
        list.adapter?.notifyDataSetChanged()
        callback?.onPinYinListLoaded(rows.filterIsInstance<GalraVoBean>().filter { it.isSelected })
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun getItemViewType(position: Int) = rows[position].itemType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                val padding = 15.toPx().toInt()
                setPaddingRelative(padding, padding / 2, padding, padding / 2)
                if (viewType == 2) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.lib_future_common_color_global_divider))
                    setTextColor(ContextCompat.getColor(context, R.color.lib_future_common_color_global_auxiliary_text))
                } else {
                    minHeight = 48.toPx().toInt()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as TextView
            when (val item = rows[position]) {
                is FutureLetterEntity -> row.text = item.letter
                is GalraVoBean -> {
                    row.text = item.name
                    row.setTextColor(if (item.isSelected) AppContextProvider.themeColor() else AppContextProvider.getColorConfig().initialTitleColor)
                    row.setOnClickListener { onCountryClicked(item) }
                }
            }
        }
    }
}
