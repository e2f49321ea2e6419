/*
 * Binds one gift card in the exchange grid: image, name, point cost, a struck-through price and
 * remaining quantity. Taps on the exchange-now view are reported through the adapter's child click
 * listener, together with the card's position. ExchangeSection installs that listener.
 */
package com.britevik.buyers.activity.home.points.main

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.ExchangePoints
import com.britevik.components.manager.ImageLoaderHelper

class PointsMainExchangeAdapter(data: List<MultiItemEntity>): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_points_main_exchange_item, data) {
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // Items are typed as MultiItemEntity, so anything other than ExchangePoints is skipped,
        // and the recycled card keeps its previous content.
        if (item == null || helper == null || item !is ExchangePoints) {
            return
        }
        val exchangePicIv = helper.getView<ImageView>(R.id.iv_exchange_pic)
        ImageLoaderHelper.loadImageWithOptions(mContext, item.image, exchangePicIv)
        helper.setText(R.id.tv_exchange_title, item.name)
        helper.setText(R.id.tv_exchange_point_num, item.point)
        // The unit text starts with a space and is placed after the point number.
        helper.setText(R.id.tv_exchange_point, " " + mContext.getString(R.string.Point))
        val priceTv = helper.getView<TextView>(R.id.tv_exchange_price)
        priceTv.text = mContext.getString(R.string.XX_Xs, item.amount)
        // Assigning flags replaces all existing paint flags, so anti-aliasing is set again
        // together with the strike-through.
        priceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG //删除线
        helper.setText(R.id.tv_exchange_quantity_left, mContext.getString(R.string.Quantity_LeftX_Xs, item.remainCount))
        helper.addOnClickListener(R.id.tv_exchange_exchange_now)
    }
}
