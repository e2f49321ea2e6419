package com.britevik.future.tips.model

/** The two parts of a sign layout: the sign itself and the view it is attached to. */
enum class FutureSignType {
    SIGN_VIEW,
    SIGH_ATTACH_VIEW
}
