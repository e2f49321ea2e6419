/*
 * Replaces the cached home block file: deletes the old file, then writes this content as JSON,
 * choosing the serializer by whether the user is logged in.
 */
package com.britevik.buyers.rubik.home

import com.alibaba.fastjson.JSON
import com.prirator.frame.common.util.FileCheckUtils
import com.prirator.frame.httpclient.converter.JsonConverter
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.components.utils.FileUtils
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.components.listener.AppNavigator

internal class SaveHomeBlockDataLambda(private val content: WidgetHomeInfoContent) {

    operator fun invoke() {
        // delete the old block data file
        FileUtils.deleteFile(WidgetMainDataHelper.resolveBlockFile("block_home_data.txt"))
        // The login check runs on every call, so the serializer follows the current session.
        val isBuyer = ComponentsExpandManager.findExpandListener(AppNavigator::class.java).isLoggedIn()
        if (isBuyer) {
            // Logged-in users get JsonConverter with the explicit WidgetHomeInfoContent type.
            FileCheckUtils.writeFile(
                    WidgetMainDataHelper.cacheDir,
                    "block_home_data.txt",
                    JsonConverter.toJsonTyped(WidgetHomeInfoContent::class.java, this.content)
            )
        } else {
            // Otherwise fastjson serializes the content under the same file name.
            FileCheckUtils.writeFile(WidgetMainDataHelper.cacheDir, "block_home_data.txt", JSON.toJSONString(this.content))
        }
    }

}
