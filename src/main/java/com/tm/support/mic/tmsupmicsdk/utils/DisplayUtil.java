package com.tm.support.mic.tmsupmicsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

/**
 * 显示相关工具类
 */
public class DisplayUtil {

    /**
     * Converts using the density of the SDK app context. If that context is null or reading it
     * throws, it falls back to a fixed density of 2.5. For example, 10 dp at density 3.0 gives
     * 30.5, which truncates to 30; the fallback gives 25.
     */
    public static int dpToPx(float dp) {
        try {
            Context context = MTSDKCore.getDefault().getAppContext();
            if (context != null) {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) (dp * density + 0.5f);
            }
        } catch (Exception e) {
        }
        return (int) (dp * 2.5 + 0.5);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        try {
            // A null argument is replaced by the SDK app context when one exists. If both are
            // null, the NullPointerException is caught below.
            if(context == null){
                if(MTSDKCore.getDefault().getAppContext() != null ){
                    context = MTSDKCore.getDefault().getAppContext();
                }
            }
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        } catch (Exception e) {
        }

        // This fallback density is 2.0, unlike the 2.5 used by the other conversions.
        return (int) (dp * 2.f + 0.5f);
    }

    /**
     * isAlt is not read; this behaves exactly like dpToPx.
     */
    public static int dpToPxAlt(boolean isAlt, float dp) {
        try {
            Context context = MTSDKCore.getDefault().getAppContext();
            if (context != null) {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) (dp * density + 0.5f);
            }
        } catch (Exception e) {
        }
        return (int) (dp * 2.5 + 0.5);
    }

    /**
     * int 对应级别
     */
    public static int getRangeIndex(int num) {
        // Boundaries: 1..10 gives 1, 11..20 gives 2, and so on up to 51..60 giving 6. Zero and
        // negative numbers fall through to the "< 21" branch and give 2. Values of 61 and above
        // keep the initial 1.
        int index = 1;
        if (num > 0 && num < 11) {
            index = 1;
        } else if (num < 21) {
            index = 2;
        } else if (num < 31) {
            index = 3;
        } else if (num < 41) {
            index = 4;
        } else if (num < 51) {
            index = 5;
        } else if (num < 61) {
            index = 6;
        }
        return index;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        // Converts with the SDK app context density, not the density of the context passed in.
        return DisplayUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        return DisplayUtil.pxToDp(context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize(0) then
        // throws. The 60 px fallback applies only when the dimension resolves to 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resId);
        if (height == 0) {
            height = 60;
        } else {
            height = resources.getDimensionPixelSize(resId);
        }

        return height;
    }

    /**
     * Reads metrics from the activity window's default display, whereas getScreenWidth reads the
     * resources' display metrics.
     */
    public static int getDisplayWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Inverse of dpToPx with the same 2.5 fallback. For example, 75 px at density 3.0 gives 25.5,
     * which truncates to 25.
     */
    public static int pxToDp(float pxValue) {
        try {
            Context context = MTSDKCore.getDefault().getAppContext();
            if (context != null) {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) (pxValue / density + 0.5f);
            }
        } catch (Exception e) {
        }
        return (int) (pxValue / 2.5 + 0.5);
    }

    /**
     * Convert Pixel to Sp   根据   Sp   的  大小
     */
    public static int pxToSp(float pxValue) {
        // No null guard here: a null SDK app context throws instead of falling back. scaledDensity
        // includes the user's font scale.
        float fontScale = MTSDKCore.getDefault().getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Convert Sp to Pixel   根据   Sp   的  大小
     */
    public static int spToPx(float spValue) {
        float fontScale = MTSDKCore.getDefault().getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);

    }

}
