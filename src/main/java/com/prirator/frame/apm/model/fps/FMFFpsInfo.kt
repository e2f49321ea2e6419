package com.prirator.frame.apm.model.fps

/** A frame-rate record: the frames drawn per second over the last window. */
class FMFFpsInfo {
    var fpsRate: Int = 0
}
