/*
 * Wraps content in an HTML font element whose color attribute is single-quoted.
 */
package app.html

object HtmlFormatter {
    fun wrapInFontColor(color: String, content: String?): String {
        // Null content is interpolated as the literal text null.
        return "<font color='$color'>$content</font>"
    }
}
