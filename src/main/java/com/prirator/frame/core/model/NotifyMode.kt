package com.prirator.frame.core.model

/** NORMAL notifications can be swiped away; a STICK one stays until the app cancels it (an update's progress). */
enum class NotifyMode {
    NORMAL,
    STICK
}
