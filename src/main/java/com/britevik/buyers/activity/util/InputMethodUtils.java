/*
 * Drops references that the InputMethodManager holds to views of a window being torn down. It
 * reads the manager's private view fields by reflection and nulls each one whose view belongs to
 * the given context. A null context or a missing service returns immediately.
 */
package com.britevik.buyers.activity.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 键盘相关
 */
public class InputMethodUtils {

    /**
     * 修复InputMethodManager内存泄漏
     * @param context 当前窗口的上下文
     */
    public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return ;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return ;
        }

        // Fields are checked in this order. A view from a different context ends the whole method,
        // so later fields are left untouched. Null or non-view values are skipped.
        String[] arr = new String[] {"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object objGet;
        for (String param : arr) {
            // Any failure, such as a field that does not exist on the running platform version, is
            // swallowed for that field only, and the loop moves on to the next name.
            try{
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                objGet = f.get(imm);
                if (objGet != null && objGet instanceof View) {
                    View vGet = (View) objGet;
                    // This is an identity check: the view's context must be the very same object
                    // that was passed in, not merely an equal one.
                    if (vGet.getContext() == context) {
                        // 属于当前context，需要被清理干净
                        f.set(imm, null);
                    } else {
                        // 不属于当前context，不需要被清理，直接return
                        return;
                    }
                }
            } catch(Throwable t) {
                // 防御机制
            }
        }
    }
}
