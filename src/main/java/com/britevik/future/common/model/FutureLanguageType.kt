package com.britevik.future.common.model

/**
 * The languages the component library lays out and words its texts for, keyed by language code.
 */
enum class FutureLanguageType(val value: String) {
    EN("en"), ES("es"), PT("pt"), FR("fr"), RU("ru"), AR("ar"), DE("de"), IT("it"), JA("ja"), KO("ko"),
    NL("nl"), TR("tr"), VI("vi"), TH("th"), IN("in"), HI("hi");

    companion object {
        /** The type whose code matches, ignoring case; English for an unknown or missing code. */
        @JvmStatic
        fun getTypeByValue(value: String?): FutureLanguageType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) } ?: EN
    }
}
