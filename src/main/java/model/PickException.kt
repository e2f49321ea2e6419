package model

import com.prirator.britevik.takephoto.PickErrorReason

/** A pick that failed, with its reason. */
class PickException(val reason: PickErrorReason) : Exception(reason.name)
