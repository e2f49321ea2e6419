package com.prirator.components.applet.data.mapper

/** Turns what the network gives into what the device keeps. */
interface Mapper<I, O> {
    fun mapper(intput: I): O
}
