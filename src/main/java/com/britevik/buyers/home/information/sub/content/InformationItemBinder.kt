/*
 * Fills the shared views of an information list row from an InformationListItem and wires up its
 * click. The image and ripple views are looked up in the holder when the binder is built, so the
 * row layout must contain both IDs. Subclasses load the image and then call bind. A click records
 * analytics, then opens the item's redirect URL as a web page when one is present, or otherwise
 * routes to the detail screen.
 */
package com.britevik.buyers.home.information.sub.content

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.information.InformationListItem
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import router.Router
import tracking.ClickTracker

@NBSInstrumented
open class InformationItemBinder constructor(val group: InformationGroupsContent?,
                                             val context: Context,
                                             val holder: BaseViewHolder,
                                             val data: InformationListItem) {

    /**
     * This view is protected, and both image binders load into it; getView runs once, when the
     * binder is constructed.
     */
    protected val imageView: ImageView = holder.getView(R.id.information_image)
    private val rippleView: View = holder.getView(R.id.btn_click_ripple)

    fun bind(isHaveImportant: Boolean) {
        holder.setVisible(R.id.information_video_tag, data.videoFlag)
        holder.setText(R.id.information_title, data.title)
        holder.setText(R.id.information_author, data.author)
        holder.setText(R.id.information_publish_time, data.publishTime)
        // The item is stored on the view and read back in the listener, so a click acts on
        // whichever item was bound to this view last.
        rippleView.tag = data
        rippleView.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackClick(it)
            // The position is read from layoutPosition at click time rather than at bind time, so
            // it reflects the row's current place. A null group passes a null section name.
            FASDataManager.trackInfoClick(group?.sectionName,
                    holder.layoutPosition,
                    data.blogId,
                    data.title,
                    data.videoFlag,
                    data.redirectUrl
            )
            val reportItem = it.tag as InformationListItem
            if (!reportItem.redirectUrl.isNullOrEmpty()) {
                IntentHelper.openWebPage(context, reportItem.redirectUrl)
            } else {
                Router.getInstance().buildRouteMeta("InformationDetailActivity")
                        .withParam("informationId", reportItem.blogId ?: "")
                        .navigate(context)
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    private fun formatPosition(holder: BaseViewHolder,isHaveImportant:Boolean): String {
        return if(isHaveImportant){
            (holder.layoutPosition+1).toString()
        }else{
            (holder.layoutPosition+2).toString()
        }
    }
}
