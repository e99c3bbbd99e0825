package setting;

import app.image.ImageLoader;

/**
 * The album picker's settings, one set per process: FileUtil.selectAlbum fills them,
 * album.AlbumBuilder.prepare derives the selection limits from them, app.download.DownloadQueue
 * applies the limits and the picker screen reads the rest.
 */
public class SelectConfig {
    /** Loads the thumbnails of the picker screen. */
    public static ImageLoader imageEngine;
    /** How many items may be chosen; singleMode allows one only. */
    public static int pickCount = 1;
    public static boolean singleMode = false;
    /** List GIF images too. */
    public static boolean gif = false;
    /**
     * Taking a photo (showCamera, fileProviderAuthority), shrinking the chosen pictures (compress,
     * compressWidth, compressHeight), the puzzle menu and a media scan before listing are asked
     * for by FileUtil; the picker screen that stands in for the library's offers none of them.
     */
    public static boolean showCamera = false;
    public static String fileProviderAuthority;
    public static boolean compress = false;
    public static int compressWidth = 0;
    public static int compressHeight = 0;
    public static boolean puzzleMenu = false;
    public static boolean scan = false;
    /** List videos beside the pictures. */
    public static boolean showVideo = false;

    /** Whether DownloadQueue enforces the limits below. */
    public static boolean limitEnabled = false;
    /** Pictures and videos may not be mixed in one selection. */
    public static boolean singleMediaType = false;
    public static int maxImageCount = 1;
    public static int maxVideoCount = 0;

    /** Only videos are listed: videos are shown and no picture may be chosen. */
    public static boolean isOnlyVideo() {
        return showVideo && limitEnabled && maxImageCount == 0;
    }
}
