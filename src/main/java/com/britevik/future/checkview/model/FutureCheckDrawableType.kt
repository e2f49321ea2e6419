package com.britevik.future.checkview.model

/**
 * The built-in marks of a check view, by the value its ck_imgDrawableType attribute takes.
 */
enum class FutureCheckDrawableType(val type: Int) {
    SINGLE_CHECK_CIRCLE(0),
    MULTI_CHECK_CIRCLE(1),
    SELECT_ARROW(2),
    SWITCH(3);

    companion object {
        /** The mark with that value; null for none or an unknown value. */
        @JvmStatic
        fun getType(type: Int): FutureCheckDrawableType? = values().firstOrNull { it.type == type }
    }
}
