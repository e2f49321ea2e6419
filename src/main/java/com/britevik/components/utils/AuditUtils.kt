package com.britevik.components.utils

/**
 * Reads a supplier's membership (memberType: "gold", "diamond", "premium", "trial", "basic", or
 * "free"/empty) and audit state (auditType: empty or "0" not audited, any other code audited).
 */
object AuditUtils {
    private const val GOLD = "gold"
    private const val DIAMOND = "diamond"
    private const val PREMIUM = "premium"
    private const val TRIAL = "trial"
    private const val BASIC = "basic"
    private const val FREE = "free"

    private fun String?.isType(type: String) = this?.trim().equals(type, ignoreCase = true)

    @JvmStatic
    fun isAudited(auditType: String?): Boolean = !auditType.isNullOrBlank() && auditType.trim() != "0"

    @JvmStatic
    fun isGoldMember(memberType: String?): Boolean = memberType.isType(GOLD)

    @JvmStatic
    fun isDiamondMember(memberType: String?): Boolean = memberType.isType(DIAMOND)

    @JvmStatic
    fun isPremiumMemberType(memberType: String?): Boolean = memberType.isType(PREMIUM)

    @JvmStatic
    fun isTrialMember(memberType: String?): Boolean = memberType.isType(TRIAL)

    @JvmStatic
    fun isBasicMember(memberType: String?): Boolean = memberType.isType(BASIC)

    /** Gold and diamond are the paid (VIP) memberships. */
    @JvmStatic
    fun isVipMember(memberType: String?): Boolean = isGoldMember(memberType) || isDiamondMember(memberType)

    @JvmStatic
    fun isEmptyMemberType(memberType: String?): Boolean = memberType.isNullOrBlank()

    @JvmStatic
    fun isFreeMember(memberType: String?): Boolean = isEmptyMemberType(memberType) || memberType.isType(FREE)

    /** Any membership but the free one: the supplier takes chats and calls. */
    @JvmStatic
    fun isMemberTypeSupported(memberType: String?): Boolean = !isFreeMember(memberType)

    /** Only paid members' products can be added to the compare table. */
    @JvmStatic
    fun isCompareEnabled(memberType: String?): Boolean = isVipMember(memberType)
}
