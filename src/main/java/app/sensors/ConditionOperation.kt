/*
 * Rule operator codes, each a separate bit, so 4 or 1 = 5 expresses >=.
 */
package app.sensors

enum class ConditionOperation(val opt: Int) {
    FAConditionOperationEqual(1), //=
    FAConditionOperationMatch(2), //~=
    FAConditionOperationBiggerThan(4), //>
    FAConditionOperationSmallerThan(8), //<
}
