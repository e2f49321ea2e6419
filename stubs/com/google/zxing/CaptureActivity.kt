// Stand-in for the app's own QR scanner screen (its camera module is missing, and a camera is a device): instead
// of a camera preview it reads the code in the picture that the system property app.camera.image names, decodes it
// with zxing core, and hands the text on as the scanner does: a sign-in code's token is checked first
// (checkLoginToken), any other code goes through checkResult, and the screen then returns the text as its result.
package com.google.zxing

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.britevik.buyers.qrcode.R
import com.britevik.components.view.IconFontTextView
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.module.QRCodeTypeDefine
import com.google.zxing.result.CaptureResultManager
import org.json.JSONObject

open class CaptureActivity : AppCompatActivity(), View.OnClickListener {
    private var scannedPicture: String? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(FrameLayout(this).apply {
            addView(IconFontTextView(this@CaptureActivity).apply {
                id = R.id.nav_back
                setText(R.string.icon_close)
                setPadding(36, 36, 36, 36)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START))
        })
        restartPreviewAfterDelay(0L)
    }

    override fun onClick(v: View) {
    }

    /** Scans again after [delayMs], when the setting names another picture than the one scanned. */
    fun restartPreviewAfterDelay(delayMs: Long) {
        window.decorView.postDelayed({
            val picture = System.getProperty("app.camera.image")
            if (picture != null && picture != scannedPicture) {
                scannedPicture = picture
                decode(picture)?.let { handleDecode(it) }
            }
        }, delayMs)
    }

    private fun decode(path: String): String? {
        val bitmap = java.io.File(path).inputStream().use { BitmapFactory.decodeStream(it) } ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: NotFoundException) {
            null
        }
    }

    private fun handleDecode(text: String) {
        val deliver = {
            setResult(RESULT_OK, Intent().putExtra(CaptureResultManager.QR_RESULT_CONTENT, text))
            finish()
        }
        if (isSignInCode(text)) {
            checkLoginToken(text, deliver) { restartPreviewAfterDelay(3000L) }
        } else {
            checkResult(text, deliver)
        }
    }

    private fun isSignInCode(text: String): Boolean = try {
        val json = JSONObject(text)
        CaptureResultManager.RQ_TYPE_MIC == json.optString(CaptureResultManager.QR_IS_MIC)
                && QRCodeTypeDefine.getValueByTag(json.optString(CaptureResultManager.QR_ACTION)) == QRCodeTypeDefine.Login
    } catch (e: Exception) {
        false
    }

    /** A sign-in code: its token is checked before the code is handed on. */
    open fun checkLoginToken(resultText: String, afterValid: () -> Unit, afterInValid: () -> Unit) {
        afterValid()
    }

    /** Any other code: the screen may act on it before it is handed on. */
    open fun checkResult(resultText: String, after: () -> Unit) {
        after()
    }
}
