package media;

import android.net.Uri;

/**
 * One picture or video of the device's media store, as the album picker lists it; selected is true
 * while it stands in the selection (app.download.DownloadQueue).
 */
public class ImageItem {
    public String name;
    public Uri uri;
    public String path;
    public String mimeType;
    public boolean selected;

    public ImageItem(String name, Uri uri, String path, String mimeType) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
    }
}
