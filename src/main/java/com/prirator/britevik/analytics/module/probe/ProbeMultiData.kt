package com.prirator.britevik.analytics.module.probe

/** A probe record of one kind, told apart by probeDataType. */
interface ProbeMultiData {
    var probeDataType: Int?
}
