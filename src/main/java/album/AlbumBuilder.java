package album;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.download.DownloadQueue;
import setting.SelectConfig;

/**
 * Starts one album pick: FileUtil.selectAlbum clears the last pick, builds one for its activity,
 * fills setting.SelectConfig and calls prepare before it opens the picker.
 */
public class AlbumBuilder {
    /** The pick under way, or null. */
    public static AlbumBuilder instance;

    /** The activity that opens the picker and hosts the result fragment. */
    public WeakReference<Activity> activity;
    /** The kind of start the caller asks for; FileUtil asks for 2, the album alone. */
    public final int type;

    public AlbumBuilder(Activity activity, int type) {
        this.activity = new WeakReference<>(activity);
        this.type = type;
    }

    /** Forgets the last pick: its builder, its selection and the album list it loaded. */
    public static void clear() {
        instance = null;
        DownloadQueue.tasks.clear();
        FolderManager.instance = null;
    }

    /** Turns the pick settings into the limits that DownloadQueue enforces. */
    public void prepare() {
        SelectConfig.limitEnabled = true;
        SelectConfig.maxImageCount = SelectConfig.singleMode ? 1 : SelectConfig.pickCount;
        SelectConfig.maxVideoCount = SelectConfig.showVideo ? SelectConfig.maxImageCount : 0;
    }
}
