package filetype

import com.fentevex.zipmaster.R

/**
 * The kinds of entries the file list tells apart. typeName is what FileUtil.openFile and the sort
 * and menu code test for, iconRes the list icon, and extensions the lower-case name endings that
 * belong to the kind.
 */
enum class FileType(val typeName: String, val iconRes: Int, vararg val extensions: String) {
    FOLDER("folder", R.drawable.ic_file_dir),
    IMG("img", R.drawable.ic_file_img, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "ico"),
    ZIP("zip", R.drawable.ic_file_zip, "zip", "7z", "rar", "dzip", "001"),
    TXT("txt", R.drawable.ic_file_txt, "txt", "log", "xml", "json", "html", "htm", "md", "csv", "ini", "conf", "prop"),
    VIDEO("video", R.drawable.ic_file_video, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpg", "mpeg", "rmvb"),
    MP3("mp3", R.drawable.ic_file_music, "mp3", "wav", "flac", "aac", "ogg", "m4a", "wma", "amr", "ape", "opus", "mid"),
    APK("apk", R.drawable.ic_file_apk, "apk"),
    UNKNOWN("unknown", R.drawable.ic_file_unknown);

    companion object {
        /** The kind for a lower-case extension without the dot; UNKNOWN when none claims it. */
        fun find(ext: String): FileType {
            for (type in values()) {
                if (type.extensions.contains(ext)) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
