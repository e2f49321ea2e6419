/*
 * Maps string codes from "-1" to "5" to company status constants. toString returns the code rather
 * than the constant name. getValueByTag matches codes exactly and returns Unknown for null, empty
 * or unmatched input, for example "7".
 */
package com.britevik.components.module

import android.text.TextUtils

enum class CompanyStatus(private var value: String) {
	Unknown("-1"), New("0"), Approved("1"), Rejected("2"), Revised("3"), Suspended("4"), Deleted("5");

	override fun toString(): String {
		return value
	}

	companion object {
		/**
		 * 根据标识查找类型,找不到返回[Unknown]
		 */
		fun getValueByTag(type: String?): CompanyStatus {
			if (TextUtils.isEmpty(type)) return Unknown

			for (status in values()) {
				if (status.value == type) {
					return status
				}
			}
			return Unknown
		}
	}
}
