package sentmail.config

/**
 * Both show-call-us constants hold the same string, so they name one stored preference.
 */
object SentMailConfig {
    const val maxRetries = 5

    /**
     * 5MB in bytes
     */
    const val maxFileSize = 5 * 1024 * 1024

    /**
     * SharedPreferences key for showing call us on the sent mail page
     */
    const val sentMailShowCallUsKey = "sp_key_sent_mail_page_show_call_us"

    /**
     * SharedPreferences key for showing call us on the sent mail page
     */
    const val sentMailShowCallUsPrefKey = "sp_key_sent_mail_page_show_call_us"
}
