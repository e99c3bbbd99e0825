/*
 * Works out the device's shared external storage root and its Android/data path once, on first use
 * of the companion, by climbing up from the app's external files directory.
 */
package storage

import com.fentevex.zipmaster.application.PMApplication
import java.io.File

class StoragePaths {
    companion object {
        @JvmField val externalRootPath: String
        @JvmField val appExternalDir: File
        @JvmField val androidDataPath: String

        init {
            // A null external files directory throws here and makes class initialisation fail.
            var externalDir: File? = PMApplication.getContext().getExternalFilesDir(null)!!
            var parentPath: String
            // walk up from the app's external files dir until leaving the "/Android" tree
            while (true) {
                externalDir = externalDir!!.parentFile
                parentPath = externalDir!!.absolutePath
                if (!parentPath.contains("/Android")) {
                    break
                }
            }
            externalRootPath = parentPath
            appExternalDir = PMApplication.getContext().getExternalFilesDir(null)!!
            androidDataPath = "$externalRootPath/Android/data"
        }
    }
}
