/*
 * Defines eight label kinds, each pairing a string code with an icon string resource and text and
 * background colour resources, and resolves a code back to its label.
 */
package com.britevik.components.module

import com.britevik.components.R

enum class LabelType(var value: String, var icon: Int, var textColor: Int, var backgroundColor: Int) {
    SpecialOffer("1", R.string.icon_tag, R.color.color_e64545, R.color.color_ffefef),
    FreeTrial("2", R.string.icon_van, R.color.color_e64545, R.color.color_ffefef),
    FlashDelivery("3", R.string.icon_history, R.color.color_e64545, R.color.color_ffefef),
    Sold10000("4", R.string.icon_hot, R.color.color_f19a37, R.color.color_fef2e1),
    RushOrder("5", R.string.icon_cart_success, R.color.color_00b300, R.color.color_e4f8e4),
    ReliableSupplier("6", R.string.icon_verification_supplier, R.color.color_2e8ae6, R.color.color_e6f1ff),
    CloudExpo("7", R.string.icon_website, R.color.color_55b5d5, R.color.color_e8f9ff),
    LiveShow("8", R.string.icon_video, R.color.color_b852cc, R.color.color_f5efff);

    companion object {
        /**
         * Scans constants in declaration order and returns the first whose value equals the code,
         * so "4" gives Sold10000; an unknown code gives null.
         */
        fun getTypeByValue(value: String): LabelType? {
            values().onEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }
}
