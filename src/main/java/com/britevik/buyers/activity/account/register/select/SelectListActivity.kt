/*
 * Shows one of three lists of SelectItem entries (business type, annual volume or purchase
 * frequency) and returns the chosen entries to the caller. The companion start helpers launch the
 * screen for a result with a "type" extra, a "selected" extra and a request code per type.
 * onCreate makes sure BusinessInfoDatasManager holds data, and initData then fills the shared
 * items list, marks the preselected entries and wires the taps. For TYPE_BUSINESS, taps toggle
 * entries and the done button returns them. For the other two types, a single tap returns that one
 * entry at once.
 */
package com.britevik.buyers.activity.account.register.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.register.BusinessInfoDatasManager
import com.britevik.components.module.user.SelectItem
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.util2.ToastUtil

@NBSInstrumented
class SelectListActivity: BaseCompatActivity() {
    companion object {
        const val TYPE_BUSINESS = 1
        const val TYPE_ANNUAL_VOLUME = 2
        const val TYPE_PURCHASE_FREQUENCY = 3

        const val KEY_SIX  = "6"
        const val KEY_SEVEN  = "7"
        const val KEY_OTHER  = "8"
        const val REQUEST_CODE_BUSINESS_TYPE = 111
        const val REQUEST_CODE_ANNUAL_VOLUME = 112
        const val REQUEST_CODE_PURCHASE_FREQUENCY = 113

        /**
         * putParcelableArrayListExtra needs an ArrayList, so any List is copied into one first.
         */
        fun startBusinessType(context: Activity, selected: List<SelectItem> = ArrayList()){
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra("type", TYPE_BUSINESS)
            intent.putParcelableArrayListExtra("selected", ArrayList(selected))
            context.startActivityForResult(intent, REQUEST_CODE_BUSINESS_TYPE)
        }

        /**
         * 是否特殊key
         */
        fun isSpecialKey(value: String?): Boolean{
            // Only "6" or "7" count; null and KEY_OTHER ("8") give false.
            return value == KEY_SIX || value == KEY_SEVEN
        }

        fun startAnnualVolume(context: Activity, selected: SelectItem?){
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra("type", TYPE_ANNUAL_VOLUME)
            // A null selection becomes an empty list, so the "selected" extra is always present.
            intent.putParcelableArrayListExtra("selected", if(selected != null) arrayListOf(selected) else ArrayList())
            context.startActivityForResult(intent, REQUEST_CODE_ANNUAL_VOLUME)
        }
        fun startAnnualVolumeList(context: Activity, selected: List<SelectItem>){
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra("type", TYPE_ANNUAL_VOLUME)
            intent.putParcelableArrayListExtra("selected", ArrayList(selected))
            context.startActivityForResult(intent, REQUEST_CODE_ANNUAL_VOLUME)
        }

        fun startPurchaseFrequency(context: Activity, selected: SelectItem?){
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra("type", TYPE_PURCHASE_FREQUENCY)
            intent.putParcelableArrayListExtra("selected", if(selected != null) arrayListOf(selected) else ArrayList())
            context.startActivityForResult(intent, REQUEST_CODE_PURCHASE_FREQUENCY)
        }
        fun startPurchaseFrequencyList(context: Activity, selected: List<SelectItem>){
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra("type", TYPE_PURCHASE_FREQUENCY)
            intent.putParcelableArrayListExtra("selected", ArrayList(selected))
            context.startActivityForResult(intent, REQUEST_CODE_PURCHASE_FREQUENCY)
        }
    }

    private val backButton: TextView by lazy { findViewById<TextView>(R.id.title_back_button) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val doneButton: TextView by lazy { findViewById<TextView>(R.id.tv_title_done) }
    private val listView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    /**
     * Falls back to 1 (TYPE_BUSINESS) when the extra is missing.
     */
    val type: Int by lazy { intent.getIntExtra("type", 1) }
    /**
     * The adapter holds this same list instance, so initData refills it in place rather than
     * replacing it.
     */
    private val items: MutableList<SelectItem> = ArrayList()
    /**
     * True makes a tap finish with that single item. False makes taps toggle entries until done is
     * pressed.
     */
    private var multiSelect = true
    private var selectedItems: MutableList<SelectItem> = ArrayList()

    private var adapter: SelectListAdapter = SelectListAdapter(items)


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_select)
        initView()
        // A non-empty annualPurchaseItems is taken to mean all lists are loaded. Otherwise a
        // non-cancelable dialog shows until loadBusinessInfo's callback dismisses it and runs
        // initData. initView runs first, so the title buttons are wired either way.
        if (BusinessInfoDatasManager.annualPurchaseItems.isNotEmpty()) {
            initData()
        } else {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
            BusinessInfoDatasManager.loadBusinessInfo {
                CommonProgressDialog.getInstance().dismiss()
                initData()
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initData() {
        // Any other type leaves items empty and multiSelect true.
        when(type){
            TYPE_BUSINESS -> {
                titleView.text = getString(R.string.Business_Type)
                items.clear()
                // addAll copies references, so setting selected and otherValue below changes the
                // same objects that BusinessInfoDatasManager holds.
                items.addAll(BusinessInfoDatasManager.businessTypeItems)
                multiSelect = false
            }
            TYPE_ANNUAL_VOLUME -> {
                titleView.text = getString(R.string.Annual_Purchase_Volume)
                items.clear()
                items.addAll(BusinessInfoDatasManager.annualPurchaseItems)
                multiSelect = true
            }
            TYPE_PURCHASE_FREQUENCY -> {
                titleView.text = getString(R.string.Purchasing_Frequency)
                items.clear()
                items.addAll(BusinessInfoDatasManager.purchaseFrequencyItems)
                multiSelect = true
            }
        }
        // Preselection from the caller; a null or empty extra adds nothing.
        intent.getParcelableArrayListExtra<SelectItem>("selected")?.let {
            if (it.isNotEmpty()) {
                selectedItems.addAll(it)
            }
        }


        // Matches by key. For example, if the caller passed key "8" with otherValue "abc", item
        // "8" becomes selected with "abc" and every other item is cleared. With no preselection,
        // the flags are left as they already are.
        if (selectedItems.isNotEmpty()) {
            for (item in items) {
                item.selected = false
                for (item1 in selectedItems) {
                    if (item1.key == item.key) {
                        item.selected = true
                        item.otherValue = selectedItems.firstOrNull { item.key == it.key }?.otherValue ?: ""
                        break
                    }
                }
            }
        }

        // The list is set up only after the data arrives, so the adapter is attached once it has
        // content.
        listView.layoutManager = LinearLayoutManager(this)
        listView.addItemDecoration(LinearItemDecoration(dividerColor = ContextCompat.getColor(this, R.color.color_e6e6e6)))
        listView.adapter = adapter
        // With multiSelect true, the result is a one-item list of the tapped entry. Otherwise the
        // entry's flag is flipped and selectedItems is kept in step.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (multiSelect) {
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected", arrayListOf(items[position])))
                finish()
            } else {
                items[position].selected = !items[position].selected
                if (items[position].selected) {
                    selectedItems.add(items[position])
                } else {
                    // Removal matches on value, not identity, and builds a new list.
                    selectedItems = selectedItems.filter { it.value != items[position].value }.toMutableList()
                }
                // Only the tapped row is rebound.
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun initView() {
        backButton.setOnClickListener {
            // Gives RESULT_CANCELED with no data, so the caller keeps its previous choice.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        doneButton.setOnClickListener {
            // The result is rebuilt from the items' selected flags, so it reflects exactly what is
            // checked on screen.
            selectedItems = items.filter { it.selected }.toMutableList()
            val otherValue = selectedItems.firstOrNull { it.key == KEY_OTHER }?.otherValue ?: ""
            // Free text on the KEY_OTHER entry must be ASCII when present. Otherwise a toast is
            // shown and the screen stays open.
            if ((otherValue.isNotEmpty())&&!CommonUtil2.isAsciiOnly(otherValue)) {
                ToastUtil.showResource(this@SelectListActivity,R.string.Please_enter_in_EnglishX)
                return@setOnClickListener
            }
            KeyboardUtil.hideKeyboard(this)
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selected", ArrayList(selectedItems)))
            finish()
        }
        // INVISIBLE hides the button but keeps its space in the title bar. The button is needed
        // only for the toggling business-type list.
        doneButton.visibility = if (type == TYPE_BUSINESS) View.VISIBLE else View.INVISIBLE
    }
}
