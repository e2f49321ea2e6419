/*
 * Decides whether a rule of the form left, operator, right holds. evaluate is the entry point: it
 * unwraps CaptureTarget operands, then sends equality to isEqual, pattern matching to isRegexMatch
 * and the four ordering operators to evaluateCondition, which turns numeric strings into numbers
 * before calling compareNumbers. Equality is type-strict while ordering is not, so 2 and "2" are
 * unequal, yet 2 >= "2" holds. All members are stateless functions on the companion object.
 */
package app.sensors

import analytics.capture.CaptureTarget
import org.json.JSONArray
import org.json.JSONObject

class ConditionEvaluator {
    companion object {
        /**
         * Widens both sides to Double and returns -1, 0 or 1; if either side is NaN, neither test
         * fires and the result is 0.
         */
        fun compareNumbers(leftValue: Number, rightValue: Number): Int {
            val leftDouble = leftValue.toDouble()
            val rightDouble = rightValue.toDouble()
            if (leftDouble < rightDouble) return -1
            if (leftDouble > rightDouble) return 1
            return 0
        }

        /**
         * 验证规则
         * 返回 true 表示通过
         */
        fun evaluateCondition(leftValue: Any?, opt: Int, rightValue: Any?): Boolean {
            if (leftValue == null || rightValue == null) return false

            // Only String and Number operands can be ordered; any other type, such as a
            // JSONObject, makes the rule false.
            if (!((leftValue is String || leftValue is Number) && (rightValue is String || rightValue is Number))) return false
            // 比较 number
            val num =
                if (leftValue is Number && rightValue is Number) { // 浮点型
                    compareNumbers(leftValue, rightValue)
                } else if (leftValue is Number && rightValue is String) { // 浮点型 & 字符串
                    // A string that does not parse as a number makes the whole rule false through
                    // the early return inside the expression, e.g. 3 against "abc".
                    compareNumbers(leftValue, rightValue.toDoubleOrNull() ?: return false)
                } else if (leftValue is String && rightValue is Number) { // 字符串 & 浮点型
                    compareNumbers(leftValue.toDoubleOrNull() ?: return false, rightValue)
                } else if (leftValue is String && rightValue is String) { // 字符串 & 字符串
                    compareNumbers(leftValue.toDoubleOrNull() ?: return false, rightValue.toDoubleOrNull() ?: return false)
                } else {
                    -99
                }

            if (num == -99) return false

            // opt is matched exactly, not tested bit by bit: 5 (BiggerThan or Equal) means >= and
            // 9 means <=, while Match (2) never succeeds here. Example: "3" against 2.5 gives 3.0
            // vs 2.5 and num = 1, so opt 4 or 5 is true and opt 1 is false.
            if (opt == ConditionOperation.FAConditionOperationEqual.opt) return num == 0
            if (opt == ConditionOperation.FAConditionOperationSmallerThan.opt) return num == -1
            if (opt == ConditionOperation.FAConditionOperationBiggerThan.opt) return num == 1
            if (opt == (ConditionOperation.FAConditionOperationBiggerThan.opt or ConditionOperation.FAConditionOperationEqual.opt)) return (num == 1 || num == 0)
            if (opt == (ConditionOperation.FAConditionOperationSmallerThan.opt or ConditionOperation.FAConditionOperationEqual.opt)) return (num == -1 || num == 0)
            return false
        }

        /// 验证规则
        /// returns: 满足规则为 true，不满足为 false
          fun evaluate(leftValue: Any, opt: Int, rightValue: Any): Boolean {
            // Nullable copies let an unwrapped CaptureTarget value replace the operand; only one
            // level of wrapping is removed.
            var leftValue: Any? = leftValue
            var rightValue: Any? = rightValue

            // 如果传进来的是CaptureTarget 则先取出内部的值
            if (leftValue is CaptureTarget) {
                leftValue = leftValue.getValue()
            }
            if (rightValue is CaptureTarget) {
                rightValue = rightValue.getValue()
            }

            // 判断规则
            if (opt == ConditionOperation.FAConditionOperationEqual.opt) {
                // 相等
                return isEqual(leftValue, rightValue)
            }
            if (opt == ConditionOperation.FAConditionOperationMatch.opt) {
                // 正则
                return isRegexMatch(leftValue, rightValue)
            }

            // Only the codes 4, 8, 5 and 9 reach the numeric comparison; any other code, such as
            // 3, falls through to false.
            if (opt == ConditionOperation.FAConditionOperationBiggerThan.opt || opt == ConditionOperation.FAConditionOperationSmallerThan.opt || opt == (ConditionOperation.FAConditionOperationBiggerThan.opt or ConditionOperation.FAConditionOperationEqual.opt) || opt == (ConditionOperation.FAConditionOperationEqual.opt or ConditionOperation.FAConditionOperationSmallerThan.opt)) {
                // 比较大小
                return evaluateCondition(leftValue, opt, rightValue)
            }

            return false
        }

        /// 比较两个值是否相等
        fun isEqual(leftValue: Any?, rightValue: Any?): Boolean {
            // Null on either side is never equal. After that, runtime class names are compared, so
            // Int 1 and Double 1.0, or an Int and a Long, are never equal; there is no numeric
            // widening here.
            if (leftValue == null || rightValue == null) return false

            // 值类型不一致
            if (leftValue::class.simpleName != rightValue::class.simpleName) return false
            // 值类不在支持范围内
            if (!((leftValue is String && rightValue is String)
                        || (leftValue is Number && rightValue is Number)
                        || (leftValue is Array<*> && rightValue is Array<*>)
                        || (leftValue is JSONObject && rightValue is JSONObject))
            ) return false

            // 判断相等
            return when {
                // Arrays compare element by element and recurse into nested arrays.
                leftValue is Array<*> && rightValue is Array<*> -> leftValue.contentDeepEquals(rightValue)
                leftValue is JSONObject && rightValue is JSONObject -> jsonEquals(leftValue, rightValue)
                else -> leftValue == rightValue
            }
        }

        private fun jsonEquals(a: JSONObject, b: JSONObject): Boolean {
            // Equal sizes, plus every key of a being present and equal in b, mean the key sets
            // match, so b needs no second pass.
            if (a.length() != b.length()) return false
            val keys = a.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!b.has(key)) return false
                val x = a.get(key)
                val y = b.get(key)
                // Nested objects recurse, while arrays compare by their serialized text, so
                // element order and number formatting both count.
                val same = if (x is JSONObject && y is JSONObject) jsonEquals(x, y)
                    else if (x is JSONArray && y is JSONArray) x.toString() == y.toString()
                    else x == y
                if (!same) return false
            }
            return true
        }

        /// 正则验证
        fun isRegexMatch(leftValue: Any?, rightValue: Any?): Boolean {
            if (leftValue == null || rightValue == null) return false
            if (leftValue !is String || rightValue !is String) return false
            // matches requires the pattern to cover the whole left string, so "ab" against "a" is
            // false; an invalid pattern throws PatternSyntaxException instead of returning false.
            return Regex(rightValue).matches(leftValue)
        }
    }
}
