package storage

import java.io.File

/**
 * Storage locations under the names the utility classes use; the values come from StoragePaths.
 */
object Constants {
    /** The shared Android/data folder, reached through the storage access framework. */
    val ANDROIDDATA_PATH: String
        get() = StoragePaths.androidDataPath

    val androidDataPath: String
        get() = StoragePaths.androidDataPath

    /** This app's own folder under Android/data, which plain file calls can reach. */
    val MY_FOLDER: File
        get() = StoragePaths.appExternalDir
}
