package model

/** A picked file: its name, path, size in bytes and extension. */
data class PickedFile(
    var name: String? = null,
    var filePath: String? = null,
    var size: Long = 0,
    var ext: String? = null,
)
