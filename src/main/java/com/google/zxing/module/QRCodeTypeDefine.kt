package com.google.zxing.module

/** The app actions its QR codes carry, by the action tag in the code. */
enum class QRCodeTypeDefine(val tag: String) {
    Uri("uri"),
    Sign("sign"),
    Login("login");

    companion object {
        /** The action with this tag (ignoring case); null for another action. */
        @JvmStatic
        fun getValueByTag(tag: String?): QRCodeTypeDefine? = values().firstOrNull { it.tag.equals(tag, ignoreCase = true) }
    }
}
