package util;

import java.util.ArrayList;

import media.Folder;

/**
 * The album list of album.FolderManager, first the album that holds every item, then one per
 * media-store bucket.
 */
public class FolderHolder {
    public final ArrayList<Folder> list;

    public FolderHolder(int capacity) {
        list = new ArrayList<>(capacity);
    }
}
