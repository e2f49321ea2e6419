/*
 * Hosts the product list screen. It reads memberType and companyId from the launching intent,
 * wires the back button and the title, and puts a CompanyProductListFragment into the container,
 * passing both values on under the same keys. Either extra may be null and is forwarded as it is.
 */
package com.britevik.buyers.activity.company.free.productlist

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.advance.CompanyProductListFragment
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher

class FreeSupplierProductListActivity : BaseCompatActivity() {

    private val titleLeftButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val titleText: TextView by lazy { findViewById(R.id.common_title_name) }

    /**
     * The extra is read lazily, so the intent is first consulted when onCreate builds the fragment
     * arguments.
     */
    private val memberType: String? by lazy {
        intent?.getStringExtra("memberType")
    }
    private val companyId: String? by lazy {
        intent?.getStringExtra("companyId")
    }

    /**
     * 切换fragment
     */
    private var fragmentSwitcher: FragmentSwitcher? = null

    /**
     * Back is sent through the dispatcher, so any registered back callbacks are handled before the
     * default finish.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fress_supplier_product_list)
        titleLeftButton.setOnClickListener {
            onBackPressed()
        }
        titleText.setText(R.string.Product_List)

        fragmentSwitcher = FragmentSwitcher(R.id.fragment_container, supportFragmentManager)
        fragmentSwitcher?.showFragmentWithAnim(
            CompanyProductListFragment().apply {
                // These keys mirror the intent extras, and a missing extra is stored as null
                // rather than left out.
                arguments = Bundle().apply {
                    putString("memberType", memberType)
                    putString("companyId", companyId)
                }
            }, "CompanyProductListFragment"
        )
    }

}
