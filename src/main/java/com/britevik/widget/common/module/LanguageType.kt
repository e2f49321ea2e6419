package com.britevik.widget.common.module

/**
 * The languages the app offers, each by its language code; the code is also what the servers and
 * the stored data name the language by, and what toString gives.
 */
enum class LanguageType(val code: String) {
    EN("en"), ES("es"), PT("pt"), FR("fr"), RU("ru"), AR("ar"), DE("de"), IT("it"), JA("ja"), KO("ko"),
    NL("nl"), TR("tr"), VI("vi"), TH("th"), IN("in"), HI("hi");

    /** The language's name in the requests of the app's services. */
    val micServiceType: String
        get() = code

    override fun toString(): String = code

    companion object {
        /** The language with this code (ignoring case); English for an unknown or missing one. */
        @JvmStatic
        fun getTypeByValue(value: String?): LanguageType =
            values().firstOrNull { it.code.equals(value, ignoreCase = true) } ?: EN

        @JvmStatic
        fun getValueByYMLTrackCode(code: String?): LanguageType = getTypeByValue(code)

        @JvmStatic
        fun getSysValueByServerTag(tag: String?): LanguageType = getTypeByValue(tag)
    }
}
