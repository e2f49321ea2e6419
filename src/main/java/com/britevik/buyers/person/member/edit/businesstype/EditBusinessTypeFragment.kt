/*
 * Shows business types as a selectable list and forwards edits to a presenter built in onCreate
 * and detached in onDestroy. onViewCreated sets the title and save button, then calls loadData.
 * The list appears when showBusinessTypes is called. Tapping a row flips its selected flag, passes
 * the item to saveItem and rebinds the row. The save button calls saveBusinessTypes. A selected
 * item whose key is "8" shows an extra input whose trimmed text is written into otherValue.
 */
package com.britevik.buyers.person.member.edit.businesstype

import android.content.Context
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.module.user.SelectItem
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class EditBusinessTypeFragment : EditMemberInfoFragment(), BusinessTypeContract.BusinessTypeView {

    companion object {
        fun create() = EditBusinessTypeFragment()
    }

    private lateinit var mPresenter: BusinessTypeContract.BusinessTypePresenter

    //Adapter
    private var adapter: EditBusinessTypeListAdapter? = null

    /**
     * Looked up on every access, so it works only while the fragment's view exists; a null view
     * makes the cast throw.
     */
    private val businessTypeList: RecyclerView
        get() = view?.findViewById<View>(R.id.edit_member_business_type_list) as RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached here so that it is ready before onViewCreated calls loadData.
        mPresenter = EditBusinessTypePresenter().apply { attachView(this@EditBusinessTypeFragment)  }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_business_type,container,false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView.setText(R.string.Business_Type)

        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        saveButton.setOnClickListener {
            mPresenter.saveBusinessTypes()
        }

        mPresenter.loadData()
    }

    override fun showBusinessTypes(dataList :List<SelectItem>) {

        // Each call builds a new adapter over the given list. Toggles and typed text change those
        // SelectItem objects in place.
        adapter = EditBusinessTypeListAdapter(dataList = dataList).apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as SelectItem
                // The flag is flipped before saveItem, so the presenter receives the new state.
                // notifyItemChanged then rebinds the row, which updates the check mark and shows
                // or hides the extra input.
                item.selected = !item.selected
                mPresenter.saveItem(item)
                adapter.notifyItemChanged(position)
            }
        }
        // The divider is added only while the fragment is attached to an activity, because its
        // colour lookup needs a context.
        activity?.let { businessTypeList.addItemDecoration(createItemDecoration(it)) }
        businessTypeList.layoutManager = LinearLayoutManager(activity)
        businessTypeList.adapter = adapter
    }

    inner class EditBusinessTypeListAdapter(dataList: List<SelectItem>) : BaseQuickAdapter<SelectItem, BaseViewHolder>(R.layout.item_edit_business_type,dataList){
        override fun convert(helper: BaseViewHolder, item: SelectItem) {
            helper.setText(R.id.tv_select_item,item.value)
            helper.setVisible(R.id.member_info_item_selected,item.selected)

            // Holders are recycled, so the watcher stored in the tag by an earlier bind is removed
            // first. Otherwise typing could write into an item this row no longer shows.
            var otherInputView = helper.getView<EditText>(R.id.other_input)
            (otherInputView.getTag(R.id.other_input) as? TextWatcher)?.let { otherInputView.removeTextChangedListener(it) }
            otherInputView.setTag(R.id.other_input, null)
            otherInputView.visibility = View.GONE

            // The selected item with key "8" takes its own text in an extra input
            if (item.selected&&"8".equals(item.key,ignoreCase = true)) {
                otherInputView.visibility = View.VISIBLE
                // The text is set before the watcher is added, so filling in the stored value does
                // not write back into the item.
                otherInputView.setText(item.otherValue)
                // Stores the trimmed text on every change, so typing "  shop " saves "shop".
                val watcher = TextChangeListener({
                    item.otherValue = otherInputView.text.trim().toString()
                })
                // The tag keeps the watcher so that the next bind of this holder can remove it.
                otherInputView.setTag(R.id.other_input, watcher)
                otherInputView.addTextChangedListener(watcher)
            }
        }
    }


    fun createItemDecoration(context: Context): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            /**
             * The colour is resolved once for each decoration instead of once for each item.
             */
            private val color = ContextCompat.getColor(context, R.color.color_e6e6e6)

            /**
             * Returns the same spec for every position: all four sides use the divider colour, and
             * only the left side has a nonzero first value (0.5f).
             */
            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                return DividerSpecBuilder().top(true, color, 0f, 0f, 0f)
                        .right(true, color, 0f, 0f, 0f)
                        .bottom(true, color, 0f, 0f, 0f)
                        .left(true, color, 0.5f, 0f, 0f)
                        .build()
            }
        }
    }

}
