package com.prirator.components.applet.compress

sealed class UnzipState {
    object Success : UnzipState()
    class Failure(val throwable: Throwable) : UnzipState()
}

/** The loader interface's name for an unzip's outcome. */
typealias UnzipTask = UnzipState

/** The default loader's unzip: Decompressor's work, told as an UnzipState. */
object Unzipper {
    fun unzip(zipPath: String, destinationDir: String): UnzipState =
        when (val result = Decompressor.decompress(zipPath, destinationDir)) {
            is DecompressResult.Success -> UnzipState.Success
            is DecompressResult.Error -> UnzipState.Failure(result.error)
        }
}
