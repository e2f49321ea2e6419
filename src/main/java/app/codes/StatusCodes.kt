/*
 * Groups two compile-time integer constants, 101 and 102, together.
 */
package app.codes

object StatusCodes {

    const val firstCode = 101

    const val secondCode = 102

}
