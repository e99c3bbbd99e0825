package media;

import java.util.ArrayList;

/**
 * One album of the picker: a media-store bucket, or the first album that holds every item.
 */
public class Folder {
    public String name;
    public ArrayList<ImageItem> items = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }
}
