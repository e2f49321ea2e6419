package com.britevik.widget.wheel.adapters

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup

/** What a wheel picker shows: its rows, and a change signal to the wheels that show them. */
abstract class BaseWheelAdapter {
    private val observers = mutableListOf<DataSetObserver>()

    abstract fun getItemCount(): Int

    abstract fun getItemView(index: Int, convertView: View?, parent: ViewGroup?): View?

    fun registerDataSetObserver(observer: DataSetObserver) {
        observers.add(observer)
    }

    fun unregisterDataSetObserver(observer: DataSetObserver) {
        observers.remove(observer)
    }

    fun notifyDataChanged() {
        observers.toList().forEach { it.onChanged() }
    }
}
