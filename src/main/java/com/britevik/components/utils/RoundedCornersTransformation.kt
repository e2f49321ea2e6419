/*
 * A Glide bitmap transformation that rounds each corner of an image with its own radius. It clips
 * the canvas to one quarter at a time and draws the whole source as a rounded rectangle with that
 * quarter's radius, so only that corner's curve shows. equals, hashCode and the disk cache key all
 * come from the class name and the radii, so transformations with equal radii reuse cached
 * results.
 */
package com.britevik.components.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Desc：圆角属性
 */
class RoundedCornersTransformation : BitmapTransformation {

    private val transformId = RoundedCornersTransformation::class.java.name
    /**
     * The radii are ordered top-left, top-right, bottom-right, bottom-left, and transform reads
     * them as indexes 0 to 3.
     */
    private val cornerRadii: Array<Float>

    constructor(roundRadius: Float) {
        cornerRadii = arrayOf(roundRadius, roundRadius, roundRadius, roundRadius)
    }

    constructor(tl: Float, tr: Float, br: Float, bl: Float) {
        cornerRadii = arrayOf(tl, tr, br, bl)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(transformId.toByteArray(Key.CHARSET))
        // The content hash of the radii is written as four bytes, so transformations with other
        // radii usually get a different cache key.
        messageDigest.update(
            ByteBuffer.allocate(Int.SIZE_BYTES).putInt(cornerRadii.contentHashCode()).array()
        )
    }

    override fun equals(other: Any?): Boolean {
        return (other is RoundedCornersTransformation) && cornerRadii.contentEquals(other.cornerRadii)
    }

    override fun hashCode(): Int = Util.hashCode(transformId.hashCode(), cornerRadii.contentHashCode())

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // The output keeps the source's size and ignores outWidth and outHeight. The bitmap is
        // taken from Glide's pool.
        val bitmap = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())

        // top left
        cornerRadii[0].let {
            canvas.run {
                save()
                // For example, on a 200x100 bitmap this clip is (0,0) to (100,50), so only the
                // top-left curve, drawn with radius cornerRadii[0], shows.
                clipRect(0, 0, width / 2, height / 2)
                drawRoundRect(rect, it, it, paint)
                restore()
            }
        }

        // top right
        cornerRadii[1].let {
            canvas.run {
                save()
                clipRect(width / 2, 0, width, height / 2)
                drawRoundRect(rect, it, it, paint)
                restore()
            }
        }

        // bottom right
        cornerRadii[2].let {
            canvas.run {
                save()
                clipRect(width / 2, height / 2, width, height)
                drawRoundRect(rect, it, it, paint)
                restore()
            }
        }

        // bottom left
        cornerRadii[3].let {
            canvas.run {
                save()
                clipRect(0, height / 2, width / 2, height)
                drawRoundRect(rect, it, it, paint)
                restore()
            }
        }

        return bitmap
    }
}
