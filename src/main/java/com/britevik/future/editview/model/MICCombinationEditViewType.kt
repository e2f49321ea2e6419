package com.britevik.future.editview.model

/** The parts of a MICCombinationEditView that its owner can reach through getChildView. */
enum class MICCombinationEditViewType {
    CUSTOM_COMBINATION_EDIT_VIEW
}
