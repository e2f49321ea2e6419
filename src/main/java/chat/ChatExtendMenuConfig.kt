package chat

import com.tm.support.mic.tmsupmicsdk.R

/**
 * The chat extend menu's items as three parallel arrays (label, icon, item id): the panel starts
 * from the full menu (reset), removes or adds items, and stores the result for the menu to show.
 */
object ChatExtendMenuConfig {
    private val defaultStringIds = intArrayOf(
        R.string.tm_chat_function_pic, R.string.tm_chat_function_camera, R.string.tm_file_chat,
        R.string.tm_chat_quick_message, R.string.tm_chat_function_trans, R.string.tm_chat_rtc_setting,
        R.string.tm_transfer_to, R.string.tm_chat_auto_response
    )
    private val defaultIconIds = intArrayOf(
        R.drawable.tm_bg_btn_chat_pic, R.drawable.tm_bg_btn_chat_camera, R.drawable.tm_chat_file,
        R.drawable.tm_quick_message, R.drawable.tm_trans_setting, R.drawable.tm_rtc_setting_icon,
        R.drawable.tm_merge_icon, R.drawable.tm_auto_response
    )
    private val defaultItemIds = intArrayOf(
        R.id.tm_extend_item_picture, R.id.tm_extend_item_take_picture, R.id.tm_extend_item_file,
        R.id.tm_extend_item_quick_message, R.id.tm_extend_item_trans, R.id.tm_extend_item_rtc_setting,
        R.id.tm_extend_item_transfer_to, R.id.tm_extend_item_auto_reply
    )

    private var stringIds = defaultStringIds
    private var iconIds = defaultIconIds
    private var itemIds = defaultItemIds

    @JvmStatic fun reset() = setMenuItems(defaultStringIds, defaultIconIds, defaultItemIds)

    @JvmStatic fun getStringIds(): IntArray = stringIds.copyOf()

    @JvmStatic fun getIconIds(): IntArray = iconIds.copyOf()

    @JvmStatic fun getItemIds(): IntArray = itemIds.copyOf()

    @JvmStatic
    fun setMenuItems(strings: IntArray, icons: IntArray, items: IntArray) {
        stringIds = strings
        iconIds = icons
        itemIds = items
    }

    /** The labels of the given item ids, as the current menu pairs them. */
    @JvmStatic fun getStringIdsFor(ids: IntArray): IntArray = pick(ids, stringIds)

    /** The icons of the given item ids, as the current menu pairs them. */
    @JvmStatic fun getIconIdsFor(ids: IntArray): IntArray = pick(ids, iconIds)

    private fun pick(ids: IntArray, from: IntArray): IntArray =
        ids.map { itemIds.indexOf(it) }.filter { it >= 0 && it < from.size }.map { from[it] }.toIntArray()
}
