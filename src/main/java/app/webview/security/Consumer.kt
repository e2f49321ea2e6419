/*
 * A single-method callback. SecurityChecker implements it to receive a SecurityCheckLogic.
 */
package app.webview.security

public interface Consumer<T> {

    fun accept(t: T)
}
