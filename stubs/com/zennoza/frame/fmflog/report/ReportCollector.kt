// Stand-in for the maker's error-report SDK (no registry serves it): each report is written as one line to the
// Android log under the tag ReportCollector, instead of being uploaded.
package com.zennoza.frame.fmflog.report

import android.util.Log

object ReportCollector {
    @JvmStatic
    fun reportError(eventName: String?, describe: String?, extra: String) {
        Log.e("ReportCollector", "$eventName: $describe ${extra}".trim())
    }
}
