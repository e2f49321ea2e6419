/*
 * Converts a user's title choice between a stored string code, a string-resource id and a
 * localized display string. Each constant pairs one code with one resource id. The companion
 * lookups scan the constants in declaration order and fall back to Mr when nothing matches. The
 * language-aware lists offer all four constants only when FeatureUtils.isEnglish() is true, and
 * otherwise only Ms and Mr. toString returns the code.
 */
package com.britevik.components.module

import android.content.Context
import android.text.TextUtils
import com.britevik.components.R
import com.britevik.widget.common.util.FeatureUtils

/**
 *
 *  用户性别
 *
 */
enum class UserGenderType(private var value: String, private var showName: Int) {
    /**
     * Declaration order fixes the indices from getNameListIndex and the order of every list below.
     */
    Ms("0", R.string.MsX),Mr("1", R.string.MrX), Miss("2", R.string.Miss),Mrs("3", R.string.MrsX);

    fun getShowName() = showName

    fun getValue() = value

    /**
     * Each constant is a single shared instance, so a change made here alters what every lookup
     * below returns.
     */
    fun setShowName(showName: Int) {
        this.showName = showName
    }

    fun setValue(value: String) {
        this.value = value
    }

    override fun toString(): String {
        return value
    }

    companion object {

        /**
         * Created on first use and holds the two options offered when FeatureUtils.isEnglish() is
         * false.
         */
        private val userGenderByNonEnglish: Array<UserGenderType> by lazy {
            arrayOf(Ms,Mr)
        }

        fun getValueByShowName(showName: Int): String {
            values().forEach {
                if (it.getShowName() == showName) {
                    return it.getValue()
                }
            }
            // This value is returned when no constant has the given resource id.
            return Mr.getValue()
        }

        /**
         * 非英文版只提供 Ms、Mr 两种类型
         */
        fun getUserGenderByLanguage(): List<UserGenderType> {
            return if (FeatureUtils.isEnglish()) {
                values()
            } else {
                userGenderByNonEnglish
            }.toList()
        }

        fun getNameList(): List<Int> {
            return values().map {
                it.getShowName()
            }
        }

        fun getNameListByLanguage(): List<Int> {
            return if (FeatureUtils.isEnglish()) {
                values()
            } else {
                userGenderByNonEnglish
            }.map {
                it.getShowName()
            }
        }

        fun getNameListByLanguage(context: Context?): List<String> {
            if (context == null) return emptyList()
            return if (FeatureUtils.isEnglish()) {
                values()
            } else {
                userGenderByNonEnglish
            }.map {
                context.getString(it.getShowName())
            }
        }

        /**
         * The index is a position among all four constants, not in the language-filtered list: "2"
         * gives 2 (Miss), and an unknown code gives -1.
         */
        fun getNameListIndex(value: String): Int {
            values().forEachIndexed { i, userInfoGenderType ->
                if (userInfoGenderType.getValue() == value) {
                    return i
                }
            }
            return -1
        }

        fun getShowNameByValue(context: Context?, value: String?): String {
            // A null context gives an empty string, and a value that matches no code, including
            // null, shows Mr's name.
            return context?.getString(values().firstOrNull { it.getValue() == value }?.getShowName()
                    ?: Mr.getShowName()) ?: ""
        }

        /**
         * 根据值获取类型，值为空或未匹配时默认为 Mr
         */
        fun getValueByTag(type: String): UserGenderType {
            return if (TextUtils.isEmpty(type)) {
                return Mr
            } else values().find { it.getValue() == type } ?: Mr
        }

        fun getValueByShowName(context: Context?,showName: String): String {
            values().forEach {
                // With a null context nothing matches, so the result falls back to Mr's value.
                if (context?.getString(it.getShowName()) == showName) {
                    return it.getValue()
                }
            }
            //默认
            return Mr.getValue()
        }
    }
}
