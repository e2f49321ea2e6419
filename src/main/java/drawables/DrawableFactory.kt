/*
 * Builds solid rectangle backgrounds from color and dimension resources. createShapeDrawable is
 * the shared base: it fills and strokes a rectangle in one color and rounds its corners by a
 * dimension. The ripple, low-MOQ and search builders differ only in the corner dimension they
 * pass. Both ripple builders wrap the shape in a RippleDrawable whose pressed color is
 * color_bfbfbf.
 */
package drawables

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import com.britevik.buyers.home.R

object DrawableFactory {

    /**
     * 根据颜色生成一个矩形的Drawable，圆角大小由cornerResId决定
     */
    fun createShapeDrawable(context: Context,colorResId: Int,cornerResId: Int):Drawable{
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        // The 1-pixel stroke uses the fill color, so the border blends into the fill.
        bg.setStroke(1,context.resources.getColor(colorResId))
        bg.setColor(context.resources.getColor(colorResId))
        // getDimension converts the resource to pixels for the current screen density.
        bg.cornerRadius = context.resources.getDimension(cornerResId)
        return bg
    }

    /**
     * 按照规格创建MainCate的Drawable
     */
    fun createRippleDrawable(context: Context,colorResId: Int):Drawable{
        val bg:Drawable = createShapeDrawable(context,colorResId,R.dimen.widget_home_item_bg_corner)
        val csl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed)),
                intArrayOf(
                        context.resources.getColor(R.color.color_bfbfbf)
                ))
        // The same shape is passed as both content and mask, so the ripple is clipped to the
        // rounded outline.
        val r = RippleDrawable(csl,bg,bg)
        return r
    }

    /**
     * 按照规格创建LowMOQ的Drawable
     */
    fun createLowMoqDrawable(context: Context,colorResId: Int):Drawable{
        val bg:Drawable = createShapeDrawable(context,colorResId,R.dimen.widget_home_lowmoq_padding_width)
        return bg
    }

    /**
     * 按照规格创建Search的Drawable
     */
    fun createSearchDrawable(context: Context,colorResId: Int):Drawable{
        val bg:Drawable = createShapeDrawable(context,colorResId,R.dimen.widget_home_search_bg_corner)
        return bg
    }

    /**
     * Same as createRippleDrawable, but no corner radius is set, so the corners stay square.
     */
    fun createPlainRippleDrawable(context: Context,colorResId: Int):Drawable{
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.setStroke(1,context.resources.getColor(colorResId))
        bg.setColor(context.resources.getColor(colorResId))
        val csl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed)),
                intArrayOf(
                        context.resources.getColor(R.color.color_bfbfbf)
                ))
        val r = RippleDrawable(csl,bg,bg)
        return r
    }
}
