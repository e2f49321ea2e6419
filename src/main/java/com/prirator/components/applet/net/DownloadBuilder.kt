package com.prirator.components.applet.net

/** Where a download goes: a directory and the file's name in it. */
class DownloadBuilder(val directory: String, val fileName: String)
