package errorcode

/**
 * The codes that the app's servers answer with in a response's "code" field. toString() gives the code itself,
 * so that an error raised on the device (UNKNOWN) is reported the same way as one from a server.
 */
enum class ErrorCode(val code: String) {
    SC_OK("0"),
    UNKNOWN("-1"),
    COOKIE_OVERTIME("10001"),
    ACCOUNT_LOCK("10002"),
    ACCOUNT_KICK_OUT("10003"),
    ACCOUNT_ERROR("10005"),
    ACCOUNT_UNBIND("10006"),
    ACCOUNT_SERVER_PAUSE("10007"),
    BUSINESS_OFFLINE("10008");

    override fun toString(): String = code

    companion object {
        @JvmStatic fun getCode(target: ErrorCode): String = target.code

        /** The constant for a code a server sent, UNKNOWN for any other. */
        @JvmStatic fun of(code: String?): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
