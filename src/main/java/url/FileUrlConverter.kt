package url

import android.net.Uri
import java.io.File

/** A local path as the file: URL a web view loads. */
object FileUrlConverter {
    fun toFileUrl(path: String): String = Uri.fromFile(File(path)).toString()
}
