package com.britevik.future.tabs.view.adapter

/** A tabs adapter as the tab layouts take it: the adapters' common interface. */
typealias BaseTabAdapter<S, T> = CustomViewHost<S, T>
