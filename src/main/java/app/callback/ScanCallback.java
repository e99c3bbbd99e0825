/*
 * Abstract receiver for an image scan's result list or its cancellation.
 */
package app.callback;

import java.util.ArrayList;

import media.ImageItem;

public abstract class ScanCallback {
    public abstract void onResult(ArrayList<ImageItem> images, boolean isAllImages);

    public abstract void onCancel();
}
