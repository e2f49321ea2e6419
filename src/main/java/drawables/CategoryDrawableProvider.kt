/*
 * Maps a category code string to a pressable background. Each known code picks its own color
 * resource and passes it to DrawableFactory.createRippleDrawable, which builds a rounded, filled
 * rectangle wrapped in a ripple. A new Drawable is built on every call, so two views with the same
 * code never share one instance.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import com.britevik.buyers.home.R

/**
 * Holds no state. It only chooses a color resource per code and leaves all drawing work to
 * DrawableFactory.
 */
object CategoryDrawableProvider {

    /**
     * 根据cateCode返回相应的Drawable
     */
    fun getCategoryDrawable(context: Context,cateCode: String?):Drawable{
        // Codes must match exactly as strings. For example, "3400000000" gets color_e0d5e0, while
        // "3400000001", a code with spaces around it, or null all fall to the else branch. The
        // else branch uses color_dde6d5, the same color as "1000000000", so an unknown code cannot
        // be told apart from that one on screen. Adding a category means adding one branch here
        // with its color resource.
        when(cateCode){
            "3400000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e0d5e0)
            "1400000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_cad8e6)
            "3600000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_cee0da)
            "2600000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_d3e3eb)
            "1600000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_d8e2f0)
            "3100000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_d4e0ce)
            "2100000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_f2ebce)
            "1100000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_f0e1e4)
            "2800000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_dfdfdf)
            "1800000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e6d8da)
            "3300000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_dddded)
            "2300000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_f2e7df)
            "1300000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_d3e6e4)
            "3500000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_cecee0)
            "2500000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_d8e6e1)
            "1500000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e6e4d5)
            "3000000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e6e6e6)
            "2000000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_f0efcc)
            "1000000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_dde6d5)
            "2700000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e2e0cf)
            "1700000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_ccdde0)
            "3200000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_f5e9d3)
            "2200000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e7ebce)
            "1200000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e6ddd8)
            "2900000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_e8dfed)
            "1900000000" -> return DrawableFactory.createRippleDrawable(context,R.color.color_eddfed)
            else -> return DrawableFactory.createRippleDrawable(context,R.color.color_dde6d5)
        }
    }
}
