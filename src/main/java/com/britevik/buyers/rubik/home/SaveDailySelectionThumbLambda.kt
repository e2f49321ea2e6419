package com.britevik.buyers.rubik.home

import android.text.format.DateUtils
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.components.utils.FileUtils

internal class SaveDailySelectionThumbLambda(private val data: WidgetProdDefaultData) {
    operator fun invoke() {
        val rubikDailySelectionDefaultSaveData = FileUtils.readObject(FileUtils.getCachePath() + "/",
                "rubik_daily_selection_thumb_data.txt")
        // Null if the file is missing or holds another type, treated as different.
        val fileSaveThumbData = rubikDailySelectionDefaultSaveData as? WidgetProdDefaultData

        /* Skip if the thumb was already updated today */
        if (!DateUtils.isToday(WidgetMainDataHelper.rubikDailySelectionLastDataTime)) {
            /* If file data is missing or holds another prod, overwrite the file */
            val isTheSameData = fileSaveThumbData?.prodId != data.prodId
            // True when stored and new prodId differ; an unchanged prod updates neither timestamp
            // nor file.
            if (isTheSameData) {
                /* Update the last time */
                WidgetMainDataHelper.rubikDailySelectionLastDataTime = System.currentTimeMillis()
                /* Clean exist file */
                FileUtils.deleteFile(FileUtils.getCachePath() + "/rubik_daily_selection_thumb_data.txt")
                /* Write file */
                FileUtils.saveObject(FileUtils.getCachePath() + "/",
                        "rubik_daily_selection_thumb_data.txt",
                        this.data)
            }
        }

    }

}
