package app.image;

import android.net.Uri;

/**
 * The picker's item under its app.image name; the members live in media.ImageItem, which the
 * picker classes use.
 */
public class ImageItem extends media.ImageItem {

    public ImageItem(String name, Uri uri, String path, String mimeType) {
        super(name, uri, path, mimeType);
    }
}
