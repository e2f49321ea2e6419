/*
 * Builds and shows two bottom-sheet dialogs for a product screen. The first shows the current
 * currency and has a row that routes to the currency-change screen. The second lists product
 * properties in a one-column grid. Both inflate a layout, hand it to a new bottom-sheet builder
 * and show it, then look up a close icon on the shown dialog and wire it to dismiss that dialog.
 * Every click handler places its work between the instrumentation enter and exit calls, and
 * reports the view to SafeListeners before acting.
 */
package productdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.SafeListeners
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty
import com.britevik.buyers.widget.product.detail.view.ProductPropertyListAdapter
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.components.utils.CommonUtil2
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.Router

/**
 * Holds no state; each show call creates a fresh builder, content view and dialog.
 */
@NBSInstrumented
object ProductDialogs {

    /**
     * The enter marker comes first and the exit marker last, so the tracking, logging and routing
     * calls all fall between them. The route named ChangeCurrencyActivity is built with
     * fromProductDetail set to true and navigated using the context the dialog was built with.
     */
    @SensorsDataInstrumented
    private fun onCurrencyClick(context: Context, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        Router.getInstance().buildRouteMeta("ChangeCurrencyActivity")
            .withBoolean("fromProductDetail",true).navigate(context)
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Used by the currency dialog's close icon. It dismisses the dialog instance that was captured
     * when the listener was set.
     */
    @SensorsDataInstrumented
    private fun onDialogCloseClick(bottomSheetDialog: FutureCustomBottomSheetDialog, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        bottomSheetDialog.dismiss()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Used by the property dialog's close icon, with the same steps as onDialogCloseClick.
     */
    @SensorsDataInstrumented
    private fun onPropertyCloseClick(bottomSheetDialog: FutureCustomBottomSheetDialog, view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        bottomSheetDialog.dismiss()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The layout is inflated with a null parent, so the inflater does not apply the root's layout_
     * attributes. The currency text is read once while the dialog is built, and nothing here
     * refreshes it later.
     */
    fun showCurrencyDialog(context: Context) {
        val builder: DialogBuilder<FutureCustomBottomSheetDialog, FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder, FutureDialogBottomSheetBean> =
            FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
        val contentView : View = LayoutInflater.from(context).
            inflate(R.layout.widget_product_dialog_currency,null)
        // These are non-null casts, so a missing view or one of a different type throws here
        // before the dialog is shown.
        val relativeLayout = contentView.findViewById(R.id.modify_currency_layout) as RelativeLayout
        val textview = contentView.findViewById(R.id.tv_currency) as TextView
        textview.text = CommonUtil2.getCurrency()
        relativeLayout.setOnClickListener{
            onCurrencyClick(context,it)
        }
        val bottomSheetDialog : FutureCustomBottomSheetDialog =
            builder.setContentView(contentView).setGravity(0).show()
        // The close icon is looked up on the dialog returned by show(), not on contentView. The
        // nullable cast means a missing icon only leaves the dialog without a close handler.
        val iconFontTextView =
            bottomSheetDialog.findViewById(R.id.widget_product_dialog_close) as IconFontTextView?
        iconFontTextView?.setOnClickListener {
            onDialogCloseClick(bottomSheetDialog,it)
        }
    }


    /**
     * When dataList is null, the RecyclerView gets neither a layout manager nor an adapter and
     * shows no rows. An empty list gets an adapter with zero items.
     */
    fun showPropertyDialog(
        context: Context, dataList: java.util.ArrayList<ProductProperty>?
    ) {

        val builder: DialogBuilder<FutureCustomBottomSheetDialog, FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder, FutureDialogBottomSheetBean> =
            FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.widget_product_detail_property_dialog_view, null)
        val recyclerview = contentView.findViewById<RecyclerView>(R.id.widget_product_detail_dialog_property_list)
        dataList?.let {
            val propertyListAdapter = ProductPropertyListAdapter(dataList)
            // A span count of 1 places one property per row, laid out like a vertical list.
            val gridLayoutManager = GridLayoutManager(context, 1)
            recyclerview.layoutManager = gridLayoutManager
            recyclerview.adapter = propertyListAdapter
        }
        val bottomSheetDialog: FutureCustomBottomSheetDialog =
            builder.setContentView(contentView).setGravity(0).show()
        val iconFontTextView =
            bottomSheetDialog.findViewById(R.id.widget_product_dialog_close) as IconFontTextView?
        iconFontTextView?.setOnClickListener {
            onPropertyCloseClick(bottomSheetDialog,it)
        }

    }
}
