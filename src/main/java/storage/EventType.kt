package storage

/**
 * The events posted on the default EventBus. Subscribers read the event's name under the word
 * their screen uses: MainActivity reads action, RecoveryActivity and SetCompressActivity read tag,
 * FavoritesActivity reads message.
 */
enum class EventType {
    /** Reload the folder shown by MainActivity. */
    MAIN_REFRESH,
    /** Leave MainActivity's selection mode. */
    MAIN_EDIT,
    /** Paste the files held by CopyPasteUtil into MainActivity's current folder. */
    PASTE,
    FAVORITES_REFRESH,
    COMPRESS_REFRESH,
    RECOVERY_REFRESH;

    val action: String
        get() = name

    val tag: String
        get() = name

    val message: String
        get() = name
}
