/*
 * Keeps one shared media folder holder for the album picker, returns its folders or one folder's
 * items by index, and chooses the all-media folder label from the selection settings; getInstance
 * builds the shared object on first use.
 */
package album;

import android.content.Context;

import com.fentevex.zipmaster.R;

import java.util.ArrayList;

import setting.SelectConfig;
import media.Folder;
import media.ImageItem;
import util.FolderHolder;

public class FolderManager {
    public String[] folderNames;
    public FolderHolder folders;
    public volatile boolean ready = true;
    public static FolderManager instance;

    public FolderManager() {
        folders = new FolderHolder(5);
    }

    public ArrayList<ImageItem> getItems(int position) {
        // position indexes the holder's folder list; an index outside it makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return folders.list.get(position).items;
    }

    public interface FolderListener {
    }

    public static FolderManager getInstance() {
        if (instance == null) {
            synchronized (FolderManager.class) {
                if (instance == null) {
                    instance = new FolderManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<Folder> getFolders() {
        return folders.list;
    }

    public String getAllFolderName(Context context) {
        // Checks run in order, so only-video wins even when showVideo is also set.
        if (SelectConfig.isOnlyVideo()) {
            return context.getString(R.string.selector_folder_video_easy_photos);
        }
        if (SelectConfig.showVideo) {
            return context.getString(R.string.selector_folder_all_video_photo_easy_photos);
        }
        return context.getString(R.string.selector_folder_all_easy_photos);
    }
}
