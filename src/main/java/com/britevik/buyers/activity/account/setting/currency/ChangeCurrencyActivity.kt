/*
 * Shows a list of currencies, stores the one the user picks, and then closes. onCreate wires the
 * views, attaches a new ChangeCurrencyPresenter and installs an empty adapter, then calls
 * loadCurrencyList, which shows the spinner and asks the presenter for data. The presenter answers
 * through showCurrencies, showError or showNetworkError; each hides the spinner and either fills
 * the list, adding a disclaimer row at the end, or shows the empty view with a retry button that
 * reruns loadCurrencyList. Tapping a currency row saves its short name through
 * CommonUtil2.setCurrency and finishes; outside the product-detail path, a non-USD pick must first
 * be confirmed in a dialog.
 */
package com.britevik.buyers.activity.account.setting.currency

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.account.R as AccountR
import com.britevik.buyers.activity.account.setting.currency.disclaimer.CurrencyDisclaimerActivity
import com.britevik.buyers.activity.module.currency.Currency
import com.britevik.buyers.activity.module.currency.CurrencyDisclaimer
import com.britevik.buyers.activity.module.currency.CurrencyListType
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.NormalDividerItemDecoration
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.dialog.TwoButtonDialog

class ChangeCurrencyActivity : BaseCompatActivity(), EmailVerifyPresenter.View {
    /**
     * Nullable and created in onCreate; the safe calls let showCurrencies skip the update if it is
     * ever null.
     */
    private var currencyAdapter: CurrencyListAdapter? = null
    /**
     * Must be assigned in onCreate before loadCurrencyList runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ChangeCurrencyPresenter

    /**
     * These lazy views are looked up on first access, so they are only valid after setContentView
     * has run.
     */
    private val btnBack: ImageView by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }
    private val currencyListView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.currency_list)
    }
    private val emptyView: BuyerPageEmptyView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.currency_list_empty)
    }
    private val loadingView: BuyerProgressBar by lazy {
        findViewById<BuyerProgressBar>(R.id.currency_list_loading)
    }
    /**
     * Read once on first tap; if the extra is missing it is false, which takes the branch that
     * checks for USD.
     */
    private val fromProductDetail by lazy { intent.getBooleanExtra("fromProductDetail", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_currency)
        presenter = ChangeCurrencyPresenter()
        // Attached before the load is started, so the result callbacks have a view to reach.
        presenter.attachView(this)
        btnBack.setImageResource(R.drawable.ic_title_back)
        titleView.setText(AccountR.string.Currency)
        btnBack.setOnClickListener {
            onBackPressed()
        }
        currencyListView.layoutManager = LinearLayoutManager(this)
        currencyListView.addItemDecoration(
            NormalDividerItemDecoration(
                this,
                currencyListView.layoutManager,
                false
            )
        )
        // Starts empty and is replaced through updateList when the presenter replies.
        currencyAdapter = CurrencyListAdapter(arrayListOf())
        currencyListView.adapter = currencyAdapter
        // The item type picks the branch; because of the safe casts, an item that is not a
        // CurrencyListType gives null and falls to else.
        currencyAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as? CurrencyListType
            when (item?.getItemType()) {
                // currency entry
                1 -> {
                    val selectCurrency = item as? Currency
                    // When opened from product detail, any currency is saved at once with no
                    // dialog.
                    if (fromProductDetail) {
                        CommonUtil2.setCurrency(selectCurrency?.getCurrecyShortName())
                        finish()
                    } else {
                        // For example, "EUR" opens the reminder dialog while "USD" is saved at
                        // once; a null currency also differs from "USD" and goes to the dialog.
                        if (selectCurrency?.getCurrecyShortName() != "USD") {
                            // Non-USD currencies are confirmed through a reminder dialog first
                            TwoButtonDialog(this).run {
                                addCustomView(
                                    LayoutInflater.from(this@ChangeCurrencyActivity)
                                        .inflate(R.layout.view_currency_reminder, null)
                                )
                                setCancelText(R.string.Cancel)
                                setConfirmText(AccountR.string.Ok)
                                setConfirmTextColor(resources.getColor(AccountR.color.color_0088F0))
                                // The currency is saved and the screen closed only on confirm;
                                // cancel leaves the stored currency and this screen as they were.
                                setConfirmListener {
                                    CommonUtil2.setCurrency(selectCurrency?.getCurrecyShortName())
                                    finish()
                                }
                                setCancelListener {
                                }
                                build()
                            }
                        } else {
                            CommonUtil2.setCurrency(selectCurrency?.getCurrecyShortName())
                            finish()
                        }
                    }
                }
                // disclaimer entry
                2 -> {
                    // The disclaimer row opens its own screen on top, and this one stays in the
                    // back stack.
                    startActivity(
                        Intent(
                            this,
                            CurrencyDisclaimerActivity::class.java
                        )
                    )
                }
                else -> {
                }
            }
        }
        // Runs last, so the adapter already exists when the presenter's reply arrives.
        loadCurrencyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    private fun loadCurrencyList() {
        // The empty view is hidden here too, so a retry from an error state shows only the
        // spinner.
        loadingView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        presenter.loadCurrencyList()
    }

    /**
     * Three currencies from the server give four rows: the three in server order, then the
     * disclaimer. A null list hides both the spinner and the empty view but leaves the adapter
     * contents untouched.
     */
    override fun showCurrencies(currencyList: ArrayList<Currency>?) {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        if (currencyList != null) {
            // A new list of the base type is needed because ArrayList is invariant, so an
            // ArrayList<Currency> cannot be passed where ArrayList<CurrencyListType> is expected.
            val showList = arrayListOf<CurrencyListType>()
            showList.addAll(currencyList)
            showList.add(CurrencyDisclaimer())
            currencyAdapter?.updateList(showList)
        }
    }

    /**
     * Shows the failure text; the retry button goes back through loadCurrencyList, so the spinner
     * appears again.
     */
    override fun showError(errMsg: String?) {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyView.setErrorTip(errMsg)
        emptyView.setButtonOnClickListener {
            loadCurrencyList()
        }
    }

    override fun showNetworkError(errMsg: String?) {
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        // Shows the preset NoInternet status rather than the message text.
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NoInternet)
        emptyView.setButtonOnClickListener {
            loadCurrencyList()
        }
    }

    override fun getContext(): Context? {
        return this
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
