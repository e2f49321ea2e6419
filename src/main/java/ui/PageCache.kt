/*
 * Caches id lists per blockId in a plain in-memory map and returns one page of a list, counted
 * from 1, as a comma-joined string.
 */
package ui

/**
 * 按 blockId 缓存 id 列表，并按页取出
 */
internal object PageCache {
    private val blockIdMap = HashMap<String, List<String>>()

    fun putBlockIds(blockId: String, ids: List<String>) {
        blockIdMap[blockId] = ids
    }

    fun clearAll() {
        blockIdMap.clear()
    }

    /**
     * 获取分页的 id 列表，以逗号拼接
     */
    fun getPageIds(blockId: String, pageIndex: Int, pageSize: Int) =
        mutableListOf<String>().run pageIds@{
            if (blockIdMap.containsKey(blockId)) {
                blockIdMap[blockId]?.run {
                    if (this.isNotEmpty()) {
                        // 说明左闭右开从0开始不影响，下面的判判断就是判断数量和页面点击位置相关的
                        // 例如缓存数量不为15, 但是点击15, 不够
                        if (this.size >= (pageIndex - 1) * pageSize) {
                            // With 20 ids and pageSize 15: page 1 takes indices 0 until 15, page 2
                            // passes 20 >= 15 and takes the tail 15 until 20, page 3 fails 20 >=
                            // 30 and stays empty.
                            if (this.size < pageSize * pageIndex) {
                                for (i in (pageIndex - 1) * pageSize until this.size) {
                                    this@pageIds.add(this[i])
                                }
                            } else {
                                for (i in (pageIndex - 1) * pageSize until pageSize * pageIndex) {
                                    this@pageIds.add(this[i])
                                }
                            }
                        }
                    }
                }
            }

            // An unknown blockId, empty list or page past the end joins to an empty string.
            joinToString(",")
        }

    fun getAllBlocks() = blockIdMap

    fun hasBlock(blockId: String) = blockIdMap.containsKey(blockId)
}
