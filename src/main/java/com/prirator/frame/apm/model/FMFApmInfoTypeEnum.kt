package com.prirator.frame.apm.model

/** The kinds of APM record, as ApmLog logs them: general, network and picture. */
enum class FMFApmInfoTypeEnum {
    APM, NET, PIC
}
