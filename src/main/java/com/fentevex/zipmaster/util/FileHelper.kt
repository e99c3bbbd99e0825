package com.fentevex.zipmaster.util

import java.io.File

/**
 * Prepares a folder before the file list opens it.
 */
object FileHelper {

    /**
     * Makes sure the folder at path exists; with create false it only checks. Folders under
     * androidDataPath are left to DocumentFileUtils, since plain file calls cannot create them
     * there. Returns whether the folder exists afterwards.
     */
    fun ensureDirectory(path: String, androidDataPath: String, create: Boolean): Boolean {
        val dir = File(path)
        if (dir.isDirectory) {
            return true
        }
        if (!create || path.startsWith(androidDataPath, true)) {
            return false
        }
        return dir.mkdirs()
    }
}
