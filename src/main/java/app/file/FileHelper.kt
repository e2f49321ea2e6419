package app.file

import java.io.File

/** Walks a directory tree. */
object FileHelper {
    /** Adds every file under dir (not the directories) to files. */
    fun collectFiles(dir: File, files: MutableList<File>) {
        dir.listFiles()?.forEach { if (it.isDirectory) collectFiles(it, files) else files.add(it) }
    }
}
