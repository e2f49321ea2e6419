package com.britevik.future.dateselection.pickerview.view

import android.app.DatePickerDialog
import android.content.Context
import picker.OnDateSelectListener
import java.util.Calendar

/** A dialog to pick a day (year, month and day) within a range; the listener hears the chosen day, at its start. */
class FutureDateSelectionDialog {

    class Builder(private val context: Context, private val listener: OnDateSelectListener) {
        private var cancelable = true
        private var start: Calendar? = null
        private var end: Calendar? = null
        private var date: Calendar = Calendar.getInstance()

        /** Which of year, month, day, hour, minute, second are offered; this picker offers the first three. */
        fun setType(type: BooleanArray) = this

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setRange(start: Calendar, end: Calendar) = apply {
            this.start = start
            this.end = end
        }

        fun setDefaultDate(date: Calendar) = apply { this.date = date }

        fun show() {
            val dialog = DatePickerDialog(context, { _, year, month, day ->
                listener.onDateSelected(Calendar.getInstance().apply {
                    clear()
                    set(year, month, day)
                }.time)
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
            start?.let { dialog.datePicker.minDate = it.timeInMillis }
            end?.let { dialog.datePicker.maxDate = it.timeInMillis }
            dialog.setCancelable(cancelable)
            dialog.show()
        }
    }
}
