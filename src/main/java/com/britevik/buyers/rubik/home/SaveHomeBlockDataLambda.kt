package com.britevik.buyers.rubik.home

import com.alibaba.fastjson.JSON
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.httpclient.converter.JsonConverter
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.components.utils.FileUtils
import com.britevik.widget.common.manager.ComponentsExpandManager
import service.ChatService

internal class SaveHomeBlockDataLambda(private val content: WidgetHomeInfoContent) {

    /**
     * Deletes first, so a failed write leaves no earlier block data behind.
     */
    operator fun invoke() {
        // delete the old block data file
        FileUtils.delete(WidgetMainDataHelper.resolveBlockFile("block_home_data.txt"))
        // Login state only picks the serializer; both branches write the same file name under the
        // cache dir.
        val isBuyer = ComponentsExpandManager.findExpandListener(ChatService::class.java).isLoggedIn()
        if (isBuyer) {
            FileCheckUtils.writeFile(
                    WidgetMainDataHelper.getCacheDirOf(),
                    "block_home_data.txt",
                    JsonConverter.toJsonTyped(WidgetHomeInfoContent::class.java, this.content)
            )
        } else {
            FileCheckUtils.writeFile(WidgetMainDataHelper.getCacheDirOf(), "block_home_data.txt", JSON.toJSONString(this.content))
        }
    }

}
