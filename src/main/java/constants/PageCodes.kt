/*
 * Page code constants, each a string equal to the number in its name: 30, then 128 through 150.
 * Because they are strings, compare them with string values, not integers.
 */
package constants

object PageCodes {

    const val code30 = "30"

    const val code128 = "128"
    const val code129 = "129"

    const val code130 = "130"
    const val code131 = "131"
    const val code132 = "132"
    const val code133 = "133"
    const val code134 = "134"

    const val code135 = "135"
    const val code136 = "136"
    const val code137 = "137"

    const val code138 = "138"
    const val code139 = "139"
    const val code140 = "140"
    const val code141 = "141"

    const val code142 = "142"
    const val code143 = "143"
    const val code144 = "144"
    const val code145 = "145"
    const val code146 = "146"
    const val code147 = "147"
    const val code148 = "148"
    const val code149 = "149"
    const val code150 = "150"
}
