/*
 * Wraps the system vibrator behind a lazily created singleton. Every vibration and cancel call
 * first checks canVibrate, which needs both vibrator hardware and the VIBRATE permission; if
 * either is missing, the call does nothing. requestPermission stores a callback, and the
 * EasyPermissions grant and deny methods later invoke it with the request code and the outcome.
 */
package com.prirator.frame.core.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresApi
import annotations.PublicApi
import pub.devrel.easypermissions.EasyPermissions
import config.AppConfig

/**
 * @Desc:设备震动类
 */
class VibratorUtil private constructor() : EasyPermissions.PermissionCallbacks {

    companion object {
        @PublicApi
        @JvmStatic
        fun obtain(): VibratorUtil {
            // 双重检查的单例
            if (instance == null) {
                synchronized(VibratorUtil::class.java) {
                    if (instance == null) {
                        instance = VibratorUtil()
                    }
                }
            }
            // The block above assigns instance whenever it is null, so this non-null assertion
            // always holds.
            return instance!!
        }

        private const val TAG = "VibratorUtil"
        private var instance: VibratorUtil? = null
    }


    private var vibrator: Vibrator? = null
    private var callback: ((requestCode: Int, isGranted: Boolean) -> Unit)? = null
    fun canVibrate(): Boolean {
        val bool = getVibrator()?.hasVibrator() == true && hasPermission()
        return bool

    }

    fun getVibrator(): Vibrator? {
        // A vibrator set through setVibrator takes precedence. Otherwise the system service is
        // looked up again on every call without being stored. Null is returned when there is no
        // context or the service is not a Vibrator.
        vibrator?.let { return it }
        val ctx = AppConfig.getContext()
        val service = ctx?.getSystemService(Context.VIBRATOR_SERVICE)
        return service as? Vibrator
    }

    fun hasPermission(): Boolean {
        // With no context, this reports false instead of checking.
        return AppConfig.getContext()?.let {
            EasyPermissions.hasPermissions(
                it.applicationContext,
                Manifest.permission.VIBRATE
            )
        } ?: false
    }

    fun requestPermission(activity: Activity, requestCode: Int, callback: ((requestCode: Int, result: Boolean) -> Unit)?) {
        // Only the latest callback is kept, so a second request replaces the first caller's
        // callback.
        this.callback = callback
        EasyPermissions.requestPermissions(activity, "", requestCode, Manifest.permission.VIBRATE)
    }

    /**
     * 取消震动
     */
    fun cancel() {
        if (canVibrate()) {
            this.getVibrator()?.cancel()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun vibrate(vibe: VibrationEffect?, attributes: AudioAttributes?) {
        if (canVibrate()) {
            vibe?.let { this.getVibrator()?.vibrate(it, attributes) }
        }
    }

    /**
     * 震动不包含频率，一个长度
     */
    fun vibrateOnce() {
        if (canVibrate()) {
            // 震动不包含频率，一个长度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getVibrator()?.vibrate(
                    VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                // Below Android O, the millisecond overload is used, so both branches vibrate once
                // for 500 ms.
                this.getVibrator()?.vibrate(500)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun vibrateWithEffect(effect: VibrationEffect?) {
        vibrate(effect, null)
    }

    @Deprecated(
        "",
        ReplaceWith("vibrate(vibe: VibrationEffect?, attributes: AudioAttributes?)")
    )
    fun vibratePattern(patter: LongArray?, repeat: Int) {
        // A null or empty pattern is ignored. repeat goes straight to the platform: -1 plays the
        // pattern once, and any other value is the index to loop back to.
        if (canVibrate() && patter != null && patter.isNotEmpty()) {
            // 包含频率
            this.getVibrator()?.vibrate(patter, repeat)
        }
    }

    fun setVibrator(vibrator: Vibrator?) {
        this.vibrator = vibrator
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        callback?.invoke(requestCode, true)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        callback?.invoke(requestCode, false)
    }

    /**
     * Does nothing; callers hear of results only through onPermissionsGranted and
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }
}
