package com.britevik.buyers.person.member.info

/**
 * What a row of the member info list asks its screen to do: open a field (by the list's item type), preview the
 * avatar (2) or the business licence (19), verify the email, drop the system tip and reload, and explain a
 * rejected photo or the licence advice.
 */
interface MemberInfoCallback {
    fun onInfoItemClick(infoType: Int)

    fun onInfoPreviewClick(infoType: Int)

    fun onSyncRequested()

    fun onRefreshRequested()

    fun showNoticeDialog()

    fun onBusinessLicenseTip()
}
